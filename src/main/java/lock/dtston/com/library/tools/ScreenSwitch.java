package lock.dtston.com.library.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starting and closing screens.
 */
public class ScreenSwitch {

    /**
     * Starts the target activity, with the bundle (if any) as its extras.
     */
    public static void switchActivity(Activity from, Class<? extends Activity> to, Bundle extras) {
        Intent intent = new Intent(from, to);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivity(intent);
    }

    public static void finish(Activity activity) {
        activity.finish();
    }
}
