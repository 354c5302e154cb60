/*
 * Application object created once per process: onCreate stores it in a static field, starts JPush,
 * has FileBase create its directories, then configures and initializes DtCloudManager and prints
 * the outcome of that init. getInstance returns null until onCreate has run.
 */
package com.bradavan.lock.application;

import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.lock.utils.FileBase;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class App extends MultiDexApplication {

	private static App app;

	/**
	 * A cached pool creates threads on demand and reuses idle ones, so tasks passed through
	 * getExecutor are not queued behind a fixed thread count.
	 */
	private Executor executor = Executors.newCachedThreadPool();

	/**
	 * 微信是否执行啦回调方法
	 */
	public boolean isWeixinLogin = false;

	public String weixinCode = "";

	@Override
	public void onCreate() {
		super.onCreate();

		app = this;
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		FileBase.getInstance().initDir();

		DtCloudManager.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_APP_KEY");

		DtCloudManager.setTestEnvironment(false);//ESAP false   TEST true
		DtCloudManager.setDebug(true);
		DtCloudManager.init(this, new DTIOperateCallback() {

			@Override
			public void onSuccess(Object result,int operCode) {
				System.out.println("初始化成功");

			}

			@Override
			public void onFail(Object errmsg, int operCode, String errorMsg) {
				System.out.println("初始化错误：" + errmsg
						+ ",errcode=" + operCode);

			}
		});


	}

	public static App getInstance() {
		return app;
	}

	public Executor getExecutor() {
		return executor;
	}
}
