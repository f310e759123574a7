/*
 * Holds an account id, a type and an id that defaults to -1, all as public fields.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * 60-故事为空间等级上传参数
 */

public class SpaceUserInfoUpBean {

    public long acctId;
    public int type;
    public long id = -1;
}
