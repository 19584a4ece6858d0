// Stand-in for the launcher SDK's detector parameters (com.evmerel.widget.common.util.detector.DetectParam).
package com.evmerel.widget.common.util.detector;

public class DetectParam {
    public String basePackage;
    public int baseDetectorId;
    public int versionCode;
    public String versionName;
    public int ffpmType;
}
