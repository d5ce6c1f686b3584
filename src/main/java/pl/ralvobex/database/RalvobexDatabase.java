/*
 * Declares the Room database over five entities at schema version 1. The @TypeConverters entry
 * applies CityConverter to every entity and DAO in this database, for field types Room can't store
 * directly. Each abstract accessor returns the DAO for one table, and Room's implementing class
 * supplies the instances. Because exportSchema is false, no schema file is written for this
 * version.
 */
package pl.ralvobex.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import pl.ralvobex.data.air.StationResponse;
import pl.ralvobex.data.local.NameDay;
import pl.ralvobex.data.local.Sign;
import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.notification.Notification;
import pl.ralvobex.database.dao.NameDayDao;
import pl.ralvobex.database.dao.NotificationDao;
import pl.ralvobex.database.dao.SignDao;
import pl.ralvobex.database.dao.StationResponseDao;
import pl.ralvobex.database.dao.VideoDao;

/**
 * ralvobex.db, shipped in the assets: name days and weather signs, plus the air stations, played
 * positions and notifications that the app stores.
 */
@Database(entities = {NameDay.class, Notification.class, Sign.class, StationResponse.class, Video.class},
        version = 1, exportSchema = false)
@TypeConverters(CityConverter.class)
public abstract class RalvobexDatabase extends RoomDatabase {
    public abstract NameDayDao nameDayDao();

    public abstract NotificationDao notificationDao();

    public abstract SignDao signDao();

    public abstract StationResponseDao stationResponseDao();

    // Reaches the video table keyed by vodId, which stores a played time and short link for each
    // item.
    public abstract VideoDao videoDao();
}
