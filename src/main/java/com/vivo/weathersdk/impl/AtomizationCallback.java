/*
 * Receives a request's string result or failure text, or a provider query Bundle.
 */
package com.vivo.weathersdk.impl;

import android.os.Bundle;

/**
 *  原子化的请求后台的数据的回调
 */
public interface AtomizationCallback {
    void onRequestSuccess(String result);

    void onRequestFail(String text);

    void onQueryWeatherProvider(Bundle result);
}
