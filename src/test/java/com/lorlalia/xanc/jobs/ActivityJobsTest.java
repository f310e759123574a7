/*
 * Covers the Activities tab and the screens it leads to, against AppTestCase's server: the
 * featured list, the category list with filters, the user's own sign-ups, search, the sign-up form
 * and check-in with the staff password. Package-level helpers switch MainActivity to menu 3, pick
 * a ViewPager page and read titles straight from BaseQuickAdapter's data, so each wait checks the
 * bound list and not the drawn rows. Activity pages are WebDetailsActivity in mode 4. Tests find
 * their links with links, follow them with tapLink, build the started screen from its intent, and
 * pass results back with receiveResult.
 */
package com.lorlalia.xanc.jobs;

import static com.lorlalia.xanc.jobs.LiveJobsTest.notice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlalia.xanc.AppTestCase;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.ActivityDestroyActivity;
import com.lorlalia.xanc.activitys.ActivityOredrActivity;
import com.lorlalia.xanc.activitys.LoginActivity;
import com.lorlalia.xanc.activitys.MainActivity;
import com.lorlalia.xanc.activitys.SearchLehuoActivity;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.beans.ActivityListBean;
import com.lorlalia.xanc.db.StorageManager;
import com.lorlalia.xanc.fragments.ActivityFragment;
import com.lorlalia.xanc.fragments.ActivityMineFragment;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import xancserver.XancServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The Activities tab's jobs: featured, by category, mine, search, sign up, check in. */
public class ActivityJobsTest extends AppTestCase {

    /** The staff password of activity 4001 (seed), which the attendee types at the event. */
    static final String PWD_4001 = "886601";

    /**
     * Idling the main looper lets the tab's fragment transaction commit. Only after that can
     * findFragmentByTag find ActivityFragment.
     */
    static Fragment activityFragment(MainActivity main) {
        main.setMenu(3);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(ActivityFragment.TAG);
    }

    /** The Activities tab's page at position (0 featured, 1 by category, 2 mine), as its tab shows it. */
    static Fragment activityTab(MainActivity main, int position) throws Exception {
        ViewPager pager = activityFragment(main).getView().findViewById(R.id.vp_activity);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The wait below can only end if getItem returns the fragment the pager attached, because
        // a fragment that was never attached never gets a view.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        waitFor(() -> page.getView() != null);
        return page;
    }

    @SuppressWarnings("unchecked")
    static List<String> titles(RecyclerView list) {
        // Every adapter item is cast to ActivityListBean.DataList, so a list holding any other
        // type fails with ClassCastException.
        List<String> t = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter) list.getAdapter()).getData())
            t.add(((ActivityListBean.DataList) o).getActivityTitle());
        return t;
    }

    /** Taps the option named so in the open filter popup (TextSelectorPopWindow). */
    static void choose(String option) {
        // Options are compared by their exact text, and the first match has its tv_kind view
        // clicked. If no option matches, an AssertionError naming it fails the test.
        RecyclerView options = popup().getContentView().findViewById(R.id.recyclerview);
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            TextView t = row(options, i).findViewById(R.id.tv_kind);
            if (t.getText().toString().equals(option)) {
                t.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** The activity page as the activity lists open it (WebDetailsActivity mode 4 with their extras). */
    static Intent activityPage(RecyclerView list, int position, Activity from) {
        // A tap on the row's whole item must open WebDetailsActivity. The mode extra must be 4,
        // and -1 here means it was missing.
        row(list, position).findViewById(R.id.item_whole).performClick();
        Intent open = next(from, WebDetailsActivity.class);
        assertEquals(4, open.getIntExtra("mode", -1));
        return open;
    }

    /** The activity page's intent as the activity lists build it for a row. */
    static Intent activityPageIntent(long id, String status) {
        // Builds the same extras a row tap sends. For id 4001 the url is
        // UrlAddress.getViewActivityUrl("4001"), because id plus an empty string turns the number
        // into text, and isReviews is always 1.
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebDetailsActivity.class)
                .putExtra("url", UrlAddress.getViewActivityUrl(id + "")).putExtra("id", id).putExtra("mode", 4)
                .putExtra("activityStatus", status).putExtra("isReviews", 1);
    }

    static WebDetailsActivity openPageFromFeatured(MainActivity main, int position) throws Exception {
        RecyclerView list = featured(main);
        return Robolectric.buildActivity(WebDetailsActivity.class, activityPage(list, position, main)).setup().get();
    }

    static RecyclerView featured(MainActivity main) throws Exception {
        // The wait ends only when exactly two titles are bound, the two featured activities
        // asserted below. A featured list of any other size times out.
        RecyclerView list = activityTab(main, 0).getView().findViewById(R.id.recyclerviewpager_activitylist);
        waitFor(() -> titles(list).size() == 2);
        return list;
    }

    @Test
    public void browseFeaturedPraiseOneAndOpenIt() throws Exception {
        // The user logs in first because praising needs a user.
        logInAs(newPhone());
        MainActivity main = startApp();
        RecyclerView list = featured(main);
        assertEquals("[城墙根下的非遗市集, 亲子自然课：走进秦岭植物园]", titles(list).toString());
        View card = row(list, 0);
        assertEquals("未开始", text(card, R.id.tv_activity_new_status));
        TextView praise = card.findViewById(R.id.tv_activity_new_praisenum);
        int likes = Integer.parseInt(praise.getText().toString());
        // A praise adds one to the card's count after the server confirms it with the praise
        // toast.
        praise.performClick();
        waitFor(() -> "点赞成功".equals(toast()));
        assertEquals(String.valueOf(likes + 1), text(row(list, 0), R.id.tv_activity_new_praisenum));
        // A second tap on a card already praised must send nothing. The likes dump is compared
        // before and after the tap, with the looper idled in between so the click has been
        // handled.
        String likesBefore = server.dump("likes");
        row(list, 0).findViewById(R.id.tv_activity_new_praisenum).performClick(); // already praised: nothing sent
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(likesBefore, server.dump("likes"));
        // The like row must hold belongType 3, belongId 4001 and the stored user's id, in that
        // order in the server's JSON.
        assertTrue(likesBefore.contains("\"belongType\":3,\"belongId\":4001,\"acctId\":" + StorageManager.getInstance().getLoginUserInfo().getId()));

        Intent open = activityPage(list, 0, main);
        assertEquals(4001L, open.getLongExtra("id", 0));
        assertEquals("未开始", open.getStringExtra("activityStatus"));
        WebDetailsActivity web = Robolectric.buildActivity(WebDetailsActivity.class, open).setup().get();
        // Activity pages hide the collect icon. The loaded URL's content must contain the title,
        // and the praise icon turns selected once the page learns the activity is already praised.
        assertEquals(View.GONE, web.findViewById(R.id.iv_web_detail_collect).getVisibility());
        assertTrue(fetch(loadedUrl(web)).contains("城墙根下的非遗市集"));
        waitFor(() -> web.findViewById(R.id.iv_web_detail_praise).isSelected());
    }

    @Test
    public void browseByCategoryWithFiltersAndClearThem() throws Exception {
        // The test runs logged out; the category list loads without a user.
        MainActivity main = startApp();
        Fragment page = activityTab(main, 1);
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        // With no filters set, the category list holds three activities.
        waitFor(() -> titles(list).size() == 3);
        TextView region = page.getView().findViewById(R.id.tv_activity_wonder_regional);
        TextView kind = page.getView().findViewById(R.id.tv_activity_wonder_kind);
        TextView cost = page.getView().findViewById(R.id.tv_activity_wonder_cost);
        TextView state = page.getView().findViewById(R.id.tv_activity_wonder_state);

        region.performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        // 咸阳市 empties the list with the no-more toast and shows its name as the region label.
        // Choosing 西安市 afterwards brings back all three.
        choose("咸阳市");
        waitFor(() -> titles(list).isEmpty());
        assertEquals("没有更多了", toast());
        assertEquals("咸阳市", region.getText().toString());
        region.performClick();
        choose("西安市");
        waitFor(() -> titles(list).size() == 3);

        kind.performClick();
        // The wait checks that the popup now reads 类型:, so that the options clicked are the kind
        // list and not the region rows still showing.
        waitFor(() -> popup().isShowing() && "类型:".equals(text(popup().getContentView(), R.id.tv_kind)));
        choose("亲子");
        waitFor(() -> titles(list).size() == 1);
        assertEquals("亲子自然课：走进秦岭植物园", text(row(list, 0), R.id.tv_activity_wonder_name));

        // The filters combine, so 亲子 still applies here: 免费 leaves nothing, and 收费 leaves the one
        // paid activity.
        cost.performClick();
        choose("免费");
        waitFor(() -> "免费".equals(cost.getText().toString()));
        waitFor(() -> titles(list).isEmpty());
        cost.performClick();
        choose("收费");
        waitFor(() -> "收费".equals(cost.getText().toString()));
        waitFor(() -> titles(list).size() == 1);

        state.performClick();
        choose("已结束");
        waitFor(() -> titles(list).isEmpty());
        // Every filter that was set marks its label as selected.
        assertTrue(region.isSelected() && kind.isSelected() && cost.isSelected() && state.isSelected());

        // Clearing resets each label to its default text, clears all four selections and reloads
        // the three activities.
        page.getView().findViewById(R.id.tv_activity_wonder_clear).performClick();
        waitFor(() -> titles(list).size() == 3);
        assertFalse(region.isSelected() || kind.isSelected() || cost.isSelected() || state.isSelected());
        assertEquals("区域", region.getText().toString());
        assertEquals("状态", state.getText().toString());
    }

    /** Signs the logged-in user up for an activity through its sign-up screen. */
    static ActivityOredrActivity signUp(long id, String name, String phone) throws Exception {
        ActivityOredrActivity order = Robolectric.buildActivity(ActivityOredrActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // The form is filled only after the title is bound, that is after the activity's details
        // have arrived. The returned screen still shows the success dialog; callers dismiss it
        // through its ok button.
        waitFor(() -> text(order, R.id.tv_order_activitytitle).length() > 0);
        ((EditText) order.findViewById(R.id.et_order_name)).setText(name);
        ((EditText) order.findViewById(R.id.et_order_phone)).setText(phone);
        order.findViewById(R.id.tv_order_apply).performClick();
        waitFor(() -> "报名成功".equals(notice()));
        return order;
    }

    @Test
    public void seeMyActivitiesAfterLoggingIn() throws Exception {
        MainActivity main = startApp();
        ActivityMineFragment mine = (ActivityMineFragment) activityTab(main, 2);
        // Logged out, the mine page shows the login notice, and its ok button opens LoginActivity.
        assertEquals("登录后才能进行更多操作", notice());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice_dialog_ok).performClick();
        Intent toLogin = next(main, LoginActivity.class);

        String phone = newPhone();
        logInAs(phone);   // the login posts its event, and the page asks the server
        // A user with no sign-ups gets the no-more toast.
        waitFor(() -> "没有更多了".equals(toast()));

        signUp(4002, "李华", phone);
        // onRefresh is called directly with the page's PullToRefreshLayout, so the list reloads
        // and picks up the sign-up just made.
        mine.onRefresh((PullToRefreshLayout) mine.getView().findViewById(R.id.refresh_view));
        RecyclerView list = mine.getView().findViewById(R.id.recyclerview);
        waitFor(() -> titles(list).size() == 1);
        assertEquals("亲子自然课：走进秦岭植物园", text(row(list, 0), R.id.tv_activity_wonder_name));
        assertEquals("进行中", text(row(list, 0), R.id.tv_activity_wonder_status));
    }

    @Test
    public void searchActivities() throws Exception {
        MainActivity main = startApp();
        activityFragment(main).getView().findViewById(R.id.right).performClick();
        SearchLehuoActivity search = Robolectric.buildActivity(SearchLehuoActivity.class, next(main, SearchLehuoActivity.class)).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        box.setText("  ");
        // A search made only of spaces is refused like an empty one, before any request.
        search.findViewById(R.id.iv_search).performClick();
        assertEquals("请输入搜索内容", toast());

        box.setText("植物园");
        // The keyboard's search action searches in the same way as the icon.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.recyclerview);
        waitFor(() -> titles(list).size() == 1);
        assertEquals("亲子自然课：走进秦岭植物园", text(row(list, 0), R.id.tv_activity_wonder_name));
        row(list, 0).findViewById(R.id.item_whole).performClick();
        assertEquals(4002L, next(search, WebDetailsActivity.class).getLongExtra("id", 0));

        // A search with no match gives the nothing-found toast and leaves the list empty.
        box.setText("没有这样的活动");
        search.findViewById(R.id.iv_search).performClick();
        waitFor(() -> "没有搜索到相关内容".equals(toast()));
        assertTrue(titles(list).isEmpty());
    }

    @Test
    public void signUpFromTheActivityPageThenCheckIn() throws Exception {
        String phone = newPhone();
        logInAs(phone);
        MainActivity main = startApp();
        ActivityController<WebDetailsActivity> pageController = Robolectric.buildActivity(WebDetailsActivity.class,
                activityPage(featured(main), 0, main)).setup();
        WebDetailsActivity web = pageController.get();
        // The first sign link on the page is kept, and is tapped again at the end.
        String sign = links(web, "sign").get(0);
        tapLink(web, sign);
        // The page's start of the form is read with started, and the form's result later goes back
        // to the page through receiveResult.
        Intent toOrder = started(web, ActivityOredrActivity.class);
        ActivityOredrActivity order = Robolectric.buildActivity(ActivityOredrActivity.class, toOrder).setup().get();
        waitFor(() -> "城墙根下的非遗市集".equals(text(order, R.id.tv_order_activitytitle)));
        assertTrue(text(order, R.id.tv_order_number).contains("限200人报名"));
        ((EditText) order.findViewById(R.id.et_order_name)).setText("张三");
        ((EditText) order.findViewById(R.id.et_order_phone)).setText(phone);
        ((EditText) order.findViewById(R.id.et_order_note)).setText("带一位朋友");
        order.findViewById(R.id.tv_order_apply).performClick();
        waitFor(() -> "报名成功".equals(notice()));
        // The sign-up row must hold name, phone and comments in that order.
        assertTrue(server.dump("signups").contains("\"name\":\"张三\",\"phone\":\"" + phone + "\",\"comments\":\"带一位朋友\""));
        // Dismissing the success dialog finishes the form with RESULT_OK and opens the check-in
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice_dialog_ok).performClick();
        assertTrue(order.isFinishing());
        Intent toCheckIn = next(order, ActivityDestroyActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        // Hands the form's result to the page as the system would for a screen started for a
        // result.
        shadowOf(web).receiveResult(toOrder, shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());

        // check in with the event's code
        ActivityDestroyActivity checkIn = Robolectric.buildActivity(ActivityDestroyActivity.class, toCheckIn).setup().get();
        waitFor(() -> "城墙根下的非遗市集".equals(text(checkIn, R.id.tv_order_activitytitle)));
        EditText code = checkIn.findViewById(R.id.et_order_destory_code);
        // The code field stays hidden until the first tap on check-in; the second tap submits the
        // code.
        assertEquals(View.GONE, code.getVisibility());
        checkIn.findViewById(R.id.tv_order_destory).performClick();
        assertEquals(View.VISIBLE, code.getVisibility());
        code.setText(PWD_4001);
        checkIn.findViewById(R.id.tv_order_destory).performClick();
        waitFor(checkIn::isFinishing);
        // A successful check-in finishes the screen with RESULT_OK. The signup row gains a
        // verifyCode after comments, and the [^}]* in the pattern keeps the isOff true match
        // inside the same record as the phone.
        assertEquals("核销成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(checkIn).getResultCode());
        assertTrue(server.dump("signups").contains("\"name\":\"张三\",\"phone\":\"" + phone + "\",\"comments\":\"带一位朋友\",\"verifyCode\""));
        assertTrue(server.dump("signups").matches(".*\"phone\":\"" + phone + "\"[^}]*\"isOff\":true.*"));

        // the stale sign link now goes straight to the (checked-in) check-in screen
        tapLink(web, sign);
        Intent again = started(web, ActivityDestroyActivity.class);
        assertTrue(again.getBooleanExtra("isOff", false));
    }

    @Test
    public void signUpChecks() throws Exception {
        MainActivity main = startApp();
        // logged out: the login dialog
        WebDetailsActivity page = openPageFromFeatured(main, 0);
        // Logged out, the sign link shows the login notice.
        String sign = links(page, "sign").get(0);
        tapLink(page, sign);
        assertEquals("登录后才能进行更多操作", notice());

        logInAs(newPhone());
        // an ended activity, as the lists pass its state
        Intent ended = new Intent(page.getIntent()).putExtra("activityStatus", "已结束");
        // The page decides an activity has ended from the activityStatus extra alone. It shows a
        // toast and starts no screen.
        WebDetailsActivity endedPage = Robolectric.buildActivity(WebDetailsActivity.class, ended).setup().get();
        tapLink(endedPage, sign);
        assertEquals("活动已结束", toast());
        assertNull(shadowOf(endedPage).getNextStartedActivity());
        // a full one
        WebDetailsActivity full = Robolectric.buildActivity(WebDetailsActivity.class, page.getIntent()).setup().get();
        // Sets partedNum to 200 so that it equals maxNum: a link with partedNum:'3',maxNum:'200'
        // becomes partedNum:'200',maxNum:'200', which the page refuses as full. The assertion,
        // with the link as its message, fails if maxNum is not 200.
        String fullSign = sign.replaceAll("partedNum:'\\d+'", "partedNum:'200'");
        assertTrue(fullSign, fullSign.contains("partedNum:'200',maxNum:'200'"));
        tapLink(full, fullSign);
        assertEquals("该活动已达报名人数上限", toast());
        assertNull(shadowOf(full).getNextStartedActivity());

        // the sign-up form
        ActivityOredrActivity order = Robolectric.buildActivity(ActivityOredrActivity.class, new Intent().putExtra("id", 4001L)).setup().get();
        EditText name = order.findViewById(R.id.et_order_name);
        EditText phone = order.findViewById(R.id.et_order_phone);
        View apply = order.findViewById(R.id.tv_order_apply);
        // The form checks its fields in order: name, then phone, then the phone's format. None of
        // these clicks reaches the server, so no sign-up carries 1391234567.
        apply.performClick();
        assertEquals("请输入姓名", toast());
        name.setText("张三");
        apply.performClick();
        assertEquals("请输入手机号码", toast());
        phone.setText("1391234567");
        apply.performClick();
        assertEquals("手机号码格式不正确", toast());
        assertFalse(server.dump("signups").contains("1391234567"));
    }

    @Test
    public void signUpFormOfAnActivityWithoutAPicture() throws Exception {
        // Copies the seed with the first activity's files emptied, starts a second server from it
        // and points the app at it through the system property. The finally block stops that
        // server and restores the shared URL, even when the test fails.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/xancserver/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonArray("activities").get(0).getAsJsonObject().add("files", new JsonArray());
        XancServer edited = XancServer.start(0, seed.toString());
        System.setProperty(XancServer.SERVER_PROPERTY, edited.url());
        try {
            ActivityOredrActivity order = open(ActivityOredrActivity.class, new Intent().putExtra("id", 4001L));
            waitFor(() -> "城墙根下的非遗市集".equals(text(order, R.id.tv_order_activitytitle)));
            // Idling after the title is bound runs the remaining main-thread work. The form must
            // still show the sign-up limit without a picture.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(text(order, R.id.tv_order_number).contains("限200人报名"));
        } finally {
            edited.stop();
            System.setProperty(XancServer.SERVER_PROPERTY, server.url());
        }
    }

    @Test
    public void checkInChecks() throws Exception {
        String phone = newPhone();
        logInAs(phone);
        ActivityOredrActivity order = signUp(4001, "王五", phone);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice_dialog_ok).performClick();
        Intent toCheckIn = next(order, ActivityDestroyActivity.class);
        ActivityDestroyActivity checkIn = Robolectric.buildActivity(ActivityDestroyActivity.class, toCheckIn).setup().get();
        View button = checkIn.findViewById(R.id.tv_order_destory);
        EditText code = checkIn.findViewById(R.id.et_order_destory_code);
        // The first tap only reveals the code field, so a second tap is needed to get the
        // empty-code toast.
        button.performClick();
        button.performClick();
        assertEquals("请输入核销码", toast());
        code.setText("000000");
        button.performClick();
        // A wrong code is rejected by the server, and the screen stays open.
        waitFor(() -> "核销失败".equals(toast()));
        assertFalse(checkIn.isFinishing());

        // checked in on another screen; this one still offers it: the server says no
        ActivityDestroyActivity other = Robolectric.buildActivity(ActivityDestroyActivity.class, toCheckIn).setup().get();
        // A second screen built on the same intent checks in first. The older screen's submit is
        // then refused by the server with the already-checked-in toast.
        other.findViewById(R.id.tv_order_destory).performClick();
        ((EditText) other.findViewById(R.id.et_order_destory_code)).setText(PWD_4001);
        other.findViewById(R.id.tv_order_destory).performClick();
        waitFor(other::isFinishing);
        code.setText(PWD_4001);
        button.performClick();
        waitFor(() -> "该报名已核销".equals(toast()));

        // the activity page now links to the checked-in screen: its toast, on opening and on the button
        WebDetailsActivity page = Robolectric.buildActivity(WebDetailsActivity.class, activityPageIntent(4001, "未开始")).setup().get();
        // A page built from activityPageIntent now offers a verification link. It opens the
        // check-in screen with isOff true, and that screen shows the done toast as soon as it
        // opens.
        tapLink(page, links(page, "verification").get(0));
        Intent toDone = next(page, ActivityDestroyActivity.class);
        assertTrue(toDone.getBooleanExtra("isOff", false));
        ActivityDestroyActivity done = Robolectric.buildActivity(ActivityDestroyActivity.class, toDone).setup().get();
        assertEquals("核销成功", toast());
        assertEquals("已核销", text(done, R.id.tv_order_destory));
        // Resetting the toasts proves that the next success toast comes from the click and is not
        // left over from opening the screen.
        org.robolectric.shadows.ShadowToast.reset();
        done.findViewById(R.id.tv_order_destory).performClick();
        assertEquals("核销成功", toast());
        assertEquals(View.GONE, done.findViewById(R.id.et_order_destory_code).getVisibility());
    }
}
