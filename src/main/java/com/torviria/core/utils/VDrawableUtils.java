/*
 * Only a second name for the VectorDrawableColorUtils statics; it adds nothing and cannot be
 * instantiated.
 */
package com.torviria.core.utils;

/** The library's vector mark helper under another name: every member is VectorDrawableColorUtils'. */
public final class VDrawableUtils extends VectorDrawableColorUtils {
    private VDrawableUtils() {
    }
}
