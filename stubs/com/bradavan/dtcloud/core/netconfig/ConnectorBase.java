// Stand-in for the cloud SDK's base of the WiFi set-up connectors.
package com.bradavan.dtcloud.core.netconfig;

import android.content.Context;

import com.bradavan.dtcloud.core.model.DeviceBasicInfo;

public abstract class ConnectorBase {

    public interface Listener {
        /** @return true when the wanted device was found and the connector should stop */
        boolean onDeviceFound(DeviceBasicInfo info);

        void onTimeOut();
    }

    protected Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
    }

    public void stop() {
    }

    public abstract void setConfig(Context context, String ssid, String password, String user, String deviceType);

    public abstract void onDeviceFound(DeviceBasicInfo info);
}
