/*
 * Only a second name for the FontVariationUtils statics; it adds nothing and cannot be
 * instantiated.
 */
package com.torviria.core.utils;

/** The library's text weight helper under another name: every member is FontVariationUtils'. */
public final class ViewRadius extends FontVariationUtils {
    private ViewRadius() {
    }
}
