/*
 * Tracks the binding to the remote weather service and keeps the static
 * UpdateService.weatherService in step with it. On connect it wraps the binder, registers the
 * service's callback, and replays the single task that bindToService saved. On disconnect it
 * clears the reference, so later requests bind again.
 */
package com.mediatek.appwidget.weather;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.mediatek.weather.IWeatherService;

    class UpdateService$WeatherServiceConnection implements ServiceConnection {

        final UpdateService service;

        UpdateService$WeatherServiceConnection(UpdateService service1) {
            service = service1;
        }
        
        /**
         * Add listener for service connection.
         * @param binder binder
         */
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            LogHelper.logInfo(this, "service connected");
            UpdateService.weatherService =  IWeatherService.Stub.asInterface(binder);
            try {
                UpdateService.weatherService.registerCallback(service.weatherCallback);
                if (null != service.pendingTask) {
                    // The task runs before it is cleared. If registration or the task throws a
                    // RemoteException, pendingTask stays set and foreground mode ends.
                    service.pendingTask.run();
                    service.pendingTask = null;
                }
            } catch (RemoteException e) {
                LogHelper.logWarn(this, "service connection: " + e.getMessage());
                service.stopServiceForeground();
            }
        }

        /**
         * Drop the service reference on disconnection.
         */
        @Override
        public void onServiceDisconnected(ComponentName className) {
            final String tag = "MTKWeatherWidget/UpdateService";
            LogHelper.logInfoTag(tag, "service disconnected");
            UpdateService.weatherService = null;
        }
    }
