// Stand-in for the cloud SDK's LAN discovery of freshly set-up devices.
package com.bradavan.dtcloud.core.netconfig;

import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.core.model.DeviceBasicInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Listens on the LAN (the stand-in cloud's "sim/lan") for devices announcing themselves after
 * joining the WiFi, and reports each one once to the connector.
 */
public class DeviceLinker {
    private final String user;
    private ConnectorBase connector;
    private volatile Thread thread;

    public DeviceLinker(String user) {
        this.user = user;
    }

    public void setConnector(ConnectorBase connector) {
        this.connector = connector;
    }

    public void start() {
        if (thread != null) {
            return;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Set<String> reported = new HashSet<>();
                while (thread == Thread.currentThread()) {
                    try {
                        JsonObject o = DtCloudManager.request("sim/lan", new HashMap<String, String>());
                        JsonArray macs = o.getAsJsonArray("data");
                        for (int i = 0; macs != null && i < macs.size(); i++) {
                            String mac = macs.get(i).getAsString();
                            if (thread == Thread.currentThread() && reported.add(mac)) {
                                connector.onDeviceFound(new DeviceBasicInfo(mac));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "DeviceLinker-" + user);
        thread.start();
    }

    public void stop() {
        thread = null;
    }
}
