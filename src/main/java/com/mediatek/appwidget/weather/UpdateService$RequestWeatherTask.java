/*
 * Deferred command that stores a city id and a force flag, and when run after binding requests
 * that city's weather from the shared UpdateService.weatherService.
 */
package com.mediatek.appwidget.weather;

import android.os.RemoteException;

class UpdateService$RequestWeatherTask implements UpdateService$ProxyTask {

    final UpdateService service;

    final int cityId;
    final boolean force;

    UpdateService$RequestWeatherTask(UpdateService service1, int cityId, boolean force) {
        service = service1;
        this.cityId = cityId;
        this.force = force;
    }

    @Override
    public void run() throws RemoteException {
        UpdateService.weatherService.requestWeather(cityId, force);
    }
}
