/*
 * Adapts an RxJava Subscriber to two callbacks: each onNext value goes to onSuccess, every error
 * becomes a message for onFaile, and completion does nothing.
 */
package com.bradavan.lock.utils;

import com.bradavan.lock.R;
import com.bradavan.lock.application.App;
import com.bradavan.lock.exception.ServerException;

import rx.Subscriber;

public abstract class AppSubsciber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Network state is checked first, so when offline even a ServerException gets the
        // no-network text.
        if (!NetWorkUtils.isNetConnected(App.getInstance())) {
            onFaile(App.getInstance().getString(R.string.no_net));
        } else {
            if (e instanceof ServerException) {
                onFaile(e.getMessage());
            } else {
                onFaile("未知异常");
            }
        }

    }

    @Override
    public void onNext(T t) {
        onSuccess(t);

    }

    public abstract void onSuccess(T t);

    public abstract void onFaile(String msg);
}
