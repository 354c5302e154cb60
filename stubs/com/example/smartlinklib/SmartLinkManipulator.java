// Stand-in for the SmartLink library: broadcasts the WiFi name and password over the simulated air until a module joins or its window ends.
package com.example.smartlinklib;

import android.content.Context;

import com.bradavan.dtcloud.DtCloudManager;

import java.net.SocketException;
import java.net.UnknownHostException;

public class SmartLinkManipulator {
    private static final long TIMEOUT_MS = 10000;
    private static SmartLinkManipulator instance;
    private String ssid;
    private String password;
    private volatile Thread thread;

    public interface ConnectCallBack {
        void onConnect(ModuleInfo mi);

        void onConnectOk();

        void onConnectTimeOut();
    }

    public static synchronized SmartLinkManipulator getInstence() {
        if (instance == null) {
            instance = new SmartLinkManipulator();
        }
        return instance;
    }

    public void setConnection(String ssid, String password, Context context)
            throws SocketException, UnknownHostException {
        this.ssid = ssid;
        this.password = password;
    }

    /**
     * Sends no packets in this stub, unlike the SmartLink library, which broadcasts the
     * credentials over UDP; it polls the simulated air each second for 10 seconds instead.
     */
    public void Startconnection(final ConnectCallBack callBack) {
        final String s = ssid;
        final String p = password;
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + TIMEOUT_MS;
            while (thread == Thread.currentThread()) {
                String mac = DtCloudManager.air(s, p);
                if (mac != null) {
                    callBack.onConnect(new ModuleInfo(mac));
                    callBack.onConnectOk();
                    return;
                }
                if (System.currentTimeMillis() >= end) {
                    callBack.onConnectTimeOut();
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "smartlink");
        thread = t;
        t.start();
    }

    public void StopConnection() {
        thread = null;
    }
}
