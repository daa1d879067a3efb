package com.fentenix.interfaces.payment;

public class ChargeInfo {

    private String phone;
    private String password;
    private String verifyCode;
    private String forToken;

    /**
     * Neither registerType nor forToken has a setter, so they stay "Ph" and null unless assigned
     * inside this class.
     */
    private String registerType = "Ph";

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRegisterType() {
        return registerType;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getForToken() {
        return forToken;
    }

}
