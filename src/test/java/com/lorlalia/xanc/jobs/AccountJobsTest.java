/*
 * Drives the account screens end to end against the server that AppTestCase provides. Each test
 * builds activities with Robolectric, taps their views and waits with waitFor for server replies,
 * then checks toasts, the stored user and the server's dumped tables. Screens are chained by
 * taking the intent a screen started, through next or getNextStartedActivity, and building the
 * next activity from it, so each one gets the extras the app actually sent. Numbers come from
 * newPhone, and the sms code is read back from the server for that number.
 */
package com.lorlalia.xanc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlalia.xanc.AppTestCase;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.AboutActivity;
import com.lorlalia.xanc.activitys.AgreementActivity;
import com.lorlalia.xanc.activitys.ChangePhoneActivity;
import com.lorlalia.xanc.activitys.InviteCodeActivity;
import com.lorlalia.xanc.activitys.LoginActivity;
import com.lorlalia.xanc.activitys.PersonalInformationActivity;
import com.lorlalia.xanc.activitys.RecommendActivity;
import com.lorlalia.xanc.activitys.RecommendRankActivity;
import com.lorlalia.xanc.activitys.UserCenterActivity;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.beans.upLoaderBean.RegisterUpBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Log in, third-party login and binding, invite, promotion, user centre, phone, log out. */
public class AccountJobsTest extends AppTestCase {

    @Test
    public void logInWithPhoneAndCodeFromUserCentre() throws Exception {
        // The test starts logged out, so the unlogged header must be showing. Tapping login must
        // start LoginActivity, and that same intent is used to build the login screen.
        ActivityController<UserCenterActivity> centre = Robolectric.buildActivity(UserCenterActivity.class).setup();
        UserCenterActivity uc = centre.get();
        assertEquals(View.VISIBLE, uc.findViewById(R.id.rl_unLoginedInfo).getVisibility());
        uc.findViewById(R.id.tv_login).performClick();
        Intent toLogin = next(uc, LoginActivity.class);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        AppCompatCheckBox agree = login.findViewById(R.id.cb_agreement);
        // Checking, unchecking and checking again tests the checkbox listener in both directions.
        // The login button must follow the box: disabled while it is clear, enabled once it is
        // ticked.
        agree.setChecked(true);
        agree.setChecked(false);
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        agree.setChecked(true);
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
        login.findViewById(R.id.tv_agreement).performClick();
        next(login, AgreementActivity.class);

        String phone = newPhone();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_send).performClick();
        // The test waits for two things: the server has recorded a code for this number, and the
        // send button has turned disabled. The code is then taken from the server and typed in.
        waitFor(() -> server.smsCode(phone) != null && !login.findViewById(R.id.tv_send).isEnabled());
        ((EditText) login.findViewById(R.id.et_code)).setText(server.smsCode(phone));
        login.findViewById(R.id.tv_login).performClick();
        // A successful login finishes the screen. Waiting on isFinishing covers the server round
        // trip, and the toast, the stored phone and the InviteCodeActivity start are checked after
        // it.
        waitFor(login::isFinishing);

        assertEquals("登录成功", toast());
        assertEquals(phone, storedUser().getPhone());
        next(login, InviteCodeActivity.class);
        // Pausing and resuming the centre runs its resume path, which must now show the logged-in
        // header.
        centre.pause().resume();
        assertEquals(View.VISIBLE, uc.findViewById(R.id.rl_loginedInfo).getVisibility());
        // The default name is 用户 followed by the phone from index 7. For 13800029001 that is the
        // last four digits, 9001.
        assertEquals("用户" + phone.substring(7), ((TextView) uc.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void loginFieldMessages() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = a.findViewById(R.id.et_phone);
        // Each of these clicks is refused before any request is made, so toast() can be read at
        // once without waitFor. The ten-digit 1390000000 fails the format check on both send and
        // login.
        a.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入手机号码", toast());
        phone.setText("1390000000");
        a.findViewById(R.id.tv_send).performClick();
        assertEquals("手机号码格式不正确", toast());
        a.findViewById(R.id.tv_login).performClick();
        assertEquals("手机号码格式不正确", toast());
        String p = newPhone();
        phone.setText(p);
        a.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入验证码", toast());

        a.findViewById(R.id.tv_send).performClick();
        waitFor(() -> server.smsCode(p) != null);
        // Picks a code that must differ from the one the server issued: 111111 if it issued
        // 000000, and 000000 otherwise.
        String wrong = server.smsCode(p).equals("000000") ? "111111" : "000000";
        ((EditText) a.findViewById(R.id.et_code)).setText(wrong);
        a.findViewById(R.id.tv_login).performClick();
        // The server rejects the wrong code. The screen must stay open and no user may be stored.
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(a.isFinishing());
        assertNull(storedUser());
    }

    @Test
    public void thirdPartyLoginIsNotAvailableAndBindingAPhoneLogsIn() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((AppCompatCheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
        // With the agreement ticked, the WeChat sign-in is expected to end in the
        // authorization-failed toast, leaving the screen open and no user stored.
        a.findViewById(R.id.iv_login_wechat).performClick();
        waitFor(() -> "授权失败".equals(toast()));
        assertFalse(a.isFinishing());
        assertNull(storedUser());

        // bind mode as LoginActivity.bindPhone opens it after a sign-in that has no phone yet
        RegisterUpBean reg = new RegisterUpBean();
        // The bean carries the third-party identity, type 1 with key Wechat. The server later
        // stores it as the account key 1:Wechat, which is the type and the key joined by a colon.
        reg.setOnlyKey("Wechat");
        reg.setType(1);
        // Passing the bean as registerUpBean puts ChangePhoneActivity in bind mode, which its
        // title shows.
        final ChangePhoneActivity bind = Robolectric.buildActivity(ChangePhoneActivity.class,
                new Intent().putExtra("registerUpBean", reg)).setup().get();
        assertEquals("绑定手机", ((TextView) bind.findViewById(R.id.tv_title)).getText().toString());
        String phone = newPhone();
        ((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
        bind.findViewById(R.id.tv_send).performClick();
        waitFor(() -> server.smsCode(phone) != null);
        ((EditText) bind.findViewById(R.id.et_code)).setText(server.smsCode(phone));
        bind.findViewById(R.id.tv_confirm).performClick();
        waitFor(bind::isFinishing);
        // Binding returns RESULT_OK to the caller, stores a user with the new phone, and then
        // opens the invite screen.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(phone, storedUser().getPhone());
        assertTrue(server.dump("accounts").contains("\"1:Wechat\""));
        next(bind, InviteCodeActivity.class);
    }

    @Test
    public void enterInvitersCodeThenRecommend() throws Exception {
        String inviter = newPhone();
        // The inviter has to exist on the server before its code is typed. Logging in as me second
        // leaves me as the stored user.
        logInAs(inviter);
        String me = newPhone();
        logInAs(me);
        final InviteCodeActivity a = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        EditText code = a.findViewById(R.id.et_code);
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入邀请码", code.getError().toString());
        // An invite code here is the phone from index 5, its last six digits; for 13800029001 it
        // is 029001. Both an empty code and the user's own code are refused on the EditText's
        // error, without finishing the screen.
        code.setText(me.substring(5));
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("不能输入自己的邀请码", code.getError().toString());

        code.setText(inviter.substring(5));
        // The inviter's code is accepted. The screen finishes with a toast, opens
        // RecommendActivity, marks the stored user as having entered an invite, and the server's
        // accounts mention the inviter's phone.
        a.findViewById(R.id.tv_sure).performClick();
        waitFor(a::isFinishing);
        assertTrue(toast().startsWith("邀请码填写成功"));
        next(a, RecommendActivity.class);
        assertTrue(storedUser().isInputInvite());
        assertTrue(server.dump("accounts").contains("\"phone\":\"" + inviter + "\""));
    }

    @Test
    public void promoteTheAppAndSeeTheRanking() throws Exception {
        String inviter = newPhone();
        logInAs(inviter);
        logInAs(newPhone());
        final InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        ((EditText) invite.findViewById(R.id.et_code)).setText(inviter.substring(5));
        invite.findViewById(R.id.tv_sure).performClick();
        waitFor(invite::isFinishing);

        // The recommend page is built from the intent the invite screen started, as the app opens
        // it after an invite.
        RecommendActivity rec = Robolectric.buildActivity(RecommendActivity.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        WebView web = rec.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("getRecommendPage"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "xnc://share?parameter={\"shareType\":\"2\",\"promotionValue\":\"%E6%8E%A8%E5%B9%BF\"}");
        waitFor(() -> "分享成功".equals(toast()));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "xnc://share?parameter={\"shareType\":\"6\",\"promotionValue\":\"%E6%8E%A8%E5%B9%BF\"}");
        // shareType 6 sends an SMS: an ACTION_SENDTO intent whose sms_body is the promotionValue,
        // URL-decoded from %E6%8E%A8%E5%B9%BF to 推广.
        Intent sms = shadowOf(rec).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("推广", sms.getStringExtra("sms_body"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xnc://rule");
        Intent rule = next(rec, WebDetailsActivity.class);
        assertEquals(99, rule.getIntExtra("mode", 0));

        rec.findViewById(R.id.tv_rank).performClick();
        final RecommendRankActivity rank = Robolectric.buildActivity(RecommendRankActivity.class,
                shadowOf(rec).getNextStartedActivity()).setup().get();
        final RecyclerView list = rank.findViewById(R.id.recyclerview);
        // Rows and the rank header arrive from the server separately, so the test waits for both:
        // a non-empty adapter and a tv_rank text starting with 排名:.
        waitFor(() -> list.getAdapter().getItemCount() > 0
                && ((TextView) rank.findViewById(R.id.tv_rank)).getText().toString().startsWith("排名:"));
        assertEquals("推广分值:0", ((TextView) rank.findViewById(R.id.tv_point)).getText().toString());
        // Only the laid-out children are searched. The inviter, who just gained an invite, must
        // appear among them under its default name.
        boolean found = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_nickname);
            found |= name.getText().toString().equals("用户" + inviter.substring(7));
        }
        assertTrue(found);
    }

    @Test
    public void userCentreHeaderWithFollowAndFanCounts() throws Exception {
        // While logged out, tapping the information menu must start nothing.
        UserCenterActivity out = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals(View.GONE, out.findViewById(R.id.rl_loginedInfo).getVisibility());
        out.findViewById(R.id.menu_info).performClick();
        assertNull(shadowOf(out).getNextStartedActivity());

        // This fixed number logs in as the account whose name is asserted below. The counts are
        // then worked out from the server's follows rows with 2001 as its id: a row with followId
        // 2001 is a fan, and a row with acctId 2001 is a follow.
        logInAs("13800029001");
        final UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals(View.VISIBLE, uc.findViewById(R.id.rl_loginedInfo).getVisibility());
        assertEquals("财经观察员老周", ((TextView) uc.findViewById(R.id.username)).getText().toString());
        int fans = 0;
        int follows = 0;
        for (com.google.gson.JsonObject f : rows("follows")) {
            if (f.get("followId").getAsLong() == 2001)
                fans++;
            if (f.get("acctId").getAsLong() == 2001)
                follows++;
        }
        final String fanText = "粉丝: " + fans;
        // The counts come from the server after the screen is built, so the test waits for the fan
        // text. The follow text is checked once that has arrived.
        waitFor(() -> fanText.equals(((TextView) uc.findViewById(R.id.fanscount)).getText().toString()));
        assertEquals("关注: " + follows, ((TextView) uc.findViewById(R.id.attentioncount)).getText().toString());
        uc.findViewById(R.id.menu_info).performClick();
        next(uc, PersonalInformationActivity.class);
    }

    @Test
    public void changeTheBoundPhone() throws Exception {
        String old = newPhone();
        logInAs(old);
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        info.findViewById(R.id.tv_personal_change_phone).performClick();
        final ChangePhoneActivity a = Robolectric.buildActivity(ChangePhoneActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        EditText phone = a.findViewById(R.id.et_phone);
        // Each bad input is refused locally, in this order: the current number on send, then a
        // ten-digit number on confirm, then a valid number with no code.
        phone.setText(old);
        a.findViewById(R.id.tv_send).performClick();
        assertEquals("新手机号不能与原手机号相同", toast());
        phone.setText("1390000000");
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("手机号码格式不正确", toast());
        String now = newPhone();
        phone.setText(now);
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入验证码", toast());

        a.findViewById(R.id.tv_send).performClick();
        waitFor(() -> server.smsCode(now) != null);
        ((EditText) a.findViewById(R.id.et_code)).setText(server.smsCode(now));
        a.findViewById(R.id.tv_confirm).performClick();
        waitFor(a::isFinishing);
        // After confirming, the stored user and the server both carry the new number, and the old
        // number no longer appears in the server's accounts.
        assertEquals(now, storedUser().getPhone());
        assertTrue(server.dump("accounts").contains("\"phone\":\"" + now + "\""));
        assertFalse(server.dump("accounts").contains("\"phone\":\"" + old + "\""));
    }

    @Test
    public void logOut() throws Exception {
        AboutActivity out = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // While logged out, the about screen hides the logout button.
        assertEquals(View.GONE, out.findViewById(R.id.logout).getVisibility());

        logInAs(newPhone());
        ActivityController<UserCenterActivity> centre = Robolectric.buildActivity(UserCenterActivity.class).setup();
        centre.get().findViewById(R.id.menu_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(centre.get()).getNextStartedActivity()).setup().get();
        // The centre is paused before the logout so that resuming it afterwards runs its resume
        // path. That path must bring back the unlogged header.
        centre.pause();
        assertEquals(View.VISIBLE, about.findViewById(R.id.logout).getVisibility());
        about.findViewById(R.id.logout).performClick();
        // The logout needs no server wait. The about screen is finishing at once, the toast is
        // shown and the stored user is cleared.
        assertTrue(about.isFinishing());
        assertEquals("已退出登录", toast());
        assertNull(storedUser());
        centre.resume();
        assertEquals(View.VISIBLE, centre.get().findViewById(R.id.rl_unLoginedInfo).getVisibility());
    }
}
