/*
 * One helper per current ContextHolder context owns the search database. insert adds a row per
 * call, getAll reads every row back oldest first and clearAll empties the table; equal names are
 * not merged, since only id is unique.
 */
package app.ads.history;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.other.xgltable.XgloSearchHistoryEntity;

import java.util.ArrayList;
import java.util.List;

import support.base.utils.common.ContextHolder;

/**
 * Search history in SQLite, one row per stored search, in the order stored.
 */
public final class SearchHistoryStore extends SQLiteOpenHelper {

    private static SearchHistoryStore instance;
    private final Context context;

    private SearchHistoryStore(Context context) {
        super(context, "search_history.db", null, 1);
        this.context = context;
    }

    public static synchronized SearchHistoryStore getInstance() {
        // A new helper is made when ContextHolder hands out a different context than the cached
        // one.
        if (instance == null || instance.context != ContextHolder.getContext()) {
            instance = new SearchHistoryStore(ContextHolder.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses ids, even after clearAll, so ORDER BY id keeps insertion
        // order.
        db.execSQL("CREATE TABLE search_history (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<XgloSearchHistoryEntity> getAll() {
        List<XgloSearchHistoryEntity> list = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT name, time FROM search_history ORDER BY id", null)) {
            while (c.moveToNext()) {
                XgloSearchHistoryEntity bean = new XgloSearchHistoryEntity();
                bean.setName(c.getString(0));
                bean.setTime(c.getLong(1));
                list.add(bean);
            }
        }
        return list;
    }

    /** The new row id, or 0 when refused (no name). */
    public long insert(XgloSearchHistoryEntity bean) {
        try (SQLiteStatement st = getWritableDatabase().compileStatement(
                "INSERT OR IGNORE INTO search_history (name, time) VALUES (?, ?)")) {
            // A null name is bound as SQL NULL, which the NOT NULL column refuses; OR IGNORE then
            // skips the row instead of throwing.
            DatabaseUtils.bindObjectToProgram(st, 1, bean.getName());
            st.bindLong(2, bean.getTime());
            // executeInsert gives -1 when no row went in, so the max turns that into 0.
            return Math.max(st.executeInsert(), 0);
        }
    }

    public void clearAll() {
        getWritableDatabase().execSQL("DELETE FROM search_history");
    }
}
