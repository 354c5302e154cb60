/*
 * Pairs a device with the home Wi-Fi and then binds it to the user's account. initData shows the
 * loading layout and starts LAN matching with the Wi-Fi name and password from Cache. A matched
 * device is kept in dtConnectedDevice, and its MAC is checked with the server. An unbound device
 * is bound and the screen then jumps to MyGateWayActivity; an already bound one jumps there
 * directly. Any failure swaps to the failure layout, where reconnect restarts matching and back
 * leaves.
 */
package com.bradavan.lock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTConnectedDevice;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.lock.R;
import com.bradavan.lock.app.Cache;
import com.bradavan.lock.app.DeviceHelper;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.http.RetrofitManager;
import com.bradavan.lock.http.ReuestHelper;
import com.bradavan.lock.http.httpbean.IsBindResult;
import com.bradavan.lock.http.httpbean.ResponseData;
import com.bradavan.lock.msg.MessageManager;
import com.bradavan.lock.msg.Msg;
import com.bradavan.lock.utils.AppSubsciber;
import com.bradavan.lock.utils.HttpStateCheckUtils;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.utils.RxSchedulers;
import com.bradavan.lock.utils.SortMap;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Map;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

public class ConnectHandleActivity extends BaseActivity {

    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.avi)
    AVLoadingIndicatorView avi;
    @Bind(R.id.mLineaMatchlayout)
    LinearLayout mLineaMatchlayout;
    @Bind(R.id.mLineaMathFial)
    LinearLayout mLineaMathFial;

    /**
     * Set only by a successful match; bindDevice and sendMsg read its MAC, so they must run after
     * matching has succeeded.
     */
    DTConnectedDevice dtConnectedDevice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_handle;
    }


    @Override
    protected void initView() {
        super.initView();
        mTvTitle.setText(R.string.string_matching);
    }

    @Override
    protected void initData() {
        // The loading layout is shown before matching starts. 3 and 2477 are passed as the device
        // model and type, and 2477 is sent again as the bind type.
        setLoadingOrFailView(true);
        startDeviceMatchingNetwork(3, 2477, "wifilock", Cache.getInstance().getWiFiCache().ssid, Cache.getInstance().getWiFiCache().psw);
    }

    @OnClick({R.id.mTvReconnect, R.id.mTvBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvReconnect:
                // Reconnect resets to the loading layout and repeats the same matching call,
                // reading the cached Wi-Fi name and password again.
                setLoadingOrFailView(true);
                startDeviceMatchingNetwork(3, 2477, "wifilock", Cache.getInstance().getWiFiCache().ssid, Cache.getInstance().getWiFiCache().psw);
                break;

            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
        }
    }


    /**
     * 查询设备是否已绑定
     *
     * @param mac 设备MAC
     */
    private void getIsBindStatu(String mac) {
        // The MAC is put in first, then addUidToken and addCommonParams are both given the same
        // map before the request is built.
        Map<String, Object> params = new SortMap();
        params.put("device_mac", mac);

        ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);
        RetrofitManager.getDefault().
                getIsBindDevice(params)
                .compose(RxSchedulers.<IsBindResult>io_main()).
                subscribe(new AppSubsciber<IsBindResult>() {

                    @Override
                    public void onSuccess(IsBindResult response) {
                        LogUtils.i("getLanDeviceData", response.toString());
                        if (response != null) {
                            // A non-zero errcode shows the server message and the failure layout.
                            if (response.getErrcode() == 0) {
                                int isbind = response.getIsbind();
                                // isbind 0 leads to bindDevice. Any value other than 0 or 1 does
                                // nothing, so the loading layout stays on screen.
                                if (isbind == 0) {
                                    bindDevice();
                                } else if (isbind == 1) {//已绑定  这里做跳转设备界面
                                    MyToast.show(
                                            mContext, getString(R.string.string_devicebind));
                                    // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
                                    // existing MyGateWayActivity in the task, and this screen is
                                    // also finished explicitly.
                                    stopAnim();
                                    Intent intent = new Intent(ConnectHandleActivity.this, MyGateWayActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    ScreenSwitch.finish(mContext);
                                }
                            } else {
                                MyToast.show(mContext, response.getErrmsg());
                                setLoadingOrFailView(false);
                            }
                        }
                    }

                    @Override
                    public void onFaile(String err) {
                        // A request failure is logged and shows the failure layout.
                        LogUtils.i(ConnectHandleActivity.this.TAG, err);
                        setLoadingOrFailView(false);
                    }
                });
    }


    private void bindDevice() {
        Map<String, Object> params = new SortMap();
        // Reads the MAC from the matched device, so this must only follow a successful match;
        // name, type and way are fixed values.
        params.put("device_mac", dtConnectedDevice.getMac());
        params.put("name", "wifiLock");
        params.put("type", String.valueOf(2477));
        params.put("way", "1");
        ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);
        RetrofitManager.getDefault().
                bindDevice(params)
                .compose(RxSchedulers.<ResponseData>io_main()).
                subscribe(new AppSubsciber<ResponseData>() {

                    @Override
                    public void onSuccess(ResponseData response) {
                        LogUtils.i("getLanDeviceData", response.toString());
                        MyToast.show(mContext, response.getErrmsg());
                        // The server message is shown whatever the outcome; only a response that
                        // passes HttpStateCheckUtils.isSuccess moves on.
                        if (HttpStateCheckUtils.isSuccess(response)) {
                            // bindSuccess is called before sendMsg; finishing does not clear
                            // dtConnectedDevice, which sendMsg reads.
                            bindSuccess();
                            sendMsg("");

                        } else {
                            setLoadingOrFailView(false);
                        }
                    }

                    @Override
                    public void onFaile(String err) {
                        LogUtils.i(ConnectHandleActivity.this.TAG, err);
                        setLoadingOrFailView(false);

                    }
                });
    }

    /**
     * Sends command "1004" with an empty third argument to the matched device's MAC through
     * DeviceHelper. Both callbacks are empty, so the outcome is neither reported nor retried.
     * synchronized makes concurrent callers on this activity enter one at a time.
     */
    private synchronized void sendMsg(String msgBody) {
        DeviceHelper.sendMessage(dtConnectedDevice.getMac(), "1004", "", new DTIOperateCallback() {
            @Override
            public void onSuccess(Object data, int requestId) {

            }

            @Override
            public void onFail(Object err, int errcode, String errmsg) {
            }
        });
    }


    private void startDeviceMatchingNetwork(int deviceModel, int deviceType, String name, String ssid, String password) {

        startAnim();
        LogUtils.i("MatchNetWork", ssid);
        // The result arrives through the callback. onSuccess hands the device to the bind check,
        // and onFail shows the SDK message and the failure layout.
        DeviceManager.startDeviceMatchingLan(
                this,
                deviceModel,
                deviceType,
                name,
                ssid,
                password,
                new DTIDeviceConnectCallback() {
                    @Override
                    public void onSuccess(DTConnectedDevice dtConnectedDevice) {
                        // Stored before the bind check so that bindDevice and sendMsg can later
                        // read the same device.
                        ConnectHandleActivity.this.dtConnectedDevice = dtConnectedDevice;
                        getIsBindStatu(dtConnectedDevice.getMac());
                    }

                    @Override
                    public void onFail(int index, String msg) {
                        MyToast.show(mContext, msg);
                        setLoadingOrFailView(false);
                        LogUtils.i("startDeviceMatchingNetwork", index + "<-----onFail------->" + msg);
                    }
                }
        );
    }

    private void bindSuccess() {
        // Notifies MessageManager subscribers of "deviceChange", then opens MyGateWayActivity with
        // CLEAR_TOP and finishes this screen.
        MessageManager.getInstance().post("deviceChange", Msg.obtain());
        Intent intent = new Intent(this, MyGateWayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        ScreenSwitch.finish(mContext);
    }

    /**
     * 设置是加载界面还是失败界面
     */
    private void setLoadingOrFailView(boolean isLoading) {
        // The two layouts are exclusive: exactly one is visible, and the title follows, with
        // matching text while loading and failure text otherwise.
        if (isLoading) {
            mLineaMatchlayout.setVisibility(View.VISIBLE);
            mLineaMathFial.setVisibility(View.GONE);
            mTvTitle.setText(R.string.string_matching);

        } else {
            mLineaMatchlayout.setVisibility(View.GONE);
            mLineaMathFial.setVisibility(View.VISIBLE);
            mTvTitle.setText(R.string.string_matchfial);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the matching started by startDeviceMatchingNetwork when the screen is destroyed,
        // whether it ended by success, failure or back.
        DeviceManager.stopDeviceMatchingNetwork();
    }

    private void startAnim() {
        avi.show();
    }

    private void stopAnim() {
        avi.hide();
    }
}
