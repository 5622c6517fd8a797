/*
 * Deferred command that, when run after binding, asks the weather service for its city list
 * through the shared static UpdateService.weatherService reference.
 */
package com.mediatek.appwidget.weather;

import android.os.RemoteException;

      class UpdateService$RequestCityListTask implements UpdateService$ProxyTask {
        
          final UpdateService service;


        UpdateService$RequestCityListTask(UpdateService service1) {
            service = service1;
        }

        @Override
        public void run() throws RemoteException {
            UpdateService.weatherService.requestCityList();
        }
    }
