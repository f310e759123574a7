/*
 * Drives the Live tab's user flows end to end under Robolectric: browsing tip-offs, submitting a
 * scoop with photos, a place and a recording, the scoop screen's checks and photo limit, a live
 * broadcast with chat, and a survey. The static helpers navigate the way a user would.
 * liveFragment selects the Live menu, liveTab pages its ViewPager, and openScoop taps the sokol
 * button and builds the ScoopActivity that tap started. Each test then asserts on visible views,
 * on the intents the screens start, and on the records that server.dump returns after a
 * submission.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.AppTestCase;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.CommentActivity;
import com.lorlalia.xanc.activitys.LoginActivity;
import com.lorlalia.xanc.activitys.MainActivity;
import com.lorlalia.xanc.activitys.MapLocationSelectActivity;
import com.lorlalia.xanc.activitys.ScoopActivity;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.beans.LiveSokolInfo;
import com.lorlalia.xanc.db.StorageManager;
import com.lorlalia.xanc.fragments.LiveFragment;
import com.lorlalia.xanc.fragments.LiveSokolListFragment;
import com.lorlalia.xanc.imageSelector.ImageSelectorActivity;
import com.lorlalia.xanc.recorder.view.AudioRecorderLinearlayout;
import com.lorlalia.xanc.views.NoticeDialog;
import com.lorlalia.xanc.views.photoview.PhotoViewActivity;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The Live tab's jobs: tip-offs, submitting a scoop, live broadcasts and surveys. */
public class LiveJobsTest extends AppTestCase {

    /** The message of the notice dialog shown last, or null when the last dialog is another one. */
    static String notice() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns a message only when the latest dialog is a NoticeDialog that is still showing. A
        // dismissed notice or any other dialog type gives null, so an assertEquals against an
        // expected message fails instead of reading stale text.
        return d instanceof NoticeDialog && d.isShowing() ? ((TextView) d.findViewById(R.id.tv_notice_dialog_msg)).getText().toString() : null;
    }

    static Fragment liveFragment(MainActivity main) {
        // Menu index 1 is the Live tab. Idling the main looper lets the pending fragment
        // transaction commit, so the lookup by LiveFragment.TAG can find the fragment.
        main.setMenu(1);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(LiveFragment.TAG);
    }

    /** The Live tab's page at position (0 tip-offs, 1 live, 2 surveys), as its tab shows it. */
    static Fragment liveTab(MainActivity main, int position) throws Exception {
        ViewPager pager = liveFragment(main).getView().findViewById(R.id.view_pager);
        pager.setCurrentItem(position);
        // The idle lets the pager act on the new current item before its adapter is asked for the
        // page.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        // The page's view is created asynchronously, so the wait keeps callers from searching a
        // view hierarchy that does not exist yet.
        waitFor(() -> page.getView() != null);
        return page;
    }

    /** The Scoop screen as the Live tab's sokol button opens it, once the event types arrived. */
    static ActivityController<ScoopActivity> openScoop(MainActivity main) throws Exception {
        liveFragment(main).getView().findViewById(R.id.sokol).performClick();
        // The intent that MainActivity started is reused to build the Scoop screen, so it gets the
        // same extras the tap supplied.
        ActivityController<ScoopActivity> c = Robolectric.buildActivity(ScoopActivity.class, next(main, ScoopActivity.class)).setup();
        RecyclerView types = c.get().findViewById(R.id.rec_scoop_eventType);
        // The event types come from the server. Waiting for exactly four rows means a test taps a
        // type only after the list has loaded; a tap before that would find no row.
        waitFor(() -> types.getAdapter().getItemCount() == 4);
        return c;
    }

    @Test
    public void browseTipOffsOpenOneSeeItsPicturesAndShare() throws Exception {
        MainActivity main = startApp();
        LiveSokolListFragment page = (LiveSokolListFragment) liveTab(main, 0);
        RecyclerView list = list(page, 1);
        int at = 0; // newest first: scoops sent by other tests come before the seeded tip-off
        // Stops at the first row whose bean id is 4301. The seeded tip-off's position therefore
        // shifts with the number of scoops other tests already sent.
        while (((LiveSokolInfo) ((BaseQuickAdapter) list.getAdapter()).getItem(at)).getId() != 4301)
            at++;
        View r = row(list, at);
        assertEquals("长安路与南二环交叉口信号灯故障，早高峰车辆排起长队。", text(r, R.id.sokolContent));
        assertEquals("交通出行", text(r, R.id.sokolType));

        // the next page is empty
        page.onLoadMore((PullToRefreshLayout) page.getView().findViewById(R.id.refresh_view));
        // The load-more result arrives asynchronously, so the toast is waited for rather than read
        // at once.
        waitFor(() -> "没有更多了".equals(toast()));

        r.findViewById(R.id.picture1).performClick();
        Intent photos = next(main, PhotoViewActivity.class);
        // The seeded tip-off has one picture, so the viewer gets a one-element photos list.
        assertEquals(1, ((ArrayList<?>) photos.getSerializableExtra("photos")).size());

        r.findViewById(R.id.sokolShare).performClick();
        assertTrue(popup().isShowing());
        // The share popup must be showing before one of its platform icons is tapped; the success
        // toast then arrives asynchronously.
        popup().getContentView().findViewById(R.id.iv_pop_share_wechat).performClick();
        waitFor(() -> "分享成功".equals(toast()));

        r.findViewById(R.id.whole).performClick();
        Intent open = next(main, WebDetailsActivity.class);
        // Tip-off rows open the detail screen in mode 1. In that mode the praise bar is gone, and
        // comments go to CommentActivity with belongType 5 and the tip-off's id.
        assertEquals(1, open.getIntExtra("mode", -1));
        WebDetailsActivity web = Robolectric.buildActivity(WebDetailsActivity.class, open).setup().get();
        assertEquals(View.GONE, web.findViewById(R.id.ll_web_detail_praise).getVisibility());
        // The page is fetched from the URL the web view loaded, so the check covers what the
        // server renders for this tip-off.
        assertTrue(fetch(loadedUrl(web)).contains("信号灯故障"));
        web.findViewById(R.id.ll_web_detail_comment).performClick();
        Intent comments = next(web, CommentActivity.class);
        assertEquals(4301L, comments.getLongExtra("id", 0));
        assertEquals(5, comments.getIntExtra("belongType", 0));
    }

    @Test
    public void submitScoopWithPhotosTimePlaceAndRecording() throws Exception {
        MainActivity main = startApp();
        ActivityController<ScoopActivity> c = openScoop(main);
        ScoopActivity scoop = c.get();
        RecyclerView types = scoop.findViewById(R.id.rec_scoop_eventType);
        // Position 2 of the event types is the traffic category. The saved record checked below
        // carries realnewsType "3" for this tap.
        TextView type = row(types, 2).findViewById(R.id.tv_event);
        assertEquals("交通出行", type.getText().toString());
        type.performClick();

        // two photos from the gallery
        RecyclerView images = scoop.findViewById(R.id.rec_scoop_image);
        // With no photos chosen, position 0 is the add slot. The album is then asked for up to 9
        // pictures.
        row(images, 0).findViewById(R.id.iv_image).performClick();
        popup().getContentView().findViewById(R.id.ll_Photo_album).performClick();
        Intent album = next(scoop, ImageSelectorActivity.class);
        assertEquals(9, album.getIntExtra("maxSize", 0));
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(jpeg(new File(dir, "a.jpg"), 64, 48).getAbsolutePath());
        picked.add(jpeg(new File(dir, "b.jpg"), 40, 40).getAbsolutePath());
        // Two album paths come back under "imgPaths". The grid then shows 3 items: the two photos
        // plus the add slot.
        shadowOf(scoop).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imgPaths", picked));
        assertEquals(3, images.getAdapter().getItemCount());

        // one from the camera
        registerMediaStore();
        // After two photos the add slot sits at position 2. The media store is registered first so
        // the camera path can be prepared.
        row(images, 2).findViewById(R.id.iv_image).performClick();
        popup().getContentView().findViewById(R.id.ll_Photo_take).performClick();
        Intent camera = shadowOf(scoop).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The screen names the output file in EXTRA_OUTPUT. The test writes a JPEG there and
        // returns RESULT_OK with no data, so the photo is read from that file; the grid then holds
        // three photos and the add slot.
        jpeg(new File(out.getPath()), 32, 24);
        shadowOf(scoop).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(4, images.getAdapter().getItemCount());

        // the time from the picker
        scoop.findViewById(R.id.tv_scoop_time).performClick();
        // Confirming the picker unchanged keeps its current value. Only the shape is checked: a
        // four-digit year, dot-separated month and day, then hour:minute.
        popup().getContentView().findViewById(R.id.pop_tv_sure).performClick();
        String time = text(scoop, R.id.tv_scoop_time);
        assertTrue(time, time.matches("\\d{4}\\.\\d+\\.\\d+ \\d+:\\d+"));

        // the place from the map
        scoop.findViewById(R.id.tv_scoop_get_location).performClick();
        Intent pick = next(scoop, MapLocationSelectActivity.class);
        MapLocationSelectActivity map = Robolectric.buildActivity(MapLocationSelectActivity.class, pick).setup().get();
        ListView places = map.findViewById(R.id.locationList);
        waitFor(() -> places.getAdapter().getCount() > 1);
        places.performItemClick(null, 1, 1);
        // The map screen's result code and intent are handed to the scoop screen by hand, as the
        // framework would on return. The filled address is compared with the saved record later.
        shadowOf(scoop).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        String place = ((EditText) scoop.findViewById(R.id.et_scoop_adress)).getText().toString();
        assertFalse(place.isEmpty());

        // a recording of one second
        AudioRecorderLinearlayout recorder = scoop.findViewById(R.id.audio_scoop);
        // The first tap starts recording and the second stops it. Waiting until the timer shows
        // "1s" makes the recording long enough to be kept.
        recorder.performClick();
        assertEquals("松开 结束", text(scoop, R.id.tv_scoop_recorder_state));
        waitFor(() -> "1s".equals(text(scoop, R.id.tv_scoop_recorder_time)));
        recorder.performClick();
        assertEquals("新录音(1秒)", text(scoop, R.id.tv_scoop_recorder_finish));
        String audio = recorder.getmAudioManager().getCurrentFilePath();
        try (FileOutputStream o = new FileOutputStream(audio)) { // what the microphone wrote
            // An AMR header plus 64 zero bytes gives the recorder's file content, so the upload
            // has a real file at the path the recorder reports.
            o.write("#!AMR\n".getBytes());
            o.write(new byte[64]);
        }

        // the hotline
        scoop.findViewById(R.id.btn_right).performClick();
        popup().getContentView().findViewById(R.id.tv_hotline_phone).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(scoop).getNextStartedActivity().getAction());

        ((EditText) scoop.findViewById(R.id.et_scoop)).setText("小区门口井盖缺失，夜间行人易摔倒");
        ((EditText) scoop.findViewById(R.id.et_scoop_name)).setText("王先生");
        ((EditText) scoop.findViewById(R.id.et_scoop_phone)).setText("13912345678");
        ((EditText) scoop.findViewById(R.id.et_scoop_email)).setText("wang@example.com");
        scoop.findViewById(R.id.tv_scoop_submit).performClick();
        // Submission is asynchronous. The screen finishing marks its end, and the success toast is
        // read after that.
        waitFor(scoop::isFinishing);
        assertEquals("爆料提交成功", toast());
        c.destroy();

        String saved = server.dump("disclosures");
        // Matches the JSON object with this description up to its files array. The lazy quantifier
        // stops at the first files list after the description, and group 1 is the list's contents.
        Matcher m = Pattern.compile("\\{[^{]*\"realnewsDesc\":\"小区门口井盖缺失，夜间行人易摔倒\".*?\"files\":\\[(.*?)\\]\\}").matcher(saved);
        assertTrue(saved, m.find());
        assertTrue(m.group(0).contains("\"realnewsType\":\"3\"") && m.group(0).contains("\"phone\":\"13912345678\"")
                && m.group(0).contains("\"happenAddress\":\"" + place + "\"") && m.group(0).contains("\"happenDate\":\"" + time + "\""));
        Matcher names = Pattern.compile("\"attachName\":\"([^\"]+)\"").matcher(m.group(1));
        int jpgs = 0, amrs = 0;
        while (names.find()) {
            // Each attachment name the record lists must exist as a stored object. Counting by
            // extension gives 3 JPEGs (two from the album, one from the camera) and 1 AMR.
            assertNotNull(names.group(1), server.object(names.group(1)));
            if (names.group(1).endsWith(".jpg")) jpgs++;
            if (names.group(1).endsWith(".amr")) amrs++;
        }
        assertEquals(3, jpgs);
        assertEquals(1, amrs);
    }

    @Test
    public void aDeletedRecordingStaysGoneWhenTheScoopScreenIsRecreated() throws Exception {
        // Built with no intent, straight from the framework, so the test needs no server data.
        ActivityController<ScoopActivity> c = Robolectric.buildActivity(ScoopActivity.class).setup();
        ScoopActivity scoop = c.get();
        AudioRecorderLinearlayout recorder = scoop.findViewById(R.id.audio_scoop);
        recorder.performClick();
        waitFor(() -> "1s".equals(text(scoop, R.id.tv_scoop_recorder_time)));
        recorder.performClick();
        assertEquals("新录音(1秒)", text(scoop, R.id.tv_scoop_recorder_finish));
        scoop.findViewById(R.id.ibt_scoop_recorder_delete).performClick();
        assertEquals(View.GONE, scoop.findViewById(R.id.tv_scoop_recorder_finish).getVisibility());

        // as after a configuration change: the deleted recording is not shown again
        ScoopActivity again = c.recreate().get();
        // The recreated screen must start from the idle recorder: no new-recording label, and the
        // state text visible again.
        assertFalse(text(again, R.id.tv_scoop_recorder_finish).startsWith("新录音"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_scoop_recorder_state).getVisibility());
    }

    @Test
    public void scoopChecksInTheirOrder() throws Exception {
        MainActivity main = startApp();
        ActivityController<ScoopActivity> c = openScoop(main);
        ScoopActivity scoop = c.get();
        // A snapshot of the disclosures. Comparing it after the failed attempts shows none of them
        // reached the server.
        String before = server.dump("disclosures");
        View submit = scoop.findViewById(R.id.tv_scoop_submit);
        EditText content = scoop.findViewById(R.id.et_scoop);

        // Content of only spaces counts as empty and is the first thing rejected.
        content.setText("   ");
        submit.performClick();
        assertEquals("请输入爆料内容", toast());

        content.setText("有人在群里推广赌博网站");
        submit.performClick();
        assertEquals("您输入的内容包含敏感词，请修改后重新提交", notice());
        // The sensitive-word notice is closed with OK before the next try, so the next check's
        // toast is not hidden behind it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice_dialog_ok).performClick();

        content.setText("路口积水严重");
        submit.performClick();
        assertEquals("请选择事件类型", toast());

        row((RecyclerView) scoop.findViewById(R.id.rec_scoop_eventType), 1).findViewById(R.id.tv_event).performClick();
        ((TextView) scoop.findViewById(R.id.tv_scoop_time)).setText("");
        submit.performClick();
        assertEquals("请选择事件时间", toast());

        // The separate selector view opens the same picker; confirming it unchanged fills a time.
        scoop.findViewById(R.id.tv_scoop_time_selector).performClick();
        popup().getContentView().findViewById(R.id.pop_tv_sure).performClick();
        submit.performClick();
        assertEquals("请输入事件地点", toast());

        ((EditText) scoop.findViewById(R.id.et_scoop_adress)).setText("朱雀大街");
        EditText phone = scoop.findViewById(R.id.et_scoop_phone);
        // Ten digits fail the phone format check; the eleven-digit number below passes.
        phone.setText("1391234567");
        submit.performClick();
        assertEquals("手机号码格式不正确", toast());

        phone.setText("13912345678");
        ((EditText) scoop.findViewById(R.id.et_scoop_email)).setText("wang@example");
        submit.performClick();
        assertEquals("邮箱格式不正确", toast());

        // while recording nothing is submitted; a stop before the first second keeps no recording
        ((EditText) scoop.findViewById(R.id.et_scoop_email)).setText("");
        AudioRecorderLinearlayout recorder = scoop.findViewById(R.id.audio_scoop);
        recorder.performClick();
        submit.performClick();
        assertEquals("音频正在录制中，不能提交", toast());
        recorder.performClick();
        // A stop before the first second leaves the recorder in STATE_NORMAL with no file path, so
        // the submission that follows has no attachments.
        assertEquals(AudioRecorderLinearlayout.STATE_NORMAL, recorder.getCurState());
        assertTrue(recorder.getmAudioManager().getCurrentFilePath() == null);
        assertEquals(before, server.dump("disclosures"));

        // all right now: sent at once, without attachments
        submit.performClick();
        waitFor(scoop::isFinishing);
        assertEquals("爆料提交成功", toast());
        // The description must be directly followed by happenDate in the stored record, which
        // fixes the order of those two fields.
        assertTrue(server.dump("disclosures").contains("\"realnewsDesc\":\"路口积水严重\",\"happenDate\""));
        c.destroy();
    }

    @Test
    public void watchLiveBroadcastAndChat() throws Exception {
        MainActivity main = startApp();
        RecyclerView list = list(liveTab(main, 1), 1);
        View r = row(list, 0);
        assertEquals("直播：地铁新线试运行探访", text(r, R.id.liveTitle));
        r.findViewById(R.id.whole).performClick();
        Intent open = next(main, WebDetailsActivity.class);
        // Live rows open the detail screen in mode 2. In that mode the bottom bar stays hidden
        // until the chat frame loads.
        assertEquals(2, open.getIntExtra("mode", -1));
        ActivityController<WebDetailsActivity> c = Robolectric.buildActivity(WebDetailsActivity.class, open).setup();
        WebDetailsActivity web = c.get();
        assertEquals(View.GONE, web.findViewById(R.id.ll_web_detail_bottom).getVisibility());

        // the page loads its chat frame, and the chat bar appears
        Matcher chat = Pattern.compile("src=\"([^\"]*liveChat[^\"]*)\"").matcher(fetch(loadedUrl(web)));
        assertTrue(chat.find());
        // The iframe's src is HTML-escaped, so "&amp;" is turned back into "&" before the URL is
        // used.
        String chatUrl = chat.group(1).replace("&amp;", "&");
        android.webkit.WebView w = page(web);
        // Robolectric loads no subresources, so the page client's onLoadResource is called with
        // the chat URL; that call is what shows the chat bar.
        shadowOf(w).getWebViewClient().onLoadResource(w, chatUrl);
        assertEquals(View.VISIBLE, web.findViewById(R.id.ll_web_detail_bottom).getVisibility());
        assertEquals("我来说两句…", text(web, R.id.tv_web_detail_comment_input));

        // logged out: the login dialog, whose OK leads to the login screen
        web.findViewById(R.id.tv_web_detail_comment_input).performClick();
        // Logged out, a tap on the input shows the login notice instead of the input. Its OK
        // starts LoginActivity.
        assertEquals("登录后才能进行更多操作", notice());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice_dialog_ok).performClick();
        next(web, LoginActivity.class);

        logInAs(newPhone());
        // Pausing and resuming lets the screen pick up the new login before the input is tapped
        // again.
        c.pause().resume();
        web.findViewById(R.id.tv_web_detail_comment_input).performClick();
        assertEquals(View.VISIBLE, web.findViewById(R.id.fl_comment_input).getVisibility());
        // nanoTime makes the message unique, so the server checks cannot match a message from
        // another run.
        String words = "列车很平稳 " + System.nanoTime();
        ((EditText) web.findViewById(R.id.et_comment)).setText(words);
        web.findViewById(R.id.tv_comment_send).performClick();
        waitFor(() -> "提交成功".equals(toast()));
        assertEquals(View.GONE, web.findViewById(R.id.fl_comment_input).getVisibility());
        // The stored chat links live 4101 and the logged-in account id to the exact text. The chat
        // page then shows it too.
        assertTrue(server.dump("liveChats").contains("\"liveId\":4101,\"acctId\":" + StorageManager.getInstance().getLoginUserInfo().getId() + ",\"contents\":\"" + words + "\""));
        assertTrue(fetch(chatUrl).contains(words));
    }

    @Test
    public void takeSurveyAndSeeResults() throws Exception {
        // Logging in before the app starts has the survey list open with a signed-in user.
        logInAs(newPhone());
        MainActivity main = startApp();
        RecyclerView list = list(liveTab(main, 2), 1);
        View r = row(list, 0);
        assertEquals("您最期待哪项民生实事？", text(r, R.id.inquireTitle));
        r.findViewById(R.id.whole).performClick();
        Intent open = next(main, WebDetailsActivity.class);
        // Survey rows use mode 3: the bottom bar is hidden and the right-hand button is shown.
        assertEquals(3, open.getIntExtra("mode", -1));
        WebDetailsActivity web = Robolectric.buildActivity(WebDetailsActivity.class, open).setup().get();
        assertEquals(View.GONE, web.findViewById(R.id.ll_web_detail_bottom).getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.right).getVisibility());

        // the page's form is sent, and the page answers with its xnc://success link
        String form = fetch(loadedUrl(web));
        assertTrue(form.contains("name=\"q0\""));
        // The form is submitted the way a GET would send it: submit=1 and the URL-encoded answers
        // q0 and q1 appended to the page URL.
        String answered = fetch(loadedUrl(web) + "&submit=1&q0=" + URLEncoder.encode("地铁开通", "UTF-8") + "&q1=" + URLEncoder.encode("客户端", "UTF-8"));
        Matcher done = Pattern.compile("location.href=\"(xnc://success[^\"]*)\"").matcher(answered);
        assertTrue(answered, done.find());
        tapLink(web, done.group(1));
        assertEquals("提交成功，感谢参与！", notice());
        assertEquals("好", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice_dialog_ok)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice_dialog_ok).performClick();
        // OK finishes the survey screen and opens the results in another mode 3 detail screen.
        assertTrue(web.isFinishing());
        Intent results = next(web, WebDetailsActivity.class);
        assertEquals(3, results.getIntExtra("mode", -1));
        WebDetailsActivity resultPage = Robolectric.buildActivity(WebDetailsActivity.class, results).setup().get();
        String shown = fetch(loadedUrl(resultPage));
        // The results page lists each option as its label, a colon, then a vote count.
        assertTrue(shown, shown.contains("地铁开通：") && shown.contains("票"));
        assertTrue(server.dump("answers").contains("\"q0\":\"地铁开通\",\"q1\":\"客户端\""));
    }

    @Test
    public void scoopTakesUpToNinePhotosAndALongPressRemovesOne() throws Exception {
        ActivityController<ScoopActivity> c = Robolectric.buildActivity(ScoopActivity.class).setup();
        ScoopActivity scoop = c.get();
        RecyclerView images = scoop.findViewById(R.id.rec_scoop_image);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ArrayList<String> picked = new ArrayList<>();
        for (int n = 0; n < 7; n++)
            picked.add(jpeg(new File(dir, n + ".jpg"), 16, 16).getAbsolutePath());
        row(images, 0).findViewById(R.id.iv_image).performClick();
        popup().getContentView().findViewById(R.id.ll_Photo_album).performClick();
        Intent album = next(scoop, ImageSelectorActivity.class);
        shadowOf(scoop).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imgPaths", picked));
        assertEquals(8, images.getAdapter().getItemCount());

        // the add slot asks for the two that are left, and goes once there are nine
        row(images, 7).findViewById(R.id.iv_image).performClick();
        popup().getContentView().findViewById(R.id.ll_Photo_album).performClick();
        album = next(scoop, ImageSelectorActivity.class);
        // The album limit is 9 minus the photos already chosen: 9 − 7 = 2.
        assertEquals(2, album.getIntExtra("maxSize", 0));
        ArrayList<String> two = new ArrayList<>(picked.subList(0, 2));
        shadowOf(scoop).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imgPaths", two));
        // With nine photos the add slot is gone, so the count stays at 9.
        assertEquals(9, images.getAdapter().getItemCount());
        for (int n = 0; n < 9; n++)
            assertEquals(n < 7 ? picked.get(n) : two.get(n - 7), ((BaseQuickAdapter) images.getAdapter()).getItem(n));

        // a photo opens the viewer
        row(images, 3).findViewById(R.id.iv_image).performClick();
        Intent viewer = next(scoop, PhotoViewActivity.class);
        // The viewer opens at the tapped position with all nine photos.
        assertEquals(3, viewer.getIntExtra("index", -1));
        assertEquals(9, ((ArrayList<?>) viewer.getSerializableExtra("photos")).size());

        // a long press asks, and removing one brings the add slot back
        row(images, 3).findViewById(R.id.iv_image).performLongClick();
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确认删除?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        confirm();
        // After one delete the count is still 9: eight photos, with the add slot back at position
        // 8 holding an empty string.
        assertEquals(9, images.getAdapter().getItemCount());
        assertEquals("", ((BaseQuickAdapter) images.getAdapter()).getItem(8));
        assertFalse(((BaseQuickAdapter) images.getAdapter()).getData().contains(picked.get(3)));
        row(images, 8).findViewById(R.id.iv_image).performClick();
        popup().getContentView().findViewById(R.id.ll_Photo_album).performClick();
        // One photo removed leaves room for one: 9 − 8 = 1.
        assertEquals(1, next(scoop, ImageSelectorActivity.class).getIntExtra("maxSize", 0));
        c.destroy();
    }
}
