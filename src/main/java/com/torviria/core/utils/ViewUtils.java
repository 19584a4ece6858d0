/*
 * Only a second name for the ViewFeature statics; it adds nothing and cannot be instantiated.
 */
package com.torviria.core.utils;

/** The library's version tag helper under another name: every member is ViewFeature's. */
public final class ViewUtils extends ViewFeature {
    private ViewUtils() {
    }
}
