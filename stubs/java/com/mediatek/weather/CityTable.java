/* Stand-in for the weather app's API (package com.mediatek.weather): its city table. */
package com.mediatek.weather;

import android.net.Uri;

/**
 * The cities chosen in the weather app.
 */
public class CityTable {

    public static final Uri CONTENT_URI = Uri.parse("content://" + WeatherProvider.AUTHORITY + "/city");
}
