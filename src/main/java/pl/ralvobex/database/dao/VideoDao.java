/*
 * Room contract for the video table: look up one row by vodId, upsert a row and get its rowid, or
 * delete every row.
 */
package pl.ralvobex.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import pl.ralvobex.data.local.Video;

@Dao
public interface VideoDao {
    @Query("SELECT * FROM video where vodId = :id")
    Video getVideo(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Video video);

    @Query("DELETE FROM video")
    void nukeTable();
}
