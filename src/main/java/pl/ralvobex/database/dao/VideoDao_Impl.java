/*
 * Implements VideoDao over a Room database for the video table's vodId, time_played and short_link
 * columns. The constructor prepares an upsert adapter and a reusable DELETE statement. insert and
 * nukeTable each wrap their write in their own transaction. getVideo runs a one-parameter SELECT
 * synchronously on the calling thread and maps at most the first row.
 */
package pl.ralvobex.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import pl.ralvobex.data.local.Video;

public final class VideoDao_Impl implements VideoDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<Video> __insertionAdapterOfVideo;
    public final SharedSQLiteStatement __preparedStmtOfNukeTable;

    public VideoDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfVideo = new EntityInsertionAdapter<Video>(roomDatabase) {
            @Override
            public String createQuery() {
                // REPLACE means inserting a Video whose key matches an existing row overwrites
                // that row instead of failing.
                return "INSERT OR REPLACE INTO `video`(`vodId`,`time_played`,`short_link`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Video video) {
                // A null vodId is bound as SQL NULL rather than passed to bindString.
                if (video.getVodId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, video.getVodId());
                }
                supportSQLiteStatement.bindLong(2, video.getTimePlayed());
                if (video.getShortLink() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, video.getShortLink());
                }
            }
        };
        this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM video";
            }
        };
    }

    @Override
    public long insert(Video video) {
        this.__db.beginTransaction();
        try {
            // Returns the SQLite rowid of the written row; the transaction commits only if the
            // insert did not throw.
            long insertAndReturnId = this.__insertionAdapterOfVideo.insertAndReturnId(video);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void nukeTable() {
        // The shared statement is acquired before the transaction and released last in finally, so
        // it goes back to its pool even if the delete fails.
        SupportSQLiteStatement acquire = this.__preparedStmtOfNukeTable.acquire();
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfNukeTable.release(acquire);
        }
    }

    @Override
    public Video getVideo(String id) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM video where vodId = ?", 1);
        // A null id binds NULL, and "vodId = NULL" is never true in SQL, so that lookup finds no
        // row and returns null.
        if (id == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, id);
        }
        Cursor query = this.__db.query(acquire);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("vodId");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("time_played");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("short_link");
            Video video = null;
            // Only the first matching row is read; with no match, video stays null.
            if (query.moveToFirst()) {
                String vodId = query.getString(columnIndexOrThrow);
                int timePlayed = query.getInt(columnIndexOrThrow2);
                String shortLink = query.getString(columnIndexOrThrow3);
                video = new Video(vodId, timePlayed, shortLink);
            }
            return video;
        } finally {
            query.close();
            // The cursor is closed before the pooled query object is released.
            acquire.release();
        }
    }
}
