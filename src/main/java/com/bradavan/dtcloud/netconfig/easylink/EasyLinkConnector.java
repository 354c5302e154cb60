/*
 * Runs EasyLink Wi-Fi provisioning as a single shared instance. setConfig stores the context,
 * SSID, password and user, and must come before start, because start reads them. start broadcasts
 * the credentials through XlwSuite SmartConfigV5, starts a 45-second watcher thread and starts a
 * DeviceLinker that reports devices back through onDeviceFound. A session ends through stop in one
 * of two ways: the listener accepts a found device, or the watcher reaches the timeout. The
 * running flag is shared with the watcher thread and the callbacks, which ignore events once it is
 * false.
 */
package com.bradavan.dtcloud.netconfig.easylink;

import android.content.Context;
import android.util.Log;

import com.bradavan.dtcloud.core.netconfig.ConnectorBase;
import com.bradavan.dtcloud.core.netconfig.DeviceLinker;
import com.bradavan.dtcloud.core.model.DeviceBasicInfo;
import com.xlwtech.xlwsuite.XlwSuite;

/**
 * EasyLink配网的智能连接器
 *
 */

public class EasyLinkConnector extends ConnectorBase {
    // 日志输出使用的TAG
    private final String tag = EasyLinkConnector.class.getSimpleName();

    // 单一实例
    private static EasyLinkConnector instance = null;

    private Context context = null;

    private String ssid;
    private String password;

    // 连接是否正在运行
    private boolean running = false;

    // 用户信息，交给设备连接器使用
    private String user;

    // 超时毫秒数
    private final long timeoutMillis = 45000;

    // 超时确认线程
    private EasyLinkTimeoutThread timeoutThread = null;

    // 设备连接器
    private DeviceLinker deviceLinker = null;

    /**
     * 获得实例
     *
     * @return 返回类实例
     */
    public static EasyLinkConnector getInstance() {
        // Created lazily on the first call; the second check under the class lock stops two racing
        // callers from each building an instance.
        if (instance == null) {
            synchronized (EasyLinkConnector.class) {
                if (instance == null)
                    instance = new EasyLinkConnector();
            }
        }
        return instance;
    }

    // 私有化构造函数
    private EasyLinkConnector() {

    }

    /**
     * 启动easylink
     */
    @Override
    public void start() {
        super.start();

        // While a session is running, a repeat call to start broadcasts nothing new and starts no
        // second watcher.
        if (!running) {
            running = true;
            // 启动easylink v5
            XlwSuite.getInstance().SmartConfigV5_Start(this.ssid,
                    this.password, (int) timeoutMillis);

            // 创建并启动确认线程
            this.timeoutThread = new EasyLinkTimeoutThread();
            // The watcher measures the 45 s from this point, which matches the duration handed to
            // SmartConfigV5_Start.
            this.timeoutThread.start();

            // 创建并通知DeviceLinker启动
            if (this.deviceLinker == null) {
                // stop nulls this field, so each new session after a stop builds a fresh
                // DeviceLinker for the current user.
                this.deviceLinker = new DeviceLinker(this.user);
                this.deviceLinker.setConnector(this);
            }
            this.deviceLinker.start();
        }
    }

    /**
     * 设置easylink连接参数
     *
     * @param context：调用方环境
     * @param ssid：SSID
     * @param password：密码
     * @param user：用户名
     */
    @Override
    public void setConfig(Context context, String ssid, String password,
                          String user, String deviceType) {
        this.context = context;
        this.user = user;
        this.ssid = ssid;
        this.password = password;
    }

    /**
     * 找到新设备事件
     *
     * @param deviceBasicInfo 새 디바이스 정보
     */
    @Override
    public void onDeviceFound(DeviceBasicInfo deviceBasicInfo) {
        // Devices reported after stop are dropped. With no listener, connectFlag stays false and
        // the session runs on until the watcher ends it.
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
     * easylink 超时确认线程
     */
    class EasyLinkTimeoutThread extends Thread {
        // 线程是否已经被取消
        public boolean cancelled = false;

        @Override
        public void run() {
            long beginTime = System.currentTimeMillis();
            long costTime = 0;

            // 在超时到来前
            while (costTime < timeoutMillis) {
                try {
                    if (cancelled)
                        return;

                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();

                    // An interrupt ends the wait early; unless cancelled is set, it is then
                    // reported as a timeout.
                    break;
                }

                costTime = System.currentTimeMillis() - beginTime;
            }

            if (!cancelled) {
                // 如果不是被cancelled，那就是超时了
                Log.e(tag, "easylink connect time out");
                // If stop already ran, running is false, so no timeout is reported for a session
                // that has already ended.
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
     * 停止easylink
     */
    @Override
    public void stop() {
        super.stop();

        // running is cleared first so that callbacks arriving while the suite and linker shut down
        // are ignored.
        running = false;
        XlwSuite.getInstance().SmartConfigStop();

        if (this.deviceLinker != null) {
            this.deviceLinker.stop();
        }
        this.deviceLinker = null;

        // 通知超时确认线程结束
        if (this.timeoutThread != null) {
            // The thread is not interrupted; it sees the flag when it next wakes, then returns
            // without reporting.
            this.timeoutThread.cancelled = true;
        }
        this.timeoutThread = null;
    }
}
