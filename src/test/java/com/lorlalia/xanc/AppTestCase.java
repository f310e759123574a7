package com.lorlalia.xanc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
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
}
