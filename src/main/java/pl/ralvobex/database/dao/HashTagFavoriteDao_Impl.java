/*
 * Persists favourite hashtags through a RoomDatabase using three statement helpers built once in
 * the constructor: an insertion adapter that upserts, a deletion adapter keyed on cat_id, and a
 * shared DELETE that wipes the table. Each write runs inside a transaction on the calling thread.
 * The paged read is deferred into a Maybe, while the full and single reads run synchronously and
 * release their statement in finally. Rows are mapped back by building a HashTagFavorite from
 * cat_id and then setting payload and created_time.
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

import pl.ralvobex.data.video.HashTagFavorite;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HashTagFavoriteDao_Impl implements HashTagFavoriteDao {
  public final RoomDatabase __db;

  // Holds the compiled INSERT OR REPLACE and binds one entity per call, reused across insert
  // calls.
  public final EntityInsertionAdapter __insertionAdapterOfHashTagFavorite;

  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfHashTagFavorite;

  public final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public HashTagFavoriteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHashTagFavorite = new EntityInsertionAdapter<HashTagFavorite>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that breaks a key or unique constraint, such as one already
        // stored under the same key, is replaced rather than failing, so insert doubles as update.
        return "INSERT OR REPLACE INTO `HashTagFavorite`(`cat_id`,`payload`,`created_time`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HashTagFavorite value) {
        stmt.bindLong(1, value.getCat_id());
        // A null payload is stored as SQL NULL through bindNull; cat_id and created_time are
        // primitives and are always bound as longs.
        if (value.getPayload() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPayload());
        }
        stmt.bindLong(3, value.getCreated_time());
      }
    };
    this.__deletionAdapterOfHashTagFavorite = new EntityDeletionOrUpdateAdapter<HashTagFavorite>(__db) {
      @Override
      public String createQuery() {
        // The delete matches on cat_id alone, so payload and created_time of the passed object are
        // ignored. When nothing matches, no row is removed and no error follows.
        return "DELETE FROM `HashTagFavorite` WHERE `cat_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HashTagFavorite value) {
        stmt.bindLong(1, value.getCat_id());
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HashTagFavorite";
        return _query;
      }
    };
  }

  @Override
  public void insert(final HashTagFavorite hashTagFavorite) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHashTagFavorite.insert(hashTagFavorite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final HashTagFavorite hashTagFavorite) {
    __db.beginTransaction();
    try {
      // handle binds the entity's cat_id and runs the DELETE for that one object.
      __deletionAdapterOfHashTagFavorite.handle(hashTagFavorite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<HashTagFavorite>> getListFavoriteHashTag(int limit, int offset) {
    final String _sql = "select * from HashTagFavorite ORDER BY created_time DESC limit ? offset ?";
    // Two slots are bound: limit goes to index 1 and offset to index 2, matching the order of the
    // placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    // The query runs when the Maybe is subscribed, and again on each subscription. Because call
    // always returns a list, possibly empty, the Maybe succeeds rather than completing empty.
    return Maybe.fromCallable(new Callable<List<HashTagFavorite>>() {
      @Override
      public void finalize() {
        // The pooled statement is returned only when this callable is finalized, which keeps its
        // bound limit and offset for repeat subscriptions.
        _statement.release();
      }

      @Override
      public List<HashTagFavorite> call() {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfCatId = _cursor.getColumnIndexOrThrow("cat_id");
          final int _cursorIndexOfPayload = _cursor.getColumnIndexOrThrow("payload");
          final int _cursorIndexOfCreatedTime = _cursor.getColumnIndexOrThrow("created_time");
          // Preallocated to the cursor's row count, which is at most limit.
          final List<HashTagFavorite> _result = new ArrayList<HashTagFavorite>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HashTagFavorite _item;
            final int _tmpCat_id;
            _tmpCat_id = _cursor.getInt(_cursorIndexOfCatId);
            // cat_id is the constructor argument. payload and created_time have no constructor
            // slot and are set afterwards, and a NULL created_time reads as 0.
            _item = new HashTagFavorite(_tmpCat_id);
            final String _tmpPayload;
            _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
            _item.setPayload(_tmpPayload);
            final long _tmpCreated_time;
            _tmpCreated_time = _cursor.getLong(_cursorIndexOfCreatedTime);
            _item.setCreated_time(_tmpCreated_time);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<HashTagFavorite> getAllFavoriteHashTag() {
    final String _sql = "select * from HashTagFavorite ORDER BY created_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs on the caller's thread and returns the full list, which is empty when the table has no
    // rows.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCatId = _cursor.getColumnIndexOrThrow("cat_id");
      final int _cursorIndexOfPayload = _cursor.getColumnIndexOrThrow("payload");
      final int _cursorIndexOfCreatedTime = _cursor.getColumnIndexOrThrow("created_time");
      final List<HashTagFavorite> _result = new ArrayList<HashTagFavorite>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HashTagFavorite _item;
        final int _tmpCat_id;
        _tmpCat_id = _cursor.getInt(_cursorIndexOfCatId);
        _item = new HashTagFavorite(_tmpCat_id);
        final String _tmpPayload;
        _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
        _item.setPayload(_tmpPayload);
        final long _tmpCreated_time;
        _tmpCreated_time = _cursor.getLong(_cursorIndexOfCreatedTime);
        _item.setCreated_time(_tmpCreated_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor closes before the statement goes back to the pool, on both the normal and the
      // exception path.
      _statement.release();
    }
  }

  @Override
  public HashTagFavorite getFavoriteHashTag(int catId) {
    final String _sql = "select * from HashTagFavorite where cat_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, catId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCatId = _cursor.getColumnIndexOrThrow("cat_id");
      final int _cursorIndexOfPayload = _cursor.getColumnIndexOrThrow("payload");
      final int _cursorIndexOfCreatedTime = _cursor.getColumnIndexOrThrow("created_time");
      final HashTagFavorite _result;
      // LIMIT 1 gives at most one row. When moveToFirst is false there was no match, and the
      // method returns null rather than throwing.
      if(_cursor.moveToFirst()) {
        final int _tmpCat_id;
        _tmpCat_id = _cursor.getInt(_cursorIndexOfCatId);
        _result = new HashTagFavorite(_tmpCat_id);
        final String _tmpPayload;
        _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
        _result.setPayload(_tmpPayload);
        final long _tmpCreated_time;
        _tmpCreated_time = _cursor.getLong(_cursorIndexOfCreatedTime);
        _result.setCreated_time(_tmpCreated_time);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void nukeTable() {
    // The shared statement is acquired before the transaction and released after it ends, so later
    // calls can reuse the compiled DELETE.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of the table; the returned count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }
}
