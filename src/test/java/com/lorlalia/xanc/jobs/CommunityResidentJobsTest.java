/*
 * Drives the community screens end to end under Robolectric, acting as a resident. Each test logs
 * in, opens a screen through the CommunityTestCase helpers and taps views. It then checks both
 * what the screen shows and the rows the test server stored. Server tables, RxBus and the dialog
 * shadow are shared across steps, so most tests find their rows by content or through the account
 * of a fresh phone number. startUpData runs first wherever a screen needs the region table or the
 * sensitive-word list. dialog reads the newest dialog right after the tap that should open it.
 */
package com.lorlalia.xanc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.CommunityEnterActivity;
import com.lorlalia.xanc.activitys.CommunityInfoActivity;
import com.lorlalia.xanc.activitys.CommunityManagerApplyActivity;
import com.lorlalia.xanc.activitys.CommunityOtherActivity;
import com.lorlalia.xanc.activitys.CommunityPromoteActivity;
import com.lorlalia.xanc.activitys.CommunityReleaseActivity;
import com.lorlalia.xanc.activitys.CommunitySelectActivity;
import com.lorlalia.xanc.activitys.MainActivity;
import com.lorlalia.xanc.activitys.MapLocationActivity;
import com.lorlalia.xanc.activitys.MapLocationSelectActivity;
import com.lorlalia.xanc.activitys.StartActivity;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.beans.LocationInfo;
import com.lorlalia.xanc.dborm.AddressDao;
import com.lorlalia.xanc.fragments.CommunityHomeFragment;
import com.lorlalia.xanc.fragments.CommunityMineFragment;
import com.lorlalia.xanc.rxbus.CodeBean;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.utils.SensitiveWordUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Community profiles, publishing, promotion, joining and managing communities. */
public class CommunityResidentJobsTest extends CommunityTestCase {

    /** The launch path's start-up work: the region table (StartActivity) and the sensitive words (MainActivity). */
    static void startUpData() throws Exception {
        // StartActivity is opened so that its region-table load runs. The map picks in later tests
        // turn province, city and district names into stored codes through this table, so the wait
        // must end before those steps.
        open(StartActivity.class);
        waitFor(() -> {
            List<?> provinces = new AddressDao(RuntimeEnvironment.getApplication()).getAddress("0");
            return provinces != null && provinces.size() > 0;
        });
        // Publishing, creating and applying reject text with sensitive words only after the word
        // list is loaded. The wait probes with a word those tests expect to be rejected, so it
        // ends once the list can match it.
        open(MainActivity.class);
        waitFor(() -> SensitiveWordUtils.getInstance().isContaintSensitiveWord("赌博网站", 0));
    }

    /**
     * The latest dialog can be one that was already dismissed. Callers therefore read it right
     * after the tap that opens it, or check isShowing.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    // ---------------------------------------------------------------- 6. my community profile

    @Test
    public void myCommunityProfileTabsImpressionsAndCover() throws Exception {
        logInAs(RESIDENT);
        // Tab index 4 is the page that page() finds as CommunityMineFragment; the pager keeps
        // neighbouring pages alive, so the view is looked up by fragment class.
        FragmentActivity host = communityTab(4);
        View root = page(host, CommunityMineFragment.class);
        // The nickname and a post both come from the server, so the test waits for them before
        // reading the address line.
        await(root, () -> text(root, "小雁塔邻居") != null && text(root, "谁家的小猫走丢了") != null);
        assertEquals("曲江花园社区", ((TextView) root.findViewById(R.id.tv_address)).getText().toString());

        click(root.findViewById(R.id.tv_address));
        // The address tap opens the map screen with the community name carried as its title extra.
        Intent map = next(host, MapLocationActivity.class);
        assertEquals("曲江花园社区", map.getStringExtra("titleStr"));

        // my impressions: the tags the neighbours gave me
        click(root.findViewById(R.id.tv_impression));
        // The impressions popup fills after opening, so the wait needs it shown and holding a tag
        // text, not merely created.
        waitFor(() -> popup() != null && popup().isShowing() && text(popup().getContentView(), "热心肠") != null);

        // the followed residents' posts, and the activities I signed up for
        ViewPager tabs = root.findViewById(R.id.viewpager);
        // Passing false switches the page at once, with no scroll animation left to run.
        tabs.setCurrentItem(1, false);
        // dump strips spaces, so this substring matches the server's JSON however it is spaced.
        // The followed post is awaited only when the server holds that follow row.
        boolean follows = dump("follows").contains("\"acctId\":2003,\"followId\":2004");
        if (follows)
            await(root, () -> text(root, "周六上午在活动中心") != null);
        tabs.setCurrentItem(2, false);
        // As with follows, the signed-up activity is expected only when the signup row for account
        // 2003 exists.
        if (dump("comyOrders").contains("\"activId\":4701,\"signupId\":2003"))
            await(root, () -> text(root, "社区义诊进小区") != null);

        // a new cover: picked, cropped 16:9, uploaded and saved
        File photo = jpeg(new File(host.getCacheDir(), "cover.jpg"), 320, 240);
        // The picked cover arrives as an RxBus CodeBean with code 105 whose object is a list of
        // paths. The screen answers by starting a crop for result, which the next lines inspect.
        CodeBean picked = new CodeBean();
        picked.code = 105;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        picked.object = paths;
        RxBus.getDefault().post(picked);
        // Robolectric records activities started for result instead of running them. The crop
        // intent must ask for a 16-wide aspect, matching the 16:9 cover.
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(16, crop.getIntExtra("aspectX", 0));
        // No crop app runs under Robolectric, so the test writes the cropped file itself at the
        // requested output path. At 1080 wide, 16:9 gives 1080 × 9 / 16 = 607.5 rows, hence the
        // 608-row height. It then delivers RESULT_OK by hand.
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        jpeg(out, 1080, 608);
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload is complete once account 2003's zpq column ends with the cropped file's name;
        // the toast and the stored object are checked only after that.
        waitFor(() -> rows("accounts").stream().anyMatch(a -> a.get("id").getAsLong() == 2003
                && a.get("zpq").getAsString().endsWith(out.getName())));
        waitFor(() -> "更新成功".equals(toast()));
        assertNotNull(server.object(out.getName()));
    }

    // ---------------------------------------------------------------- 7. another resident's profile

    @Test
    public void anotherResidentsProfileFollowAndImpressions() throws Exception {
        // A new phone number gives an account no seeded row refers to, so the follow and tag rows
        // created here can only be its own.
        String phone = newPhone();
        logInAs(phone);
        // The profile opened is seeded account 2004, passed as a long id extra.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CommunityOtherActivity.class).putExtra("id", 2004L);
        CommunityOtherActivity other = open(CommunityOtherActivity.class, start);
        View root = other.findViewById(android.R.id.content);
        await(root, () -> text(root, "曲江老李") != null && text(root, "周六上午在活动中心") != null);
        assertEquals("曲江花园社区", ((TextView) other.findViewById(R.id.tv_address)).getText().toString());

        TextView follow = other.findViewById(R.id.tv_focus);
        click(follow);
        await(root, () -> "已关注".equals(follow.getText().toString()));
        // The server assigns the fresh account's id, so it is looked up by phone before the
        // follows table can be checked.
        long me = rows("accounts").stream().filter(a -> phone.equals(a.get("phone").getAsString())).findFirst().get().get("id").getAsLong();
        assertTrue(dump("follows").contains("\"acctId\":" + me + ",\"followId\":2004"));
        // unfollow asks first
        click(follow);
        // The second tap unfollows only after the confirmation; without confirm the label and row
        // would stay.
        confirm();
        await(root, () -> "+ 关注".equals(follow.getText().toString()));
        assertFalse(dump("follows").contains("\"acctId\":" + me + ",\"followId\":2004"));

        click(other.findViewById(R.id.tv_impression));
        waitFor(() -> popup() != null && popup().isShowing() && text(popup().getContentView(), "修家电") != null);
        // A tag is chosen first; tv_sure then stores it as a userTags row naming 2004 as the
        // tagged account and the fresh account as creater.
        click(text(popup().getContentView(), "热心肠"));
        click(popup().getContentView().findViewById(R.id.tv_sure));
        waitFor(() -> "评价成功".equals(toast()));
        assertTrue(dump("userTags").contains("\"acctId\":2004,\"tagId\":4921,\"creater\":" + me));
    }

    // ---------------------------------------------------------------- 8. publish (and delete) a post

    static CommunityReleaseActivity releaseScreen(FragmentActivity host) throws Exception {
        // The release screen is opened for the resident's community, 4601.
        click(host.findViewById(R.id.release));
        Intent release = next(host, CommunityReleaseActivity.class);
        assertEquals(4601, release.getLongExtra("commId", 0));
        CommunityReleaseActivity a = open(CommunityReleaseActivity.class, release);
        RecyclerView tags = a.findViewById(R.id.rec_eventType);
        // The tag list loads after the screen opens, so the wait needs a row with the tag the test
        // later selects.
        await(a.findViewById(android.R.id.content), () -> tags.getAdapter().getItemCount() > 0 && text(tags, "邻里互助") != null);
        return a;
    }

    @Test
    public void publishAPostThenDeleteIt() throws Exception {
        // startUpData is needed here because publishing rejects sensitive words only once the list
        // is loaded.
        startUpData();
        logInAs(RESIDENT);
        FragmentActivity host = communityTab(0);
        CommunityReleaseActivity a = releaseScreen(host);
        EditText content = a.findViewById(R.id.et_content);
        // The nanoTime suffix makes the text unique, so the stored post and its feed row are found
        // by content alone.
        String text = "楼下快递柜满了，大家取件请尽快 " + System.nanoTime();

        // Publishing checks in order: empty content sets a field error, a missing tag shows a
        // toast, a sensitive word opens a notice dialog, and only then is the post sent. Each step
        // below passes one check to reach the next.
        click(a.findViewById(R.id.publish));
        assertEquals("请输入发布内容", content.getError().toString());
        // This text is non-empty, so it passes the first check and is stopped by a later one.
        content.setText("代开发票，价格优惠");
        click(a.findViewById(R.id.publish));
        assertEquals("请选择标签", toast());
        click(row(a.findViewById(R.id.rec_eventType), "邻里互助").findViewById(R.id.tv_event));
        click(a.findViewById(R.id.publish));
        assertTrue(dialog().isShowing());
        assertEquals("您输入的内容包含敏感词，请修改后重新提交",
                ((TextView) dialog().findViewById(R.id.tv_notice_dialog_msg)).getText().toString());
        // The notice must be dismissed before the content is changed and publishing is retried.
        click(dialog().findViewById(R.id.tv_notice_dialog_ok));

        content.setText(text);
        click(a.findViewById(R.id.publish));
        // A successful publish finishes the release screen, so the toast and row are read after
        // that.
        waitFor(a::isFinishing);
        assertEquals("发布成功", toast());
        JsonObject post = rows("homePosts").stream().filter(p -> text.equals(p.get("context").getAsString())).findFirst().get();
        assertEquals(4601, post.get("commId").getAsLong());
        assertEquals("邻里互助", post.get("typeCodeValue").getAsString());

        // my home feed shows it; its page offers the delete link
        ViewPager pager = host.findViewById(R.id.vp_community);
        // Index 1 of vp_community is the home feed page, where the new post should appear.
        pager.setCurrentItem(1, false);
        View home = page(host, CommunityHomeFragment.class);
        await(home, () -> text(home, text) != null);
        click(row(home, text));
        // The feed row opens a web detail page; its delete action is a custom-scheme link carrying
        // the post id as a JSON parameter.
        Intent page = next(host);
        WebDetailsActivity web = open(WebDetailsActivity.class, page);
        tapLink(web, "xnc://delete?parameter={\"id\":" + post.get("id").getAsLong() + "}");
        // Deletion asks for confirmation first; only after confirm is the web page finished and
        // the row removed.
        assertEquals("是否确认删除?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        waitFor(web::isFinishing);
        assertEquals("删除成功", toast());
        assertFalse(dump("homePosts").contains(text));
    }

    // ---------------------------------------------------------------- 9. estate promotion

    @Test
    public void estatePromotionPage() throws Exception {
        logInAs(RESIDENT);
        // On tab 3 the shared release button reads as promote and opens the promotion screen
        // instead of publishing.
        FragmentActivity host = communityTab(3);
        TextView release = host.findViewById(R.id.release);
        assertEquals("推广", release.getText().toString());
        click(release);
        Intent promote = next(host, CommunityPromoteActivity.class);
        CommunityPromoteActivity a = open(CommunityPromoteActivity.class, promote);
        View root = a.findViewById(android.R.id.content);
        await(root, () -> text(root, "社区入驻须由业主或物业提出申请") != null);
        assertEquals("业务热线 029-86000003", ((TextView) a.findViewById(R.id.tv_phone)).getText().toString());
        click(a.findViewById(R.id.tv_phone));
        // The label shows text before the number, but the dial intent carries only the number as a
        // tel: URI; the dialer is opened, not called.
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:029-86000003", dial.getData().toString());
        click(a.findViewById(R.id.tv_apply));
        // The apply link opens the web screen, with the address passed in the urlStr extra.
        assertEquals("https://www.example.com/community-apply", next(a).getStringExtra("urlStr"));
        // Copy puts the service email on the clipboard and confirms with a toast; the clip's first
        // item holds the text.
        click(a.findViewById(R.id.tv_copy));
        assertEquals("复制成功", toast());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service@example.com", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // ---------------------------------------------------------------- 10. join or create a community

    @Test
    public void joinACommunityFromTheFeedsGuidance() throws Exception {
        // A fresh account has no community, which is what makes the feed offer to join one.
        String phone = newPhone();
        logInAs(phone);
        // no community yet: a tab other than the hot feed offers to join one
        FragmentActivity host = communityTab(1);
        ((ViewPager) host.findViewById(R.id.vp_community)).setCurrentItem(2, false);
        // Switching to index 2 shows the joining dialog; confirming it opens the enter screen.
        assertEquals("前往入驻家园?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        Intent enterIntent = next(host, CommunityEnterActivity.class);
        // With isIntentToInfo true, a successful entry goes on to CommunityInfoActivity, as
        // asserted after the agreement is accepted.
        assertTrue(enterIntent.getBooleanExtra("isIntentToInfo", false));
        CommunityEnterActivity enter = open(CommunityEnterActivity.class, enterIntent);

        click(enter.findViewById(R.id.tv_select));
        // Robolectric does not pass one activity's result to another on its own. The select
        // screen's result code and intent are delivered to the enter screen by hand below.
        Intent selectIntent = shadowOf(enter).getNextStartedActivityForResult().intent;
        assertEquals(CommunitySelectActivity.class.getName(), selectIntent.getComponent().getClassName());
        CommunitySelectActivity select = open(CommunitySelectActivity.class, selectIntent);
        ((EditText) select.findViewById(R.id.et_search)).setText("南门");
        click(select.findViewById(R.id.bt_search));
        View list = select.findViewById(android.R.id.content);
        await(list, () -> text(list, "南门里社区") != null);
        click(row(list, "南门里社区").findViewById(R.id.whole));
        // Choosing a row sets the result and finishes the select screen at once, so its result can
        // be read right away.
        assertTrue(select.isFinishing());
        shadowOf(enter).receiveResult(selectIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("南门里社区", ((TextView) enter.findViewById(R.id.et_name)).getText().toString());

        click(enter.findViewById(R.id.bt_enter));
        // The agreement checkbox is checked after the community is chosen, so a tap without it
        // only toasts.
        assertEquals("请同意社区入驻协议", toast());
        ((AppCompatCheckBox) enter.findViewById(R.id.checkbox)).setChecked(true);
        click(enter.findViewById(R.id.bt_enter));
        Intent info = started(enter, CommunityInfoActivity.class);
        // The application row is found through the fresh account's id. Status 0 and type R are the
        // values checked; the pending state is what the next steps rely on.
        long me = rows("accounts").stream().filter(a -> phone.equals(a.get("phone").getAsString())).findFirst().get().get("id").getAsLong();
        JsonObject app = rows("commApplications").stream().filter(r -> r.get("acctId").getAsLong() == me).findFirst().get();
        assertEquals(4602, app.get("commId").getAsLong());
        assertEquals("R", app.get("applyType").getAsString());
        assertEquals(0, app.get("status").getAsInt());

        // pending: publishing leads to the review information
        FragmentActivity again = communityTab(0);
        // While the application is pending, publishing offers to open the review information
        // instead of the release screen.
        click(again.findViewById(R.id.release));
        assertEquals("前往查看审核信息?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        next(again, CommunityInfoActivity.class);
    }

    @Test
    public void createACommunityChecks() throws Exception {
        // startUpData is needed because the map pick resolves region codes and the name goes
        // through the sensitive-word check.
        startUpData();
        String phone = newPhone();
        logInAs(phone);
        CommunityEnterActivity enter = open(CommunityEnterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityEnterActivity.class).putExtra("isIntentToInfo", true));
        View enterButton = enter.findViewById(R.id.bt_enter);
        // Creating checks in order: name toast, address toast, sensitive-word dialog, then
        // agreement toast. Each value set below passes exactly one more check.
        click(enterButton);
        assertEquals("请输入社区名称", toast());
        ((EditText) enter.findViewById(R.id.et_name)).setText("赌博网站小区");
        click(enterButton);
        assertEquals("请选择社区地址", toast());

        click(enter.findViewById(R.id.tv_autoget));
        Intent pick = shadowOf(enter).getNextStartedActivityForResult().intent;
        assertEquals(MapLocationSelectActivity.class.getName(), pick.getComponent().getClassName());
        next(enter); // the same start, so that only the screen after creating is left to wait for
        // The place is handed back as the map screen's result. The province, city and district
        // names end up stored as the three codes asserted at the end of this test.
        LocationInfo place = new LocationInfo();
        place.setLocationName("大雁塔北广场");
        place.setLocationAddress("西安市雁塔区雁塔路");
        place.setProvince("陕西省");
        place.setCity("西安市");
        place.setDistrict("雁塔区");
        place.setLat("34.2234");
        place.setLng("108.9642");
        shadowOf(enter).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("locationInfo", place));
        // The address field shows the place's address, not its name.
        assertEquals("西安市雁塔区雁塔路", ((TextView) enter.findViewById(R.id.et_address)).getText().toString());

        click(enterButton);
        assertTrue(dialog().isShowing());
        assertEquals("您输入的内容包含敏感词，请修改后重新提交",
                ((TextView) dialog().findViewById(R.id.tv_notice_dialog_msg)).getText().toString());
        click(dialog().findViewById(R.id.tv_notice_dialog_ok));
        ((EditText) enter.findViewById(R.id.et_name)).setText("雁塔北苑");
        click(enterButton);
        assertEquals("请同意社区入驻协议", toast());
        click(enter.findViewById(R.id.tv_rules));
        Intent rules = next(enter);
        // The agreement link opens a screen in mode 99, titled with the agreement's name.
        assertEquals(99, rules.getIntExtra("mode", -1));
        assertEquals("社区入驻协议", rules.getStringExtra("titleStr"));
        ((AppCompatCheckBox) enter.findViewById(R.id.checkbox)).setChecked(true);
        click(enterButton);
        started(enter, CommunityInfoActivity.class);
        // The created community is found by its name, then its region codes are checked.
        JsonObject created = rows("communities").stream().filter(c -> "雁塔北苑".equals(c.get("commName").getAsString())).findFirst().get();
        assertEquals("610000", created.get("provinceCode").getAsString());
        assertEquals("610100", created.get("cityCode").getAsString());
        assertEquals("610113", created.get("distinctCode").getAsString());
    }

    @Test
    public void aMapPickWithoutACityStillFillsTheAddress() throws Exception {
        startUpData();
        logInAs(newPhone());
        CommunityEnterActivity enter = open(CommunityEnterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityEnterActivity.class).putExtra("isIntentToInfo", true));
        click(enter.findViewById(R.id.tv_autoget));
        Intent pick = shadowOf(enter).getNextStartedActivityForResult().intent;
        LocationInfo place = new LocationInfo();
        place.setLocationName("大雁塔北广场");
        place.setLocationAddress("雁塔区雁塔路");
        place.setProvince("陕西省");
        // The empty city, with no coordinates set, is the case under test; the address field must
        // still take the place's address.
        place.setCity("");
        place.setDistrict("雁塔区");
        shadowOf(enter).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("locationInfo", place));
        assertEquals("雁塔区雁塔路", ((TextView) enter.findViewById(R.id.et_address)).getText().toString());
    }

    // ---------------------------------------------------------------- 11. manage my communities, apply to be manager

    @Test
    public void switchDefaultCommunityAndApplyToBeManager() throws Exception {
        startUpData();
        // This seeded account, 2004, holds approved memberships in both 4601 and 4602.
        logInAs("13800029004");
        CommunityInfoActivity info = open(CommunityInfoActivity.class);
        View root = info.findViewById(android.R.id.content);
        await(root, () -> text(root, "南门里社区") != null && text(root, "曲江花园社区") != null);
        // Tapping ll_default makes that community the default. The row of the community just
        // chosen is the one expected to carry defaultComm 0.
        click(row(root, "南门里社区").findViewById(R.id.ll_default));
        waitFor(() -> "社区切换成功！".equals(toast()));
        assertTrue(dump("commApplications").contains("\"id\":4613,\"acctId\":2004,\"commId\":4602,\"applyType\":\"R\",\"status\":1,\"defaultComm\":0"));
        click(row(root, "曲江花园社区").findViewById(R.id.ll_default));
        // The success toast from the first switch is still the latest toast. Waiting on it would
        // pass at once, so the wait is on the row instead.
        waitFor(() -> dump("commApplications").contains("\"id\":4612,\"acctId\":2004,\"commId\":4601,\"applyType\":\"R\",\"status\":1,\"defaultComm\":0"));

        click(row(root, "南门里社区").findViewById(R.id.tv_apply));
        Intent applyIntent = started(info, CommunityManagerApplyActivity.class);
        // The manager application receives the community id as a string extra, not a long.
        assertEquals("4602", applyIntent.getStringExtra("commid"));
        CommunityManagerApplyActivity a = open(CommunityManagerApplyActivity.class, applyIntent);
        View sure = a.findViewById(R.id.tv_sure);
        // Each row holds a field id, the error it shows while empty, and a value to type. The
        // email and charge phone values fill the fields but fail the format checks met later.
        Object[][] fields = {
                {R.id.et_name, "请输入真实姓名", "李建国"},
                {R.id.et_job, "请输入社区职务", "居委会主任"},
                {R.id.et_qq, "请输入QQ号", "12345678"},
                {R.id.et_email, "请输入电子邮箱", "lijg@example"},
                {R.id.et_chargename, "请输入社区负责人姓名", "王建华"},
                {R.id.et_chargephone, "请输入社区负责人电话", "12345"},
                {R.id.et_introduction, "请输入社区简介", "老城区核心社区，居民两千余户。"},
                {R.id.et_propertyAgency, "请输入物业公司名称", "南门物业"},
                {R.id.et_propertyPhone, "请输入物业电话", "029-87000000"},
                {R.id.et_address, "请输入您所在社区的位置", "西安市碑林区南大街"},
        };
        // Each tap of sure reports only the first empty field, so the rows must follow the
        // screen's check order; the field is filled before the next tap.
        for (Object[] f : fields) {
            click(sure);
            assertEquals(f[1], errorOf(a, (Integer) f[0]));
            ((EditText) a.findViewById((Integer) f[0])).setText((String) f[2]);
        }
        // After the text fields, the three photo slots are checked in this order by toast. Each is
        // filled through the album choice, with a path list handed back under imgPaths.
        String[] pictures = {"请选择身份证正面照片", "请选择身份证反面照片", "请选择授权书照片"};
        int[] slots = {R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3};
        for (int i = 0; i < 3; i++) {
            click(sure);
            assertEquals(pictures[i], toast());
            click(a.findViewById(slots[i]));
            click(popup().getContentView().findViewById(R.id.ll_Photo_album));
            Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
            ArrayList<String> paths = new ArrayList<>();
            paths.add(jpeg(new File(a.getCacheDir(), "card" + i + ".jpg"), 320, 240).getAbsolutePath());
            shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imgPaths", paths));
        }
        ((EditText) a.findViewById(R.id.et_chargename)).setText("刷单兼职王");
        click(sure);
        assertEquals("您输入的内容包含敏感词，请修改后重新提交",
                ((TextView) dialog().findViewById(R.id.tv_notice_dialog_msg)).getText().toString());
        click(dialog().findViewById(R.id.tv_notice_dialog_ok));
        ((EditText) a.findViewById(R.id.et_chargename)).setText("王建华");
        click(sure);
        // The email format is checked before the charge phone, so fixing the email reveals the
        // phone error.
        assertEquals(a.getString(R.string.toast_error_email), toast());
        ((EditText) a.findViewById(R.id.et_email)).setText("lijg@example.com");
        click(sure);
        assertEquals(a.getString(R.string.toast_error_phone), toast());
        ((EditText) a.findViewById(R.id.et_chargephone)).setText("13700001111");
        click(sure);
        waitFor(a::isFinishing);
        // The first managerApplies row should be this application, holding the three uploaded
        // photos.
        JsonObject m = rows("managerApplies").get(0);
        assertEquals(4602, m.get("commId").getAsLong());
        assertEquals("李建国", m.get("realName").getAsString());
        assertEquals(3, m.getAsJsonArray("files").size());

        // a second application is refused on the info screen
        click(row(root, "南门里社区").findViewById(R.id.tv_apply));
        waitFor(() -> "您已申请过社区管理员，不能重复申请！".equals(toast()));
    }
}
