/*
 * Rebuilds WidgetColorParams from a parcel by restoring its color map and extras bundle, and makes
 * typed arrays for parcel readers.
 */
package launcher.params;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.evmerel.launcher2.event.WidgetColorParams;

import java.util.HashMap;

public final class WidgetColorParamsCreator implements Parcelable.Creator<WidgetColorParams> {
    @Override
    public final WidgetColorParams createFromParcel(Parcel parcel) {
        WidgetColorParams widgetColorParams = new WidgetColorParams();

        // Parcel reads are positional, so the map must be read before the bundle, in the same
        // order the two were written.
        widgetColorParams.colorMap = parcel.readHashMap(HashMap.class.getClassLoader());
        widgetColorParams.extras = parcel.readBundle(Bundle.class.getClassLoader());

        return widgetColorParams;
    }

    @Override
    public final WidgetColorParams[] newArray(int size) {
        return new WidgetColorParams[size];
    }
}
