/*
 * Acts as a splash screen: initData plays load.gif once on the GIF view, and initEvents reads
 * saved values from SPUtils and posts a routing step two seconds later on the UI handler. A saved
 * PswType1 or PswType2 sends the user to GesActivity. Otherwise a stored WeChat open id or an
 * account and password start a login, which on success stores uid, time and token and opens
 * HomeActivity, and on failure opens LoginActivity. With no credentials the user goes to
 * ChooseActivity. The skip text cancels the pending step and routes at once, and onDestroy clears
 * the handler so nothing fires after the activity is gone.
 */
package com.bradavan.lock.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.LoginResult;
import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.db.DBManager;
import com.bradavan.lock.utils.SPUtils;

import java.io.IOException;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 继承自BaseActivity。
 */
public class LoadActivity extends BaseActivity {
    public static final String IntentData = "intentData";

    /**
     * 绑定资源视图。
     */
    @Bind(R.id.imgLoad)
    ImageView imgLoad;
    @Bind(R.id.imgGif)
    GifImageView imgGif;
    @Bind(R.id.mTvJump)
    TextView mTvJump;


    /**
     * 返回布局。加载界面
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_load_layout;
    }

    /**
     * 设置延迟初始化。
     */
    @Override
    protected void initEvents() {
        // The two type values come from the SPUtils instance named by the stored user_id. Account,
        // password and open id below come from the default instance, which is also where login
        // writes user_id.
        final String type1 = SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).getString("PswType1");
        final String type2 = SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).getString("PswType2");
        // A login is tried only when both types are empty; if either one is set the user goes
        // straight to GesActivity.
        if (TextUtils.isEmpty(type1) && TextUtils.isEmpty(type2)) {
            final String account = SPUtils.getInstance().getString("account");
            final String psw = SPUtils.getInstance().getString("password");
            final String wxOpenId = SPUtils.getInstance().getString("weixinopenid");
            // The WeChat open id is checked first, so it wins even when an account and password
            // are also saved.
            if (!TextUtils.isEmpty(wxOpenId)) {
                // Each branch waits 2000 ms on the UI handler; onClick and onDestroy remove these
                // runnables before they run.
                getUIHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginWeiXin(wxOpenId);
                    }
                }, 2000);
            } else if (TextUtils.isEmpty(account) && TextUtils.isEmpty(psw)) {
                // Here both account and password are empty; with only one set, for example account
                // "a" and an empty password, the else branch calls login("a", "").
                getUIHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(LoadActivity.this, ChooseActivity.class));
                        finish();
                    }
                }, 2000);
            } else {
                getUIHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        login(account, psw);
                    }
                }, 2000);
            }
        } else {
            getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScreenSwitch.switchActivity(mContext, GesActivity.class, null);
                    finish();
                }
            }, 2000);
        }
    }

    /**
     * 监听控件的点击。
     */
    @OnClick({R.id.mTvJump})
    public void onClick(View v) {
        // Skipping follows the same routing as initEvents without the delay, and first drops the
        // delayed runnable so that the routing runs once.
        switch (v.getId()) {
            case R.id.mTvJump:
                // Passing null removes every pending runnable and message on this handler,
                // including the 2000 ms step from initEvents.
                getUIHandler().removeCallbacksAndMessages(null);
                final String type2 = SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).getString("PswType2");
                final String type1 = SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).getString("PswType1");
                if (TextUtils.isEmpty(type1) && TextUtils.isEmpty(type2)) {
                    final String account = SPUtils.getInstance().getString("account");
                    final String psw = SPUtils.getInstance().getString("password");
                    final String wxOpenId = SPUtils.getInstance().getString("weixinopenid");
                    // Unlike the delayed path, either field being empty goes to ChooseActivity.
                    if (!TextUtils.isEmpty(wxOpenId)) {
                        loginWeiXin(wxOpenId);
                    } else if (TextUtils.isEmpty(account) || TextUtils.isEmpty(psw)) {
                        startActivity(new Intent(LoadActivity.this, ChooseActivity.class));
                        finish();
                    } else {
                        login(account, psw);
                    }
                } else {
                    ScreenSwitch.switchActivity(mContext, GesActivity.class, null);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 登录操作
     *
     * @param account 账户
     * @param psw     密码。
     */
    private void login(final String account, final String psw) {
        // On success uid, time and token go to the default SPUtils instance, so later reads of
        // user_id pick up this account. Here HomeActivity is started before the database is
        // initialised for the uid, the reverse of the order in loginWeiXin.
        UserManager.loginUser(account, psw, new DTIOperateCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult, int code) {
                final String uid = loginResult.getData().getUid();
                final String token = loginResult.getData().getToken();
                final String time = loginResult.getData().getTime() + "";
                SPUtils.getInstance().put("user_id", uid);
                SPUtils.getInstance().put("time", time);
                SPUtils.getInstance().put("token", token);
                startActivity(new Intent(LoadActivity.this, HomeActivity.class));
                DBManager.getInstance().initDB(uid);
                ScreenSwitch.finish(mContext);
            }

            @Override
            public void onFail(Object o, int code, String msg) {
                // Any login failure falls back to LoginActivity and finishes the splash, so Back
                // does not return to it.
                startActivity(new Intent(LoadActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * 微信登录方式。
     */
    private void loginWeiXin(String weixinopenid) {
        // Stores the result and navigates the same way as login, but it also dismisses the loading
        // dialog on both outcomes and shows the error as a toast on failure.
        UserManager.loginOtherUser(weixinopenid, "2", new DTIOperateCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult, int code) {
                disMissLoadingDialog();
                final String uid = loginResult.getData().getUid();
                final String token = loginResult.getData().getToken();
                final String time = loginResult.getData().getTime() + "";
                SPUtils.getInstance().put("user_id", uid);
                SPUtils.getInstance().put("time", time);
                SPUtils.getInstance().put("token", token);
                DBManager.getInstance().initDB(uid);
                startActivity(new Intent(LoadActivity.this, HomeActivity.class));
                ScreenSwitch.finish(mContext);
            }

            @Override
            public void onFail(Object error, int code, String msg) {
                disMissLoadingDialog();
                MyToast.show(mContext, error.toString());
                startActivity(new Intent(LoadActivity.this, LoginActivity.class));
                finish();
            }
        });
    }


    /**
     * 该界面销毁时，释放资源操作。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown; without it a pending 2000 ms step could start
        // another activity after this one is destroyed.
        getUIHandler().removeCallbacksAndMessages(null);
    }

    /**
     * 加载最初始化操作。
     */
    @Override
    protected void initData() {
        try {
            // If load.gif cannot be read, the IOException is only printed and the GIF view is left
            // without a background.
            final GifDrawable gifDrawable = new GifDrawable(getAssets(), "load.gif");
            // A loop count of 1 plays the animation once, and the listener pauses the drawable
            // when that loop completes.
            gifDrawable.setLoopCount(1);
            gifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    gifDrawable.pause();
                }
            });
            // The drawable is set as the view's background, not as its image source.
            imgGif.setBackground(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
