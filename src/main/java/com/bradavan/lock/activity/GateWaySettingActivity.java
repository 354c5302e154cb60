/*
 * Shows the settings for one gateway and handles its firmware upgrade; the gateway is found in the
 * local database by the MAC passed in the intent. Each resume clears the cached account list and
 * fetches the device's accounts into Cache, copying the admin uid onto every entry. Each resume
 * also runs a firmware check with autoUpgrade off. The upgrade button reads that cache to allow
 * only the admin; update then acts on the stored check result or checks again with autoUpgrade on.
 * upgradeHardwareSoft makes the second firmwareUpgrade call under a loading dialog, and the
 * gateway and upgradeResult fields carry state between these steps.
 */
package com.bradavan.lock.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.lock.R;
import com.bradavan.lock.app.Cache;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.db.DBManager;
import com.bradavan.lock.db.Gateway;
import com.bradavan.lock.http.RetrofitManager;
import com.bradavan.lock.http.ReuestHelper;
import com.bradavan.lock.http.httpbean.GetUserAccoutList;
import com.bradavan.lock.http.httpbean.ResponseData;
import com.bradavan.lock.utils.AppSubsciber;
import com.bradavan.lock.utils.HttpStateCheckUtils;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.utils.RxSchedulers;
import com.bradavan.lock.utils.SPUtils;
import com.bradavan.lock.utils.SortMap;

import java.util.List;
import java.util.Map;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

public class GateWaySettingActivity extends BaseActivity {
    /**
     * Intent extra key for the gateway MAC, read in initIntent and passed on to
     * ManagerSettingActivity.
     */
    public static final String GateWayMacKey = "gateWaykey";
    private Gateway gateway;
    /**
     * Last successful firmware check result. It is null until the first check returns, and while
     * it is null update runs a fresh check.
     */
    private DTFirmwareUpgradeResult upgradeResult;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.tvdesc)
    TextView tvdesc;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gate_way_setting;
    }


    @Override
    protected void initIntent() {
        String mac = getIntent().getStringExtra(GateWayMacKey);
        // If the MAC is missing, empty or not stored, gateway stays null and getDeviceUserList and
        // checkUpgrade return without a request.
        if (!TextUtils.isEmpty(mac)) {
            gateway = DBManager.getInstance().queryGateWayByMac(mac);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the fetch, so if the request fails or returns no accounts, the cache
        // stays empty and the upgrade click does nothing.
        Cache.getInstance().clearAccoutListCache();
        //查询有没有子管理员
        getDeviceUserList();
        checkUpgrade(false);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTitle.setText(R.string.string_setting_gateway);
    }


    /**
     * 查询管理员子账号列表
     */
    private void getDeviceUserList() {
        if (gateway == null) {
            return;
        }
        Map<String, Object> params = new SortMap();
        params.put("device_id", gateway.getDevice_id());
        // The helper adds its fields to the same map that the request then sends.
        ReuestHelper.getInstance().addUidToken(params)
                .addCommonParams(params);
        RetrofitManager.getDefault().getDeviceAccount(params)
                .compose(RxSchedulers.<ResponseData<List<GetUserAccoutList>>>io_main())
                .subscribe(new AppSubsciber<ResponseData<List<GetUserAccoutList>>>() {
                    @Override
                    public void onSuccess(ResponseData<List<GetUserAccoutList>> listResponseData) {
                        if (HttpStateCheckUtils.isSuccess(listResponseData)) {
                            List<GetUserAccoutList> accountList = listResponseData.getData();
                            if (accountList != null && accountList.size() > 0) {
                                for (GetUserAccoutList getUserAccoutList : accountList) {
                                    // The admin uid comes on the response envelope, not on each
                                    // entry; copying it onto every entry lets onViewClicked read
                                    // it from the first cached entry.
                                    getUserAccoutList.setAdminId(listResponseData.getAdmin_uid());
                                }
                                Cache.getInstance().addUserAccoutListToCache(accountList);
                            }
                        }
                        LogUtils.i(TAG, listResponseData.getErrmsg());
                    }

                    @Override
                    public void onFaile(String msg) {
                        LogUtils.i(TAG, msg);
                    }
                });
    }

    @OnClick({R.id.mTvBack, R.id.mTvManager, R.id.mReLevelUp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvManager:
                //设备管理
                if (gateway == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString(GateWayMacKey, gateway.getMac());
                ScreenSwitch.switchActivity(mContext, ManagerSettingActivity.class, bundle);
                break;
            case R.id.mReLevelUp:
                //升级
                List<GetUserAccoutList> getUserAccoutLists = Cache.getInstance().getUserAccoutListsCache();
                // Only the first entry's admin id is compared with the user_id in the default
                // preferences; an empty cache ignores the tap without a message.
                if (getUserAccoutLists != null && getUserAccoutLists.size() > 0) {
                    if (getUserAccoutLists.get(0).getAdminId().equals(SPUtils.getInstance().getString("user_id"))) {
                        update();
                    } else {
                        MyToast.show(mContext, "您不是管理员");
                    }
                }
                break;
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * 检查固件升级，autoUpgrade 为 true 时有新固件即开始升级
     */
    private void checkUpgrade(final boolean autoUpgrade) {
        if (gateway == null) {
            return;
        }
        // Called with 1 here and with 2 in upgradeHardwareSoft. This callback acts on result 2 and
        // on result 1, and any other result leaves tvdesc unchanged.
        DeviceManager.firmwareUpgrade(gateway.getMac(), 1, new DTIOperateCallback<DTFirmwareUpgradeResult>() {
            @Override
            public void onSuccess(DTFirmwareUpgradeResult dtFirmwareUpgradeResult, int callTag) {
                // Stored on every success so a later upgrade tap can decide without another
                // request.
                upgradeResult = dtFirmwareUpgradeResult;
                if (2 == upgradeResult.getResult()) {
                    tvdesc.setText("已经是最新固件");
                } else if (1 == dtFirmwareUpgradeResult.getResult()) {
                    if (autoUpgrade) {
                        showLoadingDialog("正在升级");
                        upgradeHardwareSoft();
                    }
                }
            }

            @Override
            public void onFail(Object errMsg, int callTag, String msg) {
                // On failure the message goes to tvdesc, and upgradeResult keeps any earlier
                // value.
                tvdesc.setText(errMsg.toString());
            }
        });
    }

    /**
     * Example: if the resume check returned 1, a tap opens the loading dialog and upgrades at
     * once. If that check has not returned yet or has failed, checkUpgrade(true) asks again and
     * upgrades when the answer is 1.
     */
    private void update() {
        if (upgradeResult != null) {
            if (2 == upgradeResult.getResult()) {
                tvdesc.setText("已经是最新固件");
            } else if (1 == upgradeResult.getResult()) {
                showLoadingDialog("正在升级");
                upgradeHardwareSoft();
            }
        } else {
            checkUpgrade(true);
        }
    }


    /**
     * Reads gateway directly. Every path here goes through a successful checkUpgrade, which
     * returns early when gateway is null, so gateway is set.
     */
    private void upgradeHardwareSoft() {
        DeviceManager.firmwareUpgrade(gateway.getMac(), 2, new DTIOperateCallback<DTFirmwareUpgradeResult>() {

            @Override
            public void onSuccess(DTFirmwareUpgradeResult upgradeResult, int callTag) {
                // The dialog is closed before the result is read. Results 5, 6, 3 and 4 show a
                // toast, and any other value shows nothing.
                disMissLoadingDialog();
                if (5 == upgradeResult.getResult()) {
                    MyToast.show(mContext, "固件升级成功");
                } else if (6 == upgradeResult.getResult()) {
                    MyToast.show(mContext, "固件升级失败");
                } else if (3 == upgradeResult.getResult() ||
                        4 == upgradeResult.getResult()) {
                    MyToast.show(mContext, "正在下载固件");
                }
            }

            @Override
            public void onFail(Object errMsg, int callTag, String msg) {
                // A failure only closes the dialog and shows no message.
                disMissLoadingDialog();
            }
        });
    }
}
