/*
 * Declares a reactive lookup of the sign row whose sign column equals the given string.
 */
package pl.ralvobex.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import io.reactivex.Single;

import pl.ralvobex.data.local.Sign;

@Dao
public interface SignDao {
    @Query("Select * from sign where sign = :sign")
    Single<Sign> getSign(String sign);
}
