// Stand-in for the cloud SDK's WiFi set-up callback.
package com.bradavan.dtcloud.push;

public interface DTIDeviceConnectCallback {
    void onSuccess(DTConnectedDevice device);

    void onFail(int index, String msg);
}
