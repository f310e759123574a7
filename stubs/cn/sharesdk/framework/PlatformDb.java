/*
 * Plain stand-in of ShareSDK's PlatformDb for this app: the signed-in account of a platform. The
 * stand-in never signs anyone in, so it stays empty.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String userName = "";
    private String userIcon = "";

    PlatformDb() {
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    void removeAccount() {
        userName = "";
        userIcon = "";
    }
}
