package com.obbero.todaynews.send.entity;

/**
 * The logged-in user, as returned by login / register and kept in preferences under "USERINFO"
 * (see UserController). An empty userId means nobody is logged in.
 */
public class UserInfo {
    private String userId;
    private String nickName;
    private String cityCode;
    private String cityName;
    private int isCertification;
    private int certificationId;

    public UserInfo() {
    }

    public UserInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setIsCertification(int isCertification) {
        this.isCertification = isCertification;
    }

    public void setCertificationId(int certificationId) {
        this.certificationId = certificationId;
    }
}
