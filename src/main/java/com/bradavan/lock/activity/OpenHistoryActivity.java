/*
 * Shows a lock's unlock records as a paged list with pull-to-refresh and load-more, optionally
 * filtered by a start and end date picked in a dialog. initIntent finds the stored lock by the MAC
 * passed in the intent. initData builds the adapter over the shared list, and initEvents sets up
 * the refresh layout and triggers a first refresh. Each fetch result is merged into the list
 * according to whether the layout is refreshing or loading, and pageIndex tracks the next page. A
 * MSG_DELETE handler message starts a delete request, and on success the matching record is
 * removed from the list.
 */
package com.bradavan.lock.activity;

import android.graphics.Color;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bradavan.lock.R;
import com.bradavan.lock.adapter.OpenHistoryAdapter;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.db.DBManager;
import com.bradavan.lock.db.Device;
import com.bradavan.lock.http.RetrofitManager;
import com.bradavan.lock.http.ReuestHelper;
import com.bradavan.lock.http.httpbean.OpenRecordList;
import com.bradavan.lock.http.httpbean.ResponseData;
import com.bradavan.lock.utils.AppSubsciber;
import com.bradavan.lock.utils.DateUtil;
import com.bradavan.lock.utils.HttpStateCheckUtils;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.utils.NetWorkUtils;
import com.bradavan.lock.utils.RxSchedulers;
import com.bradavan.lock.utils.SortMap;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

public class OpenHistoryActivity extends BaseActivity {

    @Bind(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mTvStartDay)
    TextView mTvStartDay;
    @Bind(R.id.mTvEndDay)
    TextView mTvEndDay;
    @Bind(R.id.mTvCheck)
    TextView mTvCheck;
    @Bind(R.id.mRvOpenHistroy)
    RecyclerView mRvOpenHistroy;
    @Bind(R.id.empty)
    View empty;

    /**
     * Created over the same list object that the fetch and delete code change, so updates show
     * only after notifyDataSetChanged.
     */
    private OpenHistoryAdapter adapter;
    /**
     * Shared with the adapter. It is cleared and refilled in place rather than reassigned, so the
     * adapter keeps seeing it.
     */
    private List<OpenRecordList> list = new ArrayList<>();
    /**
     * Next page for load-more to request. A refresh resets it to 2, and each non-null load-more
     * page advances it by one.
     */
    int pageIndex = 1;
    /**
     * Stays null when the intent carries no MAC or no stored lock matches. getOpenHistory then
     * returns at once.
     */
    Device device;
    /**
     * The last start date chosen in the picker. It becomes the lower bound of the end-date picker.
     */
    private Date date;
    public static final int MSG_DELETE = 100;//删除消息

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_history_layout;
    }

    @Override
    protected void initData() {

        mTvTitle.setText(R.string.open_histroy);
        mRvOpenHistroy.setHasFixedSize(true);
        // A vertical linear layout shows one record per row.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);

        mRvOpenHistroy.setLayoutManager(layoutManager);
        adapter = new OpenHistoryAdapter(mContext, list);
        mRvOpenHistroy.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtils.i(TAG, "onRefresh");
                // A refresh always asks for page 1. On success pageIndex is reset to 2.
                getOpenHistory(1);

            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                LogUtils.i(TAG, "onLoadmore");
                // Load-more asks for the stored next page. For example, after a refresh pageIndex
                // is 2, and once page 2 arrives non-null it becomes 3.
                getOpenHistory(pageIndex);
            }
        });
        // Starts the refresh animation and calls onRefresh, which loads the first page.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onUIHandleMessage(Message msg) {
        super.onUIHandleMessage(msg);
        switch (msg.what) {
            case MSG_DELETE://删除开锁记录
                // msg.obj carries the record's index (the adapter position less any header) as an
                // Integer. It indexes list as it stands when the message is handled.
                int pos = (int) msg.obj;
                // The record's id is passed, not its position. deleteOpenHistory finds the record
                // again by id when the server answers.
                deleteOpenHistory(list.get(pos).getId());
                break;
        }


    }


    @Override
    protected void initIntent() {
        // The extra holds the lock's MAC. A missing or empty value leaves device null.
        String mac = getIntent().getStringExtra("device_lock");
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        device = DBManager.getInstance().queryDeviceByLockMac(mac);
        if (device != null) {
            mTvTitle.setText(device.getName());
        }
    }


    @OnClick({R.id.mTvStartDay, R.id.mTvEndDay, R.id.mTvCheck, R.id.mTvBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvStartDay:
                // The start picker passes false, so its choice is stored in date. The end picker
                // passes true, so its range begins at that date.
                showTimePicker(mTvStartDay, "", false);

                break;
            case R.id.mTvEndDay:
                showTimePicker(mTvEndDay, "", true);
                break;
            case R.id.mTvCheck:
                // Refreshing starts again from page 1, so the current date texts are applied to
                // the whole list.
                mRefreshLayout.autoRefresh();
                break;
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;

        }
    }


    /**
     * 获取开锁记录
     */
    private void getOpenHistory(int pageIndex) {

        // A screen opened with no stored lock has nothing to fetch.
        if (device == null) {
            // A refresh may already be spinning from autoRefresh, so it is stopped even though
            // nothing is fetched.
            finishRefresh();
            return;
        }
        if (!NetWorkUtils.isNetConnected(mContext)) {
            // When offline, the empty view replaces the list.
            empty.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
            finishRefresh();
            return;
        }
        empty.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        showLoadingDialog();
        Map<String, Object> params = new SortMap();
        params.put("device_mac", device.getMac());
        params.put("lock_addr", device.getLock_addr());
        // The argument, not the field, is sent. Refresh passes 1 and load-more passes the field's
        // current value.
        params.put("page", String.valueOf(pageIndex));
        String sdate = mTvStartDay.getText().toString().trim();
        String edate = mTvEndDay.getText().toString().trim();
        // Until a date is picked, the text views show the placeholder strings, and those are not
        // sent. For example, if only the end date was picked, only edate is added.
        if (!TextUtils.isEmpty(sdate) && !sdate.equals(getResources().getString(R.string.string_begin_time))) {
            params.put("sdate", sdate);
        }
        if (!TextUtils.isEmpty(edate) && !edate.equals(getResources().getString(R.string.string_end_time))) {
            params.put("edate", edate);
        }

        // Further entries are added to the same map before it is sent.
        ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);
        RetrofitManager.getDefault()
                .getOpenRecordList(params)
                .compose(RxSchedulers.<ResponseData<List<OpenRecordList>>>io_main())
                .subscribe(new AppSubsciber<ResponseData<List<OpenRecordList>>>() {
                    @Override
                    public void onSuccess(ResponseData<List<OpenRecordList>> listResponseData) {
                        disMissLoadingDialog();

                        if (HttpStateCheckUtils.isSuccess(listResponseData)) {
                            List<OpenRecordList> openRecordLists = listResponseData.getData();
                            // The layout's state at the time the response arrives decides the
                            // merge. A refresh replaces the list and a load-more appends to it.
                            // The state must still be set here, which is why finishRefresh runs
                            // only after this block.
                            if (mRefreshLayout.isRefreshing()) {
                                list.clear();
                                if (openRecordLists != null) {
                                    list.addAll(openRecordLists);
                                }
                                // Page 1 is loaded, so the next load-more asks for page 2.
                                OpenHistoryActivity.this.pageIndex = 2;
                                adapter.notifyDataSetChanged();
                            } else if (mRefreshLayout.isLoading()) {
                                // Null data leaves pageIndex unchanged, so the next load-more
                                // requests the same page again.
                                if (openRecordLists != null) {
                                    list.addAll(openRecordLists);
                                    OpenHistoryActivity.this.pageIndex++;
                                }
                                adapter.notifyDataSetChanged();
                            }

                        }
                        // Runs on success whatever the response state, so the refresh or load-more
                        // indicator always stops.
                        finishRefresh();

                        LogUtils.i(TAG, listResponseData.getErrmsg());
                    }

                    @Override
                    public void onFaile(String msg) {
                        disMissLoadingDialog();
                        // The loading dialog and indicators are cleared on failure too. The list
                        // is left as it was.
                        finishRefresh();
                        LogUtils.i(TAG, msg);
                    }
                });

    }

    /**
     * Called from paths that started either a refresh or a load-more. Each state is checked, and
     * only the matching finish call is made.
     */
    public void finishRefresh() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadmore();
        }
    }


    /**
     * 删除开锁记录
     */
    private void deleteOpenHistory(final String id) {
        showLoadingDialog();
        Map<String, Object> params = new SortMap();
        // The delete request names the same lock as the list request, plus the record id.
        params.put("device_mac", device.getMac());
        params.put("lock_addr", device.getLock_addr());
        params.put("id", id);
        ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);
        RetrofitManager.getDefault()
                .deleteOpenRecord(params)
                .compose(RxSchedulers.<ResponseData>io_main())
                .subscribe(new AppSubsciber<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData responseData) {
                        disMissLoadingDialog();
                        // The server's message is shown whether or not the delete succeeded.
                        MyToast.show(mContext, responseData.getErrmsg());
                        if (HttpStateCheckUtils.isSuccess(responseData)) {
                            // The record is matched by id because positions may have shifted since
                            // the message was sent. Only the first match is removed.
                            for (OpenRecordList openRecordList : list) {
                                if (openRecordList.getId().equals(id)) {
                                    list.remove(openRecordList);
                                    adapter.notifyDataSetChanged();
                                    // Returning right after the removal stops the for-each loop.
                                    // Continuing to iterate after changing the list would throw
                                    // ConcurrentModificationException.
                                    return;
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


    /**
     * editText is the view passed to show(). Both callbacks receive it back as v and write the
     * formatted date into it. show is true only for the end-date picker.
     */
    private void showTimePicker(final TextView editText, String title, final boolean show) {


        TimePickerView.Builder build = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // 这里回调过来的v,就是show()方法里面所添加的 View 参数，如果show的时候没有添加参数，v则为null
                if (!show) {
                    // Only the start picker updates date, which the end picker later uses as its
                    // lower bound.
                    OpenHistoryActivity.this.date = date;
                }
                ((TextView) v).setText(DateUtil.formatDate(date));


            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("", "", "", "", "", "")
                .setTitleText(title)//标题文字
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setSubmitColor(getResources().getColor(R.color.color_9b))
                .setCancelColor(getResources().getColor(R.color.color_9b))
                .setDecorView(null);

        // For the end picker, the range begins at the chosen start date, or at the current time if
        // none has been picked yet. The upper bound is passed as null.
        if (show) {
            Calendar calendar = Calendar.getInstance();
            if (date != null) {
                calendar.setTime(date);
            }
            build.setRangDate(calendar, null);

        }

        TimePickerView pvTime = build.build();

        // Passing the text view here is what makes v non-null in both callbacks.
        pvTime.show(editText);
        // The click callback repeats the select callback's work, so either path updates both the
        // text and date.
        pvTime.setOnTimeClickListener(new TimePickerView.OnTimeClickListener() {
            @Override
            public void onTimeClick(Date date, View v) {
                TextView textView = ((TextView) v);


                if (!show) {
                    OpenHistoryActivity.this.date = date;
                }
                textView.setText(DateUtil.formatDate(date));

            }
        });
    }
}
