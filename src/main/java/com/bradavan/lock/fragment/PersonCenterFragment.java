/*
 * Shows the user's avatar and nickname and opens other screens from a list of entries. Profile
 * data is read as JSON from SPUtils under "user_info", parsed with Gson in initData, and drawn by
 * upDataView on the UI thread. A message receiver is registered in onCreate and removed in
 * onDestroy, so a PerSonInfo message can reload data even while the view is destroyed between
 * onDestroyView and onDestroy. View binding is released in onDestroyView.
 */
package com.bradavan.lock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bradavan.dtcloud.result.UserInfoResult;
import com.bradavan.lock.R;
import com.bradavan.lock.activity.AboutActivity;
import com.bradavan.lock.activity.AccountSafeActivity;
import com.bradavan.lock.activity.FeedbackActivity;
import com.bradavan.lock.activity.HelpActivity;
import com.bradavan.lock.activity.MyGateWayActivity;
import com.bradavan.lock.activity.PersonInfoActivity;
import com.bradavan.lock.base.BaseFragment;
import com.bradavan.lock.msg.MessageManager;
import com.bradavan.lock.msg.MessgeReciever;
import com.bradavan.lock.msg.Msg;
import com.bradavan.lock.utils.SPUtils;
import com.google.gson.Gson;

import java.io.File;

import lock.dtston.com.library.tools.ScreenSwitch;
import lock.dtston.com.library.view.CircularImage;

public class PersonCenterFragment extends BaseFragment {
    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mCiPicture)
    CircularImage mCiPicture;
    @Bind(R.id.mTvAbout)
    TextView mTvAbout;
    @Bind(R.id.mTvHelp)
    TextView mTvHelp;
    @Bind(R.id.mTvFeedback)
    TextView mTvFeedback;
    @Bind(R.id.mTvSafe)
    TextView mTvSafe;
    @Bind(R.id.mTvUserName)
    TextView mTvUserName;
    /**
     * Last parsed profile; it is replaced only when stored JSON is non-empty, so otherwise the
     * previous value stays and is shown again.
     */
    UserInfoResult.DataBean dataBean;

    /**
     * initData reparses the stored profile and upDataView applies it through runOnUiThread, so
     * this callback does not itself touch any views.
     */
    MessgeReciever messgeReciever = new MessgeReciever() {
        @Override
        public void onMessageRecived(Msg msg) {
            initData();
        }
    };


    @Override
    protected void initView() {
        // INVISIBLE rather than GONE, so the back view keeps its space in the layout.
        mTvBack.setVisibility(View.INVISIBLE);
        mTvTitle.setText(R.string.user_center);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, not with the view, so it lives until onDestroy and pairs with
        // the unregister call there using this same receiver instance.
        MessageManager.getInstance().registerMessageReciever(MessageManager.MessageFuction.PerSonInfo, messgeReciever);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the bound views to null, which is why upDataView checks mTvUserName before
        // drawing.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.mTvSafe, R.id.mCiPicture, R.id.mTvMyGateWay, R.id.mTvAbout,
            R.id.mTvHelp, R.id.mTvFeedback})
    public void onViewClicked(View view) {

        // Each case opens one activity with no extras; an id not listed here is ignored.
        switch (view.getId()) {
            case R.id.mTvSafe:
                ScreenSwitch.switchActivity(context, AccountSafeActivity.class, null);
                break;
            case R.id.mCiPicture:
                ScreenSwitch.switchActivity(context, PersonInfoActivity.class, null);
                break;
            case R.id.mTvMyGateWay:
                ScreenSwitch.switchActivity(context, MyGateWayActivity.class, null);
                break;
            case R.id.mTvAbout:
                ScreenSwitch.switchActivity(context, AboutActivity.class, null);
                break;
            case R.id.mTvHelp:
                ScreenSwitch.switchActivity(context, HelpActivity.class, null);
                break;
            case R.id.mTvFeedback:
                ScreenSwitch.switchActivity(context, FeedbackActivity.class, null);
                break;
        }
    }

    @Override
    protected void initData() {
        // If the key is missing or empty, dataBean is left as it was, but the view is still
        // refreshed.
        String json = SPUtils.getInstance().getString("user_info");
        if (!TextUtils.isEmpty(json)) {
            // Gson maps the JSON fields onto DataBean; malformed JSON makes fromJson throw a
            // JsonSyntaxException.
            dataBean = new Gson().fromJson(json, UserInfoResult.DataBean.class);
        }
        upDataView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().unRegisterMessageReciever(MessageManager.MessageFuction.PerSonInfo, messgeReciever);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_person_center_fragment;
    }


    private void upDataView() {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                File file;
                // The bound views are null while the view is destroyed.
                if (dataBean != null && mTvUserName != null) {
                    String headIcon = dataBean.getImage();
                    String nickname = dataBean.getNickname();
                    if (!TextUtils.isEmpty(headIcon)) {
                        // The avatar is either a local file path or a remote URL
                        file = new File(headIcon);
                        if (file.exists()) {
                            Glide.with(getActivity()).load(file).into(mCiPicture);
                        } else {
                            Glide.with(getActivity()).load(headIcon).into(mCiPicture);
                        }

                    }

                    // An empty nickname leaves whatever text the view already had.
                    if (!TextUtils.isEmpty(nickname)) {
                        mTvUserName.setText(nickname);
                    }

                }
            }
        });


    }


}
