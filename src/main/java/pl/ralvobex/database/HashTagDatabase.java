/*
 * Declares the Room database that holds HashTagFavorite rows at schema version 1, reached through
 * hashTagFavoriteDao.
 */
package pl.ralvobex.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import pl.ralvobex.data.video.HashTagFavorite;
import pl.ralvobex.database.dao.HashTagFavoriteDao;

/**
 * exportSchema = false means Room writes no schema JSON file for this database.
 */
@Database(entities = {HashTagFavorite.class}, version = HashTagDatabase.DATABASE_VERSION, exportSchema = false)
public abstract class HashTagDatabase extends RoomDatabase {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "hashtag.db";
    public abstract HashTagFavoriteDao hashTagFavoriteDao();

}
