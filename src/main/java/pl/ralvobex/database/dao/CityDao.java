/*
 * Declares one reactive query that loads every City row as a list of Cityv2 objects.
 */
package pl.ralvobex.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import io.reactivex.Single;

import java.util.List;

import pl.ralvobex.data.local.Cityv2;

@Dao
public interface CityDao {
    @Query("select * from City")
    Single<List<Cityv2>> getCities();
}
