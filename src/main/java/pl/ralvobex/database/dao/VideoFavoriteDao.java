/*
 * Room contract for favorites in VideoFavorite: upsert, delete one, clear all, count, fetch by
 * video_id, and list a page newest first.
 */
package pl.ralvobex.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Maybe;

import java.util.List;

import pl.ralvobex.data.video.VideoFavorite;

@Dao
public interface VideoFavoriteDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VideoFavorite video);

    @Query("SELECT COUNT(*) FROM VideoFavorite")
    int getCountSync();

    /**
     * For example, limit 20 with offset 40 returns the third page of twenty, ordered by
     * created_time.
     */
    @Query("select * from VideoFavorite ORDER BY created_time DESC limit :limit offset :offset")
    Maybe<List<VideoFavorite>> getListFavorite(int limit, int offset);

    @Query("select * from VideoFavorite where video_id = :videoId LIMIT 1")
    VideoFavorite getVideoFavorite(String videoId);

    @Delete
    void delete(VideoFavorite videoFavorite);

    @Query("DELETE FROM VideoFavorite")
    void nukeTable();
}
