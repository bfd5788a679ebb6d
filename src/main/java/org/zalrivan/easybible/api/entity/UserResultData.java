/*
 * Carries an account endpoint's reply on top of BaseData's fields: status holds the server's code,
 * and userInfo stays null until set, so readers must check it for replies that carry no profile.
 */
package org.zalrivan.easybible.api.entity;

/**
 * Answer of the account endpoints (password reset, forget/verify code, token sync): a status code
 * and, where the endpoint returns one, the user's profile.
 */
public class UserResultData extends BaseData {
    private int status;
    private UserInfo userInfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
