/*
 * Shows a newspaper edition in an embedded web view and turns the page's custom "xnc" links into
 * native actions. On creation it picks the page URL from the arguments or the saved paper mode,
 * then requests the reader's page counts. The handler stores that reply and only then loads the
 * page, so the counts are already set when the page script first reads them through the JavaScript
 * bridge. Page links trigger collecting, liking, PDF download, sharing, switching paper, and
 * subscribe or login prompts. Most of these post a network request whose reply comes back to the
 * same handler, and an event-bus subscription asks for the counts again.
 */
package com.lorlalia.xanc.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lorlalia.xanc.ActivityManager;
import com.lorlalia.xanc.BaseApplication;
import com.lorlalia.xanc.BaseFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.LoginActivity;
import com.lorlalia.xanc.activitys.MainActivity;
import com.lorlalia.xanc.activitys.PaperDetailActivity;
import com.lorlalia.xanc.activitys.PaperListActivity;
import com.lorlalia.xanc.activitys.SeePdfActivity;
import com.lorlalia.xanc.beans.PaperCountBean;
import com.lorlalia.xanc.beans.resultbeans.DoCollectNewsResultBean;
import com.lorlalia.xanc.beans.resultbeans.PaperCountResultBean;
import com.lorlalia.xanc.beans.resultbeans.PaperHandleResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.CollectPagesUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.ReadPageCountUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.paperPraiseUpBean;
import com.lorlalia.xanc.config.ApplicationConfig;
import com.lorlalia.xanc.config.UrlConfig;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.sharesdk.onekeyshare.OnekeyshareBean;
import com.lorlalia.xanc.sharesdk.onekeyshare.Tool;
import com.lorlalia.xanc.utils.SharedPreferenceUtils;
import com.lorlalia.xanc.utils.WebUtils;
import com.lorlalia.xanc.utils.X5WebView;
import com.lorlalia.xanc.views.CustomToast;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 阅读新闻页面
 */
public class ReadNewsFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = ReadNewsFragment.class.getName();
    private static final String RB_TYPE = "xarb";// 日报
    private static final String WB_TYPE = "xawb";// 晚报
    /**
     * Built on first use and then reused for every later prompt, so the title, message and buttons
     * are set only once.
     */
    private AlertDialog.Builder dialogSub;
    private AlertDialog.Builder dialogSubLogin;
    /**
     * Receives every network reply posted by the request calls in this fragment, on the thread
     * whose looper it was created with.
     */
    private MyHandler myHandler = new MyHandler(this);
    private X5WebView web;
    /**
     * Page address loaded by loadUrl. It comes from the arguments, the saved paper mode, a paper
     * switch from the page or a test button. It stays null if the saved mode matches neither paper
     * type.
     */
    private String url;
    private ProgressBar pb_web;
    /**
     * Holds the page counts, names and ids from the count reply. It stays null until the first
     * successful reply, yet the bridge, the last-edition checks, collect titles and the subscribe
     * dialog all read it.
     */
    private PaperCountBean PaperCountBean;
    /**
     * Kept after onCreateView because the back link uses it. Null arguments mean the host is
     * MainActivity and the main menu is restored; otherwise the host activity is finished.
     */
    private Bundle bundle;
    /**
     * Either RB_TYPE or WB_TYPE in the normal case. It selects which count, name and id is read
     * from PaperCountBean.
     */
    private String paperType;

    /**
     * Not final, because the test buttons swap both addresses at runtime.
     */
    private String URL_RB = UrlConfig.onServer("http://app.newspaper.example/db_xarb");
    private String URL_WB = UrlConfig.onServer("http://app.newspaper.example/db_xawb");
    private Subscription rxSubscription;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first, because initData and initListener both dereference the web
        // view it looks up.
        View view = inflater.inflate(R.layout.fragment_read_news, container, false);
        initViews(view);
        initData();
        initListener();

        // Arguments take precedence. Only when none are passed does the saved paper mode choose
        // between the two fixed addresses.
        bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            paperType = bundle.getString("paperType");
        } else {
            paperType = SharedPreferenceUtils.getInstance().getPaperMode();
            if (paperType.equals(RB_TYPE))
                url = URL_RB;
            else if (paperType.equals(WB_TYPE))
                url = URL_WB;
        }
        // The page is not loaded here; the reply to this request triggers loadUrl, which fixes the
        // order count, then page.
        getReadCount();
        //接收RxBus传来的消息，刷新阅读版数
        rxSubscription = RxBus.getDefault().toObservable(Integer.class).
                subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer code) {
                        // Codes 100, 101 and 109 all re-fetch the counts, which in turn reload the
                        // page. Any other integer posted on the bus is ignored, and errors are
                        // swallowed by the empty handler below.
                        if (code == 100 || code == 109) {
                            getReadCount();
                        } else if (code == 101) {
                            getReadCount();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        return view;
    }

    /**
     * Refreshes the inherited loginInfo before building the request. interceptWebViewUrl later
     * checks that same field to decide between a login prompt and the action. The account id is
     * left unset when nobody is logged in.
     */
    public void getReadCount() {
        ReadPageCountUpBean readPageCountUpBean = new ReadPageCountUpBean();
        loginInfo = storageManager.getLoginUserInfo();
        if (loginInfo != null)
            readPageCountUpBean.setAcctId(loginInfo.getId());
        // The loading indicator is dismissed by MyHandler when any reply arrives.
        showLoading();
        XANCNetWorkUtils.getReadPageCount(readPageCountUpBean, myHandler);
    }

    public void loadUrl() {
        web.loadUrl(url);
    }

    private void initViews(View view) {
        web = (X5WebView) view.findViewById(R.id.web);
        pb_web = (ProgressBar) view.findViewById(R.id.pb_web);

        // The two test buttons switch between two pairs of page addresses; see onClick.
        Button test1 = (Button) view.findViewById(R.id.test1);
        Button test2 = (Button) view.findViewById(R.id.test2);
        test1.setOnClickListener(this);
        test2.setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

        // Links starting with "xnc" are handled natively and never loaded. If interceptWebViewUrl
        // throws, for example a JSONException on a malformed payload, the trace is printed and the
        // default decision is returned instead.
        web.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                boolean handle;
                if (url.startsWith("xnc")) {
                    try {
                        interceptWebViewUrl(url);
                        handle = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        handle = super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    handle = super.shouldOverrideUrlLoading(view, url);
                }
                return handle;
            }
        });
        web.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
                pb_web.setProgress(newProgress);
                // Resetting to 0 when loading completes empties the bar rather than leaving it
                // full.
                if (newProgress == 100) {
                    pb_web.setProgress(0);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Holds the fragment only weakly, so a pending reply does not keep a destroyed fragment alive.
     * Messages arriving after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ReadNewsFragment> mActivity;

        public MyHandler(ReadNewsFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ReadNewsFragment activity = mActivity.get();
            if (activity != null) {
                // Every reply, success or failure, hides the loading indicator before it is
                // dispatched by msg.what.
                activity.dimssLoading();
                switch (msg.what) {
                    case 105:
                        DoCollectNewsResultBean collectNewsResultBean = (DoCollectNewsResultBean) msg.obj;
                        if (collectNewsResultBean != null && collectNewsResultBean.dataList != null) {
                            // A collect reply with isCollected 0 shows the success toast; any
                            // other value shows the already-collected toast.
                            if (collectNewsResultBean.dataList.isCollected == 0) {
                                CustomToast.getToast().setShortMsg(R.string.toast_collect_success);
                            } else {
                                CustomToast.getToast().setShortMsg(R.string.toast_collect_already);
                            }
                        }
                        break;
                    case 106:
                        //处理网络异常
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                    case 117:
                        //处理返回结果
                        PaperCountResultBean paperCountResultBean = (PaperCountResultBean) msg.obj;
                        if (paperCountResultBean != null && paperCountResultBean.getDataList() != null) {
                            // Stores the counts before loading, so the bridge and the link
                            // handlers that read PaperCountBean see this reply.
                            activity.PaperCountBean = paperCountResultBean.getDataList();
                            // Skips loading when the view has already been torn down, since
                            // onDestroyView destroys the web view.
                            if (activity.getView() != null) {
                                activity.loadUrl();
                            }
                        }
                        break;
                    case 118:
                        //处理网络异常
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    case 121:
                        //处理返回结果
                        PaperHandleResultBean paperHandleResultBean = (PaperHandleResultBean) msg.obj;
                        // The like toasts appear only when arg1 is 1. Replies to requests with
                        // opType 2, sent for PDF downloads and the parament link, go through this
                        // same case.
                        if (paperHandleResultBean != null && paperHandleResultBean.dataList != null && msg.arg1 == 1) {
                            if (paperHandleResultBean.dataList.isLiked == 0) {
                                CustomToast.getToast().setShortMsg(R.string.toast_praise_success);
                            } else {
                                CustomToast.getToast().setShortMsg(R.string.toast_praise_already);
                            }
                        }
                        break;
                    case 122:
                        //处理网络异常
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Hands the transfer to the application object, so it can outlive this fragment.
     */
    private void download(String url, String mode) {
        BaseApplication.getInstance().download(url, mode);
    }

    /**
     * Dispatches a page link by its prefix; a link matching none does nothing. The order matters
     * only where one prefix could begin another: "?bm=" includes the "=", so "?bmtip" links skip
     * the first branch. The "?back=fanhui" branch casts the host to MainActivity when there are no
     * arguments and otherwise finishes the host activity.
     */
    private void interceptWebViewUrl(String url) throws JSONException {
        if (url.startsWith("xnc://information?bm=")) {
            int lastindex = url.lastIndexOf("=");
            String str = url.substring(lastindex + 1);
            JSONObject jsonObject = new JSONObject(str);
            int type = jsonObject.optInt("type");
            // type 1 opens the page list, type 2 collects a page and type 3 likes a page. Only the
            // first two require a login; any other type is ignored.
            if (type == 1) {//查看版面
                if (loginInfo == null) {
                    loginDialog.show();
                } else {
                    startActivity(new Intent(getContext(), PaperListActivity.class));
                }
            } else if (type == 2) {//收藏
                if (loginInfo == null) {
                    loginDialog.show();
                } else {
                    long belongId = jsonObject.optLong("node");
                    String name = jsonObject.optString("name");
                    name = WebUtils.Urldecode(name, "utf-8");
                    String pageUrl = jsonObject.optString("url");
                    String warp = jsonObject.optString("warp");

                    CollectPagesUpBean collectPagesUpBean = new CollectPagesUpBean();
                    collectPagesUpBean.setAcctId(loginInfo.getId());
                    collectPagesUpBean.setType(1);
                    collectPagesUpBean.setPaperType(warp);
                    String paperName = "";
                    // Takes characters 5 to 9, the MM-DD part of a YYYY-MM-DD value, and turns it
                    // into MM月DD日. The line below drops a leading zero from the month only, so
                    // 0M月DD日 becomes M月DD日 while a leading zero in the day is kept.
                    String date = jsonObject.optString("date").substring(5, 10).replace("-", "月") + "日";
                    // The paper name comes from the link's own warp value, not from paperType, so
                    // a collected page is titled after the paper the page says it belongs to. Any
                    // other warp leaves the name empty.
                    if (warp.equals(RB_TYPE)) {
                        paperName = PaperCountBean.newspaperRbName;
                    } else if (warp.equals(WB_TYPE)) {
                        paperName = PaperCountBean.newspaperWbName;
                    }
                    if (date.startsWith("0")) {
                        date = date.substring(1, date.length());
                    }
                    // The title joins paper name, formatted date and the decoded page name with no
                    // separators.
                    String title = paperName + date + name;
                    collectPagesUpBean.setTitle(title);
                    collectPagesUpBean.setUrl(pageUrl);
                    collectPagesUpBean.setBelongId(belongId);

                    showLoading();
                    XANCNetWorkUtils.collectPages(collectPagesUpBean, myHandler);
                }
            } else if (type == 3) {//赞
                // The like request is sent without checking login, unlike collecting. Page likes
                // use type 1 and carry the page name, while article likes use type 2 and add the
                // article title.
                String title = jsonObject.optString("name");
                title = WebUtils.Urldecode(title, "utf-8");
                long edition = jsonObject.optLong("node");
                String warp = jsonObject.optString("warp");
                String date = jsonObject.optString("date");

                paperPraiseUpBean paperPraiseUpBean = new paperPraiseUpBean();
                paperPraiseUpBean.type = 1;
                paperPraiseUpBean.edition = edition;
                paperPraiseUpBean.newsDate = date;
                paperPraiseUpBean.paperType = warp;
                paperPraiseUpBean.pageName = title;
                paperPraiseUpBean.opType = 1;

                showLoading();
                XANCNetWorkUtils.paperPraise(paperPraiseUpBean, myHandler);
            }
        } else if (url.startsWith("xnc://information?back=fanhui")) {
            //监听返回
            if (bundle == null) {
                ((MainActivity) getActivity()).showMenu();
                ((MainActivity) getActivity()).onMainMenuSelected(0);
            } else
                getActivity().finish();
        } else if (url.startsWith("xnc://information?xqinfor")) {        //内容
            // Same payload rule as above, with a "types" key: 0 collects an article, which needs a
            // login, and 1 likes it. The keys "Url", "bcNamae" and "data" are read exactly as
            // spelled.
            int lastindex = url.lastIndexOf("=");
            String str = url.substring(lastindex + 1);
            JSONObject jsonObject = new JSONObject(str);

            int type = jsonObject.optInt("types");
            if (type == 0) {
                if (loginInfo == null) {
                    loginDialog.show();
                } else {
                    long belongId = jsonObject.optLong("bc");
                    String title = jsonObject.optString("name");
                    title = WebUtils.Urldecode(title, "utf-8");
                    String pageUrl = jsonObject.optString("Url");
                    String warp = jsonObject.optString("warp");

                    CollectPagesUpBean collectPagesUpBean = new CollectPagesUpBean();
                    collectPagesUpBean.setAcctId(loginInfo.getId());
                    // Type 2 marks an article collect, where the page branch above sends type 1;
                    // the title here is the decoded name as is, without paper name or date.
                    collectPagesUpBean.setType(2);
                    collectPagesUpBean.setPaperType(warp);
                    collectPagesUpBean.setTitle(title);
                    collectPagesUpBean.setUrl(pageUrl);
                    collectPagesUpBean.setBelongId(belongId);

                    showLoading();
                    XANCNetWorkUtils.collectPages(collectPagesUpBean, myHandler);
                }
            } else if (type == 1) {
                long edition = jsonObject.optLong("bc");
                String title = jsonObject.optString("name");
                title = WebUtils.Urldecode(title, "utf-8");
                String pageName = jsonObject.optString("bcNamae");
                pageName = WebUtils.Urldecode(pageName, "utf-8");
                String date = jsonObject.optString("data");
                String warp = jsonObject.optString("warp");

                paperPraiseUpBean paperPraiseUpBean = new paperPraiseUpBean();
                paperPraiseUpBean.type = 2;
                paperPraiseUpBean.edition = edition;
                paperPraiseUpBean.newsDate = date;
                paperPraiseUpBean.paperType = warp;
                paperPraiseUpBean.title = title;
                paperPraiseUpBean.pageName = pageName;
                paperPraiseUpBean.opType = 1;

                showLoading();
                XANCNetWorkUtils.paperPraise(paperPraiseUpBean, myHandler);
            }
        } else if (url.startsWith("xnc://information?hd")) {        //高清版
            // Opens the high-definition PDF of a page, downloading it first when it is not stored
            // yet.
            int lastindex = url.lastIndexOf("=");
            String str = url.substring(lastindex + 1);
            JSONObject jsonObject = new JSONObject(str);

            String urlpdf = jsonObject.optString("hdaddress");
            String warp = jsonObject.optString("warp");
            //已下载的保存位置
            File dir = new File(ApplicationConfig.pdfDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A link whose address equals the one last recorded by the application shows the wait
            // toast instead of starting a download.
            if (!urlpdf.equals(BaseApplication.getInstance().getTempUrlpdf())) {
                // The local name is the warp value, an underscore and the last path segment. For
                // ".../a/page1.pdf" with warp "xarb" it becomes "xarb_page1.pdf".
                File file = new File(dir, warp + "_" + urlpdf.split("/")[urlpdf.split("/").length - 1]);
                // A name whose canonical path leaves the PDF directory is dropped silently, with
                // no toast and no request.
                if (!isInsideDir(dir, file)) {
                    return;
                }
                // An existing file opens straight away. The viewer receives only the name and no
                // path, matching the name built above.
                if (file.exists()) {
                    toSeePdf(warp + "_" + urlpdf.split("/")[urlpdf.split("/").length - 1]);
                } else {
                    // Records the address before the download starts, which arms the equality
                    // check above for the next link.
                    BaseApplication.getInstance().setTempUrlpdf(urlpdf);
                    download(urlpdf, warp);

                    long edition = jsonObject.optLong("node");
                    String date = jsonObject.optString("date");
                    String title = jsonObject.optString("name");
                    title = WebUtils.Urldecode(title, "utf-8");

                    paperPraiseUpBean paperPraiseUpBean = new paperPraiseUpBean();
                    paperPraiseUpBean.type = 1;
                    paperPraiseUpBean.edition = edition;
                    paperPraiseUpBean.newsDate = date;
                    paperPraiseUpBean.paperType = warp;
                    paperPraiseUpBean.pageName = title;
                    // opType 2 with ifClear 1 reports the download for this page. No loading
                    // indicator is shown, and the like toast is suppressed unless the reply
                    // carries arg1 1.
                    paperPraiseUpBean.opType = 2;
                    paperPraiseUpBean.ifClear = 1;

                    XANCNetWorkUtils.paperPraise(paperPraiseUpBean, myHandler);
                }
            } else {
                CustomToast.getToast().setShortMsg("正在下载其他PDF，请稍后再下载");
            }
        } else if (url.startsWith("xnc://information?shareinfor")) {        //分享
            // Builds one share payload and sends it to the platform chosen by "types" from 0 to 4.
            // Any other value builds the payload but shows nothing.
            int lastindex = url.lastIndexOf("=");
            String str = url.substring(lastindex + 1);
            JSONObject jsonObject = new JSONObject(str);

            String title = jsonObject.optString("name");
            title = WebUtils.Urldecode(title, "utf-8");
            String imgsrc = jsonObject.optString("imgsrc");
            String shareUrl = jsonObject.optString("Url");
            int types = jsonObject.optInt("types");

            OnekeyshareBean onekeyshareBean = new OnekeyshareBean();
            // An empty image address falls back to the default share image string resource.
            if (imgsrc != null && !TextUtils.isEmpty(imgsrc))
                onekeyshareBean.setImageUrl(imgsrc);
            else
                onekeyshareBean.setImageUrl(getString(R.string.share_defaultImgurl));
            onekeyshareBean.setShareUrl(shareUrl);
            onekeyshareBean.setText(getString(R.string.share_defaultText));
            onekeyshareBean.setTitle(title);

            switch (types) {
                case 0:
                    //朋友圈
                    Tool.showShare(getContext(), "WechatMoments", true, onekeyshareBean);
                    break;
                case 1:
                    //微信
                    Tool.showShare(getContext(), "Wechat", true, onekeyshareBean);
                    break;
                case 2:
                    //微博
                    Tool.showShare(getContext(), "SinaWeibo", true, onekeyshareBean);
                    break;
                case 3:
                    //QQ
                    Tool.showShare(getContext(), "QQ", true, onekeyshareBean);
                    break;
                case 4:
                    //QQZone
                    Tool.showShare(getContext(), "QZone", true, onekeyshareBean);
                    break;
            }
        } else if (url.startsWith("xnc://information?end")) {
            // Without a login the login prompt is shown. With a login, a count of -1 for the
            // current paper shows the last-edition toast instead of the subscribe prompt.
            if (loginInfo == null) {
                showSubLoginDialog();
            } else {
                // Reads PaperCountBean directly, so this branch expects a count reply to have
                // arrived. A paperType matching neither paper falls through to the subscribe
                // prompt.
                if ((paperType.equals(RB_TYPE) && PaperCountBean.readRbPageCount == -1) || (paperType.equals(WB_TYPE) && PaperCountBean.readWbPageCount == -1)) {
                    CustomToast.getToast().setShortMsg("这已经是最后一版了!");
                } else {
                    //订阅
                    showSubDialog();
                }
            }
        } else if (url.startsWith("xnc://information?cut")) {        //切换版面
            // Saves the chosen paper to preferences, so a later creation without arguments opens
            // that paper. An unknown warp leaves paperType and url unchanged but still reloads the
            // current page.
            int lastindex = url.lastIndexOf("=");
            String str = url.substring(lastindex + 1);
            JSONObject jsonObject = new JSONObject(str);
            String warp = jsonObject.optString("warp");
            SharedPreferenceUtils.getInstance().setPaperMode(warp);
            if (warp.equals(WB_TYPE)) {
                paperType = WB_TYPE;
                this.url = URL_WB;
            } else if (warp.equals(RB_TYPE)) {
                paperType = RB_TYPE;
                this.url = URL_RB;
            }
            loadUrl();
        } else if (url.startsWith("xnc://information?parament")) {
            // Reports an article with opType 2 and ifClear 0, without a loading indicator and
            // without any login check.
            int lastindex = url.lastIndexOf("=");
            String str = url.substring(lastindex + 1);
            JSONObject jsonObject = new JSONObject(str);

            long edition = jsonObject.optLong("bc");
            String title = jsonObject.optString("name");
            title = WebUtils.Urldecode(title, "utf-8");
            String date = jsonObject.optString("data");
            String pageName = jsonObject.optString("bcNamae");
            pageName = WebUtils.Urldecode(pageName, "utf-8");
            String warp = jsonObject.optString("warp");

            paperPraiseUpBean paperPraiseUpBean = new paperPraiseUpBean();
            paperPraiseUpBean.type = 2;
            paperPraiseUpBean.edition = edition;
            paperPraiseUpBean.newsDate = date;
            paperPraiseUpBean.paperType = warp;
            paperPraiseUpBean.title = title;
            paperPraiseUpBean.pageName = pageName;
            paperPraiseUpBean.opType = 2;
            paperPraiseUpBean.ifClear = 0;

            XANCNetWorkUtils.paperPraise(paperPraiseUpBean, myHandler);
        } else if (url.startsWith("xnc://information?bmtip")) {        //订阅
            // Same check as the end-of-edition branch above.
            if (loginInfo == null) {
                showSubLoginDialog();
            } else {
                if ((paperType.equals(RB_TYPE) && PaperCountBean.readRbPageCount == -1) || (paperType.equals(WB_TYPE) && PaperCountBean.readWbPageCount == -1)) {
                    CustomToast.getToast().setShortMsg("这已经是最后一版了!");
                } else {
                    //订阅
                    showSubDialog();
                }
            }
        }
    }

    /**
     * The click listener reads paperType and PaperCountBean when the button is pressed, so the
     * reused builder always uses the current paper. The id stays 0 if the type matches neither
     * paper.
     */
    private void showSubDialog() {
        if (dialogSub == null) {
            // The builder is tied to the activity that is current the first time it is built.
            // Later calls reuse it, even if another activity has since come to the front.
            dialogSub = new AlertDialog.Builder(ActivityManager.getInstance().getCurrentActivity());
            dialogSub.setTitle("提示");
            dialogSub.setMessage("亲，订阅后可以查看更多!");
            DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            long id = 0;
                            if (paperType.equals(RB_TYPE))
                                id = PaperCountBean.newspaperRbId;
                            else if (paperType.equals(WB_TYPE))
                                id = PaperCountBean.newspaperWbId;
                            startActivity(new Intent(getContext(), PaperDetailActivity.class).putExtra("id", id));
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                    dialog.dismiss();
                }
            };
            dialogSub.setPositiveButton("订阅", dialogOnclicListener);
            dialogSub.setNegativeButton("取消", dialogOnclicListener);
            // create() here only builds a dialog that is not kept; show() below creates and shows
            // a new dialog from the builder on each call.
            dialogSub.create();
        }
        dialogSub.show();
    }

    /**
     * Same lazy pattern as showSubDialog; the positive button opens the login screen.
     */
    private void showSubLoginDialog() {
        if (dialogSubLogin == null) {
            dialogSubLogin = new AlertDialog.Builder(ActivityManager.getInstance().getCurrentActivity());
            dialogSubLogin.setTitle("提示");
            dialogSubLogin.setMessage("亲，登录后可以查看更多!");
            DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                    dialog.dismiss();
                }
            };
            dialogSubLogin.setPositiveButton("登录", dialogOnclicListener);
            dialogSubLogin.setNegativeButton("取消", dialogOnclicListener);
            dialogSubLogin.create();
        }
        dialogSubLogin.show();
    }

    /**
     * Compares canonical paths, which resolves "..", symbolic links and similar, against the
     * directory path plus a separator. The separator stops a sibling such as "pdf2" from matching
     * "pdf". Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    //查看pdf
    private void toSeePdf(String name) {
        // SeePdfActivity receives only the file name under the "pdfname" key, so it must resolve
        // that name against the same PDF directory.
        Intent iPdf = new Intent(getContext(), SeePdfActivity.class);
        iPdf.putExtra("pdfname", name);
        startActivity(iPdf);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued replies, so no handler code runs against this torn-down view.
        myHandler.removeCallbacksAndMessages(null);
        // Destroying the web view here is why the count reply checks getView before it calls
        // loadUrl.
        web.destroy();
        // Ends the event-bus subscription, so later bus events no longer trigger count requests
        // from this fragment.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }

    @Override
    protected void initData() {
        // Registered before any page loads, so page scripts can call AndroidMessage.getMsg.
        web.addJavascriptInterface(new AndroidMessage(), "AndroidMessage");
    }

    @Override
    public void onClick(View v) {
        // Each button replaces both addresses, then recomputes url from the current paperType and
        // reloads. Other views only reload the current address.
        switch (v.getId()) {
            case R.id.test1:
                URL_RB = UrlConfig.onServer("http://203.0.113.10:9080/index/wapxarb/html/2016-07/06/node_23.htm");
                URL_WB = UrlConfig.onServer("http://203.0.113.10:9080/index/wapxawb/html/2016-07/06/node_55.htm");
                break;
            case R.id.test2:
                URL_RB = UrlConfig.onServer("http://app.newspaper.example/db_xarb");
                URL_WB = UrlConfig.onServer("http://app.newspaper.example/db_xawb");
                break;
        }
        if (paperType.equals(RB_TYPE))
            url = URL_RB;
        else if (paperType.equals(WB_TYPE))
            url = URL_WB;
        loadUrl();
    }

    /**
     * Inner rather than static, because the bridge reads paperType and PaperCountBean from this
     * fragment.
     */
    public class AndroidMessage {
        @JavascriptInterface
        public int getMsg() {
            // Returns the daily count when paperType is RB_TYPE and the evening count for any
            // other value. A value of -1 is what the end and bmtip branches treat as the last
            // edition.
            return paperType.equals(RB_TYPE) ? PaperCountBean.readRbPageCount : PaperCountBean.readWbPageCount;
        }
    }
}
