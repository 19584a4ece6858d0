package com.vivo.widgetweather;

public final class BuildConfig
{
}
