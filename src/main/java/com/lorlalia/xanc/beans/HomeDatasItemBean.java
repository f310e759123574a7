/*
 * One row type for a multi-type home list, with constants for five row kinds. The banners,
 * community, services and notices fields have no @Expose, so Gson skips them when it honours that
 * annotation. The exposed fields hold a post's id, address, author, photo, files, text, date,
 * counts, type value and follow flag.
 */
package com.lorlalia.xanc.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HomeDatasItemBean extends MultiItemEntity {
    /**
     * Row kinds 0 to 4 used as item types by the multi-type list.
     */
    public final static int ITEMTYPE_BANNER = 0;
    public final static int ITEMTYPE_MENU = 1;
    public final static int ITEMTYPE_LIST = 2;
    public final static int ITEMTYPE_AD = 3;
    public final static int ITEMTYPE_ANNOUNCEMENT = 4;

    public ArrayList<NewsBean> banners;

    public FindCommunityBean findCommunityBean;

    public List<CommunitySubscribeBean> services;

    public List<FindBulletinsBean.findBulletinsItem> notices;

    @Expose
    public long id;

    @Expose
    public String commAddress;
    @Expose
    public String nickName;
    @Expose
    public String photo;
    @Expose
    public long createId;
    @Expose
    public ArrayList<FileDetailInfo> files;
    @Expose
    public String context;
    @Expose
    public String publishDate;
    @Expose
    public int likeCount;
    @Expose
    public int readCount;
    @Expose
    public String typeCodeValue;
    @Expose
    public boolean follow;

}
