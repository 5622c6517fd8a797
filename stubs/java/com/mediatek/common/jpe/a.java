/* Stand-in for com.mediatek.common.jpe.a, a platform hook of MediaTek's devices: it does nothing here. */
package com.mediatek.common.jpe;

/**
 * Platform hook, empty off the device.
 */
public class a {

    public void a() {
    }
}
