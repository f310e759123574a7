/*
 * Pairs an id with an invite code as public fields, without accessors.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * 邀请人信息上传参数类
 */

public class InviteCodeUpBean {


    public long id ;//           公司id
    public String inviteCode ;
}
