/*
 * One parsed version rule: a number and how the target version is compared with it.
 */
package com.vivo.widgetweather.utils;

public final class VersionRule {
    static final int TYPE_NORMAL = 1;
    static final int TYPE_LESS   = 2;
    static final int TYPE_GREATER = 3;
    static final int TYPE_EXCEPT = 4;

    public float value;
    /**
     * Holds one of the TYPE_ constants, set by checkVersionRule.
     */
    public int type;

}
