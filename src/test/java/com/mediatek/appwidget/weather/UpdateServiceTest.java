/*
 * Checks what a placed widget shows once UpdateService has drawn it, driving everything through
 * WidgetHost. Cities and weather rows go into WeatherProvider, placeWidget sends the enable and
 * update broadcasts, and run passes each started service intent to one UpdateService. text and
 * shown then read the views that the shadow AppWidgetManager built. JUnit makes a new instance for
 * each test, so each test gets a new WidgetHost, whose constructor clears the CityManager and
 * WidgetManager singletons and the static UpdateService fields first.
 */
package com.mediatek.appwidget.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.mediatek.weather.Utils;
import com.mediatek.weather.WeatherUpdateResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    private final WidgetHost mHost = new WidgetHost();

    @Test
    public void placedWidgetShowsFirstCityWeather() {
        // City 7 gets weather, but Beijing (city 8) gets none, and it still counts in the "(1/2)"
        // label.
        mHost.addCity(7, "Taipei");
        mHost.addWeather(7, 24.4, 27, 19);
        mHost.addCity(8, "Beijing");
        int widgetId = mHost.placeWidget();

        assertEquals("Taipei (1/2)", mHost.text(widgetId, R.id.city));
        // The current temperature is stored as 24.4, and the test expects the fraction dropped,
        // giving "24°C".
        assertEquals("24°C", mHost.text(widgetId, R.id.current_temp));
        assertEquals("27~19°C", mHost.text(widgetId, R.id.temp_range));
        // addWeather writes day_of_week 2, 3 and 4, which java.util.Calendar numbers as Monday to
        // Wednesday.
        assertEquals(Arrays.asList("MON", "TUE", "WED"), Arrays.asList(mHost.text(widgetId, R.id.day1),
                mHost.text(widgetId, R.id.day2), mHost.text(widgetId, R.id.day3)));
        // Day 3's high is 27 + 3 = 30 and its low stays 19. Comparing as sets leaves unchecked
        // which of the two views shows which value.
        assertEquals(new HashSet<String>(Arrays.asList("30°C", "19°C")), new HashSet<String>(Arrays.asList(
                mHost.text(widgetId, R.id.high3), mHost.text(widgetId, R.id.low3))));
        assertTrue(mHost.shown(widgetId, R.id.weather));
        assertFalse(mHost.shown(widgetId, R.id.setting_textview));
    }

    @Test
    public void noCityShowsAddCityPrompt() {
        int widgetId = mHost.placeWidget();

        assertTrue(mHost.shown(widgetId, R.id.setting_textview));
        assertFalse(mHost.shown(widgetId, R.id.weather));
    }

    @Test
    public void failedRequestShowsErrorWithCity() {
        mHost.addCity(7, "Taipei");
        int widgetId = mHost.placeWidget();

        // This is the result WeatherService reports when the city has no current-weather row (code
        // 3), so the expected error text matches the one the widget received for Taipei.
        WeatherUpdateResult result = new WeatherUpdateResult();
        result.setResult(3);
        assertEquals(Utils.getErrorMessage(result, "Taipei", mHost.mApp), mHost.text(widgetId, R.id.update));
        assertTrue(mHost.shown(widgetId, R.id.update));
        assertEquals("Taipei (1/1)", mHost.text(widgetId, R.id.city));
    }

    @Test
    public void refreshShowsFreshWeather() {
        int widgetId = placeWithWeather();
        // Only the stored value changes and no broadcast is sent, so the widget can show 31 only
        // if the click makes it read the weather again.
        mHost.storeCurrentTemperature(31);

        mHost.click(widgetId, R.id.last_update);

        assertEquals("31°C", mHost.text(widgetId, R.id.current_temp));
    }

    @Test
    public void refreshOfflineToastsNetworkError() {
        int widgetId = placeWithWeather();
        mHost.storeCurrentTemperature(31);
        ConnectivityManager connectivity = (ConnectivityManager) mHost.mApp.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity manager reports the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        mHost.click(widgetId, R.id.last_update);

        assertEquals(mHost.mApp.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        // The widget keeps 24, so the refresh did not read the stored 31.
        assertEquals("24°C", mHost.text(widgetId, R.id.current_temp));
    }

    /**
     * Places one widget on city 7 showing 24°C, so the refresh tests can tell old weather from
     * new.
     */
    private int placeWithWeather() {
        mHost.addCity(7, "Taipei");
        mHost.addWeather(7, 24, 27, 19);
        return mHost.placeWidget();
    }
}
