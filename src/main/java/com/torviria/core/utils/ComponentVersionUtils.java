/*
 * Final with a private constructor: nothing can create or extend it.
 */
package com.torviria.core.utils;

/** The library's version tag helper under another name: every member is ViewFeature's. */
public final class ComponentVersionUtils extends ViewFeature {
    private ComponentVersionUtils() {
    }
}
