/*
 * Builds the absolute addresses for the app's server requests by appending an endpoint path and an
 * actionMethod query parameter to the base address from UrlConfig. Most methods only concatenate
 * strings, and they read the base again on every call, so a changed base takes effect at once. The
 * h5 page builders near the end also read the stored font size and identify key from
 * SharedPreferenceUtils and the logged-in user from StorageManager. They append those values as
 * query parameters, so their results depend on the current settings and login state when they are
 * called. No method keeps a field or caches its result.
 */
package com.lorlalia.xanc.request;

import com.lorlalia.xanc.beans.UserLoginInfo;
import com.lorlalia.xanc.config.UrlConfig;
import com.lorlalia.xanc.db.StorageManager;
import com.lorlalia.xanc.utils.SharedPreferenceUtils;

/**
 * Has no fields and declares no constructor; every member is a public static method, so callers
 * use it without an instance.
 */
public class UrlAddress {

    public static String getPictureByIdUrl() {
        // Only actionMethod is appended here. Any attachment identifier has to be sent as separate
        // request data.
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=getAttachDesc";
    }

    public static String UploadFileUrl() {
        // Unlike the other builders, this returns the upload address from UrlConfig unchanged. No
        // path or actionMethod is added, and it does not use getHeadUrl.
        return UrlConfig.getUpLoadUrl();
    }

    public static String getNewsCategoryUrl() {
        // The endpoint is joined straight onto getHeadUrl with no separator added. For a head of
        // base/, this gives base/category.app?actionMethod=query, so the head value must already
        // end the way the server path needs.
        return UrlConfig.getHeadUrl() + "category.app?actionMethod=query";
    }

    public static String getLoginUrl() {
        // Shares commons.app with register and acctInfo below; only the actionMethod value tells
        // them apart.
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=login";
    }

    public static String getThirdLoginUrl() {
        // This third-party entry point sends the register action, not login.
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=register";
    }

    public static String getUserInfoUrl() {
        // Reading the account uses acctInfo and writing it uses updateAcct. Both go to
        // commons.app.
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=acctInfo";
    }

    public static String updateUserInfoUrl() {
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=updateAcct";
    }

    public static String userFeedBackUrl() {
        // Feedback is sent as the opinion action on commons.app.
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=opinion";
    }

    public static String getActivityListUrl() {
        // A plain list query; no paging or filter values are appended, so they travel in the
        // request itself.
        return UrlConfig.getHeadUrl() + "activity.app?actionMethod=query";
    }

    public static String getPraiseUrl() {
        // The commons like action. The newspaper variant in paperPraise uses order.app instead.
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=like";
    }

    public static String getRegionListUrl() {
        return UrlConfig.getHeadUrl() + "regions.app?actionMethod=query";
    }

    public static String getActivityKindListUrl() {
        // Gives exactly the same address as ReportTypeUrl: commons.app with
        // actionMethod=reportType.
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=reportType";
    }

    public static String getNewsListUrl() {
        return UrlConfig.getHeadUrl() + "news.app?actionMethod=query";
    }

    public static String getLiveSokolListUrl() {
        // Lists disclose.app entries; AddDiscloseUrl below posts new ones to the same endpoint.
        return UrlConfig.getHeadUrl() + "disclose.app?actionMethod=query";
    }

    public static String getLiveLiveListUrl() {
        // The liveInfo query; SaveLiveInfoCommentUrl writes to the same endpoint with the save
        // action.
        return UrlConfig.getHeadUrl() + "liveInfo.app?actionMethod=query";
    }

    public static String getLiveInquireListUrl() {
        return UrlConfig.getHeadUrl() + "questionnaire.app?actionMethod=query";
    }

    public static String getSpaceListUrl() {
        // First of several interspace.app builders. Query, queryBigShot, queryFwAccount,
        // deleteSpaceInfo, saveSpace, save and delete all differ only in actionMethod.
        return UrlConfig.getHeadUrl() + "interspace.app?actionMethod=query";
    }
    public static String getSportyListUrl() {
        // Same endpoint as getSpaceListUrl, with the queryBigShot action.
        return UrlConfig.getHeadUrl() + "interspace.app?actionMethod=queryBigShot";
    }

    public static String getSpaceUserInfoUrl() {
        return UrlConfig.getHeadUrl() + "interspace.app?actionMethod=queryFwAccount";
    }

    public static String deleteUserSpaceUrl() {
        // Deletes a space entry through deleteSpaceInfo. This is a different action from the plain
        // delete used by DeleteAttentionUrl.
        return UrlConfig.getHeadUrl() + "interspace.app?actionMethod=deleteSpaceInfo";
    }

    public static String getAdvertListUrl() {
        // The older advert query; getAdvertListUrlNew uses newquery on the same endpoint.
        return UrlConfig.getHeadUrl() + "advert.app?actionMethod=query";
    }

    public static String ReportTypeUrl() {
        // Its result matches getActivityKindListUrl character for character.
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=reportType";
    }

    public static String AddDiscloseUrl() {
        return UrlConfig.getHeadUrl() + "disclose.app?actionMethod=addDisclose";
    }

    public static String SaveSpaceUrl() {
        // saveSpace is a different action from the plain save sent by SaveAttentionUrl, although
        // both go to interspace.app.
        return UrlConfig.getHeadUrl() + "interspace.app?actionMethod=saveSpace";
    }

    public static String ReportUrl() {
        // Submitting a report uses the report action. The report types come from ReportTypeUrl.
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=report";
    }

    public static String isEnteredActivityUrl() {
        // First of five activity.app builders: isEntered, addActivityPart, viewActivity,
        // viewEndActivity and verifyActivity.
        return UrlConfig.getHeadUrl() + "activity.app?actionMethod=isEntered";
    }

    public static String AddActivityPartUrl() {
        return UrlConfig.getHeadUrl() + "activity.app?actionMethod=addActivityPart";
    }

    public static String ViewActivityUrl() {
        // The data call for a running activity. The h5 page built by getViewActivityUrl goes to
        // infos.app instead.
        return UrlConfig.getHeadUrl() + "activity.app?actionMethod=viewActivity";
    }

    public static String ViewEndActivityUrl() {
        // Ended activities have their own viewEndActivity action on the same endpoint.
        return UrlConfig.getHeadUrl() + "activity.app?actionMethod=viewEndActivity";
    }

    public static String VerifyActivityUrl() {
        return UrlConfig.getHeadUrl() + "activity.app?actionMethod=verifyActivity";
    }

    public static String FavoritesUrl() {
        // Adding a favorite and removing one (cancel) are separate commons.app actions.
        // queryFavorites lists them.
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=favorites";
    }

    public static String CollectCancelUrl() {
        // The action value is the bare word cancel, with nothing marking it as a favorite, so it
        // must match the server's naming exactly.
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=cancel";
    }

    public static String QueryFavoritesUrl() {
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=queryFavorites";
    }

    public static String QueryAttachUrl() {
        // Attachment listing uses queryAttach. Single attachment details use getAttachDesc in
        // getPictureByIdUrl.
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=queryAttach";
    }

    public static String QueryCommentsUrl() {
        // Comments live on review.app, with query, delete and save actions.
        return UrlConfig.getHeadUrl() + "review.app?actionMethod=query";
    }

    public static String DeleteCommentsUrl() {
        return UrlConfig.getHeadUrl() + "review.app?actionMethod=delete";
    }

    public static String SaveCommentsUrl() {
        return UrlConfig.getHeadUrl() + "review.app?actionMethod=save";
    }

    public static String SaveAttentionUrl() {
        // Attention is saved and removed through interspace.app with the plain save and delete
        // actions.
        return UrlConfig.getHeadUrl() + "interspace.app?actionMethod=save";
    }

    public static String DeleteAttentionUrl() {
        return UrlConfig.getHeadUrl() + "interspace.app?actionMethod=delete";
    }

    public static String SaveLiveInfoCommentUrl() {
        // A live-info comment goes to liveInfo.app save, not to review.app like other comments.
        return UrlConfig.getHeadUrl() + "liveInfo.app?actionMethod=save";
    }

    //获取敏感词
    public static String querySensitiveWords() {
        // No query parameters follow the action, so the result does not depend on the user.
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=querySensitiveWords";
    }

    public static String baseVersionUrl() {
        // The base version check goes to commons.app with queryBaseVersion.
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=queryBaseVersion";
    }

    public static String downLoadPageUrl() {
        // The only infos.app builder that appends no font, key or user parameters.
        return UrlConfig.getHeadUrl() + "infos.app?actionMethod=getDownLoadPage";
    }

    //发送短信
    public static String sendSMSUrl() {
        // Uses sendSMS. The phone-number variant below uses a different action, sendSmsPhone, with
        // different casing.
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=sendSMS";
    }

    //按手机号发送短信
    public static String sendSMSUrlPhone() {
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=sendSmsPhone";
    }

    //创优参数
    public static String queryParma() {
        // The action is spelled queryParma; it must match the server spelling exactly.
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=queryParma";
    }

    //广告
    public static String getAdvertListUrlNew() {
        // Same advert endpoint as getAdvertListUrl, but with the newquery action.
        return UrlConfig.getHeadUrl() + "advert.app?actionMethod=newquery";
    }

    //分类数据最后一次更新下载时间
    public static String categoryDate() {
        // Category update time goes to category.app. The initial-data update time in
        // queryUpdateDate goes to commons.app with the same action name.
        return UrlConfig.getHeadUrl() + "category.app?actionMethod=queryUpdateDate";
    }

    //----------------------新闻应用-----------------------//
    public static String collectPages() {
        // First of the order.app builders. They all share one endpoint and differ only in
        // actionMethod.
        return UrlConfig.getHeadUrl() + "order.app?actionMethod=collectPages";
    }

    public static String queryNewspaperInfo() {
        return UrlConfig.getHeadUrl() + "order.app?actionMethod=queryNewspaperInfo";
    }

    public static String viewNewspaper() {
        return UrlConfig.getHeadUrl() + "order.app?actionMethod=viewNewspaper";
    }

    public static String getFreeInfoList() {
        return UrlConfig.getHeadUrl() + "order.app?actionMethod=getFreeInfoList";
    }

    public static String addOrder() {
        // addOrder, addCompliantOrder and addOrderReceiveInfo are separate order.app actions.
        return UrlConfig.getHeadUrl() + "order.app?actionMethod=addOrder";
    }

    public static String queryOrder() {
        return UrlConfig.getHeadUrl() + "order.app?actionMethod=queryOrder";
    }

    public static String addCompliantOrder() {
        return UrlConfig.getHeadUrl() + "order.app?actionMethod=addCompliantOrder";
    }

    public static String payParma() {
        // Payment parameters come from commons.app, not order.app, even though they sit among the
        // order builders.
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=payParma";
    }

    public static String addOrderReceiveInfo() {
        return UrlConfig.getHeadUrl() + "order.app?actionMethod=addOrderReceiveInfo";
    }

    public static String getReadPageCount() {
        return UrlConfig.getHeadUrl() + "order.app?actionMethod=getReadPageCount";
    }

    public static String confirmPay() {
        // Payment confirmation uses confirmPay on order.app; payParma comes from commons.app.
        return UrlConfig.getHeadUrl() + "order.app?actionMethod=confirmPay";
    }

    public static String paperPraise() {
        // The like action on order.app, separate from the commons.app like in getPraiseUrl.
        return UrlConfig.getHeadUrl() + "order.app?actionMethod=like";
    }

    public static String viewOrder() {
        // Looks up a single order with viewOrder; queryOrder above returns the list.
        return UrlConfig.getHeadUrl() + "order.app?actionMethod=viewOrder";
    }

    public static String queryBaseData() {
        // Base data for orders comes from order.app queryBaseData, not from commons.app.
        return UrlConfig.getHeadUrl() + "order.app?actionMethod=queryBaseData";
    }

    //--------------社区应用----------------//
    //申请社区
    public static String applyCommunity() {
        // First of the community.app builders; they share one endpoint and differ only in
        // actionMethod.
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=applyCommunity";
    }


    //自由发布信息
    public static String sendHome() {
        // The method name differs from its action: it sends publishHomeInfo.
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=publishHomeInfo";
    }

    //申请物业公司管理权
    public static String applyCommManage() {
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=applyCommManage";
    }

    //查找小区
    public static String searchCommunity() {
        // The action is findCommunityByName; the search text is not appended here.
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=findCommunityByName";
    }

    //查询加入或申请小区状态
    public static String findCommunityApplyStatus() {
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=findCommunityApplyStatus";
    }

    //设置默认小区
    public static String setDefaultComm() {
        // The action value is defaultComm, shorter than the method name.
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=defaultComm";
    }

    //查询用户所加入社区的活动
    public static String findComyActivityInfos() {
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=findComyActivityInfos";
    }

    //查询社区自由发布信息
    public static String findHomeDatas() {
        // Listing free-publish posts uses findHomeDatas; deleteHomeDatas below removes them.
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=findHomeDatas";
    }

    //查询社区物业信息
    public static String findComyEstate() {
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=findComyEstate";
    }

    /**
     * 查询生活百宝箱service tag:
     */
    public static String findFwServices() {
        // Returns the findFwServices address with no extra parameters.
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=findFwServices";
    }

    /**
     * 邻居//获取特定用户信息
     */
    public static String findNeighbors() {
        // The findNeighbors address; no user id is appended here.
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=findNeighbors";
    }

    //专家tag标签
    public static String findExpertTags() {
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=findExpertTags";
    }

    //社区列表
    public static String findCommunity() {
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=findCommunity";
    }

    //公告列表
    public static String findBulletins() {
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=findBulletins";
    }

    //商品列表
    public static String findComyCommoditys() {
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=findComyCommoditys";
    }

    //创建服务-创建专家服务
    public static String saveComyOrder() {
        // saveComyOrder is used both for creating services and expert services.
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=saveComyOrder";
    }

    //用户选择专家标签
    public static String saveExpertTags() {
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=saveExpertTags";
    }

    //判断是否加入此社区
    public static String communityIsEntered() {
        // Uses the isEntered action on community.app, which is separate from the activity.app
        // isEntered in isEnteredActivityUrl.
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=isEntered";
    }

    //初始数据最后一次更新下载时间
    public static String queryUpdateDate() {
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=queryUpdateDate";
    }

    //地图上数据查询
    public static String queryPlatBaseRegion() {
        // This map query is on commons.app, not community.app.
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=queryPlatBaseRegion";
    }

    //查询所有的物品
    public static String findComyOrderEnd() {
        // The findComyOrderEnd address on community.app, with nothing else appended.
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=findComyOrderEnd";
    }

    /**
     * 我要报名-报名接口
     */
    public static String updateHandleComyActivityInfo() {
        // Sign-up goes through updateHandleComyActivityInfo. The sign-up h5 page comes from
        // getApplyComyActivity.
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=updateHandleComyActivityInfo";
    }

    public static String verfiyManagerApply() {
        // The action is spelled verfiyManagerApply. It must be sent with that exact spelling.
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=verfiyManagerApply";
    }

    public static String deleteHomeDatas() {
        return UrlConfig.getHeadUrl() + "community.app?actionMethod=deleteHomeDatas";
    }

    public static String findDicBase() {
        // Dictionary base data lives on commons.app even though it is listed with the community
        // builders.
        return UrlConfig.getHeadUrl() + "commons.app?actionMethod=findDicBase";
    }
//=======================邀请================================
    //新邀请码
    public static String newRegister(){
        // The invitation builders all use commons.app; newRegister is separate from the register
        // action used by getThirdLoginUrl.
        return UrlConfig.getHeadUrl()+"commons.app?actionMethod=newRegister";
    }
    //合并用户
    public static String combine(){
        // The combine action on commons.app.
        return UrlConfig.getHeadUrl()+"commons.app?actionMethod=combine";
    }
    //邀请码注册
    public static String inviteCode(){
        return UrlConfig.getHeadUrl()+"commons.app?actionMethod=inviteCode";
    }
    //推广
    public static String findPromotion(){
        // The method name differs from its action, which is promotion.
        return UrlConfig.getHeadUrl()+"commons.app?actionMethod=promotion";
    }

    //基本配置
    public static String inviteConfig(){
        // The action value is just config.
        return UrlConfig.getHeadUrl()+"commons.app?actionMethod=config";
    }

    //推广排行
    public static String findPromotionRank(){
        // The ranking uses promotionRank; the plain promotion action is in findPromotion.
        return UrlConfig.getHeadUrl()+"commons.app?actionMethod=promotionRank";
    }

/**-------------------h5页面-----------------------**/

    //消息推送--最新消息列表
    public static String getPreNewsUrl(int pushType) {
        // The stored font setting maps to a size code: -1 gives s, 1 gives l, and any other value,
        // such as 0 or 2, stays at m. The same mapping is repeated in every h5 builder below.
        String fontSize = "m";
        int font = SharedPreferenceUtils.getInstance().getFontSize();
        if (font == -1) {
            fontSize = "s";
        }
        if (font == 1) {
            fontSize = "l";
        }
        // The identify key is joined in as is. A null key becomes the text null through Java
        // string concatenation.
        String identifyKey = SharedPreferenceUtils.getInstance().getIdentifyKey();
        UserLoginInfo userInfo = StorageManager.getInstance().getLoginUserInfo();
        // With no logged-in user, userId stays 0, so pages still load with userId=0 instead of
        // failing on a null user.
        long userId = 0;
        if (userInfo != null) {
            userId = userInfo.getId();
        }

        // With font 1 and no login, this gives
        // ...getPreNewsList&fontSize=l&identify_key=<key>&userId=0&pushType=3 when pushType is 3.
        // pushType is the only int parameter among the h5 builders.
        return UrlConfig.getHeadUrl()+"infos.app?actionMethod=getPreNewsList&fontSize="+fontSize+"&identify_key="+identifyKey+"&userId="+userId+"&pushType="+pushType;

    }

    //消息推送--新闻
    public static String getNewsViewUrl(String queryId) {
        // Repeats the font, key and user steps of getPreNewsUrl. Only the action newsView and the
        // trailing queryId change.
        String fontSize = "m";
        int font = SharedPreferenceUtils.getInstance().getFontSize();
        if (font == -1) {
            fontSize = "s";
        }
        if (font == 1) {
            fontSize = "l";
        }
        String identifyKey = SharedPreferenceUtils.getInstance().getIdentifyKey();
        UserLoginInfo userInfo = StorageManager.getInstance().getLoginUserInfo();
        long userId = 0;
        if (userInfo != null) {
            userId = userInfo.getId();
        }
        // queryId is appended as is, so a null id becomes queryId=null.
        return UrlConfig.getHeadUrl()+"infos.app?actionMethod=newsView&fontSize="+fontSize+"&identify_key="+identifyKey+"&userId="+userId+"&queryId="+queryId;
    }

    //消息推送--专题
    public static String getSpecialUrl(String queryId) {
        // Same steps as above, with the getSpecialList action.
        String fontSize = "m";
        int font = SharedPreferenceUtils.getInstance().getFontSize();
        if (font == -1) {
            fontSize = "s";
        }
        if (font == 1) {
            fontSize = "l";
        }
        String identifyKey = SharedPreferenceUtils.getInstance().getIdentifyKey();
        UserLoginInfo userInfo = StorageManager.getInstance().getLoginUserInfo();
        long userId = 0;
        if (userInfo != null) {
            userId = userInfo.getId();
        }
        return UrlConfig.getHeadUrl()+"infos.app?actionMethod=getSpecialList&fontSize="+fontSize+"&identify_key="+identifyKey+"&userId="+userId+"&queryId="+queryId;
    }


    //消息推送--直播
    public static String getLiveUrl(String id) {
        // The live page uses action live; getliveChatUrl uses liveChat on the same endpoint.
        String fontSize = "m";
        int font = SharedPreferenceUtils.getInstance().getFontSize();
        if (font == -1) {
            fontSize = "s";
        }
        if (font == 1) {
            fontSize = "l";
        }
        String identifyKey = SharedPreferenceUtils.getInstance().getIdentifyKey();
        UserLoginInfo userInfo = StorageManager.getInstance().getLoginUserInfo();
        long userId = 0;
        if (userInfo != null) {
            userId = userInfo.getId();
        }
        return UrlConfig.getHeadUrl()+"infos.app?actionMethod=live&fontSize="+fontSize+"&identify_key="+identifyKey+"&userId="+userId+"&queryId="+id;
    }

    //消息推送--直播互动
    public static String getliveChatUrl(String id) {
        // Identical to getLiveUrl except for the liveChat action.
        String fontSize = "m";
        int font = SharedPreferenceUtils.getInstance().getFontSize();
        if (font == -1) {
            fontSize = "s";
        }
        if (font == 1) {
            fontSize = "l";
        }
        String identifyKey = SharedPreferenceUtils.getInstance().getIdentifyKey();
        UserLoginInfo userInfo = StorageManager.getInstance().getLoginUserInfo();
        long userId = 0;
        if (userInfo != null) {
            userId = userInfo.getId();
        }
        return UrlConfig.getHeadUrl()+"infos.app?actionMethod=liveChat&fontSize="+fontSize+"&identify_key="+identifyKey+"&userId="+userId+"&queryId="+id;
    }

    //消息推送--问卷调查
    public static String getQustionnaireUrl(String id) {
        // Uses the inquire action on infos.app with the same font, key and user parameters.
        String fontSize = "m";
        int font = SharedPreferenceUtils.getInstance().getFontSize();
        if (font == -1) {
            fontSize = "s";
        }
        if (font == 1) {
            fontSize = "l";
        }
        String identifyKey = SharedPreferenceUtils.getInstance().getIdentifyKey();
        UserLoginInfo userInfo = StorageManager.getInstance().getLoginUserInfo();
        long userId = 0;
        if (userInfo != null) {
            userId = userInfo.getId();
        }
        return UrlConfig.getHeadUrl()+"infos.app?actionMethod=inquire&fontSize="+fontSize+"&identify_key="+identifyKey+"&userId="+userId+"&queryId="+id;
    }

    //问卷调查--答案
    public static String getQuestionnaireAnswersUrl(String id) {
        // Produces exactly the same address as getQustionnaireUrl for the same id and state:
        // action inquire with identical parameters.
        String fontSize = "m";
        int font = SharedPreferenceUtils.getInstance().getFontSize();
        if (font == -1) {
            fontSize = "s";
        }
        if (font == 1) {
            fontSize = "l";
        }
        String identifyKey = SharedPreferenceUtils.getInstance().getIdentifyKey();
        UserLoginInfo userInfo = StorageManager.getInstance().getLoginUserInfo();
        long userId = 0;
        if (userInfo != null) {
            userId = userInfo.getId();
        }
        return UrlConfig.getHeadUrl()+"infos.app?actionMethod=inquire&fontSize="+fontSize+"&identify_key="+identifyKey+"&userId="+userId+"&queryId="+id;
    }

    //民生爆料--查看
    public static String getViewDiscloseInfoUrl(String id) {
        // Opens a disclose entry through viewDiscloseInfo, the h5 counterpart of the disclose.app
        // list.
        String fontSize = "m";
        int font = SharedPreferenceUtils.getInstance().getFontSize();
        if (font == -1) {
            fontSize = "s";
        }
        if (font == 1) {
            fontSize = "l";
        }
        String identifyKey = SharedPreferenceUtils.getInstance().getIdentifyKey();
        UserLoginInfo userInfo = StorageManager.getInstance().getLoginUserInfo();
        long userId = 0;
        if (userInfo != null) {
            userId = userInfo.getId();
        }
        return UrlConfig.getHeadUrl()+"infos.app?actionMethod=viewDiscloseInfo&fontSize="+fontSize+"&identify_key="+identifyKey+"&userId="+userId+"&queryId="+id;
    }

    //活动详情
    public static String getViewActivityUrl(String id) {
        // This viewActivity page is on infos.app, while ViewActivityUrl uses activity.app.
        String fontSize = "m";
        int font = SharedPreferenceUtils.getInstance().getFontSize();
        if (font == -1) {
            fontSize = "s";
        }
        if (font == 1) {
            fontSize = "l";
        }
        String identifyKey = SharedPreferenceUtils.getInstance().getIdentifyKey();
        UserLoginInfo userInfo = StorageManager.getInstance().getLoginUserInfo();
        long userId = 0;
        if (userInfo != null) {
            userId = userInfo.getId();
        }
        return UrlConfig.getHeadUrl()+"infos.app?actionMethod=viewActivity&fontSize="+fontSize+"&identify_key="+identifyKey+"&userId="+userId+"&queryId="+id;
    }

    //晒出来
    public static String getViewSpaceInfoUrl(String id) {
        // Uses the viewSpaceInfo action with the usual font, key and user parameters.
        String fontSize = "m";
        int font = SharedPreferenceUtils.getInstance().getFontSize();
        if (font == -1) {
            fontSize = "s";
        }
        if (font == 1) {
            fontSize = "l";
        }
        String identifyKey = SharedPreferenceUtils.getInstance().getIdentifyKey();
        UserLoginInfo userInfo = StorageManager.getInstance().getLoginUserInfo();
        long userId = 0;
        if (userInfo != null) {
            userId = userInfo.getId();
        }
        return UrlConfig.getHeadUrl()+"infos.app?actionMethod=viewSpaceInfo&fontSize="+fontSize+"&identify_key="+identifyKey+"&userId="+userId+"&queryId="+id;
    }

    //查看公告
    public static String getViewComyBulletin(String id) {
        // From here the h5 builders switch to communityInfos.app, but keep the same parameter
        // names and order.
        String fontSize = "m";
        int font = SharedPreferenceUtils.getInstance().getFontSize();
        if (font == -1) {
            fontSize = "s";
        }
        if (font == 1) {
            fontSize = "l";
        }
        String identifyKey = SharedPreferenceUtils.getInstance().getIdentifyKey();
        UserLoginInfo userInfo = StorageManager.getInstance().getLoginUserInfo();
        long userId = 0;
        if (userInfo != null) {
            userId = userInfo.getId();
        }
        return UrlConfig.getHeadUrl()+"communityInfos.app?actionMethod=viewComyBulletin&fontSize="+fontSize+"&identify_key="+identifyKey+"&userId="+userId+"&queryId="+id;
    }

    //查看活动
    public static String getViewComyActivity(String id) {
        // Uses the viewComyActivity action, with the id as queryId.
        String fontSize = "m";
        int font = SharedPreferenceUtils.getInstance().getFontSize();
        if (font == -1) {
            fontSize = "s";
        }
        if (font == 1) {
            fontSize = "l";
        }
        String identifyKey = SharedPreferenceUtils.getInstance().getIdentifyKey();
        UserLoginInfo userInfo = StorageManager.getInstance().getLoginUserInfo();
        long userId = 0;
        if (userInfo != null) {
            userId = userInfo.getId();
        }
        return UrlConfig.getHeadUrl()+"communityInfos.app?actionMethod=viewComyActivity&fontSize="+fontSize+"&identify_key="+identifyKey+"&userId="+userId+"&queryId="+id;
    }

    //报名活动
    public static String getApplyComyActivity(String id) {
        // Uses the applyComyActivity action, with the id as queryId.
        String fontSize = "m";
        int font = SharedPreferenceUtils.getInstance().getFontSize();
        if (font == -1) {
            fontSize = "s";
        }
        if (font == 1) {
            fontSize = "l";
        }
        String identifyKey = SharedPreferenceUtils.getInstance().getIdentifyKey();
        UserLoginInfo userInfo = StorageManager.getInstance().getLoginUserInfo();
        long userId = 0;
        if (userInfo != null) {
            userId = userInfo.getId();
        }
        return UrlConfig.getHeadUrl()+"communityInfos.app?actionMethod=applyComyActivity&fontSize="+fontSize+"&identify_key="+identifyKey+"&userId="+userId+"&queryId="+id;
    }

    //查看专家
    public static String getViewHomeInfo(String id) {
        // Uses the viewHomeInfo action, with the id as queryId.
        String fontSize = "m";
        int font = SharedPreferenceUtils.getInstance().getFontSize();
        if (font == -1) {
            fontSize = "s";
        }
        if (font == 1) {
            fontSize = "l";
        }
        String identifyKey = SharedPreferenceUtils.getInstance().getIdentifyKey();
        UserLoginInfo userInfo = StorageManager.getInstance().getLoginUserInfo();
        long userId = 0;
        if (userInfo != null) {
            userId = userInfo.getId();
        }
        return UrlConfig.getHeadUrl()+"communityInfos.app?actionMethod=viewHomeInfo&fontSize="+fontSize+"&identify_key="+identifyKey+"&userId="+userId+"&queryId="+id;
    }

    //社区详情
    public static String getViewCommunity(String id) {
        // Uses the viewCommunity action, with the id as queryId.
        String fontSize = "m";
        int font = SharedPreferenceUtils.getInstance().getFontSize();
        if (font == -1) {
            fontSize = "s";
        }
        if (font == 1) {
            fontSize = "l";
        }
        String identifyKey = SharedPreferenceUtils.getInstance().getIdentifyKey();
        UserLoginInfo userInfo = StorageManager.getInstance().getLoginUserInfo();
        long userId = 0;
        if (userInfo != null) {
            userId = userInfo.getId();
        }
        return UrlConfig.getHeadUrl()+"communityInfos.app?actionMethod=viewCommunity&fontSize="+fontSize+"&identify_key="+identifyKey+"&userId="+userId+"&queryId="+id;
    }

    //物业详情
    public static String getViewComyEstate() {
        // Takes no id, so the address ends at userId and has no queryId.
        String fontSize = "m";
        int font = SharedPreferenceUtils.getInstance().getFontSize();
        if (font == -1) {
            fontSize = "s";
        }
        if (font == 1) {
            fontSize = "l";
        }
        String identifyKey = SharedPreferenceUtils.getInstance().getIdentifyKey();
        UserLoginInfo userInfo = StorageManager.getInstance().getLoginUserInfo();
        long userId = 0;
        if (userInfo != null) {
            userId = userInfo.getId();
        }
        // The estate page relies only on the user and key values to choose what to show.
        return UrlConfig.getHeadUrl()+"communityInfos.app?actionMethod=viewComyEstate&fontSize="+fontSize+"&identify_key="+identifyKey+"&userId="+userId;
    }
    //推荐获取
    public static String getRecommend(){
        // Like getViewComyEstate, it takes no id and appends no queryId.
        String fontSize = "m";
        int font = SharedPreferenceUtils.getInstance().getFontSize();
        if (font == -1) {
            fontSize = "s";
        }
        if (font == 1) {
            fontSize = "l";
        }
        String identifyKey = SharedPreferenceUtils.getInstance().getIdentifyKey();
        UserLoginInfo userInfo = StorageManager.getInstance().getLoginUserInfo();
        long userId = 0;
        if (userInfo != null) {
            userId = userInfo.getId();
        }
        // Ends with userId; the getGeneralizeRule action is on infos.app.
        return UrlConfig.getHeadUrl()+"infos.app?actionMethod=getGeneralizeRule&fontSize="+fontSize+"&identify_key="+identifyKey+"&userId="+userId;
    }
    //推荐获取积分
    public static String getRecommendPage(){
        // Builds the same font, key and user values as the other h5 builders, but uses them
        // differently in the final string.
        String fontSize = "m";
        int font = SharedPreferenceUtils.getInstance().getFontSize();
        if (font == -1) {
            fontSize = "s";
        }
        if (font == 1) {
            fontSize = "l";
        }
        String identifyKey = SharedPreferenceUtils.getInstance().getIdentifyKey();
        UserLoginInfo userInfo = StorageManager.getInstance().getLoginUserInfo();
        long userId = 0;
        if (userInfo != null) {
            userId = userInfo.getId();
        }
        // Here the user id is sent as queryId and there is no userId parameter. A logged-out call
        // gives queryId=0.
        return UrlConfig.getHeadUrl()+"infos.app?actionMethod=getRecommendPage&fontSize="+fontSize+"&identify_key="+identifyKey+"&queryId="+userId;
    }

}
