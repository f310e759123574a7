package com.lorlalia.xanc.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorlalia.xanc.AppTestCase;
import com.lorlalia.xanc.beans.resultbeans.PictureDescResultBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The request layer (XANCNetWorkUtils over OkHttpUtils) against the replacement server: what the
 * caller's Handler receives for a reply with code 0 and for one with another code.
 */
public class RequestLayerTest extends AppTestCase {

    private final List<Message> received = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            received.add(Message.obtain(msg));
        }
    };

    @Test
    public void pictureLookupReportsTheBeanOrTheServersMessage() throws Exception {
        // As WebDetailsActivity asks for the caption of a picture in an article.
        XANCNetWorkUtils.getPictureById("5001", handler);
        waitFor(() -> received.size() == 1);
        assertEquals(65, received.get(0).what);
        PictureDescResultBean bean = (PictureDescResultBean) received.get(0).obj;
        assertEquals(0, bean.getCode());
        assertEquals(5001, bean.getDataList().getId());
        assertEquals("试运行列车驶入车站", bean.getDataList().getAttachDesc());
        assertEquals(server.url() + "/files/news/3001.jpg", bean.getDataList().getAttachPath());

        // An id the server doesn't know: code 1, and the Handler gets the server's message.
        XANCNetWorkUtils.getPictureById("9999", handler);
        waitFor(() -> received.size() == 2);
        assertEquals(66, received.get(1).what);
        assertEquals("图片不存在", received.get(1).obj);
    }

    @Test
    public void unreachableServerReportsFailureWithoutMessage() throws Exception {
        String url = System.getProperty("xanc.server");
        System.setProperty("xanc.server", "http://127.0.0.1:1");
        try {
            XANCNetWorkUtils.getPictureById("5001", handler);
            waitFor(() -> received.size() == 1);
        } finally {
            System.setProperty("xanc.server", url);
        }
        assertEquals(66, received.get(0).what);
        assertNull(received.get(0).obj);
    }
}
