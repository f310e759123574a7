/*
 * Wraps each backend call in a static method that fills the shared parameter map from BaseParams,
 * turns it into JSON with Gson, and posts it with OkHttpUtils as one form field named Data to an
 * address from UrlAddress. No method returns a value; results reach the caller only as a Message
 * on the Handler it passes in. A reply is parsed into a result bean by GsonUtils. A bean code of 0
 * posts the method's success what, and a network error, an empty body, a null parse or a non-zero
 * code posts its paired failure what. With no connection nothing is sent and the Handler gets what
 * 2, in every method but saveExpertTags. postParameter is static state shared by all methods, so
 * each method fills it and serializes it within one call, before the asynchronous request starts.
 */
package com.lorlalia.xanc.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorlalia.xanc.beans.AddressBean;
import com.lorlalia.xanc.beans.BaseVersionBean;
import com.lorlalia.xanc.beans.CommunityBean;
import com.lorlalia.xanc.beans.CommunityIsEnteredBean;
import com.lorlalia.xanc.beans.CommunitySubscribeBean;
import com.lorlalia.xanc.beans.ComyActivityInfoBean;
import com.lorlalia.xanc.beans.ComyWriteoffResultBean;
import com.lorlalia.xanc.beans.FindBulletinsBean;
import com.lorlalia.xanc.beans.FindCommunityApplyStatusBean;
import com.lorlalia.xanc.beans.FindCommunityBean;
import com.lorlalia.xanc.beans.FindComyCommodityBean;
import com.lorlalia.xanc.beans.FindComyEstateBean;
import com.lorlalia.xanc.beans.FindDicBaseBean;
import com.lorlalia.xanc.beans.FindNeighborsBean;
import com.lorlalia.xanc.beans.InviteCodeBean;
import com.lorlalia.xanc.beans.InviteConfigBean;
import com.lorlalia.xanc.beans.NeighborTagBean;
import com.lorlalia.xanc.beans.NewRegisterBean;
import com.lorlalia.xanc.beans.OSSResultBean;
import com.lorlalia.xanc.beans.PromotionBean;
import com.lorlalia.xanc.beans.PromotionRankBean;
import com.lorlalia.xanc.beans.SaveCommentUploadBean;
import com.lorlalia.xanc.beans.SaveComyOrderGoodsBean;
import com.lorlalia.xanc.beans.SaveComyOrderResultBean;
import com.lorlalia.xanc.beans.UserLoginInfo;
import com.lorlalia.xanc.beans.VerfiyManagerApplyBean;
import com.lorlalia.xanc.beans.resultbeans.ActivityKindResultBean;
import com.lorlalia.xanc.beans.resultbeans.ActivityListResultBean;
import com.lorlalia.xanc.beans.resultbeans.AddActivityPartResultBean;
import com.lorlalia.xanc.beans.resultbeans.AddOrderResultBean;
import com.lorlalia.xanc.beans.resultbeans.AdvertCoverResultBean;
import com.lorlalia.xanc.beans.resultbeans.AdvertResultBean;
import com.lorlalia.xanc.beans.resultbeans.AliPayResultBean;
import com.lorlalia.xanc.beans.resultbeans.BaseResultBean;
import com.lorlalia.xanc.beans.resultbeans.CategoryDateResultBean;
import com.lorlalia.xanc.beans.resultbeans.CollectNewsResultBean;
import com.lorlalia.xanc.beans.resultbeans.CollectPagesResultBean;
import com.lorlalia.xanc.beans.resultbeans.CollectSpaceResultBean;
import com.lorlalia.xanc.beans.resultbeans.DoCollectNewsResultBean;
import com.lorlalia.xanc.beans.resultbeans.EnteredActivityResultBean;
import com.lorlalia.xanc.beans.resultbeans.FeedBackResultBean;
import com.lorlalia.xanc.beans.resultbeans.FilesResultBean;
import com.lorlalia.xanc.beans.resultbeans.ListResultBean;
import com.lorlalia.xanc.beans.resultbeans.LiveInquireResultBean;
import com.lorlalia.xanc.beans.resultbeans.LiveLiveResultBean;
import com.lorlalia.xanc.beans.resultbeans.LiveSokolResultBean;
import com.lorlalia.xanc.beans.resultbeans.LoginResultBean;
import com.lorlalia.xanc.beans.resultbeans.NewsCategoryResultBean;
import com.lorlalia.xanc.beans.resultbeans.NewsResultBean;
import com.lorlalia.xanc.beans.resultbeans.ObjectResultBean;
import com.lorlalia.xanc.beans.resultbeans.PaperCountResultBean;
import com.lorlalia.xanc.beans.resultbeans.PaperDetailResultBean;
import com.lorlalia.xanc.beans.resultbeans.PaperGiftResultBean;
import com.lorlalia.xanc.beans.resultbeans.PaperHandleResultBean;
import com.lorlalia.xanc.beans.resultbeans.PaperListResultBean;
import com.lorlalia.xanc.beans.resultbeans.PaperOrderListRuseltBean;
import com.lorlalia.xanc.beans.resultbeans.PictureDescResultBean;
import com.lorlalia.xanc.beans.resultbeans.QueryAttachResultBean;
import com.lorlalia.xanc.beans.resultbeans.QueryBaseDataResultBean;
import com.lorlalia.xanc.beans.resultbeans.QueryCommentsResultBean;
import com.lorlalia.xanc.beans.resultbeans.QueryParmaResultBean;
import com.lorlalia.xanc.beans.resultbeans.RegionResultBean;
import com.lorlalia.xanc.beans.resultbeans.ReportTypeResultBean;
import com.lorlalia.xanc.beans.resultbeans.SearchCommunityBean;
import com.lorlalia.xanc.beans.resultbeans.SensitiveWordsResultBean;
import com.lorlalia.xanc.beans.resultbeans.SpaceInfoDeleteResultBean;
import com.lorlalia.xanc.beans.resultbeans.SpaceListResultBean;
import com.lorlalia.xanc.beans.resultbeans.SpaceSportyResultBean;
import com.lorlalia.xanc.beans.resultbeans.SpaceUserInfoResultBean;
import com.lorlalia.xanc.beans.resultbeans.TrackResultBean;
import com.lorlalia.xanc.beans.resultbeans.UpdateUserInfoResultBean;
import com.lorlalia.xanc.beans.resultbeans.VerfiyCodeResultBean;
import com.lorlalia.xanc.beans.resultbeans.VerifyActivityResultBean;
import com.lorlalia.xanc.beans.resultbeans.ViewActivityResultBean;
import com.lorlalia.xanc.beans.resultbeans.ViewOrderResultBean;
import com.lorlalia.xanc.beans.resultbeans.WePayResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.ActivityUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.AddOrderReceiveInfoUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.AddOrderUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.BaseVersionUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.ChangePhoneUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.CollectPagesUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.CombineUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.CompliantOrderUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.ComyActivityInfosUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.ConfirmPayUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.DeleteCommentUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.DoPraiseUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.FavoritesUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.FilesUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.FindCommunityApplyStatusUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.FindDicBaseUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.FindHomeDatasUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.FindNeighborsUpbean;
import com.lorlalia.xanc.beans.upLoaderBean.FindPromotionRankUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.FreeInfoListUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.InviteCodeUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.NewsUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.OrderApplyUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.PaperDetailUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.PaperListUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.PayParmaUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.QueryAttachUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.QueryCommentsUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.QueryFavoritesUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.QueryOrderUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.QueryParmaUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.ReadPageCountUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.RegisterUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.ReleaseUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.ReportUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.SaveExpertTagsUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.ScoopUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.SendHomeUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.SensitiveWordsUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.SpaceListUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.SpaceUserInfoUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.VerfityCodePhoneUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.VerifyActivityUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.ViewOrderUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.paperPraiseUpBean;
import com.lorlalia.xanc.utils.WebUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Extends BaseParams only for its static members: postParameter, the map the JSON methods fill,
 * and instance(true), which each of them calls before its first put. All members here are static,
 * so callers never need an object of this class.
 */
public class XANCNetWorkUtils extends BaseParams {

    /**
     * Builds the Message that every callback posts. obj is set only for a non-null payload and
     * otherwise keeps its default of null, so a failure without a server message reaches the
     * handler just like sendEmptyMessage with the same what.
     */
    public static Message createMsg(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        if (obj != null)
            msg.obj = obj;
        return msg;
    }

    /**
     * Same as the two-argument form, but also stores an int in arg1. queryParma uses it to return
     * the caller's mode and paperPraise to return opType, so a handler that started several
     * actions can tell which one a success belongs to.
     */
    public static Message createMsg(int what, Object obj, int arg) {
        Message msg = new Message();
        msg.what = what;
        if (obj != null)
            msg.obj = obj;
        msg.arg1 = arg;
        return msg;
    }

    /**
     * 请求文章详情内图片描述
     */
    public static void getPictureById(final String id, final Handler mHandler) {
        // Requests the picture descriptions of one article by id. What 65 carries the
        // PictureDescResultBean and 66 reports any failure. The connection check comes first, so
        // when offline no request is built and the handler gets 2 at once.
        if (WebUtils.isConnected()) {
            // Prepares postParameter through BaseParams before the id goes in. The map is shared
            // by every method, so it is filled and serialized within this call, and the JSON
            // string is fixed before the asynchronous request runs.
            instance(true);
            /* 数据 */
            postParameter.put("id", id);
            /* 请求 */
            OkHttpUtils.post().url(UrlAddress.getPictureByIdUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            // Transport failures such as timeouts or refused connections land
                            // here. The exception is dropped, so the handler only learns that the
                            // request failed, with no text in obj.
                            mHandler.sendEmptyMessage(66);
                        }

                        @Override
                        public void onResponse(String response) {
                            // An empty or null body counts as failure without trying to parse it.
                            // TextUtils.isEmpty treats null and "" the same, so both post 66.
                            if (!TextUtils.isEmpty(response)) {
                                // GsonUtils turns the body into the bean. A null return is treated
                                // as failure below, so a body that is not the expected JSON still
                                // produces exactly one message.
                                PictureDescResultBean result = GsonUtils.json2Result(response,
                                        PictureDescResultBean.class);
                                if (result != null) {
                                    // The server signals success with code 0 inside a normal HTTP
                                    // reply. Any other code is a business failure whose message
                                    // text is forwarded as obj, so the UI can show the server's
                                    // reason.
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(65, result));
                                    } else {
                                        // obj here is the server's message String, not the bean.
                                        // On what 66 a handler must therefore expect a String or
                                        // null, never a PictureDescResultBean.
                                        mHandler.sendMessage(createMsg(66, result.getMessage()));
                                    }
                                } else {
                                    // Reached when GsonUtils returns null. obj stays null, which
                                    // tells this case apart from a server-side failure that
                                    // carries text.
                                    mHandler.sendEmptyMessage(66);
                                }
                            } else {
                                mHandler.sendEmptyMessage(66);
                            }
                        }
                    });
        } else {
            // Offline case. What 2 is shared by nearly every method in the class, so one handler
            // branch can cover missing connectivity for all of them.
            mHandler.sendEmptyMessage(2);
        }
    }


    /**
     * 文件上传
     */
    public static void FileUpload(List<FilesUploadBean> files, final Handler mHandler) {
        // Uploads local files as one multipart request. Unlike the JSON methods it neither calls
        // instance(true) nor sends a Data field, so nothing from postParameter goes with it. What
        // 39 carries the FilesResultBean and 40 reports any failure.
        if (WebUtils.isConnected()) {
            // Keyed by each bean's name, so two beans with the same name leave only the later file
            // in the map. Example: three beans named a, b, a send two files, the first a being
            // replaced.
            Map<String, File> fileMap = new HashMap<String, File>();
            /* 获取要上传的文件集合 */
            for (FilesUploadBean bean : files) {
                // getFile() is checked for null before exists(), which avoids a
                // NullPointerException on beans without a file. Missing files are skipped
                // silently; if every one is skipped the map is empty and the request is still
                // sent.
                if (bean.getFile() != null && bean.getFile().exists())
                    fileMap.put(bean.getName(), bean.getFile());
            }
            // Every file goes under the single form name mFile. Files are collected before the
            // request is built, so later changes to the caller's list do not affect this upload.
            OkHttpUtils.post().addFiles("mFile", fileMap)
                    .url(UrlAddress.UploadFileUrl()).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            // Any transport error, including a read failure inside the multipart
                            // body, ends here as 40 with a null obj.
                            mHandler.sendEmptyMessage(40);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                FilesResultBean result = GsonUtils.json2Result(response,
                                        FilesResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        // The parsed FilesResultBean is forwarded whole. The
                                        // caller reads the server-side file data from it for later
                                        // requests such as the OSS file lists sent by
                                        // updateLoginUserInfo.
                                        mHandler.sendMessage(createMsg(39, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(40, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(40);
                                }
                            } else {
                                mHandler.sendEmptyMessage(40);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取资讯栏目
     */
    public static void getNewsCategory(final Handler mHandler) {
        // Fetches the news categories without adding any key of its own, so the body is only what
        // instance(true) prepared. What 3 carries the NewsCategoryResultBean and 4 reports any
        // failure.
        if (WebUtils.isConnected()) {
            /* 实例化对象 */
            instance(true);
            /* 请求 */
            OkHttpUtils.post().url(UrlAddress.getNewsCategoryUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(4);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                NewsCategoryResultBean result = GsonUtils.json2Result(response,
                                        NewsCategoryResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(3, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(4, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(4);
                                }
                            } else {
                                mHandler.sendEmptyMessage(4);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取活动列表
     */
    public static void getActivityList(final ActivityUploadBean uploadParBean, final Handler mHandler) {
        // Requests one page of activities filtered by the upload bean. What 5 carries the
        // ActivityListResultBean and 6 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", uploadParBean.getAcctId());
            // A type of 0 is not sent at all, so the server receives no type key. Every other
            // filter below is sent as given, even when it holds a zero or default value.
            if (uploadParBean.getType() != 0)
                postParameter.put("type", uploadParBean.getType());
            // Example: with type 0 and an empty title the body holds eight keys, acctId, pageSize,
            // currentPage, perfectSonType, cityCode, isPay, activityStatus and typeCode, plus
            // whatever instance(true) prepared.
            postParameter.put("pageSize", uploadParBean.getPageSize());
            postParameter.put("currentPage", uploadParBean.getCurrentPage());
            postParameter.put("perfectSonType", uploadParBean.getPerfectSonType());
            postParameter.put("cityCode", uploadParBean.getCityCode());
            postParameter.put("isPay", uploadParBean.getIsPay());
            postParameter.put("activityStatus", uploadParBean.getActivityStatus());
            postParameter.put("typeCode", uploadParBean.getTypeCode());
            // The title filter is added only when non-empty; null and "" are skipped alike because
            // TextUtils.isEmpty treats them the same.
            if (!TextUtils.isEmpty(uploadParBean.getActivityTitle()))
                postParameter.put("activityTitle", uploadParBean.getActivityTitle());
            // Serialization happens here, inside this call, so a later method that refills
            // postParameter cannot change this request's body.
            OkHttpUtils.post().url(UrlAddress.getActivityListUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(6);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ActivityListResultBean result = GsonUtils.json2Result(response,
                                        ActivityListResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(5, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(6, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(6);
                                }
                            } else {
                                mHandler.sendEmptyMessage(6);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 点赞
     */
    public static void DoPraise(final DoPraiseUploadBean uploadBean, final Handler mHandler) {
        // Sends a like for one item of belongType. On success what 7 carries the list position
        // stored in the upload bean, not the server result, so the caller can update that row.
        // What 8 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            /* 业务类型 */
            postParameter.put("belongType", uploadBean.getBelongType());
            postParameter.put("id", uploadBean.getId());
            // An acctId of 0 is left out, so the request then carries only belongType and id.
            if (uploadBean.getAcctId() != 0)
                postParameter.put("acctId", uploadBean.getAcctId());
            OkHttpUtils.post().url(UrlAddress.getPraiseUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(8);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                // Parsed into the plain BaseResultBean, because only its code and
                                // message are used here.
                                BaseResultBean result = GsonUtils.json2Result(response, BaseResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        // The position is read from uploadBean when the reply
                                        // arrives, not when the request was sent. The bean is
                                        // final so the anonymous callback can capture it.
                                        mHandler.sendMessage(createMsg(7, uploadBean.getPosition()));
                                    } else {
                                        mHandler.sendMessage(createMsg(8, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(8);
                                }
                            } else {
                                mHandler.sendEmptyMessage(8);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 根据省id获取市列表
     */
    public static void getRegionList(final Handler mHandler) {
        // Delegates with a fixed province code, so callers that pass no code get that province's
        // list and the same 9/10 messages as the two-argument form.
        getRegionList("610000", mHandler);
    }

    /**
     * Fetches the regions of one province code. What 9 carries the RegionResultBean and 10 reports
     * any failure.
     */
    public static void getRegionList(final String provinceCode, final Handler mHandler) {
        if (WebUtils.isConnected()) {
            instance(true);
            // The code is sent as a String exactly as given, with no empty or null check.
            postParameter.put("provinceCode", provinceCode);
            OkHttpUtils.post().url(UrlAddress.getRegionListUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(10);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                RegionResultBean result = GsonUtils.json2Result(response, RegionResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(9, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(10, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(10);
                                }
                            } else {
                                mHandler.sendEmptyMessage(10);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取活动类别
     */
    public static void getActivityKindList(final Handler mHandler) {
        // Loads activity categories by asking the endpoint for the fixed code activityType. What
        // 11 carries the ActivityKindResultBean and 12 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            // The code is hard-wired, so this method cannot fetch any other list; ReportType is
            // the variant that takes the code as a parameter.
            postParameter.put("code", "activityType");
            OkHttpUtils.post().url(UrlAddress.getActivityKindListUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(12);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ActivityKindResultBean result = GsonUtils.json2Result(response,
                                        ActivityKindResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(11, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(12, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(12);
                                }
                            } else {
                                mHandler.sendEmptyMessage(12);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取资讯列表
     */
    public static void getNewsList(long id, int pageSize, int currentPage, int type, int belongType, long regionId, int isCal,
                                   String title, final Handler mHandler) {
        // Fetches one page of news with every filter sent as given. What 13 carries the
        // NewsResultBean and 14 reports any failure. The NewsUpBean overload uses the same address
        // and the same pair of codes, so a handler cannot tell the two apart by what.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("id", id);
            postParameter.put("pageSize", pageSize);
            postParameter.put("currentPage", currentPage);
            postParameter.put("type", type);
            postParameter.put("belongType", belongType);
            postParameter.put("regionId", regionId);
            postParameter.put("isCal", isCal);
            // title is put with no empty check, unlike the bean overload's optional nowDate; a
            // caller that wants no title filter must pass a value the server ignores.
            postParameter.put("title", title);
            OkHttpUtils.post().url(UrlAddress.getNewsListUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(14);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                NewsResultBean result = GsonUtils.json2Result(response, NewsResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(13, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(14, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(14);
                                }
                            } else {
                                mHandler.sendEmptyMessage(14);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }


    /**
     * 获取资讯列表
     */
    public static void getNewsList(NewsUpBean upBean, final Handler mHandler) {
        // Bean form of the request above, reading the same eight fields from a NewsUpBean and
        // adding an optional nowDate. Results use 13 and 14, like the parameter-list overload.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("id", upBean.getId());
            postParameter.put("pageSize", upBean.getPageSize());
            postParameter.put("currentPage", upBean.getCurrentPage());
            postParameter.put("type", upBean.getType());
            postParameter.put("belongType", upBean.getBelongType());
            postParameter.put("regionId", upBean.getRegionId());
            postParameter.put("isCal", upBean.getIsCal());
            postParameter.put("title", upBean.getTitle());
            // nowDate is sent only when non-empty, so a bean without it produces the same keys as
            // the parameter-list overload.
            if (!TextUtils.isEmpty(upBean.getNowDate()))
                postParameter.put("nowDate", upBean.getNowDate());
            OkHttpUtils.post().url(UrlAddress.getNewsListUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(14);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                NewsResultBean result = GsonUtils.json2Result(response, NewsResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(13, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(14, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(14);
                                }
                            } else {
                                mHandler.sendEmptyMessage(14);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取柏拉图
     */
    public static void getLiveSokolList(int currentPage, int pageSize, final Handler mHandler) {
        // Pages through the list at getLiveSokolListUrl using only pageSize and currentPage. What
        // 15 carries the LiveSokolResultBean and 16 reports any failure. Callers pass currentPage
        // first, the reverse of the order in which the keys are put.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("pageSize", pageSize);
            postParameter.put("currentPage", currentPage);
            OkHttpUtils.post().url(UrlAddress.getLiveSokolListUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(16);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                LiveSokolResultBean result = GsonUtils.json2Result(response,
                                        LiveSokolResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(15, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(16, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(16);
                                }
                            } else {
                                mHandler.sendEmptyMessage(16);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取直播列表
     */
    public static void getLiveLiveList(int currentPage, int pageSize, final Handler mHandler) {
        // Same paging shape as getLiveSokolList, sent to the live list address. What 17 carries
        // the LiveLiveResultBean and 18 reports any failure; the currentPage, pageSize parameter
        // order applies here too.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("pageSize", pageSize);
            postParameter.put("currentPage", currentPage);
            OkHttpUtils.post().url(UrlAddress.getLiveLiveListUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(18);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                LiveLiveResultBean result = GsonUtils.json2Result(response,
                                        LiveLiveResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(17, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(18, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(18);
                                }
                            } else {
                                mHandler.sendEmptyMessage(18);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取我要问列表
     */
    public static void getLiveInquireList(int currentPage, int pageSize, final Handler mHandler) {
        // Same paging shape again, for the inquiry list address. What 19 carries the
        // LiveInquireResultBean and 20 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("pageSize", pageSize);
            postParameter.put("currentPage", currentPage);
            OkHttpUtils.post().url(UrlAddress.getLiveInquireListUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(20);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                LiveInquireResultBean result = GsonUtils.json2Result(response,
                                        LiveInquireResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(19, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(20, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(20);
                                }
                            } else {
                                mHandler.sendEmptyMessage(20);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取空间首页动态
     */
    public static void getSpaceList(SpaceListUpBean upBean, final Handler mHandler) {
        // Loads one page of space posts for acctId and type. What 21 carries the
        // SpaceListResultBean and 22 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", upBean.getAcctId());
            postParameter.put("type", upBean.getType());
            postParameter.put("pageSize", upBean.getPageSize());
            postParameter.put("currentPage", upBean.getCurrentPage());
            // An account of 0 is left out, so the body then carries only acctId, type and the two
            // paging keys.
            if (upBean.getAccount() != 0)
                postParameter.put("account", upBean.getAccount());
            OkHttpUtils.post().url(UrlAddress.getSpaceListUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(22);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                SpaceListResultBean result = GsonUtils.json2Result(response,
                                        SpaceListResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(21, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(22, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(22);
                                }
                            } else {
                                mHandler.sendEmptyMessage(22);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取空间作品列表
     */
    public static void getSpaceListWorks(SpaceListUpBean upBean, final Handler mHandler) {
        // Sends exactly the same keys to the same address as getSpaceList, but parses the reply as
        // a NewsResultBean and reports 95 on success and 96 on failure. One endpoint thus feeds
        // two handlers, told apart by what and by the bean type in obj.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", upBean.getAcctId());
            postParameter.put("type", upBean.getType());
            postParameter.put("pageSize", upBean.getPageSize());
            postParameter.put("currentPage", upBean.getCurrentPage());
            if (upBean.getAccount() != 0)
                postParameter.put("account", upBean.getAccount());
            OkHttpUtils.post().url(UrlAddress.getSpaceListUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(96);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                NewsResultBean result = GsonUtils.json2Result(response,
                                        NewsResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(95, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(96, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(96);
                                }
                            } else {
                                mHandler.sendEmptyMessage(96);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取体育竞猜列表
     */
    public static void getSportyList(SpaceListUpBean upBean, final Handler mHandler) {
        // Takes a SpaceListUpBean but sends only acctId, type and paging, never account, to the
        // sporty list address. What 23 carries the SpaceSportyResultBean and 24 reports any
        // failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", upBean.getAcctId());
            postParameter.put("type", upBean.getType());
            postParameter.put("pageSize", upBean.getPageSize());
            postParameter.put("currentPage", upBean.getCurrentPage());
            OkHttpUtils.post().url(UrlAddress.getSportyListUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(24);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                SpaceSportyResultBean result = GsonUtils.json2Result(response,
                                        SpaceSportyResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(23, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(24, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(24);
                                }
                            } else {
                                mHandler.sendEmptyMessage(24);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取我的空间信息
     */
    public static void getSpaceUserInfo(long acctId, int type, final Handler mHandler) {
        // Fetches space user info by acctId and type. What 25 carries the SpaceUserInfoResultBean
        // and 26 reports any failure, the same pair as the bean overload below.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", acctId);
            postParameter.put("type", type);
            OkHttpUtils.post().url(UrlAddress.getSpaceUserInfoUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(26);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                SpaceUserInfoResultBean result = GsonUtils.json2Result(response,
                                        SpaceUserInfoResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(25, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(26, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(26);
                                }
                            } else {
                                mHandler.sendEmptyMessage(26);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取我的空间信息
     */
    public static void getSpaceUserInfo(SpaceUserInfoUpBean upBean, final Handler mHandler) {
        // Bean form of the call above that can also name a specific id. Fields are read directly
        // from the bean's fields rather than through getters.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", upBean.acctId);
            // An id of -1 means no id and leaves the key out. Example: acctId 5, id -1, type 1
            // gives the same body as getSpaceUserInfo(5, 1, handler).
            if (upBean.id != -1)
                postParameter.put("id", upBean.id);
            postParameter.put("type", upBean.type);
            OkHttpUtils.post().url(UrlAddress.getSpaceUserInfoUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(26);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                SpaceUserInfoResultBean result = GsonUtils.json2Result(response,
                                        SpaceUserInfoResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(25, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(26, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(26);
                                }
                            } else {
                                mHandler.sendEmptyMessage(26);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 删除个人空间信息
     */
    public static void deleteUserSpace(final int id, long acctId, final Handler mHandler) {
        // Deletes one space item id belonging to acctId. What 69 carries the
        // SpaceInfoDeleteResultBean and 70 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", acctId);
            postParameter.put("id", id);
            OkHttpUtils.post().url(UrlAddress.deleteUserSpaceUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(70);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                SpaceInfoDeleteResultBean result = GsonUtils.json2Result(response,
                                        SpaceInfoDeleteResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(69, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(70, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(70);
                                }
                            } else {
                                mHandler.sendEmptyMessage(70);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取广告列表
     */
    public static void getAdvertList(final int advertType, int belongId, int belongType, final Handler mHandler) {
        // Fetches adverts of one type for an item given by belongId and belongType. Both known
        // types report 27 on success and 28 on failure, so the handler must know which type it
        // asked for before it casts obj.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("advertType", advertType);
            postParameter.put("belongId", belongId);
            postParameter.put("belongType", belongType);
            OkHttpUtils.post().url(UrlAddress.getAdvertListUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(28);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                // advertType chooses the result class: 1 parses an
                                // AdvertCoverResultBean and 2 an AdvertResultBean. advertType is
                                // final so the callback can read it.
                                if (advertType == 1) {
                                    AdvertCoverResultBean result = GsonUtils.json2Result(response,
                                            AdvertCoverResultBean.class);
                                    if (result != null) {
                                        if (result.getCode() == 0) {
                                            mHandler.sendMessage(createMsg(27, result));
                                        } else {
                                            mHandler.sendMessage(createMsg(28, result.getMessage()));
                                        }
                                    } else {
                                        mHandler.sendEmptyMessage(28);
                                    }
                                } else if (advertType == 2) {
                                    // Same null and code checks as the cover branch, only with the
                                    // other bean type.
                                    AdvertResultBean result = GsonUtils.json2Result(response,
                                            AdvertResultBean.class);
                                    if (result != null) {
                                        if (result.getCode() == 0) {
                                            mHandler.sendMessage(createMsg(27, result));
                                        } else {
                                            mHandler.sendMessage(createMsg(28, result.getMessage()));
                                        }
                                    } else {
                                        mHandler.sendEmptyMessage(28);
                                    }
                                } else {
                                    // Reached for any advertType other than 1 or 2. The body is
                                    // never parsed, so even a reply with data ends as 28 with a
                                    // null obj.
                                    mHandler.sendEmptyMessage(28);

                                }
                            } else {
                                mHandler.sendEmptyMessage(28);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取验证码
     */
    public static void getVerfiyCode(String phone, final Handler mHandler) {
        // Asks the server to send a verification code by SMS to phone. What 29 carries the
        // VerfiyCodeResultBean and 30 reports any failure, including a non-zero code whose message
        // is forwarded.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("phone", phone);
            OkHttpUtils.post().url(UrlAddress.sendSMSUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(30);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                VerfiyCodeResultBean result = GsonUtils.json2Result(response,
                                        VerfiyCodeResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(29, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(30, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(30);
                                }
                            } else {
                                mHandler.sendEmptyMessage(30);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 登录
     *
     * @param type     登陆终端
     * @param phone    手机号码
     * @param onlyKey  三方key
     * @param verfiyCode 验证码
     * @param types    登陆类型
     */
    public static void login(int type, String phone, String onlyKey, String verfiyCode, final int types, final Handler mHandler) {
        // Logs in at getLoginUrl. What 31 carries the LoginResultBean and 32 reports any failure.
        // type and types are always sent; only the two credential fields below are optional.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("type", type);
            postParameter.put("phone", phone);
            // onlyKey and verfiyCode are each added only when non-empty, so a request can carry
            // either, both or neither, depending on what the caller filled in.
            if (!TextUtils.isEmpty(onlyKey)) {
                postParameter.put("onlyKey", onlyKey);
            }
            if (!TextUtils.isEmpty(verfiyCode)) {
                postParameter.put("verfiyCode", verfiyCode);
            }
            // types is final only because of its declaration; the callback does not read it, so it
            // affects the request body alone.
            postParameter.put("types", types);
            OkHttpUtils.post().url(UrlAddress.getLoginUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(32);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                LoginResultBean result = GsonUtils.json2Result(response, LoginResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(31, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(32, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(32);
                                }
                            } else {
                                mHandler.sendEmptyMessage(32);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取登陆用户信息
     */
    public static void getLoginUserInfo(long acctId, final Handler mHandler) {
        // Reloads the account of acctId from the user-info address but parses it as the same
        // LoginResultBean that login returns. What 35 carries it and 36 reports any failure, so a
        // handler can tell a refresh from a fresh login.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", acctId);
            OkHttpUtils.post().url(UrlAddress.getUserInfoUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(36);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                LoginResultBean result = GsonUtils.json2Result(response, LoginResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(35, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(36, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(36);
                                }
                            } else {
                                mHandler.sendEmptyMessage(36);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 更新个人信息
     */
    public static void updateLoginUserInfo(int type, int fileId, long acctId, String key, Object value,
                                           final Handler mHandler) {
        // Updates one user field. What 45 carries the UpdateUserInfoResultBean and 46 reports any
        // failure. Three update methods share this address and this pair of codes.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("type", type);
            postParameter.put("fileId", fileId);
            postParameter.put("acctId", acctId);
            // The caller-chosen key is put last, so a key of type, fileId or acctId replaces the
            // value set above. An empty key sends only those three fields.
            if (!TextUtils.isEmpty(key)) {
                postParameter.put(key, value);
            }
            OkHttpUtils.post().url(UrlAddress.updateUserInfoUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(46);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                UpdateUserInfoResultBean result = GsonUtils.json2Result(response,
                                        UpdateUserInfoResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(45, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(46, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(46);
                                }
                            } else {
                                mHandler.sendEmptyMessage(46);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    /**
     * 更新个人信息
     */
    public static void updateLoginUserInfoBean(ChangePhoneUpBean upBean, final Handler mHandler) {
        // Variant for a phone change: sends type, acctId, verfiyCode and phone from the
        // ChangePhoneUpBean, with no fileId and no free key. Results use 45 and 46, like the other
        // update methods.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("type", upBean.getType());
            postParameter.put("acctId", upBean.getAcctId());
            // The code is usually obtained beforehand through getVerfiyCodePhone; this method only
            // forwards it and does not check it.
            postParameter.put("verfiyCode", upBean.getVerfiyCode());
            postParameter.put("phone", upBean.getPhone());
            OkHttpUtils.post().url(UrlAddress.updateUserInfoUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(46);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                UpdateUserInfoResultBean result = GsonUtils.json2Result(response,
                                        UpdateUserInfoResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(45, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(46, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(46);
                                }
                            } else {
                                mHandler.sendEmptyMessage(46);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    /**
     * 更新个人信息
     */
    public static void updateLoginUserInfo(int type, List<OSSResultBean> fileInfo, long acctId, String key, Object value,
                                           final Handler mHandler) {
        // Same as the fileId overload, but sends a list of OSS upload results under files. Gson
        // writes the list as a JSON array inside the Data string.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("type", type);
            // The list object is put by reference and serialized below within this call, so later
            // changes to it do not reach this request.
            postParameter.put("files", fileInfo);
            postParameter.put("acctId", acctId);
            // As in the fileId overload, the free key is put after files and after the other keys,
            // so a key named files replaces the list.
            if (!TextUtils.isEmpty(key)) {
                postParameter.put(key, value);
            }
            OkHttpUtils.post().url(UrlAddress.updateUserInfoUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(46);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                UpdateUserInfoResultBean result = GsonUtils.json2Result(response,
                                        UpdateUserInfoResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(45, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(46, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(46);
                                }
                            } else {
                                mHandler.sendEmptyMessage(46);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 意见反馈
     */
    public static void userFeedBack(long acctId, String content, String name, String phone, String email, final Handler mHandler) {
        // Submits feedback from acctId. What 47 carries the FeedBackResultBean and 48 reports any
        // failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", acctId);
            postParameter.put("content", content);
            // name and phone are optional and left out when empty, while content and email are
            // always put.
            if (!TextUtils.isEmpty(name))
                postParameter.put("name", name);
            if (!TextUtils.isEmpty(phone))
                postParameter.put("phone", phone);
            // email has no empty check here, unlike name and phone just above.
            postParameter.put("email", email);
            OkHttpUtils.post().url(UrlAddress.userFeedBackUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(48);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                FeedBackResultBean result = GsonUtils.json2Result(response,
                                        FeedBackResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(47, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(48, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(48);
                                }
                            } else {
                                mHandler.sendEmptyMessage(48);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 爆料类别字典数据
     */
    public static void ScoopType(final Handler mHandler){
        // Loads the dictionary list for a fixed code. All three wrappers end up in ReportType, so
        // their replies share 37 and 38, and a handler cannot tell them apart by what alone.
        ReportType("realnewsType", mHandler);
    }
    
    /**
     * 举报类别字典数据
     */
    public static void ReportType(final Handler mHandler){
        // Same delegation with the report category code.
        ReportType("jblx", mHandler);
    }
    
    /**
     * 标签类别字典数据
     */
    public static void labelType(final Handler mHandler){
        // Same delegation with the label category code.
        ReportType("labelType", mHandler);
    }
    
    /**
     * 获取字典数据
     */
    public static void ReportType (String code,final Handler mHandler){
        // Fetches the dictionary entries for code from ReportTypeUrl. Every code is parsed into a
        // ReportTypeResultBean; 37 reports success and 38 any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("code", code);
            OkHttpUtils.post().url(UrlAddress.ReportTypeUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(38);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                // The result type does not depend on code, so each dictionary list
                                // must fit the fields of ReportTypeResultBean.
                                ReportTypeResultBean result = GsonUtils.json2Result(response,
                                        ReportTypeResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(37, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(38, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(38);
                                }
                            } else {
                                mHandler.sendEmptyMessage(38);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 爆料
     */
    public static void AddDisclose(ScoopUploadBean bean, final Handler mHandler){
        // Submits a news tip. Category, description, date and address are always sent; contact
        // fields only when non-empty. What 41 carries the BaseResultBean and 42 reports any
        // failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("realnewsType", bean.getRealnewsType());
            postParameter.put("realnewsDesc", bean.getRealnewsDesc());
            postParameter.put("happenDate", bean.getHappenDate());
            postParameter.put("happenAddress", bean.getHappenAddress());
            // files is always present: the list when it has entries, otherwise an empty string. A
            // null list and an empty list therefore send the same value.
            if(bean.getFiles() != null && bean.getFiles().size() > 0)
                postParameter.put("files", bean.getFiles());
            else
                postParameter.put("files", "");
            // Each contact field is checked on its own, so a tip can carry any mix of name, phone
            // and email.
            if(!TextUtils.isEmpty(bean.getName()))
                postParameter.put("name", bean.getName());
            if(!TextUtils.isEmpty(bean.getPhone()))
                postParameter.put("phone", bean.getPhone());
            if(!TextUtils.isEmpty(bean.getEmail()))
                postParameter.put("email", bean.getEmail());
            OkHttpUtils.post().url(UrlAddress.AddDiscloseUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(42);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                BaseResultBean result = GsonUtils.json2Result(response,
                                        BaseResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(41, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(42, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(42);
                                }
                            } else {
                                mHandler.sendEmptyMessage(42);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 发表动态
     */
    public static void SaveSpace(ReleaseUploadBean bean, final Handler mHandler){
        // Publishes a space post. acctId and url are always sent. What 43 carries the
        // BaseResultBean and 44 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", bean.getAcctId());
            postParameter.put("url", bean.getUrl());
            // As in AddDisclose, an absent or empty file list is sent as an empty string rather
            // than left out.
            if(bean.getFiles() != null && bean.getFiles().size() > 0)
                postParameter.put("files", bean.getFiles());
            else
                postParameter.put("files", "");
            if(!TextUtils.isEmpty(bean.getContent()))
                postParameter.put("content", bean.getContent());
            if(!TextUtils.isEmpty(bean.getPositions()))
                postParameter.put("positions", bean.getPositions());
            // fileIds changes its JSON type: a non-empty value goes out as a string, otherwise as
            // the number 0. The key is therefore never missing and never an empty string.
            if(!TextUtils.isEmpty(bean.getFileIds()))
                postParameter.put("fileIds", bean.getFileIds());
            else
                postParameter.put("fileIds", 0);
            OkHttpUtils.post().url(UrlAddress.SaveSpaceUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(44);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                BaseResultBean result = GsonUtils.json2Result(response,
                                        BaseResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(43, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(44, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(44);
                                }
                            } else {
                                mHandler.sendEmptyMessage(44);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 举报
     */
    public static void Report(ReportUploadBean bean, final Handler mHandler){
        // Files a report on item belongId of belongType. All four keys are sent unconditionally.
        // What 49 carries the BaseResultBean and 50 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("mirrorType", bean.getMirrorType());
            postParameter.put("belongId", bean.getBelongId());
            postParameter.put("mirrorReason", bean.getMirrorReason());
            postParameter.put("belongType", bean.getBelongType());
            OkHttpUtils.post().url(UrlAddress.ReportUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(50);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                BaseResultBean result = GsonUtils.json2Result(response,
                                        BaseResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(49, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(50, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(50);
                                }
                            } else {
                                mHandler.sendEmptyMessage(50);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 是否报名活动
     */
    public static void isEnteredActivity(final long id, long acctId, final Handler mHandler){
        // Checks whether acctId has signed up for activity id. What 67 carries the
        // EnteredActivityResultBean and 68 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("id", id);
            postParameter.put("acctId", acctId);
            OkHttpUtils.post().url(UrlAddress.isEnteredActivityUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(68);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                EnteredActivityResultBean result = GsonUtils.json2Result(response,
                                        EnteredActivityResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        // Stamps the requested id onto the result before posting
                                        // it, so a handler that checks several activities at once
                                        // can match each reply to its request. id is final so the
                                        // callback can capture it.
                                        result.setIds(id);
                                        mHandler.sendMessage(createMsg(67, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(68, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(68);
                                }
                            } else {
                                mHandler.sendEmptyMessage(68);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 查看活动
     */
    public static void ViewActivity(final long id, final Handler mHandler){
        // Loads one activity by id. What 51 carries the ViewActivityResultBean and 52 reports any
        // failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("id", id);
            OkHttpUtils.post().url(UrlAddress.ViewActivityUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(52);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ViewActivityResultBean result = GsonUtils.json2Result(response,
                                        ViewActivityResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(51, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(52, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(52);
                                }
                            } else {
                                mHandler.sendEmptyMessage(52);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 查看完成活动
     */
    public static void ViewEndActivity(final long id, long acctId, final Handler mHandler){
        // Loads a finished activity for id and acctId from its own address. The reply is parsed
        // into the same ViewActivityResultBean as ViewActivity but reported as 55 or 56, so the
        // two cannot be confused.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("id", id);
            postParameter.put("acctId", acctId);
            OkHttpUtils.post().url(UrlAddress.ViewEndActivityUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(56);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                // The same bean class as ViewActivity, so code that shows an
                                // activity can take either reply.
                                ViewActivityResultBean result = GsonUtils.json2Result(response,
                                        ViewActivityResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(55, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(56, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(56);
                                }
                            } else {
                                mHandler.sendEmptyMessage(56);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 活动报名
     */
    public static void AddActivityPart(OrderApplyUploadBean bean, final Handler mHandler){
        // Signs acctId up for activity id with phone and name. What 53 carries the
        // AddActivityPartResultBean and 54 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", bean.getAcctId());
            postParameter.put("id", bean.getId());
            postParameter.put("phone", bean.getPhone());
            postParameter.put("name", bean.getName());
            // comments is the only optional field; the four above go out even when empty.
            if(!TextUtils.isEmpty(bean.getComments()))
                postParameter.put("comments", bean.getComments());
            OkHttpUtils.post().url(UrlAddress.AddActivityPartUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(54);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                AddActivityPartResultBean result = GsonUtils.json2Result(response,
                                        AddActivityPartResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(53, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(54, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(54);
                                }
                            } else {
                                mHandler.sendEmptyMessage(54);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 验证活动
     */
    public static void VerifyActivity(VerifyActivityUploadBean bean, final Handler mHandler){
        // Sends pwd and verifyCode to check an activity for acctId. What 57 carries the
        // VerifyActivityResultBean and 58 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", bean.getAcctId());
            postParameter.put("id", bean.getId());
            postParameter.put("pwd", bean.getPwd());
            postParameter.put("verifyCode", bean.getVerifyCode());
            OkHttpUtils.post().url(UrlAddress.VerifyActivityUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(58);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                VerifyActivityResultBean result = GsonUtils.json2Result(response,
                                        VerifyActivityResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(57, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(58, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(58);
                                }
                            } else {
                                mHandler.sendEmptyMessage(58);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 添加收藏
     */
    public static void Favorites(FavoritesUploadBean bean, final Handler mHandler){
        // Adds a favorite. All five keys go out unconditionally, including specialId. What 59
        // carries the BaseResultBean and 60 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", bean.getAcctId());
            postParameter.put("type", bean.getType());
            postParameter.put("belongType", bean.getBelongType());
            postParameter.put("belongId", bean.getBelongId());
            postParameter.put("specialId", bean.getSpecialId());
            OkHttpUtils.post().url(UrlAddress.FavoritesUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(60);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                BaseResultBean result = GsonUtils.json2Result(response,
                                        BaseResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(59, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(60, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(60);
                                }
                            } else {
                                mHandler.sendEmptyMessage(60);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 取消收藏信息
     */
    public static void CollectCancel(long id, int type, final Handler mHandler, final int position){
        // Removes favorite id of the given type. On success what 63 carries the position argument,
        // not the server result, so the caller can drop that row; 64 reports failure. Note that
        // the Handler comes before position in this parameter list.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("id", id);
            postParameter.put("type", type);
            OkHttpUtils.post().url(UrlAddress.CollectCancelUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(64);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                BaseResultBean result = GsonUtils.json2Result(response,
                                        BaseResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        // position is final, so the callback posts the value given
                                        // at call time even if the list has changed since.
                                        mHandler.sendMessage(createMsg(63, position));
                                    } else {
                                        mHandler.sendMessage(createMsg(64, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(64);
                                }
                            } else {
                                mHandler.sendEmptyMessage(64);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 获取收藏列表
     */
    public static void QueryFavorites(final QueryFavoritesUploadBean bean, final Handler mHandler){
        // Lists one page of favorites or history. What 61 carries one of four bean types, chosen
        // by type and belongType, and 62 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", bean.getAcctId());
            postParameter.put("type", bean.getType());
            postParameter.put("pageSize", bean.getPageSize());
            postParameter.put("currentPage", bean.getCurrentPage());
            postParameter.put("belongType", bean.getBelongType());
            // The title filter is optional and sent only when non-empty.
            if(!TextUtils.isEmpty(bean.getTitle()))
                postParameter.put("title", bean.getTitle());
            OkHttpUtils.post().url(UrlAddress.QueryFavoritesUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(62);
                        }

                        @Override
                        public void onResponse(String response) {
                            // type 1 is parsed by belongType below and type 2 as a
                            // TrackResultBean. For any other type a non-empty reply posts nothing
                            // to the handler.
                            if (!TextUtils.isEmpty(response)) {
                                /* 我的收藏 */
                                if(bean.getType() == 1){
                                    // At most one of these three is set by the switch below; the
                                    // others stay null, which the check after the switch relies
                                    // on.
                                    CollectNewsResultBean result_news = null;
                                    CollectSpaceResultBean result_space = null;
                                    CollectPagesResultBean result_pages = null;
                                    /* 资讯 */
                                    switch (bean.getBelongType()) {
                                        // belongType 1 parses favorite news, 2 space posts and 24
                                        // newspaper pages. Any other value parses nothing.
                                        case 1:
                                            result_news = GsonUtils.json2Result(response,
                                                    CollectNewsResultBean.class);
                                            break;
                                        // Same parse step for the space-post result type.
                                        case 2:
                                            /* 动态 */
                                            result_space = GsonUtils.json2Result(response,
                                                    CollectSpaceResultBean.class);
                                            break;
                                        // Same parse step for the newspaper-page result type.
                                        case 24:
                                            /* 电子报 */
                                            result_pages = GsonUtils.json2Result(response,
                                                    CollectPagesResultBean.class);
                                            break;
                                    }
                                    // All three null means either an unlisted belongType or a
                                    // failed parse; both end as 62. Example: belongType 2 with an
                                    // unparsable body leaves result_space null, so this check
                                    // posts 62.
                                    if (result_news == null && result_space == null && result_pages == null) {
                                        mHandler.sendEmptyMessage(62);
                                    } else {
                                        // getBelongType is read again here. As long as it returns
                                        // the same value as in the first switch, the branch taken
                                        // holds the bean that was parsed, which the check above
                                        // has shown to be non-null.
                                        switch (bean.getBelongType()) {
                                            case 1:
                                                if (result_news.getCode() == 0) {
                                                    mHandler.sendMessage(createMsg(61, result_news));
                                                } else {
                                                    mHandler.sendMessage(createMsg(62, result_news.getMessage()));
                                                }
                                                break;
                                            case 2:
                                                if (result_space.getCode() == 0) {
                                                    mHandler.sendMessage(createMsg(61, result_space));
                                                } else {
                                                    mHandler.sendMessage(createMsg(62, result_space.getMessage()));
                                                }
                                                break;
                                            case 24:
                                                if (result_pages.getCode() == 0) {
                                                    mHandler.sendMessage(createMsg(61, result_pages));
                                                } else {
                                                    mHandler.sendMessage(createMsg(62, result_pages.getMessage()));
                                                }
                                                break;
                                        }
                                    }
                                }else if(bean.getType() == 2){
                                    // History branch: the TrackResultBean gets the usual null and
                                    // code checks and shares the 61 and 62 codes with the favorite
                                    // results.
                                    TrackResultBean result = GsonUtils.json2Result(response,
                                            TrackResultBean.class);
                                    if (result != null) {
                                        if (result.getCode() == 0) {
                                            mHandler.sendMessage(createMsg(61, result));
                                        } else {
                                            mHandler.sendMessage(createMsg(62, result.getMessage()));
                                        }
                                    } else {
                                        mHandler.sendEmptyMessage(62);
                                    }
                                }
                            } else {
                                mHandler.sendEmptyMessage(62);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 获取附件
     */
    public static void QueryAttach(QueryAttachUploadBean uploadBean, final Handler mHandler){
        // Loads the attachments of item id of belongType for acctId. What 71 carries the
        // QueryAttachResultBean and 72 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("id", uploadBean.getId());
            postParameter.put("belongType", uploadBean.getBelongType());
            postParameter.put("acctId", uploadBean.getAcctId());
            OkHttpUtils.post().url(UrlAddress.QueryAttachUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(72);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                QueryAttachResultBean result = GsonUtils.json2Result(response,
                                        QueryAttachResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(71, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(72, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(72);
                                }
                            } else {
                                mHandler.sendEmptyMessage(72);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 获取评论列表
     */
    public static void QueryComments(QueryCommentsUploadBean uploadBean, final Handler mHandler){
        // Pages the comments of item belongId of belongType. What 73 carries the
        // QueryCommentsResultBean and 74 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("belongId", uploadBean.getBelongId());
            postParameter.put("belongType", uploadBean.getBelongType());
            postParameter.put("pageSize", uploadBean.getPageSize());
            postParameter.put("currentPage", uploadBean.getCurrentPage());
            OkHttpUtils.post().url(UrlAddress.QueryCommentsUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(74);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                QueryCommentsResultBean result = GsonUtils.json2Result(response,
                                        QueryCommentsResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(73, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(74, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(74);
                                }
                            } else {
                                mHandler.sendEmptyMessage(74);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 添加评论
     */
    public static void SaveComment(SaveCommentUploadBean uploadBean, final Handler mHandler){
        // Posts a comment on item belongId. What 75 carries the BaseResultBean and 76 reports any
        // failure. SaveLiveInfoComment reports through the same pair.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("belongId", uploadBean.getBelongId());
            postParameter.put("belongType", uploadBean.getBelongType());
            // parentId goes out as given, with no skip for an unset value, so top-level comments
            // rely on whatever default the bean holds.
            postParameter.put("parentId", uploadBean.getParentId());
            postParameter.put("acctId", uploadBean.getAcctId());
            postParameter.put("content", uploadBean.getContent());
            OkHttpUtils.post().url(UrlAddress.SaveCommentsUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(76);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                BaseResultBean result = GsonUtils.json2Result(response,
                                        BaseResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(75, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(76, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(76);
                                }
                            } else {
                                mHandler.sendEmptyMessage(76);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 删除评论
     */
    public static void deleteComment(DeleteCommentUploadBean uploadBean, final Handler mHandler){
        // Deletes comment id for acctId. On success what 77 carries the bean's deletePosition, so
        // the caller can remove that row; 78 reports failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", uploadBean.getAcctId());
            postParameter.put("id", uploadBean.getId());
            OkHttpUtils.post().url(UrlAddress.DeleteCommentsUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(78);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                BaseResultBean result = GsonUtils.json2Result(response,
                                        BaseResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        // uploadBean is not declared final; the callback may still
                                        // read it because it is never reassigned, which Java 8 and
                                        // later accept as effectively final.
                                        mHandler.sendMessage(createMsg(77, uploadBean.getDeletePosition()));
                                    } else {
                                        mHandler.sendMessage(createMsg(78, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(78);
                                }
                            } else {
                                mHandler.sendEmptyMessage(78);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 添加关注
     */
    public static void attentionSave(long followId, long acctId, final Handler mHandler){
        // Makes acctId follow followId. What 79 carries the BaseResultBean and 80 reports any
        // failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("followId", followId);
            postParameter.put("acctId", acctId);
            OkHttpUtils.post().url(UrlAddress.SaveAttentionUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(80);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                BaseResultBean result = GsonUtils.json2Result(response,
                                        BaseResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(79, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(80, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(80);
                                }
                            } else {
                                mHandler.sendEmptyMessage(80);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 取消关注
     */
    public static void attentionDelete(long followId, long acctId, final Handler mHandler){
        // Counterpart of attentionSave, with the same two keys sent to the delete address; 81
        // reports success and 82 failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("followId", followId);
            postParameter.put("acctId", acctId);
            OkHttpUtils.post().url(UrlAddress.DeleteAttentionUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(82);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                BaseResultBean result = GsonUtils.json2Result(response,
                                        BaseResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(81, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(82, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(82);
                                }
                            } else {
                                mHandler.sendEmptyMessage(82);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 直播评论
     */
    public static void SaveLiveInfoComment(SaveCommentUploadBean uploadBean, final Handler mHandler){
        // Reuses SaveCommentUploadBean for a live-stream comment, but sends fewer keys and under
        // other names. Results share 75 and 76 with SaveComment, so one handler can serve both.
        if (WebUtils.isConnected()) {
            instance(true);
            // belongId is sent under the key id, and content below under contents; parentId and
            // belongType are not sent at all.
            postParameter.put("id", uploadBean.getBelongId());
            postParameter.put("acctId", uploadBean.getAcctId());
            postParameter.put("contents", uploadBean.getContent());
            OkHttpUtils.post().url(UrlAddress.SaveLiveInfoCommentUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(76);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                BaseResultBean result = GsonUtils.json2Result(response,
                                        BaseResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(75, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(76, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(76);
                                }
                            } else {
                                mHandler.sendEmptyMessage(76);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 查询敏感词汇
     */
    public static void querySensitiveWords(SensitiveWordsUpBean uploadBean, final Handler mHandler){
        // Fetches the sensitive word list, with endDate always present. What 83 carries the
        // SensitiveWordsResultBean and 84 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            // A null or empty endDate is sent as an empty string, so the key exists in every
            // request.
            if(!TextUtils.isEmpty(uploadBean.getEndDate()))
                postParameter.put("endDate", uploadBean.getEndDate());
            else
                postParameter.put("endDate", "");
            OkHttpUtils.post().url(UrlAddress.querySensitiveWords()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(84);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                SensitiveWordsResultBean result = GsonUtils.json2Result(response,
                                        SensitiveWordsResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(83, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(84, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(84);
                                }
                            } else {
                                mHandler.sendEmptyMessage(84);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 获取app版本信息
     */
    public static void baseVersion(BaseVersionUpBean uploadBean, final Handler mHandler){
        // Queries version info for the given code. What 85 carries the reply and 86 reports any
        // failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("code", uploadBean.getCode());
            OkHttpUtils.post().url(UrlAddress.baseVersionUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(86);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                // The bean type here comes from the beans package, not
                                // resultbeans, but the same getCode and getMessage checks apply.
                                BaseVersionBean result = GsonUtils.json2Result(response,
                                        BaseVersionBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(85, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(86, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(86);
                                }
                            } else {
                                mHandler.sendEmptyMessage(86);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 第三方登录
     * */
    public static void register(RegisterUpBean uploadBean, final Handler mHandler){
        // Third-party login: sends type, imageurl, nickName and onlyKey unconditionally to the
        // third-login address. What 87 carries the LoginResultBean and 88 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("type", uploadBean.getType());
            postParameter.put("imageurl", uploadBean.getImageurl());
            // The JSON key is nickName while the getter is getNickname; the key written here is
            // the name the server receives.
            postParameter.put("nickName", uploadBean.getNickname());
            postParameter.put("onlyKey", uploadBean.getOnlyKey());
            OkHttpUtils.post().url(UrlAddress.getThirdLoginUrl()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(88);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                LoginResultBean result = GsonUtils.json2Result(response,
                                        LoginResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(87, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(88, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(88);
                                }
                            } else {
                                mHandler.sendEmptyMessage(88);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 获取更换手机号验证码
     */
    public static void getVerfiyCodePhone(VerfityCodePhoneUpBean uploadBean, final Handler mHandler){
        // Requests an SMS code for a phone change, sending acctId as well. The reply is parsed
        // into the same VerfiyCodeResultBean as getVerfiyCode but reported as 91 or 92, so the two
        // flows stay apart.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("phone", uploadBean.getPhone());
            postParameter.put("acctId", uploadBean.getAcctId());
            OkHttpUtils.post().url(UrlAddress.sendSMSUrlPhone()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(92);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                VerfiyCodeResultBean result = GsonUtils.json2Result(response,
                                        VerfiyCodeResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(91, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(92, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(92);
                                }
                            } else {
                                mHandler.sendEmptyMessage(92);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 获取第三方分享文言
     */
    public static void queryParma(QueryParmaUpBean uploadBean, final int mode, final Handler mHandler){
        // Fetches share text for modelType and id. On success what 93 carries the bean and arg1
        // the caller's mode; 94 reports failure, without mode.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("modelType", uploadBean.getModelType());
            postParameter.put("id", uploadBean.getId());
            OkHttpUtils.post().url(UrlAddress.queryParma()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(94);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                QueryParmaResultBean result = GsonUtils.json2Result(response,
                                        QueryParmaResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        // mode is final so the callback can carry it into arg1;
                                        // failures do not set it, so a handler must not read arg1
                                        // on 94.
                                        mHandler.sendMessage(createMsg(93, result, mode));
                                    } else {
                                        mHandler.sendMessage(createMsg(94, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(94);
                                }
                            } else {
                                mHandler.sendEmptyMessage(94);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * 新广告接口
     */
    public static void advertNew(int advertType, int belongId, int belongType, final Handler mHandler){
        // Newer advert address that always parses an AdvertResultBean, whatever advertType is. It
        // reuses 27 and 28 from getAdvertList, so a handler cannot tell which of the two answered.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("advertType", advertType);
            postParameter.put("belongId", belongId);
            postParameter.put("belongType", belongType);
            OkHttpUtils.post().url(UrlAddress.getAdvertListUrlNew()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(28);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                // With no type branch, a cover-type request here still produces an
                                // AdvertResultBean, unlike getAdvertList with type 1.
                                AdvertResultBean result = GsonUtils.json2Result(response, AdvertResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(27, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(28, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(28);
                                }
                            } else {
                                mHandler.sendEmptyMessage(28);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取数据变更数
     */
    public static void categoryDate(final Handler mHandler) {
        // Sends only what instance(true) prepared. What 97 carries the CategoryDateResultBean and
        // 98 reports any failure. queryUpdateDate parses the same type but reports 163 or 164.
        if (WebUtils.isConnected()) {
            instance(true);
            OkHttpUtils.post().url(UrlAddress.categoryDate()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(98);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                CategoryDateResultBean result = GsonUtils.json2Result(response, CategoryDateResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(97, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(98, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(98);
                                }
                            } else {
                                mHandler.sendEmptyMessage(98);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 电子报收藏
     */
    public static void collectPages(CollectPagesUpBean upBean, final Handler mHandler) {
        // Bookmarks a newspaper page; all seven keys are sent unconditionally. What 105 carries
        // the DoCollectNewsResultBean and 106 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("belongType", upBean.getBelongType());
            postParameter.put("belongId", upBean.getBelongId());
            postParameter.put("acctId", upBean.getAcctId());
            postParameter.put("url", upBean.getUrl());
            postParameter.put("type", upBean.getType());
            postParameter.put("title", upBean.getTitle());
            postParameter.put("paperType", upBean.getPaperType());
            OkHttpUtils.post().url(UrlAddress.collectPages()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(106);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                DoCollectNewsResultBean result = GsonUtils.json2Result(response,
                                        DoCollectNewsResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(105, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(106, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(106);
                                }
                            } else {
                                mHandler.sendEmptyMessage(106);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 电子报列表查询
     */
    public static void queryNewspaperInfo(PaperListUpBean upBean, final Handler mHandler) {
        // Pages the newspaper list. What 99 carries the PaperListResultBean and 100 reports any
        // failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("pageSize", upBean.getPageSize());
            postParameter.put("currentPage", upBean.getCurrentPage());
            OkHttpUtils.post().url(UrlAddress.queryNewspaperInfo()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(100);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                PaperListResultBean result = GsonUtils.json2Result(response,
                                        PaperListResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(99, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(100, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(100);
                                }
                            } else {
                                mHandler.sendEmptyMessage(100);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取报纸详细信息
     */
    public static void viewNewspaper(PaperDetailUpBean upBean, final Handler mHandler) {
        // Loads one newspaper by paperId. What 101 carries the PaperDetailResultBean and 102
        // reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("paperId", upBean.getPaperId());
            OkHttpUtils.post().url(UrlAddress.viewNewspaper()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(102);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                PaperDetailResultBean result = GsonUtils.json2Result(response,
                                        PaperDetailResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(101, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(102, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(102);
                                }
                            } else {
                                mHandler.sendEmptyMessage(102);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }


    /**
     * 查询免费赠送列表
     */
    public static void getFreeInfoList(FreeInfoListUpBean upBean, final Handler mHandler) {
        // Lists the free gifts for a subscription id. What 103 carries the PaperGiftResultBean and
        // 104 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("newspaperSubId", upBean.getNewspaperSubId());
            OkHttpUtils.post().url(UrlAddress.getFreeInfoList()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(104);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                PaperGiftResultBean result = GsonUtils.json2Result(response,
                                        PaperGiftResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(103, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(104, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(104);
                                }
                            } else {
                                mHandler.sendEmptyMessage(104);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 订单提交
     */
    public static void addOrder(AddOrderUpBean upBean, final Handler mHandler) {
        // Places a newspaper order with buyer and delivery details. What 107 carries the
        // AddOrderResultBean and 108 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("paperId", upBean.getPaperId());
            postParameter.put("newsSubId", upBean.getNewsSubId());
            postParameter.put("buyNum", upBean.getBuyNum());
            postParameter.put("startDate", upBean.getStartDate());
            // A freeId of -1 marks no gift and leaves the key out; any other value, including 0,
            // is sent.
            if (upBean.getFreeId() != -1)
                postParameter.put("freeId", upBean.getFreeId());
            postParameter.put("acctId", upBean.getAcctId());
            postParameter.put("subSrcId", upBean.getSubSrcId());
            postParameter.put("orderCount", upBean.getOrderCount());
            // payPlat is fixed at 1 for every order from this client; confirmPay sends the same
            // value.
            postParameter.put("payPlat", 1);
            postParameter.put("buyUserName", upBean.getBuyUserName());
            postParameter.put("buyUserPhone", upBean.getBuyUserPhone());
            postParameter.put("buyUserRegion", upBean.getBuyUserRegion());
            postParameter.put("buyUserAddress", upBean.getBuyUserAddress());
            // buyerMessage is optional; the name, phone, region and address above are sent even
            // when empty.
            if (!TextUtils.isEmpty(upBean.getBuyerMessage()))
                postParameter.put("buyerMessage", upBean.getBuyerMessage());
            OkHttpUtils.post().url(UrlAddress.addOrder()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(108);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                AddOrderResultBean result = GsonUtils.json2Result(response,
                                        AddOrderResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(107, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(108, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(108);
                                }
                            } else {
                                mHandler.sendEmptyMessage(108);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 我的订阅
     */
    public static void queryOrder(QueryOrderUpBean upBean, final Handler mHandler) {
        // Pages the orders of buyerId. What 109 carries the PaperOrderListRuseltBean and 110
        // reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("buyerId", upBean.getBuyerId());
            postParameter.put("pageSize", upBean.getPageSize());
            postParameter.put("currentPage", upBean.getCurrentPage());
            OkHttpUtils.post().url(UrlAddress.queryOrder()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(110);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                PaperOrderListRuseltBean result = GsonUtils.json2Result(response,
                                        PaperOrderListRuseltBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(109, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(110, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(110);
                                }
                            } else {
                                mHandler.sendEmptyMessage(110);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 电子报投诉
     */
    public static void addCompliantOrder(CompliantOrderUpBean upBean, final Handler mHandler) {
        // Files a complaint about orderId, with every contact field sent unconditionally. What 111
        // carries the BaseResultBean and 112 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("name", upBean.getName());
            postParameter.put("phone", upBean.getPhone());
            postParameter.put("mail", upBean.getMail());
            postParameter.put("content", upBean.getContent());
            postParameter.put("orderId", upBean.getOrderId());
            OkHttpUtils.post().url(UrlAddress.addCompliantOrder()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(112);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                BaseResultBean result = GsonUtils.json2Result(response,
                                        BaseResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(111, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(112, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(112);
                                }
                            } else {
                                mHandler.sendEmptyMessage(112);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 电子报支付参数获取
     */
    public static void payParma(PayParmaUpBean upBean, final Handler mHandler) {
        // Fetches the payment parameters for an order. What 113 carries an AliPayResultBean or a
        // WePayResultBean, depending on type, and 114 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("totalAmount", upBean.getTotalAmount());
            postParameter.put("id", upBean.getId());
            postParameter.put("body", upBean.getBody());
            postParameter.put("orderNum", upBean.getOrderNum());
            postParameter.put("type", upBean.getType());
            // deviceInfo is a fixed 1 for every call.
            postParameter.put("deviceInfo", 1);
            // Adds only the fields one payment channel needs: type 1 adds goodsType, rsaType and
            // subject, type 2 adds ip and tradeType. Other types send only the five common keys
            // plus deviceInfo.
            switch (upBean.getType()) {
                case 1://支付宝
                    postParameter.put("goodsType", upBean.getGoodsType());
                    postParameter.put("rsaType", upBean.getRsaType());
                    postParameter.put("subject", upBean.getSubject());
                    break;
                case 2://微信
                    postParameter.put("ip", upBean.getIp());
                    postParameter.put("tradeType", upBean.getTradeType());
                    break;
            }
            OkHttpUtils.post().url(UrlAddress.payParma()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(114);
                        }

                        @Override
                        public void onResponse(String response) {
                            // An empty body is 114. A non-empty one is handled only for types 1
                            // and 2; for any other type no message is posted.
                            if (!TextUtils.isEmpty(response)) {
                                /* 支付宝 */
                                if (upBean.getType() == 1) {
                                    // The same type chooses the result class, so a handler must
                                    // cast obj on 113 by the type it sent. upBean is effectively
                                    // final, which lets the callback read it.
                                    AliPayResultBean result_api = GsonUtils.json2Result(response,
                                            AliPayResultBean.class);
                                    if (result_api != null) {
                                        if (result_api.getCode() == 0) {
                                            mHandler.sendMessage(createMsg(113, result_api));
                                        } else {
                                            mHandler.sendMessage(createMsg(114, result_api.getMessage()));
                                        }
                                    } else {
                                        mHandler.sendEmptyMessage(114);
                                    }
                                    /* 微信 */
                                } else if (upBean.getType() == 2) {
                                    // Second channel: same checks, but obj on 113 is a
                                    // WePayResultBean.
                                    WePayResultBean result_we = GsonUtils.json2Result(response,
                                            WePayResultBean.class);
                                    if (result_we != null) {
                                        if (result_we.getCode() == 0) {
                                            mHandler.sendMessage(createMsg(113, result_we));
                                        } else {
                                            mHandler.sendMessage(createMsg(114, result_we.getMessage()));
                                        }
                                    } else {
                                        mHandler.sendEmptyMessage(114);
                                    }
                                }
                            } else {
                                mHandler.sendEmptyMessage(114);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 修改配送信息
     */
    public static void addOrderReceiveInfo(AddOrderReceiveInfoUpBean upBean, final Handler mHandler) {
        // Changes the delivery details of order id. What 115 carries the BaseResultBean and 116
        // reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("id", upBean.getId());
            postParameter.put("buyUserName", upBean.getBuyUserName());
            postParameter.put("buyUserPhone", upBean.getBuyUserPhone());
            postParameter.put("buyUserAddress", upBean.getBuyUserAddress());
            postParameter.put("buyUserRegion", upBean.getBuyUserRegion());
            // comments is the only optional field in this request.
            if (!TextUtils.isEmpty(upBean.getComments()))
                postParameter.put("comments", upBean.getComments());
            OkHttpUtils.post().url(UrlAddress.addOrderReceiveInfo()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(116);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                BaseResultBean result = GsonUtils.json2Result(response,
                                        BaseResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(115, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(116, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(116);
                                }
                            } else {
                                mHandler.sendEmptyMessage(116);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 电子报未读数量查询
     */
    public static void getReadPageCount(ReadPageCountUpBean upBean, final Handler mHandler) {
        // Counts unread newspaper pages. What 117 carries the PaperCountResultBean and 118 reports
        // any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            // An acctId of -1 is left out, so the body then holds only what instance(true)
            // prepared.
            if (upBean.getAcctId() != -1)
                postParameter.put("acctId", upBean.getAcctId());
            OkHttpUtils.post().url(UrlAddress.getReadPageCount()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(118);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                PaperCountResultBean result = GsonUtils.json2Result(response,
                                        PaperCountResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(117, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(118, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(118);
                                }
                            } else {
                                mHandler.sendEmptyMessage(118);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 确认支付
     */
    public static void confirmPay(ConfirmPayUpBean upBean, final Handler mHandler) {
        // Confirms payment of orderId through payCanals, with payAcct and payPlat fixed in the
        // code. What 119 carries the BaseResultBean and 120 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("orderId", upBean.getOrderId());
            postParameter.put("payAcct", "test");
            postParameter.put("payCanals", upBean.getPayCanals());
            postParameter.put("payPlat", 1);
            OkHttpUtils.post().url(UrlAddress.confirmPay()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(120);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                BaseResultBean result = GsonUtils.json2Result(response,
                                        BaseResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(119, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(120, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(120);
                                }
                            } else {
                                mHandler.sendEmptyMessage(120);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 纸媒点赞/取消点赞
     */
    public static void paperPraise(paperPraiseUpBean upBean, final Handler mHandler) {
        // Likes or unlikes a newspaper page. What 121 carries the PaperHandleResultBean, with arg1
        // set to opType, and 122 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("belongType", upBean.belongType);
            postParameter.put("type", upBean.type);
            postParameter.put("edition", upBean.edition);
            postParameter.put("newsDate", upBean.newsDate);
            postParameter.put("paperType", upBean.paperType);
            postParameter.put("opType", upBean.opType);
            // pageName and title are optional; the six keys above are always sent.
            if (!TextUtils.isEmpty(upBean.pageName))
                postParameter.put("pageName", upBean.pageName);
            if (!TextUtils.isEmpty(upBean.title))
                postParameter.put("title", upBean.title);
            // ifClear is sent only when opType is 2; for any other op type the server never
            // receives it.
            if(upBean.opType == 2)
                postParameter.put("ifClear", upBean.ifClear);
            OkHttpUtils.post().url(UrlAddress.paperPraise()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(122);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                PaperHandleResultBean result = GsonUtils.json2Result(response,
                                        PaperHandleResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        // opType is read from the bean when the reply arrives, so
                                        // a handler learns which action succeeded without keeping
                                        // its own state.
                                        mHandler.sendMessage(createMsg(121, result, upBean.opType));
                                    } else {
                                        mHandler.sendMessage(createMsg(122, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(122);
                                }
                            } else {
                                mHandler.sendEmptyMessage(122);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取订单信息
     */
    public static void viewOrder(ViewOrderUpBean upBean, final Handler mHandler) {
        // Loads order orderId. What 123 carries the ViewOrderResultBean and 124 reports any
        // failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("orderId", upBean.orderId);
            OkHttpUtils.post().url(UrlAddress.viewOrder()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(124);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ViewOrderResultBean result = GsonUtils.json2Result(response,
                                        ViewOrderResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(123, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(124, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(124);
                                }
                            } else {
                                mHandler.sendEmptyMessage(124);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //查询热门省市区
    public static void queryBaseData(final Handler mHandler) {
        // Sends no keys of its own. What 125 carries the QueryBaseDataResultBean and 126 reports
        // any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            OkHttpUtils.post().url(UrlAddress.queryBaseData()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(126);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                QueryBaseDataResultBean result = GsonUtils.json2Result(response,
                                        QueryBaseDataResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(125, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(126, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(126);
                                }
                            } else {
                                mHandler.sendEmptyMessage(126);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //提交小区申请
    public static void applyCommunity(String acctId, String applyType, String commId, String commName, String provinceCode, String cityCode,
                                      String districtCode, String commAddress, String lat, String lng, String message, String mcid, final Handler mHandler) {
        // Submits a community application. What 127 and failure 128 both carry the server's
        // message String in obj, so the handler can only tell them apart by what.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", acctId);
            postParameter.put("applyType", applyType);
            // commId is left out when applyType is C and sent otherwise. applyType must not be
            // null, since equals is called on it.
            if (!applyType.equals("C")) {
                postParameter.put("commId", commId);
            }
            postParameter.put("commName", commName);
            postParameter.put("provinceCode", provinceCode);
            postParameter.put("cityCode", cityCode);
            postParameter.put("districtCode", districtCode);
            postParameter.put("commAddress", commAddress);
            postParameter.put("lat", lat);
            postParameter.put("lng", lng);
            postParameter.put("message", message);
            // mcid is optional and sent only when non-empty; all other fields go out as given.
            if (!TextUtils.isEmpty(mcid))
                postParameter.put("mcid", mcid);
            OkHttpUtils.post().url(UrlAddress.applyCommunity()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(128);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                BaseResultBean result = GsonUtils.json2Result(response,
                                        BaseResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        // Success sends getMessage() rather than the bean, so any
                                        // data fields of the reply are not passed on.
                                        mHandler.sendMessage(createMsg(127, result.getMessage()));
                                    } else {
                                        mHandler.sendMessage(createMsg(128, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(128);
                                }
                            } else {
                                mHandler.sendEmptyMessage(128);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //新增空间动态
    public static void sendHome(SendHomeUpBean upBean, final Handler mHandler) {
        // Adds a space post in community commId. What 131 carries the parsed reply and 132 reports
        // any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("createId", upBean.createId);
            postParameter.put("commId", upBean.commId);
            // The JSON key is context while the bean field is contexts.
            postParameter.put("context", upBean.contexts);
            postParameter.put("typeTag", upBean.typeTag);
            postParameter.put("isPublic", upBean.isPublic);
            // Empty or null files are sent as an empty string, the same rule as in AddDisclose and
            // SaveSpace.
            if (upBean.files != null && upBean.files.size() > 0) {
                postParameter.put("files", upBean.files);
            } else {
                postParameter.put("files", "");
            }
            OkHttpUtils.post().url(UrlAddress.sendHome()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(132);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                // The reply is parsed as QueryBaseDataResultBean, the type
                                // queryBaseData uses, so only the fields of that class survive
                                // parsing.
                                QueryBaseDataResultBean result = GsonUtils.json2Result(response,
                                        QueryBaseDataResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(131, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(132, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(132);
                                }
                            } else {
                                mHandler.sendEmptyMessage(132);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //小区入住申请
    public static void allpyCommManage(String acctId, String commId, String realName, String position, String chareName, String charePhone,
                                       String qqAccount, String message, String eMail, List<OSSResultBean> files, String introduction, String propertyAgency,
                                       String propertyPhone, String commAddress, final Handler mHandler) {
        // Applies to manage community commId. All fourteen fields go out unconditionally, with
        // files as given. Success 129 carries the message String and failure 130 carries it too.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", acctId);
            postParameter.put("realName", realName);
            postParameter.put("commId", commId);
            postParameter.put("position", position);
            postParameter.put("chareName", chareName);
            postParameter.put("charePhone", charePhone);
            postParameter.put("qqAccount", qqAccount);
            postParameter.put("eMail", eMail);
            postParameter.put("message", message);
            postParameter.put("files", files);
            postParameter.put("introduction", introduction);
            postParameter.put("propertyAgency", propertyAgency);
            postParameter.put("propertyPhone", propertyPhone);
            postParameter.put("commAddress", commAddress);
            OkHttpUtils.post().url(UrlAddress.applyCommManage()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(130);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                BaseResultBean result = GsonUtils.json2Result(response,
                                        BaseResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        // As in applyCommunity, success forwards the message text,
                                        // not the bean.
                                        mHandler.sendMessage(createMsg(129, result.getMessage()));
                                    } else {
                                        mHandler.sendMessage(createMsg(130, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(130);
                                }
                            } else {
                                mHandler.sendEmptyMessage(130);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //模糊查询小区
    public static void searchCommunity(String commName, int pageSize, int currentPage, final Handler mHandler) {
        // Searches communities by name, one page at a time. What 133 carries the typed payload and
        // 134 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("commName", commName);
            postParameter.put("pageSize", pageSize);
            postParameter.put("currentPage", currentPage);
            OkHttpUtils.post().url(UrlAddress.searchCommunity()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(134);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                // json2Object wraps a single typed payload; success posts only
                                // getDataList(), not the wrapper, so obj is a SearchCommunityBean.
                                ObjectResultBean<SearchCommunityBean> result = GsonUtils.json2Object(response, SearchCommunityBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(133, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(134, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(134);
                                }
                            } else {
                                mHandler.sendEmptyMessage(134);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //查询入住申请状态
    public static void findCommunityApplyStatus(FindCommunityApplyStatusUpBean upBean, final Handler mHandler) {
        // Fetches the application states of acctId. What 135 carries the reply and 136 reports any
        // failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", upBean.acctId);
            OkHttpUtils.post().url(UrlAddress.findCommunityApplyStatus()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(136);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                // json2List gives a ListResultBean; unlike findFwServices, success
                                // posts the whole wrapper, so the handler calls getDataList
                                // itself.
                                ListResultBean<FindCommunityApplyStatusBean> result = GsonUtils.json2List(response, FindCommunityApplyStatusBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(135, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(136, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(136);
                                }
                            } else {
                                mHandler.sendEmptyMessage(136);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //设置默认小区
    public static void setDefaultComm(String acctId, String commId, final Handler mHandler) {
        // Sets commId as the default community of acctId. What 137 carries the message String and
        // 138 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", acctId);
            postParameter.put("commId", commId);
            OkHttpUtils.post().url(UrlAddress.setDefaultComm()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(138);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                BaseResultBean result = GsonUtils.json2Result(response, BaseResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        // Only the message text is passed on success, so the
                                        // handler must reload the community data itself if it
                                        // needs it.
                                        mHandler.sendMessage(createMsg(137, result.getMessage()));
                                    } else {
                                        mHandler.sendMessage(createMsg(138, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(138);
                                }
                            } else {
                                mHandler.sendEmptyMessage(138);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //小区最新活动方分页显示
    public static void findComyActivityInfos(String acctId, String commId, int type, int pageSize, int currentPage, final Handler mHandler) {
        // Pages community activities. What 139 carries the ComyActivityInfoBean from getDataList
        // and 140 reports any failure. The bean overload below shares the address and the codes.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", acctId);
            // An empty or null commId is sent as the string "0" rather than left out.
            if (TextUtils.isEmpty(commId)) {
                postParameter.put("commId", "0");
            } else {
                postParameter.put("commId", commId);
            }
            postParameter.put("type", type);
            postParameter.put("pageSize", pageSize);
            postParameter.put("currentPage", currentPage);
            OkHttpUtils.post().url(UrlAddress.findComyActivityInfos()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(140);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ObjectResultBean<ComyActivityInfoBean> result = GsonUtils.json2Object(response, ComyActivityInfoBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(139, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(140, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(140);
                                }
                            } else {
                                mHandler.sendEmptyMessage(140);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //小区最新活动方分页显示
    public static void findComyActivityInfos(ComyActivityInfosUpBean upBean, final Handler mHandler) {
        // Bean form of the call above; commId is passed as is, with no substitute for an empty
        // value.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", upBean.acctId);
            postParameter.put("type", upBean.type);
            postParameter.put("commId", upBean.commId);
            postParameter.put("pageSize", upBean.pageSize);
            postParameter.put("currentPage", upBean.currentPage);
            // Putting commId a second time writes the same value under the same key, so the body
            // holds it once.
            postParameter.put("commId", upBean.commId);
            OkHttpUtils.post().url(UrlAddress.findComyActivityInfos()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(140);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ObjectResultBean<ComyActivityInfoBean> result = GsonUtils.json2Object(response, ComyActivityInfoBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(139, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(140, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(140);
                                }
                            } else {
                                mHandler.sendEmptyMessage(140);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //小区首页展示数据
    public static void findHomeDatas(FindHomeDatasUpBean upBean, final Handler mHandler) {
        // Loads community home data for one page. What 141 carries the CommunityBean from
        // getDataList and 142 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", upBean.acctId);
            postParameter.put("commId", upBean.commId);
            postParameter.put("type", upBean.type);
            postParameter.put("pageSize", upBean.pageSize);
            postParameter.put("currentPage", upBean.currentPage);
            OkHttpUtils.post().url(UrlAddress.findHomeDatas()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(142);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ObjectResultBean<CommunityBean> result = GsonUtils.json2Object(response, CommunityBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(141, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(142, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(142);
                                }
                            } else {
                                mHandler.sendEmptyMessage(142);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //小区科室
    public static void findComyEstate(int type, final Handler mHandler) {
        // Sends only type. What 143 carries the FindComyEstateBean from getDataList and 144
        // reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("type", type);
            OkHttpUtils.post().url(UrlAddress.findComyEstate()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(144);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ObjectResultBean<FindComyEstateBean> result = GsonUtils.json2Object(response, FindComyEstateBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(143, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(144, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(144);
                                }
                            } else {
                                mHandler.sendEmptyMessage(144);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //小区服务订阅
    public static void findFwServices(final Handler mHandler) {
        // Sends no keys of its own. It parses with json2List, and what 145 carries the list from
        // getDataList, not the wrapper; 146 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            OkHttpUtils.post().url(UrlAddress.findFwServices()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(146);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                // List parse, so getDataList here yields a list of
                                // CommunitySubscribeBean rather than one object.
                                ListResultBean<CommunitySubscribeBean> result = GsonUtils.json2List(response,
                                        CommunitySubscribeBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(145, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(146, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(146);
                                }
                            } else {
                                mHandler.sendEmptyMessage(146);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //发现小区邻居
    public static void findNeighbors(FindNeighborsUpbean upbean, final Handler mHandler) {
        // Pages the neighbours of a community. What 147 carries the FindNeighborsBean from
        // getDataList and 148 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", upbean.acctId);
            postParameter.put("commId", upbean.commId);
            postParameter.put("pageSize", upbean.pageSize);
            postParameter.put("currentPage", upbean.currentPage);
            OkHttpUtils.post().url(UrlAddress.findNeighbors()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(148);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ObjectResultBean<FindNeighborsBean> result = GsonUtils.json2Object(response, FindNeighborsBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(147, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(148, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(148);
                                }
                            } else {
                                mHandler.sendEmptyMessage(148);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //邻居详情
    public static void findExpertTags(long acctId, long id, final Handler mHandler) {
        // Loads neighbour tags. What 149 carries the whole ListResultBean and 150 reports any
        // failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", acctId);
            // An id of -1 means no id and leaves the key out.
            if (id != -1)
                postParameter.put("id", id);
            // type is always 4 for this request; callers cannot change it.
            postParameter.put("type", 4);
            OkHttpUtils.post().url(UrlAddress.findExpertTags()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(150);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                // Like findCommunityApplyStatus, the wrapper is posted whole, so
                                // the handler reads the list through getDataList.
                                ListResultBean<NeighborTagBean> result = GsonUtils.json2List(response, NeighborTagBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(149, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(150, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(150);
                                }
                            } else {
                                mHandler.sendEmptyMessage(150);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //获取小区信息
    public static void findCommunity(String acctId, String commId, final Handler mHandler) {
        // Loads community commId for acctId. What 151 carries the FindCommunityBean from
        // getDataList and 152 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", acctId);
            postParameter.put("commId", commId);
            OkHttpUtils.post().url(UrlAddress.findCommunity()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(152);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ObjectResultBean<FindCommunityBean> result = GsonUtils.json2Object(response, FindCommunityBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(151, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(152, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(152);
                                }
                            } else {
                                mHandler.sendEmptyMessage(152);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //小区公告
    public static void findBulletins(String acctId, String commId, int pageSize, int currentPage, final Handler mHandler) {
        // Pages the bulletins of a community. What 153 carries the FindBulletinsBean from
        // getDataList and 154 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", acctId);
            postParameter.put("commId", commId);
            postParameter.put("pageSize", pageSize);
            postParameter.put("currentPage", currentPage);
            OkHttpUtils.post().url(UrlAddress.findBulletins()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(154);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ObjectResultBean<FindBulletinsBean> result = GsonUtils.json2Object(response, FindBulletinsBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(153, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(154, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(154);
                                }
                            } else {
                                mHandler.sendEmptyMessage(154);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //查询活动商品
    public static void findComyCommoditys(String activId, final Handler mHandler) {
        // Lists the goods of activity activId. What 155 carries the list from getDataList and 156
        // reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("activId", activId);
            OkHttpUtils.post().url(UrlAddress.findComyCommoditys()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(156);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ListResultBean<FindComyCommodityBean> result = GsonUtils.json2List(response, FindComyCommodityBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(155, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(156, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(156);
                                }
                            } else {
                                mHandler.sendEmptyMessage(156);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //活动下单
    public static void saveComyOrder(String activId, String signupId, String fullName, String phone, String address, String number,
                                     String payMoney, String comment, List<SaveComyOrderGoodsBean> commodity, final Handler mHandler) {
        // Places an activity order with contact data and the commodity list. What 157 carries the
        // SaveComyOrderResultBean from getDataList and 158 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("activId", activId);
            postParameter.put("signupId", signupId);
            postParameter.put("fullName", fullName);
            postParameter.put("phone", phone);
            postParameter.put("address", address);
            postParameter.put("number", number);
            postParameter.put("payMoney", payMoney);
            postParameter.put("comment", comment);
            postParameter.put("commodity", commodity);
            // platform is a fixed 1, the same constant that payPlat uses in the newspaper orders.
            postParameter.put("platform", 1);
            OkHttpUtils.post().url(UrlAddress.saveComyOrder()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(158);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                // findComyOrderEnd parses the same bean class, so one view can
                                // show both a new order and a loaded one.
                                ObjectResultBean<SaveComyOrderResultBean> result = GsonUtils.json2Object(response, SaveComyOrderResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(157, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(158, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(158);
                                }
                            } else {
                                mHandler.sendEmptyMessage(158);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //保存用户邻居关联
    public static void saveExpertTags( SaveExpertTagsUpBean upBean, final Handler mHandler) {
        // Saves the neighbour tags of acctId. What 159 carries the BaseResultBean and 160 reports
        // any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", upBean.acctId);
            // The bean field exId goes out under the key exIds.
            postParameter.put("exIds", upBean.exId);
            postParameter.put("creater", upBean.creater);
            OkHttpUtils.post().url(UrlAddress.saveExpertTags()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(160);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                BaseResultBean result = GsonUtils.json2Result(response, BaseResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(159, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(160, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(160);
                                }
                            } else {
                                mHandler.sendEmptyMessage(160);
                            }
                        }
                    });
        } else {
            // Offline posts 160, the failure code, instead of 2. For this call the handler
            // therefore cannot tell a missing connection from a failed save.
            mHandler.sendEmptyMessage(160);
        }
    }

    //查询小区是否已入住
    public static void communityIsEntered(String acctId, String id, final Handler mHandler) {
        // Checks whether community id is already entered for acctId. What 161 carries the
        // CommunityIsEnteredBean from getDataList and 162 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", acctId);
            postParameter.put("id", id);
            OkHttpUtils.post().url(UrlAddress.communityIsEntered()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(162);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ObjectResultBean<CommunityIsEnteredBean> result = GsonUtils.json2Object(response, CommunityIsEnteredBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(161, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(162, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(162);
                                }
                            } else {
                                mHandler.sendEmptyMessage(162);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //获取数据变更数
    public static void queryUpdateDate( final Handler mHandler) {
        // Same empty body and the same CategoryDateResultBean as categoryDate, at another address.
        // It reports 163 or 164 so the two stay apart.
        if (WebUtils.isConnected()) {
            instance(true);
            OkHttpUtils.post().url(UrlAddress. queryUpdateDate()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(164);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                CategoryDateResultBean result = GsonUtils.json2Result(response, CategoryDateResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(163, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(164, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(164);
                                }
                            } else {
                                mHandler.sendEmptyMessage(164);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //获取行政区列表
    public static void queryPlatBaseRegion( final Handler mHandler) {
        // Sends no keys of its own. What 165 carries the list of AddressBean from getDataList and
        // 166 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            OkHttpUtils.post().url(UrlAddress. queryPlatBaseRegion()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(166);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ListResultBean<AddressBean> result = GsonUtils.json2List(response, AddressBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(165, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(166, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(166);
                                }
                            } else {
                                mHandler.sendEmptyMessage(166);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //活动订单详情查询
    public static void findComyOrderEnd(String id, String acctId, final Handler mHandler) {
        // Loads the details of activity order id for acctId. What 167 carries the
        // SaveComyOrderResultBean from getDataList and 168 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("id", id);
            postParameter.put("acctId", acctId);
            OkHttpUtils.post().url(UrlAddress. findComyOrderEnd()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(168);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ObjectResultBean<SaveComyOrderResultBean> result = GsonUtils.json2Object(response, SaveComyOrderResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(167, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(168, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(168);
                                }
                            } else {
                                mHandler.sendEmptyMessage(168);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //订单核销
    public static void updateHandleComyActivityInfo(String writeoffCode, String cancelPwd, String activId, String signupId, String orderId, final Handler mHandler) {
        // Writes off an activity order. Code 0 alone is not enough here; the payload must also
        // report success.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("writeoffCode", writeoffCode);
            postParameter.put("cancelPwd", cancelPwd);
            postParameter.put("activId", activId);
            postParameter.put("signupId", signupId);
            postParameter.put("orderId", orderId);
            OkHttpUtils.post().url(UrlAddress. updateHandleComyActivityInfo()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(170);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                // Parsed as a single ComyWriteoffResultBean, whose isSuccess flag
                                // is checked below.
                                ObjectResultBean<ComyWriteoffResultBean> result = GsonUtils.json2Object(response, ComyWriteoffResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        // Example: code 0 with isSuccess false posts 170 with the
                                        // message, the same as a non-zero code; only both passing
                                        // give 169.
                                        if (result.getDataList().isSuccess()) {
                                            mHandler.sendMessage(createMsg(169, result.getDataList()));
                                        } else {
                                            mHandler.sendMessage(createMsg(170, result.getMessage()));
                                        }
                                    } else {
                                        mHandler.sendMessage(createMsg(170, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(170);
                                }
                            } else {
                                mHandler.sendEmptyMessage(170);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //验证入住申请状态
    public static void verfiyManagerApply(String acctId, String commId, final Handler mHandler) {
        // Checks an entry application. Here success is 170 and failure 171, so 170 is also the
        // failure code of updateHandleComyActivityInfo; a handler serving both must know which one
        // it called.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("acctId", acctId);
            postParameter.put("commId", commId);
            OkHttpUtils.post().url(UrlAddress. verfiyManagerApply()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(171);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ObjectResultBean<VerfiyManagerApplyBean> result = GsonUtils.json2Object(response, VerfiyManagerApplyBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        // From this pair onward success has the even number: 170,
                                        // then 172, 174 and so on, each failure one higher.
                                        mHandler.sendMessage(createMsg(170, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(171, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(171);
                                }
                            } else {
                                mHandler.sendEmptyMessage(171);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //删除空间动态
    public static void deleteHomeDatas(long id, final Handler mHandler) {
        // Deletes space post id. What 172 carries the BaseResultBean and 173 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("id", id);
            OkHttpUtils.post().url(UrlAddress.deleteHomeDatas()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(173);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                BaseResultBean result = GsonUtils.json2Result(response, BaseResultBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(172, result));
                                    } else {
                                        mHandler.sendMessage(createMsg(173, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(173);
                                }
                            } else {
                                mHandler.sendEmptyMessage(173);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //查询字典
    public static void findDicBase(FindDicBaseUpBean upBean, final Handler mHandler) {
        // Looks up dictionary entries by code and resultCode. What 174 carries the FindDicBaseBean
        // from getDataList and 175 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("code", upBean.code);
            postParameter.put("resultCode", upBean.resultCode);
            OkHttpUtils.post().url(UrlAddress.findDicBase()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(175);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ObjectResultBean<FindDicBaseBean> result = GsonUtils.json2Object(response, FindDicBaseBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(174, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(175, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(175);
                                }
                            } else {
                                mHandler.sendEmptyMessage(175);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //快捷登录注册
    public static void newRegister(RegisterUpBean upBean ,final Handler mHandler) {
        // Sends the same four keys as register, but to another address and with another reply
        // type. What 176 carries the NewRegisterBean from getDataList and 177 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("onlyKey", upBean.getOnlyKey());
            postParameter.put("type", upBean.getType());
            postParameter.put("imageurl", upBean.getImageurl());
            postParameter.put("nickName", upBean.getNickname());
            OkHttpUtils.post().url(UrlAddress.newRegister()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(177);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ObjectResultBean<NewRegisterBean> result = GsonUtils.json2Object(response, NewRegisterBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(176, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(177, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(177);
                                }
                            } else {
                                mHandler.sendEmptyMessage(177);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //合并帐号
    public static void combine(CombineUpBean upBean, final Handler mHandler) {
        // Merges a third-party key with a phone account, using the SMS code. What 178 carries the
        // UserLoginInfo from getDataList and 179 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("onlyKey", upBean.onlyKey);
            postParameter.put("type", upBean.type);
            postParameter.put("phone", upBean.phone);
            postParameter.put("verfiyCode", upBean.verfiyCode);
            OkHttpUtils.post().url(UrlAddress.combine()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(179);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ObjectResultBean<UserLoginInfo> result = GsonUtils.json2Object(response, UserLoginInfo.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(178, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(179, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(179);
                                }
                            } else {
                                mHandler.sendEmptyMessage(179);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //绑定邀请码
    public static void inviteCode(InviteCodeUpBean upBean, final Handler mHandler) {
        // Binds inviteCode to account id. What 180 carries the InviteCodeBean from getDataList and
        // 181 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("id", upBean.id);
            postParameter.put("inviteCode", upBean.inviteCode);
            OkHttpUtils.post().url(UrlAddress. inviteCode()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(181);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ObjectResultBean<InviteCodeBean> result = GsonUtils.json2Object(response, InviteCodeBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(180, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(181, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(181);
                                }
                            } else {
                                mHandler.sendEmptyMessage(181);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //查询推广信息
    public static void promotion(long id, final Handler mHandler) {
        // Loads promotion data for id from the findPromotion address. What 182 carries the
        // PromotionBean from getDataList and 183 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("id", id);
            OkHttpUtils.post().url(UrlAddress.findPromotion()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(183);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ObjectResultBean<PromotionBean> result = GsonUtils.json2Object(response, PromotionBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(182, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(183, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(183);
                                }
                            } else {
                                mHandler.sendEmptyMessage(183);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //查询推广后台配置
    public static void inviteConfig(final Handler mHandler) {
        // Sends no keys of its own. What 184 carries the InviteConfigBean from getDataList and 185
        // reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            OkHttpUtils.post().url(UrlAddress. inviteConfig()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(185);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ObjectResultBean<InviteConfigBean> result = GsonUtils.json2Object(response, InviteConfigBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(184, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(185, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(185);
                                }
                            } else {
                                mHandler.sendEmptyMessage(185);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //推广排行榜
    public static void findPromotionRank(FindPromotionRankUpBean upBean, final Handler mHandler) {
        // Pages the promotion ranking. What 186 carries the PromotionRankBean from getDataList and
        // 187 reports any failure.
        if (WebUtils.isConnected()) {
            instance(true);
            postParameter.put("pageSize", upBean.pageSize);
            postParameter.put("currentPage", upBean.currentPage);
            OkHttpUtils.post().url(UrlAddress. findPromotionRank()).addParams("Data", new Gson().toJson(postParameter)).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            mHandler.sendEmptyMessage(187);
                        }

                        @Override
                        public void onResponse(final String response) {
                            if (!TextUtils.isEmpty(response)) {
                                ObjectResultBean<PromotionRankBean> result = GsonUtils.json2Object(response, PromotionRankBean.class);
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        mHandler.sendMessage(createMsg(186, result.getDataList()));
                                    } else {
                                        mHandler.sendMessage(createMsg(187, result.getMessage()));
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(187);
                                }
                            } else {
                                mHandler.sendEmptyMessage(187);
                            }
                        }
                    });
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }
}
