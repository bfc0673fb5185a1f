/*
 * Holds a single library-wide compile-time flag that switches debug logging on or off.
 */
package com.library.constants;

public class AppConstants {
    // Turns on the library's debug-only log lines.
    public static final boolean DBG_LEVEL = false;
}
