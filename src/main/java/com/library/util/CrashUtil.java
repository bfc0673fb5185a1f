/*
 * Empty utility class that declares no fields or methods.
 */
package com.library.util;

public class CrashUtil {}
