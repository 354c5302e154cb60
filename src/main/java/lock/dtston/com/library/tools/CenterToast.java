package lock.dtston.com.library.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import lock.dtston.com.library.R;

/**
 * 
 * 显示在屏幕中间的toast
 *
 */
public class CenterToast {
	
	/**
	 * One inflated view and one Toast are reused, so each show overwrites the text and image left
	 * by the previous call.
	 */
	private final View mView;
	private Toast mToast;
	private final Context context;

	public CenterToast(Context context) {
		this.context = context;
		// Inflated with the application context, so the view holds no reference to the caller's
		// activity.
		mView = LayoutInflater.from(context.getApplicationContext()).inflate(
				R.layout.toast_center, null);
		mToast = new Toast(context.getApplicationContext());
		mToast.setView(mView);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setDuration(Toast.LENGTH_SHORT);
	}

	/**
	 * <p>显示在屏幕中间的 toast
	 * @param msgId 需要在values/string 添加文字
	 * @param shortDuration
	 */
	public void show(int msgId, boolean shortDuration) {
		mView.findViewById(R.id.dialog_img).setVisibility(View.GONE);
		((TextView) mView.findViewById(R.id.dialog_txt)).setText(msgId);
		if (shortDuration) {
			mToast.setDuration(Toast.LENGTH_SHORT);
			mToast.show();
		} else {
			mToast.setDuration(Toast.LENGTH_LONG);
			mToast.show();
		}
	}
	/**
	 * 带图片的 CenterToast
	 * @param imgId
	 * @param msgId 需要在values/string 添加文字
	 */
	public void show(int imgId,int msgId) {
		// The image view is shown again, as a text-only show on this reused view hides it.
		mView.findViewById(R.id.dialog_img).setVisibility(View.VISIBLE);
		mView.findViewById(R.id.dialog_img).setBackgroundResource(imgId);
		((TextView) mView.findViewById(R.id.dialog_txt)).setText(msgId);
		mToast.show();
	}

	/**
	 *
	 * <p>
	 * 显示在屏幕中间的 toast
	 *
	 * @param msgId 需要在values/string 添加文字
	 */
	public void show(int msgId) {
		mView.findViewById(R.id.dialog_img).setVisibility(View.GONE);
		((TextView) mView.findViewById(R.id.dialog_txt)).setText(msgId);
		mToast.show();
	}

	/**
	 *
	 * <p>
	 * 显示在屏幕中间的 toast
	 *
	 * @param msg 直接显示
	 */
	public void show(String msg) {
		mView.findViewById(R.id.dialog_img).setVisibility(View.GONE);
		((TextView) mView.findViewById(R.id.dialog_txt)).setText(msg);
		mToast.show();
	}

	public void show(int imgId,String txtId) {
		mView.findViewById(R.id.dialog_img).setVisibility(View.VISIBLE);
		mView.findViewById(R.id.dialog_img).setBackgroundResource(imgId);
		((TextView) mView.findViewById(R.id.dialog_txt)).setText(txtId);
		mToast.show();
	}

	public void onDestroy() {
	}

}
