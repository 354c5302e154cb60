/*
 * Lets the user change the nickname. initData loads the cached profile JSON stored under
 * "user_info" into dataBean, and save validates the trimmed input and sends it through
 * UserManager.setUserInfo. On success the cached profile is updated, written back and announced
 * with a "personInfo" message, and the screen closes.
 */
package com.bradavan.lock.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.dtcloud.result.UserInfoResult;
import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.msg.MessageManager;
import com.bradavan.lock.utils.CheckUtils;
import com.bradavan.lock.utils.SPUtils;
import com.google.gson.Gson;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

public class EditNickNameActivity extends BaseActivity {
    @Bind(R.id.mEtNickName)
    EditText mEtNickName;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;

    /**
     * Null when no profile is cached; a successful save then only shows the server message, and
     * the screen stays open.
     */
    UserInfoResult.DataBean dataBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_nick_name;
    }

    @OnClick({R.id.mBtSave, R.id.mTvBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mBtSave:
                // The checks run on the trimmed text: "  Tom  " becomes "Tom", length 3, and
                // passes. An empty result or more than 10 UTF-16 chars is rejected before the
                // emoji check.
                String nickName = mEtNickName.getText().toString().trim();
                if (TextUtils.isEmpty(nickName) || nickName.length() > 10) {
                    MyToast.show(mContext, "昵称不能为空或者超过10个字符");
                    return;
                }
                if (CheckUtils.containsEmoji(nickName)){
                    MyToast.show(mContext, "昵称不能含有特殊字符");
                    return;
                }
                // Only the nickname is passed; the other four profile fields are null, so the
                // else-if chain in the callback updates the nickname alone.
                setUserInfo(mEtNickName.getText().toString().trim(), null, null, null, null);
                break;

            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTitle.setText(R.string.string_change_nick_name);
    }

    @Override
    protected void initData() {
        String json = SPUtils.getInstance().getString("user_info");
        if (!TextUtils.isEmpty(json)) {
            dataBean = new Gson().fromJson(json, UserInfoResult.DataBean.class);
        }
    }

    private void setUserInfo(final String nickName, final String sex, final String birth,
                             final String height, final String weight) {
        showLoadingDialog();
        UserManager.setUserInfo(nickName, sex, birth, height, weight, new DTIOperateCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result, int i) {
                disMissLoadingDialog();
                MyToast.show(mContext, result.getErrmsg());
                // The else-if chain updates only the first non-empty argument, so a call carrying
                // several values would cache just one of them.
                if (dataBean != null) {
                    if (!TextUtils.isEmpty(nickName)) {
                        dataBean.setNickname(nickName);
                    } else if (!TextUtils.isEmpty(sex)) {
                        dataBean.setSex(sex);
                    } else if (!TextUtils.isEmpty(birth)) {
                        dataBean.setBirth(birth);
                    } else if (!TextUtils.isEmpty(height)) {
                        dataBean.setHeight(height);
                    } else if (!TextUtils.isEmpty(weight)) {
                        dataBean.setWeight(weight);
                    }
                    // Saves the whole bean back as JSON under the same key initData reads, then
                    // posts "personInfo" before finishing.
                    SPUtils.getInstance().put("user_info", new Gson().toJson(dataBean));
                    MessageManager.getInstance().post("personInfo", null);
                    ScreenSwitch.finish(mContext);
                }
            }

            @Override
            public void onFail(Object error, int i, String s) {
                disMissLoadingDialog();
                // Shows the error object's toString text and leaves the screen open so the user
                // can retry.
                MyToast.show(mContext, error.toString());
            }
        });

    }


}
