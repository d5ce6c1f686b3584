/*
 * Stores and reads air-quality stations in the station table of a Room database. The constructor
 * builds one insertion adapter that maps each StationResponse's six fields to positional
 * parameters. CityConverter turns the city into a string on the way in and back into an object on
 * the way out. insetAll writes a batch inside a transaction on the caller's thread. getStations
 * returns an RxJava Single that runs its SELECT only when subscribed, on the subscribing thread.
 */
package pl.ralvobex.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pl.ralvobex.data.air.StationResponse;
import pl.ralvobex.database.CityConverter;

public final class StationResponseDao_Impl implements StationResponseDao {
    /**
     * Shared database handle; every write opens and ends its transaction on it, and every query
     * runs through it.
     */
    public final RoomDatabase __db;
    /**
     * Holds the upsert statement: with INSERT OR REPLACE, a row that collides with an existing key
     * is replaced instead of failing.
     */
    public final EntityInsertionAdapter<StationResponse> __insertionAdapterOfStationResponse;

    public StationResponseDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfStationResponse = new EntityInsertionAdapter<StationResponse>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `station`(`id`,`station_name`,`address_street`,`lat`,`lng`,`city`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, StationResponse stationResponse) {
                // Parameter indexes start at 1 and follow the column order in createQuery, so a
                // new column needs both the SQL and these indexes changed.
                supportSQLiteStatement.bindLong(1, stationResponse.getId());
                // The null check chooses bindNull, so a missing name is stored as SQL NULL.
                if (stationResponse.getStationName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, stationResponse.getStationName());
                }
                if (stationResponse.getAddressStreet() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, stationResponse.getAddressStreet());
                }
                supportSQLiteStatement.bindDouble(4, stationResponse.getGegrLat());
                supportSQLiteStatement.bindDouble(5, stationResponse.getGegrLon());
                // The city object is turned into a string first; a null result leaves the city
                // column NULL.
                String fromObject = CityConverter.fromObject(stationResponse.getCity());
                if (fromObject == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, fromObject);
                }
            }
        };
    }

    @Override
    public void insetAll(List<StationResponse> list) {
        // The whole list goes into one transaction: if any insert throws, setTransactionSuccessful
        // is skipped and endTransaction rolls back every row of the batch.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfStationResponse.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Single<List<StationResponse>> getStations() {
        // No bound arguments; the pooled query object taken here is given back only in finalize
        // below.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from station", 0);
        return Single.fromCallable(new Callable<List<StationResponse>>() {
            @Override
            public void finalize() {
                acquire.release();
            }

            @Override
            public List<StationResponse> call() throws Exception {
                Cursor query = StationResponseDao_Impl.this.__db.query(acquire);
                try {
                    // Columns are resolved by name once, before the loop; getColumnIndexOrThrow
                    // throws if any of the six is absent.
                    int columnIndexOrThrow = query.getColumnIndexOrThrow("id");
                    int columnIndexOrThrow2 = query.getColumnIndexOrThrow("station_name");
                    int columnIndexOrThrow3 = query.getColumnIndexOrThrow("address_street");
                    int columnIndexOrThrow4 = query.getColumnIndexOrThrow("lat");
                    int columnIndexOrThrow5 = query.getColumnIndexOrThrow("lng");
                    int columnIndexOrThrow6 = query.getColumnIndexOrThrow("city");
                    // getCount presizes the list; an empty table yields an empty list, so the
                    // Single still succeeds.
                    ArrayList<StationResponse> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        StationResponse stationResponse = new StationResponse();
                        stationResponse.setId(query.getInt(columnIndexOrThrow));
                        stationResponse.setStationName(query.getString(columnIndexOrThrow2));
                        stationResponse.setAddressStreet(query.getString(columnIndexOrThrow3));
                        stationResponse.setGegrLat(query.getDouble(columnIndexOrThrow4));
                        stationResponse.setGegrLon(query.getDouble(columnIndexOrThrow5));
                        // The reverse of the write path: the stored string becomes a city object
                        // again through CityConverter.fromString.
                        stationResponse.setCity(CityConverter.fromString(query.getString(columnIndexOrThrow6)));
                        arrayList.add(stationResponse);
                    }
                    return arrayList;
                } finally {
                    // Closing in finally frees the cursor even when a column lookup or conversion
                    // throws.
                    query.close();
                }
            }
        });
    }
}
