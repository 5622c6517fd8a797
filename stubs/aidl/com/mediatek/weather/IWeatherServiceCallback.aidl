// Stand-in for the weather app's callback interface.
package com.mediatek.weather;

import com.mediatek.weather.City;
import com.mediatek.weather.Weather;
import com.mediatek.weather.WeatherUpdateResult;

interface IWeatherServiceCallback {
    void onWeatherUpdate(in WeatherUpdateResult result, in Weather weather);

    void onCityListUpdate(in List<City> cities);

    void onWeatherChanged();
}
