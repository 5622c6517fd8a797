// Stand-in for the weather app's service interface.
package com.mediatek.weather;

import com.mediatek.weather.IWeatherServiceCallback;

interface IWeatherService {
    void registerCallback(IWeatherServiceCallback callback);

    void unregisterCallback(IWeatherServiceCallback callback);

    void requestCityList();

    void requestWeather(int cityId, boolean force);
}
