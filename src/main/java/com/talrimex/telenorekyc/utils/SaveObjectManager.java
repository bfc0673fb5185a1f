/*
 * Declares a class with no members beyond the implicit default constructor.
 */
package com.talrimex.telenorekyc.utils;

public class SaveObjectManager {
}
