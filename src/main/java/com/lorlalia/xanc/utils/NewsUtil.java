/*
 * Turns a tapped news, collected-news, questionnaire or photo item into an Intent and starts the
 * matching screen, usually WebDetailsActivity with a "url" and a numeric "mode" extra. For news
 * items the outer switch reads linkType and, for linkType 2, an inner switch reads modelType to
 * pick the URL builder and mode. Most branches copy the bean's title, its isReviews/isLike/isShare
 * flags and, when attachments exist, the first attachment's path as "shareImgUrl". The modelType 3
 * branch starts no screen; it hands a parameter query and the caller's Handler to the network
 * layer. intentToActivity builds the matching mode 4 screen from a NewsBean plus a QueryParmaBean.
 */
package com.lorlalia.xanc.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.beans.CollectNewsBean;
import com.lorlalia.xanc.beans.FileDetailInfo;
import com.lorlalia.xanc.beans.FilesBean;
import com.lorlalia.xanc.beans.LiveInquireInfo;
import com.lorlalia.xanc.beans.NewsBean;
import com.lorlalia.xanc.beans.QueryParmaBean;
import com.lorlalia.xanc.beans.upLoaderBean.QueryParmaUpBean;
import com.lorlalia.xanc.config.UrlConfig;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.views.photoview.PhotoBean;
import com.lorlalia.xanc.views.photoview.PhotoViewActivity;

import java.util.ArrayList;
import java.util.List;

public class NewsUtil {
    /**
     * linkType 0 opens the internal news page for the bean's id, 1 opens an outside link through
     * the server's newsView action, and 2 goes by modelType; any other linkType does nothing.
     * myHandler is only passed on in the modelType 3 branch.
     */
    public static void intentModel(NewsBean newsBean, Context context, Handler myHandler) {
        switch (newsBean.getLinkType()) {
            case 0:
                Intent intent_news = new Intent(context, WebDetailsActivity.class);
                intent_news.putExtra("url", UrlAddress.getNewsViewUrl(newsBean.getId() + ""));
                intent_news.putExtra("mode", 0);
                intent_news.putExtra("isReviews", newsBean.getIsReviews());
                intent_news.putExtra("isLike", newsBean.getIsLike());
                intent_news.putExtra("isShare", newsBean.getIsShare());
                // The share image is always the first attachment; with a null or empty file list
                // the extra is simply absent.
                if (newsBean.getFiles() != null && newsBean.getFiles().size() > 0) {
                    intent_news.putExtra("shareImgUrl", newsBean.getFiles().get(0).getAttachPath());
                }
                intent_news.putExtra("titleStr", newsBean.getTitle());
                context.startActivity(intent_news);
                break;
            case 1:
                Intent intent_outlink = new Intent(context, WebDetailsActivity.class);
                // The outside address is not loaded directly but passed as outLinkAddress to the
                // server page together with linkType=1 and queryId; for id 42 the URL ends in
                // "&linkType=1&queryId=42".
                intent_outlink.putExtra("url", UrlConfig.getHeadUrl() + "infos.app?actionMethod=newsView&outLinkAddress=" + newsBean.getLinkAddress() + "&linkType=1&" + "queryId=" + newsBean.getId());
                intent_outlink.putExtra("mode", 0);
                intent_outlink.putExtra("isReviews", newsBean.getIsReviews());
                intent_outlink.putExtra("isLike", newsBean.getIsLike());
                intent_outlink.putExtra("isShare", newsBean.getIsShare());
                if (newsBean.getFiles() != null && newsBean.getFiles().size() > 0) {
                    intent_outlink.putExtra("shareImgUrl", newsBean.getFiles().get(0).getAttachPath());
                }
                intent_outlink.putExtra("titleStr", newsBean.getTitle());
                context.startActivity(intent_outlink);
                break;
            case 2:
                // modelType 1 behaves like linkType 0, 0 and 10 open a special topic page (mode
                // 6), 3 queries parameters, and 4 opens a live page (mode 2); other modelType
                // values start nothing.
                switch (newsBean.getModelType()) {
                    case 1:
                        Intent intent_new = new Intent(context, WebDetailsActivity.class);
                        intent_new.putExtra("url", UrlAddress.getNewsViewUrl(newsBean.getId() + ""));
                        intent_new.putExtra("mode", 0);
                        intent_new.putExtra("isReviews", newsBean.getIsReviews());
                        intent_new.putExtra("isLike", newsBean.getIsLike());
                        intent_new.putExtra("isShare", newsBean.getIsShare());
                        if (newsBean.getFiles() != null && newsBean.getFiles().size() > 0) {
                            intent_new.putExtra("shareImgUrl", newsBean.getFiles().get(0).getAttachPath());
                        }
                        intent_new.putExtra("titleStr", newsBean.getTitle());
                        context.startActivity(intent_new);
                        break;
                    case 0:
                    case 10:
                        Intent intent_project = new Intent(context, WebDetailsActivity.class);
                        // Both modelType 0 and 10 send "modelType=10" in the URL, and the news id
                        // goes in "id" while linkAddress selects the special topic.
                        intent_project.putExtra("url", UrlAddress.getSpecialUrl(newsBean.getLinkAddress()) + "&modelType=10&id=" + newsBean.getId());
                        intent_project.putExtra("mode", 6);
                        // Here linkAddress must hold a decimal number: Long.parseLong throws
                        // NumberFormatException for text or null, before startActivity is reached.
                        intent_project.putExtra("id", Long.parseLong(newsBean.getLinkAddress()));
                        intent_project.putExtra("isReviews", newsBean.getIsReviews());
                        intent_project.putExtra("isLike", newsBean.getIsLike());
                        intent_project.putExtra("isShare", newsBean.getIsShare());
                        if (newsBean.getFiles() != null && newsBean.getFiles().size() > 0) {
                            intent_project.putExtra("shareImgUrl", newsBean.getFiles().get(0).getAttachPath());
                        }
                        intent_project.putExtra("titleStr", newsBean.getTitle());
                        context.startActivity(intent_project);
                        break;
                    case 3:
                        //先根据id查询参数，结果交给myHandler处理
                        QueryParmaUpBean queryParmaUpBean = new QueryParmaUpBean();
                        // linkAddress is the id of the object to query, and modelType 3 is sent
                        // with it; the reply goes to myHandler rather than to an activity started
                        // here.
                        queryParmaUpBean.setId(Long.parseLong(newsBean.getLinkAddress()));
                        queryParmaUpBean.setModelType(newsBean.getModelType());
                        XANCNetWorkUtils.queryParma(queryParmaUpBean,
                                3, myHandler);
                        break;
                    case 4:
                        // Unlike the other branches, the live page gets no isReviews, isLike or
                        // isShare extras.
                        Intent intent_livet = new Intent(context, WebDetailsActivity.class);
                        intent_livet.putExtra("url", UrlAddress.getLiveUrl(newsBean.getLinkAddress()) + "&modelType=4&id=" + newsBean.getId());
                        intent_livet.putExtra("mode", 2);
                        intent_livet.putExtra("id", Long.parseLong(newsBean.getLinkAddress()));
                        if (newsBean.getFiles() != null && newsBean.getFiles().size() > 0) {
                            intent_livet.putExtra("shareImgUrl", newsBean.getFiles().get(0).getAttachPath());
                        }
                        intent_livet.putExtra("titleStr", newsBean.getTitle());
                        context.startActivity(intent_livet);

                        break;
                }
                break;
        }
    }
    /**
     * The collected-news version reads belongId where the other reads id, and handles only
     * linkType 0 and 1; any other linkType, including 2, starts nothing.
     */
    public static void intentModel(CollectNewsBean.NewsBean newsBean, Context context, Handler myHandler) {
        switch (newsBean.getLinkType()) {
            case 0:
                Intent intent_news = new Intent(context, WebDetailsActivity.class);
                intent_news.putExtra("url", UrlAddress.getNewsViewUrl(newsBean.getBelongId() + ""));
                intent_news.putExtra("mode", 0);
                intent_news.putExtra("isReviews", newsBean.getIsReviews());
                intent_news.putExtra("isLike", newsBean.getIsLike());
                intent_news.putExtra("isShare", newsBean.getIsShare());
                if (newsBean.getFiles() != null && newsBean.getFiles().size() > 0) {
                    intent_news.putExtra("shareImgUrl", newsBean.getFiles().get(0).getAttachPath());
                }
                intent_news.putExtra("titleStr", newsBean.getTitle());
                context.startActivity(intent_news);
                break;
            case 1:
                Intent intent_outlink = new Intent(context, WebDetailsActivity.class);
                intent_outlink.putExtra("url", UrlConfig.getHeadUrl() + "infos.app?actionMethod=newsView&outLinkAddress=" + newsBean.getLinkAddress() + "&linkType=1&" + "queryId=" + newsBean.getBelongId());
                intent_outlink.putExtra("mode", 0);
                intent_outlink.putExtra("isReviews", newsBean.getIsReviews());
                intent_outlink.putExtra("isLike", newsBean.getIsLike());
                intent_outlink.putExtra("isShare", newsBean.getIsShare());
                if (newsBean.getFiles() != null && newsBean.getFiles().size() > 0) {
                    intent_outlink.putExtra("shareImgUrl", newsBean.getFiles().get(0).getAttachPath());
                }
                intent_outlink.putExtra("titleStr", newsBean.getTitle());
                context.startActivity(intent_outlink);
                break;
        }
    }

    /**
     * 根据model跳转至活动
     * @param newsBean
     * @param bean
     * @param context
     */
    public static void intentToActivity(NewsBean newsBean, QueryParmaBean bean, Context context) {
        Intent webIntent = new Intent(context, WebDetailsActivity.class);
        // Parsing and turning the number back into text normalises the address, so "007" is sent
        // as "7"; a non-numeric address throws instead.
        webIntent.putExtra("url", UrlAddress.getViewActivityUrl(Long.parseLong(newsBean.getLinkAddress()) + "")
                + "&modelType=3&id=" + newsBean.getId());
        webIntent.putExtra("mode", 4);
        webIntent.putExtra("id", Long.parseLong(newsBean.getLinkAddress()));
        // activityStatus and isReviews come from the queried bean, not the news bean, and no
        // isLike or isShare extras are set for this mode.
        webIntent.putExtra("activityStatus", bean.getActivityStatus());
        webIntent.putExtra("isReviews", bean.getIsReviews());
        if (newsBean.getFiles() != null && newsBean.getFiles().size() > 0) {
            webIntent.putExtra("shareImgUrl", newsBean.getFiles().get(0).getAttachPath());
        }
        webIntent.putExtra("titleStr", newsBean.getTitle());
        context.startActivity(webIntent);
    }

    /**
     * 根据model跳转至问卷调查
     * @param info
     * @param context
     */
    public static void intentToInquire(LiveInquireInfo info, Context context) {
        Intent intent = new Intent(context, WebDetailsActivity.class);
        intent.putExtra("url", UrlAddress.getQustionnaireUrl(info.getId() + ""));
        // The questionnaire page (mode 3) gets its state from stateValue under the key
        // "questionnStatus".
        intent.putExtra("questionnStatus", info.getStateValue());
        // The cast makes putExtra store a long, like the "id" extras of the other modes, instead
        // of an int.
        intent.putExtra("id", (long)info.getId());
        intent.putExtra("mode", 3);
        if (info.getFiles() != null && info.getFiles().size() > 0) {
            intent.putExtra("shareImgUrl", info.getFiles().get(0).getAttachPath());
        }
        intent.putExtra("titleStr", info.getTitle());
        context.startActivity(intent);
    }

    /**
     * Only type 1 files become photos, and index is forwarded unchanged while the viewer gets only
     * the filtered list, so it must be a position among type 1 files: for files of types [2, 1, 1]
     * the first photo is index 0.
     */
    public static void intentPhoto(List<FileDetailInfo> files, int index,Context context) {
        ArrayList<PhotoBean> photoBeans=new ArrayList<>();
        for(FileDetailInfo filesInfo:files){
            if(filesInfo.getType()== 1){
                PhotoBean photoBean=new PhotoBean();
                photoBean.setPath(filesInfo.getAttachPath());
                photoBean.setId(filesInfo.getId());
                photoBeans.add(photoBean);
            }
        }
        Intent intentPhoto = new Intent(context, PhotoViewActivity.class);
        // An ArrayList goes through putExtra's Serializable overload, so each PhotoBean it holds
        // must serialize too.
        intentPhoto.putExtra("photos",photoBeans);
        intentPhoto.putExtra("index",index);
        context.startActivity(intentPhoto);
    }
}
