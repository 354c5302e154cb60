/*
 * Message receiver whose handler ignores every Msg delivered to it.
 */
package com.bradavan.lock.db;

import com.bradavan.lock.msg.MessgeReciever;
import com.bradavan.lock.msg.Msg;

public class DataBaseChange implements MessgeReciever {

    @Override
    public void onMessageRecived(Msg msg) {

    }

}
