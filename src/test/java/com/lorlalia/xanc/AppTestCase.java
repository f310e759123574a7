package com.lorlalia.xanc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlalia.xanc.activitys.LoginActivity;
import com.lorlalia.xanc.activitys.MainActivity;
import com.lorlalia.xanc.beans.UserLoginInfo;
import com.lorlalia.xanc.db.StorageManager;
import com.lorlalia.xanc.utils.SensitiveWordUtils;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import xancserver.XancServer;

/**
 * Runs the app (BaseApplication from the manifest) under Robolectric against the replacement
 * server, which the setting xanc.server points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static XancServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = XancServer.start(0);
        }
        // Each Robolectric sandbox (e.g. another graphics mode) has its own server; the setting
        // is one per JVM, so point it at this class's server.
        System.setProperty(XancServer.SERVER_PROPERTY, server.url());
    }

    /** The screens a test opened; destroyed after it, so none stays subscribed to the app's event bus. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 1000000000L);

    /** Opens a screen as the system starts it with the intent its caller built. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent);
        opened.add(c);
        return c.setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @After
    public void destroyOpened() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed
            }
        }
        opened.clear();
    }

    /**
     * Logs in through LoginActivity as a user does: the phone typed, the code asked for, the code
     * the server sent typed, the agreement ticked, login tapped. The screens the login opens next
     * are taken off the started ones. Returns the stored user.
     */
    protected static UserLoginInfo logInAs(final String phone) throws Exception {
        final LoginActivity a = open(LoginActivity.class);
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        a.findViewById(R.id.tv_send).performClick();
        waitFor(() -> !a.findViewById(R.id.tv_send).isEnabled());
        ((EditText) a.findViewById(R.id.et_code)).setText(server.smsCode(phone));
        ((AppCompatCheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
        a.findViewById(R.id.tv_login).performClick();
        waitFor(() -> a.isFinishing());
        while (shadowOf(a).getNextStartedActivity() != null) ;
        assertNotNull(storedUser());
        return storedUser();
    }

    protected static UserLoginInfo storedUser() {
        return StorageManager.getInstance().getLoginUserInfo();
    }

    /** A phone number no account has yet. */
    protected static String newPhone() {
        return "13" + String.format("%09d", PHONES.incrementAndGet() % 1000000000L);
    }

    /** Opens the app as the launcher path ends (MainActivity), which also loads the sensitive words. */
    protected static MainActivity startApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> SensitiveWordUtils.getInstance().isContaintSensitiveWord("赌博网站", 0));
        return main;
    }

    /** Taps the item at position of MainActivity's bottom menu. */
    protected static void tapMenu(MainActivity main, int position) throws Exception {
        RecyclerView menu = main.findViewById(R.id.layout_main_menu);
        waitFor(() -> menu.findViewHolderForAdapterPosition(position) != null);
        menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as replies arrive from the server. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** waitFor, with a frame's time passing on each round, so lists lay out and animations run. */
    protected static void until(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            return condition.call();
        });
    }

    protected static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }

    protected static Intent next(Activity a, Class<?> screen) {
        Intent i = next(a);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The next screen a started, once a reply from the server has started it. */
    protected static Intent started(Activity a) throws Exception {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a);
    }

    protected static Intent started(Activity a, Class<?> screen) throws Exception {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a, screen);
    }

    /** The text of the latest toast, the app's own (CustomToast) or a plain one. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null)
            return null;
        if (t.getView() == null || t.getView().findViewById(R.id.tv_toast) == null)
            return ShadowToast.getTextOfLatestToast();
        return ((TextView) t.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The positive button of the latest alert dialog. */
    protected static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof android.support.v7.app.AlertDialog)
            ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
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

    /** A list row as the user scrolls it into view, once the list has laid it out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** A page's list, once the server's reply has filled it with at least that many items. */
    protected static RecyclerView list(Fragment page, int atLeast) throws Exception {
        waitFor(() -> page.getView() != null);
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() >= atLeast);
        return list;
    }

    /** The system WebView under the screen's X5 WebView. */
    protected static android.webkit.WebView page(Activity a) {
        return (android.webkit.WebView) ((WebView) a.findViewById(R.id.web_web_detail)).getView();
    }

    protected static String loadedUrl(Activity a) {
        return shadowOf(page(a)).getLastLoadedUrl();
    }

    /** A tap on an in-page link: the page's xnc:// address reaching the screen's WebViewClient. */
    protected static void tapLink(Activity a, String url) {
        android.webkit.WebView w = page(a);
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
    }

    /** What the server serves at an address (a page the WebView loads). */
    protected static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The xnc://cmd links of the page the screen loaded, as the WebView hands them over (entities decoded). */
    protected static List<String> links(Activity a, String cmd) throws Exception {
        List<String> found = new ArrayList<>();
        Matcher m = Pattern.compile("href=\"(xnc://" + cmd + "\\?[^\"]*)\"").matcher(fetch(loadedUrl(a)));
        while (m.find())
            found.add(m.group(1).replace("&#39;", "'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        assertTrue(cmd + " not in the page", found.size() > 0);
        return found;
    }

    /** The rows of a server table. */
    protected static List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(server.dump(table)).getAsJsonArray())
            out.add(e.getAsJsonObject());
        return out;
    }

    /** A real JPEG, as a gallery or the camera leaves it. */
    protected static File jpeg(File f, int w, int h) throws IOException {
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** Opens the region picker (regions from the server on first use) and confirms its first row. */
    protected static void pickRegion(View opener) throws Exception {
        opener.performClick();
        waitFor(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.pop_tv_sure) != null);
        popup().getContentView().findViewById(R.id.pop_tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The device's media store, which Robolectric lacks: it lists the given pictures (the
     * gallery that ImageSelectorActivity reads), and scans a camera's file:// output as its own
     * address (Android does that for an app targeting SDK 22 when the camera intent leaves).
     */
    protected static void registerMediaStore(String... galleryPaths) {
        MediaStoreStandIn.paths = Arrays.asList(galleryPaths);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    public static class MediaStoreStandIn extends ContentProvider {
        static List<String> paths;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
