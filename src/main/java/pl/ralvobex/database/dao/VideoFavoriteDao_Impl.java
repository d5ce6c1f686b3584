/*
 * Implements VideoFavoriteDao over a Room database, storing favorites as video_id, category_id,
 * payload and created_time. The constructor prepares three statements: an upsert, a delete keyed
 * on video_id, and a DELETE of every row. Each write method runs its statement inside its own
 * transaction. getListFavorite returns a Maybe that queries only when subscribed. getVideoFavorite
 * and getCountSync query synchronously on the calling thread. Each read takes a pooled
 * RoomSQLiteQuery and closes its cursor in a finally block.
 */
package pl.ralvobex.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pl.ralvobex.data.video.VideoFavorite;

public final class VideoFavoriteDao_Impl implements VideoFavoriteDao {
    public final RoomDatabase __db;
    /**
     * Deletion matches on video_id alone, so the other fields of the favorite passed to delete are
     * ignored.
     */
    public final EntityDeletionOrUpdateAdapter<VideoFavorite> __deletionAdapterOfVideoFavorite;
    public final EntityInsertionAdapter<VideoFavorite> __insertionAdapterOfVideoFavorite;
    public final SharedSQLiteStatement __preparedStmtOfNukeTable;

    public VideoFavoriteDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfVideoFavorite = new EntityInsertionAdapter<VideoFavorite>(roomDatabase) {
            @Override
            public String createQuery() {
                // With OR REPLACE, saving a favorite whose key already exists overwrites the row,
                // created_time included, which moves it within the newest-first order.
                return "INSERT OR REPLACE INTO `VideoFavorite`(`video_id`,`category_id`,`payload`,`created_time`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, VideoFavorite videoFavorite) {
                if (videoFavorite.getVideo_id() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, videoFavorite.getVideo_id());
                }
                supportSQLiteStatement.bindLong(2, videoFavorite.getCategory_id());
                if (videoFavorite.getPayload() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, videoFavorite.getPayload());
                }
                // created_time is the value getListFavorite sorts on in descending order.
                supportSQLiteStatement.bindLong(4, videoFavorite.getCreated_time());
            }
        };
        this.__deletionAdapterOfVideoFavorite = new EntityDeletionOrUpdateAdapter<VideoFavorite>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `VideoFavorite` WHERE `video_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, VideoFavorite videoFavorite) {
                if (videoFavorite.getVideo_id() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, videoFavorite.getVideo_id());
                }
            }
        };
        this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM VideoFavorite";
            }
        };
    }

    @Override
    public void insert(VideoFavorite videoFavorite) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfVideoFavorite.insert(videoFavorite);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(VideoFavorite videoFavorite) {
        this.__db.beginTransaction();
        try {
            // handle binds the entity's video_id and runs the DELETE; a favorite with no matching
            // row deletes nothing.
            this.__deletionAdapterOfVideoFavorite.handle(videoFavorite);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void nukeTable() {
        // The shared statement is acquired outside the transaction and released after
        // endTransaction, so the pool gets it back even if the delete throws.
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
    public Maybe<List<VideoFavorite>> getListFavorite(int limit, int offset) {
        // Limit and offset bind to the two placeholders in that order; limit 10 with offset 20
        // yields the 21st to 30th most recent favorites.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from VideoFavorite ORDER BY created_time DESC limit ? offset ?", 2);
        acquire.bindLong(1, limit);
        acquire.bindLong(2, offset);
        return Maybe.fromCallable(new Callable<List<VideoFavorite>>() {
            @Override
            public void finalize() {
                acquire.release();
            }

            @Override
            public List<VideoFavorite> call() throws Exception {
                Cursor query = VideoFavoriteDao_Impl.this.__db.query(acquire);
                try {
                    // Each column is located by name once; a missing column throws before any row
                    // is read.
                    int columnIndexOrThrow = query.getColumnIndexOrThrow("video_id");
                    int columnIndexOrThrow2 = query.getColumnIndexOrThrow("category_id");
                    int columnIndexOrThrow3 = query.getColumnIndexOrThrow("payload");
                    int columnIndexOrThrow4 = query.getColumnIndexOrThrow("created_time");
                    // A page past the end gives an empty list, which is non-null, so the Maybe
                    // emits it instead of completing empty.
                    ArrayList<VideoFavorite> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        VideoFavorite videoFavorite = new VideoFavorite();
                        videoFavorite.setVideo_id(query.getString(columnIndexOrThrow));
                        videoFavorite.setCategory_id(query.getInt(columnIndexOrThrow2));
                        videoFavorite.setPayload(query.getString(columnIndexOrThrow3));
                        // created_time is read as a long to match how it was bound on insert.
                        videoFavorite.setCreated_time(query.getLong(columnIndexOrThrow4));
                        arrayList.add(videoFavorite);
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override
    public VideoFavorite getVideoFavorite(String videoId) {
        VideoFavorite videoFavorite;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from VideoFavorite where video_id = ? LIMIT 1", 1);
        // A null videoId binds NULL, which matches no row, so the method returns null.
        if (videoId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, videoId);
        }
        Cursor query = this.__db.query(acquire);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("video_id");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("category_id");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("payload");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("created_time");
            // LIMIT 1 together with moveToFirst means at most one row is mapped; no match leaves
            // the result null.
            if (query.moveToFirst()) {
                videoFavorite = new VideoFavorite();
                videoFavorite.setVideo_id(query.getString(columnIndexOrThrow));
                videoFavorite.setCategory_id(query.getInt(columnIndexOrThrow2));
                videoFavorite.setPayload(query.getString(columnIndexOrThrow3));
                videoFavorite.setCreated_time(query.getLong(columnIndexOrThrow4));
            } else {
                videoFavorite = null;
            }
            return videoFavorite;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public int getCountSync() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM VideoFavorite", 0);
        Cursor query = this.__db.query(acquire);
        try {
            // COUNT(*) returns one row even on an empty table; the 0 fallback only covers a cursor
            // with no rows at all.
            return query.moveToFirst() ? query.getInt(0) : 0;
        } finally {
            query.close();
            // The cursor is closed, then the pooled query is released, on both the normal and the
            // throwing path.
            acquire.release();
        }
    }
}
