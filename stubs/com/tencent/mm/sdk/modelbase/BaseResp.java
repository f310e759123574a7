/*
 * Plain stand-in of the WeChat SDK's BaseResp for this app: the answer WeChat gives to a request.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    /** 0 done, -1 failed, -2 cancelled by the user. */
    public int errCode;
}
