/*
 * Exercises the user-centre settings end to end under Robolectric. It covers text size, morning
 * and afternoon push, cache clearing, feedback, the About screen and its credits, saving a viewed
 * picture, and the map screens. Most tests build an activity, click its views, and follow the
 * intents it starts into the next built activity. Checks run against stored preferences, toasts,
 * files on disk and the fake server's dumps. Where work finishes later, waitFor polls a condition
 * rather than asserting at once.
 */
package com.lorlalia.xanc.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.google.gson.JsonObject;
import com.lorlalia.xanc.AppTestCase;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.AboutActivity;
import com.lorlalia.xanc.activitys.DeveloperInformationActivity;
import com.lorlalia.xanc.activitys.FeedBackActivity;
import com.lorlalia.xanc.activitys.MapLocationActivity;
import com.lorlalia.xanc.activitys.MapLocationSearchActivity;
import com.lorlalia.xanc.activitys.MapLocationSelectActivity;
import com.lorlalia.xanc.activitys.OtherWebActivity;
import com.lorlalia.xanc.activitys.UserCenterActivity;
import com.lorlalia.xanc.beans.LocationInfo;
import com.lorlalia.xanc.config.ApplicationConfig;
import com.lorlalia.xanc.utils.SharedPreferenceUtils;
import com.lorlalia.xanc.utils.VersionUtil;
import com.lorlalia.xanc.views.photoview.PhotoBean;
import com.lorlalia.xanc.views.photoview.PhotoViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Text size, push, cache, feedback, About, photo saving, maps. */
public class SettingsJobsTest extends AppTestCase {

    @Test
    public void pickTheTextSizeForPages() {
        UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // Selecting one size deselects the others, and the next page link carries the choice as a
        // single-letter fontSize value, l for large.
        uc.findViewById(R.id.textsize_large).performClick();
        assertTrue(uc.findViewById(R.id.textsize_large).isSelected());
        assertFalse(uc.findViewById(R.id.textsize_middle).isSelected());
        uc.findViewById(R.id.tv_quicklysokol_check).performClick();
        assertTrue(shadowOf(uc).getNextStartedActivity().getStringExtra("url").contains("fontSize=l"));

        uc.findViewById(R.id.textsize_small).performClick();
        // A second, fresh user centre must show small as selected, so the choice is read back from
        // storage rather than held by the first instance.
        UserCenterActivity again = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertTrue(again.findViewById(R.id.textsize_small).isSelected());
        again.findViewById(R.id.tv_afternoon_tea_check).performClick();
        assertTrue(shadowOf(again).getNextStartedActivity().getStringExtra("url").contains("fontSize=s"));
    }

    @Test
    public void toggleMorningAndAfternoonPush() {
        UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // The push options behave as bit flags: morning alone gives 1, adding afternoon gives 1 +
        // 2 = 3, and turning morning off again leaves 2.
        uc.findViewById(R.id.morningToggle).performClick();
        assertEquals(1, SharedPreferenceUtils.getInstance().getPushOptions());
        uc.findViewById(R.id.afternoonToggle).performClick();
        assertEquals(3, SharedPreferenceUtils.getInstance().getPushOptions());
        uc.findViewById(R.id.morningToggle).performClick();
        assertEquals(2, SharedPreferenceUtils.getInstance().getPushOptions());

        // the stored setting is shown again: the afternoon toggle is on, so a tap turns it off
        UserCenterActivity again = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // The new screen starts from the stored 2, so a single tap on afternoon clears its bit and
        // leaves 0.
        again.findViewById(R.id.afternoonToggle).performClick();
        assertEquals(0, SharedPreferenceUtils.getInstance().getPushOptions());
    }

    @Test
    public void clearTheCacheAfterTheConfirm() throws Exception {
        File dir = new File(ApplicationConfig.pictureDir);
        dir.mkdirs();
        File old = new File(dir, "old.jpg");
        // A small file in the picture directory stands in for cached data; it must survive the
        // dialog opening and go only once OK is tapped.
        Files.write(old.toPath(), new byte[]{1, 2, 3});
        UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        uc.findViewById(R.id.menu_cache).performClick();
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice_dialog_msg);
        assertEquals("确定要清除缓存吗", msg.getText().toString());
        assertTrue(old.exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice_dialog_ok).performClick();
        assertFalse(old.exists());
        assertEquals("清理成功", toast());
    }

    @Test
    public void sendFeedback() throws Exception {
        UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        uc.findViewById(R.id.menu_feedback).performClick();
        final FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class,
                shadowOf(uc).getNextStartedActivity()).setup().get();
        // Validation runs in a fixed order: empty content first, then missing email, then email
        // format. Each failure shows its own toast and sends nothing.
        a.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入反馈内容", toast());
        // nanoTime makes the content unique, so the dump checks cannot match a row left by an
        // earlier run.
        String content = "客户端读报页面偶尔白屏 " + System.nanoTime();
        ((EditText) a.findViewById(R.id.et_content)).setText(content);
        a.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入邮箱", toast());
        ((EditText) a.findViewById(R.id.et_email)).setText("reader.example.com");
        a.findViewById(R.id.tv_commit).performClick();
        assertEquals("邮箱格式不正确", toast());
        assertFalse(server.dump("feedback").contains(content));

        ((EditText) a.findViewById(R.id.et_email)).setText("reader@example.com");
        a.findViewById(R.id.tv_commit).performClick();
        waitFor(a::isFinishing);
        assertEquals("感谢您的反馈！", toast());
        // The check expects content and email to sit side by side in the stored JSON in that
        // order, so a change in field order breaks it.
        assertTrue(server.dump("feedback").contains("\"content\":\"" + content + "\",\"email\":\"reader@example.com\""));
    }

    @Test
    public void aboutSiteWeiboVersionAndCredits() {
        UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        uc.findViewById(R.id.menu_about).performClick();
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class, shadowOf(uc).getNextStartedActivity()).setup().get();
        // The version label is the version name with one leading space.
        assertEquals(" " + VersionUtil.getVersionName(a), ((TextView) a.findViewById(R.id.codename)).getText().toString());
        a.findViewById(R.id.guanwang).performClick();
        Intent site = next(a, OtherWebActivity.class);
        OtherWebActivity web = Robolectric.buildActivity(OtherWebActivity.class, site).setup().get();
        assertEquals("官方网站", ((TextView) web.findViewById(R.id.title)).getText().toString());
        a.findViewById(R.id.weibo).performClick();
        assertEquals("官方微博", shadowOf(a).getNextStartedActivity().getStringExtra("titleStr"));

        a.findViewById(R.id.ll_developer_info).performClick();
        // The first tap starts nothing; only the second tap on the developer row opens the credits
        // screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.ll_developer_info).performClick();
        Intent credits = next(a, DeveloperInformationActivity.class);
        DeveloperInformationActivity d = Robolectric.buildActivity(DeveloperInformationActivity.class, credits).setup().get();
        RecyclerView list = d.findViewById(R.id.recyclerview);
        // The adapter row at position 1 is the one expected to show the first member's name and
        // role.
        View first = list.getLayoutManager().findViewByPosition(1);
        assertEquals("成员01", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("项目总负责人", ((TextView) first.findViewById(R.id.tv_position)).getText().toString());
    }

    @Test
    public void viewPicturesAndSaveOne() throws Exception {
        String url = null;
        // The URL of account 2001's photo is used for both pictures, so saving either must fetch a
        // file the server really holds.
        for (JsonObject e : rows("accounts")) {
            if (e.get("id").getAsLong() == 2001)
                url = e.get("photo").getAsString();
        }
        ArrayList<PhotoBean> photos = new ArrayList<>();
        for (String text : new String[]{"第一张", "第二张"}) {
            PhotoBean p = new PhotoBean();
            p.setPath(url);
            p.setContent(text);
            photos.add(p);
        }
        PhotoViewActivity a = Robolectric.buildActivity(PhotoViewActivity.class,
                new Intent().putExtra("photos", photos).putExtra("index", 1)).setup().get();
        // index 1 opens the second picture, and the page label counts from one over the total,
        // giving 2/2.
        assertEquals("2/2", ((TextView) a.findViewById(R.id.tv_page)).getText().toString());
        assertEquals("第二张", ((TextView) a.findViewById(R.id.tv_photoview)).getText().toString());
        final File dir = new File(ApplicationConfig.downloadDir);
        a.findViewById(R.id.tv_save).performClick();
        // Saving runs off the main thread and ends with a media-scanner broadcast, so the test
        // waits for that broadcast and takes the saved file's path from its data.
        waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertEquals(dir.getAbsolutePath(), saved.getParentFile().getAbsolutePath());
        assertTrue(saved.getName().startsWith("pic_"));
        String key = url.substring(url.indexOf('/', "http://".length()) + 1);
        assertArrayEquals(server.object(key), Files.readAllBytes(saved.toPath()));

        PhotoViewActivity preview = Robolectric.buildActivity(PhotoViewActivity.class,
                new Intent().putExtra("photos", photos).putExtra("noLoad", true)).setup().get();
        assertEquals(View.GONE, preview.findViewById(R.id.tv_save).getVisibility());
    }

    static BaiduMap map(Activity a) {
        // Finds the map widget by its id in any of the map screens and returns its map.
        return ((MapView) a.findViewById(R.id.mapView)).getMap();
    }

    @Test
    public void seeAPlaceAndRouteToIt() throws Exception {
        // as the xnc://map link opens it: by address, then by coordinates
        MapLocationActivity a = Robolectric.buildActivity(MapLocationActivity.class, new Intent()
                .putExtra("address", "钟楼").putExtra("titleStr", "钟楼广场")).setup().get();
        assertEquals("钟楼广场", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // Looking up the address places one marker, then the camera zooms to 20 on it; both must
        // have happened before the marker is read.
        waitFor(() -> map(a).getOverlaysForTest().size() == 1 && map(a).getMapStatus().zoom == 20f);
        LatLng place = ((MarkerOptions) map(a).getOverlaysForTest().get(0)).getPosition();
        assertEquals(place, map(a).getMapStatus().target);
        a.findViewById(R.id.right).performClick();
        // The route array holds start latitude, start longitude, end latitude and end longitude.
        // Waiting until index 2 equals the place's latitude ensures this route, not an earlier
        // one, is read.
        waitFor(() -> BaiduMapRoutePlan.lastDrivingRouteForTest() != null
                && BaiduMapRoutePlan.lastDrivingRouteForTest()[2] == place.latitude);
        double[] route = BaiduMapRoutePlan.lastDrivingRouteForTest();
        // With no real location fix, the route starts at the location client's default
        // coordinates.
        assertEquals(LocationClient.DEFAULT_LATITUDE, route[0], 1e-9);
        assertEquals(LocationClient.DEFAULT_LONGITUDE, route[1], 1e-9);
        assertEquals(place.longitude, route[3], 1e-9);

        MapLocationActivity b = Robolectric.buildActivity(MapLocationActivity.class, new Intent()
                .putExtra("titleStr", "大雁塔").putExtra("elatitude", 34.2189).putExtra("elongitude", 108.9598)).setup().get();
        // Given coordinates rather than an address, the screen places the marker at exactly those
        // values.
        waitFor(() -> map(b).getMapStatus().zoom == 20f);
        assertEquals(new LatLng(34.2189, 108.9598), ((MarkerOptions) map(b).getOverlaysForTest().get(0)).getPosition());

        // With neither an address nor coordinates, the screen finishes at once and shows a toast.
        MapLocationActivity none = Robolectric.buildActivity(MapLocationActivity.class, new Intent()).setup().get();
        assertTrue(none.isFinishing());
        assertEquals("获取地址失败", toast());
    }

    @Test
    public void pickALocationNearbyOrBySearch() throws Exception {
        // as ScoopActivity and ReleaseActivity open it
        ActivityController<MapLocationSelectActivity> c = Robolectric.buildActivity(MapLocationSelectActivity.class).setup();
        final MapLocationSelectActivity a = c.get();
        final ListView list = a.findViewById(R.id.locationList);
        // Two rows are expected: the option not to show a place at position 0 and the current
        // place at position 1.
        waitFor(() -> list.getAdapter().getCount() == 2);
        LocationInfo none = (LocationInfo) list.getAdapter().getItem(0);
        assertEquals("不显示位置", none.getLocationName());
        // The view is null and the position and id are both 1, which selects the current place and
        // finishes with it as the result.
        list.performItemClick(null, 1, 1);
        LocationInfo here = (LocationInfo) shadowOf(a).getResultIntent().getSerializableExtra("locationInfo");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(LocationClient.DEFAULT_LATITUDE, Double.parseDouble(here.getLat()), 1e-9);
        assertEquals("西安市", here.getCity());

        final MapLocationSelectActivity s = Robolectric.buildActivity(MapLocationSelectActivity.class).setup().get();
        waitFor(() -> ((ListView) s.findViewById(R.id.locationList)).getAdapter().getCount() == 2);
        s.findViewById(R.id.right).performClick();
        // The current city found by the nearby lookup is passed on, so the search can be limited
        // to it.
        Intent toSearch = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals("西安市", toSearch.getStringExtra("currentCity"));
        final MapLocationSearchActivity search = Robolectric.buildActivity(MapLocationSearchActivity.class, toSearch).setup().get();
        final ListView found = search.findViewById(R.id.locationList);
        // the keyboard stays up while the name is typed
        EditText field = search.findViewById(R.id.et_search);
        InputMethodManager keyboard = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(field, 0);
        field.setText("钟");
        // Typing a single character must leave the soft keyboard up, so the search does not hide
        // it on each change.
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        field.setText("钟楼");
        // Once the full name is typed, three results are expected, and the one at position 1 is
        // picked.
        waitFor(() -> found.getAdapter().getCount() == 3);
        found.performItemClick(null, 1, 1);
        waitFor(search::isFinishing);
        LocationInfo picked = (LocationInfo) shadowOf(search).getResultIntent().getSerializableExtra("locationInfo");
        assertEquals("钟楼(2)", picked.getLocationName());
        assertEquals("雁塔区", picked.getDistrict());
        // The search result is handed back by hand; the select screen then finishes with the same
        // place as its own result.
        shadowOf(s).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(s.isFinishing());
        assertEquals("钟楼(2)", ((LocationInfo) shadowOf(s).getResultIntent().getSerializableExtra("locationInfo")).getLocationName());
    }
}
