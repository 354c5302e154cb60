/*
 * Collects free-text feedback and posts it to the server. submit validates the trimmed content,
 * builds the parameter map, shows a loading dialog and sends the request with RetrofitManager, and
 * each callback dismisses the dialog. Success closes the screen, while failure keeps it open with
 * the error shown.
 */
package com.bradavan.lock.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.http.RetrofitManager;
import com.bradavan.lock.http.ReuestHelper;
import com.bradavan.lock.http.httpbean.ResponseData;
import com.bradavan.lock.utils.AppSubsciber;
import com.bradavan.lock.utils.RxSchedulers;
import com.bradavan.lock.utils.SortMap;

import java.util.Map;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

public class FeedbackActivity extends BaseActivity {
    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mBtSubmit)
    Button mBtSubmit;
    @Bind(R.id.mEtContent)
    EditText mEtContent;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_layout;
    }

    /**
     * Overridden with an empty body, so this screen registers no extra events here.
     */
    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        mTvTitle.setText(R.string.feedback);
    }

    @OnClick({R.id.mBtSubmit, R.id.mTvBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mBtSubmit:
                submit();
                break;
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
        }
    }

    private void submit() {
        // Each check trims again. Content of only spaces counts as empty, and more than 140
        // characters after trimming is rejected, so 141 fails and 140 passes.
        if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
            MyToast.show(mContext, "反馈内容不能为空");
            return;
        }
        if (mEtContent.getText().toString().trim().length() > 140) {
            MyToast.show(mContext, "内容长度不能大于140个");
            return;
        }
        Map<String, Object> params = new SortMap();
        params.put("content", mEtContent.getText().toString().trim());
        // type_id carries the same 2477 that ConnectHandleActivity uses as the device type.
        params.put("type_id", String.valueOf(2477));
        showLoadingDialog();
        ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);
        RetrofitManager.getDefault().feedBack(params).compose(RxSchedulers.<ResponseData>io_main())
                .subscribe(new AppSubsciber<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData responseData) {
                        // The screen closes after any delivered response and shows its errmsg;
                        // errcode is not checked.
                        disMissLoadingDialog();
                        MyToast.show(mContext, responseData.getErrmsg());
                        ScreenSwitch.finish(mContext);
                    }

                    @Override
                    public void onFaile(String err) {
                        // Here the screen stays open with the content kept, so the user can submit
                        // again.
                        disMissLoadingDialog();
                        MyToast.show(mContext, err);
                    }
                });
    }
}
