/*
 * Reads the WiFi MAC address through WifiManager, taking the context from the App singleton so
 * callers pass none.
 */
package com.bradavan.lock.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bradavan.lock.application.App;

public class DeviceUtils {
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    /**
     * The phone's WiFi MAC address, or "02:00:00:00:00:00" when the system does not tell it.
     */
    public static String getMacAddress() {
        WifiManager wm = (WifiManager) App.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        // A missing service, connection info or address, or an empty string, all fall back to the
        // constant, so the result is never null.
        return mac == null || mac.isEmpty() ? DEFAULT_MAC : mac;
    }
}
