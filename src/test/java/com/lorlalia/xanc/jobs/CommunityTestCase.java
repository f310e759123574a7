package com.lorlalia.xanc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlalia.xanc.AppTestCase;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.LoginActivity;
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
import android.support.v4.view.ViewPager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.PopupWindow;
import org.robolectric.RuntimeEnvironment;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the community tests (issue 16): log in, host the community screen, find rows, tap page links. */
@Config(qualifiers = "w360dp-h2000dp")
public abstract class CommunityTestCase extends AppTestCase {

    /** The seeded resident with an approved default membership of community 4601. */
    protected static final String RESIDENT = "13800029003";

    /** Logs in through LoginActivity as the app does, with the code the server sent. */
    protected static void logIn(String phone) throws Exception {
        final LoginActivity a = open(LoginActivity.class);
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        a.findViewById(R.id.tv_send).performClick();
        waitFor(() -> !a.findViewById(R.id.tv_send).isEnabled());
        ((EditText) a.findViewById(R.id.et_code)).setText(server.smsCode(phone));
        ((AppCompatCheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
        a.findViewById(R.id.tv_login).performClick();
        waitFor(a::isFinishing);
    }

    /** The screens a test opened; destroyed after it, so none stays subscribed to the app's event bus. */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Opens a screen as the system starts it with the intent its caller built. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(screen, intent);
        opened.add(c);
        return c.setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    protected static void click(View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** ButterKnife ignores taps until a runnable posted on the main looper runs; one posted in an earlier test never does. */
    @org.junit.Before
    public void takeTaps() throws Exception {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    protected static FragmentActivity host(Fragment f) {
        FragmentActivity host = open(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return host;
    }

    /** The first shown TextView under root whose text contains part, or null. */
    protected static TextView text(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part) && root.isShown())
            return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = text(g.getChildAt(i), part);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    /** The list row (direct child of its RecyclerView) that shows part. */
    protected static View row(View root, String part) {
        View v = text(root, part);
        assertNotNull("no row shows " + part, v);
        while (!(v.getParent() instanceof RecyclerView))
            v = (View) v.getParent();
        return v;
    }

    /** waitFor, and on a time-out the texts shown under root and the latest toast. */
    protected static void await(View root, java.util.concurrent.Callable<Boolean> c) throws Exception {
        try {
            // a frame's time passes on each round, so lists lay out their changed rows
            waitFor(() -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
                return c.call();
            });
        } catch (AssertionError e) {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            StringBuilder sb = new StringBuilder("timed out; toast " + toast() + "; dialog " + (d == null ? null : d.getClass() + " " + d.isShowing()) + "; texts:");
            texts(root, sb);
            throw new AssertionError(sb.toString());
        }
    }

    protected static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && v.isShown())
            sb.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Lets the replies still on their way arrive, so none reaches the next test. */
    @org.junit.After
    public void settle() throws Exception {
        waitFor(() -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
                if (d instanceof com.lorlalia.xanc.views.LoadingDialog && d.isShowing() && !owner(d).isFinishing()
                        && owner(d).getApplication() == RuntimeEnvironment.getApplication())
                    return false;
            return true;
        });
        for (org.robolectric.android.controller.ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed
            }
        }
        opened.clear();
    }

    protected static Activity owner(android.app.Dialog d) {
        android.content.Context c = d.getContext();
        while (!(c instanceof Activity))
            c = ((android.content.ContextWrapper) c).getBaseContext();
        return (Activity) c;
    }

    protected static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null)
            return null;
        if (t.getView() == null || t.getView().findViewById(R.id.tv_toast) == null)
            return ShadowToast.getTextOfLatestToast();
        return ((TextView) t.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** The next screen a started, once a reply from the server has started it. */
    protected static Intent started(Activity a) throws Exception {
        await(a.findViewById(android.R.id.content), () -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a);
    }

    protected static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started", i);
        return i;
    }

    /** The community screen hosted as MainActivity hosts it, showing the tab at index tab. */
    protected static FragmentActivity communityTab(int tab) throws Exception {
        final CommunityFragment f = new CommunityFragment();
        FragmentActivity host = host(f);
        final ViewPager pager = host.findViewById(R.id.vp_community);
        waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(tab, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return host;
    }

    /** The view of the community tab of class page (the pager keeps its neighbours' views too). */
    protected static View page(FragmentActivity host, Class<?> page) {
        Fragment community = host.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : community.getChildFragmentManager().getFragments())
            if (f.getClass() == page)
                return f.getView();
        throw new AssertionError("no page " + page);
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static String dump(String table) {
        return server.dump(table).replace(" ", "");
    }

    /** The positive button of the latest alert dialog. */
    protected static void confirm() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d instanceof android.support.v7.app.AlertDialog)
            ((android.support.v7.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        else
            ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The activity's page (mode 10) opened from the neighbourhood tab, as its list row does. */
    protected static WebDetailsActivity activityPage(String title) throws Exception {
        FragmentActivity host = communityTab(3);
        View root = page(host, com.lorlalia.xanc.fragments.CommunityNeighborhoodFragment.class);
        RecyclerView cards = root.findViewById(R.id.recyclerviewpager_activitylist);
        await(root, () -> cards.getAdapter().getItemCount() > 1);
        // one card at a time: swipe on to the activity
        for (int i = 0; text(root, title) == null && i < cards.getAdapter().getItemCount(); i++) {
            cards.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        row(root, title).findViewById(R.id.item_whole).performClick();
        Intent detail = next(host);
        assertEquals(10, detail.getIntExtra("mode", -1));
        return open(WebDetailsActivity.class, detail);
    }

    /** A tap on an xnc:// link in the page. */
    protected static void tapLink(WebDetailsActivity web, String link) {
        android.webkit.WebView view = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.web_web_detail)).getView();
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static String errorOf(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /** Picks the first region in the region wheels, as the user does in the popup. */
    protected static void pickRegion(Activity a) throws Exception {
        click(a.findViewById(R.id.tv_adress_selecet));
        waitFor(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.pop_tv_sure) != null);
        click(popup().getContentView().findViewById(R.id.pop_tv_sure));
    }
}
