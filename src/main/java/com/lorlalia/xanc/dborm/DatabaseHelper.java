package com.lorlalia.xanc.dborm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorlalia.xanc.beans.AddressBean;
import com.lorlalia.xanc.beans.CommunitySubscribeBean;

import java.sql.SQLException;

/**
 * ORMLite database of the regions (AddressDao) and the home page's community subscriptions
 * (CommunitySubscribeDao). It is a separate file from the plain SQLite XANC_DB of db/. One helper
 * is shared by the whole app.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "xanc_orm.db";
    /**
     * Raising this number makes onUpgrade drop and recreate both tables, which discards every
     * stored row.
     */
    private static final int DB_VERSION = 1;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The application context is kept, so an activity passed in is not held.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, AddressBean.class);
            TableUtils.createTableIfNotExists(connectionSource, CommunitySubscribeBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, AddressBean.class, true);
            TableUtils.dropTable(connectionSource, CommunitySubscribeBean.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
