/*
 * Drives the news flows end to end under Robolectric against the test server: search, reading and
 * following page links, praise, collecting, sharing, comments and replies, reports, Home channels,
 * government sub-tabs and regions, tracked topics, the morning briefing, and channel
 * subscriptions. Most tests open an item through openItem, which lets NewsUtil.intentModel start
 * the detail screen and then builds that screen from the started intent. Subscription tests check
 * the screen's grid, the Home tabs, and StorageManager's stored list against one another. The drag
 * helper builds a long-press-and-move gesture while advancing the main looper by hand.
 */
package com.lorlalia.xanc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.activitys.CommentActivity;
import com.lorlalia.xanc.activitys.MainActivity;
import com.lorlalia.xanc.activitys.ReportActivity;
import com.lorlalia.xanc.beans.QueryCommentsBean;
import com.lorlalia.xanc.views.NoticeDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lorlalia.xanc.beans.NewsCategoryBean;
import com.lorlalia.xanc.fragments.NewsListType1Fragment;
import com.lorlalia.xanc.fragments.NewsListType2Fragment;
import com.lorlalia.xanc.fragments.NewsListType3Fragment;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import com.lorlalia.xanc.activitys.ProjectTrackingActivity;
import com.lorlalia.xanc.activitys.SearchProjectActivity;
import com.lorlalia.xanc.activitys.UserCenterActivity;
import com.lorlalia.xanc.activitys.CollectActivity;
import com.lorlalia.xanc.AppTestCase;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.OtherWebActivity;
import com.lorlalia.xanc.activitys.SearchActivity;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.beans.NewsBean;
import com.lorlalia.xanc.db.StorageManager;
import com.lorlalia.xanc.utils.NewsUtil;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import com.lorlalia.xanc.activitys.SubscribeActivity;
import com.lorlalia.xanc.fragments.NewsListType4Fragment;
import java.time.Duration;
import org.robolectric.android.controller.ActivityController;

/** The news jobs, each from the screen its user opens, against the replacement server. */
public class NewsJobsTest extends AppTestCase {


    static Object item(RecyclerView list, int position) {
        return ((BaseQuickAdapter) list.getAdapter()).getItem(position);
    }

    /** The Home tab's channel pager, once its tabs are built. */
    static ViewPager homePager(MainActivity main) throws Exception {
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Tabs are built from the server's channels, so the pager is returned only once its
        // adapter exists and has at least one page.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return pager;
    }

    static List<String> tabs(ViewPager pager) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            names.add(pager.getAdapter().getPageTitle(i).toString());
        return names;
    }

    static Fragment page(ViewPager pager, int position) {
        try {
            // getItem is called by reflection because PagerAdapter, the type getAdapter returns,
            // does not declare it. Any reflective failure becomes an AssertionError.
            return (Fragment) pager.getAdapter().getClass().getMethod("getItem", int.class).invoke(pager.getAdapter(), position);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static List<Long> newsIds(RecyclerView list) {
        List<Long> ids = new ArrayList<>();
        // Lists ids as the rows show them. A type-4 banner row adds the ids of its banners, type 5
        // adds nothing, and any other type adds its own id. For example, a banner row of 3001 and
        // 3002 followed by item 3006 gives [3001, 3002, 3006].
        for (Object o : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            NewsBean n = (NewsBean) o;
            if (n.getItemType() == 4) {
                for (Object b : n.getBanners())
                    ids.add(((NewsBean) b).getId());
            } else if (n.getItemType() != 5) {
                ids.add(n.getId());
            }
        }
        return ids;
    }

    /** The screen NewsUtil opens for a list item, as a tap on the item does. */
    static WebDetailsActivity openItem(NewsBean item) {
        // A bare Activity hosts the call. The intent NewsUtil starts from it builds the detail
        // screen, as a tap on a list item would.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsUtil.intentModel(item, host, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(WebDetailsActivity.class, intent).setup().get();
    }

    static NewsBean news(long id, String title) {
        NewsBean b = new NewsBean();
        b.setId(id);
        b.setTitle(title);
        // All three flags are set to 1 on every item these tests open.
        b.setIsLike(1);
        b.setIsReviews(1);
        b.setIsShare(1);
        return b;
    }

    static void waitLoaded(WebDetailsActivity a) throws Exception {
        waitFor(() -> !loading(a));
    }

    static boolean loading(Activity a) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The loading dialog is recognised by its class's simple name. Only a showing one counts,
        // so waitLoaded returns once it is dismissed or replaced.
        return d != null && d.isShowing() && d.getClass().getSimpleName().equals("LoadingDialog");
    }

    // ---------------------------------------------------------------- search

    @Test
    public void searchNews() throws Exception {
        // An empty query is rejected locally with a toast. The results and the no-data toast
        // arrive asynchronously and are waited for.
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("isCal", 1)).setup().get();
        a.findViewById(R.id.iv_search).performClick();
        assertEquals(a.getString(R.string.search_empty), toast());

        ((EditText) a.findViewById(R.id.et_search)).setText("公园");
        a.findViewById(R.id.iv_search).performClick();
        android.support.v7.widget.RecyclerView list = a.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("城区新增三处口袋公园 市民家门口可享绿意", ((NewsBean) ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getItem(0)).getTitle());

        ((EditText) a.findViewById(R.id.et_search)).setText("没有这条");
        a.findViewById(R.id.iv_search).performClick();
        waitFor(() -> a.getString(R.string.toast_search_nodata).equals(toast()));
    }

    // ---------------------------------------------------------------- read

    @Test
    public void readItemAndFollowLinks() throws Exception {
        WebDetailsActivity a = openItem(news(3001, "地铁新线"));
        // The URL is checked before the page finishes loading, so it is the address the screen was
        // built with.
        assertTrue(loadedUrl(a).contains("actionMethod=newsView"));
        waitLoaded(a);

        tapLink(a, "xnc://outLink?parameter={\"url\":\"http://example.org/a\"}");
        Intent out = next(a, OtherWebActivity.class);
        // The url inside the outLink link's JSON parameter is passed on to OtherWebActivity as
        // urlStr.
        assertEquals("http://example.org/a", out.getStringExtra("urlStr"));
    }

    @Test
    public void emptyUrlShowsToastAndCloses() {
        WebDetailsActivity a = Robolectric.buildActivity(WebDetailsActivity.class, new Intent().putExtra("mode", 0)).setup().get();
        // Mode 0 with no url makes the screen toast and finish during setup.
        assertEquals("无效的链接,请重试", toast());
        assertTrue(a.isFinishing());
    }

    // ---------------------------------------------------------------- praise

    @Test
    public void praiseItemOnce() throws Exception {
        WebDetailsActivity a = openItem(news(3003, "外贸"));
        waitLoaded(a);
        a.findViewById(R.id.ll_web_detail_praise).performClick();
        waitFor(() -> a.getString(R.string.toast_praise_success).equals(toast()));
        assertTrue(server.dump("likes").contains("3003"));
        a.findViewById(R.id.ll_web_detail_praise).performClick();
        // Read at once, with no wait, so the repeated tap is answered without a server round trip.
        assertEquals(a.getString(R.string.toast_praise_already), toast());
    }

    @Test
    public void twoPhonesDoNotShareOneDeviceKey() {
        // Android 6+ reports the same placeholder MAC on every phone; anonymous likes and reads
        // are kept per device key, so that MAC must not become the key.
        String key = com.lorlalia.xanc.utils.SharedPreferenceUtils.getDeviceId(org.robolectric.RuntimeEnvironment.getApplication());
        // A key built from the placeholder MAC would be this value, so the check fails if the key
        // comes from that MAC.
        assertFalse(key, key.equals("wifi_02:00:00:00:00:00"));
    }

    // ---------------------------------------------------------------- collect

    @Test
    public void collectArticleLoggedIn() throws Exception {
        WebDetailsActivity out = openItem(news(3004, "健身"));
        waitLoaded(out);
        out.findViewById(R.id.iv_web_detail_collect).performClick();
        // Logged out, the collect tap only shows a dialog; the test then logs in and opens the
        // same item afresh.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        logInAs(newPhone());
        WebDetailsActivity a = openItem(news(3004, "健身"));
        waitLoaded(a);
        a.findViewById(R.id.iv_web_detail_collect).performClick();
        waitFor(() -> a.getString(R.string.toast_collect_success).equals(toast()));
        assertTrue(server.dump("favorites").contains("\"belongId\":3004"));
        a.findViewById(R.id.iv_web_detail_collect).performClick();
        assertEquals(a.getString(R.string.toast_collect_already), toast());

        // My Collections lists it on its news tab
        CollectActivity mine = Robolectric.buildActivity(CollectActivity.class).setup().get();
        ViewPager tabs = mine.findViewById(R.id.vp_collect);
        // Tab 0 of My Collections holds news. Its first row must carry the collected title, and
        // the adapter data is printed if it does not.
        RecyclerView collected = list(page(tabs, 0), 1);
        assertTrue(((BaseQuickAdapter) collected.getAdapter()).getData().toString(),
                ((TextView) row(collected, 0).findViewById(R.id.tv_title)).getText().toString().contains("健身"));
    }

    // ---------------------------------------------------------------- share

    @Test
    public void shareToEachPlatform() throws Exception {
        WebDetailsActivity a = openItem(news(3001, "地铁新线"));
        waitLoaded(a);
        int[] icons = {R.id.iv_pop_share_wechat_moments, R.id.iv_pop_share_wechat, R.id.iv_pop_share_weibo,
                R.id.iv_pop_share_qq, R.id.iv_pop_share_qzone};
        for (int icon : icons) {
            // Resetting the toasts before each platform makes the wait see this platform's success
            // toast, not the previous one.
            ShadowToast.reset();
            a.findViewById(R.id.iv_web_detail_share).performClick();
            android.widget.PopupWindow pop = popup();
            assertTrue(pop.isShowing());
            pop.getContentView().findViewById(icon).performClick();
            // Tapping a platform closes the share popup before the success toast arrives.
            assertFalse(pop.isShowing());
            waitFor(() -> "分享成功".equals(toast()));
        }
    }

    // ---------------------------------------------------------------- comments

    @Test
    public void commentReplyPraiseAndDelete() throws Exception {
        WebDetailsActivity out = openItem(news(3001, "地铁新线"));
        waitLoaded(out);
        out.findViewById(R.id.tv_web_detail_comment_input).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Logged out, the input area stays hidden and a dialog is shown instead.
        assertEquals(View.GONE, out.findViewById(R.id.fl_comment_input).getVisibility());

        startApp();
        logInAs(newPhone());
        WebDetailsActivity a = openItem(news(3001, "地铁新线"));
        waitLoaded(a);
        a.findViewById(R.id.tv_web_detail_comment_input).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_comment_input).getVisibility());
        EditText input = a.findViewById(R.id.et_comment);
        input.setText("   ");
        a.findViewById(R.id.tv_comment_send).performClick();
        // Input of only spaces is rejected with the input hint as the toast.
        assertEquals(a.getString(R.string.comment_input_hint), toast());
        input.setText("这里有赌博网站");
        a.findViewById(R.id.tv_comment_send).performClick();
        NoticeDialog notice = (NoticeDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("您输入的内容包含敏感词，请修改后重新提交", notice.getMsgText().getText().toString());
        // The sensitive-word notice is closed before the accepted comment is sent.
        notice.getOkText().performClick();
        input.setText("沿线的公交也请调整");
        a.findViewById(R.id.tv_comment_send).performClick();
        waitFor(() -> a.getString(R.string.toast_comment_success).equals(toast()));
        assertEquals(View.GONE, a.findViewById(R.id.fl_comment_input).getVisibility());
        assertTrue(server.dump("comments").contains("沿线的公交也请调整"));

        // a reply from the page's own link, answering comment 3901
        tapLink(a, "xnc://reply?parameter={\"parentId\":3901,\"parentName\":\"%E5%B0%8F%E7%8E%8B\",\"belongId\":3001}");
        // The reply link's parentName is percent-encoded in the link and shown decoded in the
        // input hint.
        assertEquals("回复小王", input.getHint().toString());
        input.setText("同意");
        a.findViewById(R.id.tv_comment_send).performClick();
        waitFor(() -> server.dump("comments").contains("同意"));
        // DOTALL with [^}]* requires parentId 3901 and the reply text in the same JSON object.
        assertTrue(server.dump("comments").matches("(?s).*\"parentId\":3901[^}]*同意.*"));

        // the comment list: read, praise, delete one's own
        a.findViewById(R.id.ll_web_detail_comment).performClick();
        CommentActivity list = Robolectric.buildActivity(CommentActivity.class, next(a, CommentActivity.class)).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // At least three rows must load before the scan looks for the comment this test posted.
        waitFor(() -> rv.getAdapter().getItemCount() >= 3);
        int mine = -1;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            Object c = item(rv, i);
            if (c != null && "沿线的公交也请调整".equals(((QueryCommentsBean.CommentsBean) c).getContent()))
                mine = i;
        }
        assertTrue(mine >= 0);
        for (int i = 0; i < ((BaseQuickAdapter) rv.getAdapter()).getData().size(); i++) {
            boolean own = ((QueryCommentsBean.CommentsBean) item(rv, i)).getAcctId() == StorageManager.getInstance().getLoginUserInfo().getId();
            // The delete link is shown only on rows whose acctId equals the logged-in user's id.
            assertEquals(own ? View.VISIBLE : View.GONE, row(rv, i).findViewById(R.id.tv_comments_delete).getVisibility());
        }
        row(rv, mine).findViewById(R.id.tv_comments_praise).performClick();
        waitFor(() -> list.getString(R.string.toast_praise_success).equals(toast()));
        final int pos = mine;
        row(rv, pos).findViewById(R.id.tv_comments_delete).performClick();
        confirm();
        // The delete is confirmed in a dialog and carried out on the server, so the wait watches
        // the stored comments.
        waitFor(() -> !server.dump("comments").contains("沿线的公交也请调整"));
    }

    // ---------------------------------------------------------------- report

    @Test
    public void reportContent() throws Exception {
        WebDetailsActivity page = openItem(news(3002, "口袋公园"));
        waitLoaded(page);
        tapLink(page, "xnc://report?parameter={\"belongType\":1,\"id\":3002}");
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class, next(page, ReportActivity.class)).setup().get();
        android.widget.LinearLayout chips = a.findViewById(R.id.ll_keyword);
        // The report type chips are filled from the server. Publishing before that would find no
        // chip to pick.
        waitFor(() -> chips.getChildCount() > 0);
        a.findViewById(R.id.publish).performClick();
        assertEquals(a.getString(R.string.report_input_reason), toast());
        ((EditText) a.findViewById(R.id.et_report)).setText("标题与内容不符");
        a.findViewById(R.id.publish).performClick();
        // The reason is checked before the type. Each missing one gives its own toast and nothing
        // is sent.
        assertEquals(a.getString(R.string.report_selector_type), toast());
        TextView chip = (TextView) ((android.view.ViewGroup) chips.getChildAt(0)).getChildAt(0);
        chip.performClick();
        assertTrue(chip.isSelected());
        a.findViewById(R.id.publish).performClick();
        waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.toast_report_success), toast());
        String reports = server.dump("reports");
        assertTrue(reports, reports.contains("标题与内容不符") && reports.contains("\"belongId\":3002")
                && reports.contains("\"mirrorTypeValue\":\"" + chip.getText() + "\""));
    }

    // ---------------------------------------------------------------- browse channels

    @Test
    public void browseNewsChannels() throws Exception {
        MainActivity main = startApp();
        ViewPager pager = homePager(main);
        // first run: the server's channels, the fixed ones plus the content channels and the local city
        assertEquals(java.util.Arrays.asList("看点", "政闻", "社会", "财经", "文体", "西安"), tabs(pager));
        List<String> stored = new ArrayList<>();
        for (NewsCategoryBean c : StorageManager.getInstance().getSubscribeMine(""))
            stored.add(c.getName());
        // On first run the stored subscription list is written to match the server's tabs in the
        // same order.
        assertEquals(tabs(pager), stored);
        assertTrue(page(pager, 0) instanceof NewsListType1Fragment);
        assertTrue(page(pager, 1) instanceof NewsListType3Fragment);
        assertTrue(page(pager, 2) instanceof NewsListType2Fragment);

        // highlights: the pinned item (adHotLevel 1) first; a tap opens it and counts the read
        RecyclerView highlights = list(page(pager, 0), 4);
        NewsBean first = (NewsBean) item(highlights, 0);
        assertEquals(3001L, first.getId());
        int reads = first.getReadCount();
        row(highlights, 0).findViewById(R.id.ll_item).performClick();
        Intent open = next(main, WebDetailsActivity.class);
        assertTrue(open.getStringExtra("url").contains("actionMethod=newsView") && open.getStringExtra("url").endsWith("=3001"));
        assertEquals(0, open.getIntExtra("mode", -1));
        // The tap raises the read count on the bean itself by one, as well as opening it in mode 0
        // with its id at the end of the URL.
        assertEquals(reads + 1, first.getReadCount());

        // loading more on the highlights moves on to the next channel after 3 s
        ((PullToRefreshLayout.OnRefreshListener) page(pager, 0)).onLoadMore(null);
        // onLoadMore is passed null; the test depends only on the toast and the delayed page
        // switch.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("内容已加载完，正在为您跳转更多精彩……", toast());
        // The switch to the next channel is delayed, so the looper is advanced 3 seconds before
        // checking that the pager moved to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());

        // a plain channel: banner row of the pinned and newest items; a banner tap opens its item
        pager.setCurrentItem(2);
        RecyclerView society = list(page(pager, 2), 1);
        NewsBean bannerRow = (NewsBean) item(society, 0);
        // Item type 4 is the banner row, and its first banner is the pinned item 3001.
        assertEquals(4, bannerRow.getItemType());
        assertEquals(3001L, bannerRow.getBanners().get(0).getId());
        ConvenientBanner banner = row(society, 0).findViewById(R.id.banner);
        banner.getViewPager().getChildAt(0).performClick();
        String url = next(main, WebDetailsActivity.class).getStringExtra("url");
        boolean isBannerItem = false;
        for (Object b : bannerRow.getBanners())
            isBannerItem |= url.endsWith("=" + ((NewsBean) b).getId());
        assertTrue(url, isBannerItem);
    }

    // ---------------------------------------------------------------- government news

    @Test
    public void governmentNewsBySubTabAndRegion() throws Exception {
        MainActivity main = startApp();
        ViewPager pager = homePager(main);
        pager.setCurrentItem(1);
        Fragment gov = page(pager, 1);
        RecyclerView list = list(gov, 2);
        // first sub-tab (时政要闻) in the default region
        assertEquals(java.util.Arrays.asList(3006L), newsIds(list));
        int tabRow = 1;
        assertEquals(5, ((NewsBean) item(list, tabRow)).getItemType());
        assertEquals("区县动态", ((TextView) row(list, tabRow).findViewById(R.id.tv_menu2)).getText().toString());

        // second sub-tab: its only item is from another city, so the default region shows none
        row(list, tabRow).findViewById(R.id.ll_menu2).performClick();
        // The second sub-tab's only item is from another city. The list empties and the sub-tab
        // row moves to position 0, where the region label is tapped next.
        waitFor(() -> newsIds(list).isEmpty());

        // the region picker, filled from the server's regions
        row(list, 0).findViewById(R.id.tv_curlocation).performClick();
        android.widget.PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        RecyclerView regions = pop.getContentView().findViewById(R.id.recyclerview);
        assertEquals(3, regions.getAdapter().getItemCount());
        assertEquals("咸阳市", ((TextView) row(regions, 1).findViewById(R.id.tv_kind)).getText().toString());
        row(regions, 1).findViewById(R.id.tv_kind).performClick();
        assertFalse(pop.isShowing());
        // Choosing the second region closes the popup and reloads the list to item 3007, so the
        // sub-tab row with the chosen region's name is at position 1.
        waitFor(() -> newsIds(list).equals(java.util.Arrays.asList(3007L)));
        int tabs = 1;
        assertEquals("咸阳市", ((TextView) row(list, tabs).findViewById(R.id.tv_curlocation)).getText().toString());

        // "default" goes back to the default region
        row(list, tabs).findViewById(R.id.tv_curlocation).performClick();
        pop.getContentView().findViewById(R.id.tv_default).performClick();
        // The default entry empties the list again, and the label at row 0 goes back to its
        // generic text.
        waitFor(() -> newsIds(list).isEmpty());
        assertEquals("地域", ((TextView) row(list, 0).findViewById(R.id.tv_curlocation)).getText().toString());
    }

    // ---------------------------------------------------------------- track topics

    @Test
    public void trackSpecialTopic() throws Exception {
        logInAs(newPhone());
        NewsBean topic = news(3009, "聚焦民生实事");
        topic.setLinkType(2);
        topic.setModelType(10);
        topic.setLinkAddress("3501");
        WebDetailsActivity a = openItem(topic);
        // Link type 2 with model type 10 makes NewsUtil open the topic in mode 6. That mode shows
        // the track button and hides the comment bar.
        assertEquals(6, a.getIntent().getIntExtra("mode", -1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.right_project).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_web_detail_bottom).getVisibility());
        waitLoaded(a);
        a.findViewById(R.id.iv_web_detail_track).performClick();
        waitFor(() -> a.getString(R.string.toast_track_success).equals(toast()));
        // Tracking stores a favorite keyed by specialId, taken from the topic's linkAddress 3501.
        assertTrue(server.dump("favorites").contains("\"specialId\":3501"));

        ProjectTrackingActivity tracking = Robolectric.buildActivity(ProjectTrackingActivity.class).setup().get();
        RecyclerView list = tracking.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.whole).performClick();
        Intent reopen = next(tracking, WebDetailsActivity.class);
        assertEquals(6, reopen.getIntExtra("mode", -1));
        // Reopening from the tracking list starts mode 6 again, with the topic id in the URL.
        assertTrue(reopen.getStringExtra("url").contains("3501"));

        tracking.findViewById(R.id.top_right).performClick();
        SearchProjectActivity search = Robolectric.buildActivity(SearchProjectActivity.class, next(tracking, SearchProjectActivity.class)).setup().get();
        search.findViewById(R.id.iv_search).performClick();
        // An empty project search is rejected locally; the keyword search then finds the one
        // tracked topic.
        assertEquals(search.getString(R.string.search_empty), toast());
        ((EditText) search.findViewById(R.id.et_search)).setText("民生");
        search.findViewById(R.id.iv_search).performClick();
        RecyclerView found = search.findViewById(R.id.recyclerview);
        waitFor(() -> found.getAdapter().getItemCount() == 1);

        row(list, 0).findViewById(R.id.tv_track_delete).performClick();
        confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Deleting from the tracking list is confirmed in a dialog and removes the server's
        // favorite.
        assertFalse(server.dump("favorites").contains("\"specialId\":3501"));
    }

    // ---------------------------------------------------------------- briefings

    @Test
    public void readMorningBriefingAndComment() throws Exception {
        logInAs(newPhone());
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.tv_quicklysokol_check).performClick();
        Intent morning = next(centre, WebDetailsActivity.class);
        // The quick briefing entry opens the detail screen in mode 7, titled as the morning
        // briefing and loading getPreNewsList.
        assertEquals(7, morning.getIntExtra("mode", -1));
        WebDetailsActivity a = Robolectric.buildActivity(WebDetailsActivity.class, morning).setup().get();
        assertEquals(a.getString(R.string.web_details_title_morning), ((TextView) a.findViewById(R.id.top_title)).getText().toString());
        assertTrue(loadedUrl(a).contains("getPreNewsList"));
        waitLoaded(a);
        // the reader turns to another day's briefing, then opens an item inside the page
        android.webkit.WebView w = page(a);
        shadowOf(w).getWebViewClient().onPageStarted(w, server.headUrl() + "infos.app?actionMethod=getPreNewsList&day=yesterday", null);
        // onPageStarted is called by hand for another day's list and then an article page. The
        // comment sent afterward must go to item 3003, the last page started.
        shadowOf(w).getWebViewClient().onPageStarted(w, server.headUrl() + "infos.app?actionMethod=newsView&id=3003", null);
        a.findViewById(R.id.tv_web_detail_comment_input).performClick();
        ((EditText) a.findViewById(R.id.et_comment)).setText("早报很及时");
        a.findViewById(R.id.tv_comment_send).performClick();
        waitFor(() -> a.getString(R.string.toast_comment_success).equals(toast()));
        String comments = server.dump("comments");
        // Either field order in the stored comment is accepted, with belongId 3003 before or after
        // the text.
        assertTrue(comments, comments.matches("(?s).*\"belongId\":3003[^}]*早报很及时.*|.*早报很及时[^}]*\"belongId\":3003.*"));
    }

    // ---------------------------------------------------------------- subscriptions

    /** A section row of the subscription screen, as the screen lays it out. */
    static View section(SubscribeActivity a, int position) {
        // The idle lets the sections lay out, since findViewHolderForAdapterPosition returns null
        // for positions that are not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView sections = a.findViewById(R.id.recyclerView);
        return sections.findViewHolderForAdapterPosition(position).itemView;
    }

    static RecyclerView mineGrid(SubscribeActivity a) {
        return section(a, 0).findViewById(R.id.recyclerMine);
    }

    static List<String> names(RecyclerView grid) {
        List<String> n = new ArrayList<>();
        // Only children attached to the grid are read, so names lists the tiles that are laid out.
        for (int i = 0; i < grid.getChildCount(); i++)
            n.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_tag)).getText().toString());
        return n;
    }

    static View tile(RecyclerView grid, String name) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int i = 0; i < grid.getChildCount(); i++)
            if (((TextView) grid.getChildAt(i).findViewById(R.id.tv_tag)).getText().toString().equals(name))
                return grid.getChildAt(i);
        // A missing tile fails the test and prints the names the grid shows.
        throw new AssertionError(name + " not in " + names(grid));
    }

    static List<String> subscribed() {
        List<String> n = new ArrayList<>();
        for (NewsCategoryBean c : StorageManager.getInstance().getSubscribeMine(""))
            n.add(c.getName());
        return n;
    }

    /** A long press on a tile, then a drag onto another (a little past its middle, as a drop does), then the finger lifts. */
    static void drag(RecyclerView grid, View from, View to) {
        long t = SystemClock.uptimeMillis();
        float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
        // The target lies a quarter of the offset past the other tile's middle. For example, a
        // tile at left 0 with width 100 dragged onto one at left 200 moves from x 50 to x 250 + 50
        // = 300.
        float tx = to.getLeft() + to.getWidth() / 2f + (to.getLeft() - from.getLeft()) / 4f;
        float ty = to.getTop() + to.getHeight() / 2f + (to.getTop() - from.getTop()) / 4f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding past the long-press timeout lets the grid start the drag before any move
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        for (int s = 1; s <= 10; s++) {
            // Ten steps of 20 ms each move the finger along the straight line, so the grid sees a
            // gradual drag rather than a jump.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + (tx - x) * s / 10, y + (ty - y) * s / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, ty, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // a frame is drawn, as on the screen: the drop's settle animation is let go when drawn
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void subscribeUnsubscribeAndReorderChannels() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        ViewPager pager = homePager(main);
        main.findViewById(R.id.iv_user).performClick();
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, next(main, UserCenterActivity.class)).setup().get();
        // Home is paused and stopped while another screen is in front, so restarting it later
        // makes it rebuild its tabs.
        home.pause().stop();
        centre.findViewById(R.id.menu_subscribe).performClick();
        SubscribeActivity a = Robolectric.buildActivity(SubscribeActivity.class, next(centre, SubscribeActivity.class)).setup().get();
        RecyclerView sections = a.findViewById(R.id.recyclerView);
        waitFor(() -> sections.getAdapter().getItemCount() > 0);
        // The subscription grid opens with the same channels, in the same order, as the Home tabs.
        assertEquals(tabs(pager), names(mineGrid(a)));

        // subscribe: a tag of the region section joins the channels
        View regions = section(a, 1);
        assertEquals("地域分类", ((TextView) regions.findViewById(R.id.tv_category)).getText().toString());
        tile(regions.findViewById(R.id.recyclerTag), "咸阳").findViewById(R.id.rl_item).performClick();
        // A region tag is appended after the existing channels, both in storage and in the grid.
        assertEquals(java.util.Arrays.asList("看点", "政闻", "社会", "财经", "文体", "西安", "咸阳"), subscribed());
        assertEquals(subscribed(), names(mineGrid(a)));

        // a link channel: its row opens its page; adding it subscribes it
        View links = section(a, sections.getAdapter().getItemCount() - 1);
        View weather = ((RecyclerView) links.findViewById(R.id.recyclerUrl)).getChildAt(0);
        weather.findViewById(R.id.rl_item).performClick();
        Intent weatherPage = next(a, OtherWebActivity.class);
        assertEquals("https://m.weather.com.cn/", weatherPage.getStringExtra("urlStr"));
        OtherWebActivity web = Robolectric.buildActivity(OtherWebActivity.class, weatherPage).setup().get();
        assertEquals("天气", ((TextView) web.findViewById(R.id.title)).getText().toString());
        weather.findViewById(R.id.iv_add).performClick();
        assertTrue(subscribed().contains("天气"));

        // unsubscribe: a long press shows the delete marks
        RecyclerView mine = mineGrid(a);
        tile(mine, "社会").findViewById(R.id.rl_item).performLongClick();
        // A long press enters edit mode, and the header's button then shows the confirm label.
        assertEquals(a.getString(R.string.label_subscribe_order_or_delete_confirm), ((TextView) section(a, 0).findViewById(R.id.tv_confirm)).getText().toString());
        tile(mine, "社会").findViewById(R.id.iv_delete).performClick();
        assertEquals(java.util.Arrays.asList("看点", "政闻", "财经", "文体", "西安", "咸阳", "天气"), subscribed());

        // reorder: drag 天气 up onto 财经, then leave the edit mode
        mine = mineGrid(a);
        // Dropping the link channel onto a later tile's predecessor puts it at that tile's index.
        // The displaced channel and those after it shift one place right.
        drag(mine, tile(mine, "天气"), tile(mine, "财经"));
        assertEquals(java.util.Arrays.asList("看点", "政闻", "天气", "财经", "文体", "西安", "咸阳"), subscribed());
        assertEquals(subscribed(), names(mine));
        section(a, 0).findViewById(R.id.tv_confirm).performClick();
        // The confirm button leaves edit mode and hides the delete marks.
        assertEquals(View.GONE, tile(mine, "财经").findViewById(R.id.iv_delete).getVisibility());

        // back on Home the tabs follow; the link channel shows its page
        a.findViewById(R.id.back).performClick();
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(subscribed(), tabs(pager));
        // After the restart the tabs follow the stored order, and position 2, now the link
        // channel, uses NewsListType4Fragment.
        assertTrue(page(pager, 2) instanceof NewsListType4Fragment);
    }

    @Test
    public void fixedChannelsCannotBeRemovedOrMoved() throws Exception {
        startApp();
        SubscribeActivity a = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        RecyclerView sections = a.findViewById(R.id.recyclerView);
        waitFor(() -> sections.getAdapter().getItemCount() > 0);
        RecyclerView mine = mineGrid(a);
        List<String> before = subscribed();
        assertEquals(java.util.Arrays.asList("看点", "政闻", "社会", "财经", "文体", "西安"), before);

        // in the edit mode the fixed channels carry no delete mark, and a tap on one removes nothing
        tile(mine, "社会").findViewById(R.id.rl_item).performLongClick();
        assertEquals(View.GONE, tile(mine, "看点").findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.GONE, tile(mine, "政闻").findViewById(R.id.iv_delete).getVisibility());
        // In edit mode only channels that can be removed show a delete mark. The first two have
        // none, and a tap on one of them removes nothing.
        assertEquals(View.VISIBLE, tile(mine, "社会").findViewById(R.id.iv_delete).getVisibility());
        tile(mine, "看点").findViewById(R.id.rl_item).performClick();

        // a fixed channel can't be picked up, nor can another be dropped on one
        drag(mine, tile(mine, "看点"), tile(mine, "文体"));
        drag(mine, tile(mine, "社会"), tile(mine, "政闻"));
        // Neither a drag that starts on a fixed channel nor one dropped onto a fixed channel
        // changes the order stored or shown.
        assertEquals(before, subscribed());
        assertEquals(before, names(mine));
    }
}
