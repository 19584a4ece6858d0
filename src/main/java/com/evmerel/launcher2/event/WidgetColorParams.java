/*
 * Parcelable carrying per-widget colours and shared extras between processes; the creator rebuilds
 * it from the parcel.
 */
package com.evmerel.launcher2.event;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import launcher.params.WidgetColorParamsCreator;

import java.util.HashMap;

/**
 * The launcher's widget colour change: widget id to colour string, and extras for all of them.
 * Read by WidgetColorParamsCreator in the order written here.
 */
public final class WidgetColorParams implements Parcelable {
    public static final Parcelable.Creator<WidgetColorParams> CREATOR = new WidgetColorParamsCreator();
    public HashMap colorMap;
    public Bundle extras;

    @Override
    public int describeContents() {
        // 0 means no file descriptors are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The map must be written before the bundle, because the creator reads the fields back in
        // this order.
        parcel.writeMap(colorMap);
        parcel.writeBundle(extras);
    }
}
