// Stand-in for the vendor cloud SDK's device API: gateways of the account, frames to and from them, their online state, firmware, sharing and WiFi set-up.
package com.bradavan.dtcloud;

import android.content.Context;

import com.bradavan.dtcloud.core.model.DeviceBasicInfo;
import com.bradavan.dtcloud.core.netconfig.ConnectorBase;
import com.bradavan.dtcloud.netconfig.easylink.EasyLinkConnector;
import com.bradavan.dtcloud.netconfig.smartlink.MulticastSmartLinkConnector;
import com.bradavan.dtcloud.netconfig.smartlink.SmartLinkConnector;
import com.bradavan.dtcloud.push.DTConnectedDevice;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.dtcloud.result.UserDevicesResult;
import com.bradavan.dtcloud.server.CloudState;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceManager {
    private static final List<DTIDeviceMessageCallback> messageCallbacks = new CopyOnWriteArrayList<>();
    private static final List<DTIDeviceStateCallback> stateCallbacks = new CopyOnWriteArrayList<>();
    /** Last known online state per gateway MAC, from the device list and the state notices. */
    private static final Map<String, Boolean> online = new ConcurrentHashMap<>();
    private static Thread poller;
    private static ConnectorBase connector;

    public static void registerDeviceMessageCallback(DTIDeviceMessageCallback cb) {
        if (!messageCallbacks.contains(cb)) {
            messageCallbacks.add(cb);
        }
    }

    public static void unregisterDeviceMessageCallback(DTIDeviceMessageCallback cb) {
        messageCallbacks.remove(cb);
    }

    public static void registerDeviceStateCallback(DTIDeviceStateCallback cb) {
        if (!stateCallbacks.contains(cb)) {
            stateCallbacks.add(cb);
        }
    }

    public static void unregisterDeviceStateCallback(DTIDeviceStateCallback cb) {
        stateCallbacks.remove(cb);
    }

    /** Never null; a gateway not known to be online is offline. */
    public static DTDeviceState getDevicesState(String gatewayMac) {
        Boolean on = gatewayMac == null ? null : online.get(gatewayMac);
        return new DTDeviceState(gatewayMac, on != null && on);
    }

    /** errcode 0 with the gateways, or 400011 when the account has none; both through onSuccess. */
    public static void getBindDevices(DTIOperateCallback<UserDevicesResult> cb) {
        DtCloudManager.call("sdk/device/list", UserManager.form(), UserDevicesResult.class, 400011, r -> {
            online.clear();
            if (r.getData() != null) {
                for (UserDevicesResult.DataBean d : r.getData()) {
                    online.put(d.getMac(), "1".equals(d.getStatus()));
                }
            }
        }, cb);
    }

    public static void shareDevice(String gatewayId, String phone, DTIOperateCallback<BaseResult> cb) {
        DtCloudManager.call("sdk/device/share", UserManager.form("id", gatewayId, "phone", phone), BaseResult.class, cb);
    }

    public static void unbindDevice(String gatewayMac, String gatewayId, DTIOperateCallback<BaseResult> cb) {
        DtCloudManager.call("sdk/device/unbind", UserManager.form("mac", gatewayMac, "id", gatewayId), BaseResult.class, cb);
    }

    /**
     * mode 1 checks (1 newer firmware, 2 up to date); mode 2 upgrades and reports each change
     * (3 downloading, then 5 upgraded or 6 failed).
     */
    public static void firmwareUpgrade(final String gatewayMac, final int mode,
                                       final DTIOperateCallback<DTFirmwareUpgradeResult> cb) {
        DtCloudManager.IO.execute(() -> {
            try {
                int last = 0;
                for (int i = 0; i < 30; i++) {
                    JsonObject o = DtCloudManager.request("sdk/device/firmware",
                            UserManager.form("mac", gatewayMac, "mode", String.valueOf(i == 0 ? mode : 3)));
                    if (DtCloudManager.errcode(o) != 0) {
                        DtCloudManager.fail(cb, DtCloudManager.errmsg(o), DtCloudManager.errcode(o), DtCloudManager.errmsg(o));
                        return;
                    }
                    DTFirmwareUpgradeResult r = DtCloudManager.GSON.fromJson(o, DTFirmwareUpgradeResult.class);
                    if (r.getResult() != last) {
                        DtCloudManager.success(cb, r, 0);
                        last = r.getResult();
                    }
                    if (mode != 2 || (last != 3 && last != 4)) {
                        return;
                    }
                    Thread.sleep(1000);
                }
            } catch (IOException e) {
                DtCloudManager.fail(cb, "网络异常", -1, e.toString());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
    }

    /** Sends a frame (type 1001-1004) to the gateway; replies arrive through the message callbacks. */
    public static void sendMessage(String gatewayMac, String type, byte[] data, DTIOperateCallback cb) {
        @SuppressWarnings("unchecked")
        DTIOperateCallback<BaseResult> c = cb;
        DtCloudManager.call("sdk/device/send", UserManager.form("mac", gatewayMac, "type", type, "data", CloudState.hex(data)),
                BaseResult.class, c);
    }

    /**
     * WiFi set-up: the connector for the device model broadcasts ssid/password, and the device
     * that joins is found on the LAN. Model 1 EasyLink, 2 SmartLink, others multicast SmartLink.
     */
    public static synchronized void startDeviceMatchingLan(Context ctx, int deviceModel, int deviceType, String name,
                                                           String ssid, String password,
                                                           final DTIDeviceConnectCallback cb) {
        stopDeviceMatchingNetwork();
        final ConnectorBase c = deviceModel == 1 ? EasyLinkConnector.getInstance()
                : deviceModel == 2 ? SmartLinkConnector.getInstance() : MulticastSmartLinkConnector.getInstance();
        connector = c;
        c.setConfig(ctx, ssid, password, UserManager.uid(), String.valueOf(deviceType));
        c.setListener(new ConnectorBase.Listener() {
            private boolean done;

            @Override
            public boolean onDeviceFound(final DeviceBasicInfo info) {
                if (settle(c)) {
                    DtCloudManager.onMain(() -> cb.onSuccess(new DTConnectedDevice(info.getMac())));
                }
                return true;
            }

            @Override
            public void onTimeOut() {
                if (settle(c)) {
                    DtCloudManager.onMain(() -> cb.onFail(1, "配网超时，请检查WiFi名称和密码后重试"));
                }
            }

            /** True once per session, and only while the session is current. */
            private boolean settle(ConnectorBase c) {
                synchronized (DeviceManager.class) {
                    boolean first = !done && connector == c;
                    done = true;
                    return first;
                }
            }
        });
        c.start();
    }

    public static synchronized void stopDeviceMatchingNetwork() {
        if (connector != null) {
            ConnectorBase c = connector;
            connector = null;
            c.stop();
        }
    }

    // ---- the push channel: a long poll of the stand-in cloud while logged in ----

    static synchronized void startPolling() {
        if (poller == null) {
            poller = new Thread(DeviceManager::poll, "dtcloud-poll");
            poller.setDaemon(true);
            poller.start();
        }
    }

    private static void poll() {
        while (true) {
            Map<String, String> s;
            synchronized (DeviceManager.class) {
                s = UserManager.session();
                if (s == null) {
                    poller = null;
                    return;
                }
            }
            try {
                JsonObject o = DtCloudManager.request("sdk/device/poll", s);
                if (DtCloudManager.errcode(o) != 0) {
                    // Logged in elsewhere (or out): wait for this app's next log-in.
                    synchronized (DeviceManager.class) {
                        Map<String, String> now = UserManager.session();
                        if (now == null || now.equals(s)) {
                            poller = null;
                            return;
                        }
                    }
                    continue;
                }
                for (JsonElement e : o.getAsJsonArray("events")) {
                    dispatch(e.getAsJsonObject());
                }
            } catch (IOException e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    private static void dispatch(JsonObject e) {
        final String mac = e.get("mac").getAsString();
        if ("state".equals(e.get("kind").getAsString())) {
            final boolean on = e.get("online").getAsBoolean();
            online.put(mac, on);
            final DTDeviceState state = new DTDeviceState(mac, on);
            DtCloudManager.onMain(() -> {
                for (DTIDeviceStateCallback cb : stateCallbacks) {
                    if (on) {
                        cb.onDeviceOnlineNotice(state);
                    } else {
                        cb.onDeviceOfflineNotice(state);
                    }
                }
            });
        } else {
            final String type = e.get("type").getAsString();
            final byte[] data = CloudState.bytes(e.get("data").getAsString());
            DtCloudManager.onMain(() -> {
                for (DTIDeviceMessageCallback cb : messageCallbacks) {
                    cb.onMessageReceive(mac, type, data);
                }
            });
        }
    }
}
