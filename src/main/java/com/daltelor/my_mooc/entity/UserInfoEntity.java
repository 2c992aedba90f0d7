/*
 * Holds the signed-in user's account data together with the outcome of a login attempt. The
 * identity fields are user id, school id, name, real name, email and image. Alongside them are the
 * password as entered and a String status. The boolean uLoginStatus and loginMessage report how
 * the login went. The class is a plain bean with no validation, so every String may be null until
 * its setter is called.
 */
package com.daltelor.my_mooc.entity;

/**
 * 登录用户信息
 */
public class UserInfoEntity {
    private String uName;
    private String uPwd;
    private String status;
    private String uId;
    private String schoolId;
    private String uImg;
    private String uEmail;
    private String realName;
    /**
     * Defaults to false, so a new instance reads as not logged in until setuLoginStatus(true) is
     * called.
     */
    private boolean uLoginStatus;
    private String loginMessage;

    public String getuName() { return uName; }
    public void setuName(String uName) { this.uName = uName; }
    public String getuPwd() { return uPwd; }
    public void setuPwd(String uPwd) { this.uPwd = uPwd; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getuId() { return uId; }
    public void setuId(String uId) { this.uId = uId; }
    public String getSchoolId() { return schoolId; }
    public void setSchoolId(String schoolId) { this.schoolId = schoolId; }
    public String getuImg() { return uImg; }
    public void setuImg(String uImg) { this.uImg = uImg; }
    public String getuEmail() { return uEmail; }
    public void setuEmail(String uEmail) { this.uEmail = uEmail; }
    public String getRealName() { return realName; }
    public void setRealName(String realName) { this.realName = realName; }
    public boolean isuLoginStatus() { return uLoginStatus; }
    public void setuLoginStatus(boolean uLoginStatus) { this.uLoginStatus = uLoginStatus; }
    public String getLoginMessage() { return loginMessage; }
    public void setLoginMessage(String loginMessage) { this.loginMessage = loginMessage; }
}
