/*
 * Reads one row of the sign table by its sign value inside a Single. Binding happens when getSign
 * is called, the query runs on each subscription, and an absent row is turned into an error.
 */
package pl.ralvobex.database.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import io.reactivex.Single;

import java.util.concurrent.Callable;

import pl.ralvobex.data.local.Sign;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SignDao_Impl implements SignDao {
  public final RoomDatabase __db;

  public SignDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Single<Sign> getSign(String sign) {
    final String _sql = "Select * from sign where sign = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sign binds SQL NULL, which matches no row under =, so the Single then fails with
    // EmptyResultSetException.
    if (sign == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sign);
    }
    return Single.fromCallable(new Callable<Sign>() {
      @Override
      public void finalize() {
        // The statement, with its bound value, is kept until this callable is finalized, so repeat
        // subscriptions reuse it.
        _statement.release();
      }

      @Override
      public Sign call() {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
          final int _cursorIndexOfSignDesc = _cursor.getColumnIndexOrThrow("sign_desc");
          final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
          final int _cursorIndexOfIconNumber = _cursor.getColumnIndexOrThrow("icon_number");
          final Sign _result;
          // The SQL has no LIMIT, so when several rows share the sign, only the first one the
          // cursor returns is used. All four columns feed the Sign constructor.
          if(_cursor.moveToFirst()) {
            final String _tmpSign;
            _tmpSign = _cursor.getString(_cursorIndexOfSign);
            final String _tmpSignDesc;
            _tmpSignDesc = _cursor.getString(_cursorIndexOfSignDesc);
            final String _tmpPreview;
            _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
            final int _tmpIcon_number;
            _tmpIcon_number = _cursor.getInt(_cursorIndexOfIconNumber);
            _result = new Sign(_tmpSign,_tmpSignDesc,_tmpPreview,_tmpIcon_number);
          } else {
            _result = null;
          }
          // A Single cannot carry null, so an empty result raises this exception with the query
          // text in its message.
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
