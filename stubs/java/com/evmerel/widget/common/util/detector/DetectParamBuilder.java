// Stand-in for the launcher SDK's detector parameter builder
// (com.evmerel.widget.common.util.detector.DetectParamBuilder).
package com.evmerel.widget.common.util.detector;

public class DetectParamBuilder {
    private final DetectParam param = new DetectParam();

    public DetectParamBuilder setBasePackage(String basePackage) {
        param.basePackage = basePackage;
        return this;
    }

    public DetectParamBuilder setBaseDetectorId(int id) {
        param.baseDetectorId = id;
        return this;
    }

    public DetectParamBuilder setVersionCode(int versionCode) {
        param.versionCode = versionCode;
        return this;
    }

    public DetectParamBuilder setVersionName(String versionName) {
        param.versionName = versionName;
        return this;
    }

    public DetectParamBuilder setFFPMType(int type) {
        param.ffpmType = type;
        return this;
    }

    public DetectParam build() {
        return param;
    }
}
