// Stand-in for the cloud SDK's result envelope.
package com.bradavan.dtcloud.result;

public class BaseResult {
    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
