/*
 * Checks the application's daily time-tick handling. When the stored last tick is a day old, the
 * first ACTION_TIME_TICK marks the widget as updating and starts the UPDATE_AGAIN service. A
 * second tick on the same day starts nothing.
 */
package com.mediatek.appwidget.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetApplicationTest {

    private final WidgetHost mHost = new WidgetHost();

    @Test
    public void firstTickOfNewDayUpdatesWidgetsOnce() {
        mHost.addCity(1, "Taipei");
        int widgetId = mHost.placeWidget();
        // Back-dates the last tick by exactly one day, so the next tick falls on a new day.
        Util.getSharedPreferences(mHost.mApp).edit()
                .putLong("last_time_tick", System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS).commit();

        tick();
        assertEquals(mHost.mApp.getString(R.string.updating), mHost.text(widgetId, R.id.update));
        // placeWidget's run already emptied the started-service queue, so this intent comes from
        // the tick.
        assertEquals("com.weather.UPDATE_AGAIN", shadowOf(mHost.mApp).getNextStartedService().getAction());

        tick();
        assertNull(shadowOf(mHost.mApp).getNextStartedService());
    }

    /**
     * Unlike WidgetHost.run, this only idles the main looper. Started intents therefore stay
     * queued for the assertions instead of being passed to UpdateService.
     */
    private void tick() {
        mHost.mApp.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
