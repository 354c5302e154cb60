/*
 * Shows short messages from any thread by posting each request to a handler on the main looper,
 * where the toast is built and shown. String messages reuse one CenterToast held in a static
 * field, and resource messages build a new one each time. The showcenter variants use a plain
 * platform toast centered on screen.
 */
package lock.dtston.com.library.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import lock.dtston.com.library.R;

/**
 * 自定制 toast
 */
public class MyToast {
    public static Handler handler = new Handler(Looper.getMainLooper());
    private static CenterToast sCenterToast = null;

    /**
     * Lazily creates the shared CenterToast on the application context; it is called only from
     * posted runnables, so creation and reuse happen on the main thread.
     */
    private static CenterToast getCenterToast(Context context) {
        if (sCenterToast == null) {
            sCenterToast = new CenterToast(context.getApplicationContext());
        }
        return sCenterToast;
    }

    public static void show(final Context context, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CenterToast centerToast = getCenterToast(context);
                centerToast.show(R.mipmap.info, message);
            }
        });
    }

    public static void show(final Context context, final int msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the String overload, this builds a new CenterToast with the caller's
                // context on every call.
                CenterToast centerToast = new CenterToast(context);
                centerToast.show(R.mipmap.info, msg);
            }
        });
    }
    public static void showcenter(final Context context, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public static void showcenter(final Context context, final int resId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

    }

}
