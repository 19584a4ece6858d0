package com.vivo.widgetweather.view;

import android.os.Parcel;
import android.os.Parcelable;

public final class HorizontalSavedStateCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Parcel reads must follow the write order. Position is read after the parent state, so
        // the writer must append it last.
        HorizontalScrollView.SavedState savedState = new HorizontalScrollView.SavedState(parcel);
        savedState.position = parcel.readInt();
        return savedState;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new HorizontalScrollView.SavedState[i];
    }
}
