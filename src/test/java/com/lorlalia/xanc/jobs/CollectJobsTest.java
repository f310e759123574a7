/*
 * Drives the collection screens end to end under Robolectric. The static collect helper stores two
 * favourites and one newspaper page through the app's own network calls. The tests then reach the
 * collection list from the user centre, search each of its three tabs, un-collect one news item,
 * and open a found page in the reader. Each test first logs in as a fresh phone number, so collect
 * writes to an empty account and the counts of one per list hold.
 */
package com.lorlalia.xanc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lorlalia.xanc.AppTestCase;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.CollectActivity;
import com.lorlalia.xanc.activitys.ReadNewsActivity;
import com.lorlalia.xanc.activitys.SearchCollectNewsActivity;
import com.lorlalia.xanc.activitys.SearchCollectPagesActivity;
import com.lorlalia.xanc.activitys.SearchCollectSpaceActivity;
import com.lorlalia.xanc.activitys.UserCenterActivity;
import com.lorlalia.xanc.beans.upLoaderBean.CollectPagesUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.FavoritesUploadBean;
import com.lorlalia.xanc.fragments.ReadNewsFragment;
import com.lorlalia.xanc.request.XANCNetWorkUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** My Collections, un-collect and search. */
public class CollectJobsTest extends AppTestCase {

    /** Collects as the news/space page and the paper reader do, through the app's own requests. */
    static void collect(long acctId) throws Exception {
        // A one-element array lets the anonymous Handler change the count. The handler is bound to
        // the main looper, so the count only moves as main-looper messages are handled.
        final int[] replies = {0};
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Every message posted to h counts as one reply whatever it carries, so a failed
                // request is counted the same as a successful one.
                replies[0]++;
            }
        };
        // Each pair is {belongType, belongId}. The first news item (belongType 1, id 3001) is the
        // one the un-collect step later removes, and the second (belongType 2, id 3701) is the one
        // that must stay.
        for (int[] item : new int[][]{{1, 3001}, {2, 3701}}) {
            FavoritesUploadBean f = new FavoritesUploadBean();
            f.setAcctId(acctId);
            f.setType(1);
            f.setBelongType(item[0]);
            f.setBelongId(item[1]);
            XANCNetWorkUtils.Favorites(f, h);
        }
        CollectPagesUpBean p = new CollectPagesUpBean();
        p.setAcctId(acctId);
        p.setBelongId(1);
        p.setType(1);
        // The page url is built on the test server's address so the reader test can compare the
        // whole string exactly.
        p.setUrl(server.url() + "/epaper/page01.html");
        p.setTitle("第01版 要闻");
        p.setPaperType("xarb");
        XANCNetWorkUtils.collectPages(p, h);
        // Three requests were sent (two favourites and one page), so the wait ends only after all
        // three handlers have fired. Waiting for fewer could let a test read the lists before the
        // server holds every row.
        waitFor(() -> replies[0] == 3);
    }

    @Test
    public void myCollectionsOpenUncollectAndSearch() throws Exception {
        logInAs(newPhone());
        final long me = storedUser().getId();
        collect(me);

        UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        uc.findViewById(R.id.menu_collect).performClick();
        // The click only records an intent; the collection screen is built here from that recorded
        // intent, as the system would start it.
        final CollectActivity c = Robolectric.buildActivity(CollectActivity.class, shadowOf(uc).getNextStartedActivity()).setup().get();
        final RecyclerView news = c.findViewById(R.id.vp_collect).findViewById(R.id.recyclerview);
        // The wait covers both the adapter count and a laid-out child, because the un-collect step
        // clicks getChildAt(0).
        waitFor(() -> news.getAdapter().getItemCount() == 1 && news.getChildCount() == 1);

        // search, on each tab the search of its own kind
        c.findViewById(R.id.top_right).performClick();
        final SearchCollectNewsActivity sn = Robolectric.buildActivity(SearchCollectNewsActivity.class,
                shadowOf(c).getNextStartedActivity()).setup().get();
        sn.findViewById(R.id.iv_search).performClick();
        // An empty query is refused with a toast.
        assertEquals("请输入搜索内容", toast());
        ((EditText) sn.findViewById(R.id.et_search)).setText("地铁");
        sn.findViewById(R.id.iv_search).performClick();
        waitFor(() -> count(sn.findViewById(R.id.recyclerview)) == 1);

        ((ViewPager) c.findViewById(R.id.vp_collect)).setCurrentItem(1);
        c.findViewById(R.id.top_right).performClick();
        Intent space = next(c, SearchCollectSpaceActivity.class);
        final SearchCollectSpaceActivity ss = Robolectric.buildActivity(SearchCollectSpaceActivity.class, space).setup().get();
        ((EditText) ss.findViewById(R.id.et_search)).setText("城墙");
        ss.findViewById(R.id.iv_search).performClick();
        waitFor(() -> count(ss.findViewById(R.id.recyclerview)) == 1);

        ((ViewPager) c.findViewById(R.id.vp_collect)).setCurrentItem(2);
        c.findViewById(R.id.top_right).performClick();
        Intent pages = next(c, SearchCollectPagesActivity.class);
        final SearchCollectPagesActivity sp = Robolectric.buildActivity(SearchCollectPagesActivity.class, pages).setup().get();
        ((EditText) sp.findViewById(R.id.et_search)).setText("要闻");
        sp.findViewById(R.id.iv_search).performClick();
        waitFor(() -> count(sp.findViewById(R.id.recyclerview)) == 1);

        // un-collect the news after the confirm
        news.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        confirm();
        waitFor(() -> news.getAdapter().getItemCount() == 0);
        // Only this account's belongType 1 row may vanish while the belongType 2 row stays, which
        // shows the delete removed one item and not all of them.
        assertFalse(server.dump("favorites").contains("\"acctId\":" + me + ",\"type\":1,\"belongType\":1,"));
        assertTrue(server.dump("favorites").contains("\"acctId\":" + me + ",\"type\":1,\"belongType\":2,"));
    }

    @Test
    public void aCollectedPaperFoundBySearchOpensAndSurvivesTheScreenBeingRecreated() throws Exception {
        logInAs(newPhone());
        collect(storedUser().getId());
        final SearchCollectPagesActivity sp = open(SearchCollectPagesActivity.class);
        ((EditText) sp.findViewById(R.id.et_search)).setText("要闻");
        sp.findViewById(R.id.iv_search).performClick();
        final RecyclerView found = sp.findViewById(R.id.recyclerview);
        waitFor(() -> count(found) == 1);
        row(found, 0).findViewById(R.id.whole).performClick();
        Intent open = next(sp, ReadNewsActivity.class);
        // paperType travels from the collected page bean ("xarb") into the reader intent.
        assertEquals("xarb", open.getStringExtra("paperType"));
        ActivityController<ReadNewsActivity> reader = Robolectric.buildActivity(ReadNewsActivity.class, open).setup();
        // recreate tears the activity down and rebuilds it, so the fragment looked up afterwards
        // must still carry the url argument.
        reader.recreate();
        ReadNewsFragment paper = (ReadNewsFragment) reader.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertEquals(server.url() + "/epaper/page01.html", paper.getArguments().getString("url"));
        // the page then asks how many editions of its paper are left to read
        PaperJobsTest.readCount(paper);
        // The reader is driven through the rest of its lifecycle so it does not linger into the
        // next test.
        reader.pause().stop().destroy();
    }
}
