/* Stand-in for MediaTek's platform log class com.mediatek.xlog.Xlog: writes to android.util.Log. */
package com.mediatek.xlog;

import android.util.Log;

/**
 * Platform log, here handed on to android.util.Log.
 */
public final class Xlog {

    public static int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int i(String tag, String msg) {
        return Log.i(tag, msg);
    }
}
