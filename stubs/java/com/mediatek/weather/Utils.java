/* Stand-in for the weather app's API (package com.mediatek.weather): its error texts. */
package com.mediatek.weather;

import android.content.Context;

/**
 * Weather app helpers.
 */
public class Utils {

    public static String getErrorMessage(WeatherUpdateResult result, String cityName, Context context) {
        return "Could not get the weather of " + cityName + " (error " + result.mResult + ")";
    }
}
