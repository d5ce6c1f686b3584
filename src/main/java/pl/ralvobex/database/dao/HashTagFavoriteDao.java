/*
 * Declares storage of favourite hashtags keyed by cat_id: an upsert, a delete, reads ordered
 * newest first (paged and in full), a single lookup and a full wipe.
 */
package pl.ralvobex.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Maybe;

import java.util.List;

import pl.ralvobex.data.video.HashTagFavorite;

@Dao
public interface HashTagFavoriteDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HashTagFavorite hashTagFavorite);

    @Delete
    void delete(HashTagFavorite hashTagFavorite);

    /**
     * Paged read: with limit 20 and offset 40 it returns the 41st to 60th rows by descending
     * created_time.
     */
    @Query("select * from HashTagFavorite ORDER BY created_time DESC limit :limit offset :offset")
    Maybe<List<HashTagFavorite>> getListFavoriteHashTag(int limit, int offset);

    @Query("select * from HashTagFavorite ORDER BY created_time DESC")
    List<HashTagFavorite> getAllFavoriteHashTag();

    /**
     * Returns null when no row has this cat_id.
     */
    @Query("select * from HashTagFavorite where cat_id = :catId LIMIT 1")
    HashTagFavorite getFavoriteHashTag(int catId);

    @Query("DELETE FROM HashTagFavorite")
    void nukeTable();
}
