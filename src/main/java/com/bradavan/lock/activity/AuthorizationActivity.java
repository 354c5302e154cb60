/*
 * Lets the user grant emergency unlock permission on a lock by fingerprint, card or temporary
 * password, sent through its gateway. A click opens a confirm dialog. Confirming builds a hex
 * command from the lock address and a suffix for that kind, arms a timeout message, sets that
 * kind's pending flag and passes the command to sendMessage. The outcome arrives as a matching
 * reply in onMessageReceive or as the timeout in onUIHandleMessage, and both end in
 * authorizationResult, which clears all flags and timeouts, hides the loading dialog and shows a
 * toast. Every step reads the device row looked up in initIntent.
 */
package com.bradavan.lock.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.lock.R;
import com.bradavan.lock.app.DeviceHelper;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.db.DBManager;
import com.bradavan.lock.db.Device;
import com.bradavan.lock.utils.ByteUtils;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.widget.CustomDialog;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

/**
 * @describe 添加应急权限
 */
public class AuthorizationActivity extends BaseActivity implements DTIDeviceMessageCallback{
    /**
     * Each request kind has its own what code for its timeout message; onDestroy and
     * authorizationResult remove all three.
     */
    public static final int MSG_FP_TIME_OUT = 1000;
    public static final int MSG_PSW_TIME_OUT = 1001;
    public static final int MSG_CARD_TIME_OUT = 1002;
    /**
     * Pending-request flags are set just before a command is sent and read by onMessageReceive to
     * choose which reply to accept. authorizationResult or an offline send resets all of them
     * together.
     */
    private boolean isFp = false;
    private boolean isPsw = false;
    private boolean isCard = false;

    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    /**
     * Lock row for the "device_lock" extra. It stays null if the extra is empty or no row matches.
     * The confirm handlers and sendMessage read its address and mac, so they rely on this lookup
     * having found a row.
     */
    Device device;
    /**
     * Holds the dialog on screen now. Each show method replaces it, and the button handlers
     * dismiss whatever dialog this field points to at click time.
     */
    CustomDialog customDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_authorization;
    }

    @Override
    protected void initView() {
        mTvTitle.setText(R.string.string_setting_authorization);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so gateway replies reach onMessageReceive
        // only while this screen exists.
        DeviceManager.registerDeviceMessageCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceManager.unregisterDeviceMessageCallback(this);
        // Drops any armed timeout, so a failure toast cannot fire after the screen is destroyed.
        getUIHandler().removeMessages(MSG_FP_TIME_OUT);
        getUIHandler().removeMessages(MSG_PSW_TIME_OUT);
        getUIHandler().removeMessages(MSG_CARD_TIME_OUT);
    }

    @Override
    protected void initIntent() {
        String lock_mac = getIntent().getStringExtra("device_lock");
        if (!TextUtils.isEmpty(lock_mac)){
            device = DBManager.getInstance().queryDeviceByLockMac(lock_mac);
            if(device!=null){
                mTvTitle.setText(device.getName());
            }
        }
    }

    @OnClick({R.id.mTvBack,R.id.mLieaFingerprint,R.id.mLieaPassword,R.id.mLineaCar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
            case R.id.mLieaPassword:
                showPasswordDialog();
                break;
            case R.id.mLieaFingerprint:
                showFingerprintDialog();
                break;
            case R.id.mLineaCar:
                showCarDialog();
                break;
        }
    }

    /**
     * 授权指纹开锁
     */
    private void showFingerprintDialog(){
        customDialog = new CustomDialog.Builder(mContext)
                .view(R.layout.dialog_logout)
                .style(R.style.Dialog)
                .widthdp(260)
                .heightdp(120)
                .addViewOnclick(R.id.mTvCancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                    }
                })
                .addViewOnclick(R.id.mTvOk, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        // The command is the lock address plus a fixed suffix. The three kinds
                        // differ only in that suffix, and the password kind also appends the
                        // password.
                        String data = device.getLock_addr() + "17001A020000";
                        // Removing first keeps at most one fingerprint timeout queued when the
                        // user confirms again before the last one fires.
                        getUIHandler().removeMessages(MSG_FP_TIME_OUT);
                        getUIHandler().send(MSG_FP_TIME_OUT,6000);
                        // The flag is set before sending so that a fast reply is matched;
                        // sendMessage clears it again if the gateway is offline.
                        isFp = true;
                        sendMessage(data);
                    }
                }).build();
        TextView mTvContent = (TextView) customDialog.findViewById(R.id.mTvContent);
        mTvContent.setText("您确定要授权指纹开锁吗？");
        customDialog.show();
    }

    /**
     * 授权IC卡开锁
     */
    private void showCarDialog(){
        customDialog = new CustomDialog.Builder(mContext)
                .view(R.layout.dialog_logout)
                .style(R.style.Dialog)
                .widthdp(260)
                .heightdp(120)
                .addViewOnclick(R.id.mTvCancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                    }
                })
                .addViewOnclick(R.id.mTvOk, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        String data = device.getLock_addr() + "17001B020000";
                        getUIHandler().removeMessages(MSG_CARD_TIME_OUT);
                        getUIHandler().send(MSG_CARD_TIME_OUT,6000);
                        isCard = true;
                        sendMessage(data);
                    }
                }).build();
        TextView mTvContent = (TextView) customDialog.findViewById(R.id.mTvContent);
        mTvContent.setText("您确定要授权IC卡开锁吗？");
        customDialog.show();
    }

    /**
     * 授权临时密码开门
     */
    EditText editText = null;
    private void showPasswordDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.view(R.layout.dialog_user_password)
                .cancelTouchout(false)
                .widthdp(300).heightdp(160)
                .style(R.style.Dialog)
                .addViewOnclick(R.id.mTvCancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                })
                .addViewOnclick(R.id.mTvOk, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String ex_psw = editText.getText().toString().trim();//临时密码
                        // Length is counted after trimming. "12345" (5) and "123456789" (9) are
                        // refused with a toast, and the dialog stays open for another try.
                        if(ex_psw.length() < 6 || ex_psw.length() > 8) MyToast.show(mContext,"密码长度6-8位");
                        else{
                            customDialog.dismiss();
                            // Pads with F and cuts to 12 characters: "123456" becomes
                            // "123456FFFFFF" and "12345678" becomes "12345678FFFF", so every
                            // command carries a 12-character password field.
                            ex_psw = (ex_psw + "FFFFFF").substring(0, 12);
                            String data = device.getLock_addr() +"170019020000"+ ex_psw;
                            getUIHandler().removeMessages(MSG_PSW_TIME_OUT);
                            getUIHandler().send(MSG_PSW_TIME_OUT,6000);
                            isPsw = true;
                            sendMessage(data);
                        }
                    }
                });
        // Fetched from the builder before build, so the OK handler, which runs later, can read the
        // typed password through this field.
        editText = (EditText)builder.getView(R.id.mEtContent);
        customDialog = builder.build();
        customDialog.show();
    }

    /***
     * 通过网关发送消息给锁
     * @param data
     */
    private void sendMessage(String data) {
        // When the gateway is offline, nothing is sent and every pending timeout and request flag
        // is cleared, so no failure toast follows the offline toast and no later reply is taken.
        boolean online = DeviceManager.getDevicesState(device.getMac()).isOnline();
        if (!online) {
            MyToast.show(mContext,"网关不在线");
            isPsw = isFp = isCard = false;
            getUIHandler().removeMessages(MSG_FP_TIME_OUT);
            getUIHandler().removeMessages(MSG_PSW_TIME_OUT);
            getUIHandler().removeMessages(MSG_CARD_TIME_OUT);
            return;
        }
        LogUtils.i("sendMessage", data);
        // Shown here and dismissed only in authorizationResult, so it stays up until a matching
        // reply or the timeout.
        showLoadingDialog();
        // These callbacks do nothing; the outcome is taken only from a matching reply or from the
        // armed timeout.
        DeviceHelper.sendMessage(device.getMac(), "1001", data, new DTIOperateCallback() {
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
        // Any of the three timeouts reports failure, and authorizationResult then clears the
        // flags, so a late reply is ignored.
        switch (msg.what){
            case MSG_FP_TIME_OUT:
                authorizationResult(false);
                break;
            case MSG_PSW_TIME_OUT:
                authorizationResult(false);
                break;
            case MSG_CARD_TIME_OUT:
                authorizationResult(false);
                break;
        }

    }

    @Override
    public void onMessageReceive(String mac, String cmdType, byte[] bytes) {
        LogUtils.i("authorization_msg", "s="+mac+"    s1="+cmdType+"   data="+ ByteUtils.bytesToHexString(bytes));
        // A reply is used only when a request is pending, its type is "1801" and it has at least 8
        // bytes. Byte 6 selects the request kind and byte 7 equal to 0 means success.
        if(isFp || isPsw || isCard){
            if(cmdType.equals("1801")){
                // authorizationResult clears every flag, so once one branch reports, the later
                // checks in this call see false and a reply yields at most one result.
                if(isPsw){
                    if(bytes.length>=8 && (bytes[6]&0xff)==0x99)authorizationResult(bytes[7]==0);
                }
                // Byte 6 is masked with 0xff because Java bytes are signed: 0x9a arrives as -102
                // and would never equal 0x9a unmasked. With isFp set, a reply whose bytes 6 and 7
                // are 0x9a and 0x00 gives the success toast.
                if(isFp){
                    if(bytes.length>=8 && (bytes[6]&0xff)==0x9a)authorizationResult(bytes[7]==0);
                }
                if(isCard){
                    if(bytes.length>=8 && (bytes[6]&0xff)==0x9b){
                        getUIHandler().removeMessages(MSG_CARD_TIME_OUT);
                        authorizationResult(bytes[7]==0);
                    }
                }
            }
        }
    }

    /**
     * 授权开锁结果处理
     */
    private void authorizationResult(boolean success){
        // Clearing every flag and timeout here, whichever kind finished, closes the request for
        // both the reply path and the timeout path.
        isPsw = false;
        isFp = false;
        isCard = false;
        disMissLoadingDialog();
        getUIHandler().removeMessages(MSG_FP_TIME_OUT);
        getUIHandler().removeMessages(MSG_PSW_TIME_OUT);
        getUIHandler().removeMessages(MSG_CARD_TIME_OUT);
        if(success)
            MyToast.show(mContext,"授权成功");
        else
            MyToast.show(mContext,"授权失败");

    }

}
