/* Stand-in for the weather app's API (package com.mediatek.weather): its weather tables, read by city id. */
package com.mediatek.weather;

import android.net.Uri;

/**
 * The stored weather of the cities.
 */
public class WeatherTable {

    /**
     * Current weather, one row a city.
     */
    public static class CurrentTable {
        public static final Uri CONTENT_URI = Uri.parse("content://" + WeatherProvider.AUTHORITY + "/current");
    }

    /**
     * Forecast days, rows of a city in day order.
     */
    public static class ForecastTable {
        public static final Uri CONTENT_URI = Uri.parse("content://" + WeatherProvider.AUTHORITY + "/forecast");
    }
}
