/*
 * Lists the two supported payment channels, each tied to a package name and the fully qualified
 * name of its handler class; the values are fixed at construction and only read through getters.
 */
package com.fentenix.interfaces.response.data;

/**
 * 支持的支付渠道
 */
public enum PayChannel {

    ALIPAY("com.fentenix.pay.channel.alipay", "com.fentenix.pay.channel.alipay.AliPayHandler"),//支付宝
    UPPAY("com.fentenix.pay.channel.uppay", "com.fentenix.pay.channel.uppay.UpPayHandler");//银联

    private String packageName;
    private String handlerClassName;

    PayChannel(String packageName, String handlerClassName) {
        this.packageName = packageName;
        this.handlerClassName = handlerClassName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getHandlerClassName() {
        return handlerClassName;
    }
}
