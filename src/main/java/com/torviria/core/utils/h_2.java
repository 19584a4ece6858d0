package com.torviria.core.utils;

/** The library logger under its short name: every member is VBlurLogger's. */
public final class h_2 extends VBlurLogger {
    private h_2() {
    }
}
