// Stand-in for the cloud SDK's gateway online/offline callback.
package com.bradavan.dtcloud.push;

public interface DTIDeviceStateCallback {
    void onDeviceOnlineNotice(DTDeviceState state);

    void onDeviceOfflineNotice(DTDeviceState state);
}
