/*
 * Final with a private constructor: nothing can create or extend it.
 */
package com.torviria.core.utils;

/** The library's system colour and style reader under another name: every member is VThemeIconUtils'. */
public final class SystemStyleConfig extends VThemeIconUtils {
    private SystemStyleConfig() {
    }
}
