/*
 * Drives the paper screens end to end under Robolectric against the test server from AppTestCase.
 * Each test opens the Paper tab or a paper screen, taps links in the page's WebView or views in
 * native forms, then checks toasts, dialogs, the screens the app started and the rows the server
 * stored. A link tap pulls an href out of the served HTML with link and hands it to the WebView
 * client through tap, so the server's page markup and these regexes must agree. Started screens
 * come from one shared queue that started empties on each call, and after logging in the tests
 * reopen the tab to get a fresh WebView.
 */
package com.lorlalia.xanc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlalia.xanc.AppTestCase;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.CollectActivity;
import com.lorlalia.xanc.activitys.LoginActivity;
import com.lorlalia.xanc.activitys.MainActivity;
import com.lorlalia.xanc.activitys.PaperComplaintActivity;
import com.lorlalia.xanc.activitys.PaperDetailActivity;
import com.lorlalia.xanc.activitys.PaperListActivity;
import com.lorlalia.xanc.activitys.PaperSubmitActivity;
import com.lorlalia.xanc.activitys.PeperOrderActivity;
import com.lorlalia.xanc.activitys.SeePdfActivity;
import com.lorlalia.xanc.config.ApplicationConfig;
import com.lorlalia.xanc.fragments.CollectReadFragment;
import com.lorlalia.xanc.fragments.HomeFragment;
import com.lorlalia.xanc.fragments.ReadNewsFragment;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.utils.SharedPreferenceUtils;
import com.lorlalia.xanc.utils.X5WebView;
import com.lorlalia.xanc.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The paper jobs, from the Paper tab to orders and complaints. */
public class PaperJobsTest extends AppTestCase {

    // ------------------------------------------------------------------ helpers

    static String message(AlertDialog dialog) {
        // Works only for dialogs that use the default message view, the one carrying
        // android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The href of the link with that text in the page at url, as the WebView hands it on. */
    static String link(String url, String text) throws Exception {
        // Matches only an anchor with a double-quoted href whose whole text equals text, since
        // Pattern.quote makes the text literal; if a page has two such links, the first one in
        // page order wins.
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(fetch(url));
        assertTrue("no link " + text, m.find());
        // Undoes the entity escaping of the attribute value; &amp; is replaced last so that
        // &amp;lt; becomes &lt; and not <.
        return m.group(1).replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /** The system WebView under the screen's X5 WebView. */
    static WebView web(View root) {
        // The X5 view must wrap a system WebView, otherwise the cast throws ClassCastException.
        return (WebView) ((X5WebView) root.findViewById(R.id.web)).getView();
    }

    /** A tap on a link in the page: the WebView hands the address to the screen's client. */
    static void tap(WebView web, String href) {
        // Calls the client's shouldOverrideUrlLoading directly, which is the path a real link tap
        // takes, instead of loading the address into the WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href);
        // Runs the queued main-looper work so that the handlers, dialogs and toasts the client
        // posted exist before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the app's main screen and taps the Paper tab (menu item 2). */
    static MainActivity openPaperTab() throws Exception {
        // Set before the activity is built so that the first page loaded is the daily paper at
        // /db_xarb, as readTodaysPaperSwitchAndBackToHome expects.
        SharedPreferenceUtils.getInstance().setPaperMode("xarb"); // the daily paper, as on a first start
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tapMenu comes from AppTestCase; it takes the index of the bottom-menu item.
        tapMenu(main, 2);
        return main;
    }

    static ReadNewsFragment paper(MainActivity main) {
        // The lookup by tag gives null until the fragment has been added, so callers run
        // openPaperTab first.
        return (ReadNewsFragment) main.getSupportFragmentManager().findFragmentByTag(ReadNewsFragment.TAG);
    }

    static String loaded(WebView web) {
        // Stays null until the WebView has been given a URL, which is the condition openPaper
        // waits on.
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Today's paper page of the paper tab, with its WebView. */
    static WebView openPaper(MainActivity main) throws Exception {
        // Polls rather than asserting at once, so callers can read loaded(web) as soon as this
        // method returns.
        final WebView web = web(paper(main).getView());
        waitFor(() -> loaded(web) != null);
        return web;
    }

    /** The address of the first article of the page at url. */
    static String article(String url) throws Exception {
        // Matches only a link that opens a paragraph and ends in content_ plus digits and .htm,
        // and takes the first one in page order.
        Matcher m = Pattern.compile("<p><a href=\"([^\"]*content_\\d+\\.htm)\">").matcher(fetch(url));
        assertTrue(m.find());
        return m.group(1);
    }

    /**
     * setText fires the field's text watchers but sends no key events.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The latest screen of that class the app started (the app's started screens are one queue). */
    static Intent started(Class<?> c) {
        // Empties the whole queue, so every earlier started intent of any class is consumed and a
        // later call cannot see it; if two intents match, the last one wins.
        Intent found = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Implicit intents without a component are skipped.
            if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName()))
                found = i;
        }
        assertNotNull("not started: " + c.getName(), found);
        return found;
    }

    /** The last row of a server table whose field has that value. */
    static JsonObject lastRow(String name, String field, String value) {
        // Overwrites found on each match, so the last matching row in table order is returned;
        // with no match the result is null, which orderFormChecksInOrder asserts.
        JsonObject found = null;
        for (JsonObject o : rows(name)) {
            // Rows that lack the field are skipped instead of failing.
            if (o.has(field) && value.equals(o.get(field).getAsString()))
                found = o;
        }
        return found;
    }

    /**
     * The order form of a paper (PaperDetailActivity, as the catalogue and the subscribe dialog open
     * it), filled in: kind and period chosen, name, phone, region from the picker, address.
     */
    static PaperDetailActivity orderForm(long paperId, int kind, int period, String name, String phone) throws Exception {
        // Only the paper id is passed, the same extra the catalogue and the subscribe dialog put
        // in.
        final PaperDetailActivity a = Robolectric.buildActivity(PaperDetailActivity.class,
                new Intent().putExtra("id", paperId)).setup().get();
        final RecyclerView kinds = a.findViewById(R.id.recyclerview_type);
        // Waits until the kinds have been loaded; kind and period are row positions, not ids.
        waitFor(() -> count(kinds) > 0);
        row(kinds, kind).findViewById(R.id.text).performClick();
        // The period list is read without waiting, on the premise that the kind tap fills it at
        // once, which orderASubscriptionWithAGift also asserts.
        row((RecyclerView) a.findViewById(R.id.recyclerview_size), period).findViewById(R.id.text).performClick();
        type(a, R.id.et_name, name);
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_adress, "友谊西路1号");
        // Without a region the form stops at its region check, as orderFormChecksInOrder shows.
        pickRegion(a.findViewById(R.id.fl_sel));
        return a;
    }

    /** Submits the form and returns the order screen it opens. */
    static PaperSubmitActivity submit(PaperDetailActivity a) throws Exception {
        // A successful submit finishes the form and shows a toast; the order screen is then built
        // from the intent the form started.
        a.findViewById(R.id.submit).performClick();
        waitFor(a::isFinishing);
        assertEquals("订单提交成功", toast());
        return open(PaperSubmitActivity.class, started(PaperSubmitActivity.class));
    }

    // ------------------------------------------------------------------ read today's paper

    @Test
    public void readTodaysPaperSwitchAndBackToHome() throws Exception {
        MainActivity main = openPaperTab();
        final WebView web = openPaper(main);
        // The daily paper is served at /db_xarb on the test server.
        assertEquals(server.url() + "/db_xarb", loaded(web));
        assertTrue(fetch(loaded(web)).contains("古城日报"));

        // The switch link reloads the WebView with the evening paper and also saves the new mode
        // in preferences.
        tap(web, link(loaded(web), "切换到晚报"));
        assertEquals(server.url() + "/db_xawb", loaded(web));
        assertEquals("xawb", SharedPreferenceUtils.getInstance().getPaperMode());

        // The back link hides the paper fragment and shows the home fragment, leaving the activity
        // open.
        tap(web, link(loaded(web), "返回"));
        assertTrue(paper(main).isHidden());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG).isHidden());
    }

    @Test
    public void endOfThePaperAsksToLogInThenToSubscribeThenSaysLastPage() throws Exception {
        MainActivity main = openPaperTab();
        WebView web = openPaper(main);
        // The page reached by the first next-page link is the paper's last, so tapping its own
        // next-page link runs past the end.
        String lastPage = link(loaded(web), "下一版");
        tap(web, link(lastPage, "下一版"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("亲，登录后可以查看更多!", message(dialog));
        // Confirming the prompt starts the login screen, which started checks by draining the
        // queue.
        confirm();
        started(LoginActivity.class);

        logInAs("13900001201");
        // The earlier activity's WebView was set up before login, so the tab is opened again.
        main = openPaperTab();
        web = openPaper(main);
        // For a logged-in user without a subscription, the back-issues link prompts to subscribe,
        // and confirming opens the order form of paper 4401.
        tap(web, link(loaded(web), "往期"));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("亲，订阅后可以查看更多!", message(dialog));
        confirm();
        Intent detail = started(PaperDetailActivity.class);
        assertEquals(4401L, detail.getLongExtra("id", 0));

        // a paid e-paper subscription: the count the page gets becomes -1, the end says "last page"
        submit(orderForm(4401, 1, 0, "张三", "13900001201"));
        // The order is paid on the server side, outside the app, before the app is told to
        // refresh.
        assertTrue(server.confirmPayment(lastRow("orders", "buyUserPhone", "13900001201").get("orderNum").getAsString()));
        // Posts event 101 on the app-wide bus; the test then polls readCount until the paid state
        // shows as -1.
        RxBus.getDefault().post(101);
        final ReadNewsFragment fragment = paper(main);
        waitFor(() -> readCount(fragment) == -1);
        // With the count at -1, the same tap past the last page gives a toast and no dialog.
        tap(web, link(lastPage, "下一版"));
        assertEquals("这已经是最后一版了!", toast());
    }

    /** What the page reads through the AndroidMessage interface: the editions left to read. */
    static int readCount(ReadNewsFragment fragment) throws Exception {
        // Idles the main looper first so pending bus and network callbacks have run before the
        // value is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Builds the inner AndroidMessage on this fragment instance and reads getMsg, the value
        // the page reads through that interface.
        return fragment.new AndroidMessage().getMsg();
    }

    // ------------------------------------------------------------------ praise

    @Test
    public void praiseAPageAndAnArticle() throws Exception {
        WebView web = openPaper(openPaperTab());
        String page = loaded(web);
        // The first praise of the page succeeds and the second of the same page is refused with
        // another toast.
        tap(web, link(page, "点赞"));
        waitFor(() -> "点赞成功".equals(toast()));
        // Clears toasts so the next waitFor cannot match the previous toast.
        ShadowToast.reset();
        tap(web, link(page, "点赞"));
        waitFor(() -> "已经点过赞了".equals(toast()));
        ShadowToast.reset();
        // The article's praise link sits in the article page, whose address is taken from today's
        // page HTML.
        tap(web, link(article(page), "点赞"));
        waitFor(() -> "点赞成功".equals(toast()));
        // The article's praise is stored with type 2 and with the name of the page it came from.
        JsonObject mark = lastRow("paperMarks", "title", "地铁新线进入试运行阶段");
        assertEquals(2, mark.get("type").getAsInt());
        assertEquals("第01版：要闻", mark.get("pageName").getAsString());
    }

    // ------------------------------------------------------------------ collect

    @Test
    public void collectAPageAndAnArticleAndSeeThemInMyCollections() throws Exception {
        MainActivity main = openPaperTab();
        WebView web = openPaper(main);
        tap(web, link(loaded(web), "收藏本版"));
        // Without a login, collecting shows a dialog and saves nothing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // log in first

        // From here on the tab is reopened after logging in, as in the end-of-paper test.
        logInAs("13900001203");
        main = openPaperTab();
        web = openPaper(main);
        String page = loaded(web);
        tap(web, link(page, "收藏本版"));
        waitFor(() -> "收藏成功".equals(toast()));
        ShadowToast.reset();
        tap(web, link(page, "收藏本版"));
        waitFor(() -> "已经收藏过了".equals(toast()));
        ShadowToast.reset();
        // The article page's collect link has a shorter text than the page's own.
        tap(web, link(article(page), "收藏"));
        waitFor(() -> "收藏成功".equals(toast()));

        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        ((ViewPager) collect.findViewById(R.id.vp_collect)).setCurrentItem(2);
        // Lets the pager create its fragments before the loop below searches them by class,
        // keeping the last match.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment read = null;
        for (Fragment f : collect.getSupportFragmentManager().getFragments())
            if (f instanceof CollectReadFragment)
                read = f;
        final RecyclerView list = read.getView().findViewById(R.id.recyclerview);
        // Two rows: the page and the article; the refused second collect of the page adds none.
        waitFor(() -> count(list) == 2);
        // The order of the rows is not asserted, so both titles are joined and searched.
        String titles = text(row(list, 0), R.id.tv_title) + "|" + text(row(list, 1), R.id.tv_title);
        assertTrue(titles, titles.contains("地铁新线进入试运行阶段"));
        assertTrue(titles, titles.contains("古城日报") && titles.contains("第01版：要闻"));
    }

    // ------------------------------------------------------------------ share

    @Test
    public void shareAPage() throws Exception {
        WebView web = openPaper(openPaperTab());
        tap(web, link(loaded(web), "分享"));
        // Only the success toast is checked.
        waitFor(() -> "分享成功".equals(toast()));
    }

    // ------------------------------------------------------------------ PDF

    @Test
    public void downloadAPagePdfAndReadIt() throws Exception {
        MainActivity main = openPaperTab();
        WebView web = openPaper(main);
        String page = loaded(web);
        tap(web, link(page, "高清PDF"));
        assertEquals("开始下载，任务栏中可以查看下载状态", toast());
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        // Exactly one request is expected at this point.
        assertEquals(1, shadowDm.getRequestCount());
        long id = 0;
        // Request ids are not assumed: the loop scans up from 0 to the first id that has a
        // request, which with one request is that request.
        while (shadowDm.getRequest(id) == null)
            id++;
        DownloadManager.Request request = shadowDm.getRequest(id);
        ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
        // The request must point at the server's e-paper files path.
        assertTrue(shadowRequest.getUri().toString().startsWith(server.url() + "/files/epaper/"));
        File pdf = new File(shadowRequest.getDestination().getPath());
        assertEquals("xarb_xarb_01.pdf", pdf.getName());
        // a second download while this one runs
        ShadowToast.reset();
        // The second page's PDF link is tapped while the first download is still pending, so the
        // app refuses it.
        tap(web, link(link(page, "下一版"), "高清PDF"));
        assertEquals("正在下载其他PDF，请稍后再下载", toast());

        // DownloadManager fetches the file and announces it
        try (InputStream in = new URL(shadowRequest.getUri().toString()).openStream()) {
            // Copies the served bytes to the requested destination; Files.copy without options
            // throws if the file already exists.
            Files.copy(in, pdf.toPath());
        }
        // The status is set before the completion broadcast, so anything that queries the request
        // on receipt sees it as finished.
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the broadcast receiver and lets the read-now dialog appear.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载完成，是否现在阅读", message(done));
        confirm();
        // the reader opens on the downloaded file
        assertEquals("xarb_xarb_01.pdf", started(SeePdfActivity.class).getStringExtra("pdfname"));
        // ISO-8859-1 maps each byte to one char, so the %PDF header can be checked on the raw
        // bytes.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

        // already there: it opens at once
        tap(web, link(page, "高清PDF"));
        Intent again = started(SeePdfActivity.class);
        assertEquals("xarb_xarb_01.pdf", again.getStringExtra("pdfname"));
        // the reader shows the file's name and one picture per page
        SeePdfActivity reader = Robolectric.buildActivity(SeePdfActivity.class, again).setup().get();
        assertEquals("xarb_xarb_01.pdf", ((TextView) reader.findViewById(R.id.tv_title)).getText().toString());
        final ListView pages = reader.findViewById(R.id.lv_pages);
        assertEquals(1, pages.getCount());
        // until, from AppTestCase, polls until the single page row has a drawable set.
        until(() -> pages.getChildCount() == 1 && ((ImageView) pages.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void aLongPdfOpensWithOnlyThePagesOnScreenDrawn() throws Exception {
        // A 60-page blank PDF is written with PdfBox into the app's PDF directory, so the reader
        // finds it by name alone.
        File pdf = new File(ApplicationConfig.pdfDir, "long.pdf");
        pdf.getParentFile().mkdirs();
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 60; i++)
                document.addPage(new PDPage());
            document.save(pdf);
        }
        SeePdfActivity reader = open(SeePdfActivity.class, new Intent(RuntimeEnvironment.getApplication(), SeePdfActivity.class)
                .putExtra("pdfname", "long.pdf"));
        final ListView pages = reader.findViewById(R.id.lv_pages);
        until(() -> pages.getChildCount() > 0 && ((ImageView) pages.getChildAt(0)).getDrawable() != null);
        // The adapter reports all 60 pages, while the list holds fewer child views, so rows are
        // created only for the pages on screen.
        assertEquals(60, pages.getCount());
        assertTrue(pages.getChildCount() < 60);
    }

    @Test
    public void downloadAPdfAgainAfterLeavingAndReopeningTheApp() throws Exception {
        SharedPreferenceUtils.getInstance().setPaperMode("xarb");
        // Kept as a controller so the first screen can be taken through pause, stop and destroy.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        tapMenu(first.get(), 2);
        WebView web = openPaper(first.get());
        tap(web, link(loaded(web), "高清PDF"));
        // Completes request 0, which shows the read-now dialog.
        downloaded(0);
        ShadowDialog.getLatestDialog().dismiss();
        // Back leaves the app; the process stays and the app is opened again
        first.pause().stop().destroy();
        web = openPaper(openPaperTab());
        // The second page's PDF is requested from the new activity, so the download is not refused
        // as a parallel one.
        tap(web, link(link(loaded(web), "下一版"), "高清PDF"));
        assertEquals("开始下载，任务栏中可以查看下载状态", toast());
        // The second request is the one with index 1 among all requests, counted from 0.
        downloaded(1);
        assertTrue("no dialog for the finished download", ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The read-now dialog must appear for a download started after the app was reopened.
        assertEquals("下载完成，是否现在阅读", message((AlertDialog) ShadowDialog.getLatestDialog()));
    }

    /** DownloadManager finishes the n-th requested download (from 0) and announces it. */
    static void downloaded(int n) {
        ShadowDownloadManager dm = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        // Walks ids up from 0, counting those with a request, until the n-th is reached: with
        // requests at ids 0 and 1 and n = 1, seen goes from -1 to 0 at id 0 and to 1 at id 1,
        // which leaves id 1.
        long id = -1;
        for (int seen = -1; seen < n; )
            if (dm.getRequest(++id) != null)
                seen++;
        // Marks the request successful before sending the broadcast, the same order as in
        // downloadAPagePdfAndReadIt.
        shadowOf(dm.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the receiver so that its dialog exists when the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ catalogue

    @Test
    public void browseTheCatalogueAndOpenAPaper() throws Exception {
        logInAs("13900001206");
        MainActivity main = openPaperTab();
        WebView web = openPaper(main);
        // The subscription link opens the catalogue screen, which is then built from the started
        // intent.
        tap(web, link(loaded(web), "版面订阅"));
        PaperListActivity list = open(PaperListActivity.class, started(PaperListActivity.class));
        final RecyclerView titles = list.findViewById(R.id.rv_title);
        // The catalogue holds two papers, the daily one first.
        waitFor(() -> count(titles) == 2);
        assertEquals("古城日报", text(row(titles, 0), R.id.tv_name));
        assertEquals("古城晚报", text(row(titles, 1), R.id.tv_name));
        // Tapping the first card opens the order form of paper 4401, the same id the subscribe
        // prompt uses.
        row((RecyclerView) list.findViewById(R.id.recyclerviewpager_activitylist), 0).performClick();
        Intent detail = started(PaperDetailActivity.class);
        assertEquals(4401L, detail.getLongExtra("id", 0));
    }

    // ------------------------------------------------------------------ order

    @Test
    public void orderASubscriptionWithAGift() throws Exception {
        logInAs("13900001207");
        PaperDetailActivity a = Robolectric.buildActivity(PaperDetailActivity.class, new Intent().putExtra("id", 4401L)).setup().get();
        // Waits until the paper's details have arrived, using the service phone as the signal.
        waitFor(() -> "029-86000000".equals(text(a, R.id.tv_phone_num)));
        assertEquals("古城日报", text(a, R.id.tv_name));
        final RecyclerView kinds = a.findViewById(R.id.recyclerview_type);
        waitFor(() -> count(kinds) == 2);
        assertEquals("纸质版", text(row(kinds, 0), R.id.text));
        row(kinds, 0).findViewById(R.id.text).performClick();
        RecyclerView periods = a.findViewById(R.id.recyclerview_size);
        // The periods are filled as soon as a kind is tapped.
        assertEquals(3, count(periods));
        row(periods, 1).findViewById(R.id.text).performClick();
        // Period row 1 of the print edition is priced per quarter.
        assertEquals("￥85.00/季", text(a, R.id.tv_price));
        final RecyclerView gifts = a.findViewById(R.id.recyclerview_gifts);
        waitFor(() -> count(gifts) == 1);
        assertEquals("帆布购物袋", text(row(gifts, 0), R.id.tv_content));
        row(gifts, 0).findViewById(R.id.whole).performClick();
        // One tap each on the cycle and quantity plus buttons; both start at 1, so the saved order
        // has orderCount 2 and buyNum 2.
        a.findViewById(R.id.tv_add_cycle).performClick();
        a.findViewById(R.id.tv_add).performClick();
        type(a, R.id.et_name, "李四");
        type(a, R.id.et_phone, "13900001207");
        type(a, R.id.et_adress, "友谊西路1号");
        pickRegion(a.findViewById(R.id.fl_sel));
        // The region picker writes the province, city and district, separated by spaces, into
        // tv_sel.
        assertEquals("陕西省 西安市 碑林区", text(a, R.id.tv_sel));
        PaperSubmitActivity order = submit(a);
        // The order screen shows the same region and address that the form sent.
        waitFor(() -> "陕西省 西安市 碑林区".equals(text(order, R.id.tv_sel)));
        assertEquals("友谊西路1号", ((EditText) order.findViewById(R.id.et_adress)).getText().toString());
        assertEquals("确认订单", text(order, R.id.tv_title));
        JsonObject saved = lastRow("orders", "buyUserPhone", "13900001207");
        assertEquals("友谊西路1号", saved.get("buyUserAddress").getAsString());
        // The order screen is opened with the id of the saved order.
        assertEquals(order.getIntent().getLongExtra("orderId", 0), saved.get("id").getAsLong());
        assertEquals(2, saved.get("buyNum").getAsInt());
        assertEquals(2, saved.get("orderCount").getAsInt());
        assertEquals(4501, saved.get("freeId").getAsLong());
        // Status 1 is the unpaid state, which payWithAlipayOrWeChatStaysUnpaid also shows staying
        // unchanged.
        assertEquals("1", saved.get("orderStatus").getAsString());
    }

    @Test
    public void orderFormChecksInOrder() throws Exception {
        logInAs("13900001208");
        final PaperDetailActivity a = Robolectric.buildActivity(PaperDetailActivity.class, new Intent().putExtra("id", 4402L)).setup().get();
        final RecyclerView kinds = a.findViewById(R.id.recyclerview_type);
        waitFor(() -> count(kinds) == 2);
        View submit = a.findViewById(R.id.submit);
        // Each submit stops at the first failing check, so the checks are met one at a time in the
        // form's order: kind, period, cycle, quantity, name, phone, region, address.
        submit.performClick();
        assertEquals("请选择类别", toast());
        row(kinds, 0).findViewById(R.id.text).performClick();
        submit.performClick();
        assertEquals("请选择定期", toast());
        row((RecyclerView) a.findViewById(R.id.recyclerview_size), 0).findViewById(R.id.text).performClick();
        // The cycle minus button takes the count from 1 to 0, which is refused; the plus button
        // puts it back before the next check.
        a.findViewById(R.id.tv_subtract_cycle).performClick();
        submit.performClick();
        assertEquals("请选择购买周期", toast());
        a.findViewById(R.id.tv_add_cycle).performClick();
        a.findViewById(R.id.tv_subtract).performClick();
        submit.performClick();
        assertEquals("请选择购买数量", toast());
        a.findViewById(R.id.tv_add).performClick();
        submit.performClick();
        // Name, phone and address problems show as field errors and not as toasts.
        assertEquals(a.getString(R.string.toast_empty_name), ((EditText) a.findViewById(R.id.et_name)).getError().toString());
        type(a, R.id.et_name, "王五");
        // Ten digits are refused as a phone number.
        type(a, R.id.et_phone, "1390000120");
        submit.performClick();
        assertEquals("手机号码格式不正确", ((EditText) a.findViewById(R.id.et_phone)).getError().toString());
        type(a, R.id.et_phone, "13900001208");
        submit.performClick();
        assertEquals("请选择所在区域", toast());
        pickRegion(a.findViewById(R.id.fl_sel));
        submit.performClick();
        assertEquals(a.getString(R.string.toast_empty_adress), ((EditText) a.findViewById(R.id.et_adress)).getError().toString());
        // No order was stored while any check was failing.
        assertEquals(null, lastRow("orders", "buyUserPhone", "13900001208"));

        // gifts offered and none chosen: asked first, then ordered without one
        type(a, R.id.et_adress, "长安路2号");
        final RecyclerView gifts = a.findViewById(R.id.recyclerview_gifts);
        // Paper 4402 offers one gift and none was tapped, so the next submit asks first.
        waitFor(() -> count(gifts) == 1);
        submit.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要放弃选择赠品吗?", message(ask));
        confirm();
        waitFor(a::isFinishing);
        JsonObject saved = lastRow("orders", "buyUserPhone", "13900001208");
        // The order goes through without a gift, stored as freeId 0.
        assertEquals(0, saved.get("freeId").getAsLong());
    }

    @Test
    public void overlappingPaidPeriodIsRefused() throws Exception {
        logInAs("13900001209");
        submit(orderForm(4402, 1, 0, "赵六", "13900001209"));
        // Paying the first order makes its period taken.
        assertTrue(server.confirmPayment(lastRow("orders", "buyUserPhone", "13900001209").get("orderNum").getAsString()));
        PaperDetailActivity again = orderForm(4402, 1, 1, "赵六", "13900001209");
        // The same paper and kind with period row 1 overlaps the paid period: it is refused with a
        // toast, the form stays open and the table still holds one order for this phone.
        again.findViewById(R.id.submit).performClick();
        waitFor(() -> "订阅时间段重复，请重新选择".equals(toast()));
        assertFalse(again.isFinishing());
        assertEquals(1, countRows("orders", "buyUserPhone", "13900001209"));
    }

    static int countRows(String name, String field, String value) {
        int n = 0;
        // Unlike lastRow, this reads the field of every row, so each row of the table must have
        // that field.
        for (JsonObject o : rows(name))
            if (value.equals(o.get(field).getAsString()))
                n++;
        return n;
    }

    // ------------------------------------------------------------------ pay

    @Test
    public void payWithAlipayOrWeChatStaysUnpaid() throws Exception {
        logInAs("13900001210");
        final PaperSubmitActivity pay = submit(orderForm(4401, 1, 0, "孙七", "13900001210"));
        // Kind 1 with period 0 of paper 4401 totals 10.00.
        waitFor(() -> text(pay, R.id.tv_totalprice).equals("￥10.00"));
        assertEquals("古城日报", text(pay, R.id.tv_name));
        pay.findViewById(R.id.tv_submit).performClick();
        // Submitting without choosing a payment method is refused.
        assertEquals("请选择支付方式", toast());

        pay.findViewById(R.id.fl_zfb).performClick();
        pay.findViewById(R.id.tv_submit).performClick();
        // The Alipay attempt fails here and the screen stays open.
        waitFor(() -> "支付失败".equals(toast()));
        assertFalse(pay.isFinishing());

        ShadowToast.reset();
        pay.findViewById(R.id.fl_wx).performClick();
        pay.findViewById(R.id.tv_submit).performClick();
        // lastRequestForTest on the WeChat factory becomes non-null once the app has sent its pay
        // request.
        waitFor(() -> WXAPIFactory.lastRequestForTest() != null);
        // WeChat answers through the app's callback screen
        Robolectric.buildActivity(WXPayEntryActivity.class, started(WXPayEntryActivity.class)).setup();
        waitFor(() -> "已取消支付".equals(toast()));
        assertFalse(pay.isFinishing());
        JsonObject order = lastRow("orders", "buyUserPhone", "13900001210");
        assertEquals("1", order.get("orderStatus").getAsString());
        // Both attempts are recorded as payments for the order, while its status stays 1.
        assertEquals(2, countRows("payments", "orderNum", order.get("orderNum").getAsString()));
    }

    // ------------------------------------------------------------------ my orders

    @Test
    public void myOrdersListAndDetail() throws Exception {
        logInAs("13900001211");
        submit(orderForm(4401, 1, 0, "周八", "13900001211"));
        submit(orderForm(4402, 1, 0, "周八", "13900001211"));
        // lastRow returns the later 4402 order, so only the evening paper is paid.
        server.confirmPayment(lastRow("orders", "buyUserPhone", "13900001211").get("orderNum").getAsString());

        PaperListActivity catalogue = Robolectric.buildActivity(PaperListActivity.class).setup().get();
        // The catalogue's orders button opens the order list.
        catalogue.findViewById(R.id.tv_order).performClick();
        PeperOrderActivity orders = open(PeperOrderActivity.class, started(PeperOrderActivity.class));
        final RecyclerView list = orders.findViewById(R.id.recyclerview);
        waitFor(() -> count(list) == 2);
        // newest first: the paid evening paper, then the unpaid daily one
        assertEquals("古城晚报", text(row(list, 0), R.id.tv_name));
        assertEquals("已付款", text(row(list, 0), R.id.tv_state));
        assertEquals("古城日报", text(row(list, 1), R.id.tv_name));
        assertEquals("付款", text(row(list, 1), R.id.tv_state));

        row(list, 1).performClick();
        PaperSubmitActivity unpaid = open(PaperSubmitActivity.class, started(PaperSubmitActivity.class));
        // An unpaid order opens with the pay section visible; a paid order opens as order details
        // with that section hidden.
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.ll_pay).getVisibility());
        row(list, 0).performClick();
        final PaperSubmitActivity paid = open(PaperSubmitActivity.class, started(PaperSubmitActivity.class));
        assertEquals("订单详情", text(paid, R.id.tv_title));
        assertEquals(View.GONE, paid.findViewById(R.id.ll_pay).getVisibility());
        waitFor(() -> text(paid, R.id.tv_name).equals("古城晚报"));
    }

    // ------------------------------------------------------------------ complaint

    @Test
    public void complainAboutAnOrder() throws Exception {
        logInAs("13900001212");
        submit(orderForm(4401, 1, 0, "吴九", "13900001212"));
        PeperOrderActivity orders = Robolectric.buildActivity(PeperOrderActivity.class).setup().get();
        final RecyclerView list = orders.findViewById(R.id.recyclerview);
        waitFor(() -> count(list) == 1);
        // The complaint button inside the row opens the complaint screen for that order.
        row(list, 0).findViewById(R.id.tv_complaint).performClick();
        final PaperComplaintActivity c = open(PaperComplaintActivity.class, started(PaperComplaintActivity.class));
        // The complaint phone block becomes visible once its number has loaded.
        waitFor(() -> c.findViewById(R.id.ll_complants_phone).getVisibility() == View.VISIBLE);
        assertEquals("029-86000001", text(c, R.id.tv_phone_num));

        type(c, R.id.et_content, "报纸没有按时送到");
        type(c, R.id.et_name, "吴九");
        type(c, R.id.et_phone, "1390000121");
        type(c, R.id.et_email, "wu@example.com");
        c.findViewById(R.id.tv_submit).performClick();
        // A ten-digit phone is refused on the field before anything is sent.
        assertEquals("手机号码格式不正确", ((EditText) c.findViewById(R.id.et_phone)).getError().toString());
        type(c, R.id.et_phone, "13900001212");
        c.findViewById(R.id.tv_submit).performClick();
        waitFor(c::isFinishing);
        assertEquals("投诉成功", toast());
        JsonObject saved = lastRow("complaints", "phone", "13900001212");
        assertEquals("报纸没有按时送到", saved.get("content").getAsString());
        // The complaint is stored against the id of the complained order.
        assertEquals(lastRow("orders", "buyUserPhone", "13900001212").get("id").getAsLong(), saved.get("orderId").getAsLong());
    }
}
