/*
 * Base fragment that inflates its layout once and keeps the root view when the fragment's view is
 * destroyed, reusing it when the view is recreated. The first onCreateView binds ButterKnife and
 * runs initView, initEvent, initData and initOther in that order; later calls only bind again. A
 * main-looper handler holds the fragment weakly and forwards messages to onUIHandleMessage.
 */
package com.bradavan.lock.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {
	protected View rootView;
	protected BaseActivity context;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity is cast to BaseActivity, so hosting this fragment in any other activity type
		// throws ClassCastException.
		context = (BaseActivity) getActivity();
		if (mUIHandler == null) {
			mUIHandler = new UIHandler(this, Looper.getMainLooper());
		}
	}

	public UIHandler getUIHandler() {
		return mUIHandler;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(getLayoutResource(), container, false);
			ButterKnife.bind(this, rootView);
			initView();
			initEvent();
			initData();
			initOther();
		} else {
			// onDestroyView unbound the fields, so the reused root view is bound again.
			ButterKnife.bind(this, rootView);
		}
		// A reused root view may still be attached to its old container. Detaching it lets the
		// caller add it again, since adding a view that already has a parent throws
		// IllegalStateException.
		ViewGroup view = (ViewGroup) rootView.getParent();
		if (view != null) {
			view.removeView(rootView);
		}
		return rootView;
	}

	protected abstract int getLayoutResource();

	protected void initView() {
	}

	protected void initEvent() {
	}

	protected void initData() {
	}

	protected void initOther() {
	}

	/**
	 * Created in onCreate only while null, so later onCreate calls keep the same handler bound to
	 * the main looper.
	 */
	private UIHandler mUIHandler = null;

	public static class UIHandler extends Handler {
		private final WeakReference<BaseFragment> mBaseFragment;

		public UIHandler(BaseFragment mBaseFragment, Looper looper) {
			super(looper);
			this.mBaseFragment = new WeakReference<BaseFragment>(mBaseFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseFragment baseFragment = mBaseFragment.get();
			if (baseFragment != null) {
				baseFragment.onUIHandleMessage(msg);
			}
		}

		public void send(int what) {
			send(what, 0);
		}

		public void send(Message msg) {
			send(msg, 0);
		}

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

	protected void onUIHandleMessage(Message msg) {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only the bindings are cleared; rootView is kept so the next onCreateView can reuse it.
		ButterKnife.unbind(this);
	}
}
