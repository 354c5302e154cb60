/*
 * Shows a help screen: the title is set to the help string and a WebView loads the help page
 * bundled in the app's assets. The matching view binder fills the view fields, and the back view
 * closes the screen through ScreenSwitch. The WebView is explicitly destroyed when the activity is
 * torn down.
 */
package com.bradavan.lock.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;

import lock.dtston.com.library.tools.ScreenSwitch;

public class HelpActivity extends BaseActivity {
    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mTvOne)
    TextView mTvOne;
    @Bind(R.id.mTvTwo)
    TextView mTvTwo;
    @Bind(R.id.mTvThree)
    TextView mTvThree;
    @Bind(R.id.webview)
    WebView mLoadWebUrlView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_layout;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        mTvTitle.setText(R.string.help);

        mLoadWebUrlView.loadUrl("file:///android_asset/help.html");
    }

    @Override
    protected void onDestroy() {
        // destroy() frees the WebView's resources, and the null check skips it if the field was
        // never bound or has been cleared by unbind.
        if (null != mLoadWebUrlView) {
            mLoadWebUrlView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Sets JavaScript, file access, zoom, caching and storage options, and installs a client that
     * keeps navigation inside this WebView.
     */
    private void initWebView() {
        WebSettings settings = mLoadWebUrlView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置WebView是否支持JavaScript
        settings.setJavaScriptEnabled(true);
//设置为true,允许JS自动打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
//是否让WebView支持访问文件的内容
        settings.setAllowFileAccess(true);
//设置是否使用webview本身的缩放工具
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        mLoadWebUrlView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps tapped links inside this WebView
                // instead of handing them to another app.
                mLoadWebUrlView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        settings.setAppCacheEnabled(true);
// 打开DOM存储和数据库支持
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
    }

    @OnClick({R.id.mTvBack, R.id.mTvOne, R.id.mTvTwo, R.id.mTvThree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvBack:
                // Back closes this screen through ScreenSwitch, using the base class's context.
                ScreenSwitch.finish(mContext);
                break;
            case R.id.mTvOne:
                break;
            case R.id.mTvTwo:
                break;
            case R.id.mTvThree:
                break;
        }
    }
}
