package com.lorlalia.xanc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.MapLocationActivity;
import com.lorlalia.xanc.activitys.OtherWebActivity;
import com.lorlalia.xanc.activitys.UserCenterActivity;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.activitys.CommentActivity;
import com.lorlalia.xanc.activitys.CommunityNoticeActivity;
import com.lorlalia.xanc.activitys.CommunityOtherActivity;
import com.lorlalia.xanc.activitys.CommunitySubscribeActivity;
import com.lorlalia.xanc.beans.CommunitySubscribeBean;
import com.lorlalia.xanc.dborm.CommunitySubscribeDao;
import com.lorlalia.xanc.fragments.CommunityFragment;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import android.support.v7.widget.helper.ItemTouchHelper;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The community screens (no menu entry in this version), started as their callers start them. */
@Config(qualifiers = "w360dp-h2000dp")
public class CommunityJobsTest extends CommunityTestCase {

    // ---------------------------------------------------------------- the intro page (user centre)

    @Test
    public void communityIntroFromUserCentre() throws Exception {
        // RESIDENT is an account whose user centre shows the address row, which leads to the
        // community intro.
        logInAs(RESIDENT);
        UserCenterActivity uc = open(UserCenterActivity.class);
        View address = uc.findViewById(R.id.ll_address);
        assertEquals(View.VISIBLE, address.getVisibility());
        click(address);
        Intent page = next(uc, WebDetailsActivity.class);
        // Mode 11 together with a url ending in queryId=4601 marks the community intro page; the
        // home feed test expects the same pair from its intro card.
        assertEquals(11, page.getIntExtra("mode", -1));
        assertTrue(page.getStringExtra("url").endsWith("queryId=4601"));
        WebDetailsActivity web = open(WebDetailsActivity.class, page);
        assertEquals("社区介绍", ((TextView) web.findViewById(R.id.top_title)).getText().toString());
    }

    // ---------------------------------------------------------------- 1. hot feed

    @Test
    public void hotFeedShowsServicesAndPosts() throws Exception {
        FragmentActivity host = host(new CommunityFragment());
        View root = host.findViewById(android.R.id.content);
        // The wait covers a post, an event post and the "更多" service row, so both the posts and
        // the services have loaded before any clicks.
        waitFor(() -> text(root, "谁家的小猫走丢了") != null && text(root, "周六上午在活动中心") != null && text(root, "更多") != null);
        View menu = row(root, "更多");
        String first = ((TextView) menu.findViewById(R.id.tv_text0)).getText().toString();
        click(menu.findViewById(R.id.ll_sub0));
        Intent web = next(host, OtherWebActivity.class);
        // The first shortcut depends on the stored service order, which the drag test may already
        // have swapped in this JVM. The expected link is therefore chosen from whichever service
        // is shown first.
        assertEquals(first.equals("物业缴费") ? "https://www.example.com/property-fee" : "https://www.example.com/housekeeping",
                web.getStringExtra("urlStr"));
        click(row(root, "谁家的小猫走丢了"));
        // Mode 9 opens a post page, and createId carries the post author's id.
        Intent post = next(host);
        assertEquals(9, post.getIntExtra("mode", -1));
        assertEquals(2003, post.getLongExtra("createId", 0));
    }

    // ---------------------------------------------------------------- 2. subscribed services

    @Test
    public void subscribedServicesReorderedByDragging() throws Exception {
        FragmentActivity host = host(new CommunityFragment());
        View root = host.findViewById(android.R.id.content);
        waitFor(() -> text(root, "更多") != null);
        // the hidden service (status 0) is not offered
        assertEquals(null, text(root, "停车缴费"));
        // The ll_sub4 shortcut opens the subscription list rather than a service page.
        click(row(root, "更多").findViewById(R.id.ll_sub4));
        Intent sub = next(host, CommunitySubscribeActivity.class);
        CommunitySubscribeActivity a = open(CommunitySubscribeActivity.class, sub);
        RecyclerView list = a.findViewById(R.id.recyclerview);
        assertEquals(4, list.getAdapter().getItemCount());
        // drag the first service onto the second, as ItemTouchHelper reports it
        BaseItemDraggableAdapter adapter = (BaseItemDraggableAdapter) list.getAdapter();
        // A callback built on the same adapter is driven by hand through select, move and clear,
        // the calls ItemTouchHelper makes for one drag, so no touch events are needed.
        ItemDragAndSwipeCallback drag = new ItemDragAndSwipeCallback(adapter);
        // The stored order is read before the drag so the swap can be checked against it.
        List<CommunitySubscribeBean> before = new CommunitySubscribeDao(a).getCommunitySubscribe();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        drag.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        drag.onMove(list, first, list.findViewHolderForAdapterPosition(1));
        drag.clearView(list, first);
        List<CommunitySubscribeBean> stored = new CommunitySubscribeDao(a).getCommunitySubscribe();
        // Moving position 0 onto 1 swaps the first two stored entries: an order of [A, B, …] is
        // saved as [B, A, …].
        assertEquals(before.get(1).getServiceName(), stored.get(0).getServiceName());
        assertEquals(before.get(0).getServiceName(), stored.get(1).getServiceName());
        // the hot feed's shortcuts follow the new order
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView firstShortcut = row(root, "更多").findViewById(R.id.tv_text0);
        assertEquals(stored.get(0).getServiceName(), firstShortcut.getText().toString());
        // a tap on a service opens its page
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item));
        // A tap on a service starts a page whose urlStr is that service's stored link.
        assertEquals(stored.get(0).getLink(), next(a).getStringExtra("urlStr"));
    }

    // ---------------------------------------------------------------- 3. my community's home feed

    @Test
    public void homeFeedNoticesIntroFollowImpressionsAndPostPage() throws Exception {
        logInAs(RESIDENT);
        // Tab 1 of the community screen holds the home feed, and page finds the view of that
        // fragment inside the host.
        FragmentActivity host = communityTab(1);
        View root = page(host, com.lorlalia.xanc.fragments.CommunityHomeFragment.class);
        String post = "周六上午在活动中心免费修小家电";
        // The wait covers a post, a notice and the intro text.
        await(root, () -> text(root, post) != null && text(root, "关于小区二次供水") != null && text(root, "建成于2008年") != null);

        // The notice strip opens the full notice list, where each notice opens as a mode 12 page.
        click(row(root, "关于小区二次供水").findViewById(R.id.ll_homenotice));
        Intent notices = next(host, CommunityNoticeActivity.class);
        CommunityNoticeActivity n = open(CommunityNoticeActivity.class, notices);
        View nRoot = n.findViewById(android.R.id.content);
        waitFor(() -> text(nRoot, "关于小区二次供水") != null);
        click(row(nRoot, "关于小区二次供水"));
        Intent bulletin = next(n);
        assertEquals(12, bulletin.getIntExtra("mode", -1));
        assertTrue(bulletin.getStringExtra("url").endsWith("queryId=4901"));

        click(row(root, "建成于2008年"));
        Intent intro = next(host);
        assertEquals(11, intro.getIntExtra("mode", -1));
        assertTrue(intro.getStringExtra("url").endsWith("queryId=4601"));
        // The address part of the same intro card opens the map instead of the intro page.
        click(row(root, "建成于2008年").findViewById(R.id.ll_address));
        Intent map = next(host, MapLocationActivity.class);
        // The latitude is compared within 1e-9 because it is a double.
        assertEquals(34.205, map.getDoubleExtra("elatitude", 0), 1e-9);

        // follow the neighbour who wrote the post
        TextView follow = row(root, post).findViewById(R.id.tv_follow);
        // A follow from an earlier run in this JVM is undone first, after the confirm dialog, so
        // the tap below is always a new follow.
        if (dump("follows").contains("\"acctId\":2003,\"followId\":2004")) {
            click(follow);
            confirm();
            waitFor(() -> !dump("follows").contains("\"acctId\":2003,\"followId\":2004"));
            // The row is rebuilt after the unfollow, so the button is looked up again.
            follow = row(root, post).findViewById(R.id.tv_follow);
        }
        click(follow);
        // The button text changes to "已关注" once the server has accepted the follow.
        await(root, () -> "已关注".equals(((TextView) row(root, post).findViewById(R.id.tv_follow)).getText().toString()));
        assertTrue(dump("follows").contains("\"acctId\":2003,\"followId\":2004"));

        // give the neighbour an impression
        click(row(root, post).findViewById(R.id.tv_impression));
        waitFor(() -> popup() != null && popup().isShowing());
        click(text(popup().getContentView(), "辅导功课"));
        click(popup().getContentView().findViewById(R.id.tv_sure));
        waitFor(() -> "评价成功".equals(toast()));
        // The stored tag names the post's author as acctId and the logged-in user as creater.
        assertTrue(dump("userTags").contains("\"acctId\":2004,\"tagId\":4923,\"creater\":2003"));

        // the post's page: praise and comments
        click(row(root, post));
        Intent page = next(host);
        assertEquals(9, page.getIntExtra("mode", -1));
        // The post page's createId is the same neighbour who was just followed.
        assertEquals(2004, page.getLongExtra("createId", 0));
        WebDetailsActivity web = open(WebDetailsActivity.class, page);
        click(web.findViewById(R.id.ll_web_detail_praise2));
        // The praise is taken as registered once its icon is in the selected state.
        waitFor(() -> web.findViewById(R.id.iv_web_detail_praise2).isSelected());
        click(web.findViewById(R.id.ll_web_detail_comment2));
        Intent comments = next(web, CommentActivity.class);
        // The comment screen receives the post's belongType and id as extras.
        assertEquals(27, comments.getIntExtra("belongType", 0));
        assertEquals(4802, comments.getLongExtra("id", 0));
    }

    // ---------------------------------------------------------------- 4. neighbours with expertise

    @Test
    public void neighboursFollowImpressionsAndProfile() throws Exception {
        // This test logs in as the second account, so the follow and the impression go the other
        // way from the home feed test.
        logInAs("13800029004");
        FragmentActivity host = communityTab(2);
        View root = page(host, com.lorlalia.xanc.fragments.CommunityGoodAtFragment.class);
        waitFor(() -> text(root, "小雁塔邻居") != null);
        TextView follow = row(root, "小雁塔邻居").findViewById(R.id.tv_follow);
        // As in the home feed test, an existing follow is removed first so the next tap always
        // creates one.
        if (dump("follows").contains("\"acctId\":2004,\"followId\":2003")) {
            click(follow);
            confirm();
            waitFor(() -> !dump("follows").contains("\"acctId\":2004,\"followId\":2003"));
        }
        click(row(root, "小雁塔邻居").findViewById(R.id.tv_follow));
        waitFor(() -> dump("follows").contains("\"acctId\":2004,\"followId\":2003"));

        // Tapping the tags area opens the impression popup.
        click(row(root, "小雁塔邻居").findViewById(R.id.ll_tags));
        waitFor(() -> popup() != null && popup().isShowing());
        click(text(popup().getContentView(), "修家电"));
        click(popup().getContentView().findViewById(R.id.tv_sure));
        waitFor(() -> dump("userTags").contains("\"acctId\":2003,\"tagId\":4922,\"creater\":2004"));

        click(row(root, "小雁塔邻居"));
        Intent other = next(host, CommunityOtherActivity.class);
        assertEquals(2003, other.getLongExtra("id", 0));
    }

    // ---------------------------------------------------------------- 5. neighbourhood activities

    @Test
    public void signUpForAFreeActivityAndCheckIn() throws Exception {
        logInAs(RESIDENT);
        WebDetailsActivity web = activityPage("社区义诊进小区");
        tapLink(web, "xnc://sign?parameter={\"id\":4701,\"partedNum\":\"0\",\"maxNum\":\"60\"}");
        Intent toApply = started(web);
        // signed up already in an earlier run of this JVM: the page leads to the check-in instead
        if (toApply.getComponent().getClassName().endsWith("CommunityApplyActivity")) {
            com.lorlalia.xanc.activitys.CommunityApplyActivity apply =
                    open(com.lorlalia.xanc.activitys.CommunityApplyActivity.class, toApply);
            assertEquals("社区义诊进小区", ((TextView) apply.findViewById(R.id.tv_title)).getText().toString());
            ((EditText) apply.findViewById(R.id.et_name)).setText("王芳");
            ((EditText) apply.findViewById(R.id.et_phone)).setText("13912345678");
            ((EditText) apply.findViewById(R.id.et_addressdetail)).setText("3号楼2单元");
            pickRegion(apply.findViewById(R.id.tv_adress_selecet));
            click(apply.findViewById(R.id.tv_submit));
            // A successful submit finishes the form and starts the check-in screen, whose intent
            // is read next.
            waitFor(apply::isFinishing);
            assertEquals("报名成功", toast());
            toApply = next(apply);
            assertTrue(dump("comyOrders").contains("\"fullName\":\"王芳\",\"phone\":\"13912345678\""));
        }
        // Both branches must end on the check-in screen.
        assertEquals(com.lorlalia.xanc.activitys.CommunityDestoryActivity.class.getName(), toApply.getComponent().getClassName());
        com.lorlalia.xanc.activitys.CommunityDestoryActivity check =
                open(com.lorlalia.xanc.activitys.CommunityDestoryActivity.class, toApply);
        View checkRoot = check.findViewById(android.R.id.content);
        await(checkRoot, () -> text(checkRoot, "王芳") != null);
        View verify = check.findViewById(R.id.tv_verification);
        // The first tap only reveals the code field. The next taps then go through an empty code
        // (toast), a wrong code (server error) and the right code, which closes the screen and
        // marks the order as checked in.
        click(verify);
        EditText code = check.findViewById(R.id.et_order_destory_code);
        assertEquals(View.VISIBLE, code.getVisibility());
        click(verify);
        assertEquals("请输入核销码", toast());
        code.setText("000000");
        click(verify);
        waitFor(() -> "核销码或密码错误".equals(toast()));
        code.setText("660101");
        click(verify);
        waitFor(check::isFinishing);
        assertTrue(dump("comyOrders").contains("\"isOff\":true"));
    }

    /**
     * Opens the named activity page, follows its sign link and expects the sign-up form. It waits
     * for the material kit row before returning because callers tap that row's add button.
     */
    static com.lorlalia.xanc.activitys.CommunityApplyActivity applyFor(String title, int id) throws Exception {
        WebDetailsActivity web = activityPage(title);
        tapLink(web, "xnc://sign?parameter={\"id\":" + id + ",\"partedNum\":\"0\",\"maxNum\":\"20\"}");
        Intent toApply = started(web, com.lorlalia.xanc.activitys.CommunityApplyActivity.class);
        com.lorlalia.xanc.activitys.CommunityApplyActivity apply =
                open(com.lorlalia.xanc.activitys.CommunityApplyActivity.class, toApply);
        View root = apply.findViewById(android.R.id.content);
        await(root, () -> text(root, "亲子烘焙材料包") != null);
        return apply;
    }

    @Test
    public void signUpFormChecks() throws Exception {
        logInAs("13800029004");
        com.lorlalia.xanc.activitys.CommunityApplyActivity apply = applyFor("周末亲子烘焙课", 4702);
        View root = apply.findViewById(android.R.id.content);
        View submit = apply.findViewById(R.id.tv_submit);
        // Each submit stops at the first failing check, in this order: kit quantity, name, phone
        // present, phone format, detailed address, region, and then the final "请至少选择一项" toast.
        // Each field is fixed before the next submit.
        click(submit);
        assertEquals("请选择 亲子烘焙材料包 数量", toast());
        click(row(root, "亲子烘焙材料包").findViewById(R.id.tv_add));
        click(submit);
        // Field problems appear as an EditText error, while quantity and region problems appear as
        // toasts.
        assertEquals("请输入姓名", errorOf(apply, R.id.et_name));
        ((EditText) apply.findViewById(R.id.et_name)).setText("李雷");
        click(submit);
        assertEquals("请输入联系方式", errorOf(apply, R.id.et_phone));
        ((EditText) apply.findViewById(R.id.et_phone)).setText("1234567");
        click(submit);
        assertEquals("请输入正确的电话号码", errorOf(apply, R.id.et_phone));
        ((EditText) apply.findViewById(R.id.et_phone)).setText("13912345679");
        click(submit);
        assertEquals("请输入详细地址", errorOf(apply, R.id.et_addressdetail));
        ((EditText) apply.findViewById(R.id.et_addressdetail)).setText("5号楼");
        click(submit);
        assertEquals("请选择地区", toast());
        pickRegion(apply.findViewById(R.id.tv_adress_selecet));
        click(submit);
        assertEquals("请至少选择一项", toast());
        // None of the refused submits may create an order on the server.
        assertTrue(!dump("comyOrders").contains("李雷"));
    }

    @Test
    public void signUpPayAndCheckInForAPaidActivity() throws Exception {
        logInAs(RESIDENT);
        com.lorlalia.xanc.activitys.CommunityApplyActivity apply = applyFor("周末亲子烘焙课", 4702);
        View root = apply.findViewById(android.R.id.content);
        // Three taps add three kits, which makes this a paid sign-up, so submit starts the pay
        // screen.
        click(row(root, "亲子烘焙材料包").findViewById(R.id.tv_add));
        click(row(root, "亲子烘焙材料包").findViewById(R.id.tv_add));
        click(row(root, "亲子烘焙材料包").findViewById(R.id.tv_add));
        ((EditText) apply.findViewById(R.id.et_name)).setText("王芳");
        ((EditText) apply.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) apply.findViewById(R.id.et_addressdetail)).setText("3号楼2单元");
        pickRegion(apply.findViewById(R.id.tv_adress_selecet));
        click(apply.findViewById(R.id.tv_submit));
        Intent toPay = started(apply, com.lorlalia.xanc.activitys.CommunityPayActivity.class);
        // The order already exists on the server with the chosen total before any payment is made.
        assertTrue(dump("comyOrders").contains("\"activId\":4702,\"signupId\":2003"));
        assertTrue(dump("comyOrders").contains("\"payMoney\":\"50.0\""));

        com.lorlalia.xanc.activitys.CommunityPayActivity pay =
                open(com.lorlalia.xanc.activitys.CommunityPayActivity.class, toPay);
        View payRoot = pay.findViewById(android.R.id.content);
        await(payRoot, () -> text(payRoot, "总金额：￥50.00") != null);
        click(pay.findViewById(R.id.tv_submit));
        // Submitting with no payment method chosen is refused with a toast.
        assertEquals("请选择支付方式", toast());
        click(pay.findViewById(R.id.fl_zfb));
        click(pay.findViewById(R.id.tv_submit));
        // With the payment stub answering unpaid, the Alipay attempt shows "支付失败".
        await(payRoot, () -> "支付失败".equals(toast()));
        Intent result;
        // The stub answers paid for this one submit only; the finally block switches it back even
        // if the click throws, so later tests still see a failure.
        com.alipay.sdk.app.PayTask.answerPaidForTest(true);
        try {
            click(pay.findViewById(R.id.tv_submit));
            result = started(pay);
        } finally {
            com.alipay.sdk.app.PayTask.answerPaidForTest(false);
        }
        assertEquals(com.lorlalia.xanc.activitys.CommunityPayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("支付方式：支付宝支付", result.getStringExtra("payway"));
        // the payment notice reaching the server (the test's own call)
        String orderNum = rows("comyOrders").get(0).get("orderNum").getAsString();
        for (com.google.gson.JsonObject e : rows("comyOrders"))
            if (e.get("activId").getAsLong() == 4702 && e.get("signupId").getAsLong() == 2003)
                orderNum = e.get("orderNum").getAsString();
        // The server is told of the payment directly, in place of the payment provider's notice.
        assertTrue(server.confirmPayment(orderNum));

        com.lorlalia.xanc.activitys.CommunityPayResultActivity done =
                open(com.lorlalia.xanc.activitys.CommunityPayResultActivity.class, result);
        // The result screen's button leads on to check-in, which lists the payment method.
        click(done.findViewById(R.id.tv_submit));
        Intent toCheck = next(done);
        com.lorlalia.xanc.activitys.CommunityDestoryActivity check =
                open(com.lorlalia.xanc.activitys.CommunityDestoryActivity.class, toCheck);
        View checkRoot = check.findViewById(android.R.id.content);
        await(checkRoot, () -> text(checkRoot, "支付宝支付") != null);
        click(check.findViewById(R.id.tv_verification));
        ((EditText) check.findViewById(R.id.et_order_destory_code)).setText("660102");
        click(check.findViewById(R.id.tv_verification));
        waitFor(check::isFinishing);
        assertEquals("核销成功", toast());
    }
}
