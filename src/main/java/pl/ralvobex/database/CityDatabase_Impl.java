/*
 * Implements CityDatabase as a Room database with two tables, city and VideoFavorite, at schema
 * version 1. createOpenHelper wraps a RoomOpenHelper delegate whose hooks create, drop and check
 * both tables and forward create and open events to any registered callbacks. The helper it
 * returns opens the file named in the configuration. The invalidation tracker watches both tables,
 * clearAllTables empties them in one transaction, and each DAO getter lazily builds a single
 * instance that later calls share.
 */
package pl.ralvobex.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import pl.ralvobex.database.dao.CityDao;
import pl.ralvobex.database.dao.CityDao_Impl;
import pl.ralvobex.database.dao.VideoFavoriteDao;
import pl.ralvobex.database.dao.VideoFavoriteDao_Impl;

public final class CityDatabase_Impl extends CityDatabase {
    /**
     * Volatile, so that the unlocked null check in cityDao sees a fully built DAO published by
     * another thread.
     */
    public volatile CityDao _cityDao;

    public volatile VideoFavoriteDao _videoFavoriteDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) carries the schema version. The first trailing string is the identity hash,
        // which must equal the value inserted into room_master_table below. The second is a legacy
        // hash that RoomOpenHelper also accepts when it checks an existing file.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Nullability here must agree with the TableInfo columns in validateMigration;
                // name is the only nullable city column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `city` (`id` INTEGER NOT NULL, `name` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `country_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // video_id is a text primary key; payload is the only nullable column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `VideoFavorite` (`video_id` TEXT NOT NULL, `category_id` INTEGER NOT NULL, `payload` TEXT, `created_time` INTEGER NOT NULL, PRIMARY KEY(`video_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the identity hash that RoomOpenHelper reads back on later opens. A
                // schema change needs this value and the matching constructor argument changed
                // together, or opening fails the identity check.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ac1fe622db98841ba7711cbebda2cf6b\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Removes only the two entity tables; room_master_table stays in place.
                db.execSQL("DROP TABLE IF EXISTS `city`");
                db.execSQL("DROP TABLE IF EXISTS `VideoFavorite`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // mCallbacks is null when no callbacks were registered, hence the guard before
                // iterating.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is assigned before the tracker is set up and before callbacks run, so
                // both see the open connection.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsCity = new HashMap<String, TableInfo.Column>(5);
                // Arguments are name, type, notNull and primary key position. id is NOT NULL and
                // position 1, matching PRIMARY KEY(`id`) in createAllTables; the other columns
                // have position 0 because they are not part of the key.
                _columnsCity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsCity.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsCity.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
                _columnsCity.put("lng", new TableInfo.Column("lng", "REAL", true, 0));
                _columnsCity.put("country_id", new TableInfo.Column("country_id", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCity = new TableInfo("city", _columnsCity, _foreignKeysCity, _indicesCity);
                // Reads the real schema from the file. Any difference in columns, foreign keys or
                // indices throws, which aborts the open instead of running on a mismatched table.
                final TableInfo _existingCity = TableInfo.read(db, "city");
                if (! _infoCity.equals(_existingCity)) {
                    throw new IllegalStateException("Migration didn't properly handle city(pl.ralvobex.data.local.Cityv2).\n"
                            + " Expected:\n" + _infoCity + "\n"
                            + " Found:\n" + _existingCity);
                }
                // The same check for VideoFavorite: four columns, with video_id as primary key
                // position 1 and payload the only nullable one.
                final HashMap<String, TableInfo.Column> _columnsVideoFavorite = new HashMap<String, TableInfo.Column>(4);
                _columnsVideoFavorite.put("video_id", new TableInfo.Column("video_id", "TEXT", true, 1));
                _columnsVideoFavorite.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
                _columnsVideoFavorite.put("payload", new TableInfo.Column("payload", "TEXT", false, 0));
                _columnsVideoFavorite.put("created_time", new TableInfo.Column("created_time", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVideoFavorite = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVideoFavorite = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVideoFavorite = new TableInfo("VideoFavorite", _columnsVideoFavorite, _foreignKeysVideoFavorite, _indicesVideoFavorite);
                final TableInfo _existingVideoFavorite = TableInfo.read(db, "VideoFavorite");
                if (! _infoVideoFavorite.equals(_existingVideoFavorite)) {
                    throw new IllegalStateException("Migration didn't properly handle VideoFavorite(pl.ralvobex.data.video.VideoFavorite).\n"
                            + " Expected:\n" + _infoVideoFavorite + "\n"
                            + " Found:\n" + _existingVideoFavorite);
                }
            }
        }, "ac1fe622db98841ba7711cbebda2cf6b", "78b5d2b87230db66028cb081c94ee2eb");
        // The helper gets the configured file name and the callback above; the factory from the
        // configuration decides which SQLite implementation is used.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Only writes to the tables listed here notify observers, so a new table must be added to
        // this list as well.
        return new InvalidationTracker(this, "city","VideoFavorite");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread, because the deletes, checkpoint and VACUUM below are
        // blocking disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Both deletes run in one transaction, so either both tables are emptied or neither
            // is.
            _db.execSQL("DELETE FROM `city`");
            _db.execSQL("DELETE FROM `VideoFavorite`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even when the deletes fail. The checkpoint flushes the write-ahead log, and
            // VACUUM, which SQLite rejects inside a transaction, is skipped while a caller still
            // holds an outer transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public CityDao cityDao() {
        // Double-checked locking: the fast path returns without a lock, and the check under the
        // lock stops two threads from each building a DAO.
        if (_cityDao != null) {
            return _cityDao;
        } else {
            synchronized(this) {
                if(_cityDao == null) {
                    _cityDao = new CityDao_Impl(this);
                }
                return _cityDao;
            }
        }
    }

    @Override
    public VideoFavoriteDao videoFavoriteDao() {
        if (_videoFavoriteDao != null) {
            return _videoFavoriteDao;
        } else {
            synchronized(this) {
                if(_videoFavoriteDao == null) {
                    _videoFavoriteDao = new VideoFavoriteDao_Impl(this);
                }
                return _videoFavoriteDao;
            }
        }
    }
}
