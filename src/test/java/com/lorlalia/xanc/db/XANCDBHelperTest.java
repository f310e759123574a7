/*
 * Checks that the subscribe table fills in its own defaults. A row is inserted through
 * XANCDBManager's database with only id and name set, and it must read back isSelect 0 and
 * selectIndex -1, so any insert that leaves those two columns out gets them from the table
 * definition.
 */
package com.lorlalia.xanc.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XANCDBHelperTest {

    @Test
    public void subscribeRowGetsItsDefaults() {
        XANCDBManager manager = new XANCDBManager(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = manager.getDatabase();
        ContentValues values = new ContentValues();
        values.put("id", 7);
        values.put("name", "news");
        db.insert(XANCTable.TABLE_SUBSCRIBE, null, values);
        try (Cursor cursor = db.rawQuery("select isSelect, selectIndex from " + XANCTable.TABLE_SUBSCRIBE
                + " where id = ?", new String[]{"7"})) {
            // The result of moveToFirst is not asserted, so an empty cursor shows up as an
            // exception from getInt rather than as a failed assertion.
            cursor.moveToFirst();
            assertEquals(0, cursor.getInt(0));
            assertEquals(-1, cursor.getInt(1));
        }
        manager.closeDatabase();
    }
}
