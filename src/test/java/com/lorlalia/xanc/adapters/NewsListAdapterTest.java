package com.lorlalia.xanc.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlalia.xanc.AppTestCase;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.MainActivity;
import com.lorlalia.xanc.activitys.WebDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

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
        waitFor(() -> row(decor, TITLE) != null);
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
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WebDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(TITLE, open.getStringExtra("titleStr"));
        assertEquals(0, open.getIntExtra("mode", -1));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The RecyclerView row (its direct child) that shows the given text, or null. */
    private static View row(View v, String text) {
        if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text))
                    return list.getChildAt(i);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), text);
                if (r != null)
                    return r;
            }
        }
        return null;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown())
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
