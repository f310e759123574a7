/*
 * Shows one web page in an embedded browser with a native bottom bar for praise, favorite, comment
 * and share, and the integer "mode" extra picks the layout and the type codes sent to the server.
 * onCreate reads the intent extras and builds the page address. It then calls initView, initMode,
 * initData and initListener in that order and, for most modes, asks the server for the item's
 * praise, favorite and comment state. Every network call is given the shared handler, and its
 * result comes back as a message whose what code picks a branch in handleMessage. Page links
 * starting with "xnc" are intercepted, and the JSON after "parameter=" opens native screens or
 * starts requests instead of loading.
 */
package com.lorlalia.xanc.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.CommunityIsEnteredBean;
import com.lorlalia.xanc.beans.ComyActivityInfoBean;
import com.lorlalia.xanc.beans.EnteredActivityInfo;
import com.lorlalia.xanc.beans.LiveInquireInfo;
import com.lorlalia.xanc.beans.NeighborTagBean;
import com.lorlalia.xanc.beans.NewsBean;
import com.lorlalia.xanc.beans.PictureDescInfo;
import com.lorlalia.xanc.beans.QueryAttachBean;
import com.lorlalia.xanc.beans.QueryParmaBean;
import com.lorlalia.xanc.beans.SaveCommentUploadBean;
import com.lorlalia.xanc.beans.SpaceDeleteInfo;
import com.lorlalia.xanc.beans.resultbeans.EnteredActivityResultBean;
import com.lorlalia.xanc.beans.resultbeans.ListResultBean;
import com.lorlalia.xanc.beans.resultbeans.PictureDescResultBean;
import com.lorlalia.xanc.beans.resultbeans.QueryAttachResultBean;
import com.lorlalia.xanc.beans.resultbeans.QueryParmaResultBean;
import com.lorlalia.xanc.beans.resultbeans.SpaceInfoDeleteResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.DoPraiseUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.FavoritesUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.QueryAttachUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.QueryParmaUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.SaveExpertTagsUpBean;
import com.lorlalia.xanc.popup.ImpressionAllPopWindow;
import com.lorlalia.xanc.popup.SharePopWindow;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.sharesdk.onekeyshare.OnekeyshareBean;
import com.lorlalia.xanc.sharesdk.onekeyshare.Tool;
import com.lorlalia.xanc.utils.ChangeImageSizeUtil;
import com.lorlalia.xanc.utils.FontUtils;
import com.lorlalia.xanc.utils.NewsUtil;
import com.lorlalia.xanc.utils.SensitiveWordUtils;
import com.lorlalia.xanc.utils.SystemUtils;
import com.lorlalia.xanc.utils.WebUtils;
import com.lorlalia.xanc.utils.X5WebView;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.NoticeDialog;
import com.lorlalia.xanc.views.photoview.PhotoBean;
import com.lorlalia.xanc.views.photoview.PhotoViewActivity;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields below are shared between onCreate, the click handlers, the intercepted-link branches and
 * the handler. A value set in one place, such as commentId or saveCommentUploadBean, is read later
 * by another.
 */
public class WebDetailsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = WebDetailsActivity.class.getName();
    private TextView tv_title;
    private X5WebView webView;
    private ProgressBar pb_web;
    private TextView tv_comment_input, tv_focus, tv_comment, tv_comment2;
    private ImageView iv_parise, iv_parise2, iv_collect;
    private FrameLayout fl_comment_input;
    private EditText et_comment;
    private LinearLayout ll_bottom;

    private SharePopWindow pop_share;
    private String url;
    /**
     * Server id of the shown item. It is parsed from the text after the last "=" of the url extra,
     * then replaced by an explicit "id" extra when present. It is sent with praise, attach-query,
     * favorite and comment requests.
     */
    private long id;
    /**
     * Chooses which bottom-bar controls initMode shows and, through getBelongType and
     * setUploadBean, the type codes sent to the server. It is -1 when the extra is absent, which
     * matches no case in either switch.
     */
    private int mode;
    /**
     * Comment target used only in modes 7 and 8, where it replaces id. onPageStarted fills it from
     * the first navigated address ending in a number, and it stays 0 until then.
     */
    private long commentId;
    /**
     * Read once at start; it decides whether isWifi=1 or isWifi=0 is appended to the page address.
     */
    private boolean wifiState;
    private String contentStr;
    private String titleStr;
    private String shareImgUrl;
    /**
     * Address handed to share dialogs. It is copied before the app and wifi parameters are
     * appended to url, so shared links lack them, unless an outLink extra replaces both.
     */
    private String shareUrl;
    private String questionnStatus = "";
    private String activityStatus;         // 活动结束状态
    /**
     * Flags from the intent that default to 1. A value of 0 turns off commenting (isReviews),
     * hides the praise control (isLike) or hides the share icon (isShare).
     */
    private int isReviews;
    private int isLike;
    private int isShare;

    /**
     * Stays true until onPageStarted has parsed a commentId, so only the first numeric navigation
     * in modes 7 and 8 sets it.
     */
    private boolean isFirst = true;
    private String isShowResult;
    private SaveCommentUploadBean saveCommentUploadBean;
    /**
     * Last praise, favorite and comment-count state from the server. It is null until case 71
     * arrives, so the click handlers also check the selected state of the icons.
     */
    private QueryAttachBean queryAttachBean;
    private LiveInquireInfo inquireInfo;
    /**
     * Community info from the extra; the mode 10 sign-up, pay and cancel paths read its id.
     */
    private ComyActivityInfoBean.ComyActivityInfo neighborhoodDetail;
    private NoticeDialog noticeDialog;
    private long createId;
    /**
     * Built once by initDelDialog and reconfigured with a new message and listeners for each
     * prompt.
     */
    private AlertDialog.Builder dialogDel;
    private int deleteId;
    private NewsBean newsBean; // 主要记录规则传递的新闻数据

    /**
     * Request codes for the two file-chooser paths; onActivityResult uses them to decide which
     * pending callback receives the picked file.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * The web view's pending upload callbacks. Each is held until onActivityResult answers it and
     * is then set to null, so each callback gets exactly one answer.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Request codes for screens opened from sign-up, pay and cancel paths. When they return
     * RESULT_OK the page is reloaded, so it shows the state after that screen's action.
     */
    private final int INTENT_ACTIVITY_DESTORY = 0x100;
    private final int INTENT_ACTIVITY_ORDER = 0x101;
    /**
     * Cached tag list. Case 159 clears it after a save, so the next tv_zaihang click fetches the
     * tags again.
     */
    private ListResultBean<NeighborTagBean> listResultImpress;//邻居印象

    private String[] imageArrays;
    private ArrayList<PhotoBean> listImages = new ArrayList<>();
    /**
     * picIndex is the position in imageArrays of the tapped picture. getPictureCount counts
     * requests sent, getPictureSuccessCount counts replies, and the viewer opens when they match.
     */
    private int picIndex = 0;
    private int getPictureCount = 0;
    private int getPictureSuccessCount = 0;

    /**
     * Runs on the thread that created the activity and receives every network result. Each success
     * branch updates views or opens a screen, and most failure branches show the text in obj or a
     * fallback string resource. Mode 9 uses the second bottom bar, so its praise and comment views
     * end in 2.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Praise succeeded. The icon of whichever bar is visible is marked, so a second
                // tap only shows the already-praised toast.
                case 7:
                    dimssLoading();
                    if (mode != 9) {
                        iv_parise.setSelected(true);
                    } else {
                        iv_parise2.setSelected(true);
                    }
                    CustomToast.getToast().setShortMsg(R.string.toast_praise_success);
                    break;
                // Failure branches cast obj to String; a null or empty text falls back to a
                // generic resource message.
                case 8:
                    dimssLoading();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                    }
                    break;
                // Favorite succeeded. Mode 6 shows the track toast instead, because in that mode
                // the same request is made from the track control.
                case 59:
                    dimssLoading();
                    iv_collect.setSelected(true);
                    if (mode == 6) {
                        CustomToast.getToast().setShortMsg(R.string.toast_track_success);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_collect_success);
                    }
                    break;
                case 60:
                    dimssLoading();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                    }
                    break;
                // Attach-state reply. It restores the praise and favorite icons and shows the
                // comment count, hiding the counter when the count is 0. A null bean or null data
                // list leaves the views as initMode set them.
                case 71:
                    dimssLoading();
                    QueryAttachResultBean queryAttachResultBean = (QueryAttachResultBean) msg.obj;
                    if (queryAttachResultBean != null && queryAttachResultBean.getDataList() != null) {
                        queryAttachBean = queryAttachResultBean.getDataList();
                        if (queryAttachBean.isFavorites()) {
                            iv_collect.setSelected(true);
                        }
                        if (queryAttachBean.isLike()) {
                            if (mode != 9) {
                                iv_parise.setSelected(true);
                            } else {
                                iv_parise2.setSelected(true);
                            }
                        }
                        if (queryAttachBean.getCount() == 0) {
                            if (mode != 9) {
                                tv_comment.setVisibility(View.GONE);
                            } else {
                                tv_comment2.setVisibility(View.GONE);
                            }
                        } else {
                            if (mode != 9) {
                                tv_comment.setVisibility(View.VISIBLE);
                            } else {
                                tv_comment2.setVisibility(View.VISIBLE);
                            }
                        }
                        if (mode != 9) {
                            tv_comment.setText(queryAttachBean.getCount() + "");
                        } else {
                            tv_comment2.setText(queryAttachBean.getCount() + "");
                        }
                    }

                    break;
                case 72:
                    dimssLoading();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                    }
                    break;
                case 75:
                    dimssLoading();
                    if (mode == 2) {
                        CustomToast.getToast().setShortMsg(R.string.toast_conent_success);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_comment_success);
                    }
                    hideInput();
                    break;
                case 76:
                    dimssLoading();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                    }
                    break;
                // Parameter reply, where arg1 picks the follow-up. With 1 the news item gets its
                // files and intentToModel decides whether loading ends. With 3 or 9 loading ends
                // here and the matching screen opens.
                case 93:
                    QueryParmaResultBean queryParmaResultBean = (QueryParmaResultBean) msg.obj;
                    if (queryParmaResultBean != null && queryParmaResultBean.getDataList() != null) {
                        if (msg.arg1 == 1) {
                            newsBean.setFiles(queryParmaResultBean.getDataList().getFiles());
                            intentToModel();
                        } else {
                            dimssLoading();
                            if (msg.arg1 == 3) {
                                intentToActivity(queryParmaResultBean.getDataList());
                            } else if (msg.arg1 == 9) {
                                intentToInquire(queryParmaResultBean.getDataList());
                            }
                        }
                    }
                    break;
                case 94:
                    dimssLoading();
                    break;
                // Follow saved; upFocusState(true) switches the button to its unfollow look.
                case 79:
                    dimssLoading();
                    CustomToast.getToast().setShortMsg(R.string.toast_space_attention_success);
                    upFocusState(true);
                    break;
                case 80:
                    dimssLoading();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                    }
                    break;
                // Unfollow done; the button returns to its follow look.
                case 81:
                    dimssLoading();
                    CustomToast.getToast().setShortMsg(R.string.toast_space_attention_del_success);
                    upFocusState(false);
                    break;
                case 82:
                    dimssLoading();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                    }
                    break;
                // Community sign-up check for mode 10. An entered but unpaid user goes to payment.
                // An entered and paid user goes to the cancel screen, or gets a toast when isOff
                // is already true. A user who has not entered goes to the apply screen with the
                // neighborhood details. All three screens use INTENT_ACTIVITY_DESTORY, so a
                // RESULT_OK reloads the page.
                case 161:
                    dimssLoading();
                    CommunityIsEnteredBean isEnteredBean = (CommunityIsEnteredBean) msg.obj;
                    if (isEnteredBean.isEntered()) {
                        if (!isEnteredBean.isPay()) {
                            startActivityForResult(new Intent(mContext, CommunityPayActivity.class)
                                    .putExtra("id", neighborhoodDetail.getId() + ""), INTENT_ACTIVITY_DESTORY);

                        } else {
                            if (isEnteredBean.isOff()) {
                                CustomToast.getToast().setShortMsg(R.string.toast_destory_success);
                            } else {
                                startActivityForResult(new Intent(mContext, CommunityDestoryActivity.class)
                                        .putExtra("id", neighborhoodDetail.getId() + "")
                                        .putExtra("isOff", isEnteredBean.isOff()), INTENT_ACTIVITY_DESTORY);
                            }
                        }
                    } else {
                        Intent intent = new Intent(mContext, CommunityApplyActivity.class);
                        intent.putExtra("neighborhoodDetail", neighborhoodDetail);
                        startActivityForResult(intent, INTENT_ACTIVITY_DESTORY);
                    }
                    break;
                case 162:
                    dimssLoading();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                    }
                    break;
                // Activity sign-up check. An entered user opens the cancel screen and others open
                // the order screen. Both return through request codes that reload the page on
                // RESULT_OK, and a null data list only hides loading.
                case 67:
                    dimssLoading();
                    EnteredActivityResultBean resultInfo = (EnteredActivityResultBean) msg.obj;
                    EnteredActivityInfo info = resultInfo.getDataList();
                    if (info != null) {
                        if (info.isEntered()) {
                            startActivityForResult(new Intent(mContext, ActivityDestroyActivity.class)
                                    .putExtra("id", resultInfo.getIds())
                                    .putExtra("isOff", info.isOff()), INTENT_ACTIVITY_DESTORY);
                        } else {
                            startActivityForResult(new Intent(mContext, ActivityOredrActivity.class)
                                    .putExtra("id", resultInfo.getIds()), INTENT_ACTIVITY_ORDER);
                        }
                    }
                    break;
                case 68:
                    dimssLoading();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                    }
                    break;
                // Space item deleted: posts code 108 through RxBus.postStickySpace and closes this
                // screen. A null data list only hides loading.
                case 69:
                    dimssLoading();
                    SpaceInfoDeleteResultBean deleteResultBean = (SpaceInfoDeleteResultBean) msg.obj;
                    SpaceDeleteInfo deleteInfo = deleteResultBean.getDataList();
                    if (deleteInfo != null) {
                        CustomToast.getToast().setShortMsg(R.string.toast_space_delete_success);
                        RxBus.getDefault().postStickySpace(108);
                        finish();
                    }
                    break;
                case 70:
                    dimssLoading();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_space_delete_failure);
                    }
                    break;
                // Home-page entry deleted from the mode 9 delete path: posts code 102 through
                // RxBus.postStickyCom and closes this screen.
                case 172:
                    dimssLoading();
                    CustomToast.getToast().setShortMsg("删除成功");
                    RxBus.getDefault().postStickyCom(102);
                    finish();
                    break;
                case 173:
                    dimssLoading();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_space_delete_failure);
                    }
                    break;
                // Tags saved. Clearing the cache makes the next impression click fetch the list
                // again.
                case 159:
                    dimssLoading();
                    listResultImpress = null;
                    CustomToast.getToast().setShortMsg("评价成功");
                    break;
                case 160:
                    dimssLoading();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                    }
                    break;
                // Tag list arrived. It is cached and the dialog opens at once; a null list only
                // hides loading.
                case 149:
                    dimssLoading();
                    ListResultBean<NeighborTagBean> listResultBean = (ListResultBean<NeighborTagBean>) msg.obj;
                    if (listResultBean != null && listResultBean.getDataList() != null) {
                        listResultImpress = listResultBean;
                        showImpressionAllDialog();
                    }
                    break;
                case 150:
                    dimssLoading();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                    }
                    break;
                // One reply arrives for each id requested by getPicturesUrl, and listImages holds
                // them in reply order. When the reply count equals the request count, the beans
                // are put back in imageArrays order by matching ids. For ids "5,3" with 3
                // answering first, listImages is [3,5] and the sorted list is [5,3]. A reply
                // without data still counts, and the counters reset only when at least one picture
                // is shown.
                case 65:
                    getPictureSuccessCount++;
                    PictureDescResultBean result = (PictureDescResultBean) msg.obj;
                    final PictureDescInfo pictureDescInfo = result.getDataList();
                    if (pictureDescInfo != null) {
                        PhotoBean photoBean = new PhotoBean();
                        photoBean.setPath(pictureDescInfo.getAttachPath());
                        photoBean.setContent(pictureDescInfo.getAttachDesc());
                        photoBean.setId(pictureDescInfo.getId());
                        listImages.add(photoBean);
                    }
                    if (getPictureSuccessCount == getPictureCount) {
                        ArrayList<PhotoBean> list = new ArrayList<PhotoBean>();
                        //获取绑定bean的集合
                        try {
                            // Ids with no matching bean are skipped. Any exception ends the
                            // sorting, and the pictures matched so far are kept.
                            for (int i = 0; i < imageArrays.length; i++) {
                                for (int j = 0; j < listImages.size(); j++) {
                                    if (imageArrays[i].equals(listImages.get(j).getId() + "")) {
                                        list.add(listImages.get(j));
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        //启动另外一个Activity 并且向该activity传递集合
                        if (list.size() != 0) {
                            Intent intentPhoto = new Intent(mContext, PhotoViewActivity.class);
                            intentPhoto.putExtra("photos", list);
                            intentPhoto.putExtra("index", picIndex);
                            startActivity(intentPhoto);
                            getPictureSuccessCount = 0;
                            getPictureCount = 0;
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_web);
        contentStr = getString(R.string.share_defaultText);
        wifiState = SystemUtils.isWifiAvailable(getApplication());
        mode = getIntent().getIntExtra("mode", -1);
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
            // The item id is the text after the last "=" of the url: ".../detail?id=42" gives 42,
            // and any non-number gives 0.
            try {
                id = Long.parseLong(url.substring(url.lastIndexOf("=") + 1));
            } catch (Exception e) {
                id = 0l;
            }
            shareUrl = url;
            // Appended with "&", so url must already carry a query string. For example, "a?id=42"
            // becomes "a?id=42&app=android&isWifi=1" on wifi.
            url += "&app=android";
            if (wifiState) {
                url += "&isWifi=1";
            } else {
                url += "&isWifi=0";
            }
        }
        // An explicit id extra overrides the one parsed from the url.
        if (getIntent().hasExtra("id")) {
            id = getIntent().getLongExtra("id", 0l);
        }
        // An outLink extra replaces both the page and the share address, and gets no app or wifi
        // parameters.
        if (getIntent().hasExtra("outLink")) {
            url = getIntent().getStringExtra("outLink");
            shareUrl = url;
        }
        if (getIntent().hasExtra("questionnStatus")) {
            questionnStatus = getIntent().getStringExtra("questionnStatus");
        }
        if (getIntent().hasExtra("activityStatus")) {
            activityStatus = getIntent().getStringExtra("activityStatus");
        }
        isReviews = getIntent().getIntExtra("isReviews", 1);
        isLike = getIntent().getIntExtra("isLike", 1);
        isShare = getIntent().getIntExtra("isShare", 1);
        // Share images not ending in "@50p" go through ChangeImageSizeUtil.ChangeImage2M. A
        // missing or empty image falls back to a default resource.
        if (getIntent().hasExtra("shareImgUrl")) {
            shareImgUrl = getIntent().getStringExtra("shareImgUrl");
            if (!shareImgUrl.endsWith("@50p")) {
                shareImgUrl = ChangeImageSizeUtil.ChangeImage2M(shareImgUrl);
            }
        }
        if (TextUtils.isEmpty(shareImgUrl)) {
            shareImgUrl = getString(R.string.share_defaultImgurl);
        }
        if (getIntent().hasExtra("titleStr")) {
            titleStr = getIntent().getStringExtra("titleStr");
        }
        if (getIntent().hasExtra("contentStr")) {
            contentStr = getIntent().getStringExtra("contentStr");
        }
        if (getIntent().hasExtra("neighborhoodDetail")) {
            neighborhoodDetail = (ComyActivityInfoBean.ComyActivityInfo) getIntent().getSerializableExtra("neighborhoodDetail");
        }
        // Owner of the shown content, or 0 when absent. It is compared with the logged-in id to
        // hide the follow button and to limit the impression dialog.
        createId = getIntent().getLongExtra("createId", 0l);
        loginInfo = storageManager.getLoginUserInfo();

        initView();
        initMode();
        initData();
        initListener();

        // Modes 3 and 12 hide the bottom bar, so their attach state is not fetched; the result
        // arrives as case 71 or 72.
        if (mode != 3 && mode != 12) {
            QueryAttachUploadBean uploadBean = new QueryAttachUploadBean();
            uploadBean.setBelongType(getBelongType());
            uploadBean.setId(id);
            if (loginInfo != null) {
                uploadBean.setAcctId(loginInfo.getId());
            }
            showLoading();
            XANCNetWorkUtils.QueryAttach(uploadBean, handler);
        }
    }

    /**
     * Hides or relabels bottom-bar parts per mode, and any mode without a case, including -1,
     * keeps the layout's defaults. isLike and isShare are applied after the switch, so they also
     * hide those controls in modes that had shown them.
     */
    private void initMode() {
        switch (mode) {
            case 1:
                findViewById(R.id.ll_web_detail_praise).setVisibility(View.GONE);
                findViewById(R.id.iv_web_detail_share).setVisibility(View.GONE);
                findViewById(R.id.iv_web_detail_collect).setVisibility(View.GONE);
                break;
            case 2:
                tv_comment_input.setText(getResources().getString(R.string.web_details_input_say));
                findViewById(R.id.ll_web_detail_comment).setVisibility(View.GONE);
                findViewById(R.id.ll_web_detail_praise).setVisibility(View.GONE);
                findViewById(R.id.iv_web_detail_collect).setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
                findViewById(R.id.right).setVisibility(View.VISIBLE);
                break;
            case 3:
                findViewById(R.id.right).setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.GONE);
                break;
            case 4:
            case 10:
                tv_comment_input.setText(getResources().getString(R.string.web_details_input_activity_comment));
                findViewById(R.id.iv_web_detail_collect).setVisibility(View.GONE);
                break;
            case 5:
                findViewById(R.id.ll_web_detail_praise).setVisibility(View.GONE);
                break;
            case 6:
                findViewById(R.id.right_project).setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.GONE);
                break;
            case 7:
                tv_title.setVisibility(View.VISIBLE);
                findViewById(R.id.iv_web_detail_collect).setVisibility(View.GONE);
                tv_title.setText(getResources().getString(R.string.web_details_title_morning));
                break;
            case 8:
                tv_title.setVisibility(View.VISIBLE);
                findViewById(R.id.iv_web_detail_collect).setVisibility(View.GONE);
                tv_title.setText(getResources().getString(R.string.web_details_title_afternoon));
                break;
            // Mode 9 swaps to the second bottom bar and shows the follow button unless the viewer
            // owns the content. The button's starting look comes from the follow extra.
            case 9:
                findViewById(R.id.ll_web_detail_bottom).setVisibility(View.GONE);
                findViewById(R.id.ll_web_detail_bottom2).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_web_detail_collect2).setVisibility(View.GONE);
                if (loginInfo == null || loginInfo.getId() != createId) {
                    tv_focus.setVisibility(View.VISIBLE);
                }
                tv_comment_input.setVisibility(View.GONE);
                upFocusState(getIntent().getBooleanExtra("follow", false));
                break;
            case 11:
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText("社区介绍");
                ll_bottom.setVisibility(View.GONE);
                break;
            case 12:
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText("公告");
                ll_bottom.setVisibility(View.GONE);
                break;
            // Mode 99 shows the passed title and hides the bottom bar.
            case 99:
                ll_bottom.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(titleStr);
                break;
        }
        if (isLike == 0) {
            findViewById(R.id.ll_web_detail_praise).setVisibility(View.GONE);
        }
        if (isShare == 0) {
            findViewById(R.id.iv_web_detail_share).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        webView = (X5WebView) findViewById(R.id.web_web_detail);
        pb_web = (ProgressBar) findViewById(R.id.pb_web);
        tv_comment_input = (TextView) findViewById(R.id.tv_web_detail_comment_input);
        tv_title = (TextView) findViewById(R.id.top_title);
        iv_parise = (ImageView) findViewById(R.id.iv_web_detail_praise);
        iv_parise2 = (ImageView) findViewById(R.id.iv_web_detail_praise2);
        iv_collect = (ImageView) findViewById(R.id.iv_web_detail_collect);
        tv_comment = (TextView) findViewById(R.id.tv_web_detail_comment);
        tv_comment2 = (TextView) findViewById(R.id.tv_web_detail_comment2);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_web_detail_bottom);
        fl_comment_input = (FrameLayout) findViewById(R.id.fl_comment_input);
        et_comment = (EditText) findViewById(R.id.et_comment);
        tv_focus = (TextView) findViewById(R.id.tv_focus);
    }

    /**
     * Builds the shared single-button notice. Callers create it only when it is null, then set its
     * message, button text and listener each time.
     */
    public void initNoticDialog() {
        noticeDialog = new NoticeDialog(mContext);
        noticeDialog.setCancelable(false);
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.setTitleText("提示");
        noticeDialog.setOnlyOneBut();
    }

    @Override
    protected void initListener() {
        // Page client: records the comment target, routes xnc links to native code and toggles the
        // bottom bar while live pages load resources.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Modes 7 and 8 only: the first navigation away from the initial URL whose text
                // after its last "=" is a number supplies commentId. For example, "...?cid=88"
                // gives 88. Later navigations leave it unchanged.
                if (!url.equals(WebDetailsActivity.this.url) && (mode == 7 || mode == 8) && isFirst) {
                    try {
                        commentId = Long.parseLong(url.substring(url.lastIndexOf("=") + 1));
                        isFirst = false;
                    } catch (NumberFormatException e) {
                        // Not an item's address: the next navigation is tried.
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // A link starting with "xnc" is kept out of the page when its parameter parses.
            // Malformed JSON falls back to the default client handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "url = " + url);
                boolean handled = false;
                if (url.startsWith("xnc")) {
                    try {
                        interceptWebViewUrl(url);
                        handled = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handled = super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    handled = super.shouldOverrideUrlLoading(view, url);
                }

                return handled;
            }

            // The resource loaded last decides: an address containing liveHost hides the comment
            // bar, and one containing liveChat shows it again.
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // 视频直播需求，动态显示底部评论框
                if (url.contains("liveHost")) {
                    ll_bottom.setVisibility(View.GONE);
                } else if (url.contains("liveChat")) {
                    ll_bottom.setVisibility(View.VISIBLE);
                }
            }
        });

        // Chrome client: drives the progress bar and answers the page's file inputs.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb_web.setProgress(newProgress);
                // A finished load resets the bar to 0, so it appears empty rather than full.
                if (newProgress == 100) {
                    pb_web.setProgress(0);
                }
                super.onProgressChanged(view, newProgress);
            }

            // Each openFileChooser overload goes to the same single-Uri path. onShowFileChooser
            // uses the array path and returns true because the callback is answered later in
            // onActivityResult.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooserImpl(uploadMsg);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooserImpl(uploadMsg);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
                openFileChooserImplForAndroid5(uploadMsg);
                return true;
            }
        });
    }

    /**
     * Stores the callback before starting the chooser; onActivityResult answers it with the picked
     * Uri or null and then clears it.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("video/*;image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    /**
     * Same flow for the array callback, with an explicit chooser intent wrapping the content
     * request.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("video/*;image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    @Override
    protected void initData() {
        if (TextUtils.isEmpty(url)) {
            CustomToast.getToast().setLongMsg("无效的链接,请重试");
            finish();
        }
        webView.loadUrl(url);
        saveCommentUploadBean = new SaveCommentUploadBean();
        FontUtils.addEmojiFilter(et_comment);

        // With commenting off, the input bar shows a notice in place of its prompt.
        if (isReviews == 0) {
            tv_comment_input.setText("暂不支持评论");
        }
    }


    /**
     * Splits the cached tags into those with flag set, kept in listTagsSel, and the rest. The rest
     * form a second group only when isShowAll holds, that is when the count is not 1 and the
     * viewer is not the owner; otherwise they are dropped. An owner with no flagged tags gets a
     * toast instead of the dialog. loginInfo must be non-null, which the tv_zaihang click checks.
     */
    private void showImpressionAllDialog() {
        ArrayList<NeighborTagBean> listTagsSel = new ArrayList<>();
        listTagsSel.addAll(listResultImpress.getDataList());
        ArrayList<NeighborTagBean> listTagsNoSel = null;
        boolean isShowAll = true;

        if (listResultImpress.getCount() == 1 || createId == loginInfo.getId()) {
            isShowAll = false;
        }

        for (int i = 0; i < listTagsSel.size(); i++) {
            if (!listTagsSel.get(i).isFlag()) {
                if (isShowAll) {
                    if (listTagsNoSel == null) {
                        listTagsNoSel = new ArrayList<>();
                    }
                    listTagsNoSel.add(listTagsSel.get(i));
                }
                // Removing at i shifts later items left, so i steps back to check the item that
                // moved into that slot.
                listTagsSel.remove(i);
                i--;
            }
        }

        if (createId == loginInfo.getId() && listTagsSel.size() == 0) {
            CustomToast.getToast().setShortMsg("还没有属于我的印象！");
            return;
        }

        ImpressionAllPopWindow popWindow = new ImpressionAllPopWindow(WebDetailsActivity.this, isShowAll);
        popWindow.setListTags(listTagsSel);
        if (isShowAll) {
            popWindow.setListTagsNoSel(listTagsNoSel);
        }
        // The confirmed selection goes to saveExpertTags with the owner as acctId and the viewer
        // as creater; the reply is case 159 or 160.
        popWindow.setOnSureListener(new ImpressionAllPopWindow.OnSureListener() {
            @Override
            public void onSure(String nums) {
                SaveExpertTagsUpBean saveExpertTagsUpBean = new SaveExpertTagsUpBean();
                saveExpertTagsUpBean.acctId = createId;
                saveExpertTagsUpBean.creater = loginInfo.getId();
                saveExpertTagsUpBean.exId = nums;
                showLoading();
                XANCNetWorkUtils.saveExpertTags(saveExpertTagsUpBean, handler);
            }
        });
        popWindow.show(webView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mode == 9 && tv_focus.getVisibility() == View.VISIBLE && loginInfo != null && loginInfo.getId() == createId) {
            tv_focus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        switch (v.getId()) {
            case R.id.fl_comment_input:
                hideInput();
                break;
            case R.id.back:
                finish();
                break;
            // All four share controls build the same bean. contentStr falls back to the title when
            // it is empty, and the popup is created once and reused.
            case R.id.right:
            case R.id.iv_web_detail_share:
            case R.id.iv_web_detail_share2:
            case R.id.iv_web_detail_share3:
                OnekeyshareBean onekeyshareBean = new OnekeyshareBean();
                onekeyshareBean.setImageUrl(shareImgUrl);
                onekeyshareBean.setShareUrl(shareUrl);
                if (TextUtils.isEmpty(contentStr)) {
                    onekeyshareBean.setText(titleStr);
                } else {
                    onekeyshareBean.setText(contentStr);
                }
                onekeyshareBean.setTitle(titleStr);
                if (pop_share == null) {
                    pop_share = new SharePopWindow(this);
                }
                pop_share.setOnekeyshareBean(onekeyshareBean);
                pop_share.show(findViewById(R.id.ll_whole));
                break;
            case R.id.iv_web_detail_collect:
            case R.id.iv_web_detail_collect2:
            case R.id.iv_web_detail_track:
                // If the item is already favorited by server state or icon, only a toast shows.
                // Otherwise login is required before setUploadBean fills the request, whose reply
                // is case 59 or 60.
                if ((queryAttachBean != null && queryAttachBean.isFavorites()) || iv_collect.isSelected()) {
                    if (mode == 6) {
                        CustomToast.getToast().setShortMsg(R.string.toast_track_success);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_collect_already);
                    }
                } else {
                    FavoritesUploadBean uploadBean = new FavoritesUploadBean();
                    if (loginInfo == null) {
                        loginDialog.show();
                        return;
                    }
                    setUploadBean(uploadBean);
                    showLoading();
                    XANCNetWorkUtils.Favorites(uploadBean, handler);
                }
                break;
            case R.id.ll_web_detail_praise:
            case R.id.ll_web_detail_praise2:
                // Praise needs no login: acctId is set only when a user is logged in. The reply is
                // case 7 or 8.
                if ((queryAttachBean != null && queryAttachBean.isLike()) || iv_parise.isSelected() || iv_parise2.isSelected()) {
                    CustomToast.getToast().setShortMsg(R.string.toast_praise_already);
                } else {
                    DoPraiseUploadBean doPraiseUploadBean = new DoPraiseUploadBean();
                    if (loginInfo != null) {
                        doPraiseUploadBean.setAcctId(loginInfo.getId());
                    }
                    doPraiseUploadBean.setId(id);
                    doPraiseUploadBean.setBelongType(getBelongType());
                    showLoading();
                    XANCNetWorkUtils.DoPraise(doPraiseUploadBean, handler);
                }
                break;
            // Modes 7 and 8 open the comments for commentId; other modes use id.
            case R.id.ll_web_detail_comment:
            case R.id.ll_web_detail_comment2:
                if (isReviews == 0) {
                    CustomToast.getToast().setShortMsg(getString(R.string.toast_not_support_comment));
                    return;
                }
                Intent intentComments = new Intent(this, CommentActivity.class);
                if (mode != 7 && mode != 8) {
                    intentComments.putExtra("id", id);
                } else {
                    intentComments.putExtra("id", commentId);
                }
                intentComments.putExtra("belongType", getBelongType());

                startActivity(intentComments);
                break;
            case R.id.tv_web_detail_comment_input:
                if (isReviews == 0) {
                    CustomToast.getToast().setShortMsg(getString(R.string.toast_not_support_comment));
                    return;
                }
                if (loginInfo == null) {
                    loginDialog.show();
                    return;
                }
                showInput();
                break;
            case R.id.tv_comment_cancel:
                hideInput();
                break;
            case R.id.tv_comment_send:
                // The text is trimmed before the empty check and the upload, so whitespace-only
                // input is refused. A sensitive-word match blocks sending and keeps the text for
                // editing.
                if (TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                    CustomToast.getToast().setShortMsg(getString(R.string.comment_input_hint));
                    return;
                }
                String content = et_comment.getText().toString().trim();
                // 判断评论是否包含敏感字
                boolean isSensitive = SensitiveWordUtils.getInstance().isContaintSensitiveWord(content, 0);
                if (isSensitive) {
                    if (noticeDialog == null) {
                        initNoticDialog();
                    }
                    noticeDialog.setMsgText("您输入的内容包含敏感词，请修改后重新提交");
                    noticeDialog.setOkText("关闭");
                    noticeDialog.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noticeDialog.dismiss();
                        }
                    });
                    noticeDialog.show();
                    return;
                }
                // The reply is case 75 or 76. On success, hideInput clears the text and the draft.
                saveCommentUploadBean.setContent(content);
                showLoading();

                // 直播的评论提交接口是独立
                if (mode == 2) {
                    XANCNetWorkUtils.SaveLiveInfoComment(saveCommentUploadBean, handler);
                } else {
                    XANCNetWorkUtils.SaveComment(saveCommentUploadBean, handler);
                }
                break;
            // A selected tv_focus means not following (see upFocusState). A selected tap follows
            // at once, while an unselected tap asks before unfollowing.
            case R.id.tv_focus:
                if (loginInfo == null) {
                    loginDialog.show();
                    return;
                }
                if (tv_focus.isSelected()) {
                    showLoading();
                    XANCNetWorkUtils.attentionSave(createId, loginInfo.getId(), handler);
                } else {
                    initDelDialog(2);
                    dialogDel.show();
                }
                break;
            // Impression tags are fetched once and then cached; the reply is case 149 or 150.
            case R.id.tv_zaihang:
                if (loginInfo == null) {
                    loginDialog.show();
                    return;
                }
                if (listResultImpress != null) {
                    showImpressionAllDialog();
                } else {
                    showLoading();
                    XANCNetWorkUtils.findExpertTags(createId, loginInfo.getId(), handler);
                }
                break;
        }
    }

    /**
     * Maps mode to the belong-type code used by praise, the attach query and comments. Modes
     * without a case, such as 11, 12 and 99, give 0, and mode 8 gives 12.
     */
    private int getBelongType() {
        int BelongType = 0;
        switch (mode) {
            case 0:
                BelongType = 1;
                break;
            case 4:
                BelongType = 3;
                break;
            case 5:
                BelongType = 2;
                break;
            case 2:
                BelongType = 4;
                break;
            case 1:
                BelongType = 5;
                break;
            case 7:
            case 8:
                BelongType = 12;
                break;
            case 10:
                BelongType = 32;
                break;
            case 9:
                BelongType = 27;
                break;
            case 6:
                BelongType = 10;
                break;
            case 3:
                BelongType = 9;
                break;
        }
        return BelongType;
    }

    /**
     * Fills a favorite request. Modes 0 and 5 favorite the item itself with type 1 and belongId
     * id, and mode 6 sends id as specialId with type 2. Other modes set only acctId, and loginInfo
     * must be non-null, which the caller checks.
     */
    private void setUploadBean(FavoritesUploadBean uploadBean) {
        uploadBean.setAcctId(loginInfo.getId());
        switch (mode) {
            case 0:
                uploadBean.setType(1);
                uploadBean.setBelongType(1);
                uploadBean.setBelongId(id);
                uploadBean.setSpecialId(0);
                break;
            case 5:
                uploadBean.setType(1);
                uploadBean.setBelongType(2);
                uploadBean.setBelongId(id);
                uploadBean.setSpecialId(0);
                break;
            case 6:
                uploadBean.setType(2);
                uploadBean.setBelongType(0);
                uploadBean.setBelongId(0);
                uploadBean.setSpecialId(id);
                break;
        }
    }

    public void showInput() {
        if (tv_comment_input.isSelected()) {
            return;
        }
        tv_comment_input.setSelected(true);
        fl_comment_input.setVisibility(View.VISIBLE);
        et_comment.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_comment, 0);

        if (saveCommentUploadBean != null && saveCommentUploadBean.getParentId() != 0) {
            et_comment.setHint("回复" + saveCommentUploadBean.getParentName());
        } else {
            saveCommentUploadBean = new SaveCommentUploadBean();
            saveCommentUploadBean.setAcctId(loginInfo.getId());
            saveCommentUploadBean.setBelongType(getBelongType());
            if (mode != 7 && mode != 8) {
                saveCommentUploadBean.setBelongId(id);
            } else {
                saveCommentUploadBean.setBelongId(commentId);
            }
            et_comment.setHint(getString(R.string.comment_input_hint));
        }
    }

    /**
     * Clears the text, keyboard and open flag and drops the draft, so the next showInput starts a
     * top-level comment.
     */
    public void hideInput() {
        et_comment.setText("");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        tv_comment_input.setSelected(false);
        fl_comment_input.setVisibility(View.GONE);

        saveCommentUploadBean = null;
    }

    /**
     * Back closes an open comment overlay instead of leaving the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && tv_comment_input.isSelected()) {
            hideInput();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Drops queued handler messages so that late network results don't touch views after the
     * activity is gone, then releases the web view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        webView.destroy();
    }

    private void interceptWebViewUrl(String url) throws JSONException {
        if (url.startsWith("xnc://singleImage")) {
            String str = url.substring(url.lastIndexOf("parameter=") + 10);
            JSONObject jsonObject = new JSONObject(str);
            final String images = jsonObject.optString("imageIDs");
            // Only an http address opens the viewer; anything else is ignored.
            if (images.startsWith("http")) {
                ArrayList<PhotoBean> photos = new ArrayList<>();
                PhotoBean photoBean = new PhotoBean();
                photoBean.setPath(images);
                photos.add(photoBean);
                Intent intentPhoto = new Intent(WebDetailsActivity.this, PhotoViewActivity.class);
                intentPhoto.putExtra("photos", photos);
                intentPhoto.putExtra("index", 0);
                startActivity(intentPhoto);
            }
        } else if (url.startsWith("xnc://imageBig")) {
            String str = url.substring(url.lastIndexOf("parameter=") + 10);
            JSONObject jsonObject = new JSONObject(str);
            final String images = jsonObject.optString("imageIDs");
            final int index = jsonObject.optInt("index");
            ArrayList<PhotoBean> photos = new ArrayList<>();
            //判断是多个图片ID
            if (images.contains(",http")) {
                String[] imageArrays = images.split(",http");

                for (String path : imageArrays) {
                    if (!TextUtils.isEmpty(path)) {
                        PhotoBean photoBean = new PhotoBean();
                        if (!path.startsWith("http")) {
                            path = "http" + path;
                        }
                        photoBean.setPath(path);
                        photos.add(photoBean);
                    }
                }
            } else {
                PhotoBean photoBean = new PhotoBean();
                photoBean.setPath(images);
                photos.add(photoBean);
            }
            Intent intentPhoto = new Intent(WebDetailsActivity.this, PhotoViewActivity.class);
            intentPhoto.putExtra("photos", photos);
            intentPhoto.putExtra("index", index);
            startActivity(intentPhoto);
        } else if (url.startsWith("xnc://share")) {
            String str = url.substring(url.lastIndexOf("parameter=") + 10);
            JSONObject jsonObject = new JSONObject(str);
            final String shareType = jsonObject.optString("shareType");
            final OnekeyshareBean onekeyshareBean = new OnekeyshareBean();
            onekeyshareBean.setImageUrl(shareImgUrl);
            onekeyshareBean.setShareUrl(shareUrl);
            if (TextUtils.isEmpty(contentStr)) {
                onekeyshareBean.setText(titleStr);
            } else {
                onekeyshareBean.setText(contentStr);
            }
            onekeyshareBean.setTitle(titleStr);
            // shareType "1" to "5" picks a target name passed to Tool.showShare; any other value
            // does nothing.
            if (shareType.equals("1")) {
                Tool.showShare(WebDetailsActivity.this, "WechatMoments", true, onekeyshareBean);
            } else if (shareType.equals("2")) {
                Tool.showShare(WebDetailsActivity.this, "Wechat", true, onekeyshareBean);
            } else if (shareType.equals("3")) {
                Tool.showShare(WebDetailsActivity.this, "SinaWeibo", true, onekeyshareBean);
            } else if (shareType.equals("4")) {
                Tool.showShare(WebDetailsActivity.this, "QQ", true, onekeyshareBean);
            } else if (shareType.equals("5")) {
                Tool.showShare(WebDetailsActivity.this, "QZone", true, onekeyshareBean);
            }

        } else if (url.startsWith("xnc://newRelated")) {
            // Stores the linked news item and asks for its parameters with model type 1. The reply
            // with arg1 1 adds its files and calls intentToModel; the title is URL-decoded first.
            String str = url.substring(url.lastIndexOf("parameter=") + 10);
            JSONObject jsonObject = new JSONObject(str);
            Long id = jsonObject.optLong("id");
            int isReviews = jsonObject.optInt("isReviews");
            int isShare = jsonObject.optInt("isShare");
            int isLike = jsonObject.optInt("isLike");
            int linkType = jsonObject.optInt("linkType");
            int modelType = jsonObject.optInt("modelType");
            String linkAddress = jsonObject.optString("linkAddress");
            String title = jsonObject.optString("title");
            title = WebUtils.Urldecode(title, "utf-8");

            newsBean = new NewsBean();
            newsBean.setId(id);
            newsBean.setIsReviews(isReviews);
            newsBean.setIsShare(isShare);
            newsBean.setIsLike(isLike);
            newsBean.setLinkType(linkType);
            newsBean.setModelType(modelType);
            newsBean.setLinkAddress(linkAddress);
            newsBean.setTitle(title);
            QueryParmaUpBean queryParmaUpBean = new QueryParmaUpBean();
            queryParmaUpBean.setId(id);
            queryParmaUpBean.setModelType(1);
            showLoading();
            XANCNetWorkUtils.queryParma(queryParmaUpBean, 1, handler);
        } else if (url.startsWith("xnc://image")) {
            String str = url.substring(url.lastIndexOf("parameter=") + 10);
            JSONObject jsonObject = new JSONObject(str);
            final String images = jsonObject.optString("imageIDs");
            final int index = jsonObject.optInt("index");

            // The picture ids go to getPicturesUrl, which fetches each one before the viewer
            // opens.
            if (!TextUtils.isEmpty(images)) {
                getPicturesUrl(images, index);
            }
        } else if (url.startsWith("xnc://report")) {
            String str = url.substring(url.lastIndexOf("parameter=") + 10);
            JSONObject jsonObject = new JSONObject(str);
            final int belongType = jsonObject.optInt("belongType");
            final long id = jsonObject.optLong("id");
            Intent intent = new Intent(this, ReportActivity.class);
            intent.putExtra("belongType", belongType);
            intent.putExtra("belongId", id);
            startActivity(intent);
        } else if (url.startsWith("xnc://qustionnaire")) {
            // Decodes status, link and title into inquireInfo and requests parameters with model
            // type 9; the reply with arg1 9 opens it through intentToInquire.
            String str = url.substring(url.lastIndexOf("parameter=") + 10);
            JSONObject jsonObject = new JSONObject(str);
            final int id = jsonObject.optInt("id");
            String questionnStatus = jsonObject.optString("stateValue");
            questionnStatus = WebUtils.Urldecode(questionnStatus, "utf-8");
            String outLink = jsonObject.optString("outLink");
            outLink = WebUtils.Urldecode(outLink, "utf-8");
            String title = jsonObject.optString("title");
            title = WebUtils.Urldecode(title, "utf-8");
            inquireInfo = new LiveInquireInfo();
            inquireInfo.setId(id);
            inquireInfo.setStateValue(questionnStatus);
            inquireInfo.setOutLink(outLink);
            inquireInfo.setTitle(title);
            QueryParmaUpBean queryParmaUpBean = new QueryParmaUpBean();
            queryParmaUpBean.setId(id);
            queryParmaUpBean.setModelType(9);
            showLoading();
            XANCNetWorkUtils.queryParma(queryParmaUpBean, 9, handler);
        } else if (url.startsWith("xnc://space")) {
            String str = url.substring(url.lastIndexOf("parameter=") + 10);
            JSONObject jsonObject = new JSONObject(str);
            final long id = jsonObject.optLong("id");
            final String bigShotVip = jsonObject.optString("bigShotVip");
            Intent intent = new Intent(mContext, SpaceUserActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("bigShotVip", bigShotVip);
            intent.putExtra("hideFocus", true);
            startActivity(intent);
        } else if (url.startsWith("xnc://reply")) {
            // Checks login and the comment flag, then builds a draft with parentId and parentName.
            // showInput keeps that draft because its parentId is non-zero. belongId defaults to
            // this screen's id when the key is absent, and modes 7 and 8 use commentId instead.
            if (loginInfo == null) {
                loginDialog.show();
                return;
            }
            if (isReviews == 0) {
                CustomToast.getToast().setShortMsg(getString(R.string.toast_not_support_comment));
                return;
            }
            String str = url.substring(url.lastIndexOf("parameter=") + 10);
            JSONObject jsonObject = new JSONObject(str);
            final int replyparentId = jsonObject.optInt("parentId");
            String parentName = jsonObject.optString("parentName");
            parentName = WebUtils.Urldecode(parentName, "utf-8");
            final long belongId = jsonObject.optLong("belongId", id);
            saveCommentUploadBean = new SaveCommentUploadBean();
            saveCommentUploadBean.setAcctId(loginInfo.getId());
            saveCommentUploadBean.setBelongType(getBelongType());
            if (mode != 7 && mode != 8) {
                saveCommentUploadBean.setBelongId(belongId);
            } else {
                saveCommentUploadBean.setBelongId(commentId);
            }

            saveCommentUploadBean.setParentId(replyparentId);
            saveCommentUploadBean.setParentName(parentName);
            showInput();
        } else if (url.startsWith("xnc://specialList")) {
            // Opens another instance of this screen in mode 6, carrying the current title and
            // share image.
            String str = url.substring(url.lastIndexOf("parameter=") + 10);
            JSONObject jsonObject = new JSONObject(str);
            final int id = jsonObject.optInt("id");
            Intent intent = new Intent(mContext, WebDetailsActivity.class);
            intent.putExtra("url", UrlAddress.getSpecialUrl(id + ""));
            intent.putExtra("titleStr", titleStr);
            intent.putExtra("shareImgUrl", shareImgUrl);
            intent.putExtra("mode", 6);
            startActivity(intent);
        } else if (url.startsWith("xnc://live")) {
            // Opens another instance of this screen in mode 2 for the live page.
            String str = url.substring(url.lastIndexOf("parameter=") + 10);
            JSONObject jsonObject = new JSONObject(str);
            int id = jsonObject.optInt("id");
            Intent intent = new Intent(mContext, WebDetailsActivity.class);
            intent.putExtra("url", UrlAddress.getLiveUrl(id + ""));
            intent.putExtra("mode", 2);
            startActivity(intent);
        } else if (url.startsWith("xnc://map")) {
            // Name and address are URL-decoded, stripped of newlines and tabs, and reduced to
            // plain text. Both coordinates must be non-zero to open the map at a point; otherwise
            // the address and title are passed instead.
            String str = url.substring(url.lastIndexOf("parameter=") + 10);
            JSONObject jsonObject = new JSONObject(str);
            String address = jsonObject.optString("address");
            String titleStr = jsonObject.optString("name");
            titleStr = Html.fromHtml(WebUtils.Urldecode(titleStr, "utf-8").replace("\n", "").replace("\t", "")).toString();
            double elongitude = 0, elatitude = 0;
            if (jsonObject.has("longitude")) {
                elongitude = jsonObject.optDouble("longitude");
            }
            if (jsonObject.has("latitude")) {
                elatitude = jsonObject.optDouble("latitude");
            }
            address = Html.fromHtml(WebUtils.Urldecode(address, "utf-8").replace("\n", "").replace("\t", "")).toString();


            if (elatitude != 0 && elongitude != 0) {// 有经纬度定位直接到定位界面
                startActivity(new Intent(this, MapLocationActivity.class)
                        .putExtra("titleStr", titleStr)
                        .putExtra("elatitude", elatitude)
                        .putExtra("elongitude", elongitude));
            } else {
                Intent intent = new Intent(mContext, MapLocationActivity.class);
                intent.putExtra("address", address);
                intent.putExtra("titleStr", titleStr);
                startActivity(intent);
            }
        } else if (url.startsWith("xnc://sign")) {
            // Sign-up requires login and an activityStatus other than the ended value. partedNum
            // and maxNum arrive as strings, and unparsable values count as 0, so maxNum 0 means no
            // limit. With partedNum 30 and maxNum 30 the limit toast shows, while with maxNum 0
            // the check proceeds. Mode 10 checks community entry (case 161 or 162) using
            // neighborhoodDetail; other modes check activity entry (case 67 or 68).
            if (loginInfo != null) {
                if (!TextUtils.isEmpty(activityStatus) && activityStatus.equals("已结束")) {
                    CustomToast.getToast().setShortMsg(getString(R.string.toast_actitity_already_end));
                    return;
                }
                String str = url.substring(url.lastIndexOf("parameter=") + 10);
                JSONObject jsonObject = new JSONObject(str);
                int id = jsonObject.optInt("id");
                int partedNum = 0, maxNum = 0;
                try {
                    partedNum = Integer.parseInt(jsonObject.optString("partedNum"));
                } catch (Exception e) {
                }
                try {
                    maxNum = Integer.parseInt(jsonObject.optString("maxNum"));
                } catch (Exception e) {
                }
                if (maxNum == 0 || partedNum < maxNum) {
                    if (mode == 10) {
                        XANCNetWorkUtils.communityIsEntered(loginInfo.getId() + "", neighborhoodDetail.getId() + "", handler);
                    } else {
                        XANCNetWorkUtils.isEnteredActivity(id,
                                loginInfo.getId(), handler);
                    }
                } else {
                    CustomToast.getToast().setShortMsg("该活动已达报名人数上限");
                }
            } else {
                loginDialog.show();
            }
        } else if (url.startsWith("xnc://success")) {//提示提交成功
            // The dialog's button closes this screen. When isShowResult is "1", it first opens the
            // answers page in mode 3 for this screen's id.
            String str = url.substring(url.lastIndexOf("parameter=") + 10);
            JSONObject jsonObject = new JSONObject(str);
            isShowResult = jsonObject.optString("isShowResult");
            if (noticeDialog == null) {
                initNoticDialog();
            }
            noticeDialog.setMsgText("提交成功，感谢参与！");
            if (isShowResult.equals("1")) {
                noticeDialog.setOkText("好");
            } else {
                noticeDialog.setOkText("关闭");
            }
            noticeDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noticeDialog.dismiss();
                    if (isShowResult.equals("1")) {
                        Intent intent = new Intent(WebDetailsActivity.this, WebDetailsActivity.class);
                        intent.putExtra("url", UrlAddress.getQuestionnaireAnswersUrl(id + ""));
                        intent.putExtra("mode", 3);
                        startActivity(intent);
                    }
                    finish();
                }
            });
            noticeDialog.show();
        } else if (url.startsWith("xnc://outLink")) {//跳转外链用
            // Unlike the other branches, this takes the text after the first "parameter=", so a
            // target url that itself contains "parameter=" stays whole inside the JSON.
            String str = url.substring(url.indexOf("parameter=") + 10);
            JSONObject jsonObject = new JSONObject(str);
            final String urls = jsonObject.optString("url");
            Intent mIntent = new Intent(mContext, OtherWebActivity.class);
            mIntent.putExtra("urlStr", urls);
            mIntent.putExtra("titleStr", "");
            startActivity(mIntent);
        } else if (url.startsWith("xnc://delete")) {
            // Stores the id for the confirm dialog; confirming deletes through the mode 5 or mode
            // 9 request.
            if (loginInfo != null) {
                String str = url.substring(url.lastIndexOf("parameter=") + 10);
                JSONObject jsonObject = new JSONObject(str);
                deleteId = jsonObject.optInt("id");
                initDelDialog(1);
                dialogDel.show();
            } else {
                loginDialog.show();
            }
        } else if (url.startsWith("xnc://verification")) {
            // Opens the cancel screen directly with the page's id and isOff. Mode 10 passes the id
            // as a string to the community screen; other modes pass a long.
            if (loginInfo != null) {
                if (!TextUtils.isEmpty(activityStatus) && activityStatus.equals("已结束")) {
                    CustomToast.getToast().setShortMsg(getString(R.string.toast_actitity_already_end));
                    return;
                }
                String str = url.substring(url.lastIndexOf("parameter=") + 10);
                JSONObject jsonObject = new JSONObject(str);
                long id = jsonObject.optLong("id");
                final boolean isOff = jsonObject.optBoolean("isOff");
                if (mode == 10) {
                    startActivityForResult(new Intent(mContext, CommunityDestoryActivity.class)
                            .putExtra("id", "" + id)
                            .putExtra("isOff", isOff), INTENT_ACTIVITY_DESTORY);

                } else {
                    startActivityForResult(new Intent(this, ActivityDestroyActivity.class)
                            .putExtra("id", id)
                            .putExtra("isOff", isOff), INTENT_ACTIVITY_DESTORY);
                }
            } else {
                loginDialog.show();
            }
        } else if (url.startsWith("xnc://comment")) {
            // Uses the page's own belongId and belongType rather than this screen's id and mode.
            if (isReviews == 0) {
                CustomToast.getToast().setShortMsg(getString(R.string.toast_not_support_comment));
                return;
            }
            String str = url.substring(url.lastIndexOf("parameter=") + 10);
            JSONObject jsonObject = new JSONObject(str);
            final long belongId = jsonObject.optLong("belongId");
            final int belongType = jsonObject.optInt("belongType");
            Intent intentComments = new Intent(this, CommentActivity.class);
            intentComments.putExtra("id", belongId);
            intentComments.putExtra("belongType", belongType);

            startActivity(intentComments);
        } else if (url.startsWith("xnc://phone")) {
            // Opens the dialer with the number filled in; ACTION_DIAL does not place the call
            // itself.
            String str = url.substring(url.lastIndexOf("parameter=") + 10);
            JSONObject jsonObject = new JSONObject(str);
            final String phone = jsonObject.optString("phone");
            if (!TextUtils.isEmpty(phone)) {
                Intent daily = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(daily);
            }
        } else if (url.startsWith("xnc://payCommunityNeighborhood")) {
            // Opens payment directly for the community in neighborhoodDetail, after the same login
            // and ended-status checks as sign-up.
            if (loginInfo != null) {
                if (!TextUtils.isEmpty(activityStatus) && activityStatus.equals("已结束")) {
                    CustomToast.getToast().setShortMsg(getString(R.string.toast_actitity_already_end));
                    return;
                }
                startActivityForResult(new Intent(mContext, CommunityPayActivity.class)
                        .putExtra("id", neighborhoodDetail.getId() + ""), INTENT_ACTIVITY_DESTORY);

            } else {
                loginDialog.show();
            }
        }
    }

    /**
     * Consumes newsBean once; a later reply with arg1 3 does nothing until another newRelated link
     * sets it.
     */
    public void intentToActivity(QueryParmaBean bean) {
        if (newsBean != null) {
            NewsUtil.intentToActivity(newsBean, bean, this);
            newsBean = null;
        }
    }

    /**
     * Adds the fetched files to the pending questionnaire, opens it and then drops it.
     */
    public void intentToInquire(QueryParmaBean bean) {
        if (inquireInfo != null) {
            inquireInfo.setFiles(bean.getFiles());
            NewsUtil.intentToInquire(inquireInfo, this);
            inquireInfo = null;
        }
    }

    /**
     * Loading is hidden here except for linkType 2 with modelType 3. NewsUtil.intentModel is given
     * the handler in every case.
     */
    public void intentToModel() {
        if (newsBean.getLinkType() != 2 || newsBean.getModelType() != 3) {
            dimssLoading();
        }
        NewsUtil.intentModel(newsBean, this, handler);
    }

    /**
     * One builder is reused for both prompts, and each call replaces the message and button
     * listeners, so the last handle set decides what confirm does. Handle 1 deletes deleteId and
     * handle 2 unfollows createId.
     */
    public void initDelDialog(int handle) {
        if (dialogDel == null) {
            dialogDel = new AlertDialog.Builder(this);
            dialogDel.setTitle("提示");
            dialogDel.create();
        }
        switch (handle) {
            case 1:
                dialogDel.setMessage("是否确认删除?");
                DialogInterface.OnClickListener deleteOnClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                showLoading();
                                // Mode 5 deletes a space item (case 69 or 70) and mode 9 deletes a
                                // home-page entry (case 172 or 173).
                                if (mode == 5) {
                                    XANCNetWorkUtils.deleteUserSpace(deleteId, loginInfo.getId(), handler);
                                } else if (mode == 9) {//删除主页
                                    XANCNetWorkUtils.deleteHomeDatas(deleteId, handler);
                                }
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                };
                dialogDel.setPositiveButton("确认", deleteOnClickListener);
                dialogDel.setNegativeButton("取消", deleteOnClickListener);
                break;
            case 2:
                dialogDel.setMessage("是否取消关注?");
                DialogInterface.OnClickListener focusOnClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                showLoading();
                                XANCNetWorkUtils.attentionDelete(createId, loginInfo.getId(), handler);
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                };
                dialogDel.setPositiveButton("确认", focusOnClickListener);
                dialogDel.setNegativeButton("取消", focusOnClickListener);
                break;
            default:
                break;
        }
    }

    /**
     * Sends one request per comma-separated id and records which position holds the tapped id. For
     * "4,7,9" with index 7, picIndex is 1 and getPictureCount rises by 3. Counts add to earlier
     * values until case 65 resets them, and ids must be integers for the index comparison.
     */
    private void getPicturesUrl(String images, int index) {
        listImages.clear();
        if (images.contains(",")) {
            imageArrays = images.split(",");
            for (int i = 0; i < imageArrays.length; i++) {
                if (index == Integer.parseInt(imageArrays[i])) {
                    picIndex = i;
                }
                getPictureCount++;
                XANCNetWorkUtils.getPictureById(imageArrays[i], handler);
            }
        } else {
            getPictureCount++;
            imageArrays = new String[1];
            imageArrays[0] = images;
            XANCNetWorkUtils.getPictureById(images, handler);
        }
    }

    /**
     * Answers a pending file callback with the picked Uri, or with null or an empty array on
     * cancel, then clears it. Separately, a RESULT_OK from any screen opened with
     * INTENT_ACTIVITY_DESTORY or INTENT_ACTIVITY_ORDER reloads the page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) return;
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5) return;
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case INTENT_ACTIVITY_DESTORY:
                case INTENT_ACTIVITY_ORDER:
                    webView.reload();
                    break;
            }
        }
    }

    /**
     * Selected means not yet following and shows the follow label in red; unselected means
     * following and shows the unfollow label in gray. onClick relies on this inverted meaning.
     */
    public void upFocusState(boolean isFollow) {
        if (isFollow) {
            tv_focus.setSelected(false);
            tv_focus.setText(R.string.label_space_unattention2);
            tv_focus.setTextColor(ContextCompat.getColor(this, R.color.textColor_gray2));
        } else {
            tv_focus.setSelected(true);
            tv_focus.setText(R.string.label_space_attention);
            tv_focus.setTextColor(ContextCompat.getColor(this, R.color.textColor_red));
        }
    }
}
