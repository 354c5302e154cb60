// Stand-in for the cloud SDK's operation callback.
package com.bradavan.dtcloud.push;

public interface DTIOperateCallback<T> {
    void onSuccess(T result, int code);

    void onFail(Object error, int code, String msg);
}
