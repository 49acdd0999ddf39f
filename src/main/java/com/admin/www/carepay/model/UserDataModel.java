/*
 * Holds a user name, password and verification code through setters only; nothing in the class
 * reads them back out.
 */
package com.admin.www.carepay.model;

public class UserDataModel {

    private String userName;
    private String password;
    private String verificationCode;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
