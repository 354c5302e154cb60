/*
 * Routes messages inside the process by a string key. Receivers register under a function name,
 * and post hands one Msg to each receiver in that key's list, one after another on the calling
 * thread and in registration order. The only shared state is a map from key to receiver list,
 * created per instance; getInstance hands out one lazily created shared instance using
 * double-checked locking.
 */
package com.bradavan.lock.msg;

import com.bradavan.lock.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MessageManager {
    private Map<String, List<MessgeReciever>> messgeRecieverMap;
    private static MessageManager messageManager;
    private Executor executor = Executors.newCachedThreadPool();

    public MessageManager() {
        messgeRecieverMap = new HashMap<>();
    }

    public static MessageManager getInstance() {
        if (messageManager == null) {
            synchronized (MessageManager.class) {
                if (messageManager == null) {
                    messageManager = new MessageManager();
                }
            }
        }
        return messageManager;
    }

    /**
     * Duplicates are not filtered, so registering the same receiver twice under one key makes post
     * call it twice.
     */
    public void registerMessageReciever(String function, MessgeReciever messgeReciever) {
        if (messgeRecieverMap.containsKey(function)) {
            List<MessgeReciever> messgeRecievers = messgeRecieverMap.get(function);
            messgeRecievers.add(messgeReciever);
            LogUtils.i("recieverdata", function + "     " + messgeRecievers.size());
        } else {
            List<MessgeReciever> messgeRecievers = new ArrayList<>();
            messgeRecievers.add(messgeReciever);
            messgeRecieverMap.put(function, messgeRecievers);
        }
    }

    /**
     * Removes only the first matching entry, so a receiver registered twice needs two calls;
     * unknown keys and unknown receivers are ignored.
     */
    public void unRegisterMessageReciever(String function, MessgeReciever messgeReciever) {
        if (messgeRecieverMap.containsKey(function)) {
            List<MessgeReciever> messgeRecievers = messgeRecieverMap.get(function);
            if (messgeRecievers.contains(messgeReciever)) {
                messgeRecievers.remove(messgeReciever);
            }
        }
    }

    /**
     * Returns quietly when the key has no list, and a slow receiver delays every receiver after
     * it, since delivery is synchronous.
     */
    public void post(String function, Msg msg) {
        List<MessgeReciever> messgeReciever = messgeRecieverMap.get(function);
        if (messgeReciever != null) {
            for (MessgeReciever reciever : messgeReciever) {
                LogUtils.i("recieverdata", "post    " + function);
                reciever.onMessageRecived(msg);
            }
        }
    }

    public interface MessageFuction {
        String PerSonInfo = "personInfo";
        String DeviceChangeInfo = "deviceChange";
        String LanDeviceChangeInfo = "LanDeviceChangeinfo";
    }
}
