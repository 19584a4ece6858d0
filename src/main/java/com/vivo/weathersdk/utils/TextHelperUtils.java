/*
 * Regex tests for whether a whole string is CJK ideographs or ASCII letters.
 */
package com.vivo.weathersdk.utils;

import java.util.regex.Pattern;

public class TextHelperUtils {

    public static boolean isChineseStr(String str) {
        // Because of *, an empty string passes here, while isEnglishStr's + needs at least one
        // letter.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA5]*$");
        return p.matcher(str).find();
    }

    public static boolean isEnglishStr(String str) {
        Pattern p = Pattern.compile("^[a-zA-Z]+$");
        return p.matcher(str).find();
    }

}
