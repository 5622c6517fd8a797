/*
 * Declares a single callback, run, whose body may throw RemoteException to its caller.
 */
package com.mediatek.appwidget.weather;

import android.os.RemoteException;

interface UpdateService$ProxyTask {
        void run() throws RemoteException;
}
