/*
 * Rebuilds an HourForecastScrollView.SavedState from a parcel and creates typed arrays of it for
 * Parcelable.
 */
package com.vivo.widgetweather.view;

import android.os.Parcel;
import android.os.Parcelable;

public final class HorizontalSavedStateCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        HourForecastScrollView.SavedState savedState = new HourForecastScrollView.SavedState(parcel);
        // Read after the constructor has consumed its part of the parcel, so this order must match
        // the order the state was written in.
        savedState.position = parcel.readInt();
        return savedState;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new HourForecastScrollView.SavedState[i];
    }
}
