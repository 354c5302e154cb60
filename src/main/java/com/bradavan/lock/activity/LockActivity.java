/*
 * Drives one lock reached through a gateway. It looks up the device record from the intent, sends
 * hex command strings through DeviceHelper, and updates the lock image, battery indicator and
 * loading dialog from replies pushed to onMessageReceive. Each request that expects a reply queues
 * a timeout message on the UI handler, and the matching reply removes it. If no reply comes,
 * onUIHandleMessage resends until a counter in LockSetting passes its limit. The battery query
 * starts in initData, a battery reply chains on to setting the lock clock, and a downward swipe on
 * the lock image sends the open command.
 */
package com.bradavan.lock.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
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
import com.bradavan.lock.utils.ByteUtils;
import com.bradavan.lock.utils.DateUtil;
import com.bradavan.lock.utils.DimenUtils;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.utils.SPUtils;
import com.bradavan.lock.widget.VoiceView;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Implements both push callback interfaces so DeviceManager can deliver lock messages and gateway
 * state notices to this instance while it is registered.
 */
public class LockActivity extends BaseActivity implements DTIDeviceMessageCallback, DTIDeviceStateCallback {
    /**
     * Intent extra key: initIntent reads the lock mac passed to queryDeviceByLockMac from it, and
     * the same key carries device.getLock_addr() to the screens opened from here.
     */
    public static final String DEVICE_LOCK = "device_lock";
    public static final String DEVICE_MAC = "device_mac";
    /**
     * What-codes for the UI handler: MSG_BATTERY carries a level in obj, and the other three are
     * timeouts that lead to a resend or a failure in onUIHandleMessage.
     */
    private static final int MSG_BATTERY = 100;
    private static final int MSG_OPEN_FAIL_TIME_OUT = 200;
    private static final int MSG_SET_LOCKTIME_OUT = 400;
    private static final int MSG_GETBATTERY_TIMEOUT = 300;
    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mCbleave)
    CheckBox mCbleave;
    @Bind(R.id.mIvDevice)
    ImageView mIvDevice;
    @Bind(R.id.mTvPsw)
    TextView mTvPsw;
    @Bind(R.id.mTvOpenHistroy)
    TextView mTvOpenHistroy;
    @Bind(R.id.mTvAlarmHistroy)
    TextView mTvAlarmHistroy;
    @Bind(R.id.mVoiceView)
    VoiceView mVoiceView;
    @Bind(R.id.mTvRight)
    TextView mTvRight;
    @Bind(R.id.imgBaterry)
    ImageView imgBaterry;
    @Bind(R.id.mTvBaterry)
    TextView mTvBaterry;
    @Bind(R.id.imgGes)
    ImageView imgGes;
    private Device device;
    private GifDrawable finalGifFromAssets;
    /**
     * Last lock state taken from a reply or an open result; starts as Locked.
     */
    private LockStatu lockStatu = LockStatu.Locked;
    /**
     * Y coordinates of the touch on mIvDevice: begin is fixed on ACTION_DOWN, current follows the
     * finger, and their difference decides whether the release counts as an open swipe.
     */
    private float begin = 0;
    private float current = 0;
    /**
     * One instance for the activity's lifetime, holding the retry counters and in-flight flags
     * shared by the send methods, the timeout handling and the reply parsing.
     */
    private LockSetting lockSetting = new LockSetting();
    /**
     * With TryCount 10, a battery query or clock setting is sent at counts 1 through 11 and then
     * stops; openTryCount 2 allows three open sends in all (see MSG_OPEN_FAIL_TIME_OUT).
     */
    private final int TryCount = 10;
    private final int openTryCount = 2;
    /**
     * Hex forms of the previous and the current incoming payload; onMessageReceive drops a payload
     * equal to the one before it.
     */
    String preCommand = "";
    String currentCommand = "";

    public enum LockStatu {
        Locked,
        UnLock
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole lifetime of the activity and removed in onDestroy, so replies
        // still arrive while a screen opened from here is in front.
        DeviceManager.registerDeviceMessageCallback(this);
        DeviceManager.registerDeviceStateCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceManager.unregisterDeviceMessageCallback(this);
        DeviceManager.unregisterDeviceStateCallback(this);
        // Pending timeouts are removed so no retry sends a command or touches views after the
        // activity is destroyed.
        getUIHandler().removeMessages(MSG_OPEN_FAIL_TIME_OUT);
        getUIHandler().removeMessages(MSG_BATTERY);
        getUIHandler().removeMessages(MSG_SET_LOCKTIME_OUT);
        getUIHandler().removeMessages(MSG_GETBATTERY_TIMEOUT);
        // The gif exists only if loadGif ran and decoded it; recycle frees the drawable's native
        // frame memory.
        if (finalGifFromAssets != null) {
            finalGifFromAssets.pause();
            finalGifFromAssets.recycle();
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // The gesture hint shows only on the first visit: the preference is set to true right
        // after either branch, so later openings go to the else branch.
        if (!SPUtils.getInstance().getLockImgGes()) {
            imgGes.setVisibility(View.VISIBLE);
            loadGif();
            //隐藏遮罩层
            imgGes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgGes.setVisibility(View.GONE);
                }
            });
        } else {
            imgGes.setVisibility(View.GONE);
        }
        SPUtils.getInstance().setLockImgGes(true);
    }

    public void loadGif() {
        try {
            //加载mipmap中的gif资源
            final GifDrawable gifFromAssets = new GifDrawable(getResources(), R.mipmap.gesn);
            gifFromAssets.setLoopCount(60000);
            // Kept in a field so onDestroy can pause and recycle it.
            finalGifFromAssets = gifFromAssets;
            gifFromAssets.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {

                }
            });
            imgGes.setBackground(gifFromAssets);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        mTvRight.setBackgroundResource(R.mipmap.nav_set);
        mTvRight.setVisibility(View.VISIBLE);

        // Starts the battery query; a battery reply leads on to setting the lock clock through
        // MSG_BATTERY.
        queryBaterryStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the user is warned each time the screen returns while the
        // gateway is offline.
        isGateWayOnline();
    }

    /**
     * Asks DeviceManager for the state of device's gateway mac, shows a toast when it is offline
     * and returns the result; the timeout branches use it to stop retrying.
     */
    private boolean isGateWayOnline() {
        boolean online = DeviceManager.getDevicesState(device.getMac()).isOnline();
        if (!online) {
            MyToast.show(mContext, "网关不在线");
        }
        return online;
    }

    private void queryBaterryStatus() {
        // Once a battery reply has set this flag the query is not sent again, and dropping the
        // pending timeout ends the retry chain.
        if (lockSetting.isGettingBatery()) {
            getUIHandler().removeMessages(MSG_GETBATTERY_TIMEOUT);
            return;
        } else {
            // Each send counts toward TryCount before the message goes out, so the first query
            // runs with the count at 1.
            lockSetting.getbatteryCountAdd();
            String msg_battery = "020016";
            sendMsg(msg_battery);
            // Removing first keeps one pending timeout at most, even when this runs from the
            // timeout handler itself.
            getUIHandler().removeMessages(MSG_GETBATTERY_TIMEOUT);
            getUIHandler().send(MSG_GETBATTERY_TIMEOUT, 6000);
        }
    }

    @Override
    protected void initEvents() {
        // Checking the box shows the locked image and unchecking shows the unlocked one; no
        // command is sent.
        mCbleave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                setCheck(isChecked);
            }
        });

        mIvDevice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        current = begin = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // current starts at the down position and follows each move, so on
                        // ACTION_UP it is the last move position, or the down position of a tap.
                        current = event.getY();
                        float distance_m = Math.abs(current - begin);
                        // Preview only: when the finger is more than DimenUtils.mm2px(mContext,
                        // 20) pixels below its starting point, the image changes to off1.
                        if (current > begin && distance_m > DimenUtils.mm2px(mContext, 20)) {
                            mIvDevice.setBackgroundResource(R.mipmap.off1);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        float distance = Math.abs(current - begin);
                        // Every release resets the image to off; a later open reply switches it to
                        // on.
                        mIvDevice.setBackgroundResource(R.mipmap.off);
                        // Only a downward drag past the threshold opens. For example, down at
                        // y=100 and up at y=400 with a threshold of 150 px gives a distance of 300
                        // and sends the open; a short or upward drag sends nothing.
                        if (current > begin && distance > DimenUtils.mm2px(mContext, 20)) {
                            setImgLoackStatus(false);
                            // Resetting the counter gives each new swipe its own full set of
                            // retries.
                            lockSetting.setSetLockOpenCount(0);
                            setLockStatus(true);
                        } else if (current <= begin && distance > DimenUtils.mm2px(mContext, 20)) {
                        }
                        break;

                }
                // Consuming ACTION_DOWN is what makes Android deliver the later MOVE and UP events
                // to this listener.
                return true;
            }
        });
    }

    /**
     * Hides the hint, then either warns that the gateway is offline or shows the loading dialog
     * and marks a lock command as in flight. While that flag is set, setLockTime sends nothing; an
     * open failure or a 0x97 status reply clears it.
     */
    private void setImgLoackStatus(boolean isLock) {
        imgGes.setVisibility(View.GONE);
        if (!DeviceManager.getDevicesState(device.getMac()).isOnline()) {
            MyToast.show(mContext, "网关不在线");
        } else {
            showLoadingDialog();
            lockSetting.setSendLockCommand(true);
        }
    }

    @Override
    protected void initIntent() {
        // When the extra is empty or no record matches, device stays null and the title is left as
        // laid out.
        String mac = getIntent().getStringExtra(LockActivity.DEVICE_LOCK);
        if (!TextUtils.isEmpty(mac)) {
            device = DBManager.getInstance().queryDeviceByLockMac(mac);
            if (device != null) {
                mTvTitle.setText(device.getLock_name());
            }
        }
    }

    private void setCheck(boolean checked) {
        if (checked) {
            mIvDevice.setBackgroundResource(R.mipmap.off);
        } else {
            mIvDevice.setBackgroundResource(R.mipmap.on);
        }
    }

    /**
     * Each navigation passes the lock address under DEVICE_LOCK so the next screen works on the
     * same lock; the selected state marks the last of the three tabs tapped.
     */
    @OnClick({R.id.mTvBack, R.id.mTvPsw, R.id.mTvOpenHistroy, R.id.mTvAlarmHistroy, R.id.imgSoundAdd, R.id.imgSoundDelete, R.id.mTvRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
            case R.id.mTvPsw:
                Bundle bundle = new Bundle();
                bundle.putString(LockActivity.DEVICE_LOCK, device.getLock_addr());
                ScreenSwitch.switchActivity(mContext, TemporaryPswActivity.class, bundle);
                mTvPsw.setSelected(true);
                mTvOpenHistroy.setSelected(false);
                mTvAlarmHistroy.setSelected(false);
                break;
            case R.id.mTvOpenHistroy:
                Bundle bundleHistory = new Bundle();
                bundleHistory.putString(LockActivity.DEVICE_LOCK, device.getLock_addr());
                ScreenSwitch.switchActivity(mContext, OpenHistoryActivity.class, bundleHistory);
                mTvPsw.setSelected(false);
                mTvOpenHistroy.setSelected(true);
                mTvAlarmHistroy.setSelected(false);
                break;
            case R.id.mTvAlarmHistroy:
                Bundle bundleAlert = new Bundle();
                bundleAlert.putString(LockActivity.DEVICE_LOCK, device.getLock_addr());//告警记录的时候区别是哪个设备的告警
                ScreenSwitch.switchActivity(mContext, AlarmHistoryActivity.class, bundleAlert);
                mTvPsw.setSelected(false);
                mTvOpenHistroy.setSelected(false);
                mTvAlarmHistroy.setSelected(true);
                break;
            case R.id.imgSoundAdd:
                // The volume buttons only change the VoiceView; no command goes to the lock here.
                mVoiceView.voiceIncrease();
                break;
            case R.id.imgSoundDelete:
                mVoiceView.voiceDecrease();
                break;
            case R.id.mTvRight:
                Bundle bundleSetting = new Bundle();
                bundleSetting.putString(LockActivity.DEVICE_LOCK, device.getLock_addr());
                ScreenSwitch.switchActivity(mContext, SettingActivity.class, bundleSetting);
                break;
        }
    }

    /**
     * Appends 00 (isOn) or 02 to the fixed prefix, sends it, and restarts MSG_OPEN_FAIL_TIME_OUT.
     * A reply with byte 6 of 0x98 removes that timeout; otherwise onUIHandleMessage resends.
     */
    private void setLockStatus(boolean isOn) {
        String statu;
        if (isOn) {
            statu = "00";
        } else {
            statu = "02";
        }

        String body = "030018" + statu;
        sendMsg(body);
        getUIHandler().removeMessages(MSG_OPEN_FAIL_TIME_OUT);
        getUIHandler().send(MSG_OPEN_FAIL_TIME_OUT, 6000);

        LogUtils.i("CommandTime", "send = " + System.currentTimeMillis());

    }

    /**
     * Requests the lock's state; the reply with byte 6 of 0x97 sets lockStatu and the image.
     */
    private void getLockStatus() {
        String body = "020017";
        sendMsg(body);
    }

    /**
     * Sends the current time to the lock unless an open is in flight or a time reply has already
     * arrived. Each attempt counts toward TryCount and restarts MSG_SET_LOCKTIME_OUT.
     */
    private void setLockTime() {
        // A pending open takes priority; returning here queues no new timeout, so this round of
        // clock retries ends until MSG_BATTERY calls again.
        if (lockSetting.isSendLockCommand()) {
            return;
        } else {
            if (lockSetting.isSettingLockTime()) {
                getUIHandler().removeMessages(MSG_SET_LOCKTIME_OUT);
                return;
            } else {
                // The body is the fixed prefix followed by the current time as formatted by
                // DateUtil.formatDatetimeyy.
                String body = "080014" + DateUtil.formatDatetimeyy(DateUtil.now());
                lockSetting.setLockTimeCountAdd();
                sendMsg(body);
                getUIHandler().removeMessages(MSG_SET_LOCKTIME_OUT);
                getUIHandler().send(MSG_SET_LOCKTIME_OUT, 6000);
            }
        }

    }

    /**
     * Every body is prefixed with the lock address and sent to the gateway mac with type 1001.
     * synchronized serialises sends from this instance. Success and failure callbacks do nothing,
     * so the timeouts are the only way a lost command is noticed.
     */
    private synchronized void sendMsg(String msgBody) {
        LogUtils.i("LockActSendMsg", "deviceMac = " + device.getMac() + "   " + device.getLock_addr() + msgBody);
        DeviceHelper.sendMessage(device.getMac(), "1001", device.getLock_addr() + msgBody, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
            }

            @Override
            public void onFail(Object o, int i, String s) {
            }
        });
    }

    @Override
    public void onUIHandleMessage(Message msg) {
        super.onUIHandleMessage(msg);
        switch (msg.what) {
            case MSG_OPEN_FAIL_TIME_OUT:
                // Worked example with openTryCount 2: the swipe sends at count 0. The first
                // timeout raises the count to 1 and resends, and the second raises it to 2 and
                // resends. The third finds 2 not below 2 and reports failure, so the command goes
                // out three times.
                if (lockSetting.getSetLockOpenCount() < openTryCount) {
                    lockSetting.lockOpenCountAdd();
                    setLockStatus(true);
                    return;
                } else {
                    // Clearing the flag lets setLockTime send again.
                    lockSetting.setSendLockCommand(false);
                    disMissLoadingDialog();
                    MyToast.show(mContext, getString(R.string.string_open_faile));
                    return;
                }
            case MSG_SET_LOCKTIME_OUT:
                // Stops quietly when the gateway is offline or more than TryCount attempts were
                // made; otherwise setLockTime decides whether to send once more.
                if (!isGateWayOnline() || lockSetting.getSetLockTimeCount() > TryCount) {
                    return;
                } else {
                    setLockTime();
                    return;
                }
            case MSG_BATTERY:
                // The level arrives boxed as an Integer from the 0x96 reply in onMessageReceive.
                int baterry = (int) msg.obj;
                mTvBaterry.setText(String.valueOf(baterry) + "%");
                setBaterryLevelStatus(baterry);
                // The clock is set only after a battery level has been shown.
                setLockTime();
                break;
            case MSG_GETBATTERY_TIMEOUT:
                // With TryCount 10 the query is resent while the count is 1 to 10, so the eleventh
                // send is the last.
                if (!isGateWayOnline() || lockSetting.getGetbatteryCount() > TryCount) {
                    return;
                } else {
                    queryBaterryStatus();
                    return;
                }
        }
    }

    /**
     * Maps a percentage to one of eleven icons: 10-point bands run from 90–99 (icon_battery_0)
     * down to 0–9 (icon_battery_9), and 100 has its own icon. Below 30 the text turns
     * color_delete; a value above 100 leaves icon and color unchanged.
     */
    private void setBaterryLevelStatus(int baterry) {
        if (baterry >= 90 && baterry < 100) {
            imgBaterry.setBackgroundResource(R.mipmap.icon_battery_0);
            mTvBaterry.setTextColor(getResources().getColor(R.color.conect_color));
        } else if (baterry >= 80 && baterry < 90) {
            imgBaterry.setBackgroundResource(R.mipmap.icon_battery_1);
            mTvBaterry.setTextColor(getResources().getColor(R.color.conect_color));
        } else if (baterry >= 70 && baterry < 80) {
            imgBaterry.setBackgroundResource(R.mipmap.icon_battery_2);
            mTvBaterry.setTextColor(getResources().getColor(R.color.conect_color));
        } else if (baterry >= 60 && baterry < 70) {
            imgBaterry.setBackgroundResource(R.mipmap.icon_battery_3);
            mTvBaterry.setTextColor(getResources().getColor(R.color.conect_color));
        } else if (baterry >= 50 && baterry < 60) {
            imgBaterry.setBackgroundResource(R.mipmap.icon_battery_4);
            mTvBaterry.setTextColor(getResources().getColor(R.color.conect_color));
        } else if (baterry >= 40 && baterry < 50) {
            imgBaterry.setBackgroundResource(R.mipmap.icon_battery_5);
            mTvBaterry.setTextColor(getResources().getColor(R.color.conect_color));
        } else if (baterry >= 30 && baterry < 40) {
            imgBaterry.setBackgroundResource(R.mipmap.icon_battery_6);
            mTvBaterry.setTextColor(getResources().getColor(R.color.conect_color));
        } else if (baterry >= 20 && baterry < 30) {
            imgBaterry.setBackgroundResource(R.mipmap.icon_battery_7);
            mTvBaterry.setTextColor(getResources().getColor(R.color.color_delete));
        } else if (baterry >= 10 && baterry < 20) {
            imgBaterry.setBackgroundResource(R.mipmap.icon_battery_8);
            mTvBaterry.setTextColor(getResources().getColor(R.color.color_delete));
        } else if (baterry >= 0 && baterry < 10) {
            imgBaterry.setBackgroundResource(R.mipmap.icon_battery_9);
            mTvBaterry.setTextColor(getResources().getColor(R.color.color_delete));
        } else if (baterry == 100) {
            imgBaterry.setBackgroundResource(R.mipmap.icon_battery_100);
            mTvBaterry.setTextColor(getResources().getColor(R.color.conect_color));
        }
    }

    /**
     * Ignores a payload equal to the previous one. For this lock's gateway and type 1801, it then
     * tests byte 6 against each known reply; the checks are separate ifs, so all of them are
     * evaluated for every payload.
     */
    @Override
    public void onMessageReceive(String mac, String cmdType, byte[] bytes) {

        currentCommand = ByteUtils.bytesToHexString(bytes);
        // Only an exact repeat of the immediately preceding payload is ignored; an empty hex
        // string never counts as a repeat.
        if (!TextUtils.isEmpty(preCommand)){
            if (!TextUtils.isEmpty(currentCommand)) {
                if (currentCommand.equals(preCommand)) {
                    return;
                }
            }
        }
        // Stored before the mac check, so a payload from another device also becomes the previous
        // one.
        preCommand = currentCommand;
        LogUtils.i("onMessageReceive", mac + "  " + cmdType + " " + ByteUtils.bytesToHexString(bytes));

        if (mac.equals(device.getMac())) {
            if (cmdType.equals("1801")) {
                // The length checks guard the reads of bytes 6 and 7. Masking with 0xff compares
                // the unsigned value, because Java bytes are signed and a raw byte could never
                // equal 0x98.
                if ((bytes.length > 6) && ((bytes[6] & 0xff) == 0x98)) {
                    LogUtils.i("CommandTime", "response = " + System.currentTimeMillis());
                    getUIHandler().removeMessages(MSG_OPEN_FAIL_TIME_OUT);//关闭定时任务
                    onHandleOpenEvent(bytes);//弹出对应状态
                }
                // 0x60 is below 0x80, so the signed byte matches without masking; this reply hides
                // the dialog and shows the unlocked image.
                if ((bytes.length > 6) && (bytes[6] == 0x60)) {
                    System.out.println("bytes.length = " + bytes.length);
                    disMissLoadingDialog();
                    lockStatu = LockStatu.UnLock;
                    mIvDevice.setBackgroundResource(R.mipmap.on);
                }
                if ((bytes.length > 7) && ((bytes[6] & 0xff) == 0x97)) {//获取锁开关状态
                    lockSetting.setSendLockCommand(false);//是否有指令在发送的标识
                    byte statu = bytes[7];
                    // Adding 0x100 forces nine binary digits and substring(1) keeps the low eight,
                    // so index 0 is always the top bit. For example, 0x05 gives 100000101 and then
                    // 00000101, read as unlocked; 0x85 gives 10000101, read as locked.
                    String statuBinary = Integer.toBinaryString(((statu & 0xff) + 0x100)).substring(1);
                    disMissLoadingDialog();
                    if (statuBinary.charAt(0) == '1') {//最高位为1时表示关锁
                        lockStatu = LockStatu.Locked;
                        mIvDevice.setBackgroundResource(R.mipmap.off);
                    } else {
                        lockStatu = LockStatu.UnLock;
                        mIvDevice.setBackgroundResource(R.mipmap.on);
                    }
                }
                if ((bytes.length > 7) && ((bytes[6] & 0xff) == 0x96)) {
                    // Marking the battery as received makes queryBaterryStatus send nothing
                    // further.
                    lockSetting.setGettingBatery(true);
                    getUIHandler().removeMessages(MSG_GETBATTERY_TIMEOUT);
                    // Zero leaves the display unchanged; any other value is posted as its unsigned
                    // level, so 0x4B shows as 75%.
                    byte baterry = bytes[7];
                    if (baterry == 0x00) {
                    } else if (baterry == 0x01) {
                        getUIHandler().send(MSG_BATTERY, new Integer(1));
                    } else {
                        getUIHandler().send(MSG_BATTERY, new Integer(baterry & 0xff));
                    }
                }
                // This reply shape marks the lock closed, and the image change is posted with
                // runOnUiThread.
                if ((bytes.length > 7) && (bytes[6] & 0xff) == 0x61 && bytes[7] == 8) {
                    disMissLoadingDialog();
                    lockStatu = LockStatu.Locked;
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mIvDevice.setBackgroundResource(R.mipmap.off);
                        }
                    });
                }
                //设置时间
                if ((bytes.length > 7) && (bytes[6] & 0xff) == 0x94) {
                    // Once a time reply arrives, setLockTime sends nothing more and its pending
                    // timeout is removed.
                    lockSetting.setSettingLockTime(true);
                    getUIHandler().removeMessages(MSG_SET_LOCKTIME_OUT);
                    if (bytes[7] == 0x00) {
                        getUIHandler().removeMessages(MSG_SET_LOCKTIME_OUT);
                    }
                }
            } else if (cmdType.equals("1805")) {
            }
        }
    }

    /**
     * Reads byte 7 of the 0x98 reply: 0x00 shows the unlocked image, 0x01 shows the failure toast,
     * and any other value only hides the dialog.
     */
    private void onHandleOpenEvent(byte[] bytes) {
        disMissLoadingDialog();
        if (bytes[7] == 0x00) {
            lockStatu = LockStatu.UnLock;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIvDevice.setBackgroundResource(R.mipmap.on);
                }
            });
        } else if (bytes[7] == 0x01) {
            lockStatu = LockStatu.Locked;
            MyToast.show(mContext, getString(R.string.string_open_faile));
        }
    }

    @Override
    public void onDeviceOnlineNotice(DTDeviceState dtDeviceState) {
        if (dtDeviceState.isOnline()) {
        }
    }

    @Override
    public void onDeviceOfflineNotice(DTDeviceState dtDeviceState) {
    }

    /**
     * Counters and flags for the retry logic. Within this activity, isSettingLockTime and
     * isGettingBatery are only ever set to true, so after the first matching reply those requests
     * stop; isSendLockCommand is set and cleared around an open.
     */
    public class LockSetting {
        private int setLockTimeCount;
        private int setLockOpenCount;
        private int getbatteryCount;
        private boolean isSettingLockTime = false;
        private boolean isGettingBatery = false;
        private boolean isSendLockCommand = false;

        public int getGetbatteryCount() {
            return getbatteryCount;
        }

        public void getbatteryCountAdd() {
            getbatteryCount++;
        }

        public int getSetLockTimeCount() {
            return setLockTimeCount;
        }

        public void setLockTimeCountAdd() {
            setLockTimeCount++;
        }

        public boolean isSettingLockTime() {
            return isSettingLockTime;
        }

        public void setSettingLockTime(boolean settingLockTime) {
            isSettingLockTime = settingLockTime;
        }

        public boolean isGettingBatery() {
            return isGettingBatery;
        }

        public void setGettingBatery(boolean gettingBatery) {
            isGettingBatery = gettingBatery;
        }

        public boolean isSendLockCommand() {
            return isSendLockCommand;
        }

        public void setSendLockCommand(boolean sendLockCommand) {
            isSendLockCommand = sendLockCommand;
        }

        /**
         * Post-increment: returns the count before raising it, and the caller shown here ignores
         * the result.
         */
        public int lockOpenCountAdd() {
            return setLockOpenCount++;
        }


        public int getSetLockOpenCount() {
            return setLockOpenCount;
        }

        public void setSetLockOpenCount(int setLockOpenCount) {
            this.setLockOpenCount = setLockOpenCount;
        }
    }
}
