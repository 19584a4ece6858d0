/*
 * Stand-in for the weather app's bound service
 * com.vivo.weather.provider/com.vivo.weather.provider.atomization.AtomizationAidlService, which the
 * weather SDK binds for its asynchronous calls. It reads the one-way transactions 1-9 the SDK sends
 * (descriptor com.vivo.weather.provider.IAtomizationAidlInterface) and answers each through the
 * callback binder (com.vivo.weather.provider.IRemoteServiceCallback), from the tables of the
 * weather-app stand-in provider. Success replies are JSON: {"retcode":0,"data":{...}} with
 * "location" (locationKey, nameZh, city) and the city's rows as "live", "hourly",
 * "daily", "air" and "alerts" (column names as keys); searchCity gives "cities"; the sunrise call
 * gives "sunrise" and "sunset". Failures: "3" no such city, "7" bad parameters.
 */
package stubs.weatherapp;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.weather.provider.AtomizationAidlStub;
import com.vivo.weather.provider.RemoteServiceCallback;
import com.vivo.weather.provider.RemoteServiceCallbackStub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtomizationAidlService extends Service {
    static final String DESCRIPTOR = "com.vivo.weather.provider.IAtomizationAidlInterface";
    static final Uri CITYORDER = Uri.parse("content://" + WeatherAppProvider.AUTHORITY + "/cityorder");
    static final Uri CITY = Uri.parse("content://" + WeatherAppProvider.AUTHORITY_CITY + "/city");

    // Not attached under DESCRIPTOR: the SDK casts asInterface() to its proxy, as for a remote service.
    private final AtomizationAidlStub binder = new AtomizationAidlStub() {
        @Override
        public void getWeatherInfoByLocation(String cFrom, double latitude, double longitude, RemoteServiceCallback callback) throws RemoteException {
            // The caller's cFrom is not used here: the nearest city alone decides the answer.
            String[] city = nearestCity(latitude, longitude);
            reply(callback, city == null ? null : city[0], city == null ? null : city[1], false);
        }

        @Override
        public void getWeatherInfoByLocationDataConsis(Bundle params, RemoteServiceCallback callback) throws RemoteException {
            String[] city = params == null ? null
                    : nearestCity(params.getDouble("latitude", 180), params.getDouble("longitude", 360));
            reply(callback, city == null ? null : city[0], city == null ? null : city[1], true);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < 1 || code > 9) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            Bundle params = null;
            String cFrom = null;
            String arg = null;
            double lat = 0;
            double lon = 0;
            if (code >= 7) {
                params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            } else {
                cFrom = data.readString();
                if (code != 6 && code != 4) {
                    arg = data.readString();
                }
                if (code == 4 || code == 5) {
                    lat = data.readDouble();
                    lon = data.readDouble();
                }
            }
            RemoteServiceCallback cb = RemoteServiceCallbackStub.asInterface(data.readStrongBinder());
            switch (code) {
                case 1:
                    searchCity(arg, cb);
                    break;
                case 2:
                    reply(cb, null, arg, false);
                    break;
                case 3:
                    reply(cb, arg, null, false);
                    break;
                case 4:
                    getWeatherInfoByLocation(cFrom, lat, lon, cb);
                    break;
                case 5: {
                    // the forecast of the city with that id, else of the city nearest the point
                    String[] near = arg == null || arg.isEmpty() ? nearestCity(lat, lon) : null;
                    reply(cb, near != null ? near[0] : arg, near != null ? near[1] : null, false);
                    break;
                }
                case 6:
                    // Code 6 reads only cFrom and does not pass it on. The answer always comes
                    // from the cityorder row marked local.
                    sunriseSunset(cb);
                    break;
                case 7:
                    reply(cb, null, params == null ? null : params.getString("cityName"), true);
                    break;
                case 8:
                    reply(cb, params == null ? null : params.getString("cityId"), null, true);
                    break;
                default:
                    getWeatherInfoByLocationDataConsis(params, cb);
                    break;
            }
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Answers with the weather of the city found by id or name (id first). In the data-consistency
     * calls a city the user has in the provider is named first through onQueryWeatherProvider.
     */
    void reply(RemoteServiceCallback cb, String areaId, String name, boolean consis) throws RemoteException {
        if ((areaId == null || areaId.isEmpty()) && (name == null || name.isEmpty())) {
            cb.onRequestFail("7");
            return;
        }
        try {
            JSONObject location = findCity(areaId, name);
            if (location == null) {
                cb.onRequestFail("3");
                return;
            }
            String id = location.getString("locationKey");
            String city = location.getString("nameZh");
            String[] args = {id, city};
            JSONObject data = new JSONObject().put("location", location);
            try (Cursor c = query(CITYORDER, "area_id=? and city=?", args)) {
                if (c != null && c.moveToFirst()) {
                    data.put("live", row(c));
                    if (consis) {
                        Bundle b = new Bundle();
                        b.putString("cityId", id);
                        b.putString("city", city);
                        cb.onQueryWeatherProvider(b);
                    }
                }
            }
            data.put("hourly", rows(Uri.parse("content://" + WeatherAppProvider.AUTHORITY + "/hourdata"), args));
            data.put("daily", rows(Uri.parse("content://" + WeatherAppProvider.AUTHORITY + "/weathermessage"), args));
            JSONArray air = rows(Uri.parse("content://" + WeatherAppProvider.AUTHORITY + "/cityAQI"), args);
            // Only the first cityAQI row of the city is sent. With no row, "air" is JSON null
            // rather than an empty array.
            data.put("air", air.length() > 0 ? air.get(0) : JSONObject.NULL);
            data.put("alerts", rows(Uri.parse("content://" + WeatherAppProvider.AUTHORITY + "/alert"), args));
            cb.onRequestSuccess(new JSONObject().put("retcode", 0).put("data", data).toString());
        } catch (JSONException e) {
            cb.onRequestFail("6 ," + e.getMessage());
        }
    }

    /** The search database's entry for an id, else for a name, as the "location" object. */
    JSONObject findCity(String areaId, String name) throws JSONException {
        boolean byId = areaId != null && !areaId.isEmpty();
        try (Cursor c = query(CITY, byId ? "area_id=?" : "city=? or city_en=?",
                byId ? new String[]{areaId} : new String[]{name, name})) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            return new JSONObject()
                    .put("locationKey", c.getString(c.getColumnIndexOrThrow("area_id")))
                    .put("nameZh", c.getString(c.getColumnIndexOrThrow("city")))
                    .put("city", c.getString(c.getColumnIndexOrThrow("higher_city")));
        }
    }

    /** {area_id, city} of the search database's city nearest the point, or null. */
    String[] nearestCity(double lat, double lon) {
        if (lat < -90 || lat > 90 || lon < -180 || lon > 180) {
            return null;
        }
        String[] best = null;
        double bestDist = Double.MAX_VALUE;
        try (Cursor c = query(CITY, "latitude is not null", null)) {
            while (c != null && c.moveToNext()) {
                double dLat = c.getDouble(c.getColumnIndexOrThrow("latitude")) - lat;
                // The longitude difference is scaled by the cosine of the query latitude, so both
                // axes count in similar units. For example, at latitude 60 one degree of longitude
                // weighs as half a degree. Only squared distances are compared, and the first row
                // reached wins a tie, since the test is strictly less.
                double dLon = (c.getDouble(c.getColumnIndexOrThrow("longitude")) - lon) * Math.cos(Math.toRadians(lat));
                double dist = dLat * dLat + dLon * dLon;
                if (dist < bestDist) {
                    bestDist = dist;
                    best = new String[]{c.getString(c.getColumnIndexOrThrow("area_id")),
                            c.getString(c.getColumnIndexOrThrow("city"))};
                }
            }
        }
        return best;
    }

    void searchCity(String name, RemoteServiceCallback cb) throws RemoteException {
        if (name == null || name.isEmpty()) {
            cb.onRequestFail("7");
            return;
        }
        String like = "%" + name + "%";
        try (Cursor c = query(CITY, "city like ? or city_en like ? or higher_city like ? or province like ?",
                new String[]{like, like, like, like})) {
            JSONArray cities = new JSONArray();
            while (c != null && c.moveToNext()) {
                cities.put(row(c));
            }
            cb.onRequestSuccess(new JSONObject().put("retcode", 0)
                    .put("data", new JSONObject().put("cities", cities)).toString());
        } catch (JSONException e) {
            cb.onRequestFail("6 ," + e.getMessage());
        }
    }

    /** Today's sunrise and sunset of the located city (its first daily row). */
    void sunriseSunset(RemoteServiceCallback cb) throws RemoteException {
        try (Cursor c = query(CITYORDER, "local=?", new String[]{"local"})) {
            if (c == null || !c.moveToFirst()) {
                cb.onRequestFail("3");
                return;
            }
            String[] args = {c.getString(c.getColumnIndexOrThrow("area_id")), c.getString(c.getColumnIndexOrThrow("city"))};
            JSONArray days = rows(Uri.parse("content://" + WeatherAppProvider.AUTHORITY + "/weathermessage"), args);
            if (days.length() == 0) {
                cb.onRequestFail("3");
                return;
            }
            JSONObject today = days.getJSONObject(0);
            cb.onRequestSuccess(new JSONObject().put("retcode", 0).put("data", new JSONObject()
                    .put("location", findCity(args[0], args[1]))
                    .put("sunrise", today.optString("sunrise"))
                    .put("sunset", today.optString("sunset"))).toString());
        } catch (JSONException e) {
            cb.onRequestFail("6 ," + e.getMessage());
        }
    }

    private Cursor query(Uri uri, String selection, String[] args) {
        ContentResolver resolver = getContentResolver();
        return resolver.query(uri, null, selection, args, "_id");
    }

    private JSONArray rows(Uri uri, String[] areaAndCity) throws JSONException {
        JSONArray list = new JSONArray();
        try (Cursor c = query(uri, "area_id=? and city=?", areaAndCity)) {
            while (c != null && c.moveToNext()) {
                list.put(row(c));
            }
        }
        return list;
    }

    /** The cursor's current row, column names as keys, without _id. */
    private static JSONObject row(Cursor c) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < c.getColumnCount(); i++) {
            String name = c.getColumnName(i);
            if ("_id".equals(name) || c.isNull(i)) {
                continue;
            }
            int type = c.getType(i);
            o.put(name, type == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i)
                    : type == Cursor.FIELD_TYPE_FLOAT ? (Object) c.getDouble(i) : c.getString(i));
        }
        return o;
    }
}
