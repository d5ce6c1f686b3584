/*
 * Persists notifications through a RoomDatabase with an insertion adapter, a deletion adapter
 * keyed on id and a shared DELETE statement, all created in the constructor and reused. Writes run
 * in a transaction on the caller's thread, and the paged read is deferred into a Maybe that
 * queries on subscription. Rows map back by constructing a Notification from title, content and
 * deep link, then setting id and time.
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

import pl.ralvobex.data.notification.Notification;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDao_Impl implements NotificationDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfNotification;

  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfNotification;

  public final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a Notification that still has id 0 is
        // written without an explicit key. Any other id is written as given, and OR ABORT makes a
        // clash with an existing row throw.
        return "INSERT OR ABORT INTO `notification`(`id`,`time`,`title`,`content`,`deep_link`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        // id and time are primitives bound as longs; each of the three text fields binds NULL when
        // it is absent.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTime());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        if (value.getDeepLink() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeepLink());
        }
      }
    };
    this.__deletionAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // The delete matches on id alone, so the other fields of the passed object are ignored.
        return "DELETE FROM `notification` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notification";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Notification Notification) {
    __db.beginTransaction();
    try {
      // A constraint failure throws from the adapter and skips setTransactionSuccessful, so
      // endTransaction rolls the insert back.
      __insertionAdapterOfNotification.insert(Notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Notification Notification) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfNotification.handle(Notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<Notification>> getNotifications(int limit, int offset) {
    final String _sql = "select * from notification ORDER BY time DESC limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // limit fills the first placeholder and offset the second; with limit 10 and offset 0, the
    // newest ten notifications come back.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    // The list returned by call is never null, though it may be empty, so the Maybe emits success
    // rather than completing empty. Each subscription reruns the query.
    return Maybe.fromCallable(new Callable<List<Notification>>() {
      @Override
      public void finalize() {
        // Releasing only in finalize keeps the bound limit and offset in place for repeat
        // subscriptions.
        _statement.release();
      }

      @Override
      public List<Notification> call() {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final int _cursorIndexOfDeepLink = _cursor.getColumnIndexOrThrow("deep_link");
          final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Notification _item;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpDeepLink;
            _tmpDeepLink = _cursor.getString(_cursorIndexOfDeepLink);
            // The text columns go to the constructor. id and time are set afterwards, and a NULL
            // in either reads as 0.
            _item = new Notification(_tmpTitle,_tmpContent,_tmpDeepLink);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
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
  public void nukeTable() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of the table; the returned count is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the compiled DELETE goes back to the shared slot even
      // when the delete throws.
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }
}
