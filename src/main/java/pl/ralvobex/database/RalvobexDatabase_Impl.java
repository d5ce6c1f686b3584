/*
 * Room's concrete database: it builds the SQLite open helper whose callback creates, drops and
 * checks the five tables, registers those tables with the invalidation tracker, empties them in
 * clearAllTables, and creates one DAO per table on first request. On each open RoomOpenHelper
 * compares the hash stored in room_master_table with the expected one, and after a migration
 * validateMigration checks every table's columns against what the entities need. Each DAO accessor
 * uses double-checked locking on a volatile field, so all callers share a single DAO instance.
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

import pl.ralvobex.database.dao.NameDayDao;
import pl.ralvobex.database.dao.NameDayDao_Impl;
import pl.ralvobex.database.dao.NotificationDao;
import pl.ralvobex.database.dao.NotificationDao_Impl;
import pl.ralvobex.database.dao.SignDao;
import pl.ralvobex.database.dao.SignDao_Impl;
import pl.ralvobex.database.dao.StationResponseDao;
import pl.ralvobex.database.dao.StationResponseDao_Impl;
import pl.ralvobex.database.dao.VideoDao;
import pl.ralvobex.database.dao.VideoDao_Impl;

/**
 * Room database holding the name_day, notification, sign, station and video tables. The copy
 * shipped in assets/databases/ralvobex.db carries the same tables and identity hash.
 */
public final class RalvobexDatabase_Impl extends RalvobexDatabase {
    /**
     * Cached DAO; volatile so a DAO built under the lock in nameDayDao is seen fully by threads
     * that read the field without the lock. The four fields below follow the same rule.
     */
    public volatile NameDayDao _nameDayDao;

    public volatile NotificationDao _notificationDao;

    public volatile SignDao _signDao;

    public volatile StationResponseDao _stationResponseDao;

    public volatile VideoDao _videoDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed to Delegate is the schema version; RoomOpenHelper uses it with the two hash
        // strings passed at the end (the current identity hash and a legacy one) to decide whether
        // the file on disk matches these entities.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Column types and NOT NULL flags here must agree with the expected TableInfo in
                // validateMigration, or opening a migrated file throws IllegalStateException.
                db.execSQL("CREATE TABLE IF NOT EXISTS `name_day` (`id` INTEGER NOT NULL, `day` TEXT, `content` TEXT, PRIMARY KEY(`id`))");
                // Only notification uses AUTOINCREMENT, so its ids are never reused after deletes;
                // the other tables take their keys from the data itself (day id, sign text,
                // station id, vodId).
                db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `deep_link` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `sign` (`sign` TEXT NOT NULL, `sign_desc` TEXT, `preview` TEXT, `icon_number` INTEGER NOT NULL, PRIMARY KEY(`sign`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `station` (`id` INTEGER NOT NULL, `station_name` TEXT, `address_street` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `city` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `video` (`vodId` TEXT NOT NULL, `time_played` INTEGER NOT NULL, `short_link` TEXT, PRIMARY KEY(`vodId`))");
                // Room's bookkeeping table: row 42 holds the identity hash that RoomOpenHelper
                // checks on every open, and the stored value must equal the one passed to the
                // RoomOpenHelper constructor.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b576f99afc8d495572e6a79bb9b0cb48\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops only the five entity tables and leaves room_master_table; Room calls this
                // when it recreates the schema and then runs createAllTables.
                db.execSQL("DROP TABLE IF EXISTS `name_day`");
                db.execSQL("DROP TABLE IF EXISTS `notification`");
                db.execSQL("DROP TABLE IF EXISTS `sign`");
                db.execSQL("DROP TABLE IF EXISTS `station`");
                db.execSQL("DROP TABLE IF EXISTS `video`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // mCallbacks holds the callbacks added on the database builder; it is null when
                // none were added, hence the check.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored first so DAO calls made from the callbacks below find
                // an open database, and the invalidation tracker sets up its tracking on this same
                // connection before any builder callback runs.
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
                // Each block builds the expected TableInfo (column name, type, not-null flag,
                // position in the primary key, where 0 means not a key column; no foreign keys or
                // indices) and compares it with what TableInfo.read finds in the file, so a
                // mismatch such as day declared NOT NULL on disk throws.
                final HashMap<String, TableInfo.Column> _columnsNameDay = new HashMap<String, TableInfo.Column>(3);
                _columnsNameDay.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsNameDay.put("day", new TableInfo.Column("day", "TEXT", false, 0));
                _columnsNameDay.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNameDay = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNameDay = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNameDay = new TableInfo("name_day", _columnsNameDay, _foreignKeysNameDay, _indicesNameDay);
                final TableInfo _existingNameDay = TableInfo.read(db, "name_day");
                // TableInfo.equals covers the name, columns, foreign keys and indices; the Found
                // part of the message shows what the file really holds, which helps locate the
                // difference.
                if (! _infoNameDay.equals(_existingNameDay)) {
                    throw new IllegalStateException("Migration didn't properly handle name_day(pl.ralvobex.data.local.NameDay).\n"
                            + " Expected:\n" + _infoNameDay + "\n"
                            + " Found:\n" + _existingNameDay);
                }
                // id is the primary key at position 1 and time must be present; title, content and
                // deep_link may be null.
                final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(5);
                _columnsNotification.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsNotification.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
                _columnsNotification.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsNotification.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                _columnsNotification.put("deep_link", new TableInfo.Column("deep_link", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNotification = new TableInfo("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
                final TableInfo _existingNotification = TableInfo.read(db, "notification");
                if (! _infoNotification.equals(_existingNotification)) {
                    throw new IllegalStateException("Migration didn't properly handle notification(pl.ralvobex.data.notification.Notification).\n"
                            + " Expected:\n" + _infoNotification + "\n"
                            + " Found:\n" + _existingNotification);
                }
                // sign is a TEXT primary key, so it is also marked not null here, matching its
                // CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsSign = new HashMap<String, TableInfo.Column>(4);
                _columnsSign.put("sign", new TableInfo.Column("sign", "TEXT", true, 1));
                _columnsSign.put("sign_desc", new TableInfo.Column("sign_desc", "TEXT", false, 0));
                _columnsSign.put("preview", new TableInfo.Column("preview", "TEXT", false, 0));
                _columnsSign.put("icon_number", new TableInfo.Column("icon_number", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSign = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSign = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSign = new TableInfo("sign", _columnsSign, _foreignKeysSign, _indicesSign);
                final TableInfo _existingSign = TableInfo.read(db, "sign");
                if (! _infoSign.equals(_existingSign)) {
                    throw new IllegalStateException("Migration didn't properly handle sign(pl.ralvobex.data.local.Sign).\n"
                            + " Expected:\n" + _infoSign + "\n"
                            + " Found:\n" + _existingSign);
                }
                // lat and lng are REAL NOT NULL, so a station row without coordinates can't be
                // stored.
                final HashMap<String, TableInfo.Column> _columnsStation = new HashMap<String, TableInfo.Column>(6);
                _columnsStation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsStation.put("station_name", new TableInfo.Column("station_name", "TEXT", false, 0));
                _columnsStation.put("address_street", new TableInfo.Column("address_street", "TEXT", false, 0));
                _columnsStation.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
                _columnsStation.put("lng", new TableInfo.Column("lng", "REAL", true, 0));
                _columnsStation.put("city", new TableInfo.Column("city", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStation = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStation = new TableInfo("station", _columnsStation, _foreignKeysStation, _indicesStation);
                final TableInfo _existingStation = TableInfo.read(db, "station");
                if (! _infoStation.equals(_existingStation)) {
                    throw new IllegalStateException("Migration didn't properly handle station(pl.ralvobex.data.air.StationResponse).\n"
                            + " Expected:\n" + _infoStation + "\n"
                            + " Found:\n" + _existingStation);
                }
                // vodId is the TEXT primary key and time_played must be present in every row.
                final HashMap<String, TableInfo.Column> _columnsVideo = new HashMap<String, TableInfo.Column>(3);
                _columnsVideo.put("vodId", new TableInfo.Column("vodId", "TEXT", true, 1));
                _columnsVideo.put("time_played", new TableInfo.Column("time_played", "INTEGER", true, 0));
                _columnsVideo.put("short_link", new TableInfo.Column("short_link", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVideo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVideo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVideo = new TableInfo("video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
                final TableInfo _existingVideo = TableInfo.read(db, "video");
                if (! _infoVideo.equals(_existingVideo)) {
                    throw new IllegalStateException("Migration didn't properly handle video(pl.ralvobex.data.local.Video).\n"
                            + " Expected:\n" + _infoVideo + "\n"
                            + " Found:\n" + _existingVideo);
                }
            }
        }, "b576f99afc8d495572e6a79bb9b0cb48", "d98bb5778d38c4a95872fbbd7021b85d");
        // The file name comes from the configuration that the builder set; a null name gives an
        // in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory taken from the builder configuration creates the helper; the file is not
        // opened until the first read or write.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // These names must cover every table a DAO reads, so observed queries are notified when
        // any of them changes.
        return new InvalidationTracker(this, "name_day","notification","sign","station","video");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because the deletes, the checkpoint and VACUUM all
        // block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All five deletes run in one transaction, so either every table is emptied or none
            // is; going through super also lets the invalidation tracker see the change.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `name_day`");
            _db.execSQL("DELETE FROM `notification`");
            _db.execSQL("DELETE FROM `sign`");
            _db.execSQL("DELETE FROM `station`");
            _db.execSQL("DELETE FROM `video`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction ends so WAL content is written back to the
            // main file before VACUUM shrinks it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM can't run inside a transaction, so it is skipped when the caller still holds
            // one open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public NameDayDao nameDayDao() {
        // Fast path without the lock once the DAO exists; the second null check inside the lock
        // stops two threads from each building one.
        if (_nameDayDao != null) {
            return _nameDayDao;
        } else {
            synchronized(this) {
                if(_nameDayDao == null) {
                    _nameDayDao = new NameDayDao_Impl(this);
                }
                return _nameDayDao;
            }
        }
    }

    @Override
    public NotificationDao notificationDao() {
        if (_notificationDao != null) {
            return _notificationDao;
        } else {
            synchronized(this) {
                if(_notificationDao == null) {
                    _notificationDao = new NotificationDao_Impl(this);
                }
                return _notificationDao;
            }
        }
    }

    @Override
    public SignDao signDao() {
        if (_signDao != null) {
            return _signDao;
        } else {
            synchronized(this) {
                if(_signDao == null) {
                    _signDao = new SignDao_Impl(this);
                }
                return _signDao;
            }
        }
    }

    @Override
    public StationResponseDao stationResponseDao() {
        if (_stationResponseDao != null) {
            return _stationResponseDao;
        } else {
            synchronized(this) {
                if(_stationResponseDao == null) {
                    _stationResponseDao = new StationResponseDao_Impl(this);
                }
                return _stationResponseDao;
            }
        }
    }

    @Override
    public VideoDao videoDao() {
        if (_videoDao != null) {
            return _videoDao;
        } else {
            synchronized(this) {
                if(_videoDao == null) {
                    _videoDao = new VideoDao_Impl(this);
                }
                return _videoDao;
            }
        }
    }
}
