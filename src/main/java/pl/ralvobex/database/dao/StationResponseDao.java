/*
 * Declares a read of every station row as a Single list of StationResponse, and a bulk insert that
 * replaces rows it conflicts with.
 */
package pl.ralvobex.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;

import java.util.List;

import pl.ralvobex.data.air.StationResponse;

@Dao
public interface StationResponseDao {
    @Query("select * from station")
    Single<List<StationResponse>> getStations();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insetAll(List<StationResponse> stations);
}
