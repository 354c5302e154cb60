// Stand-in for the cloud SDK's device-frame callback.
package com.bradavan.dtcloud.push;

public interface DTIDeviceMessageCallback {
    void onMessageReceive(String gatewayMac, String type, byte[] data);
}
