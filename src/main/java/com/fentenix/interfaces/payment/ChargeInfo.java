package com.fentenix.interfaces.payment;

public class ChargeInfo {

    private String appId;
    private String productId;
    private String notifyUrl;
    private String signature;

    /**
     * Neither payPrefix nor signature has a setter, so they stay "Ph" and null unless assigned
     * inside this class.
     */
    private String payPrefix = "Ph";

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPayPrefix() {
        return payPrefix;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getSignature() {
        return signature;
    }

}
