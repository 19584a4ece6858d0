/*
 * Final, private constructor: it can be neither instantiated nor extended.
 */
package com.torviria.core.utils;

/** The library logger under the name its error callers use: every member is VBlurLogger's. */
public final class ErrorLogger extends VBlurLogger {
    private ErrorLogger() {
    }
}
