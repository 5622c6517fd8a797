package com.mediatek.appwidget.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetProviderTest {

    private final WidgetHost mHost = new WidgetHost();

    @Test
    public void placingSavesStatusAndAsksCityListRemovingDropsIt() {
        int widgetId = mHost.placeWidget();
        WidgetManager widgetManager = WidgetManager.getInstance(mHost.mApp);
        assertNotNull(widgetManager.getWidgetStatus(widgetId));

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

        mHost.fling(widgetId, true);

        assertEquals("City 2 (2/3)", mHost.text(widgetId, R.id.city));
        assertEquals("22°C", mHost.text(widgetId, R.id.current_temp));
    }

    @Test
    public void swipeWrapsRound() {
        int widgetId = placeOnCities(3);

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

        assertEquals("City 1 (1/1)", mHost.text(widgetId, R.id.city));
        assertNull(shadowOf(mHost.mApp).getNextStartedService());
    }

    private int placeOnCities(int count) {
        for (int cityId = 1; cityId <= count; cityId++) {
            mHost.addCity(cityId, "City " + cityId);
            mHost.addWeather(cityId, 20 + cityId, 30, 10);
        }
        return mHost.placeWidget();
    }
}
