/*
 * Checks that the app's manifest receiver logs each push broadcast under the tag PushReceiverPitt.
 * At start, it logs the registration id; later, it logs a custom message and an opened
 * notification.
 */
package com.bradavan.lock.reciever;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.bradavan.lock.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class JPRecieverTest extends AppTest {

    private static List<String> said() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushReceiverPitt")) {
            // Log lines that begin with a newline are left out, so only the one-line messages are
            // compared.
            if (!item.msg.startsWith("\n")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    @Test
    public void theManifestReceiverHandlesThePushBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        // Delivers the registration broadcast queued during app start.
        pass(0);
        String id = JPushInterface.getRegistrationID(app);
        assertEquals("[onReceive - " + JPushInterface.ACTION_REGISTRATION_ID + ", [MyReceiver] 接收Registration Id : " + id + "]",
                said().toString());
        // Clears the log so that only the next two broadcasts' lines are compared.
        ShadowLog.clear();
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "门已开"));
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        pass(0);
        assertEquals("[onReceive - " + JPushInterface.ACTION_MESSAGE_RECEIVED + ", 收到了自定义消息。消息内容是：门已开, onReceive - "
                + JPushInterface.ACTION_NOTIFICATION_OPENED + ", 用户点击打开了通知]", said().toString());
    }
}
