package com.lorlalia.xanc.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlalia.xanc.AppTestCase;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.fragments.CommunityFragment;
import android.support.v4.view.ViewPager;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.annotation.Config;

/** Helpers of the community tests: host the community screen, tap and wait as the screens need. */
@Config(qualifiers = "w360dp-h2000dp")
public abstract class CommunityTestCase extends AppTestCase {

    /** The seeded resident with an approved default membership of community 4601. */
    protected static final String RESIDENT = "13800029003";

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

    /** until, and on a time-out the texts shown under root and the latest toast. */
    protected static void await(View root, java.util.concurrent.Callable<Boolean> c) throws Exception {
        try {
            until(c);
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
    }

    protected static Activity owner(android.app.Dialog d) {
        android.content.Context c = d.getContext();
        while (!(c instanceof Activity))
            c = ((android.content.ContextWrapper) c).getBaseContext();
        return (Activity) c;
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

    protected static String dump(String table) {
        return server.dump(table).replace(" ", "");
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

    protected static String errorOf(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }
}
