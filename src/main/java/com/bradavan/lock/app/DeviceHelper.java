package com.bradavan.lock.app;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;

/**
 * The app's one path to the gateways: a command type (1001-1004) and a hex payload, sent through
 * the cloud SDK. Replies come back as 18xx frames to the registered message callbacks.
 */
public class DeviceHelper {

    public static void sendMessage(String gatewayMac, String cmdType, String hexPayload, DTIOperateCallback cb) {
        byte[] data = new byte[hexPayload.length() / 2];
        try {
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hexPayload.substring(2 * i, 2 * i + 2), 16);
            }
        } catch (NumberFormatException e) {
            // For example a password typed with letters that are not hex digits.
            if (cb != null) {
                cb.onFail("指令格式错误", -1, hexPayload);
            }
            return;
        }
        DeviceManager.sendMessage(gatewayMac, cmdType, data, cb);
    }
}
