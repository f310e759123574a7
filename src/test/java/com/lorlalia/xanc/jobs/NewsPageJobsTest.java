/*
 * Robolectric tests follow the in-page links of item pages shown in WebDetailsActivity, and check
 * which screen each link starts and with which extras. Each test opens a page, waits for it to
 * load, picks a link by kind (related news, image, space, map, share), taps it and reads back the
 * intent that the tap started. Some of these intents are then used to build the next activity, so
 * the tests follow a chain of pages. Live, survey and activity pages are reached through NewsUtil
 * from a bare host activity, and then each one's bottom bar is checked.
 */
package com.lorlalia.xanc.jobs;

import static com.lorlalia.xanc.jobs.NewsJobsTest.news;
import static com.lorlalia.xanc.jobs.NewsJobsTest.openItem;
import static com.lorlalia.xanc.jobs.NewsJobsTest.waitLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorlalia.xanc.AppTestCase;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.MapLocationActivity;
import com.lorlalia.xanc.activitys.SpaceUserActivity;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.beans.LiveInquireInfo;
import com.lorlalia.xanc.beans.NewsBean;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.utils.NewsUtil;
import com.lorlalia.xanc.views.photoview.PhotoBean;
import com.lorlalia.xanc.views.photoview.PhotoViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The in-page links of an item's page: the page's own xnc:// links as the server serves them. */
public class NewsPageJobsTest extends AppTestCase {

    // ---------------------------------------------------------------- in-page links

    @Test
    public void followRelatedNewsPicturesAndAuthor() throws Exception {
        // Waiting for the load must come before links(), because the links are the ones the page
        // itself serves.
        WebDetailsActivity a = openItem(news(3001, "地铁新线"));
        waitLoaded(a);

        // related news: the first is 3002, opened as a news item
        tapLink(a, links(a, "newRelated").get(0));
        Intent related = started(a, WebDetailsActivity.class);
        // The related item opens in mode 0 and its url ends with its id, 3002.
        assertEquals(0, related.getIntExtra("mode", -1));
        assertTrue(related.getStringExtra("url"), related.getStringExtra("url").endsWith("=3002"));
        assertEquals("城区新增三处口袋公园 市民家门口可享绿意", related.getStringExtra("titleStr"));

        // its pictures: the second one tapped opens the viewer on it, with every caption
        WebDetailsActivity park = Robolectric.buildActivity(WebDetailsActivity.class, related).setup().get();
        waitLoaded(park);
        // Index 1 is the second picture, so the viewer gets index 1, photo id 5003 at that index,
        // and a 1-based label: 1 + 1 of 3 gives "2/3".
        tapLink(park, links(park, "image").get(1));
        Intent viewer = started(park, PhotoViewActivity.class);
        List<PhotoBean> photos = (List<PhotoBean>) viewer.getSerializableExtra("photos");
        assertEquals(3, photos.size());
        assertEquals(5003L, photos.get(1).getId());
        assertEquals(1, viewer.getIntExtra("index", -1));
        PhotoViewActivity pictures = Robolectric.buildActivity(PhotoViewActivity.class, viewer).setup().get();
        assertEquals("2/3", ((TextView) pictures.findViewById(R.id.tv_page)).getText().toString());

        // a space post's author opens the author's space
        WebDetailsActivity post = Robolectric.buildActivity(WebDetailsActivity.class, new Intent()
                .putExtra("url", UrlAddress.getViewSpaceInfoUrl("3701")).putExtra("mode", 5)).setup().get();
        waitLoaded(post);
        tapLink(post, links(post, "space").get(0));
        Intent space = next(post, SpaceUserActivity.class);
        // The post's author is 2002, and the space opens with hideFocus set.
        assertEquals(2002L, space.getLongExtra("id", 0));
        assertTrue(space.getBooleanExtra("hideFocus", false));
    }

    /** Live (2), survey (3) and activity (4) pages, each opened as its caller opens it, with its own bottom bar. */
    @Test
    public void liveSurveyAndActivityModes() throws Exception {
        // A plain host activity serves as the launching context for the NewsUtil calls, so the
        // intents they start can be read from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // a news item linking a live broadcast: no bottom bar until the chat part loads
        NewsBean live = news(3010, "直播：地铁新线试运行探访");
        // With these fields set (link type 2, model type 4, address 4101), intentModel is expected
        // to open the page in live mode 2.
        live.setLinkType(2);
        live.setModelType(4);
        live.setLinkAddress("4101");
        NewsUtil.intentModel(live, host, null);
        Intent liveIntent = next(host, WebDetailsActivity.class);
        assertEquals(2, liveIntent.getIntExtra("mode", -1));
        WebDetailsActivity l = Robolectric.buildActivity(WebDetailsActivity.class, liveIntent).setup().get();
        assertTrue(loadedUrl(l).contains("actionMethod=live"));
        assertEquals(View.GONE, l.findViewById(R.id.ll_web_detail_bottom).getVisibility());
        assertEquals(View.VISIBLE, l.findViewById(R.id.right).getVisibility());
        // Loading the liveChat resource for query 4101 stands for the chat part arriving, and only
        // after it should the bottom bar become visible.
        shadowOf(page(l)).getWebViewClient().onLoadResource(page(l), server.headUrl() + "infos.app?actionMethod=liveChat&queryId=4101");
        assertEquals(View.VISIBLE, l.findViewById(R.id.ll_web_detail_bottom).getVisibility());
        assertEquals(l.getString(R.string.web_details_input_say), ((TextView) l.findViewById(R.id.tv_web_detail_comment_input)).getText().toString());
        // In a live page the bar only takes chat input: the praise and collect controls stay
        // hidden.
        assertEquals(View.GONE, l.findViewById(R.id.ll_web_detail_praise).getVisibility());
        assertEquals(View.GONE, l.findViewById(R.id.iv_web_detail_collect).getVisibility());

        // a survey from the survey list: the share button on top, no bottom bar
        LiveInquireInfo survey = new LiveInquireInfo();
        survey.setId(4201);
        survey.setTitle("您最期待哪项民生实事？");
        survey.setStateValue("进行中");
        // A survey started from the list opens in mode 3, with the share button on top and no
        // bottom bar.
        NewsUtil.intentToInquire(survey, host);
        Intent surveyIntent = next(host, WebDetailsActivity.class);
        assertEquals(3, surveyIntent.getIntExtra("mode", -1));
        WebDetailsActivity s = Robolectric.buildActivity(WebDetailsActivity.class, surveyIntent).setup().get();
        assertTrue(loadedUrl(s).contains("actionMethod=inquire"));
        assertEquals(View.GONE, s.findViewById(R.id.ll_web_detail_bottom).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.right).getVisibility());

        // an activity, from a related link of a news page (linked item -> its activity's state -> mode 4)
        WebDetailsActivity a = openItem(news(3001, "地铁新线"));
        waitLoaded(a);
        // The related link whose text holds id:3005 is picked; if none matched, toActivity would
        // stay null.
        String toActivity = null;
        for (String link : links(a, "newRelated"))
            if (link.contains("id:3005"))
                toActivity = link;
        tapLink(a, toActivity);
        Intent activityIntent = started(a, WebDetailsActivity.class);
        // Item 3005 leads to activity 4001, so the page opens in mode 4 with id 4001.
        assertEquals(4, activityIntent.getIntExtra("mode", -1));
        assertEquals(4001L, activityIntent.getLongExtra("id", 0));
        WebDetailsActivity act = Robolectric.buildActivity(WebDetailsActivity.class, activityIntent).setup().get();
        assertTrue(loadedUrl(act).contains("actionMethod=viewActivity"));
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_web_detail_bottom).getVisibility());
        assertEquals(act.getString(R.string.web_details_input_activity_comment), ((TextView) act.findViewById(R.id.tv_web_detail_comment_input)).getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.iv_web_detail_collect).getVisibility());

        // its place on the map, by the page's coordinates
        waitLoaded(act);
        tapLink(act, links(act, "map").get(0));
        Intent map = next(act, MapLocationActivity.class);
        // Coordinates are doubles, so they are compared with a 1e-6 tolerance.
        assertEquals(34.2538, map.getDoubleExtra("elatitude", 0), 1e-6);
        assertEquals(108.947, map.getDoubleExtra("elongitude", 0), 1e-6);
        assertEquals("城墙根下的非遗市集", map.getStringExtra("titleStr"));
    }

    // ---------------------------------------------------------------- the page's share links

    @Test
    public void shareFromThePageLinks() throws Exception {
        WebDetailsActivity a = openItem(news(3001, "地铁新线"));
        waitLoaded(a);
        List<String> shares = links(a, "share");
        // The page is expected to serve five share links, and each one is tapped in turn.
        assertEquals(5, shares.size());
        for (String link : shares) {
            // Clearing shown toasts before each tap means an earlier tap's toast cannot satisfy
            // this tap's wait.
            ShadowToast.reset();
            tapLink(a, link);
            waitFor(() -> "分享成功".equals(toast()));
        }
    }
}
