// Stand-in for the SmartLink v7 multicast library: broadcasts the WiFi name and password over the simulated air until a module joins or its window ends.
package com.hiflying.smartlink.v7;

import android.content.Context;

import com.bradavan.dtcloud.DtCloudManager;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

import java.net.SocketException;
import java.net.UnknownHostException;

public class MulticastSmartLinker {
    private static final long TIMEOUT_MS = 10000;
    private static MulticastSmartLinker instance;
    private volatile OnSmartLinkListener listener;
    private volatile Thread thread;

    public static synchronized MulticastSmartLinker getInstance() {
        if (instance == null) {
            instance = new MulticastSmartLinker();
        }
        return instance;
    }

    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    public void start(Context context, final String password, final String ssid)
            throws SocketException, UnknownHostException {
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + TIMEOUT_MS;
            while (thread == Thread.currentThread()) {
                String mac = DtCloudManager.air(ssid, password);
                OnSmartLinkListener l = listener;
                if (mac != null && l != null) {
                    l.onLinked(new SmartLinkedModule(mac));
                    l.onCompleted();
                    return;
                }
                if (System.currentTimeMillis() >= end) {
                    if (l != null) {
                        l.onTimeOut();
                    }
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "smartlink-v7");
        thread = t;
        t.start();
    }

    public void stop() {
        thread = null;
    }
}
