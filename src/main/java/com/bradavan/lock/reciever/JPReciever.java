/*
 * Handles push broadcasts from the JPush SDK. Every incoming intent first has all its extras and
 * its action logged, then a chain of action checks picks a branch, and each branch only writes to
 * the log. registerToServer is a separate path: it reads the push registration ID and, when that
 * ID is not empty, sends it with further parameters through RetrofitManager's registerPush, then
 * logs the reply or the failure text.
 */
package com.bradavan.lock.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bradavan.lock.http.RetrofitManager;
import com.bradavan.lock.http.ReuestHelper;
import com.bradavan.lock.http.httpbean.ResponseData;
import com.bradavan.lock.utils.AppSubsciber;
import com.bradavan.lock.utils.HttpStateCheckUtils;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.utils.RxSchedulers;
import com.bradavan.lock.utils.SortMap;

import java.util.Map;

public class JPReciever extends BroadcastReceiver {
    private static final String TAG = "PushReceiverPitt";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.i(TAG, printBundle(bundle));
        Log.i(TAG, "onReceive - " + intent.getAction());
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.i(TAG, "[MyReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.i(TAG, "收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.i(TAG, "收到了通知");
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.i(TAG, "用户点击打开了通知");
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
        } else {
            // Connection-change intents are caught by the empty branch above, so they never reach
            // this log line.
            Log.i(TAG, "Unhandled intent - " + intent.getAction());
        }
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Notification ID and connection state are read with their own typed getters because
            // Bundle.getString returns null for values that are not Strings; every other key is
            // read as text.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void registerToServer(Context context) {
        String registId = JPushInterface.getRegistrationID(context);
        LogUtils.i(TAG, "registId = " + registId);
        // With a null or empty registration ID, no request is built.
        if (!TextUtils.isEmpty(registId)) {
            Map<String, Object> params = new SortMap<>();
            params.put("device_token", registId);
            // The map goes to addUidToken and then to addCommonParams on the value that call
            // returns, so both can add entries beside device_token before the request is made.
            ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);
            RetrofitManager.getDefault().registerPush(params)
                    .compose(RxSchedulers.io_main())
                    .subscribe(new AppSubsciber<ResponseData>() {
                        @Override
                        public void onSuccess(ResponseData responseData) {
                            LogUtils.i(TAG, responseData.toString());
                            // The reply is logged once in every case, and a second time only when
                            // its errcode passes HttpStateCheckUtils.isSuccess.
                            if (HttpStateCheckUtils.isSuccess(responseData.getErrcode())) {
                                LogUtils.i(TAG, responseData.toString());
                            }
                        }

                        @Override
                        public void onFaile(String msg) {
                            // The failure text here is the one AppSubsciber.onError picks: the
                            // no-network text, the server message or a generic one.
                            LogUtils.i("JpushRegist", msg);
                        }

                    });
        }

    }
}
