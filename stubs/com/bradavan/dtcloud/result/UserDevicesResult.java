// Stand-in for the cloud SDK's list of the account's gateways.
package com.bradavan.dtcloud.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDevicesResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String device_id;
        private String image;
        private String id;
        private String mac;
        private String name;
        private String status;
        @SerializedName("switch")
        private String switchX;
        private String type;

        public String getDevice_id() {
            return device_id;
        }

        public String getImage() {
            return image;
        }

        public String getId() {
            return id;
        }

        public String getMac() {
            return mac;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getSwitchX() {
            return switchX;
        }

        public String getType() {
            return type;
        }
    }
}
