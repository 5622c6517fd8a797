package com.mediatek.appwidget.weather;

import android.os.RemoteException;

      class UpdateService$3 implements UpdateService$ProxyTask {
        
          final UpdateService service;


        UpdateService$3(UpdateService service1) {
            service = service1;
        }

        @Override
        public void run() throws RemoteException {
            UpdateService.weatherService.requestCityList();
        }
    }
