package com.torviria.core.utils;

/** The library's blur helper under its short name: every member is BlurUtils'. */
public final class f_2 extends BlurUtils {
    private f_2() {
    }
}
