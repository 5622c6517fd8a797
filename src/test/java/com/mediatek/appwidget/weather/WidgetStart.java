/*
 * Places one widget while the weather app holds Taipei and Beijing, then prints each field the
 * widget shows. It asserts nothing, so it fails only if a view is missing or a setup step throws.
 */
package com.mediatek.appwidget.weather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the weather app holds two cities, one widget is placed, and what it shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetStart {

    @Test
    public void start() {
        WidgetHost host = new WidgetHost();
        host.addCity(1, "Taipei");
        host.addWeather(1, 24, 27, 19);
        host.addCity(2, "Beijing");
        // Beijing's negative low shows how the widget prints temperatures below zero.
        host.addWeather(2, 3, 6, -4);
        int widgetId = host.placeWidget();

        System.out.println("City:        " + host.text(widgetId, R.id.city));
        System.out.println("Now:         " + host.text(widgetId, R.id.current_temp));
        System.out.println("Range:       " + host.text(widgetId, R.id.temp_range));
        // Each row holds one forecast day's name, high and low view ids, in that order, for the
        // loop below.
        int[][] days = {{R.id.day1, R.id.high1, R.id.low1}, {R.id.day2, R.id.high2, R.id.low2},
            {R.id.day3, R.id.high3, R.id.low3}};
        for (int[] day : days) {
            System.out.println("Forecast:    " + host.text(widgetId, day[0]) + "  " + host.text(widgetId, day[1])
                    + "  " + host.text(widgetId, day[2]));
        }
        // The time shown derives from the lastUpdated value that addWeather stored from the shadow
        // clock.
        System.out.println("Last update: " + host.text(widgetId, R.id.last_update_time));
    }
}
