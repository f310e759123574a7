package com.lorlalia.xanc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatCheckBox;
import android.widget.EditText;

import com.lorlalia.xanc.activitys.LoginActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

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

    /**
     * Logs in through LoginActivity as a user does: the phone typed, the code asked for, the code
     * the server sent typed, the agreement ticked, login tapped. Returns the finished screen.
     */
    protected static LoginActivity logInAs(final String phone) throws Exception {
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        a.findViewById(R.id.tv_send).performClick();
        waitFor(() -> !a.findViewById(R.id.tv_send).isEnabled());
        ((EditText) a.findViewById(R.id.et_code)).setText(server.smsCode(phone));
        ((AppCompatCheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
        a.findViewById(R.id.tv_login).performClick();
        waitFor(() -> a.isFinishing());
        return a;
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
