/*
 * Plain stand-in of the WeChat SDK's BaseReq for this app.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
