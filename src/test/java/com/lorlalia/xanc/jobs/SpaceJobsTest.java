/*
 * Tests the Space tab and the screens it opens, under Robolectric with a fake server. Each test
 * logs in as a test account as needed and opens MainActivity on the Space tab. It then taps one of
 * the tab's four pages (hot, followed, prominent users, my space) and acts on rows found by their
 * post text. Follows, likes, comments, favourites, posts and uploads are checked in the server
 * dumps, while toasts, dialogs and started intents show the app's response. Asynchronous loading
 * is awaited with waitFor or waitToast, and activities built separately are linked by passing
 * results and intents along by hand.
 */
package com.lorlalia.xanc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.AppTestCase;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.LoginActivity;
import com.lorlalia.xanc.activitys.MainActivity;
import com.lorlalia.xanc.activitys.MapLocationSelectActivity;
import com.lorlalia.xanc.activitys.ReleaseActivity;
import com.lorlalia.xanc.activitys.SpaceUserActivity;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.beans.SpaceListInfo;
import com.lorlalia.xanc.beans.UserLoginInfo;
import com.lorlalia.xanc.fragments.SpaceFragment;
import com.lorlalia.xanc.imageSelector.ImageSelectorActivity;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.utils.SensitiveWordUtils;
import com.lorlalia.xanc.views.NoticeDialog;
import com.lorlalia.xanc.views.photoview.PhotoViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Space tab jobs: hot, followed, prominent users, profiles, posts, publishing, my space. */
public class SpaceJobsTest extends AppTestCase {

    @Before
    public void freshBus() {
        // The bus is a process-wide singleton: no sticky login/exit/refresh left by another test.
        RxBus.getDefault().clearMapLogin();
        RxBus.getDefault().clearMapExit();
        RxBus.getDefault().clearMapSpace();
    }

    // ---------------------------------------------------------------- helpers

    /** The app at its main screen, with the Space tab tapped. */
    private static ActivityController<MainActivity> openSpaceTab() throws Exception {
        // Menu index 4 is tapped once setup has finished, so the Space fragment exists before the
        // helpers below look it up.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        tapMenu(c.get(), 4);
        return c;
    }

    private static Fragment spaceTab(MainActivity main) {
        // Found by its tag, so callers get the fragment the activity actually shows, and null
        // before the tab is opened.
        return main.getSupportFragmentManager().findFragmentByTag(SpaceFragment.TAG);
    }

    /** Taps the Space tab's title i and returns that page. */
    private static Fragment tapPage(MainActivity main, int i) {
        View root = spaceTab(main).getView();
        ((ViewGroup) ((ViewGroup) root.findViewById(R.id.pageTab)).getChildAt(0)).getChildAt(i).performClick();
        idle();
        ViewPager pager = (ViewPager) root.findViewById(R.id.view_pager);
        // Returns the adapter's item for page i; callers take its lists through list(page, 0).
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    /** Adapter position of the first row whose item satisfies the condition, or -1. */
    private static int find(RecyclerView list, java.util.function.Predicate<Object> condition) {
        // Items are tested in data order, so the first match wins. An item count of zero returns
        // -1 without calling the condition.
        BaseQuickAdapter a = (BaseQuickAdapter) list.getAdapter();
        for (int i = 0; i < a.getData().size(); i++) {
            if (condition.test(a.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    private static int post(RecyclerView list, final String content) {
        // Matches only post items whose content is exactly equal, so a banner or other row type
        // never matches.
        return find(list, o -> o instanceof SpaceListInfo && content.equals(((SpaceListInfo) o).getContent()));
    }

    private static void idle() {
        // Runs every task already queued on the main looper, such as a click's posted work,
        // without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitToast(final String text) throws Exception {
        // Polls until the text returned by toast() equals the expected one.
        waitFor(() -> text.equals(toast()));
    }

    private static boolean showing(Class<?> dialog) {
        Dialog d = ShadowDialog.getLatestDialog();
        // False when no dialog has been shown yet, when the latest one is dismissed, or when it is
        // of another class.
        return d != null && d.isShowing() && dialog.isInstance(d);
    }

    private static boolean follows(long acctId, long followId) {
        // The check needs acctId directly followed by followId in the dump, so it only matches a
        // follow row with both ids in that order.
        return server.dump("follows").contains("\"acctId\":" + acctId + ",\"followId\":" + followId);
    }

    private static void gallery(String... names) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM");
        List<String> paths = new ArrayList<>();
        for (String n : names) {
            // Each named file gets a small 64 by 36 JPEG in the app's DCIM directory, and all
            // paths are registered together so the picture selector lists them in this order.
            paths.add(jpeg(new File(dir, n), 64, 36).getAbsolutePath());
        }
        registerMediaStore(paths.toArray(new String[0]));
    }

    /** Picks the first n pictures in the app's picture selector and taps finish. */
    private static ImageSelectorActivity pick(Intent intent, int n) {
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
        GridView grid = (GridView) selector.findViewById(R.id.gv_images);
        for (int i = 0; i < n; i++) {
            // Each cell view is built fresh from the adapter and clicked, so the selection must
            // come from listeners set in getView rather than from laid-out rows.
            grid.getAdapter().getView(i, null, grid).performClick();
        }
        // Finish returns the chosen paths as the selector's result; callers read it back through
        // shadowOf.
        selector.findViewById(R.id.tv_finish).performClick();
        return selector;
    }

    // ---------------------------------------------------------------- hot posts

    @Test
    public void hotPosts() throws Exception {
        UserLoginInfo me = logInAs("13900140101");
        MainActivity main = openSpaceTab().get();
        Fragment hotPage = tapPage(main, 0);
        final RecyclerView list = list(hotPage, 0);
        // The post is looked for from position 1 on, because position 0 holds the banner checked
        // below.
        waitFor(() -> post(list, "清晨的城墙，薄雾里的角楼格外好看。") > 0);
        // pulling up past the last page: the list stays, "no more"
        int rows = list.getAdapter().getItemCount();
        ((com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout.OnRefreshListener) hotPage).onLoadMore(
                (com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout) hotPage.getView().findViewById(R.id.refresh_view));
        // Loading past the last page must show the no-more toast and leave the row count
        // unchanged.
        waitToast("没有更多了");
        assertEquals(rows, list.getAdapter().getItemCount());
        assertEquals(1, ((SpaceListInfo) ((BaseQuickAdapter) list.getAdapter()).getItem(0)).getItemType()); // banner
        int p = post(list, "清晨的城墙，薄雾里的角楼格外好看。");
        View r = row(list, p);
        assertEquals("城事记录者", ((TextView) r.findViewById(R.id.tv_name)).getText().toString());

        r.findViewById(R.id.tv_praise).performClick();
        waitFor(() -> ((SpaceListInfo) ((BaseQuickAdapter) list.getAdapter()).getItem(p)).isPraise());
        // Liking post 3701 stores belongType 2 and that post id next to the user's account id.
        assertTrue(server.dump("likes").contains("\"belongType\":2,\"belongId\":3701,\"acctId\":" + me.getId()));

        r.findViewById(R.id.tv_attention).performClick();
        waitToast("关注成功");
        assertTrue(follows(me.getId(), 2002));
        // After a successful follow, the author's follow button turns invisible, keeping its space
        // in the row.
        assertEquals(View.INVISIBLE, row(list, p).findViewById(R.id.tv_attention).getVisibility());

        row(list, p).findViewById(R.id.iv_picture1).performClick();
        // Tapping the second picture opens the viewer at index 1.
        assertEquals(1, next(main, PhotoViewActivity.class).getIntExtra("index", -1));
        row(list, p).findViewById(R.id.avatar).performClick();
        assertEquals(2002L, next(main, SpaceUserActivity.class).getLongExtra("id", 0));
        row(list, p).findViewById(R.id.iv_share).performClick();
        assertTrue(popup().isShowing());
        row(list, p).findViewById(R.id.ll_item).performClick();
        Intent open = next(main, WebDetailsActivity.class);
        // A post opens the detail page in mode 5 with a URL that ends in its id, 3701.
        assertEquals(5, open.getIntExtra("mode", -1));
        assertTrue(open.getStringExtra("url").contains("viewSpaceInfo") && open.getStringExtra("url").endsWith("queryId=3701"));
    }

    @Test
    public void hotPraiseMarksThePraisedPostAfterAnotherTap() throws Exception {
        logInAs(newPhone());
        MainActivity main = openSpaceTab().get();
        final RecyclerView list = list(tapPage(main, 0), 0);
        waitFor(() -> post(list, "清晨的城墙，薄雾里的角楼格外好看。") > 0);
        final BaseQuickAdapter a = (BaseQuickAdapter) list.getAdapter();
        final int p = post(list, "清晨的城墙，薄雾里的角楼格外好看。");
        // a neighbouring post, laid out together with it
        final int q = p + 1 < a.getData().size() ? p + 1 : p - 1;
        final SpaceListInfo praised = (SpaceListInfo) a.getItem(p), other = (SpaceListInfo) a.getItem(q);
        // Type 2 is the ordinary post row, unlike the banner's type 1.
        assertEquals(2, other.getItemType());
        long likes = praised.getLikeCount();
        View rp = row(list, p), rq = list.findViewHolderForAdapterPosition(q).itemView;
        // the like is tapped, then another post's author before the reply arrives
        rp.findViewById(R.id.tv_praise).performClick();
        rq.findViewById(R.id.tv_name).performClick();
        // The wait ends on whichever post is marked first. The asserts then require that the
        // tapped post was marked and counted once, and that the row touched later was left alone.
        waitFor(() -> praised.isPraise() || other.isPraise());
        assertTrue(praised.isPraise());
        assertEquals(likes + 1, praised.getLikeCount());
        assertFalse(other.isPraise());
    }

    // ---------------------------------------------------------------- followed

    @Test
    public void followedPostsAfterLogin() throws Exception {
        ActivityController<MainActivity> c = openSpaceTab();
        MainActivity main = c.get();
        Fragment page = tapPage(main, 1);
        // The followed page needs a login, so without one it shows the notice dialog; its OK
        // button leads to the login screen.
        assertTrue(showing(NoticeDialog.class));
        ((NoticeDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_notice_dialog_ok).performClick();
        next(main, LoginActivity.class);
        // The main screen is paused while the account logs in and then resumed, which is when the
        // followed list is expected to load.
        c.pause();
        logInAs("13800029003"); // follows 城事记录者 (2002)
        c.resume();
        final RecyclerView list = list(page, 0);
        waitFor(() -> post(list, "清晨的城墙，薄雾里的角楼格外好看。") >= 0);
        // A post by an author this account does not follow must be absent.
        assertEquals(-1, post(list, "一季度外贸数据出炉，机电产品出口表现亮眼，后续值得关注。"));
    }

    // ---------------------------------------------------------------- prominent users

    @Test
    public void prominentUsersFollowAndUnfollow() throws Exception {
        UserLoginInfo me = logInAs("13900140103");
        MainActivity main = openSpaceTab().get();
        final RecyclerView list = list(tapPage(main, 2), 0);
        // More than two rows must have loaded before the account is searched for by nickname.
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        // The condition casts every row it tests, so the rows checked before a match must all be
        // of that user type.
        int p = find(list, o -> "财经观察员老周".equals(((com.lorlalia.xanc.beans.SpaceSportyInfo) o).getNickName()));
        TextView follow = (TextView) row(list, p).findViewById(R.id.tv_attention);
        assertEquals("+ 关注", follow.getText().toString());
        follow.performClick();
        waitToast("关注成功");
        assertTrue(follows(me.getId(), 2001));
        // The button is looked up again from the current row after the follow reply, and its label
        // must now say followed.
        follow = (TextView) row(list, p).findViewById(R.id.tv_attention);
        assertEquals("已关注", follow.getText().toString());

        follow.performClick();
        // Unfollowing asks for confirmation first; only after it is confirmed does the follow row
        // leave the server.
        confirm();
        waitToast("已取消关注");
        assertFalse(follows(me.getId(), 2001));
        assertEquals("+ 关注", ((TextView) row(list, p).findViewById(R.id.tv_attention)).getText().toString());

        row(list, p).findViewById(R.id.ll_item).performClick();
        assertEquals(2001L, next(main, SpaceUserActivity.class).getLongExtra("id", 0));
    }

    // ---------------------------------------------------------------- profile

    @Test
    public void profileFollowAndUnfollow() throws Exception {
        UserLoginInfo me = logInAs("13900140104");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceUserActivity.class)
                .putExtra("id", 2002L).putExtra("isFollow", false).putExtra("bigShotVip", "1");
        SpaceUserActivity user = Robolectric.buildActivity(SpaceUserActivity.class, intent).setup().get();
        final TextView name = (TextView) user.findViewById(R.id.tv_nickname);
        waitFor(() -> "城事记录者".equals(name.getText().toString()));
        assertEquals(2, ((TabLayout) user.findViewById(R.id.pageTab)).getTabCount()); // space, works
        TextView focus = (TextView) user.findViewById(R.id.tv_focus);
        assertEquals("+ 关注", focus.getText().toString());
        focus.performClick();
        waitToast("关注成功");
        assertEquals("已关注", focus.getText().toString());
        assertTrue(follows(me.getId(), 2002));

        // The same view is reused here, so its label is expected to change in place with no
        // rebuild.
        focus.performClick();
        confirm();
        waitToast("已取消关注");
        assertEquals("+ 关注", focus.getText().toString());
        assertFalse(follows(me.getId(), 2002));
    }

    @Test
    public void ownProfileAndPageLinkShowNoFollowButton() throws Exception {
        UserLoginInfo me = logInAs("13900140105");
        Intent own = new Intent(RuntimeEnvironment.getApplication(), SpaceUserActivity.class)
                .putExtra("id", me.getId()).putExtra("isFollow", false).putExtra("bigShotVip", "0");
        SpaceUserActivity user = Robolectric.buildActivity(SpaceUserActivity.class, own).setup().get();
        // On the user's own profile the follow button is removed entirely.
        assertEquals(View.GONE, user.findViewById(R.id.tv_focus).getVisibility());
        // With a bigShotVip of 0 the tab layout is hidden, leaving only the space page.
        assertEquals(View.GONE, user.findViewById(R.id.pageTab).getVisibility()); // not prominent: no works tab

        // The author link in a post's page.
        WebDetailsActivity page = Robolectric.buildActivity(WebDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebDetailsActivity.class)
                        .putExtra("url", com.lorlalia.xanc.request.UrlAddress.getViewSpaceInfoUrl("3701")).putExtra("mode", 5))
                .setup().get();
        // The page's link carries its arguments as JSON in the parameter value; the space link
        // opens that user's profile.
        tapLink(page, "xnc://space?parameter={\"id\":2002,\"bigShotVip\":\"1\"}");
        Intent linked = next(page, SpaceUserActivity.class);
        assertEquals(2002L, linked.getLongExtra("id", 0));
        SpaceUserActivity other = Robolectric.buildActivity(SpaceUserActivity.class, linked).setup().get();
        // A profile opened from the link keeps the follow button's space but hides it.
        assertEquals(View.INVISIBLE, other.findViewById(R.id.tv_focus).getVisibility());
    }

    // ---------------------------------------------------------------- a post

    @Test
    public void postCommentCollectShare() throws Exception {
        UserLoginInfo me = logInAs("13900140106");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDetailsActivity.class)
                .putExtra("url", com.lorlalia.xanc.request.UrlAddress.getViewSpaceInfoUrl("3703")).putExtra("mode", 5)
                .putExtra("titleStr", "小区门口的口袋公园开放了，孩子们玩得很开心。");
        WebDetailsActivity page = Robolectric.buildActivity(WebDetailsActivity.class, intent).setup().get();
        // Mode 5 hides the detail page's praise bar.
        assertEquals(View.GONE, page.findViewById(R.id.ll_web_detail_praise).getVisibility());

        page.findViewById(R.id.tv_web_detail_comment_input).performClick();
        ((EditText) page.findViewById(R.id.et_comment)).setText("公园很不错");
        page.findViewById(R.id.tv_comment_send).performClick();
        waitToast("评论成功");
        // The stored comment is a top-level one, parentId 0, on post 3703.
        assertTrue(server.dump("comments").contains("\"belongType\":2,\"belongId\":3703,\"parentId\":0,\"acctId\":" + me.getId() + ",\"content\":\"公园很不错\""));

        page.findViewById(R.id.iv_web_detail_collect).performClick();
        waitToast("收藏成功");
        assertTrue(server.dump("favorites").contains("\"acctId\":" + me.getId() + ",\"type\":1,\"belongType\":2,\"belongId\":3703"));
        page.findViewById(R.id.iv_web_detail_collect).performClick();
        // A second tap on collect is refused with a toast instead of storing a duplicate.
        assertEquals("已经收藏过了", toast());

        page.findViewById(R.id.iv_web_detail_share).performClick();
        PopupWindow share = popup();
        assertTrue(share instanceof com.lorlalia.xanc.popup.SharePopWindow && share.isShowing());
    }

    @Test
    public void deleteOwnPostRefreshesTheLists() throws Exception {
        logInAs("13900140107");
        MainActivity main = openSpaceTab().get();
        final RecyclerView hot = list(tapPage(main, 0), 0);
        waitFor(() -> post(hot, "清晨的城墙，薄雾里的角楼格外好看。") > 0);
        spaceTab(main).getView().findViewById(R.id.publish).performClick();
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, next(main, ReleaseActivity.class)).setup().get();
        ((EditText) release.findViewById(R.id.et_release_content)).setText("待删除的动态");
        release.findViewById(R.id.publish).performClick();
        // The hot list must pick up the new post without a manual refresh.
        waitFor(() -> post(hot, "待删除的动态") > 0);

        row(hot, post(hot, "待删除的动态")).findViewById(R.id.ll_item).performClick();
        Intent open = next(main, WebDetailsActivity.class);
        WebDetailsActivity page = Robolectric.buildActivity(WebDetailsActivity.class, open).setup().get();
        // The post id is the text after the last '=' in the page URL, for example 3801 from one
        // ending in queryId=3801.
        String id = open.getStringExtra("url").substring(open.getStringExtra("url").lastIndexOf('=') + 1);
        tapLink(page, "xnc://delete?parameter={\"id\":" + id + "}");
        confirm();
        waitToast("删除成功");
        // Confirming the delete closes the detail page, removes the post on the server, and the
        // hot list later drops the row.
        assertTrue(page.isFinishing());
        assertFalse(server.dump("spacePosts").contains("待删除的动态"));
        waitFor(() -> post(hot, "待删除的动态") < 0);
    }

    // ---------------------------------------------------------------- publish

    /** Taps the form's add cell and then the album in its popup; answers the picker's intent. */
    static Intent openAlbum(ReleaseActivity release, RecyclerView images) {
        // With no pictures yet, position 0 is the add cell; tapping it opens a popup whose album
        // option starts the picture selector.
        row(images, 0).findViewById(R.id.iv_image).performClick();
        popup().getContentView()
                .findViewById(R.id.ll_Photo_album).performClick();
        return next(release, ImageSelectorActivity.class);
    }

    @Test
    public void publishPostWithPhotosLinkAndPlace() throws Exception {
        UserLoginInfo me = logInAs("13900140108");
        gallery("a.jpg", "b.jpg");
        MainActivity main = openSpaceTab().get();
        final RecyclerView hot = list(tapPage(main, 0), 0);
        spaceTab(main).getView().findViewById(R.id.publish).performClick();
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, next(main, ReleaseActivity.class)).setup().get();
        ((EditText) release.findViewById(R.id.et_release_content)).setText("钟楼夜景");
        ((EditText) release.findViewById(R.id.et_release_url)).setText("example.com/night");

        RecyclerView images = (RecyclerView) release.findViewById(R.id.rlv_release_images);
        Intent pickIntent = openAlbum(release, images);
        // An empty form allows up to nine pictures.
        assertEquals(9, pickIntent.getIntExtra("maxSize", 0));
        ImageSelectorActivity selector = pick(pickIntent, 2);
        shadowOf(release).receiveResult(pickIntent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // The add cell stays after the pictures while fewer than nine are chosen, so two pictures
        // give three rows.
        assertEquals(3, images.getAdapter().getItemCount()); // two pictures and the add cell

        release.findViewById(R.id.iv_address).performClick();
        Intent placeIntent = next(release, MapLocationSelectActivity.class);
        MapLocationSelectActivity map = Robolectric.buildActivity(MapLocationSelectActivity.class, placeIntent).setup().get();
        final ListView places = (ListView) map.findViewById(R.id.locationList);
        waitFor(() -> places.getAdapter().getCount() > 1);
        // The name shown at position 1 is kept so it can be compared with the form field and the
        // saved post.
        String place = ((com.lorlalia.xanc.beans.LocationInfo) places.getAdapter().getItem(1)).getLocationName();
        shadowOf(places).performItemClick(1);
        shadowOf(release).receiveResult(placeIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals(place, ((EditText) release.findViewById(R.id.tv_release_adress)).getText().toString());

        release.findViewById(R.id.publish).performClick();
        waitToast("发布成功");
        assertTrue(release.isFinishing());
        com.google.gson.JsonObject saved = null;
        // If several rows share the content, the last one found is kept.
        for (com.google.gson.JsonObject e : rows("spacePosts")) {
            if ("钟楼夜景".equals(e.get("content").getAsString())) {
                saved = e;
            }
        }
        assertNotNull(saved);
        assertEquals(me.getId(), saved.get("acctId").getAsLong());
        assertEquals("http://example.com/night", saved.get("url").getAsString());
        assertEquals(place, saved.get("positions").getAsString());
        assertEquals(2, saved.getAsJsonArray("files").size());
        for (com.google.gson.JsonElement f : saved.getAsJsonArray("files")) {
            // Each attachment name must also be a key the server holds an uploaded object under.
            assertNotNull(server.object(f.getAsJsonObject().get("attachName").getAsString()));
        }
        waitFor(() -> post(hot, "钟楼夜景") > 0);
    }

    @Test
    public void publishTakesAtMostNinePhotos() throws Exception {
        logInAs("13900140112");
        gallery("1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg", "8.jpg", "9.jpg", "10.jpg");
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        RecyclerView images = (RecyclerView) release.findViewById(R.id.rlv_release_images);
        Intent pickIntent = openAlbum(release, images);
        ImageSelectorActivity selector = pick(pickIntent, 10);
        // Ten cells are tapped, but the selector returns only nine paths.
        assertEquals(9, shadowOf(selector).getResultIntent().getStringArrayListExtra("imgPaths").size());
        shadowOf(release).receiveResult(pickIntent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // At nine pictures the add cell is dropped, so the row count is nine.
        assertEquals(9, images.getAdapter().getItemCount()); // nine pictures, no add cell

        row(images, 3).findViewById(R.id.iv_image).performLongClick();
        confirm();
        // The removal is animated, so the looper clock is moved on a second before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the removal animation
        assertEquals(9, images.getAdapter().getItemCount()); // eight pictures and the add cell again
        row(images, 8).findViewById(R.id.iv_image).performClick();
        popup().getContentView()
                .findViewById(R.id.ll_Photo_album).performClick();
        // With eight pictures left, the selector is opened allowing one more, 9 - 8 = 1.
        assertEquals(1, next(release, ImageSelectorActivity.class).getIntExtra("maxSize", 0));
    }

    @Test
    public void holdingAPictureOnlyAsksToDeleteIt() throws Exception {
        logInAs("13900140113");
        gallery("x.jpg", "y.jpg");
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        RecyclerView images = (RecyclerView) release.findViewById(R.id.rlv_release_images);
        Intent pickIntent = openAlbum(release, images);
        ImageSelectorActivity selector = pick(pickIntent, 2);
        shadowOf(release).receiveResult(pickIntent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        // a finger held on the first picture, then lifted
        View picture = row(images, 0).findViewById(R.id.iv_image);
        long down = android.os.SystemClock.uptimeMillis();
        // The press is held one looper-second before lifting, past the long-press timeout, so the
        // lift follows a long press, not a tap.
        picture.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        picture.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // "delete this picture?"
        // The long press must show only the delete dialog; no viewer may be started by the lift as
        // a click.
        assertEquals(null, shadowOf(release).getNextStartedActivity()); // and no picture viewer over it
    }

    @Test
    public void publishNeedsTextWithoutSensitiveWords() throws Exception {
        logInAs("13900140109");
        MainActivity main = openSpaceTab().get();
        // Publishing is tried only once the sensitive-word check knows a sample word, so the check
        // below uses the loaded list.
        waitFor(() -> SensitiveWordUtils.getInstance().isContaintSensitiveWord("赌博网站", 0));
        spaceTab(main).getView().findViewById(R.id.publish).performClick();
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, next(main, ReleaseActivity.class)).setup().get();
        EditText text = (EditText) release.findViewById(R.id.et_release_content);
        // Text of spaces only counts as empty.
        text.setText("   ");
        release.findViewById(R.id.publish).performClick();
        assertEquals("请输入发布内容", toast());
        text.setText("招聘刷单兼职");
        release.findViewById(R.id.publish).performClick();
        // Sensitive text shows a notice dialog instead of publishing: the form stays open and
        // nothing reaches the server.
        assertTrue(showing(NoticeDialog.class));
        assertFalse(release.isFinishing());
        assertFalse(server.dump("spacePosts").contains("刷单兼职"));
    }

    // ---------------------------------------------------------------- my space

    @Test
    public void mySpaceCoverSignatureAndPosts() throws Exception {
        UserLoginInfo me = logInAs("13900140110");
        gallery("cover.jpg");
        ActivityController<MainActivity> c = openSpaceTab();
        MainActivity main = c.get();
        waitFor(() -> SensitiveWordUtils.getInstance().isContaintSensitiveWord("赌博网站", 0));
        Fragment mine = tapPage(main, 3);
        final View v = mine.getView();
        // The following-count label appears once the page's user data has loaded, so the controls
        // below act on the loaded page.
        waitFor(() -> ((TextView) v.findViewById(R.id.tv_attention)).getText().toString().startsWith("关注："));

        // cover: album, crop 16:9, upload
        v.findViewById(R.id.iv_logo).performClick();
        popup().getContentView()
                .findViewById(R.id.ll_Photo_album).performClick();
        Intent pickIntent = next(main, ImageSelectorActivity.class);
        // The cover is picked with a mode value of 1, and picking one picture leads straight to a
        // crop request.
        assertEquals(1, pickIntent.getIntExtra("mode", 0));
        pick(pickIntent, 1);
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(16, crop.getIntExtra("aspectX", 0));
        // The test plays the crop step: it writes a JPEG to the crop's output path and returns OK
        // with an empty intent.
        jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 64, 36);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitToast("更新成功");
        // The dump is parsed and written out again in Gson's compact form, so the text checks do
        // not depend on its layout.
        String zpq = com.google.gson.JsonParser.parseString(server.dump("accounts")).getAsJsonArray().toString();
        // The uploaded cover is stored under the crop output's file name, and the account row must
        // mention that name.
        String key = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).getName();
        assertNotNull(server.object(key));
        assertTrue(zpq.contains("\"id\":" + me.getId()) && zpq.contains(key));
        assertEquals(View.GONE, v.findViewById(R.id.tv_update_logo).getVisibility());

        // signature: empty, sensitive, then saved
        v.findViewById(R.id.tv_edit).performClick();
        EditText sign = (EditText) v.findViewById(R.id.et_comment);
        // A lone space is rejected as empty, and sensitive text opens a notice dialog that is
        // dismissed before the valid try.
        sign.setText(" ");
        v.findViewById(R.id.tv_comment_send).performClick();
        assertEquals("请输入个性签名", toast());
        sign.setText("代开发票找我");
        v.findViewById(R.id.tv_comment_send).performClick();
        assertTrue(showing(NoticeDialog.class));
        ShadowDialog.getLatestDialog().dismiss();
        sign.setText("热爱这座城");
        v.findViewById(R.id.tv_comment_send).performClick();
        waitToast("更新成功");
        assertEquals("热爱这座城", ((TextView) v.findViewById(R.id.tv_sign)).getText().toString());
        assertTrue(server.dump("accounts").contains("\"description\":\"热爱这座城\""));
        // The new signature is checked in three places: on screen, on the server and in the stored
        // user.
        assertEquals("热爱这座城", storedUser().getDescription());
    }

    @Test
    public void myPostsListedAndDeleted() throws Exception {
        logInAs("13900140111");
        MainActivity main = openSpaceTab().get();
        spaceTab(main).getView().findViewById(R.id.publish).performClick();
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, next(main, ReleaseActivity.class)).setup().get();
        ((EditText) release.findViewById(R.id.et_release_content)).setText("我的第一条动态");
        release.findViewById(R.id.publish).performClick();
        waitToast("发布成功");

        Fragment mine = tapPage(main, 3);
        final ViewPager pager = (ViewPager) mine.getView().findViewById(R.id.viewpager);
        // An account that is not prominent gets a pager with only the space page.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1); // not prominent: space only
        Fragment posts = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        final RecyclerView list = list(posts, 0);
        waitFor(() -> post(list, "我的第一条动态") >= 0);
        // The delete button in the row also asks for confirmation; the row leaves the list and the
        // post leaves the server.
        row(list, post(list, "我的第一条动态")).findViewById(R.id.tv_delete).performClick();
        confirm();
        waitToast("删除成功");
        assertEquals(-1, post(list, "我的第一条动态"));
        assertFalse(server.dump("spacePosts").contains("我的第一条动态"));
    }

    @Test
    public void prominentUserSeesWorks() throws Exception {
        logInAs("13800029001");
        MainActivity main = openSpaceTab().get();
        Fragment mine = tapPage(main, 3);
        final ViewPager pager = (ViewPager) mine.getView().findViewById(R.id.viewpager);
        // A prominent account gets two pages, space and works, and the tabs are shown.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        TabLayout tabs = (TabLayout) mine.getView().findViewById(R.id.pageTab);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        tabs.getTabAt(1).select();
        // Selecting the tab posts work to the main looper; idle runs it before the works page is
        // read.
        idle();
        final RecyclerView works = list(((FragmentPagerAdapter) pager.getAdapter()).getItem(1), 0);
        waitFor(() -> find(works, o -> o instanceof com.lorlalia.xanc.beans.NewsBean
                && "一季度全市外贸进出口同比增长".equals(((com.lorlalia.xanc.beans.NewsBean) o).getTitle())) >= 0);
    }
}
