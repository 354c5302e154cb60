/*
 * Screen where the user enters the WiFi name and password to pass on to ConnectHandleActivity. The
 * name field follows the phone's current connection. onResume and the connectivity receiver both
 * fill it with the current SSID and enable it when WiFi is connected, and disable it otherwise.
 * The receiver is registered in onCreate and unregistered in onDestroy. The next button checks
 * both fields, stores them through Cache and opens ConnectHandleActivity; change-WiFi opens the
 * system network picker.
 */
package com.bradavan.lock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.lock.R;
import com.bradavan.lock.app.Cache;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.utils.NetWorkUtils;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

public class SelectWiFIActivity extends BaseActivity {
    /**
     * Intent action passed to startActivity by the change-WiFi click to open the system WiFi
     * network picker.
     */
    public static final String WIFI_SETTING = "android.net.wifi.PICK_WIFI_NETWORK";
    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvRight)
    TextView mTvRight;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mRlTitle)
    RelativeLayout mRlTitle;
    @Bind(R.id.mEtWiFiName)
    EditText mEtWiFiName;
    @Bind(R.id.mEtWiFiPsw)
    EditText mEtWiFiPsw;
    @Bind(R.id.mCbShowPsw)
    CheckBox mCbShowPsw;
    @Bind(R.id.mTvChangeWifi)
    TextView mTvChangeWifi;
    @Bind(R.id.mBtNext)
    Button mBtNext;
    /**
     * Set in registeReceiver and cleared in unregisteReceiver; the null check there stops a second
     * unregister call from reaching the context.
     */
    private NetChangeReceiver netChangeReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_wi_fi;
    }

    @Override
    protected void initData() {
        mTvTitle.setText(R.string.string_choose_device_wifi);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registeReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisteReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume because the user may have switched networks in the picker
        // opened by change-WiFi. When WiFi is off, the old text stays but the field is disabled.
        if (NetWorkUtils.isWifiConnected(mContext)) {
            mEtWiFiName.setText(NetWorkUtils.wifiSSID(mContext));
            mEtWiFiName.setEnabled(true);
        } else {
            mEtWiFiName.setEnabled(false);
        }
    }

    @Override
    protected void initEvents() {

    }

    @OnClick({R.id.mBtNext, R.id.mTvBack, R.id.mCbShowPsw, R.id.mTvChangeWifi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mBtNext:
                // Both values are trimmed before the empty check and again before caching. A
                // password of only spaces is therefore rejected, and leading or trailing spaces
                // never reach the cache.
                if (TextUtils.isEmpty(mEtWiFiName.getText().toString().trim())) {
                    MyToast.show(mContext, getString(R.string.string_empty_wifi_name));
                    return;
                }
                if (TextUtils.isEmpty(mEtWiFiPsw.getText().toString().trim())) {
                    MyToast.show(mContext, getString(R.string.string_empty_wifi));
                    return;
                }
                // The credentials reach the next screen through the shared Cache, not through
                // intent extras; ConnectHandleActivity is opened with a null bundle.
                Cache.getInstance().addWfiToCache(mEtWiFiName.getText().toString().trim(),mEtWiFiPsw.getText().toString().trim());
                ScreenSwitch.switchActivity(mContext, ConnectHandleActivity.class,null);
                break;
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
            case R.id.mCbShowPsw:
                showOrHidePassWord(mEtWiFiPsw, mCbShowPsw);
                break;
            case R.id.mTvChangeWifi:
                Intent wifiSettingsIntent=new Intent(WIFI_SETTING);
                startActivity(wifiSettingsIntent);
                break;
        }
    }

    private void unregisteReceiver() {
        if (netChangeReceiver != null) {
            mContext.unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
    }

    private void registeReceiver() {
        netChangeReceiver = new NetChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(Integer.MAX_VALUE);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered with the activity context for connectivity changes and kept until onDestroy.
        // The name field can therefore update while another screen, such as the system picker, is
        // in front.
        mContext.registerReceiver(netChangeReceiver, filter);
    }

    /**
     * Inner class so it can reach the activity's mEtWiFiName; on each connectivity broadcast it
     * repeats the connected and disconnected logic of onResume.
     */
    public class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.getActiveNetworkInfo();
            if (NetWorkUtils.isWifiConnected(mContext)) {
                mEtWiFiName.setText(NetWorkUtils.wifiSSID(mContext));
                mEtWiFiName.setEnabled(true);
            } else {
                mEtWiFiName.setEnabled(false);
            }
        }
    }
}
