/*
 * Common base for activities. onCreate registers the activity with ActivityManagerUtil and sets up
 * a handler, a permissions helper, a translucent status bar, portrait orientation, the layout from
 * getLayoutId and ButterKnife bindings. It then calls initIntent, initView, initData and
 * initEvents in that order. onStop records whether the app process is still in the foreground, and
 * onResume uses that record to show a LoadWindow when the user comes back from outside the app.
 * Taps outside a focused EditText hide the soft keyboard, and showOrHidePassWord toggles whether a
 * password is visible.
 */
package com.bradavan.lock.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bradavan.lock.activity.ChooseActivity;
import com.bradavan.lock.activity.LoadActivity;
import com.bradavan.lock.application.App;
import com.bradavan.lock.utils.ActivityManagerUtil;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.widget.LoadWindow;
import com.bradavan.lock.widget.LoadingDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import lock.dtston.com.library.tools.ScreenSwitch;

public abstract class BaseActivity extends AppCompatActivity {
	protected BaseActivity mContext;
	public String TAG;
	public LoadingDialog mLoadingDialog = null;//进度条

	protected RxPermissions rxPermissions;
	private UIHandler uiHandler = null;
	/**
	 * Starts true, so the first onResume shows nothing. onStop sets it from isAppOnForeground, and
	 * a false value makes the next onResume show the load window and then read the flag again.
	 */
	boolean isOnForeground = true;
	LoadWindow loadWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//统一设置为竖屏
		mContext = this;
		ActivityManagerUtil.getInstance().pushOneActivity(this);
		// Looper.myLooper() is the looper of the thread running onCreate, so messages sent through
		// getUIHandler are handled there and passed to onUIHandleMessage.
		uiHandler = new UIHandler(this, Looper.myLooper());
		rxPermissions = new RxPermissions(mContext);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		loadWindow = new LoadWindow();
		loadWindow.initPopupView(mContext);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		TAG = getComponentName().getClassName();
		// setContentView must come before ButterKnife.bind so the views to bind exist, and both
		// come before the init hooks, which may use the bound fields.
		setContentView(getLayoutId());
		ButterKnife.bind(this);

		mLoadingDialog = new LoadingDialog(mContext);
		initIntent();
		initView();
		initData();
		initEvents();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.i("BaseAcErro", "onResume");
		// Acts only after onStop found the process not in the foreground, and never while
		// isWeixinLogin is set. Reading isAppOnForeground again here resets the flag once the
		// process is back in the foreground, so the window is not shown again on the next resume.
		if (!isOnForeground && !App.getInstance().isWeixinLogin) {
			isOnForeground = isAppOnForeground();
			// LoadActivity and ChooseActivity never get the load window.
			if (!(mContext instanceof LoadActivity) && !(mContext instanceof ChooseActivity)) {
				LogUtils.i("BaseAcErro", "onResume  if");
				try {
					// The catch covers only posting the task. Exceptions thrown inside run()
					// happen later on the handler's thread and are not caught here.
					getUIHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							loadWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
							loadWindow.loadGif();
						}
					}, 100);
				} catch (Exception e) {
					LogUtils.i("BaseAcErro", "onResume erro");
				}

			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		isOnForeground = isAppOnForeground();
		LogUtils.i("BaseAcErro", "onStop  isOnForeground = " + isOnForeground);
	}

	/**
	 * True when a running process whose name equals the package name has IMPORTANCE_FOREGROUND. A
	 * null process list, or no match, gives false.
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager)
				getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses =
				activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance
					== ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches pushOneActivity in onCreate so that ActivityManagerUtil drops the destroyed
		// activity.
		ActivityManagerUtil.getInstance().popOneActivity(this);
	}

	protected abstract int getLayoutId();

	public UIHandler getUIHandler() {
		return uiHandler;
	}

	protected void showLoadingDialog(String msg) {
		if (mLoadingDialog != null)
			mLoadingDialog.show(msg);
	}

	public void showLoadingDialog() {
		if (mLoadingDialog != null)
			mLoadingDialog.show();
	}

	/**
	 * Dismisses only when the dialog reports that it is showing, so calling this twice is
	 * harmless.
	 */
	public void disMissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShow()) {
			mLoadingDialog.dismiss();
		}
	}

	protected void initIntent() {
	}

	protected void initView() {
	}

	protected void initData() {
	}

	protected void initEvents() {
	}

	/**
	 * 返回方法
	 */
	protected void back() {
		if (mContext != null) {
			ScreenSwitch.finish(mContext);
		}
	}

	public void onUIHandleMessage(Message msg) {
	}

	/**
	 * Static and holding the activity through a WeakReference, so pending messages do not keep a
	 * destroyed activity reachable. Messages that arrive after the activity has been collected are
	 * dropped.
	 */
	public static class UIHandler extends Handler {
		private final WeakReference<BaseActivity> mBaseActivity;

		public UIHandler(BaseActivity mContext, Looper looper) {
			super(looper);
			mBaseActivity = new WeakReference<BaseActivity>(mContext);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseActivity mContext = mBaseActivity.get();
			if (mContext != null) {
				mContext.onUIHandleMessage(msg);
			}
		}

		public void send(int what) {
			send(what, 0);
		}

		public void send(Message msg) {
			send(msg, 0);
		}

		/**
		 * delayed is in milliseconds. send(what) and send(msg) pass 0 for delivery with no delay.
		 */
		public void send(int what, int delayed) {
			sendMessageDelayed(obtainMessage(what), delayed);
		}

		public void send(Message msg, int delayed) {
			sendMessageDelayed(msg, delayed);
		}

		public void send(int what, Object obj) {
			send(obtainMessage(what, obj));
		}
	}

	//处理点击空白处键盘隐藏
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checked only on ACTION_DOWN and before the event is dispatched, so the keyboard hides as
		// the tap begins.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		boolean handled = false;
		// Any exception thrown during dispatch is swallowed, and the event is then reported as not
		// handled.
		try {
			handled = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			//忽略分发过程中的异常
		}
		return handled;
	}

	/**
	 * True only when the focused view is an EditText and the touch lies outside its window bounds.
	 * For example, an EditText at (20,100) sized 200x50 spans x 20–220 and y 100–150, so a touch
	 * at (10,120) returns true. Points exactly on an edge also count as outside.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(),
					right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top
					&& event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 隐藏输入法
	 *
	 * @param token EditText实例的token
	 */
	public void hideSoftInput(IBinder token) {
		// A null token is ignored.
		if (token != null) {
			InputMethodManager manager =
					(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * One flag is shared by every showOrHidePassWord call in this activity, so two password fields
	 * toggled through it flip the same state.
	 */
	private boolean isHiden = true;

	/**
	 * 输入框密码的显示与隐藏切换
	 *
	 * @param edt 输入框
	 */
	protected void showOrHidePassWord(EditText edt, CheckBox img) {
		// isHiden starts true, so the first call shows the text and selects img. Each call then
		// flips the state.
		if (isHiden) {//显示密码
			edt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			if (img != null) {
				img.setSelected(true);
			}
		} else {//隐藏密码
			edt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			if (img != null) {
				img.setSelected(false);
			}
		}
		isHiden = !isHiden;
		edt.postInvalidate();
		//切换后将EditText光标置于末尾
		CharSequence charSequence = edt.getText();
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}
	}
}
