/*
 * Callback that MessageManager.post calls synchronously for each registered receiver.
 */
package com.bradavan.lock.msg;

public interface MessgeReciever {
    void onMessageRecived(Msg msg);
}
