/*
 * Holds the order reply: order_num, plus pay_info with the fields both pay channels read, filled
 * from JSON keys that match the field names. Any key the reply lacks stays null.
 */
package com.mellerex.oldphotos.model.pay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A new unpaid order: order_num and what each pay channel needs (WeChat's request fields, Alipay's
 * order string ali_info).
 */
public class PayOrderEntity implements Serializable {

    private String order_num;
    private PayInfoBean pay_info;

    public String getOrder_num() {
        return order_num;
    }

    public PayInfoBean getPay_info() {
        return pay_info;
    }

    public static class PayInfoBean implements Serializable {

        /**
         * Every WeChat field, the timestamp included, is kept as a string exactly as the server
         * sends it.
         */
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * package is a Java keyword, so the field is named packageX, and SerializedName maps it to
         * the JSON key package.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;
        /**
         * The only Alipay field; the WeChat fields above are separate and are not used for it.
         */
        private String ali_info;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }

        public String getAli_info() {
            return ali_info;
        }
    }
}
