/*
 * Signs a user in either with phone number and password or through WeChat authorization, then
 * saves the session values in SPUtils, opens the per-user database and moves on to HomeActivity.
 * Password login is a single UserManager.loginUser call made from onViewClicked. The WeChat path
 * is a chain: weChatLogin sends an auth request and raises a flag on App, onResume exchanges
 * App.weixinCode for an openid and access token, loginWeiXin signs in with the openid,
 * getWeiXinUserInfo fetches nickname and avatar, and updateUserInfo sends them to the server
 * before leaving. The HTTP callbacks run off the main thread, use handler to get back to it, and
 * check isDestroy first.
 */
package com.bradavan.lock.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.LoginResult;
import com.bradavan.lock.R;
import com.bradavan.lock.application.App;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.db.DBManager;
import com.bradavan.lock.http.RetrofitManager;
import com.bradavan.lock.http.ReuestHelper;
import com.bradavan.lock.http.httpbean.ResponseData;
import com.bradavan.lock.utils.AppSubsciber;
import com.bradavan.lock.utils.CheckUtils;
import com.bradavan.lock.utils.FileBase;
import com.bradavan.lock.utils.HttpStateCheckUtils;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.utils.RxSchedulers;
import com.bradavan.lock.utils.SPUtils;
import com.bradavan.lock.utils.SortMap;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Map;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Subscriber;

public class LoginActivity extends BaseActivity {
    /**
     * This is the value of the fromChoose extra that makes initIntent open RegisterActivity
     * straight away.
     */
    public static final String choose = "chooseUi";
    public static final String fromChoose = "fromchoose";
    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mEtPhone)
    EditText mEtPhone;
    @Bind(R.id.mIvDelPhone)
    ImageView mIvDelPhone;
    @Bind(R.id.mEtPsw)
    EditText mEtPsw;
    @Bind(R.id.mIvDelPsw)
    ImageView mIvDelPsw;
    @Bind(R.id.mCbShowNum)
    CheckBox mCbShowNum;
    @Bind(R.id.mTvRegister)
    TextView mTvRegister;
    @Bind(R.id.mTvForgetPsw)
    TextView mTvForgetPsw;
    @Bind(R.id.mBtLogin)
    Button mBtLogin;
    private String type = "";
    /**
     * Created and registered in initView; weChatLogin sends its auth requests through it.
     */
    private IWXAPI api;
    private IDiffDevOAuth oauth;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // This must run before any click can reach weChatLogin, because api stays null until here.
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initData() {
        mTvBack.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.login);
        // Restores the account and password saved by a successful password login; when nothing is
        // stored, the field's current text is kept as the default.
        mEtPhone.setText(SPUtils.getInstance().getString("account",mEtPhone.getText().toString().trim()));
        mEtPsw.setText(SPUtils.getInstance().getString("password",mEtPsw.getText().toString().trim()));
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        // A null or empty extra skips the check, and only the exact value of choose opens
        // RegisterActivity on top of this screen.
        type = getIntent().getStringExtra(fromChoose);
        if (!TextUtils.isEmpty(type)) {
            if (type.equals(choose)) {
                ScreenSwitch.switchActivity(mContext, RegisterActivity.class, null);
            }
        }
    }

    @Override
    protected void initEvents() {
        requestPermission();
    }
    /**
     * Set in onDestroy and read by the OkHttp callbacks, which may finish after the activity is
     * gone, so they can skip toasts and further steps.
     */
    public boolean isDestroy = false;
    @Override
    protected void onResume() {
        super.onResume();
        // Continue the WeChat login once an auth code has been received
        if (App.getInstance().isWeixinLogin){
            App.getInstance().isWeixinLogin = false;
            if (!TextUtils.isEmpty(App.getInstance().weixinCode)){
                getWeiXinOpenID(App.getInstance().weixinCode);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so any callback that checks it afterwards already sees true.
        isDestroy = true;
        super.onDestroy();
    }

    private void requestPermission() {
        String[] permission = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // rxPermissions comes from BaseActivity. Errors and completion are ignored, so a refused
        // request just leaves the directories uncreated.
        rxPermissions.request(permission)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Directories are created only when the emitted value is true and FileBase
                        // does not already report success.
                        if (aBoolean) {
                            if (!FileBase.getInstance().isSuccess()) {
                                FileBase.getInstance().initDir();
                            }
                        }
                    }
                });
    }

    @OnClick({R.id.mCbShowNum, R.id.mTvRegister, R.id.mTvForgetPsw, R.id.weChatLogin, R.id.mTvBack, R.id.mBtLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvBack:
                ScreenSwitch.finish(this);
                break;
            case R.id.mBtLogin:
                String phone = mEtPhone.getText().toString().trim();
                String psw = mEtPsw.getText().toString().trim();
                // The && short-circuits: the password length check runs only after the phone
                // passes, and login starts only when both checks pass.
                if (CheckUtils.vertyfyPhone(mContext, phone) && CheckUtils.validaPswLeghth(mContext, psw))
                    login(phone, psw);
                break;
            case R.id.mCbShowNum:
                showOrHidePassWord(mEtPsw, mCbShowNum);
                break;
            case R.id.mTvRegister:
                ScreenSwitch.switchActivity(mContext, RegisterActivity.class, null);
                break;
            case R.id.mTvForgetPsw:
                ScreenSwitch.switchActivity(mContext, ForgetActivity.class, null);
                break;
            case R.id.weChatLogin:
                weChatLogin();
                break;
        }
    }
    private void login(String userName, String password) {
        showLoadingDialog();
        UserManager.loginUser(userName, password, new DTIOperateCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult, int count) {
                disMissLoadingDialog();
                String uid = loginResult.getData().getUid();
                String token = loginResult.getData().getToken();
                // getTime() becomes a String by appending an empty string, because every session
                // value is saved as text.
                String time = loginResult.getData().getTime() + "";
                SPUtils.getInstance().put("user_id", uid);
                SPUtils.getInstance().put("time", time);
                SPUtils.getInstance().put("token", token);
                // Account and password are read again from the fields instead of taken from
                // userName and password, so what gets saved is the field text at the moment the
                // reply arrives.
                SPUtils.getInstance().put("account",mEtPhone.getText().toString().trim());
                SPUtils.getInstance().put("password",mEtPsw.getText().toString().trim());
                // The user's database is opened before HomeActivity starts, keyed by the uid just
                // saved.
                DBManager.getInstance().initDB(uid);
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                ScreenSwitch.finish(mContext);
            }

            @Override
            public void onFail(Object error, int code, String error_string) {
                disMissLoadingDialog();
                MyToast.show(mContext, error.toString());
            }
        });
    }
  private void loginWeiXin(final String openId, final String access_token) {
        showLoadingDialog();
        // The access token is not sent here; it is kept for the user-info request that follows.
        UserManager.loginOtherUser(openId,"2", new DTIOperateCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult, int count) {
                disMissLoadingDialog();
                String uid = loginResult.getData().getUid();
                String token = loginResult.getData().getToken();
                String time = loginResult.getData().getTime() + "";
                SPUtils.getInstance().put("user_id", uid);
                SPUtils.getInstance().put("time", time);
                SPUtils.getInstance().put("token", token);
                SPUtils.getInstance().put("weixinopenid",openId);
                // Unlike password login, success does not leave the screen yet. HomeActivity opens
                // only once updateUserInfo succeeds, and a failure there leaves the session values
                // already saved while the user stays here.
                DBManager.getInstance().initDB(uid);

                getWeiXinUserInfo(openId,access_token);
            }

            @Override
            public void onFail(Object error, int code, String error_string) {
                disMissLoadingDialog();
                MyToast.show(mContext, error.toString());
            }
        });
    }

    private void weChatLogin(){
        SendAuth.Req req = new SendAuth.Req();
        req.scope = ScopeInfo.UserInfo;
        // The state is a random decimal string; for example 0.5231 × 1000 gives "523.1".
        req.state = String.valueOf(Math.random()*1000);
        api.sendReq(req);
        // Raising the flag and clearing the code lets onResume act only on a fresh reply, that is,
        // only while the flag is set and the code is non-empty.
        App.getInstance().isWeixinLogin = true;
        App.getInstance().weixinCode = "";
    }

    private void weChatUserInfo(){
        SendAuth.Req req = new SendAuth.Req();
        req.scope = ScopeInfo.Base;
        req.state = String.valueOf(Math.random()*1000);
        api.sendReq(req);
        App.getInstance().isWeixinLogin = true;
        App.getInstance().weixinCode = "";
    }

    /**
     * Holds the scope names used as the SendAuth scope: UserInfo by weChatLogin and Base by
     * weChatUserInfo.
     */
    public interface ScopeInfo {
        // scopeInfo
        String UserInfo = "snsapi_userinfo";
        String Base = "snsapi_base";
        String Check_Token = "/sns/auth";
         String RefreshToken = "/sns/oauth2/refresh_token";
    }


    /**
     * Created along with the activity on the main thread, so Runnables posted from OkHttp worker
     * threads run there.
     */
    private Handler handler = new Handler();
    private void getWeiXinOpenID(String code){
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token"; //声明URL
        url += "?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=";
        url += code;
        url += "&grant_type=authorization_code";
        OkHttpClient okHttpClient = new OkHttpClient();
        okhttp3.Request request = new Request.Builder().url(url).build();
        // enqueue returns at once and runs the request on an OkHttp thread, so both callbacks run
        // off the main thread.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("getWeiXinOpenID onFailure: "+e.toString());
                if (!isDestroy){
                    MyToast.show(LoginActivity.this,"登录失败");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once, so it is kept as a string before parsing.
                String body = response.body().string();
                // The body carries the access and refresh tokens, so it is not printed
                System.out.println("getWeiXinOpenID onResponse");
                if (!isDestroy){
                    try {
                        JsonObject jsonObject = new JsonParser().parse(body).getAsJsonObject();
                        // A reply without openid counts as failure. If openid is present but
                        // access_token is missing, get returns null, and the exception that
                        // follows lands in the catch below with the same failure toast.
                        if (jsonObject.has("openid")){
                            MyToast.show(LoginActivity.this,"登录成功");
                            final String openid = jsonObject.get("openid").getAsString();
                            final String access_token = jsonObject.get("access_token").getAsString();
                            // loginWeiXin shows a dialog, so it is posted to the main thread
                            // through handler.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loginWeiXin(openid,access_token);
                                }
                            });

                        }else {
                            MyToast.show(LoginActivity.this,"登录失败");
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                        MyToast.show(LoginActivity.this,"登录失败");
                    }
                }
            }
        });
    }

    /**
     * Fetches the nickname and avatar URL for openID using the token from the code exchange, then
     * hands them to updateUserInfo on the main thread.
     */
    private void getWeiXinUserInfo(final String openID,String access_token){
        String url = "https://api.weixin.qq.com/sns/userinfo"; //声明URL, https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID
        url += "?access_token=";
        url += access_token;
        url += "&openid=";
        url += openID;
        OkHttpClient okHttpClient = new OkHttpClient();
        okhttp3.Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("getWeiXinOpenID onFailure: "+e.toString());
                if (!isDestroy){
                    MyToast.show(LoginActivity.this,"获取用户信息失败");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                System.out.println("getWeiXinOpenID onResponse: "+body);

                if (!isDestroy){
                    try {
                        JsonObject jsonObject = new JsonParser().parse(body).getAsJsonObject();
                        // Both nickname and headimgurl are required; a missing headimgurl makes
                        // getAsString fail on null, which ends in the catch with the failure
                        // toast.
                        if (jsonObject.has("nickname")){
                            final String nickname = jsonObject.get("nickname").getAsString();
                            final String headimgurl = jsonObject.get("headimgurl").getAsString();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateUserInfo(nickname,headimgurl);
                                }
                            });

                        }else {
                            MyToast.show(LoginActivity.this,"获取用户信息失败");
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                        MyToast.show(LoginActivity.this,"获取用户信息失败");
                    }
                }
            }
        });
    }

    private void updateUserInfo(final String nikeName,final String image){
        // The chained ReuestHelper calls receive the same map that is then sent to setUserInfo.
        Map<String,Object> params = new SortMap<>();
        params.put("nickname",nikeName);
        params.put("image",image);
        ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);

        RetrofitManager.getDefault().setUserInfo(params).compose(RxSchedulers.<ResponseData>io_main()).
                subscribe(new AppSubsciber<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData responseData) {
                        // A delivered reply can still report failure. Only a successful one saves
                        // the avatar URL and moves on to HomeActivity; otherwise the server
                        // message is shown and logged.
                        if (HttpStateCheckUtils.isSuccess(responseData)){
                            SPUtils.getInstance().put("weixin_headimgurl",image);
                            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                            ScreenSwitch.finish(mContext);
                        }else {
                            MyToast.show(mContext, responseData.getErrmsg());
                            LogUtils.i(TAG,responseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onFaile(String msg) {
                        // On a failed request the message is shown and logged, and the screen
                        // stays open.
                        MyToast.show(mContext, msg);
                        LogUtils.i(TAG,msg);
                    }
                });


    }
}
