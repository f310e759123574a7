/*
 * Integer codes 100 through 110, all distinct, naming kinds of app events such as login, exit,
 * image selection, photo capture and refreshes of community or personal data.
 */
package com.lorlalia.xanc.rxbus;

public class RxCode {

    public static final int CODE_LOGIN = 100;//登陆
    public static final int CODE_SUB_SUCCESS =101; //从生活页进入订阅页后有订阅成功事件，订阅刷新社区列表
    public static final int CODE_COMMUNITY_INFO_SUCCESS =102;//获取小区数据
    public static final int CODE_COMMUNITY_SUB_SUCCESS =103;//从其他页跳转到订阅动态页
    public static final int CODE_COMMUNITY_REFRESH_MINE_SUCCESS =104;//从其他页查看我的社区时刷新社区数据
    public static final int CODE_IMG_SEL_FINISH =105;//图片选择完成
    public static final int CODE_IMG_TAKE_FINISH =106;//拍照完成
    public static final int CODE_COMMUNITYINFO_CHANGE =107;//社区信息修改
    public static final int CODE_SPACE_REFRESH=108;//画面刷新被点击，用户信息修改
    public static final int CODE_EXIT =109;//退出
    public static final int CODE_SPACE_REFRESH_MINE_SUCCESS =110;//从其他页查看我的动态时刷新动态数据
}
