package com.lorlalia.xanc.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorlalia.xanc.views.CustomToast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

/**
 * 第三方登录: asks the named ShareSDK platform for the user's profile and hands it to the
 * OnLoginListener on the main thread. If onLogin returns true the account is passed on to
 * onRegister. A failed or cancelled sign-in only shows a toast.
 */
public class LoginApi {
    private String platform;
    private OnLoginListener loginListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOnLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void login(Context context) {
        if (platform == null) {
            return;
        }
        Platform plat = ShareSDK.getPlatform(platform);
        if (plat == null) {
            return;
        }
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform plat, int action, final HashMap<String, Object> res) {
                if (action != Platform.ACTION_USER_INFOR) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loginListener != null && loginListener.onLogin(plat.getName(), res)) {
                            PlatformDb db = plat.getDb();
                            UserInfo info = new UserInfo();
                            info.setUserName(db.getUserName());
                            info.setUserIcon(db.getUserIcon());
                            loginListener.onRegister(info);
                        }
                    }
                });
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                t.printStackTrace();
                showToast("授权失败");
            }

            @Override
            public void onCancel(Platform plat, int action) {
                showToast("授权已取消");
            }
        });
        // 使用客户端授权 (SSO) where the client is installed, then fetch the profile
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    private void showToast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CustomToast.getToast().setShortMsg(msg);
            }
        });
    }
}
