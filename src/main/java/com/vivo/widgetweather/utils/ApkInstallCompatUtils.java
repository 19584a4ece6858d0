/*
 * Decides whether the running device meets install requirements that an app declares as manifest
 * meta-data under keys starting with "vivo.install.compatibility.". isInstallCompatible checks
 * five things in order: CPU ABI, OS name, Android SDK level, overseas or domestic region, then ROM
 * version. It returns false at the first check that fails. checkOsName and checkRomVersion get the
 * current OS name from getOsName. The SDK and ROM checks both pass their rule strings to
 * checkVersionRule, which parses "|"-separated rules into VersionRule objects. A missing key or
 * absent meta-data does not block installation by itself.
 */
package com.vivo.widgetweather.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.FtBuild;
import android.text.TextUtils;

import app.logger.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Apk安装前校验
 */
public abstract class ApkInstallCompatUtils {
    /**
     * 检测是否符合安装条件
     */
    public static boolean isInstallCompatible(Application application) {
        // Each check below has its own try block, so an exception inside one (such as a malformed
        // version number) is only logged and leaves that check's flag at true. An exception
        // outside them, such as the NameNotFoundException from getApplicationInfo, reaches the
        // outer catch and gives false.
        try {
            if (application == null) {
                LogUtils.logDebug("ApkInstallCompatUtils", "application is null !");
                return true;
            }
            String packageName = application.getPackageName();
            // GET_META_DATA is needed here; without it metaData is not filled in and every
            // meta-data check would pass by default.
            ApplicationInfo applicationInfo = application.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                LogUtils.logDebug("ApkInstallCompatUtils", "applicationInfo is null!");
                return true;
            }
            // Android版本
            boolean androidVersionMatched = true;
            // Funtouch OS兼容
            boolean osNameMatched;
            // 海内外匹配
            boolean internationalRegionMatched = true;
            // Funtouch OS版本
            boolean osVersionMatched;
            // ABI：64位/32位适配
            boolean cpuArchMatched = true;
            try {
                String cpuArchConfig = null;
                if (applicationInfo.metaData != null) {
                    cpuArchConfig =
                            applicationInfo.metaData.getString("vivo.install.compatibility.abi");
                }
                if (!TextUtils.isEmpty(cpuArchConfig)) {
                    boolean is64Bit = android.os.Process.is64Bit();
                    // Only the value "32" on a 64-bit process fails; any other value, or a 32-bit
                    // process, passes. For example, "32" with is64Bit true gives false, and "64"
                    // with is64Bit true gives true.
                    cpuArchMatched = !("32".equals(cpuArchConfig) && is64Bit);
                }
            } catch (Throwable e) {
                LogUtils.logDebug("ApkInstallCompatUtils", e.toString());
            }
            if (!cpuArchMatched) {
                return false;
            }
            // Unlike the neighbouring checks, checkOsName turns its own exceptions into false
            // rather than a pass.
            osNameMatched = checkOsName(applicationInfo);
            if (!osNameMatched) {
                return false;
            }
            try {
                // Android版本
                String androidVersionConfig = null;
                if (applicationInfo.metaData != null) {
                    androidVersionConfig = applicationInfo.metaData.getString("vivo.install.compatibility.android_version");
                }
                if (!TextUtils.isEmpty(androidVersionConfig)) {
                    // SDK_INT is widened to float for the comparison. For example, "28-" on SDK 30
                    // fails and "26+" on SDK 30 passes.
                    androidVersionMatched =
                            checkVersionRule(androidVersionConfig, Build.VERSION.SDK_INT);
                }
            } catch (Throwable e) {
                LogUtils.logDebug("ApkInstallCompatUtils", e.toString());
            }
            if (!androidVersionMatched) {
                return false;
            }
            try {
                String overSeaConfig = null;
                if (applicationInfo.metaData != null) {
                    overSeaConfig = applicationInfo.metaData.getString("vivo.install.compatibility.overseas");
                }
                if (!TextUtils.isEmpty(overSeaConfig)) {
                    // The value is matched by substring: containing "1" allows overseas builds and
                    // containing "0" allows domestic builds. So "01" allows both, and "1" alone
                    // fails on a domestic build.
                    if (FtBuild.isOverSeas() && overSeaConfig.contains("1")) {
                        // 海外
                    } else if (!FtBuild.isOverSeas() && overSeaConfig.contains("0")) {
                        // 国内
                    } else {
                        internationalRegionMatched = false;
                    }
                }
            } catch (Throwable e) {
                LogUtils.logDebug("ApkInstallCompatUtils", e.toString());
            }
            if (!internationalRegionMatched) {
                return false;
            }
            // Funtouch OS版本
            osVersionMatched = checkRomVersion(applicationInfo);
            if (!osVersionMatched) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            LogUtils.logDebug("ApkInstallCompatUtils", e.toString());
        }
        // Reached only after the outer catch has logged an exception.
        return false;
    }

    /**
     * 获取Funtouch OS名称
     */
    public static String getOsName() {
        String name;
        // Calls FtBuild.getOsName by reflection as a static method with no arguments. Any failure,
        // such as a missing class or method or an invocation error, falls back to "Funtouch".
        try {
            Method getOsName = Class.forName("android.os.FtBuild")
                    .getDeclaredMethod("getOsName");
            name = (String) getOsName.invoke(null);
        } catch (Throwable e) {
            name = "Funtouch";
        }
        return name;
    }

    /**
     * 检查OS配置
     */
    public static boolean checkOsName(ApplicationInfo applicationInfo) {
        // Returns true when no os_name rule is declared, and false when the rule list holds an
        // empty or literal "null" entry. Otherwise it returns true only if the current OS name
        // equals one entry exactly. Any exception gives false.
        try {
            if (applicationInfo.metaData == null) {
                return true;
            }
            String osNameConfig =
                    applicationInfo.metaData.getString("vivo.install.compatibility.os_name");
            if (TextUtils.isEmpty(osNameConfig)) {
                return true;
            }
            // Splits on a literal "|". String.split drops trailing empty strings, so "A|" yields
            // just "A" and passes the empty-entry check, while "A||B" or "|A" yields an empty
            // entry and is rejected.
            String[] osNameList = osNameConfig.split("\\|");
            String currentOsName = getOsName();
            if (currentOsName == null || osNameList == null) {
                return true;
            }

            // 检测配置项，防止有null
            for (int k = 0; k < osNameList.length; k++) {
                if (TextUtils.isEmpty(osNameList[k]) || "null".equals(osNameList[k])) {
                    LogUtils.logDebug("ApkInstallCompatUtils", "\u914d\u7f6e\u9879|\u4e4b\u95f4\u5b58\u5728\u7a7a\u914d\u7f6e\uff0c\u8bf7\u68c0\u67e5\uff01");
                    return false;
                }
            }

            // 是否存在对应的os
            for (int j = 0; j < osNameList.length; j++) {
                // The comparison is exact and case-sensitive: with config "A|B", a current name of
                // "B" matches but "b" does not.
                if (currentOsName.equals(osNameList[j])) {
                    return true;
                }
            }
        } catch (Throwable e) {
            return false;
        }
        // Reached when no entry equals the current OS name.
        return false;
    }

    /**
     * Funtouch Os版本
     */
    public static boolean checkRomVersion(ApplicationInfo applicationInfo) {
        // Passes when there is no os_name rule or no ROM rule for the current OS. Fails when the
        // os_name rule does not contain the current name. Otherwise it applies checkVersionRule to
        // FtBuild.getRomVersion(). Exceptions are logged and treated as a pass.
        try {
            if (applicationInfo.metaData == null) {
                return true;
            }

            String osNameConfig =
                    applicationInfo.metaData.getString("vivo.install.compatibility.os_name");
            if (TextUtils.isEmpty(osNameConfig)) {
                return true;
            }

            String osName = getOsName();
            // This is a substring test, looser than the exact match in checkOsName, so a name that
            // appears only inside a longer entry is also accepted here.
            if (!osNameConfig.contains(osName)) {
                return false;
            }

            String funtouchVersionKey =
                    "vivo.install.compatibility." + osName + ".rom_version";
            String romVersionConfig =
                    applicationInfo.metaData.getString(funtouchVersionKey);
            if (TextUtils.isEmpty(romVersionConfig)) {
                return true;
            }

            return checkVersionRule(romVersionConfig, FtBuild.getRomVersion());
        } catch (Throwable e) {
            LogUtils.logDebug("ApkInstallCompatUtils", e.toString());
        }
        return true;
    }

    /**
     * 校验版本规则，任一规则满足即返回true
     */
    public static boolean checkVersionRule(String versionRule, float aimVersion) {
        // Returns true as soon as any one parsed rule matches. Returns false if none match or if
        // the string yields no rules. A NumberFormatException from an unparseable number is not
        // caught here and propagates to the caller.
        ArrayList<VersionRule> versionRuleList = new ArrayList<>();
        VersionRule tmpVersionRule;
        String tmpConfigNum;
        Pattern r;
        Matcher matcher;
        if (!TextUtils.isEmpty(versionRule)) {
            String[] configValues = versionRule.split("\\|");
            if (configValues != null) {
                for (int i = 0; i < configValues.length; i++) {
                    tmpVersionRule = new VersionRule();
                    // Every '+', '!' and '-' character is stripped and the rest trimmed to get the
                    // number, so "28-" gives "28" and "!29" gives "29".
                    r = Pattern.compile("[+!-]");
                    matcher = r.matcher(configValues[i]);
                    tmpConfigNum = matcher.replaceAll("").trim();
                    // The suffix is checked before the "!" prefix, so "!28-" is read as TYPE_LESS
                    // with value 28.
                    if (configValues[i].endsWith("-")) {
                        tmpVersionRule.type = VersionRule.TYPE_LESS;
                    } else if (configValues[i].endsWith("+")) {
                        tmpVersionRule.type = VersionRule.TYPE_GREATER;
                    } else if (configValues[i].startsWith("!")) {
                        tmpVersionRule.type = VersionRule.TYPE_EXCEPT;
                    } else {
                        tmpVersionRule.type = VersionRule.TYPE_NORMAL;
                        // Plain entries parse the raw segment text rather than the stripped one.
                        tmpConfigNum = configValues[i];
                    }
                    // Entries that strip down to nothing, such as a bare "+", are skipped instead
                    // of parsed.
                    if (!TextUtils.isEmpty(tmpConfigNum)) {
                        tmpVersionRule.value = Float.valueOf(tmpConfigNum);
                        versionRuleList.add(tmpVersionRule);
                    }
                }
            }
        }
        for (VersionRule rule : versionRuleList) {
            // The rules match as follows: NORMAL when aim equals value, LESS when aim <= value,
            // GREATER when aim >= value, and EXCEPT when aim differs. Example: "26+|!29" with aim
            // 29 passes on the first rule because 29 >= 26, so a "!" entry only decides the result
            // when no other rule matches. "28-" with aim 30 fails.
            if (rule.type == VersionRule.TYPE_NORMAL && !(rule.value != aimVersion)) {
                return true;
            } else if (rule.type == VersionRule.TYPE_LESS && !(rule.value < aimVersion)) {
                return true;
            } else if (rule.type == VersionRule.TYPE_GREATER && !(rule.value > aimVersion)) {
                return true;
            } else if (rule.type == VersionRule.TYPE_EXCEPT && rule.value != aimVersion) {
                return true;
            } else if (rule.type != VersionRule.TYPE_NORMAL && rule.type != VersionRule.TYPE_LESS
                    && rule.type != VersionRule.TYPE_GREATER && rule.type != VersionRule.TYPE_EXCEPT) {
                return true;
            }
        }
        return false;
    }
}
