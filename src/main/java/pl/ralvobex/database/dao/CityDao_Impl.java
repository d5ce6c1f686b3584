/*
 * Implements the city query over a RoomDatabase. getCities binds no arguments and wraps the read
 * in a Single, so the database is only touched when that Single is subscribed, and each
 * subscription reruns the query and builds a fresh list.
 */
package pl.ralvobex.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pl.ralvobex.data.local.Cityv2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CityDao_Impl implements CityDao {
  public final RoomDatabase __db;

  public CityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Single<List<Cityv2>> getCities() {
    final String _sql = "select * from City";
    // The statement is acquired here but released only from the callable's finalize, so it stays
    // usable for every later subscription to the returned Single.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<Cityv2>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<Cityv2> call() {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up once per run rather than per row; a missing column
          // makes getColumnIndexOrThrow throw instead of reading a wrong index.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
          final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
          final int _cursorIndexOfCountryId = _cursor.getColumnIndexOrThrow("country_id");
          // The list is sized by the row count. An empty table yields an empty list, which the
          // Single still emits as a success.
          final List<Cityv2> _result = new ArrayList<Cityv2>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Cityv2 _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final double _tmpLat;
            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            final double _tmpLng;
            _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
            // country_id is not a constructor argument, so it is applied through a setter after
            // construction; a NULL column reads as 0 through getInt.
            _item = new Cityv2(_tmpId,_tmpName,_tmpLat,_tmpLng);
            final int _tmpCountry_id;
            _tmpCountry_id = _cursor.getInt(_cursorIndexOfCountryId);
            _item.setCountry_id(_tmpCountry_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
