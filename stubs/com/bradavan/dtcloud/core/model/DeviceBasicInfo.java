// Stand-in for the cloud SDK's description of a device found on the LAN.
package com.bradavan.dtcloud.core.model;

public class DeviceBasicInfo {
    private final String mac;

    public DeviceBasicInfo(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
