/*
 * Rebuilds a WeatherVerticalViewPager.SavedState from a Parcel for the pager's saved-state
 * creator. position is read before adapterState, and this order must match the order in which they
 * were written.
 */
package com.vivo.widgetweather.view;

import android.os.Parcel;

import androidx.core.os.ParcelableCompatCreatorCallbacks;

public final class SavedStateCreatorCallbacks implements ParcelableCompatCreatorCallbacks {
    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        WeatherVerticalViewPager.SavedState savedState = new WeatherVerticalViewPager.SavedState(parcel);
        // Falls back to the SavedState class's own loader when the caller passes null; the chosen
        // loader is kept on the state.
        if (classLoader == null) {
            classLoader = WeatherVerticalViewPager.SavedState.class.getClassLoader();
        }
        savedState.position = parcel.readInt();
        savedState.adapterState = parcel.readParcelable(classLoader);
        savedState.loader = classLoader;
        return savedState;
    }

    @Override
    public final Object[] newArray(int size) {
        return new WeatherVerticalViewPager.SavedState[size];
    }
}
