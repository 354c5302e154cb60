/*
 * Builds one Retrofit-backed ApiServer, created on the first getDefault call and reused after
 * that. Every call goes through one OkHttp client with two interceptors. The first is added first,
 * so it is outermost. It reads each response body as ResponseData JSON. On errcode "400006" it
 * logs the user out on the main thread, wipes stored preferences, clears the activity stack and
 * opens the login screen. The second logs full request and response bodies.
 */
package com.bradavan.lock.http;

import android.content.Intent;
import android.widget.Toast;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.lock.R;
import com.bradavan.lock.app.HttpUrl;
import com.bradavan.lock.application.App;
import com.bradavan.lock.exception.CustomGsonConverterFactory;
import com.bradavan.lock.http.httpbean.ResponseData;
import com.bradavan.lock.utils.ActivityManagerUtil;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.utils.SPUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RetrofitManager {
    private Retrofit retrofit;
    private ApiServer retrofitApiServer;

    private static RetrofitManager retrofitManager;
    /**
     * Both timeouts are in milliseconds, because the builder below passes TimeUnit.MILLISECONDS:
     * 30 s to read, 10 s to connect.
     */
    public static final int READ_TIME_OUT = 30000;
    public static final int CONNECT_TIME_OUT = 10000;
    //缓存时间为两天
    private static final long CACHE_STALE_SEC = 60 * 60 * 24 * 2;
    //查询网络的Cache-Control设置为age(在线缓存)
    private static final String CACHE_CONTROL_AGE = "max-age=0";
    //查询缓存的Cache-Control设置(离线缓存)
    private static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;

    private RetrofitManager() {
        // The instance field httpLoggingInterceptor is initialised before this constructor body
        // runs, so it is ready when initRetrofitClient uses it.
        initRetrofitClient();
    }

    /**
     * 初始化配置
     */
    private void initRetrofitClient() {
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(httpLoggingInterceptor)
                .retryOnConnectionFailure(true)
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(CustomGsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(HttpUrl.getInstance().getBaseHttpUrl())
                .build();

        // The ApiServer proxy is built once here; its relative paths are resolved against the base
        // URL, while the absolute WeChat URLs bypass it.
        retrofitApiServer = retrofit.create(ApiServer.class);
    }

    /**
     * Lazily creates the manager on first use and hands back the same ApiServer on every later
     * call.
     */
    public static ApiServer getDefault() {
        if (null == retrofitManager) {
            retrofitManager = new RetrofitManager();
        }
        return retrofitManager.retrofitApiServer;
    }

    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            LogUtils.i("RetrofitRequest", "message = " + message);
        }
    });

    private static Interceptor loggingInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = null;
            Request request = chain.request();
            try {
                response = chain.proceed(request);
                ResponseBody responseBody = response.body();
                BufferedSource source = responseBody.source();
                // Pulls the whole body into OkHttp's buffer so it can be read here and still be
                // consumed later by the Gson converter.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();
                Charset charset = Charset.defaultCharset();
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    // The Content-Type charset wins if present; otherwise the platform default
                    // charset is used.
                    charset = contentType.charset(charset);
                }
                // Reading from a clone leaves the original buffer unconsumed, so the caller still
                // receives the full body.
                String json = buffer.clone().readString(charset);

                Gson gson = new Gson();
                final ResponseData baseResult = gson.fromJson(json, ResponseData.class);
                //判断结果

                //在主线程中可以更新UI
                Observable.just(baseResult.getErrcode().equals("400006")).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Runs on the main thread because the Toast and the activity start below
                        // need it.
                        if (aBoolean == true) {
                            //退出登录
                            UserManager.logoutUser();
                            Toast.makeText(App.getInstance(), R.string.string_login_another, Toast.LENGTH_SHORT).show();
                            // Clears every stored preference, including the user_id and token that
                            // ReuestHelper.addUidToken reads for later requests.
                            SPUtils.getInstance().clear();
                            Intent intent = new Intent();
                            // NEW_TASK is needed to start an activity from the application
                            // context; CLEAR_TASK drops whatever task is left.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            //第一个参数表示应用程序包名称，第二个参数表示整包名+类名
                            intent.setClassName("com.bradavan.lock", "com.bradavan.lock.activity.LoginActivity");
                            //删除所有Activity
                            ActivityManagerUtil.getInstance().finishAllActivity();
                            //跳入这个intent代表的Activity中
                            App.getInstance().startActivity(intent);
                        }
                    }
                });
            } catch (IOException e) {
                // A network failure reaches the caller as it is; a response already had is closed.
                if (response != null) {
                    response.close();
                }
                throw e;
            } catch (Exception e) {
                // An errcode that cannot be read fails the call; the response is closed first.
                if (response != null) {
                    response.close();
                }
                response = null;
            }
            return response;
        }
    };

}
