// Stand-in for the cloud SDK's login result.
package com.bradavan.dtcloud.result;

public class LoginResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String token;
        private long time;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public long getTime() {
            return time;
        }
    }
}
