/*
 * Plain holder of ten String fields with getters and setters, only the default constructor and no
 * checks; every field starts null until set.
 */
package com.ixvivex.bean;

public class NearPeopleBean {

    private String P_UID;
    private String P_Photo;
    private String P_Signed;
    /**
     * Held as a String with no format checks.
     */
    private String P_MobilePhone;
    private String P_SubAccountSid;
    private String P_SubToken;
    private String P_VoipAccount;
    private String P_VoipPwd;
    /**
     * Distance is a String, so numeric use needs parsing, and sorting by compareTo goes by
     * character, so "10" comes before "9"; Double.parseDouble throws NumberFormatException on
     * non-numeric text and NullPointerException on null.
     */
    private String P_Distance;
    /**
     * Kept as a String rather than an int, so equality checks need equals, not ==.
     */
    private String P_GreadId;

    public String getP_UID() {
        return P_UID;
    }

    public void setP_UID(String P_UID) {
        this.P_UID = P_UID;
    }

    public String getP_Photo() {
        return P_Photo;
    }

    public void setP_Photo(String P_Photo) {
        this.P_Photo = P_Photo;
    }

    public String getP_Signed() {
        return P_Signed;
    }

    public void setP_Signed(String P_Signed) {
        this.P_Signed = P_Signed;
    }

    public String getP_MobilePhone() {
        return P_MobilePhone;
    }

    public void setP_MobilePhone(String P_MobilePhone) {
        this.P_MobilePhone = P_MobilePhone;
    }

    public String getP_SubAccountSid() {
        return P_SubAccountSid;
    }

    public void setP_SubAccountSid(String P_SubAccountSid) {
        this.P_SubAccountSid = P_SubAccountSid;
    }

    public String getP_SubToken() {
        return P_SubToken;
    }

    public void setP_SubToken(String P_SubToken) {
        this.P_SubToken = P_SubToken;
    }

    public String getP_VoipAccount() {
        return P_VoipAccount;
    }

    public void setP_VoipAccount(String P_VoipAccount) {
        this.P_VoipAccount = P_VoipAccount;
    }

    public String getP_VoipPwd() {
        return P_VoipPwd;
    }

    public void setP_VoipPwd(String P_VoipPwd) {
        this.P_VoipPwd = P_VoipPwd;
    }

    public String getP_Distance() {
        return P_Distance;
    }

    public void setP_Distance(String P_Distance) {
        this.P_Distance = P_Distance;
    }

    public String getP_GreadId() {
        return P_GreadId;
    }

    public void setP_GreadId(String P_GreadId) {
        this.P_GreadId = P_GreadId;
    }
}
