/*
 * Shows the user's locks in a RecyclerView and keeps the local database in step with the cloud and
 * with gateway pushes. Server fetches (bound gateways, LAN lock list), push payloads from
 * registered DeviceManager callbacks and rename requests all write to DBManager first. They then
 * post MSG_DATA_CHANGE to the UI handler, which reloads dataBeanList from the database and
 * refreshes the adapter. dataBeanList is the same list instance handed to DeviceAdapter, so it is
 * always changed in place. Receivers and callbacks live from onCreate to onDestroy, while bound
 * views exist only between view creation and onDestroyView.
 */
package com.bradavan.lock.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.UserDevicesResult;
import com.bradavan.lock.R;
import com.bradavan.lock.activity.LockActivity;
import com.bradavan.lock.activity.MyGateWayActivity;
import com.bradavan.lock.activity.SelectActivity;
import com.bradavan.lock.adapter.DeviceAdapter;
import com.bradavan.lock.app.DeviceHelper;
import com.bradavan.lock.application.App;
import com.bradavan.lock.base.BaseFragment;
import com.bradavan.lock.db.DBManager;
import com.bradavan.lock.db.DataBaseChange;
import com.bradavan.lock.db.Device;
import com.bradavan.lock.db.Gateway;
import com.bradavan.lock.db.Table;
import com.bradavan.lock.http.RetrofitManager;
import com.bradavan.lock.http.ReuestHelper;
import com.bradavan.lock.http.httpbean.LanDeviceBean;
import com.bradavan.lock.http.httpbean.ResponseData;
import com.bradavan.lock.msg.MessageManager;
import com.bradavan.lock.msg.MessgeReciever;
import com.bradavan.lock.msg.Msg;
import com.bradavan.lock.utils.AppSubsciber;
import com.bradavan.lock.utils.ByteUtils;
import com.bradavan.lock.utils.DimenUtils;
import com.bradavan.lock.utils.HttpStateCheckUtils;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.utils.RxSchedulers;
import com.bradavan.lock.utils.SortMap;
import com.bradavan.lock.widget.CircleLoadingView;
import com.bradavan.lock.widget.CustomDialog;
import com.bradavan.lock.widget.ProgressWheel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;
import lock.dtston.com.library.tools.SpaceItemDecoration;

public class DeviceFragment extends BaseFragment implements DTIDeviceMessageCallback, DTIDeviceStateCallback {


    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mRvDevice)
    RecyclerView mRvDevice;
    @Bind(R.id.mLoadingAdd)
    CircleLoadingView mLoadingAdd;
    @Bind(R.id.mLlTitle)
    View mLlTitle;
    @Bind(R.id.footview)
    View footview;
    @Bind(R.id.progreeWheel)
    ProgressWheel progreeWheel;
    @Bind(R.id.mReAdd)
    RelativeLayout mReAdd;


    /**
     * Created in initView, so any handler message that touches it must arrive after the view is
     * set up.
     */
    private DeviceAdapter adapter;
    private View mFooter;
    /**
     * Shared with DeviceAdapter by reference; reassigning the field would leave the adapter
     * showing a stale list, hence clear() plus addAll().
     */
    private List<Device> dataBeanList = new ArrayList<>();
    /**
     * Also handed to the adapter through setUiHander, so values here are part of the contract with
     * DeviceAdapter.
     */
    public final static int MSG_DATA_CHANGE = 100;
    public final static int MSG_DELETE = 200;
    private static final int MSG_GET_LAN_DATA = 300;
    private TextView mTvAddDevice;
    CustomDialog customDialog;
    CustomDialog customDialogDelete;

    /**
     * Each LanDeviceChangeInfo message triggers a fresh LAN lock download.
     */
    MessgeReciever lanMessageChange = new MessgeReciever() {
        @Override
        public void onMessageRecived(Msg msg) {
            getLanDeviceData();
        }
    };

    /**
     * Each DeviceChangeInfo message refetches the bound gateways from the cloud.
     */
    MessgeReciever deviceChange = new MessgeReciever() {
        @Override
        public void onMessageRecived(Msg msg) {
            getBindDevice();
        }
    };

    /**
     * Fires on Device table changes and only posts MSG_DATA_CHANGE, so the actual reload runs on
     * the UI thread whichever thread delivered the message.
     */
    DataBaseChange wifiLockChange = new DataBaseChange() {
        @Override
        public void onMessageRecived(Msg msg) {
            getUIHandler().send(MSG_DATA_CHANGE);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These receivers and the DeviceManager callbacks below stay registered until onDestroy.
        MessageManager.getInstance().registerMessageReciever(MessageManager.MessageFuction.DeviceChangeInfo, deviceChange);
        MessageManager.getInstance().registerMessageReciever(MessageManager.MessageFuction.LanDeviceChangeInfo, lanMessageChange);
        MessageManager.getInstance().registerMessageReciever(Table.Device, wifiLockChange);
        DeviceManager.registerDeviceMessageCallback(this);
        DeviceManager.registerDeviceStateCallback(this);
    }

    @Override
    protected void onUIHandleMessage(Message msg) {
        super.onUIHandleMessage(msg);
        // MSG_DATA_CHANGE always replaces the whole list with the current database rows rather
        // than patching single items.
        switch (msg.what) {
            case MSG_DATA_CHANGE:
                dataBeanList.clear();
                dataBeanList.addAll(DBManager.getInstance().queryDevice());
                adapter.notifyDataSetChanged();
                break;
            case MSG_DELETE:
                try {
                    // msg.obj must be an Integer position into dataBeanList. A null obj or an
                    // out-of-range index throws, and the empty catch drops the request silently.
                    int pos = (int) msg.obj;
                    deleteDeviceData(dataBeanList.get(pos));
                } catch (Exception e) {

                }
                break;
            case MSG_GET_LAN_DATA:
                getLanDeviceData();
                break;
        }
    }

    /**
     * The dialog is kept in a field so its own button listeners can dismiss it.
     */
    private void showDeleteDialog(final Device device) {
        customDialogDelete = new CustomDialog.Builder(context)
                .view(R.layout.dialog_delelte)
                .style(R.style.Dialog)
                .widthdp(260)
                .heightdp(120)
                .addViewOnclick(R.id.mTvCancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialogDelete.dismiss();
                    }
                }).addViewOnclick(R.id.mTvOk, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialogDelete.dismiss();
                        // Sends command "1003" to the gateway at device's MAC with the lock
                        // address. Both callbacks are empty, so nothing in the list changes here.
                        DeviceHelper.sendMessage(device.getMac(), "1003", device.getLock_addr(), new DTIOperateCallback() {
                            @Override
                            public void onSuccess(Object data, int code) {


                            }

                            @Override
                            public void onFail(Object data, int code, String message) {

                            }
                        });

                    }
                }).build();
        customDialogDelete.show();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.i("DeviceFrag", "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        // Refreshes every time the page becomes visible. Both calls are asynchronous and update
        // the database, not the views directly.
        if (isVisibleToUser) {
            getBindDevice();
            getBindLanLock();
        }


    }

    @Override
    protected void initView() {


        mTvBack.setVisibility(View.INVISIBLE);
        mTvTitle.setText(R.string.click_add);

        // setHasFixedSize tells RecyclerView that item changes do not alter its own size.
        mRvDevice.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        mRvDevice.setLayoutManager(layoutManager);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(20);
        mRvDevice.addItemDecoration(spaceItemDecoration);

        // Passes the shared list itself, which is what lets MSG_DATA_CHANGE refresh the adapter by
        // mutating dataBeanList.
        adapter = new DeviceAdapter(context, dataBeanList);

        adapter.setUiHander(getUIHandler());

        adapter.setOnRenameClick(new DeviceAdapter.OnRenameClick() {
            @Override
            public void onRename(String name, int pos) {
                // pos indexes dataBeanList at the moment of the rename, so the Device passed on is
                // the same object the adapter shows.
                Device device = dataBeanList.get(pos);
                renameDevice(device, name);
            }
        });
        mRvDevice.setAdapter(adapter);

        // Same view as the bound footview field; it is kept separately so the empty/data views can
        // hide and show it.
        mFooter = rootView.findViewById(R.id.footview);
        mTvAddDevice = (TextView) mFooter.findViewById(R.id.mTvAddDevice);

        mTvAddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenSwitch.switchActivity(context, SelectActivity.class, null);
            }
        });


        adapter.setOnItemClick(new DeviceAdapter.OnItemClick() {
            @Override
            public void onClickItem(int postion) {
                LogUtils.i("setOnRecyclerListener", "postion = " + postion + "  " + dataBeanList.get(postion).getLock_addr());
                Bundle bundle = new Bundle();
                bundle.putString("device_lock", dataBeanList.get(postion).getLock_addr());
                ScreenSwitch.switchActivity(context, LockActivity.class, bundle);
            }
        });


        ViewTreeObserver observer = mLlTitle.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run once, after the first layout, when
                // the heights are real rather than zero.
                mLlTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                titleHeight = mLlTitle.getHeight();
                footHeight = footview.getHeight();
                LogUtils.i("ViewTreeObserver", "titleHeight = " + titleHeight + "  footHeight=" + footHeight);
                // Item height fills the screen left after the title bar, footer and a fixed
                // DimenUtils.dip2px(context, 55) amount. For example, a screen 1920 px tall, a
                // title 150, a footer 200 and 165 for the fixed part gives 1920 - 515 = 1405 px
                // per item.
                adapter.setItemHeigh(getResources().getDisplayMetrics().heightPixels - (titleHeight + footHeight + DimenUtils.dip2px(context, 55)));
                adapter.notifyDataSetChanged();
            }
        });
        progreeWheel.setRimColor(Color.parseColor("#445366"));
        progreeWheel.setCircleRadius(200);
    }


    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_device_layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; async callbacks arriving later depend on the mReAdd null
        // checks.
        ButterKnife.unbind(this);
    }


    /**
     * Filled once by the global layout listener in initView; both are 0 until the first layout
     * pass.
     */
    int titleHeight;
    int footHeight;

    @OnClick(R.id.mReAdd)
    public void onViewClicked() {
        // A non-empty local gateway table lets the user add a lock directly; with none, they are
        // first offered the gateway screen.
        List<Gateway> gateways = DBManager.getInstance().queryGateWay();
        if (gateways.size() > 0) {
            ScreenSwitch.switchActivity(context, SelectActivity.class, null);
        } else {
            showAddGateWayDialog();
        }
    }

    private void showAddGateWayDialog() {

        // Dismisses before navigating so the dialog does not stay attached to the screen being
        // left.
        customDialog = new CustomDialog.Builder(context)
                .view(R.layout.dialog_bind_gateway)
                .style(R.style.Dialog)
                .widthdp(260)
                .heightdp(140)
                .addViewOnclick(R.id.mTvCancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                }).addViewOnclick(R.id.mTvOk, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        ScreenSwitch.switchActivity(context, MyGateWayActivity.class, null);
                    }
                }).build();
        customDialog.show();
    }

    private void getBindLanLock() {
        getLanDeviceData();
    }


    private void getBindDevice() {
        // Result handling: errcode 0 with a non-empty list replaces every stored gateway; errcode
        // 400011 empties the table; errcode 0 with an empty list, or any other errcode, leaves the
        // table as it is.
        DeviceManager.getBindDevices(new DTIOperateCallback<UserDevicesResult>() {
            @Override
            public void onSuccess(UserDevicesResult userDevicesResult, int code) {

                if (userDevicesResult.getErrcode() == 0) {

                    List<UserDevicesResult.DataBean> data = userDevicesResult.getData();
                    if (null != data && data.size() > 0) {
                        List<Gateway> list = new ArrayList<>();
                        for (UserDevicesResult.DataBean dataBean : data) {
                            list.add(dataToDB(dataBean));
                        }
                        if (list.size() > 0) {
                            // Delete then insert makes the stored gateways match the server list
                            // exactly, dropping any gateway the server no longer returns.
                            DBManager.getInstance().deleteAllGateway();
                            DBManager.getInstance().insertGatewayList(list, true);
                        }
                    }
                } else if (userDevicesResult.getErrcode() == 400011) {
                    List<Gateway> list = new ArrayList<>();
                    DBManager.getInstance().deleteAllGateway();
                    DBManager.getInstance().insertGatewayList(list, true);
                }

            }

            @Override
            public void onFail(Object error, int code, String message) {
                // Assumes error is non-null; the toast shows its toString().
                MyToast.show(getActivity(), error.toString());
            }
        });
    }

    /**
     * LAN results carry only lock data, so gateway-level fields are blanked. id takes the admin
     * uid while the lock's own id goes into lockid, the field renameDevice sends back as "id".
     */
    private Device tranLanBeanToDB(LanDeviceBean lanDeviceBean) {
        Device device = new Device();
        device.setDevice_id("");
        device.setImage("");
        device.setId(lanDeviceBean.getAdmin_uid());
        device.setMac(lanDeviceBean.getDevice_mac());
        device.setName("");
        device.setStatus(lanDeviceBean.getOnline());
        device.setSwitchX("");
        device.setType("");

        device.setLockid(lanDeviceBean.getId());
        device.setLock_addr(lanDeviceBean.getLock_addr());
        device.setLock_name(lanDeviceBean.getName());
        device.setAdd_type(lanDeviceBean.getAdd_type());
        return device;
    }

    /**
     * Field-for-field copy of a cloud gateway record into the local Gateway entity.
     */
    private Gateway dataToDB(UserDevicesResult.DataBean dataBean) {
        Gateway device = new Gateway();
        device.setDevice_id(dataBean.getDevice_id());
        device.setImage(dataBean.getImage());
        device.setId(dataBean.getId());
        device.setMac(dataBean.getMac());
        device.setName(dataBean.getName());
        device.setStatus(dataBean.getStatus());
        device.setSwitchX(dataBean.getSwitchX());
        device.setType(dataBean.getType());
        return device;
    }

    @Override
    public void onDestroy() {
        // Mirrors onCreate so nothing registered there outlives the fragment.
        super.onDestroy();
        MessageManager.getInstance().unRegisterMessageReciever(MessageManager.MessageFuction.DeviceChangeInfo, deviceChange);
        MessageManager.getInstance().unRegisterMessageReciever(MessageManager.MessageFuction.LanDeviceChangeInfo, lanMessageChange);

        MessageManager.getInstance().unRegisterMessageReciever(Table.Device, wifiLockChange);

        DeviceManager.unregisterDeviceMessageCallback(this);
        DeviceManager.unregisterDeviceStateCallback(this);
    }

    private void getLanDeviceData() {
        // Uses SortMap for request parameters; type "1" is also what renameDevice sends. uid,
        // token and common parameters are appended by ReuestHelper.
        Map<String, Object> maps = new SortMap<String, Object>();
        maps.put("type", "1");
        ReuestHelper.getInstance().addUidToken(maps).addCommonParams(maps);
        // io_main runs the request off the UI thread and delivers the result on the main thread,
        // which the view changes in onSuccess rely on.
        RetrofitManager.getDefault().getLanDeviceList(maps).compose(RxSchedulers.<ResponseData<List<LanDeviceBean>>>io_main()).subscribe(new AppSubsciber<ResponseData<List<LanDeviceBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<LanDeviceBean>> listResponseData) {
                // A failed status, null data or an empty list all end in showEmptyView, so an
                // empty server list shows the add prompt while the Device table is left untouched.
                if (HttpStateCheckUtils.isSuccess(listResponseData)) {
                    List<LanDeviceBean> lanDeviceBeanList = listResponseData.getData();
                    if (null != lanDeviceBeanList && lanDeviceBeanList.size() != 0) {
                        List<Device> list = new ArrayList<>();
                        for (LanDeviceBean lanDeviceBean : lanDeviceBeanList) {
                            list.add(tranLanBeanToDB(lanDeviceBean));
                        }
                        if (lanDeviceBeanList.size() > 0) {
                            // Replaces all stored locks with the server list. dataBeanList itself
                            // is refilled only when MSG_DATA_CHANGE is handled.
                            showDataView();
                            DBManager.getInstance().deleteAllDevice();
                            DBManager.getInstance().insertDeviceList(list, true);
                        } else {
                            showEmptyView();
                        }
                    } else {
                        showEmptyView();
                    }
                } else {
                    showEmptyView();
                }

            }

            @Override
            public void onFaile(String msg) {
                LogUtils.i("getLanDeviceData", msg);
            }
        });

    }

    private void deleteDeviceData(final Device device) {
        // Device.getMac() is the gateway MAC, so this checks that the lock's gateway is online
        // before offering deletion; when it is offline a toast is shown instead.
        boolean isOnline = DeviceManager.getDevicesState(device.getMac()).isOnline();
        if (isOnline) {
            if (null != device) {
                showDeleteDialog(device);
            }
        } else {
            MyToast.show(context, "网关不在线");
        }
    }


    private void showEmptyView() {
        // The bound views are null before the view is created and after onDestroyView.
        if (mReAdd == null) {
            return;
        }
        mReAdd.setVisibility(View.VISIBLE);
        mRvDevice.setVisibility(View.GONE);
        mLoadingAdd.stop();
        // stop() before start() restarts the loading animation from the beginning on each call.
        mLoadingAdd.start();
        mTvTitle.setText(R.string.click_add);
        mFooter.setVisibility(View.GONE);
    }

    private void showDataView() {
        if (mReAdd == null) {
            return;
        }
        mReAdd.setVisibility(View.GONE);
        mRvDevice.setVisibility(View.VISIBLE);
        mLoadingAdd.stop();
        mTvTitle.setText(R.string.string_my_device);
        mFooter.setVisibility(View.VISIBLE);
    }

    private void renameDevice(final Device device, final String newName) {
        // Validation order is empty name, then a length over 16 UTF-16 chars (16 passes, 17 is
        // rejected), then the gateway online check; only then is a request sent.
        if (TextUtils.isEmpty(newName)) {
            MyToast.show(context, "设备名称不能为空");
        } else if (newName.length() > 16) {
            MyToast.show(context, "设备名称不能超过16个字符");
        } else {
            boolean isOnline = DeviceManager.getDevicesState(device.getMac()).isOnline();
            if (isOnline) {
                Map<String, Object> maps = new SortMap<>();

                maps.put("device_mac", device.getMac());
                maps.put("lock_addr", device.getLock_addr());
                maps.put("name", newName);
                maps.put("id", device.getLockid());
                maps.put("type", "1");

                ReuestHelper.getInstance().addUidToken(maps).addCommonParams(maps);
                RetrofitManager.getDefault().renameDevice(maps).compose(RxSchedulers.<ResponseData>io_main()).subscribe(new AppSubsciber<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData responseData) {
                        // The database and UI change only after the server confirms; a failed
                        // request leaves the old name in place.
                        if (HttpStateCheckUtils.isSuccess(responseData)) {
                            // device is the instance held in dataBeanList, so it changes at once;
                            // the database write and MSG_DATA_CHANGE keep the two consistent.
                            device.setLock_name(newName);
                            DBManager.getInstance().updateDevice(device);
                            getUIHandler().send(MSG_DATA_CHANGE);
                        }
                    }

                    @Override
                    public void onFaile(String msg) {

                    }
                });
            } else {
                MyToast.show(context, "网关不在线");
            }
        }

    }


    @Override
    public void onMessageReceive(String gatewayMac, String type, byte[] data) {

        // The payload is compared as a hex string; only the data is compared, not gatewayMac or
        // type.
        currentCommand = ByteUtils.bytesToHexString(data);

        // Ignore a repeat of the previous command
        if (!TextUtils.isEmpty(preCommand) && !TextUtils.isEmpty(currentCommand) && currentCommand.equals(preCommand)) {
            return;
        }
        // Updated before the gateway check, so even a message that is later ignored becomes the
        // new previous command. preCommand starts empty, so the first message is never filtered.
        preCommand = currentCommand;

        LogUtils.i("DeviceonMessageReceive: type=" + type + ", data=" + ByteUtils.bytesToHexString(data));

        // Only messages from a gateway already stored locally are handled; an empty table drops
        // everything.
        List<Gateway> gatewayList = DBManager.getInstance().queryGateWay();

        if (null == gatewayList || gatewayList.size() == 0) {
            return;
        }

        boolean hasGateWay = false;

        for (Gateway gateway : gatewayList) {
            if (gateway.getMac().equals(gatewayMac)) {
                hasGateWay = true;
                break;
            }
        }

        if (!hasGateWay) {
            return;
        }

        if (type.equals("1802")) {// 添加新设备回调

            // data[0] carries the result code; codes other than those listed are ignored without a
            // toast.
            if (data.length > 0) {
                if (data[0] == 0) {
                    MyToast.show(context, "添加成功");
                    // A successful add refetches the bound gateways from the cloud.
                    getBindDevice();

                } else if (data[0] == 3) {
                    MyToast.show(context, "重复添加");
                } else if (data[0] == 4) {
                    MyToast.show(context, "无法添加更多的设备");
                }
            }
        } else if (type.equals("1803")) {  // 删除设备回调

            if (data.length > 0) {
                if (data[0] == 0) {
                    MyToast.show(context, "删除成功");
                } else if (data[0] == 2) {
                    MyToast.show(context, "无此设备");
                }
            }
        } else if (type.equals("1804")) {// 获取设备
            getLanDeviceData();
        } else if (type.equals("1805")) {  // 推送
            try {
                if (data.length > 0) {
                    // data[0] is a signed byte, so the loop runs only for values 1 to 127.
                    if (data[0] > 0) {
                        // Each 6-byte record: status at offset 1, 4-byte lock MAC at offsets 2..5
                        for (int i = 1; i < data.length; i = i + 6) {
                            byte lock = data[i + 1];
                            byte[] lockMac = {data[i + 2], data[i + 3], data[i + 4], data[i + 5]};
                            String macStr = ByteUtils.bytesToHexString(lockMac);

                            upDateLockStatus(lock, macStr);
                        }
                        // One refresh after all records, rather than one per lock.
                        getUIHandler().send(DeviceFragment.MSG_DATA_CHANGE);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private void testOnOffLine() {

        App.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Device deviceGateWay = DBManager.getInstance().queryDeviceByLockMac("01020306");
                    if (null == deviceGateWay) {
                        return;
                    }
                    if (toggle) {
                        deviceGateWay.setStatus("1");
                    } else {
                        deviceGateWay.setStatus("0");
                    }
                    LogUtils.i("mDeviceStatus", "set = " + deviceGateWay.getStatus());
                    toggle = !toggle;
                }
            }
        });
    }

    boolean toggle;

    /**
     * A status byte of 1 or 0 maps to "1" or "0". Any other value leaves the status unchanged, but
     * the row is still written back.
     */
    private void upDateLockStatus(byte lock, String lockMac) {

        Device deviceGateWay = DBManager.getInstance().queryDeviceByLockMac(lockMac);

        if (null != deviceGateWay) {
            if (lock == 1) {
                deviceGateWay.setStatus("1");
            }
            if (lock == 0) {
                deviceGateWay.setStatus("0");
            }
            DBManager.getInstance().updateDevice(deviceGateWay);
        }
    }

    /**
     * Acts only on offline notices; in this branch isOnline is false, so every lock under the
     * gateway MAC is stored as "0". Online notices change nothing here and wait for later pushes
     * or fetches.
     */
    private void updateDeviceStatude(final boolean isOnline, String mac) {
        if (!isOnline) {
            List<Device> deviceList = DBManager.getInstance().queryDeviceListByMac(mac);
            if (null != deviceList && deviceList.size() > 0) {
                for (Device device : deviceList) {
                    device.setStatus(isOnline ? "1" : "0");
                    DBManager.getInstance().updateDevice(device);
                }
            }
            getUIHandler().send(MSG_DATA_CHANGE);

        }


    }

    /**
     * Records the gateway's own online state; a MAC not in the table is ignored.
     */
    private void updateGateWay(final boolean isOnline, String mac) {
        Gateway gateway = DBManager.getInstance().queryGateWayByMac(mac);
        if (null != gateway) {
            gateway.setStatus(isOnline ? "1" : "0");
            DBManager.getInstance().updateGateway(gateway, true);
        }
    }

    /**
     * Hold the hex form of the previous and current push payloads for the repeat filter in
     * onMessageReceive.
     */
    String preCommand = "";
    String currentCommand = "";

    @Override
    public void onDeviceOnlineNotice(DTDeviceState state) {

        if (null != state) {
            boolean isOnline = state.isOnline();
            updateDeviceStatude(isOnline, state.getMac());
            updateGateWay(isOnline, state.getMac());
        }

    }
    @Override
    public void onDeviceOfflineNotice(DTDeviceState state) {

        if (null != state) {
            boolean isOnline = state.isOnline();
            updateDeviceStatude(isOnline, state.getMac());
            updateGateWay(isOnline, state.getMac());
        }

    }


}
