package weather.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.vivo.weathersdk.bean.info.WeatherInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.weatherapp.WeatherAppHost;

@RunWith(RobolectricTestRunner.class)
public class WeatherDataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A widget's weather is its bound city's, else the first city's, with every part. */
    @Test
    public void loadWeatherForWidget() {
        WeatherAppHost.install(app);
        WeatherAppHost.bindWidget(app, 7, "101010100", "北京");
        WeatherData data = new WeatherData(app);

        data.loadWeather(7, null, null);
        WeatherInfo beijing = data.weatherInfo;
        assertEquals("北京", beijing.getCityBean().getCityName());
        assertEquals("31", beijing.getLiveBean().getTemp());
        assertEquals(2, beijing.getHourBeans().size());
        assertEquals("2025-06-10 04:45", beijing.getDayBeans().get(0).getSunrise());
        assertEquals("1009", beijing.getDetailBean().getPresure());
        assertEquals("良", beijing.getAirBean().getAirLevel());
        assertNull(beijing.getAlertBean());
        assertTrue(data.lbEnabled);
        assertEquals(2, data.hourForecastInterval);

        data.loadWeather(8, null, null); // no city bound to widget 8: the first city, the located one
        WeatherInfo first = data.weatherInfo;
        assertTrue(first.getCityBean().isLocal());
        assertEquals("中雨", first.getLiveBean().getCondition());
        assertEquals("暴雨", first.getAlertBeanList().get(0).getType());
        assertEquals(3, first.getDayBeans().size());
    }

    @Test
    public void noCityLeavesNoWeather() {
        WeatherAppHost.install(app);
        app.getContentResolver().delete(Uri.parse("content://com.vivo.weather.provider/cityorder"), null, null);
        WeatherData data = new WeatherData(app);
        data.loadWeather(0, null, null);
        assertEquals(3, data.weatherResult.getCode());
        assertNull(data.weatherInfo);
    }

    @Test
    public void withoutWeatherAppNothingLoads() {
        WeatherData data = new WeatherData(app);
        data.loadWeather(7, "北京", "101010100");
        assertEquals(3, data.weatherResult.getCode());
        assertNull(data.weatherInfo);
        assertFalse(data.lbEnabled);
    }
}
