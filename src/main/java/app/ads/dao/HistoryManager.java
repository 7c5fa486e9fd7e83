/*
 * One open helper, rebuilt whenever ContextHolder hands out a different context, owns the history
 * database. saveHistory upserts the record's row and only then writes a LastWatchVideo summary
 * through DataCache, so both stores change on every save.
 */
package app.ads.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.http.apibean.LastWatchVideo;

import app.ads.entity.HistoryRecord;
import f.ads.DataCache;
import support.base.utils.common.ContextHolder;

/**
 * Watch history in SQLite, one row per video id. Each save is also cached as the last watched video.
 */
public final class HistoryManager extends SQLiteOpenHelper {

    private static HistoryManager instance;
    private final Context context;

    private HistoryManager(Context context) {
        super(context, "watch_history.db", null, 1);
        this.context = context;
    }

    public static synchronized HistoryManager getInstance() {
        // The cached helper is kept only while ContextHolder returns the same context object it
        // was built with.
        if (instance == null || instance.context != ContextHolder.getContext()) {
            instance = new HistoryManager(ContextHolder.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY, name TEXT, cover_url TEXT, subtitle TEXT,"
                + " video_type INTEGER, url TEXT, watch_time INTEGER, video_position INTEGER, progress INTEGER,"
                + " duration INTEGER, total INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveHistory(HistoryRecord record) {
        // OR REPLACE deletes the old row with this id and inserts a new one, so every column is
        // rewritten and fields never set on the record are stored as 0 or null.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO history (id, name, cover_url, subtitle, video_type, url,"
                        + " watch_time, video_position, progress, duration, total) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{record.getId(), record.getName(), record.getCoverUrl(), record.getSubtitle(),
                        record.getVideoType(), record.getUrl(), record.getWatchTime(), record.getVideoPosition(),
                        record.getProgress(), record.getDuration(), record.getTotal()});
        LastWatchVideo last = new LastWatchVideo();
        last.setName(record.getName());
        last.setVodId(record.getId());
        // The cached watch time takes the record's progress, not its watchTime.
        last.setWatchTime(record.getProgress());
        // Runs after the database write, so if that write throws, the cache keeps its old value.
        DataCache.saveObject(ContextHolder.getContext(), last);
    }
}
