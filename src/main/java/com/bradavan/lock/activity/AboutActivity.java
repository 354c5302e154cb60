/*
 * Shows the About screen. BaseActivity inflates the layout named by getLayoutId, and initData
 * fills in the title and a version line. It also loads a bundled HTML page into the WebView. The
 * back view is the only click handled, and it closes the screen.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.utils.AppUtils;

import lock.dtston.com.library.tools.ScreenSwitch;

public class AboutActivity extends BaseActivity  {

    @Bind(R.id.mTvRight)
    TextView mTvRight;
    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mRlTitle)
    RelativeLayout mRlTitle;
    @Bind(R.id.mTvVersion)
    TextView mTvVersion;
    @Bind(R.id.webview)
    WebView mLoadWebUrlView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }


    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        mTvTitle.setText(R.string.string_about);
        // %s is replaced by the app's version name, giving the text "Ver G+" followed by that
        // name.
        mTvVersion.setText(String.format("Ver G+%s", AppUtils.getAppVersionName(mContext)));
        mLoadWebUrlView.loadUrl("file:///android_asset/aboutn.html");
    }

    @OnClick({R.id.mTvBack})
    public void onViewClicked(View view) {
        // Only mTvBack is bound to this handler, so the switch has one case.
        switch (view.getId()) {
            case R.id.mTvBack://返回
                ScreenSwitch.finish(mContext);
                break;
        }
    }

}
