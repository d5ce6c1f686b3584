package pl.ralvobex.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import pl.ralvobex.data.local.Cityv2;
import pl.ralvobex.data.video.VideoFavorite;
import pl.ralvobex.database.dao.CityDao;
import pl.ralvobex.database.dao.VideoFavoriteDao;

/**
 * cities.db, shipped in the assets: the cities of the weather dialog and the favourite videos.
 */
@Database(entities = {Cityv2.class, VideoFavorite.class}, version = 1, exportSchema = false)
public abstract class CityDatabase extends RoomDatabase {
    public abstract CityDao cityDao();

    public abstract VideoFavoriteDao videoFavoriteDao();
}
