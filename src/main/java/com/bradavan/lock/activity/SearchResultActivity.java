/*
 * Lists the devices on the local network that the server reports for the user, sends a connect
 * command to the one the user picks, and reacts to that device's reply. The fetch result is staged
 * in a holding list, and the UI handler message MSG_DATA_CHANGE moves it into the list the adapter
 * shows. If the list comes back empty, the request is unsuccessful or the call errors, a
 * MSG_NO_DATA retry is queued 3000 ms later. The screen therefore polls until devices appear or it
 * is finishing. A pick goes through MSG_CONNECT, which sends command "1002", and the "1802" reply
 * received through the registered DeviceManager callback decides whether to go on to the home
 * screen.
 */
package com.bradavan.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.lock.R;
import com.bradavan.lock.adapter.SearchAdapter;
import com.bradavan.lock.app.DeviceHelper;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.http.RetrofitManager;
import com.bradavan.lock.http.ReuestHelper;
import com.bradavan.lock.http.httpbean.LanDeviceBean;
import com.bradavan.lock.http.httpbean.ResponseData;
import com.bradavan.lock.utils.AppSubsciber;
import com.bradavan.lock.utils.HttpStateCheckUtils;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.utils.RxSchedulers;
import com.bradavan.lock.utils.SortMap;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

public class SearchResultActivity extends BaseActivity implements DTIDeviceMessageCallback, DTIDeviceStateCallback {

    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mRecyclerSearch)
    RecyclerView mRecyclerSearch;
    @Bind(R.id.mTvSearchCount)
    TextView mTvSearchCount;
    @Bind(R.id.avi)
    AVLoadingIndicatorView avi;
    /**
     * These are the what values handled in onUIHandleMessage. MSG_GO_MAIN is private because only
     * this class queues it.
     */
    public static final int MSG_DATA_CHANGE = 100; //数据改变
    public static final int MSG_CONNECT = 200; //发起连接
    private static final int MSG_GO_MAIN = 300; //跳转设备列表
    public static final int MSG_NO_DATA = 400; //没有搜到相关信息
    private SearchAdapter searchAdapter;
    /**
     * Backing list shared with searchAdapter. It is changed only in the MSG_DATA_CHANGE case,
     * where it is refilled in one step and the adapter is notified right after.
     */
    private List<LanDeviceBean> lanDeviceBeanList = new ArrayList<>(); //局域网设备信息集合
    /**
     * Holding list filled by the network callback. MSG_DATA_CHANGE copies it into
     * lanDeviceBeanList.
     */
    private List<LanDeviceBean> lanDeviceBeanListTemp = new ArrayList<>();
    /**
     * Stays null until a device is picked through MSG_CONNECT. While it is null, onMessageReceive
     * ignores every reply.
     */
    LanDeviceBean lanDeviceBean;//选中设备

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result_layout;
    }

    @Override
    protected void initView() {
        // The adapter is given lanDeviceBeanList itself, so refilling that list and calling
        // notifyDataSetChanged is how the rows change.
        searchAdapter = new SearchAdapter(lanDeviceBeanList, null, mContext);
        mRecyclerSearch.setAdapter(searchAdapter);
        mRecyclerSearch.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts in the loading state, with the spinner shown and the count text hidden, until the
        // first response arrives.
        showDataView(false);//是否显示加载动画
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for device messages and state notices. onDestroy removes both, so
        // DeviceManager stops calling this instance once it is gone.
        DeviceManager.registerDeviceMessageCallback(this);
        DeviceManager.registerDeviceStateCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceManager.unregisterDeviceMessageCallback(this);
        DeviceManager.unregisterDeviceStateCallback(this);
    }

    @Override
    public void onUIHandleMessage(Message msg) {
        super.onUIHandleMessage(msg);
        switch (msg.what) {
            // Clear followed by addAll replaces the shown rows with the latest fetch instead of
            // appending, so repeated fetches do not duplicate devices.
            case MSG_DATA_CHANGE:
                showDataView(true);
                lanDeviceBeanList.clear();
                lanDeviceBeanList.addAll(lanDeviceBeanListTemp);
                searchAdapter.notifyDataSetChanged();
                // For example, 3 devices gives "搜索到3个设备".
                mTvSearchCount.setText(String.format("搜索到%s个设备", lanDeviceBeanList.size()));
                break;
            case MSG_CONNECT:
                // msg.obj must hold the tapped row as an Integer index into lanDeviceBeanList,
                // within the list's size. For example, obj 2 picks the third device.
                int pos = (int) msg.obj;
                // The pick is kept in the field so that onMessageReceive can match the reply's
                // device id against its MAC.
                lanDeviceBean = lanDeviceBeanList.get(pos);
                if (lanDeviceBean != null)//如果选中这个设备,发起连接
                    sendConnectMsg(lanDeviceBean);
                break;
            case MSG_GO_MAIN:
                // CLEAR_TOP removes any activities above an existing HomeActivity in the task, and
                // this screen is then finished as well.
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ScreenSwitch.finish(mContext);
                break;
            case MSG_NO_DATA:
                // The retry fetches again only while the activity is not finishing, so closing the
                // screen ends the polling.
                if (!isFinishing()) {
                    getLanDeviceData();
                }
                break;
        }
    }

    /**
     * Sends command "1002" with the device's lock address to the device's MAC through
     * DeviceHelper. Both operate callbacks are empty, so the outcome is seen only in
     * onMessageReceive, which waits for a "1802" reply from the same MAC.
     */
    private void sendConnectMsg(LanDeviceBean lanDeviceBean) {
        DeviceHelper.sendMessage(lanDeviceBean.getDevice_mac(),
                "1002",
                lanDeviceBean.getLock_addr(), new DTIOperateCallback() {
                    @Override
                    public void onSuccess(Object o, int i) {

                    }

                    @Override
                    public void onFail(Object o, int i, String s) {

                    }
                });
    }

    @Override
    protected void initData() {
        // Sets the title and starts the first fetch. Every later fetch comes from a MSG_NO_DATA
        // retry.
        mTvTitle.setText(R.string.connect_device);
        getLanDeviceData();
    }

    @Override
    protected void initEvents() {

    }

    /**
     * 获取局域网设备信息
     */
    private void getLanDeviceData() {
        // The query uses a SortMap with "type" set to "2". ReuestHelper then adds the uid/token
        // and the common parameters to the same map.
        Map<String, Object> params = new SortMap();
        params.put("type", "2");
        ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);
        // The subscriber either hands a non-empty list to MSG_DATA_CHANGE, or shows the no-device
        // text and schedules a retry.
        RetrofitManager.getDefault()
                .getLanDeviceList(params)
                .compose(RxSchedulers.<ResponseData<List<LanDeviceBean>>>io_main())
                .subscribe(new AppSubsciber<ResponseData<List<LanDeviceBean>>>() {
                    @Override
                    public void onSuccess(ResponseData<List<LanDeviceBean>> listResponseData) {
                        LogUtils.i("getLanDeviceData", listResponseData.getErrmsg());
                        if (HttpStateCheckUtils.isSuccess(listResponseData)) { //请求成功
                            List<LanDeviceBean> lanDeviceBeanList = listResponseData.getData();
                            // Null data and an empty list both count as not found and are retried.
                            if (lanDeviceBeanList != null && !lanDeviceBeanList.isEmpty()) { //服务器返回了局域网设备信息
                                // The result is only staged here. The adapter's list is refilled
                                // later, when the handler processes MSG_DATA_CHANGE.
                                lanDeviceBeanListTemp.clear();
                                lanDeviceBeanListTemp.addAll(lanDeviceBeanList);
                                getUIHandler().send(MSG_DATA_CHANGE);
                            } else {//服务器没有返回局域网设备信息
                                showDataView(true);
                                mTvSearchCount.setText(R.string.string_no_device);
                                if (!isFinishing()) {
                                    // Removing any pending MSG_NO_DATA before queuing a new one
                                    // keeps at most one retry waiting. For example, two quick
                                    // empty replies still lead to a single fetch 3000 ms after the
                                    // second.
                                    getUIHandler().removeMessages(MSG_NO_DATA);
                                    getUIHandler().sendEmptyMessageDelayed(MSG_NO_DATA, 3000);
                                }
                            }
                        } else { //请求失败
                            // A response the server marks as unsuccessful is treated like an empty
                            // list: the no-device text is shown and a retry follows after 3000 ms.
                            showDataView(true);
                            mTvSearchCount.setText(R.string.string_no_device);
                            if (!isFinishing()) {
                                getUIHandler().removeMessages(MSG_NO_DATA);
                                getUIHandler().sendEmptyMessageDelayed(MSG_NO_DATA, 3000);
                            }
                        }
                    }

                    @Override
                    public void onFaile(String msg) {
                        // The error callback takes the same retry path, so the screen keeps
                        // polling every 3000 ms until a non-empty list arrives or it finishes.
                        showDataView(true);
                        mTvSearchCount.setText(R.string.string_no_device);
                        if (!isFinishing()) {
                            getUIHandler().removeMessages(MSG_NO_DATA);
                            getUIHandler().sendEmptyMessageDelayed(MSG_NO_DATA, 3000);
                        }
                        LogUtils.i("getLanDeviceData", msg);
                    }
                });

    }


    @OnClick(R.id.mTvBack)
    public void onViewClicked(View view) {
        // Only the back view is wired to this method, so the switch has a single case.
        switch (view.getId()) {
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
        }
    }

    /**
     * 开始加载动画
     */
    private void startAnim() {
        avi.show();
    }

    /**
     * 停止加载动画
     */
    private void stopAnim() {
        avi.hide();
    }

    /**
     * true hides and stops the spinner and shows the count text; false does the reverse. Each
     * branch sets visibility directly as well as calling show or hide.
     */
    private void showDataView(boolean isShowDataView) {
        if (isShowDataView) {
            avi.setVisibility(View.GONE);
            stopAnim();
            mTvSearchCount.setVisibility(View.VISIBLE);
        } else {
            avi.setVisibility(View.VISIBLE);
            startAnim();
            mTvSearchCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessageReceive(String deviceId, String commandNo, byte[] data) {//设备返回信息
        // A reply counts only if a device has been picked, the reply comes from that device's MAC
        // and it carries command "1802". Anything else is ignored.
        if (lanDeviceBean != null && lanDeviceBean.getDevice_mac().equals(deviceId) && commandNo.equals("1802")) {
            // The first byte is the result code. 0 shows success and queues MSG_GO_MAIN, 3 and 4
            // show their toasts, and any other value or an empty array does nothing.
            if (data.length > 0) {
                if (data[0] == 0)//添加成功
                {
                    MyToast.show(mContext, "添加成功");
                    getUIHandler().send(MSG_GO_MAIN, 1000);
                } else if (data[0] == 3) {
                    MyToast.show(mContext, "重复添加");
                } else if (data[0] == 4) {
                    MyToast.show(mContext, "无法添加更多的设备");
                }
            }
        }
    }

    /**
     * Online and offline notices are received through the registered callback but not acted on
     * here.
     */
    @Override
    public void onDeviceOnlineNotice(DTDeviceState dtDeviceState) {

    }

    @Override
    public void onDeviceOfflineNotice(DTDeviceState dtDeviceState) {

    }

}
