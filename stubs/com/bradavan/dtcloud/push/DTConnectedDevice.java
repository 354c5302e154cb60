// Stand-in for the cloud SDK's freshly set-up device.
package com.bradavan.dtcloud.push;

public class DTConnectedDevice {
    private final String mac;

    public DTConnectedDevice(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
