/*
 * Queries a weather service for widget data and keeps the latest results in public fields.
 * isAuthorized refreshes the authorization status. loadWeather picks a query by city names or
 * widget id, then refreshes the lb flag, temperature unit and hourly interval, and extracts the
 * WeatherInfo under key 0. Fields are overwritten only when new values arrive, so values from an
 * earlier call can remain when the service or a result is absent.
 */
package weather.data;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.weathersdk.IWeatherBase;
import com.vivo.weathersdk.WeatherBaseManager;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.weathersdk.bean.param.AppointedCity;
import com.vivo.weathersdk.bean.param.AppointedInfo;
import com.vivo.weathersdk.bean.result.WeatherInfoResult;

import app.logger.LogUtils;
import app.text.StringHelper;

import java.util.Map;

public final class WeatherData {
    public final IWeatherBase weatherBase;

    public WeatherInfoResult weatherResult;
    public Map weatherInfos;

    public AppointedCity appointedCity;
    public AppointedInfo appointedInfo;

    public boolean lbEnabled = false;
    public int tempUnit = 0;
    public WeatherInfo weatherInfo;

    public int authorizationStatus = 0;
    public int hourForecastInterval = 2;

    public WeatherData(Context context) {
        this.weatherBase = WeatherBaseManager.getInstance(context);
    }

    /**
     * Without a service, the last stored status is reused, starting at 0, which is not authorized.
     * Statuses 1 and 3 count as authorized.
     */
    public boolean isAuthorized() {
        boolean authorized = false;

        if (this.weatherBase != null) {
            this.authorizationStatus = this.weatherBase.queryAuthorizationStatus();
        }

        if (this.authorizationStatus == 1 || this.authorizationStatus == 3) {
            authorized = true;
        }

        return authorized;
    }

    public void loadWeather(int widgetId, String cityName, String areaName) {
        boolean enabled = true;

        // Fresh request parameters with fixed arguments are built on every call.
        this.appointedCity = new AppointedCity(1);
        this.appointedInfo = new AppointedInfo(191);

        // When both names are set, the query is by area and city, with areaName passed first. When
        // both are empty and the widget id is positive, the query is by widget id, falling back to
        // the default query when the result code is not 0. Any other mix, including a single name
        // or a non-positive id, uses the default query.
        if (this.weatherBase != null) {
            if (!TextUtils.isEmpty(areaName) && !TextUtils.isEmpty(cityName)) {
                LogUtils.logInfo("WeatherData", "mIWeatherBase//queryWeatherInfoByCityIdAndCity:" + areaName + "//" + cityName);
                this.weatherResult = this.weatherBase.queryWeatherInfoByCityIdAndCity(areaName, cityName, this.appointedInfo);

            } else if (TextUtils.isEmpty(areaName) && TextUtils.isEmpty(cityName) && widgetId > 0) {
                StringHelper.logWithValue(widgetId, "mIWeatherBase//queryWeatherInfoByWidgetId:", "WeatherData");

                this.weatherResult = this.weatherBase.queryWeatherInfoByWidgetId(widgetId, this.appointedInfo);

                if (this.weatherResult.getCode() != 0) {
                    LogUtils.logInfo("WeatherData", "mIWeatherBase//queryWeatherInfoByWidgetId error! queryWeatherInfoForFist");
                    this.weatherResult = this.weatherBase.queryWeatherInfo(this.appointedCity, this.appointedInfo);
                }
            } else {
                this.weatherResult = this.weatherBase.queryWeatherInfo(this.appointedCity, this.appointedInfo);
            }

            // True only when the service reports 1.
            this.lbEnabled = this.weatherBase.isLbStateOn() != 1 ? false : enabled;

            this.tempUnit = this.weatherBase.getTempUnit();
            this.hourForecastInterval = this.weatherBase.queryHourForecastInterval();
        }

        if (this.weatherResult != null) {
            this.weatherInfos = this.weatherResult.getWeatherInfos();
            LogUtils.logInfo("WeatherData", "" + this.weatherResult.getCode());
        }

        // get(0) is a map lookup for key 0, not a list index. weatherInfo becomes null when that
        // key is absent.
        if (this.weatherInfos != null) {
            this.weatherInfo = (WeatherInfo) this.weatherInfos.get(0);
        }
    }
}
