/*
 * Shows a lock's temporary password and its remaining lifetime, reusing a live one from the server
 * or generating a new one. initIntent finds the device and initData fetches the temp-user list; a
 * valid first entry is shown and counted down, otherwise sendGenerateTempPswCommand builds a lock
 * command with a random six-digit password and posts it via editTempUser. The lock's reply reaches
 * onMessageReceive: success refetches, shows and stores the entry, while a failure reply or
 * MSG_REGIST_TIME_OUT ends the attempt. APPTimer ticks return as MSG_TIME, and
 * isGenerateTempPassword and isSuccess decide which replies and ticks are acted on.
 */
package com.bradavan.lock.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.lock.R;
import com.bradavan.lock.app.DeviceHelper;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.db.DBManager;
import com.bradavan.lock.db.Device;
import com.bradavan.lock.db.DeviceTemp;
import com.bradavan.lock.http.RetrofitManager;
import com.bradavan.lock.http.ReuestHelper;
import com.bradavan.lock.http.httpbean.DeviceTempUserBean;
import com.bradavan.lock.http.httpbean.ResponseData;
import com.bradavan.lock.utils.APPTimer;
import com.bradavan.lock.utils.AppSubsciber;
import com.bradavan.lock.utils.ByteUtils;
import com.bradavan.lock.utils.DateUtil;
import com.bradavan.lock.utils.HttpStateCheckUtils;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.utils.RxSchedulers;
import com.bradavan.lock.utils.SortMap;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

public class TemporaryPswActivity extends BaseActivity implements DTIDeviceMessageCallback, DTIDeviceStateCallback, APPTimer.ResultListener {

    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mTvPsw)
    TextView mTvPsw;
    @Bind(R.id.mTvRemainTimeText)
    TextView mTvRemainTimeText;
    /**
     * Lock record looked up from the "device_lock" extra. It stays null when the extra is empty or
     * unknown, which makes checkGawy return false and skips all loading.
     */
    Device device;

    /**
     * Countdown timer configured in initView. Its ticks reach the screen only while isSuccess is
     * true.
     */
    APPTimer appTimer;
    public static final int MSG_TIME = 100;
    public final static int MSG_REGIST_TIME_OUT = 300;
    private String delTmpUserId;
    /**
     * Lifetime of a newly generated password in milliseconds: 600000 ms is 600 s, so the lock gets
     * an end time ten minutes after the command is built.
     */
    long timeDistance = 600000;
    /**
     * Receives the end time when a command is built, then the lock address and password once
     * registration is confirmed, and is then inserted into the database.
     */
    DeviceTemp deviceTemp = new DeviceTemp();
    /**
     * Last six-digit password drawn by getHexPsw, sent to the server alongside the command.
     */
    private String randomPsw = "";
    /**
     * Set only once a valid password is on screen. While it is false, MSG_TIME ticks are dropped,
     * so the timer started in getLockTempTime shows nothing until registration is confirmed.
     */
    private boolean isSuccess = false;
    private List<DeviceTempUserBean> deviceTempUserBeen = new ArrayList<>();
    private TempPaswSetting tempPaswSetting = new TempPaswSetting();
    /**
     * Retry limit compared with TempPaswSetting's generate count; at 0, a single send already
     * exceeds it.
     */
    private final int TryCounts = 0;
    /**
     * True while a generation is in progress; lock replies to the generate command are ignored
     * unless it is set.
     */
    private boolean isGenerateTempPassword = false;
    /**
     * Hex of the last lock payload handled, used by onMessageReceive to drop an immediate repeat
     * of the same payload.
     */
    String preCommand = "", currentCommand = "";

    /**
     * Holds attempt counters and flags for this screen. generateCount is bumped each time the
     * delayed send runs and is read by the timeout and failure handlers.
     */
    public class TempPaswSetting {
        private int deleteCount;
        private int generateCount;
        private boolean isDeleteSucces;
        private boolean isGenerateSucces;

        public int getDeleteCount() {
            return deleteCount;
        }

        public void deleteCountAdd() {
            this.deleteCount = deleteCount + 1;
        }

        public int getGenerateCount() {
            return generateCount;
        }

        public void generateCountAdd() {
            this.generateCount = generateCount + 1;
        }

        public boolean isDeleteSucces() {
            return isDeleteSucces;
        }

        public void setDeleteSucces(boolean deleteSucces) {
            isDeleteSucces = deleteSucces;
        }

        public boolean isGenerateSucces() {
            return isGenerateSucces;
        }

        public void setGenerateSucces(boolean generateSucces) {
            isGenerateSucces = generateSucces;
        }
    }

    @Override
    public void onUIHandleMessage(Message msg) {
        super.onUIHandleMessage(msg);

        switch (msg.what) {
            // Ticks carry the timer's seconds as an Integer in msg.obj. When a DOWN timer reaches
            // 0, the password counts as expired: its stored copy for this lock address is deleted
            // and isSuccess is cleared, so later ticks are ignored.
            case MSG_TIME:
                if (isSuccess) {
                    disMissLoadingDialog();
                    int time = (int) msg.obj;
                    if (appTimer.getType() == APPTimer.Type.DOWN) {
                        mTvRemainTimeText.setText(DateUtil.getFormatTime(time));
                        if (time == 0) {
                            isSuccess = false;
                            DBManager.getInstance().deleteAllUserDeviceTemp(device.getLock_addr());
                            MyToast.show(mContext, "密码已失效");
                        }
                    } else if (appTimer.getType() == APPTimer.Type.UP) {
                        mTvRemainTimeText.setText(DateUtil.getFormatTime(time));
                    }
                }
                break;

            // Fires when no result arrived in time; with the gateway offline it just ends the
            // wait, since checkGawy already showed a toast. sendGenerateTempPswCommand bumps the
            // count before queuing this message, so a timeout after a send sees a count of at
            // least 1. That is above TryCounts 0 and ends in the failure toast; the resend below
            // runs only while the count is still 0.
            case MSG_REGIST_TIME_OUT:
                if (checkGawy()) {
                    if (tempPaswSetting.getGenerateCount() > TryCounts) {
                        disMissLoadingDialog();
                        isGenerateTempPassword = false;
                        MyToast.show(mContext, "生成失败");
                        return;
                    }
                    LogUtils.i("temporaryBody","editTempUser timeout: ");
                    sendGenerateTempPswCommand();
                } else {
                    disMissLoadingDialog();
                }
                break;
        }
    }

    /**
     * Asks the server for this lock's temp-user list (type 1) and either shows the first entry or
     * starts generation. Example: expire "1000600" with now at 1000000 s gives timeDelta 600, so
     * 600 s are counted down. A timeDelta of 0 or less, an empty list or null data all lead to
     * generation. Long.valueOf throws on a non-numeric expire.
     */
    private void getTempUserList() {

        // The dialog stays up through generation. It is dismissed by the first tick after success,
        // by a result, by a failure or by the timeout.
        showLoadingDialog();
        Map<String, Object> params = new SortMap();
        params.put("device_mac", device.getMac());
        params.put("lock_addr", device.getLock_addr());
        params.put("type", "1");
        ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);
        RetrofitManager.getDefault().getDeviceTempList(params).compose(RxSchedulers.<ResponseData<List<DeviceTempUserBean>>>io_main()).subscribe(new AppSubsciber<ResponseData<List<DeviceTempUserBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<DeviceTempUserBean>> listResponseData) {
                if (HttpStateCheckUtils.isSuccess(listResponseData)) {
                    List<DeviceTempUserBean> deviceTempUserBeanList = listResponseData.getData();
                    if (deviceTempUserBeanList != null) {
                        // The cached list is replaced wholesale rather than merged.
                        deviceTempUserBeen.clear();
                        deviceTempUserBeen.addAll(deviceTempUserBeanList);
                        if (deviceTempUserBeanList.size() > 0) {
                            DeviceTempUserBean deviceTempUserBean = deviceTempUserBeanList.get(0);
                            String expire = deviceTempUserBean.getExpire();
                            long nowTime = System.currentTimeMillis() / 1000;
                            long timeDelta = Long.valueOf(expire) - nowTime;
                            if (timeDelta > 0) {
                                isSuccess = true;
                                isGenerateTempPassword = false;
                                mTvPsw.setText(deviceTempUserBean.getPassword());
                                // Remaining seconds come from the server's expire time, so the
                                // countdown follows that entry rather than the fixed ten minutes.
                                appTimer.setSeconds((int) timeDelta);
                                appTimer.startTask(false);
                                return;
                            } else {
                                // An expired entry shows "--" while a new password is generated.
                                mTvPsw.setText("--");
                                isGenerateTempPassword = true;
                                sendGenerateTempPswCommand();
                                return;
                            }
                        }
                    }
                    isGenerateTempPassword = true;
                    sendGenerateTempPswCommand();
                } else {
                    disMissLoadingDialog();
                    MyToast.show(mContext, listResponseData.getErrmsg());
                }
            }

            @Override
            public void onFaile(String msg) {
                disMissLoadingDialog();
                MyToast.show(mContext, msg);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume only for its offline toast; the return value is not used.
        checkGawy();
    }

    /**
     * False with no stored lock; shows a toast as a side effect when the gateway is offline.
     */
    private boolean checkGawy() {
        if (device == null) {
            return false;
        }
        boolean online = DeviceManager.getDevicesState(device.getMac()).isOnline();
        if (!online) {
            MyToast.show(mContext, "网关不在线");
        }
        return online;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so lock replies reach onMessageReceive for the
        // activity's whole life.
        DeviceManager.registerDeviceMessageCallback(this);
        DeviceManager.registerDeviceStateCallback(this);
    }

    @Override
    protected void initView() {
        mTvTitle.setText(R.string.lishi_psw);
        // A DOWN timer counts toward zero, which the MSG_TIME handler treats as expiry.
        appTimer = new APPTimer();
        appTimer.setType(APPTimer.Type.DOWN);
        appTimer.setResultListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceManager.unregisterDeviceMessageCallback(this);
        DeviceManager.unregisterDeviceStateCallback(this);
        appTimer.stop();
        getUIHandler().removeMessages(MSG_REGIST_TIME_OUT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_temporary_psw_layout;
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initIntent() {
        // The extra holds the lock's mac used for the database lookup. The title becomes the
        // device name only when a record is found.
        String mac = getIntent().getStringExtra("device_lock");
        if (!TextUtils.isEmpty(mac)) {
            device = DBManager.getInstance().queryDeviceByLockMac(mac);
            if (device != null) {
                mTvTitle.setText(device.getName());
            }
        }

    }

    @Override
    protected void initData() {
        // Without a device record and an online gateway, nothing is loaded and the password area
        // stays empty.
        if (checkGawy()) {
            getTempUserList();
        }
    }

    @OnClick(R.id.mTvBack)
    public void onViewClicked() {
        ScreenSwitch.finish(mContext);
    }

    /**
     * Waits 3 s, then builds the command and hands it to editTempUser. Statement order matters
     * here. Building body calls getMsgBody, which sets randomPsw and deviceTemp's end time, so the
     * password and expire passed on are the fresh ones. The count is also bumped before the
     * timeout is queued, so the timeout handler sees this attempt.
     */
    private void sendGenerateTempPswCommand() {
        getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skips the send if the activity finished during the delay.
                    if (isFinishing()) {
                        return;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // The full command is the lock address followed by getMsgBody's fixed prefix,
                // password field and time section.
                final String body = device.getLock_addr() + getMsgBody();
                tempPaswSetting.generateCountAdd();
                getUIHandler().removeMessages(MSG_REGIST_TIME_OUT);
                getUIHandler().send(MSG_REGIST_TIME_OUT, 1000 * 6);
                // expire is the end time in whole seconds; for example, an end time of 1000600000
                // ms becomes "1000600".
                editTempUser(body,randomPsw,deviceTemp.getEndtime() / 1000 + "");
            }
        }, 3000);

    }

    /**
     * Sends body to this device's gateway with command type "1001". Both outcome callbacks are
     * empty, so results are not reported.
     */
    private void sendMsg(String body) {
        LogUtils.i("sendMessageTemp", "sendMessage");
        DeviceHelper.sendMessage(device.getMac(), "1001", body, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
            }

            @Override
            public void onFail(Object o, int i, String s) {
            }
        });
    }

    /**
     * Concatenates a fixed prefix, the 12-character password field from getHexPsw and the time
     * section from getLockTempTime. The password is redrawn on every call.
     */
    private String getMsgBody() {
        String body = "17001903" + "0001";
        String psw = getHexPsw();
        String timeHex = getLockTempTime();
        body = body + psw + timeHex;
        return body;
    }

    /**
     * Besides building the string, this sets deviceTemp's end time to now plus timeDistance and
     * restarts the countdown at 600 s before the lock confirms anything. It returns a fixed marker
     * followed by the current and end datetimes as formatted by DateUtil.
     */
    private String getLockTempTime() {
        deviceTemp.setEndtime(System.currentTimeMillis() + timeDistance);
        appTimer.setSeconds((int) (timeDistance / 1000));
        appTimer.startTask(false);
        return "F100" + DateUtil.currentDatetimeNos() + DateUtil.getTimeDateNos(deviceTemp.getEndtime());
    }

    /**
     * Draws six decimal digits from SecureRandom, keeps them in randomPsw and pads them with
     * "FFFFFF" to 12 characters; for example, "482913" becomes "482913FFFFFF".
     */
    private String getHexPsw() {
        StringBuilder stringBuilder = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            stringBuilder.append(String.valueOf(random.nextInt(10)));
        }
        randomPsw = stringBuilder.toString();
        return randomPsw + "FFFFFF";
    }

    @Override
    public void onMessageReceive(String mac, String cmdType, byte[] bytes) {
        // A payload whose hex equals the previous one is ignored, so a repeated identical reply
        // does not trigger anything twice. An empty payload is never treated as a repeat.
        currentCommand = ByteUtils.bytesToHexString(bytes);
        if (!TextUtils.isEmpty(preCommand) && !TextUtils.isEmpty(currentCommand) && currentCommand.equals(preCommand)) {
            return;
        }
        preCommand = currentCommand;
        LogUtils.i("temporaryBody", "s=" + mac + "    s1=" + cmdType + "   data=" + ByteUtils.bytesToHexString(bytes));
        // Only type "1801" replies are acted on. Each length check guards the highest index it
        // reads: 8 bytes for index 7 and 12 bytes for index 11.
        if (cmdType.equals("1801")) {
            if (bytes.length >= 8) {
                // Masking with 0xff is needed because Java bytes are signed. 0x99 is 153, which a
                // raw byte holds as -103, so an unmasked compare would never match.
                if ((bytes[6] & 0xff) == 0x99) {
                    tempPaswSetting.setGenerateSucces(true);
                    if (bytes[7] != 0 && isGenerateTempPassword) {
                        MyToast.show(mContext, "请先注册管理员");
                    }
                }
            }
            // In this kind of reply, bytes 7 and 8 select the branch and byte 11 carries the
            // result, with 0x00 meaning success.
            if (bytes.length >= 12 && (bytes[6] & 0xff) == 0x5F) {
                if (bytes[7] == 0x03 && bytes[8] == 0x03) {
                    //生成临时密码
                    if (isGenerateTempPassword) {
                        //生成成功的回复
                        if (bytes[11] == 0x00) {
                            registTempPswSuccess(bytes);
                        } else {
                            registTempPswFail(bytes);
                        }

                    }
                } else if (bytes[7] == 0x04 && bytes[8] == 0x03) {
                    // This reply only extends the wait: the timeout is queued again, giving
                    // generation another full interval.
                    if (isGenerateTempPassword) {
                        getUIHandler().removeMessages(MSG_REGIST_TIME_OUT);
                        getUIHandler().send(MSG_REGIST_TIME_OUT, 1000 * 6);
                    }
                }
            }
        }
    }

    /**
     * Posts the lock command, password and expire seconds to the server for this lock. Success
     * only logs, so the dialog stays up until the lock's reply or the timeout ends the attempt.
     * Failure ends it at once: it cancels the timeout and clears isGenerateTempPassword so that
     * late lock replies are ignored.
     */
    private void editTempUser(String msg,final String password,String expire) {
        showLoadingDialog();
        LogUtils.i("temporaryBody","editTempUser start");
        Map<String,Object> params = new SortMap();
        params.put("device_mac",device.getMac());
        params.put("lock_addr",device.getLock_addr());
        params.put("msg", msg);
        params.put("password", password);
        params.put("expire", expire);
        ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);
        RetrofitManager.getDefault().editTmpUser(params).compose(RxSchedulers.<ResponseData>io_main()).subscribe(new AppSubsciber<ResponseData>() {
            @Override
            public void onSuccess(ResponseData responseData) {
                System.out.println("editTempUser: "+responseData.getErrmsg());
                LogUtils.i("temporaryBody","editTempUser ok");
            }

            @Override
            public void onFaile(String msg) {
                disMissLoadingDialog();
                getUIHandler().removeMessages(MSG_REGIST_TIME_OUT);
                isGenerateTempPassword = false;
                MyToast.show(TemporaryPswActivity.this,msg);
                System.out.println("editTempUser: "+msg);

            }
        });

    }

    /**
     * 注册临时密码成功后，获取服务器列表展示到界面
     */
    private void registTempPswSuccess(byte[] bytes) {
        // The 2 s delay comes before the refetch. Only an unexpired first entry completes
        // registration, so an empty or expired list leaves the dialog and the pending timeout in
        // place.
        getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new SortMap();
                params.put("device_mac", device.getMac());
                params.put("lock_addr", device.getLock_addr());
                params.put("type", "1");
                ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);
                RetrofitManager.getDefault().getDeviceTempList(params).compose(RxSchedulers.<ResponseData<List<DeviceTempUserBean>>>io_main()).subscribe(new AppSubsciber<ResponseData<List<DeviceTempUserBean>>>() {
                    @Override
                    public void onSuccess(ResponseData<List<DeviceTempUserBean>> listResponseData) {
                        if (HttpStateCheckUtils.isSuccess(listResponseData)) {
                            List<DeviceTempUserBean> deviceTempUserBeanList = listResponseData.getData();
                            if (deviceTempUserBeanList != null) {
                                deviceTempUserBeen.clear();
                                deviceTempUserBeen.addAll(deviceTempUserBeanList);
                                if (deviceTempUserBeanList.size() > 0) {
                                    DeviceTempUserBean deviceTempUserBean = deviceTempUserBeanList.get(0);
                                    String expire = deviceTempUserBean.getExpire();
                                    long nowTime = System.currentTimeMillis() / 1000;
                                    long timeDelta = Long.valueOf(expire) - nowTime;
                                    if (timeDelta > 0) {
                                        isGenerateTempPassword = false;
                                        disMissLoadingDialog();
                                        // Cancelling the timeout here stops MSG_REGIST_TIME_OUT
                                        // from reporting failure after this success.
                                        getUIHandler().removeMessages(MSG_REGIST_TIME_OUT);
                                        MyToast.show(mContext, "注册成功");
                                        isSuccess = true;
                                        deviceTemp.setMac(device.getLock_addr());
                                        deviceTemp.setPsw(deviceTempUserBean.getPassword());
                                        mTvPsw.setText(deviceTempUserBean.getPassword());
                                        appTimer.setSeconds((int) timeDelta);
                                        appTimer.startTask(false);
                                        // The stored record pairs the server's password with the
                                        // end time set in getLockTempTime, not the server's
                                        // expire.
                                        DBManager.getInstance().insertDeviceTemp(deviceTemp, false);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFaile(String msg) {
                        disMissLoadingDialog();
                        MyToast.show(mContext, msg);
                    }
                });
            }
        },2000);
    }

    /**
     * Ends the attempt unless the result byte is 0x05 and the count is still under TryCounts. With
     * TryCounts at 0 and a non-negative count, the second test always holds, so every failure
     * reply ends the attempt.
     */
    private void registTempPswFail(byte[] bytes) {
        if (bytes[11] != 0x05 || tempPaswSetting.getGenerateCount() >= TryCounts) {
            isGenerateTempPassword = false;
            getUIHandler().removeMessages(MSG_REGIST_TIME_OUT);
            disMissLoadingDialog();
            MyToast.show(mContext, "注册失败");
        }
    }


    @Override
    public void onDeviceOnlineNotice(DTDeviceState dtDeviceState) {
    }

    @Override
    public void onDeviceOfflineNotice(DTDeviceState dtDeviceState) {
    }

    @Override
    public void currentSeconds(int seconds) {
        // Ticks go through the UI handler as MSG_TIME, so onUIHandleMessage does the view update.
        getUIHandler().send(MSG_TIME, new Integer(seconds));
    }

    @Override
    public void stop() {

    }
}
