// Stand-in for the EasyLink (XlwSuite) library: broadcasts the WiFi name and password over the simulated air; it reports nothing back.
package com.xlwtech.xlwsuite;

import com.bradavan.dtcloud.DtCloudManager;

public class XlwSuite {
    private static XlwSuite instance;
    private volatile Thread thread;

    public static synchronized XlwSuite getInstance() {
        if (instance == null) {
            instance = new XlwSuite();
        }
        return instance;
    }

    /** Broadcasts until a device joins, SmartConfigStop is called or timeoutMillis pass. */
    public void SmartConfigV5_Start(final String ssid, final String password, final int timeoutMillis) {
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + timeoutMillis;
            while (thread == Thread.currentThread() && System.currentTimeMillis() < end
                    && DtCloudManager.air(ssid, password) == null) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "easylink");
        thread = t;
        t.start();
    }

    public void SmartConfigStop() {
        thread = null;
    }
}
