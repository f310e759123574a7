/*
 * Drives the app's start-up screens under Robolectric against a local XancServer stub and checks
 * which screens, dialogs and views result. Most tests build an activity, run the main looper, then
 * take the started intents from the application shadow through next(). A test that needs other
 * server data calls serveWith, which loads the seed JSON, edits it, starts a second server on it
 * and points XancServer.SERVER_PROPERTY at that server. backToSharedServer runs after each test to
 * undo this and to blank the stored channel date. The helpers at the end find the splash advert in
 * the seed, pick out shown dialogs and search view trees for server texts.
 */
package com.lorlalia.xanc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlalia.xanc.AppTestCase;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.InviteCodeActivity;
import com.lorlalia.xanc.activitys.LoginActivity;
import com.lorlalia.xanc.activitys.MainActivity;
import com.lorlalia.xanc.activitys.OtherWebActivity;
import com.lorlalia.xanc.activitys.RecommendActivity;
import com.lorlalia.xanc.activitys.StartActivity;
import com.lorlalia.xanc.activitys.SubscribeActivity;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.db.StorageManager;
import com.lorlalia.xanc.fragments.ActivityFragment;
import com.lorlalia.xanc.fragments.HomeFragment;
import com.lorlalia.xanc.fragments.LiveFragment;
import com.lorlalia.xanc.fragments.ReadNewsFragment;
import com.lorlalia.xanc.fragments.SpaceFragment;
import com.lorlalia.xanc.utils.SensitiveWordUtils;
import com.lorlalia.xanc.utils.SharedPreferenceUtils;
import com.lorlalia.xanc.utils.X5WebView;
import com.lorlalia.xanc.views.NoticeDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import cn.jpush.android.api.JPushInterface;
import xancserver.XancServer;

/**
 * The start: the splash with its advert and invite text, MainActivity's start-up requests (new
 * version, changed channels), an opened push notification and the five bottom tabs.
 */
public class StartJobsTest extends AppTestCase {
    /** A server started with an edited seed for one test; the shared one is pointed at again after. */
    private XancServer edited;

    /**
     * Runs after every test, including failed ones, so one test's server or channel date never
     * reaches the next test.
     */
    @After
    public void backToSharedServer() {
        // The field is null unless serveWith ran; in that case the property still names the shared
        // server and there is nothing to undo.
        if (edited != null) {
            edited.stop();
            // serveWith pointed the property at the edited server, so without this the next test
            // would reach a stopped server.
            System.setProperty(XancServer.SERVER_PROPERTY, server.url());
        }
        // SharedPreferenceUtils keeps its preferences in a static across tests of one JVM: the
        // channel date of an edited server would make the next MainActivity ask to re-subscribe.
        SharedPreferenceUtils.getInstance().setCategoryDate("");
    }

    @Test
    public void launchAdvertIsShownSkippedOrOpenedAsItsNewsItem() throws Exception {
        // The progress view acts as the skip control: tapping it starts MainActivity without
        // showAdvert and finishes the splash.
        StartActivity start = splash();
        ImageView advert = start.findViewById(R.id.iv_advert);
        waitFor(() -> advert.getVisibility() == View.VISIBLE);
        assertNotNull(advert.getDrawable());
        start.findViewById(R.id.progress).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(start.isFinishing());

        // The server's splash advert has link type 1: its advertLink names an activity item.
        start = splash();
        ImageView advert2 = start.findViewById(R.id.iv_advert);
        waitFor(() -> advert2.getVisibility() == View.VISIBLE);
        advert2.performClick();
        // The advert tap only marks the intent with showAdvert; MainActivity opens the item once
        // it is built from that intent.
        Intent toMain = next();
        assertTrue(toMain.getBooleanExtra("showAdvert", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // The item's screen appears only after MainActivity's start-up work has run, so this polls
        // with waitForNext instead of a single next().
        Intent item = waitForNext();
        assertEquals(WebDetailsActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(4, item.getIntExtra("mode", -1));
        assertEquals(4001L, item.getLongExtra("id", 0));
        assertEquals("城墙根下的非遗市集", item.getStringExtra("titleStr"));
        assertTrue(item.getStringExtra("url").startsWith(server.headUrl() + "infos.app?actionMethod=viewActivity"));
        // The advert's page opens on top of MainActivity, which stays open beneath it.
        assertFalse(main.isFinishing());
    }

    @Test
    public void launchAdvertOfLinkType0OpensItsPageAndWithoutOneIgnoresTheTap() throws Exception {
        serveWith(seed -> {
            JsonObject ad = splashAdvert(seed);
            ad.addProperty("linkType", 0);
            ad.addProperty("advertDesc", "{base}/xaby/infos.app?actionMethod=getDownLoadPage");
        });
        StartActivity start = splash();
        ImageView advert = start.findViewById(R.id.iv_advert);
        waitFor(() -> advert.getVisibility() == View.VISIBLE);
        advert.performClick();
        // The advert page is opened by MainActivity, not by the splash, so MainActivity must be
        // built from the splash's intent before the page intent exists.
        Robolectric.buildActivity(MainActivity.class, next()).setup();
        Intent page = next();
        assertEquals(OtherWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(edited.headUrl() + "infos.app?actionMethod=getDownLoadPage", page.getStringExtra("urlStr"));
        OtherWebActivity web = Robolectric.buildActivity(OtherWebActivity.class, page).setup().get();
        assertEquals("开屏", ((TextView) web.findViewById(R.id.title)).getText().toString());
        // X5WebView wraps the platform WebView, and getView is cast to it so that shadowOf can
        // report the last URL it loaded.
        WebView view = (WebView) ((X5WebView) web.findViewById(R.id.web_other)).getView();
        assertEquals(page.getStringExtra("urlStr"), shadowOf(view).getLastLoadedUrl());

        // The first edited server is stopped here because the second serveWith overwrites the
        // field, and the @After method stops only the server the field holds.
        edited.stop();
        // Only linkType changes and advertDesc keeps its seed value; the tap then starts nothing
        // and the splash stays open.
        serveWith(seed -> splashAdvert(seed).addProperty("linkType", 0));
        start = splash();
        ImageView advert2 = start.findViewById(R.id.iv_advert);
        waitFor(() -> advert2.getVisibility() == View.VISIBLE);
        advert2.performClick();
        assertNull(next());
        assertFalse(start.isFinishing());
    }

    @Test
    public void inviteTextLeadsToLoginInviteCodeOrTheRecommendPopup() throws Exception {
        // No one is logged in, so the invite text leads through MainActivity to LoginActivity.
        StartActivity start = splash();
        TextView invite = start.findViewById(R.id.tv_invitecode);
        assertEquals(View.VISIBLE, invite.getVisibility());
        invite.performClick();
        assertEquals(Arrays.asList(MainActivity.class.getName(), LoginActivity.class.getName()), started());
        assertTrue(start.isFinishing());

        logInAs("13900009101"); // a new account: no invite code entered yet
        start = splash();
        start.findViewById(R.id.tv_invitecode).performClick();
        assertEquals(Arrays.asList(MainActivity.class.getName(), InviteCodeActivity.class.getName()), started());

        // The first account's stored login is deleted before the second login, so the next splash
        // sees only the account with an invite code.
        StorageManager.getInstance().deleteLoginUserInfo();
        logInAs("13800029001"); // the server has this account's invite code
        start = splash();
        start.findViewById(R.id.tv_invitecode).performClick();
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        assertNull(next());
        popup.getContentView().findViewById(R.id.fl_recomend).performClick();
        assertEquals(Arrays.asList(MainActivity.class.getName(), RecommendActivity.class.getName()), started());
        assertTrue(start.isFinishing());
    }

    @Test
    public void newerVersionOnTheServerIsOfferedAndOpensTheDownloadPage() throws Exception {
        // Only the BBXA entry whose versionCode is ANDVERSION gets a comments value; the test
        // expects MainActivity to treat that value as newer than the app's own.
        serveWith(seed -> {
            for (JsonElement v : seed.getAsJsonObject("versions").getAsJsonArray("BBXA")) {
                if (v.getAsJsonObject().get("versionCode").getAsString().equals("ANDVERSION"))
                    v.getAsJsonObject().addProperty("comments", "1.1.8");
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoticeDialog dialog = shown(NoticeDialog.class);
        assertEquals("发现新版本，请点击下载", dialog.getMsgText().getText().toString());
        dialog.getOkText().performClick();
        assertFalse(dialog.isShowing());
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(edited.headUrl() + "infos.app?actionMethod=getDownLoadPage", browser.getDataString());
        // The version dialog and the browser intent leave the home tab shown underneath.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG).isVisible());
    }

    @Test
    public void changedChannelsClearTheSubscriptionsAndOpenSubscribe() throws Exception {
        // The first start, against the shared server, stores a channel date and subscriptions; the
        // until call waits for both so the second start has something to compare with and to
        // clear.
        Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> !SharedPreferenceUtils.getInstance().getCategoryDate().isEmpty()
                && !StorageManager.getInstance().getSubscribeMine("").isEmpty());
        String firstDate = SharedPreferenceUtils.getInstance().getCategoryDate();

        // The {day} form gives the edited server a channel date that differs from the stored one.
        serveWith(seed -> seed.addProperty("categoryModifiedDate", "{day} 09:00:00"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = shown(AlertDialog.class);
        assertEquals("您订阅的栏目已有更新", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The new date is stored as soon as the dialog shows, before the user answers it.
        assertFalse(firstDate.equals(SharedPreferenceUtils.getInstance().getCategoryDate()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work posted by the positive button's click runs only when the main looper is idled, so
        // the storage and intent checks come after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StorageManager.getInstance().getSubscribeMine("").isEmpty());
        Intent subscribe = next();
        assertEquals(SubscribeActivity.class.getName(), subscribe.getComponent().getClassName());
        assertTrue(subscribe.getBooleanExtra("needUpdate", false));
        assertFalse(main.isFinishing());
    }

    @Test
    public void openedPushOpensNewsActivityOrLivePageByItsModel() throws Exception {
        // Model 1 with motype 1 opens a news page in mode 0 with queryId=3001, and the push alert
        // becomes the title.
        MainActivity main = pushed(1, "{\"id\":3001,\"url\":\"\",\"like\":1,\"share\":1,\"revi\":1,\"type\":0,\"motype\":1}");
        Intent news = next();
        assertEquals(WebDetailsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(0, news.getIntExtra("mode", -1));
        assertTrue(news.getStringExtra("url").startsWith(server.headUrl() + "infos.app?actionMethod=newsView"));
        assertTrue(news.getStringExtra("url").endsWith("queryId=3001"));
        assertEquals("推送标题", news.getStringExtra("titleStr"));

        // Model 3 opens an activity item in mode 4, and the push's status is passed on as
        // activityStatus.
        pushed(3, "{\"id\":4001,\"status\":\"2\",\"isrevi\":1,\"url\":\"\"}");
        Intent activity = next();
        assertEquals(4, activity.getIntExtra("mode", -1));
        assertEquals(4001L, activity.getLongExtra("id", 0));
        assertEquals("2", activity.getStringExtra("activityStatus"));
        assertTrue(activity.getStringExtra("url").startsWith(server.headUrl() + "infos.app?actionMethod=viewActivity"));

        // Model 4 opens a live page in mode 2 with queryId=4101.
        pushed(4, "{\"id\":4101,\"url\":\"\"}");
        Intent live = next();
        assertEquals(2, live.getIntExtra("mode", -1));
        assertTrue(live.getStringExtra("url").startsWith(server.headUrl() + "infos.app?actionMethod=live"));
        assertTrue(live.getStringExtra("url").endsWith("queryId=4101"));

        // When the data is not JSON, no screen starts and MainActivity simply shows the home tab.
        main = pushed(1, "not json");
        assertNull(next());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG).isVisible());
    }

    /**
     * The start-up requests (channel list, first news, sensitive words, version, channel
     * date) come back through XANCNetWorkUtils, and each bottom tab opens with its server data.
     */
    @Test
    public void mainShowsTheServerDataInItsFiveTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> shows(tab(main, HomeFragment.TAG), values("news", "title")));
        assertTrue(shows(tab(main, HomeFragment.TAG), values("categories", "name")));
        until(() -> SensitiveWordUtils.getInstance().isContaintSensitiveWord("招聘赌博网站推广", 1));
        assertFalse(SharedPreferenceUtils.getInstance().getCategoryDate().isEmpty());
        assertNull(shownNow(NoticeDialog.class)); // the server's 1.0.0 is not newer than 1.1.7

        // Menu positions used here: 1 is the live tab, 3 the activity tab, 4 the space tab and 2
        // the read-news tab.
        tapMenu(main, 1);
        until(() -> shows(tab(main, LiveFragment.TAG), values("disclosures", "realnewsDesc")));
        tapMenu(main, 3);
        until(() -> shows(tab(main, ActivityFragment.TAG), values("activities", "activityTitle")));
        tapMenu(main, 4);
        until(() -> shows(tab(main, SpaceFragment.TAG), values("spacePosts", "content")));
        // The read-news tab holds a web view and no server texts, so it is checked by the URL it
        // loads.
        tapMenu(main, 2);
        WebView paper = (WebView) ((X5WebView) tab(main, ReadNewsFragment.TAG).findViewById(R.id.web)).getView();
        until(() -> shadowOf(paper).getLastLoadedUrl() != null);
        assertTrue(tab(main, ReadNewsFragment.TAG).isShown());
    }

    // ------------------------------------------------------------------ helpers

    /** The splash after its 2 s wait: the countdown runs, the advert is asked for. */
    private static StartActivity splash() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Moving the main looper's clock forward 2000 ms runs the splash's delayed tasks,
        // including the countdown and the advert request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return start;
    }

    private static Intent next() {
        // Each call removes one started intent; once none remain it returns null, which is how
        // started() and the assertNull checks detect that nothing more started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent waitForNext() throws Exception {
        // A one-element array lets the lambda keep the intent it took, because a lambda cannot
        // assign a local variable.
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = next()) != null);
        return started[0];
    }

    private void serveWith(Consumer<JsonObject> edit) throws Exception {
        // The seed is read from a path relative to the working directory and parsed fresh on every
        // call, so edits never reach the shared server's data.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/xancserver/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(seed);
        // The new server is kept in the field so that backToSharedServer can stop it and restore
        // the shared URL.
        edited = XancServer.start(0, seed.toString());
        System.setProperty(XancServer.SERVER_PROPERTY, edited.url());
    }

    private static JsonObject splashAdvert(JsonObject seed) {
        // The splash advert is the one with advertType 1 and belongType 7; if the seed has none,
        // the test fails at once instead of editing nothing.
        for (JsonElement ad : seed.getAsJsonArray("adverts")) {
            JsonObject a = ad.getAsJsonObject();
            if (a.get("advertType").getAsInt() == 1 && a.get("belongType").getAsInt() == 7)
                return a;
        }
        throw new AssertionError("no splash advert in the seed");
    }

    /** The screens started since the last look, in the order they were started. */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        for (Intent i = next(); i != null; i = next()) {
            names.add(0, i.getComponent().getClassName()); // next() gives the latest first
        }
        return names;
    }

    private static MainActivity pushed(int model, String data) throws Exception {
        Bundle push = new Bundle();
        push.putString(JPushInterface.EXTRA_ALERT, "推送标题");
        // data is put in as a string, not as a nested object: pushed(4,
        // "{\"id\":4101,\"url\":\"\"}") yields {"model":4,"data":"{\"id\":4101,\"url\":\"\"}"}
        // under EXTRA_EXTRA.
        push.putString(JPushInterface.EXTRA_EXTRA, new JSONObject().put("model", model).put("data", data).toString());
        // The Bundle goes under the extra key "Jpush" in the intent that starts MainActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Jpush", push);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static <T extends Dialog> T shownNow(Class<T> type) {
        T found = null;
        // Goes through every dialog shown so far and keeps the last one of the type that is still
        // showing; dismissed dialogs are skipped and null means none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing())
                found = type.cast(d);
        }
        return found;
    }

    private static <T extends Dialog> T shown(Class<T> type) throws Exception {
        // Polls until such a dialog shows, then looks it up once more to return it.
        waitFor(() -> shownNow(type) != null);
        return shownNow(type);
    }

    private static View tab(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that has not been added yet gives null, so shows() returns false and the
        // surrounding until keeps waiting.
        return fragment == null ? null : fragment.getView();
    }

    /** The values of one field over a server table. */
    private static Set<String> values(String table, String field) {
        Set<String> values = new HashSet<>();
        // Rows without the field are skipped, and each value is read with getAsString.
        for (JsonObject row : rows(table)) {
            if (row.has(field))
                values.add(row.get(field).getAsString());
        }
        return values;
    }

    /** Whether a shown TextView under root has one of the texts. */
    private static boolean shows(View root, Set<String> texts) {
        // Hidden views count as absent, so text on a tab that is not shown never matches.
        if (root == null || !root.isShown())
            return false;
        if (root instanceof TextView && texts.contains(((TextView) root).getText().toString()))
            return true;
        // The search goes depth first and stops at the first child subtree that matches.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), texts))
                    return true;
            }
        }
        return false;
    }
}
