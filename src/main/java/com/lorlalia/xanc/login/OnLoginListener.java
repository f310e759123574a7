/*
 * Login and registration hooks, each returning a boolean result to its caller.
 */
package com.lorlalia.xanc.login;

import java.util.HashMap;

public interface OnLoginListener {
    boolean onLogin(String s, HashMap<String, Object> map);

    boolean onRegister(UserInfo userInfo);
}
