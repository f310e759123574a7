package com.lorlalia.xanc.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lorlalia.xanc.AppTestCase;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.MainActivity;
import com.lorlalia.xanc.activitys.WebDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The home tab's news list: its adapter (adapters/ over the BRVAH replacement) binds the news the
 * server sends into the RecyclerView rows, and a tap on a row reaches the screen.
 */
public class NewsListAdapterTest extends AppTestCase {

    private static final String TITLE = "地铁新线进入试运行阶段 沿线站点年内陆续开通";

    @Test
    public void homeNewsRowsShowTheServersNews() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View decor = main.getWindow().getDecorView();
        waitFor(() -> text(decor, TITLE) != null);
        View row = row(decor, TITLE);
        assertEquals("头条", text(row, R.id.tv_type));
        assertEquals("要闻", text(row, R.id.tv_location));
        int reads = Integer.parseInt(text(row, R.id.tv_readnum));
        assertTrue(reads >= 5230);
        assertNotNull(row(decor, "城区新增三处口袋公园 市民家门口可享绿意"));

        // A tap on the row: the adapter hands it to the list's screen, which counts the read
        // on the row and opens the article.
        row.findViewById(R.id.ll_item).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(reads + 1), text(row(decor, TITLE), R.id.tv_readnum));
        Intent open = next(main, WebDetailsActivity.class);
        assertEquals(TITLE, open.getStringExtra("titleStr"));
        assertEquals(0, open.getIntExtra("mode", -1));
    }
}
