/*
 * Final, private constructor: it can be neither instantiated nor extended.
 */
package com.torviria.core.utils;

/** The library's text weight helper under another name: every member is FontVariationUtils'. */
public final class FontUtils extends FontVariationUtils {
    private FontUtils() {
    }
}
