package com.lorlalia.xanc.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorlalia.xanc.AppTestCase;
import com.lorlalia.xanc.BaseApplication;
import com.lorlalia.xanc.activitys.MainActivity;
import com.lorlalia.xanc.config.ApplicationConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.Set;

/**
 * The rules the jobs rest on: the sensitive-word check as MainActivity feeds it from the server,
 * the phone and e-mail checks of the forms, and the size-based cache cleanup at start-up.
 */
public class UtilRulesTest extends AppTestCase {

    private static final long MB = 1024 * 1024;

    @Test
    public void sensitiveWordsFromTheServerAreFoundInUserText() throws Exception {
        final SensitiveWordUtils check = SensitiveWordUtils.getInstance();
        check.addSensitiveWordToHashMap(null);
        assertFalse(check.isContaintSensitiveWord("招聘刷单兼职", 0));

        // MainActivity asks the server for the list at start and loads what it stores.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> check.isContaintSensitiveWord("赌博网站", 0));
        assertTrue(check.isContaintSensitiveWord("招聘刷单兼职，日结", 0));
        assertTrue(check.isContaintSensitiveWord("可代开发票", 0));
        assertFalse(check.isContaintSensitiveWord("周末去城墙骑行", 0));
        assertFalse(check.isContaintSensitiveWord("刷单", 0));
        assertFalse(check.isContaintSensitiveWord("代开发", 0));
        assertFalse(check.isContaintSensitiveWord("", 0));

        // The next start asks only for words changed since the newest one it has; with none new,
        // the words stored before are loaded again.
        assertFalse(SharedPreferenceUtils.getInstance().getEndDate().isEmpty());
        check.addSensitiveWordToHashMap(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> check.isContaintSensitiveWord("赌博网站", 0));
        assertTrue(check.isContaintSensitiveWord("代开发票", 0));
    }

    @Test
    public void phoneAndEmailChecks() {
        assertTrue(NumberUtil.isMobileNO("13800029001"));
        assertFalse(NumberUtil.isMobileNO("12800029001"));
        assertFalse(NumberUtil.isMobileNO(""));

        assertTrue(NumberUtil.isEmail("reader@example.com"));
        assertFalse(NumberUtil.isEmail("reader@example"));
        assertFalse(NumberUtil.isEmail(""));
    }

    @Test
    public void startUpClearsPicturesFilesRecordsAndImageCacheFrom100MegabytesOn() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        // The image loader is configured once per process; this test's process starts here.
        ImageLoader.getInstance().destroy();
        File cache = app.getExternalFilesDir("/dataCache");
        File pictures = new File(ApplicationConfig.pictureDir);
        File files = new File(ApplicationConfig.fileDir);
        File records = new File(ApplicationConfig.recordDir);
        File picture = sized(new File(pictures, "a/1.jpg"), 40 * MB);
        File file = sized(new File(files, "2.pdf"), 40 * MB);
        File record = sized(new File(records, "3.amr"), 19 * MB + MB / 2);

        // 99.5 MB in all: nothing is deleted.
        restart(app);
        assertTrue(picture.exists() && file.exists() && record.exists());

        // One more megabyte in the image cache: all four are cleared.
        File cached = sized(new File(cache, "4"), MB);
        restart(app);
        assertFalse(pictures.exists());
        assertFalse(files.exists());
        assertFalse(records.exists());
        assertFalse(cached.exists());
        assertTrue(cache.exists());
    }

    private static File sized(File f, long length) throws IOException {
        f.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(length);
        }
        return f;
    }

    /** Runs the application's start-up again and waits for the threads it starts. */
    private static void restart(BaseApplication app) throws InterruptedException {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        app.onCreate();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().matches("Thread-\\d+"))
                t.join(5000);
        }
    }
}
