/*
 * Declares a reactive lookup of one name_day row by its day string, failing when none matches.
 */
package pl.ralvobex.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import io.reactivex.Single;

import pl.ralvobex.data.local.NameDay;

@Dao
public interface NameDayDao {
    @Query("Select * from name_day where day = :day LIMIT 1")
    Single<NameDay> getNameDay(String day);
}
