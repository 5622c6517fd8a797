/*
 * Checks how the widget provider reacts to broadcasts, touch gestures and service callbacks, using
 * WidgetHost to place widgets, send intents and pass started service intents to UpdateService.
 * Most tests use placeOnCities, which gives city n a current temperature of 20 + n, so the shown
 * temperature tells which city a widget is on. The cases cover placement and removal, swiping with
 * wrap-around, city-list and weather changes, network return, cleared package data and removal of
 * the last widget.
 */
package com.mediatek.appwidget.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mediatek.weather.CityTable;
import com.mediatek.weather.WeatherTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetProviderTest {

    private final WidgetHost mHost = new WidgetHost();

    @Test
    public void placingSavesStatusAndAsksCityListRemovingDropsIt() {
        int widgetId = mHost.placeWidget();
        WidgetManager widgetManager = WidgetManager.getInstance(mHost.mApp);
        assertNotNull(widgetManager.getWidgetStatus(widgetId));

        // The queue is cleared and this broadcast is run without WidgetHost.run, so REQUEST_CITY
        // stays queued for the assertion instead of being handed to UpdateService.
        shadowOf(mHost.mApp).clearStartedServices();
        mHost.mApp.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(mHost.mProvider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("com.weather.REQUEST_CITY", shadowOf(mHost.mApp).getNextStartedService().getAction());

        mHost.send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(mHost.mProvider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        assertNull(widgetManager.getWidgetStatus(widgetId));
    }

    @Test
    public void swipeUpShowsNextCity() {
        int widgetId = placeOnCities(3);

        // Flinging up moves the touch from y 400 to 100 and shows the next city: city 2, at 20 + 2
        // = 22°C.
        mHost.fling(widgetId, true);

        assertEquals("City 2 (2/3)", mHost.text(widgetId, R.id.city));
        assertEquals("22°C", mHost.text(widgetId, R.id.current_temp));
    }

    @Test
    public void swipeWrapsRound() {
        int widgetId = placeOnCities(3);

        // Flinging down from the first city wraps round to the last one, and flinging up from the
        // last wraps back to the first.
        mHost.fling(widgetId, false);
        assertEquals("City 3 (3/3)", mHost.text(widgetId, R.id.city));

        mHost.fling(widgetId, true);
        assertEquals("City 1 (1/3)", mHost.text(widgetId, R.id.city));
    }

    @Test
    public void swipeWithOneCityChangesNothing() {
        int widgetId = placeOnCities(1);
        shadowOf(mHost.mApp).clearStartedServices();

        mHost.fling(widgetId, true);

        // With a single city, the label stays on it.
        assertEquals("City 1 (1/1)", mHost.text(widgetId, R.id.city));
        assertNull(shadowOf(mHost.mApp).getNextStartedService());
    }

    @Test
    public void deletedCityMovesItsWidgetToRemainingCity() {
        // After the fling the widget shows city 2, which is then deleted from the city table.
        int widgetId = placeOnCities(2);
        mHost.fling(widgetId, true);
        mHost.mApp.getContentResolver().delete(CityTable.CONTENT_URI, "city_id = 2", null);
        UpdateService.weatherService = null;

        mHost.send(new Intent("com.weather.action.CITYLIST_CHANGED"));

        // The widget falls back to the only remaining city, city 1, now "(1/1)", at 21°C.
        assertEquals("City 1 (1/1)", mHost.text(widgetId, R.id.city));
        assertEquals("21°C", mHost.text(widgetId, R.id.current_temp));
    }

    @Test
    public void firstCityAddedUpdatesEveryWidget() {
        // Both widgets are placed while no city exists, so each starts out on the add-city prompt.
        int first = mHost.placeWidget();
        int second = mHost.placeWidget();
        mHost.addCity(1, "City 1");
        mHost.addWeather(1, 21, 30, 10);
        UpdateService.weatherService = null;

        mHost.send(new Intent("com.weather.action.CITYLIST_CHANGED"));

        // One broadcast updates both widgets.
        assertEquals("City 1 (1/1)", mHost.text(first, R.id.city));
        assertEquals("City 1 (1/1)", mHost.text(second, R.id.city));
    }

    @Test
    public void cityListFromBoundServiceMovesWidgetOffDeletedCity() throws Exception {
        int widgetId = placeOnCities(2);
        mHost.fling(widgetId, true);
        mHost.mApp.getContentResolver().delete(CityTable.CONTENT_URI, "city_id = 2", null);

        // Instead of a broadcast, this asks WeatherService directly. It reads the city table,
        // which now holds only city 1, and hands that list to each registered callback. run then
        // processes whatever follows.
        mHost.mWeatherBinder.requestCityList();
        mHost.run();

        assertEquals("City 1 (1/1)", mHost.text(widgetId, R.id.city));
    }

    @Test
    public void weatherChangedShowsStoredWeatherOrError() {
        int widgetId = placeOnCities(1);
        mHost.storeCurrentTemperature(5);
        UpdateService.weatherService = null;

        mHost.send(new Intent("com.weather.action.WEATHER_CHANGED"));
        // The widget shows the stored 5°C rather than the 21°C it had when placed.
        assertEquals("5°C", mHost.text(widgetId, R.id.current_temp));

        // The current row is kept, so WeatherService still returns a Weather with an empty
        // forecast list, without result code 3. The test expects the update line shown and the
        // current weather hidden.
        mHost.mApp.getContentResolver().delete(WeatherTable.ForecastTable.CONTENT_URI, null, null);
        mHost.send(new Intent("com.weather.action.WEATHER_CHANGED"));
        assertTrue(mHost.shown(widgetId, R.id.update));
        assertFalse(mHost.shown(widgetId, R.id.current_weather));
    }

    @Test
    public void networkBackRequestsWeatherAgain() {
        int widgetId = placeOnCities(1);
        mHost.storeCurrentTemperature(5);

        // Robolectric reports a connected network by default, so this broadcast makes the widget
        // read the stored 5°C.
        mHost.send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        assertEquals("5°C", mHost.text(widgetId, R.id.current_temp));
    }

    @Test
    public void ownDataClearedResetsWidgetsAndAsksCityList() {
        int widgetId = placeOnCities(2);
        mHost.fling(widgetId, true);

        mHost.send(new Intent("com.mediatek.intent.action.SETTINGS_PACKAGE_DATA_CLEARED")
                .putExtra("packageName", "com.mediatek.appwidget.weather"));

        // The widget moves from city 2 back to city 1, and both cities remain counted.
        assertEquals("City 1 (1/2)", mHost.text(widgetId, R.id.city));
    }

    @Test
    public void weatherAppDataClearedShowsNoCityPrompt() {
        int widgetId = placeOnCities(1);

        mHost.send(new Intent("com.mediatek.intent.action.SETTINGS_PACKAGE_DATA_CLEARED")
                .putExtra("packageName", "com.mediatek.weather"));

        // The widget's own city list is emptied, although the provider's city table still holds
        // city 1.
        assertEquals(0, CityManager.getInstance(mHost.mApp).getCityCount());
        assertTrue(mHost.shown(widgetId, R.id.setting_textview));
        assertFalse(mHost.shown(widgetId, R.id.weather));
    }

    @Test
    public void lastWidgetRemovedClearsPreferencesAndStopsService() {
        placeOnCities(1);

        mHost.send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(mHost.mProvider));
        assertTrue(Util.getSharedPreferences(mHost.mApp).getAll().isEmpty());
        // Once the last widget goes, the preferences are emptied and UpdateService stops itself.
        assertTrue(shadowOf(mHost.mUpdateService.get()).isStoppedBySelf());

        mHost.mUpdateService.destroy();
        // Destroying the service must unregister its callback from WeatherService's private list
        // and unbind exactly one connection.
        assertTrue(((List<?>) ReflectionHelpers.getField(mHost.mWeatherService, "mCallbacks")).isEmpty());
        assertEquals(1, shadowOf(mHost.mApp).getUnboundServiceConnections().size());
    }

    /**
     * Stores cities 1 to count as "City n", with now 20 + n, high 30 and low 10. For example,
     * count 3 gives 21, 22 and 23°C. It then places one widget.
     */
    private int placeOnCities(int count) {
        for (int cityId = 1; cityId <= count; cityId++) {
            mHost.addCity(cityId, "City " + cityId);
            mHost.addWeather(cityId, 20 + cityId, 30, 10);
        }
        return mHost.placeWidget();
    }
}
