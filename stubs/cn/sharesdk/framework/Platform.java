/*
 * Plain stand-in of ShareSDK's Platform for this app: one share / sign-in platform by name, with no
 * client app and no network behind it. Answers go to the registered PlatformActionListener,
 * asynchronously on the main Looper:
 * - share(params) completes: onComplete(this, ACTION_SHARE, a map of the shared fields);
 * - showUser(..) reports that sign-in through this platform is not available here:
 *   onError(this, ACTION_USER_INFOR, ..). No account is ever valid.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** The content of one share, keyed like ShareSDK's own params ("title", "text", "url", ...). */
    public static class ShareParams {

        private final HashMap<String, Object> params;

        public ShareParams(HashMap<String, Object> params) {
            this.params = new HashMap<>(params);
        }

        HashMap<String, Object> toMap() {
            return new HashMap<>(params);
        }
    }

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true signs in through a web page instead of the client app; no difference here. */
    public void SSOSetting(boolean disabled) {
    }

    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void share(ShareParams params) {
        final HashMap<String, Object> res = params.toMap();
        res.put("platform", name);
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_SHARE, res);
                }
            }
        });
    }

    public void showUser(String account) {
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onError(Platform.this, ACTION_USER_INFOR,
                            new IllegalStateException(name + " sign-in is not available in this build"));
                }
            }
        });
    }
}
