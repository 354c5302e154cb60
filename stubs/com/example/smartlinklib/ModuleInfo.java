// Stand-in for the SmartLink library's description of a module that joined the WiFi.
package com.example.smartlinklib;

public class ModuleInfo {
    private final String mac;

    public ModuleInfo(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
