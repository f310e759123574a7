package com.lorlalia.xanc.login;

/**
 * The third-party account handed to OnLoginListener.onRegister: name and avatar from the
 * platform's signed-in account.
 */
public class UserInfo {
    private String userName;
    private String userIcon;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
