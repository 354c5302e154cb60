/*
 * Runs SmartLink provisioning over multicast as a single shared instance, using
 * MulticastSmartLinker, with itself as that library's callback. setConfig must supply the context,
 * SSID, password and user before start. start begins sending; the first onLinked callback starts a
 * DeviceLinker, whose found devices come back through onDeviceFound. Each onLinked restarts a
 * 45-second watcher thread. The session ends in stop when the listener accepts a device, when the
 * watcher expires, or through onTimeOut. onTimeOut is called by the library and also by start when
 * sending cannot begin. The running flag, read by the watcher and the callbacks, marks a live
 * session.
 */
package com.bradavan.dtcloud.netconfig.smartlink;

import android.content.Context;
import android.util.Log;

import com.bradavan.dtcloud.core.netconfig.ConnectorBase;
import com.bradavan.dtcloud.core.netconfig.DeviceLinker;
import com.bradavan.dtcloud.core.model.DeviceBasicInfo;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;

import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Smartlink配网的智能连接器（使用Multicast（组播）方式发包）
 *
 */

public class MulticastSmartLinkConnector extends ConnectorBase implements OnSmartLinkListener {
    // 日志输出使用的TAG
    private final String tag = MulticastSmartLinkConnector.class.getSimpleName();

    private Context context;
    private String ssid;
    private String cmdUser;
    private String password;

    // 设备连接器
    private DeviceLinker deviceLinker = null;

    // 连接是否已经开始
    private boolean running = false;

    // 超时时间（45秒）
    private final long timeoutMillis = 45000;

    // 单一实例
    private static MulticastSmartLinkConnector instance = null;

    private MulticastSmartLinker linker;

    private MulticastTimeoutThread timeoutThread = null;

    /**
     * 获得实例
     *
     * @return 返回类实例
     */
    public static MulticastSmartLinkConnector getInstance() {
        // Lazily created; the re-check under the class lock keeps racing first calls to a single
        // instance.
        if (instance == null) {
            synchronized (MulticastSmartLinkConnector.class) {
                if (instance == null)
                    instance = new MulticastSmartLinkConnector();
            }
        }
        return instance;
    }

    // 私有化构造函数
    private MulticastSmartLinkConnector() {
    }

    /**
     * 启动智能连接器
     */
    @Override
    public void start() {
        super.start();
        // Unlike the EasyLink connector, a repeat start is not guarded and calls linker.start
        // again.
        running = true;
        // The linker is the library's shared instance, so stop here stops it for every user of
        // that instance.
        linker = MulticastSmartLinker.getInstance();

        // 设置回调接口
        linker.setOnSmartLinkListener(this);

        // Every failure from linker.start is logged and ends the session as a timeout, so the
        // caller hears of it; start() still returns normally.
        try {
            // 启动配网
            linker.start(context, password, ssid);
        } catch (SocketException e) {
            e.printStackTrace();
            onTimeOut();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            onTimeOut();
        } catch (Exception e) {
            e.printStackTrace();
            onTimeOut();
        }
    }

    @Override
    public void setConfig(Context context, String ssid,
                          String password, String userId, String deviceType) {
        this.context = context;
        this.ssid = ssid;
        this.password = password;
        this.cmdUser = userId;
    }

    /**
     * 找到新设备事件
     *
     * @param deviceBasicInfo 发现的设备对象
     */
    @Override
    public void onDeviceFound(DeviceBasicInfo deviceBasicInfo) {
        // A listener returning true ends the session; events after stop are ignored because
        // running is false.
        if (running) {
            boolean connectFlag = false;

            // 触发找到设备事件
            if (this.listener != null)
                connectFlag = this.listener.onDeviceFound(deviceBasicInfo);

            // 如果要停止连接则停止
            if (connectFlag) {
                stop();
            }
        }
    }

    /**
     * 停止智能连接器
     */
    @Override
    public void stop() {
        super.stop();

        if (linker != null) {
            // The callback is detached before stopping, so the stopping linker cannot deliver
            // onLinked or onTimeOut into a finished session.
            linker.setOnSmartLinkListener(null);
            linker.stop();
        }

        running = false;

        if (this.deviceLinker != null) {
            this.deviceLinker.stop();
            // The DeviceLinker is nulled so the next session's first onLinked creates a new one.
            this.deviceLinker = null;
        }

        if (timeoutThread != null) {
            // The flag, not an interrupt, ends the watcher; it returns at its next 3 s wake-up.
            this.timeoutThread.cancelled = true;
            timeoutThread = null;
        }
    }

    /**
     * 超时确认线程
     */
    class MulticastTimeoutThread extends Thread {
        public boolean cancelled = false;

        @Override
        public void run() {
            long beginTime = System.currentTimeMillis();
            long costTime = 0;

            // Sleeps in 3000 ms steps until at least 45000 ms have passed since this watcher
            // started, checking the cancel flag before each sleep.
            while (costTime < timeoutMillis) {
                try {
                    if (cancelled)
                        return;

                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();

                    break;
                }

                costTime = System.currentTimeMillis() - beginTime;
            }

            if (!cancelled) {
                // 如果不是被cancelled，那就是超时了
                Log.d(tag, "connect time out");
                // Reports only if the session is still live; the listener is told first, then stop
                // runs.
                if (running) {
                    if (listener != null) {
                        listener.onTimeOut();
                    }
                    stop();
                }
            }
        }
    }

    /**
     * Completion does nothing here; the session still ends only through the listener, the watcher
     * or onTimeOut.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onLinked(SmartLinkedModule smartLinkedModule) {
        Log.d(tag, "onConnect");
        // 创建并启动SmartLink超时线程
        if (timeoutThread != null)
            timeoutThread.cancelled = true;
        timeoutThread = new MulticastTimeoutThread();
        // The 45-second window starts at the latest link, not at start().
        timeoutThread.start();
        // 创建并通知DeviceLinker启动
        if (deviceLinker == null) {
            // Only the first link of a session creates and starts the DeviceLinker; later links
            // reuse it.
            deviceLinker = new DeviceLinker(cmdUser);
            deviceLinker.setConnector(MulticastSmartLinkConnector.this);
            deviceLinker.start();
        }
    }

    @Override
    public void onTimeOut() {
        // Here stop runs before the listener is told, the reverse of the watcher's order, so the
        // listener already sees a stopped connector.
        stop();
        if (listener != null) {
            listener.onTimeOut();
        }
    }
}
