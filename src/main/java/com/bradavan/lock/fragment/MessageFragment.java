/*
 * Shows a paged, date-filtered list of messages with pull-to-refresh, load-more and multi-select
 * deletion. Refresh fetches page 1 and replaces messageData, while load-more fetches the page held
 * in the pageIndex field and appends to it. Both go through getMessageList, which chooses between
 * replacing and appending by asking the refresh layout whether it is refreshing or loading;
 * finishRefresh then ends that state. The start and end date labels also serve as filter inputs:
 * their text is sent as sdate/edate unless it still equals the placeholder string, and picking a
 * date rewrites the label and starts a new refresh. Delete mode toggles the mdelete/mRight/mLeft
 * bars and the adapter's checkboxes, and on success the deleted items are removed locally.
 */
package com.bradavan.lock.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bradavan.lock.R;
import com.bradavan.lock.adapter.MessageListAdapter;
import com.bradavan.lock.base.BaseFragment;
import com.bradavan.lock.http.RetrofitManager;
import com.bradavan.lock.http.ReuestHelper;
import com.bradavan.lock.http.httpbean.MessageBean;
import com.bradavan.lock.http.httpbean.ResponseData;
import com.bradavan.lock.utils.AppSubsciber;
import com.bradavan.lock.utils.DateUtil;
import com.bradavan.lock.utils.HttpStateCheckUtils;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.utils.RxSchedulers;
import com.bradavan.lock.utils.SortMap;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lock.dtston.com.library.tools.MyToast;

public class MessageFragment extends BaseFragment {

    @Bind(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.mTvRight)
    ImageView mTvRight;
    @Bind(R.id.mTvDelete)
    ImageView mTvDelete;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;

    @Bind(R.id.mRlMessage)
    RelativeLayout mRlMessage;
    @Bind(R.id.mRlDate)
    RelativeLayout mRlDate;
    @Bind(R.id.mRvMessage)
    RecyclerView mRvMessage;
    @Bind(R.id.mTvStartDay)
    TextView mTvStartDay;
    @Bind(R.id.mTvEndDay)
    TextView mTvEndDay;
    @Bind(R.id.mdelete)
    LinearLayout mdelete;
    @Bind(R.id.mRight)
    LinearLayout mRight;
    @Bind(R.id.mLeft)
    LinearLayout mLeft;

    /**
     * Date picker shared by both date labels; the label passed to show is the view the select and
     * click callbacks receive as v.
     */
    TimePickerView pvTime;
    TimePickerView.Builder build;
    MessageListAdapter messageListAdapter;
    /**
     * Handed to the adapter by reference and only ever cleared, appended to or pruned in place, so
     * the adapter keeps seeing the same list.
     */
    List<MessageBean> messageData = new ArrayList<>();

    /**
     * Next page for load-more. A refresh that returns data sets it to 2, and each load-more that
     * returns data adds 1: refresh gives 2, then load-more requests page 2 and leaves 3.
     */
    int pageIndex = 1;


    @Override
    protected void initView() {
        mTvTitle.setText(R.string.message);
        initAdapter();
        initTimePicker();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.i("MessageFragment","isVisibleToUser"+isVisibleToUser);
        // Becoming visible resets both date filters to their placeholder text, so the refresh that
        // follows fetches without sdate/edate.
        if (isVisibleToUser){
            // Before the view is created, or once it is unbound, the bound views are null.
            if (mTvStartDay == null) {
                return;
            }
            mTvStartDay.setText(R.string.string_begin_time);
            mTvEndDay.setText(R.string.string_end_time);
            mRefreshLayout.autoRefresh();
        }else {
            // Leaving the page exits delete mode and hides the adapter's checkboxes, so coming
            // back never shows a half-finished selection.
            showDeleteView(false);
            if (messageListAdapter!=null){
                messageListAdapter.setShowCheck(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("MessageFragment","onResume");
    }



    @Override
    protected void onUIHandleMessage(Message msg) {
        super.onUIHandleMessage(msg);
        // Message 3000 on the UI handler, which initTimePicker gives to the picker, is passed to
        // pvTime.returnData; this depends on initView having built pvTime.
        switch (msg.what){
            case 3000:
                pvTime.returnData();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.i("MessageFragment","onHiddenChanged"+hidden);
    }

    private void initAdapter() {
        //适配器
        messageListAdapter = new MessageListAdapter(messageData, null, context);
        // The adapter gets messageData itself, so the view updates when that list is edited in
        // place and notifyDataChange is called.
        mRvMessage.setAdapter(messageListAdapter);
        //布局管理器
        mRvMessage.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_message_layout;
    }

    @Override
    protected void initEvent() {

        // The listeners must be set before the autoRefresh at the end, because autoRefresh
        // triggers onRefresh, which loads page 1.
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always asks for page 1, whatever pageIndex holds.
                getMessageList(1);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getMessageList(pageIndex);
            }
        });
        mRefreshLayout.autoRefresh();
    }

    @OnClick({R.id.mTvDelete, R.id.mTvRight, R.id.mTvLeft, R.id.mRlMessage, R.id.mRlDate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Confirming deletion first leaves selection mode, then sends the comma-separated ids
            // from getChoose only if something was chosen; with nothing chosen no request is made.
            case R.id.mTvDelete:
                messageListAdapter.setShowCheck(false);
                showDeleteView(false);
                if (!TextUtils.isEmpty(messageListAdapter.getChoose()))
                    deleteMessages(messageListAdapter.getChoose());
                break;
            case R.id.mTvRight:
                // Entering selection mode shows the checkboxes, resets the adapter's setSelectAll
                // flag to false and shows the cancel bar mLeft.
                messageListAdapter.setShowCheck(true);
                messageListAdapter.setSelectAll=false;
                showDeleteView(true);
                mLeft.setVisibility(View.VISIBLE);
                break;
            case R.id.mTvLeft:
                messageListAdapter.setShowCheck(false);
                showDeleteView(false);
                mLeft.setVisibility(View.GONE);
                break;
            // mRlMessage opens the picker for the start label and mRlDate for the end label.
            case R.id.mRlMessage:

                pvTime.show(mTvStartDay);
                break;
            case R.id.mRlDate:
                pvTime.show(mTvEndDay);
                break;
        }
    }

    /**
     * true swaps the right-hand bar mRight for the delete bar mdelete; false brings mRight back
     * and also hides mLeft. The null check skips all of this while views are unbound, as can
     * happen when visibility changes before the view is created.
     */
    private void showDeleteView(boolean isShow) {
        if (mdelete != null && mRight != null) {
            if (isShow) {
                mdelete.setVisibility(View.VISIBLE);
                mRight.setVisibility(View.GONE);
            } else {
                mdelete.setVisibility(View.GONE);
                mRight.setVisibility(View.VISIBLE);
                mLeft.setVisibility(View.GONE);
            }
        }
    }

    private void initTimePicker(){
        build = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //判断所选时间是否小于起始时间
                if (v == mTvEndDay && !TextUtils.isEmpty(mTvStartDay.getText().toString().trim())
                        &&!mTvStartDay.getText().toString().trim().equals(getResources().getString(R.string.string_begin_time))) {

                    String startData = mTvStartDay.getText().toString().trim();
                    Date befordata;
                    try {
                        befordata = DateUtil.parseDate(startData);
                        if (date.compareTo(befordata)<0){
                            MyToast.show(context,"结束时间不能小于开始时间");
                        }
                    } catch (ParseException e) {
                        // A start label that DateUtil cannot parse only logs the stack trace and
                        // skips the warning.
                        e.printStackTrace();
                    }


                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getString(R.string.string_year), getString(R.string.string_mothon), getString(R.string.string_day), "", "", "")
                .setTitleText("")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setSubmitColor(Color.parseColor("#24AD9D"))
                .setSubCalSize(14)
                .setCancelColor(Color.parseColor("#24AD9D"))
                .setDecorView(null)
                .setHandler(getUIHandler());
        pvTime = build.build();
        // Writes the picked date into the label that opened the picker, then reads both labels
        // again. If both parse and the end is before the start, the end is replaced with today's
        // date; in every case the list then refreshes from page 1 with the new filters.
        pvTime.setOnTimeClickListener(new TimePickerView.OnTimeClickListener() {
            @Override
            public void onTimeClick(Date date, View v) {
                ((TextView) v).setText(DateUtil.formatDate(date));
                //记录起始时间和结束时间
                String sdate=mTvStartDay.getText().toString().trim();
                String edate=mTvEndDay.getText().toString().trim();
                Date start=null;
                Date end=null;
                // A blank or placeholder label leaves start or end null, which skips the ordering
                // check.
                if (!TextUtils.isEmpty(sdate)&&!sdate.equals(getResources().getString(R.string.string_begin_time)))
                try {
                    start=DateUtil.parseDate(sdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(edate)&&!edate.equals(getResources().getString(R.string.string_end_time)))
                    try {
                        end=DateUtil.parseDate(edate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                if (end!=null&&start!=null){
                    if (end.compareTo(start)<0){
                        mTvEndDay.setText(DateUtil.formatDate(DateUtil.now()));
                    }
                }
                mRefreshLayout.autoRefresh();

            }


        });
    }

    /**
     * The parameter hides the pageIndex field, so the callback changes the field through
     * MessageFragment.this.
     */
    private void getMessageList(final int pageIndex) {

        Map<String, Object> params = new SortMap();
        params.put("device_type", "0");
        params.put("page", String.valueOf(pageIndex));
        String sdate=mTvStartDay.getText().toString().trim();
        String edate=mTvEndDay.getText().toString().trim();
        // A date filter is sent only when its label holds something other than its placeholder, so
        // an unset filter is left out of the request instead of being sent as placeholder text.
        if (!TextUtils.isEmpty(sdate)&&!sdate.equals(getResources().getString(R.string.string_begin_time)))
            params.put("sdate",sdate);
        if (!TextUtils.isEmpty(edate)&&!edate.equals(getResources().getString(R.string.string_end_time)))
            params.put("edate",edate);
        // The uid/token and common parameters are added to the same map after the query fields.
        ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);
        RetrofitManager.getDefault().getMessageList(params)
                .compose(RxSchedulers.<ResponseData<List<MessageBean>>>io_main())
                .subscribe(new AppSubsciber<ResponseData<List<MessageBean>>>() {
                    @Override
                    public void onSuccess(ResponseData<List<MessageBean>> listResponseData) {
                        if (HttpStateCheckUtils.isSuccess(listResponseData)) {
                            List<MessageBean> messageBeanList = listResponseData.getData();
                            // The gesture that started the request decides the merge: refreshing
                            // replaces messageData and loading appends to it. If neither state is
                            // active when the response arrives, the data is dropped.
                            if (mRefreshLayout.isRefreshing()) {
                                messageData.clear();
                                // A null data list on refresh still clears the list but leaves
                                // pageIndex unchanged, and a null list on load-more leaves both
                                // unchanged.
                                if (messageBeanList!=null){
                                    messageData.addAll(messageBeanList);
                                    MessageFragment.this.pageIndex = 2;
                                }
                                messageListAdapter.notifyDataChange();
                            } else if (mRefreshLayout.isLoading()) {
                                if (messageBeanList!=null){
                                    messageData.addAll(messageBeanList);
                                    MessageFragment.this.pageIndex++;
                                }
                                messageListAdapter.notifyDataChange();
                            }
                        } else {
                            // Error code 400011 during a refresh empties the list; any other error
                            // code leaves the current list on screen.
                            if (listResponseData.getErrcode().equals("400011")){
                                if (mRefreshLayout.isRefreshing()){
                                    messageData.clear();
                                    messageListAdapter.notifyDataChange();
                                }
                            }
                        }
                        // Runs for every response that reaches onSuccess, whatever its code, and
                        // onFaile calls it too, so the refresh or load-more indicator is stopped
                        // on every path.
                        finishRefresh();
                        }

                    @Override
                    public void onFaile(String msg) {
                        finishRefresh();
                        MyToast.show(context, msg);
                    }
                });
    }

    private void deleteMessages(final String deleteid) {
        // The loading dialog opened here is dismissed in both callbacks.
        context.showLoadingDialog();
        Map<String, Object> params = new SortMap();
        params.put("id", deleteid);
        ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);
        RetrofitManager.getDefault().deleteMessage(params)
                .compose(RxSchedulers.<ResponseData>io_main())
                .subscribe(new AppSubsciber<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData listResponseData) {
                        context.disMissLoadingDialog();
                        // The server's errmsg is shown whether or not the deletion succeeded.
                        MyToast.show(context, listResponseData.getErrmsg());
                        if (HttpStateCheckUtils.isSuccess(listResponseData)) {
                            //删除成功，移除已删除数据
                            String[] array = deleteid.split(",");
                            List<MessageBean> messageBeanList=new ArrayList<MessageBean>();
                            for (MessageBean messageBean : messageData) {

                                for (String s : array) {
                                    if (messageBean.getId().equals(s)) {
                                        messageBeanList.add(messageBean);
                                    }
                                }

                            }

                            if (messageBeanList.size()>0){
                                messageData.removeAll(messageBeanList);
                                messageListAdapter.notifyDataChange();
                            }

                        }


                    }

                    @Override
                    public void onFaile(String msg) {
                        context.disMissLoadingDialog();
                        MyToast.show(context, msg);
                    }
                });
    }

    /**
     * Ends whichever of refresh or load-more is in progress; both checks run, so calling it with
     * neither active does nothing.
     */
    public void finishRefresh() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadmore();
        }

    }
}
