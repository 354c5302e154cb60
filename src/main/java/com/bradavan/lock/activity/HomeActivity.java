/*
 * Hosts the main tabbed screen: four fragments sit in a pager, and the message, device, mine and
 * shop tab views switch between them while setCheck keeps the pager page and the tab highlight in
 * step. On creation it requests storage permission when FileBase reports that its setup has not
 * succeeded, and it sends a non-empty JPush registration ID to the server. JPush is paused,
 * resumed and stopped along with the activity lifecycle. initData builds the pager and opens the
 * device tab, then fetches the user profile, caches it in SPUtils and posts a "personInfo"
 * message. Back sends the task to the background instead of closing the screen.
 */
package com.bradavan.lock.activity;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.UserInfoResult;
import com.bradavan.lock.R;
import com.bradavan.lock.adapter.PageAdapter;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.fragment.DeviceFragment;
import com.bradavan.lock.fragment.MessageFragment;
import com.bradavan.lock.fragment.PersonCenterFragment;
import com.bradavan.lock.fragment.ShopFragment;
import com.bradavan.lock.http.RetrofitManager;
import com.bradavan.lock.http.ReuestHelper;
import com.bradavan.lock.http.httpbean.ResponseData;
import com.bradavan.lock.msg.MessageManager;
import com.bradavan.lock.utils.AppSubsciber;
import com.bradavan.lock.utils.FileBase;
import com.bradavan.lock.utils.HttpStateCheckUtils;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.utils.RxSchedulers;
import com.bradavan.lock.utils.SPUtils;
import com.bradavan.lock.utils.SortMap;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.view.UnScrollViewPager;

import rx.Subscriber;

public class HomeActivity extends BaseActivity {
    @Bind(R.id.mNvHome)
    UnScrollViewPager mNvHome;
    @Bind(R.id.mTvDevice)
    TextView mTvDevice;
    @Bind(R.id.mTvMessage)
    TextView mTvMessage;
    @Bind(R.id.mTvMine)
    TextView mTvMine;
    @Bind(R.id.mTvShop)
    TextView mTvShop;
    private MessageFragment messageFragment;
    private DeviceFragment deviceFragment;
    private PersonCenterFragment personCenterFragment;
    private ShopFragment shopFragment;

    private PageAdapter adapter;
    /**
     * Pager pages in order: 0 message, 1 device, 2 person center, 3 shop. setCheck and
     * onViewClicked rely on these indexes.
     */
    private List<Fragment> list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_layout;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission request and directory creation are skipped whenever FileBase already
        // reports success.
        if (!FileBase.getInstance().isSuccess()) {
            createDir();
        }
        // Registration runs each time this activity is created, sending the current JPush ID
        // whenever it is non-empty.
        registerJpushTokenToServer(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumePush restarts pushes that stopPush in onDestroy may have stopped, so a recreated
        // home screen receives notifications again.
        JPushInterface.resumePush(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the home screen stops JPush entirely until resumePush runs in a later onResume.
        JPushInterface.stopPush(getApplicationContext());
    }

    private void registerJpushTokenToServer(Context context){
        String registId = JPushInterface.getRegistrationID(context);
        LogUtils.i(TAG,"registId = "+registId);
        // With an empty registration ID no request is made, and only the ID itself is logged.
        if(!TextUtils.isEmpty(registId)){
            // params holds a single device_token entry before the helper calls, which receive this
            // same map; that map is then passed to registerPush.
            Map<String,Object> params = new SortMap();
            params.put("device_token",registId);
            ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);
           RetrofitManager.getDefault().registerPush(params)
                   .compose(RxSchedulers.<ResponseData>io_main())
                   .subscribe(new AppSubsciber<ResponseData>() {
                       // Success and failure are only logged, so no state changes and the user
                       // sees nothing in either case.
                       @Override
                       public void onSuccess(ResponseData responseData) {
                           LogUtils.i(TAG,responseData.toString());
                             if(HttpStateCheckUtils.isSuccess(responseData.getErrcode())){
                                 LogUtils.i(TAG,responseData.toString());
                             }
                       }

                       @Override
                       public void onFaile(String msg) {
                           LogUtils.i("JpushRegist",msg);
                       }
                   });

        }
    }

    private void createDir() {
        // Both storage permissions are requested together, and FileBase creates its directories
        // only once they are granted.
        String[] permission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // Only onNext acts: a false result or an error leaves the directories uncreated without
        // telling the user.
        rxPermissions.request(permission).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    FileBase.getInstance().initDir();
                }
            }
        });
    }

    @Override
    protected void initData() {
        messageFragment = new MessageFragment();
        deviceFragment = new DeviceFragment();
        personCenterFragment = new PersonCenterFragment();
        shopFragment = new ShopFragment();

        list = new ArrayList<>();
        list.add(messageFragment);
        list.add(deviceFragment);
        list.add(personCenterFragment);
        list.add(shopFragment);

        adapter = new PageAdapter(getSupportFragmentManager(), list);
        // An offscreen limit of size - 1, here 3, keeps every other page within range of the
        // current one, so with four pages none is torn down when the tab changes.
        mNvHome.setOffscreenPageLimit(list.size() - 1);
        mNvHome.setAdapter(adapter);
        // Index 1 opens the device tab first, although the message fragment is first in the list.
        setCheck(1);
        onPreInitData();
    }

    /**
     * Fetches the user profile and fills a missing avatar from the saved WeChat head image URL. It
     * then stores the profile as JSON under user_info and announces it with a personInfo message.
     */
    private void onPreInitData(){
        UserManager.getUserInfo(new DTIOperateCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult data, int errCode) {
                if(data!=null){
                    UserInfoResult.DataBean dataBean = data.getData();
                    if(dataBean!=null){
                        String avar = dataBean.getImage();
                        String wxHeadImgUrl = SPUtils.getInstance().getString("weixin_headimgurl");
                        // The WeChat image is used only when the server image is empty and the
                        // saved URL is not. For example, image "" with a saved URL takes the URL,
                        // while any non-empty server image is kept.
                        if(TextUtils.isEmpty(avar) && !TextUtils.isEmpty(wxHeadImgUrl)){
                            dataBean.setImage(wxHeadImgUrl);
                        }
                        // Saving before posting means anything that reacts to personInfo can read
                        // the new user_info value.
                        SPUtils.getInstance().put("user_info",new Gson().toJson(dataBean));

                        MessageManager.getInstance().post("personInfo",null);
                    }
                }
            }

            @Override
            public void onFail(Object error, int errCode,String errorMsg) {
                // A failed fetch leaves any previously stored user_info unchanged and only shows a
                // toast.
                MyToast.show(mContext,error.toString());
            }
        });
    }

    @OnClick({R.id.mTvMessage, R.id.mTvDevice, R.id.mTvMine, R.id.mTvShop})
    public void onViewClicked(View view) {
        // Maps each tab view id to its pager index; setCheck applies the index.
        switch (view.getId()) {
            case R.id.mTvMessage:
                setCheck(0);
                break;
            case R.id.mTvDevice:
                setCheck(1);
                break;
            case R.id.mTvMine:
                setCheck(2);
                break;
            case R.id.mTvShop:
                setCheck(3);
                break;
        }
    }

    /**
     * Moves the pager to index and restyles the four tabs: the chosen tab gets input_bg_color text
     * and its _pre icon, and the other three get tab_color and their plain icon. For example,
     * setCheck(2) shows the person center page with the mine tab highlighted. An index outside 0
     * to 3 still goes to the pager but leaves the tab styling as it was.
     */
    private void setCheck(int index) {
        mNvHome.setCurrentItem(index);
        switch (index) {
            case 0:
                mTvMessage.setTextColor(getResources().getColor(R.color.input_bg_color));
                mTvDevice.setTextColor(getResources().getColor(R.color.tab_color));
                mTvMine.setTextColor(getResources().getColor(R.color.tab_color));
                mTvShop.setTextColor(getResources().getColor(R.color.tab_color));

                // The icons go in the top slot, so each tab shows its icon above its label.
                mTvMessage.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_icon_nmessage_pre), null, null);
                mTvDevice.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_icon_facility), null, null);
                mTvMine.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_icon_center), null, null);
                mTvShop.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_icon_store), null, null);
                break;
            case 1:
                mTvMessage.setTextColor(getResources().getColor(R.color.tab_color));
                mTvDevice.setTextColor(getResources().getColor(R.color.input_bg_color));
                mTvMine.setTextColor(getResources().getColor(R.color.tab_color));
                mTvShop.setTextColor(getResources().getColor(R.color.tab_color));
                mTvMessage.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_icon_nmessage), null, null);
                mTvDevice.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_icon_facility_pre), null, null);
                mTvMine.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_icon_center), null, null);
                mTvShop.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_icon_store), null, null);
                break;
            case 2:
                mTvMessage.setTextColor(getResources().getColor(R.color.tab_color));
                mTvDevice.setTextColor(getResources().getColor(R.color.tab_color));
                mTvMine.setTextColor(getResources().getColor(R.color.input_bg_color));
                mTvShop.setTextColor(getResources().getColor(R.color.tab_color));
                mTvMessage.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_icon_nmessage), null, null);
                mTvDevice.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_icon_facility), null, null);
                mTvMine.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_icon_center_pre), null, null);
                mTvShop.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_icon_store), null, null);
                break;
            case 3:
                mTvMessage.setTextColor(getResources().getColor(R.color.tab_color));
                mTvDevice.setTextColor(getResources().getColor(R.color.tab_color));
                mTvMine.setTextColor(getResources().getColor(R.color.tab_color));
                mTvShop.setTextColor(getResources().getColor(R.color.input_bg_color));
                mTvMessage.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_icon_nmessage), null, null);
                mTvDevice.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_icon_facility), null, null);
                mTvMine.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_icon_center), null, null);
                mTvShop.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_icon_store_pre), null, null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Passing true moves the whole task to the background even when this is not its root
        // activity, so back keeps the home screen and its fragments alive instead of finishing it.
        moveTaskToBack(true);
    }

}
