/*
 * Looks up a single name_day row by day inside a Single. The day string is bound when getNameDay
 * is called, and the read runs on each subscription. A missing row surfaces as an error rather
 * than as a null value.
 */
package pl.ralvobex.database.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import io.reactivex.Single;

import java.util.concurrent.Callable;

import pl.ralvobex.data.local.NameDay;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NameDayDao_Impl implements NameDayDao {
  public final RoomDatabase __db;

  public NameDayDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Single<NameDay> getNameDay(String day) {
    final String _sql = "Select * from name_day where day = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null day binds SQL NULL. Since day = NULL is never true in SQL, that lookup finds nothing
    // and the Single fails.
    if (day == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, day);
    }
    return Single.fromCallable(new Callable<NameDay>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public NameDay call() {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfDay = _cursor.getColumnIndexOrThrow("day");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final NameDay _result;
          if(_cursor.moveToFirst()) {
            // NameDay is built with its no-argument constructor and filled through setters, from
            // the first row only.
            _result = new NameDay();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpDay;
            _tmpDay = _cursor.getString(_cursorIndexOfDay);
            _result.setDay(_tmpDay);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _result.setContent(_tmpContent);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an empty result becomes an EmptyResultSetException whose
          // message carries the SQL text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
