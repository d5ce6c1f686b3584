/*
 * Implements HashTagDatabase over a single HashTagFavorite table at schema version 1.
 * createOpenHelper gives a RoomOpenHelper a delegate that creates, drops and checks that table and
 * forwards create and open events to registered callbacks. The invalidation tracker watches the
 * table, clearAllTables empties it, and hashTagFavoriteDao lazily builds one shared DAO.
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

import pl.ralvobex.database.dao.HashTagFavoriteDao;
import pl.ralvobex.database.dao.HashTagFavoriteDao_Impl;

public final class HashTagDatabase_Impl extends HashTagDatabase {
    /**
     * Volatile so that the unlocked read in hashTagFavoriteDao never sees a partly built DAO.
     */
    public volatile HashTagFavoriteDao _hashTagFavoriteDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 here must match DATABASE_VERSION. The first trailing string must equal the
        // hash inserted into room_master_table below, and the second is a legacy hash that
        // RoomOpenHelper also accepts for an existing file.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // cat_id is an integer primary key, so saving the same cat_id again targets the
                // same row; payload is the only nullable column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `HashTagFavorite` (`cat_id` INTEGER NOT NULL, `payload` TEXT, `created_time` INTEGER NOT NULL, PRIMARY KEY(`cat_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Saves the identity hash that later opens compare against. Any change to the
                // table requires updating it together with the constructor argument.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e9498a7bab927de444b821377608f14c\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Leaves room_master_table untouched and drops only the entity table.
                db.execSQL("DROP TABLE IF EXISTS `HashTagFavorite`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Skipped when no callbacks were registered, because mCallbacks is then null.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored before the tracker and the callbacks use it.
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
                final HashMap<String, TableInfo.Column> _columnsHashTagFavorite = new HashMap<String, TableInfo.Column>(3);
                // Arguments are name, type, notNull and primary key position; cat_id is NOT NULL
                // and the sole key column at position 1.
                _columnsHashTagFavorite.put("cat_id", new TableInfo.Column("cat_id", "INTEGER", true, 1));
                _columnsHashTagFavorite.put("payload", new TableInfo.Column("payload", "TEXT", false, 0));
                _columnsHashTagFavorite.put("created_time", new TableInfo.Column("created_time", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHashTagFavorite = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHashTagFavorite = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHashTagFavorite = new TableInfo("HashTagFavorite", _columnsHashTagFavorite, _foreignKeysHashTagFavorite, _indicesHashTagFavorite);
                // Compares the expected schema with the table as it exists in the file and throws
                // on any difference, so a faulty migration stops the open.
                final TableInfo _existingHashTagFavorite = TableInfo.read(db, "HashTagFavorite");
                if (! _infoHashTagFavorite.equals(_existingHashTagFavorite)) {
                    throw new IllegalStateException("Migration didn't properly handle HashTagFavorite(pl.ralvobex.data.video.HashTagFavorite).\n"
                            + " Expected:\n" + _infoHashTagFavorite + "\n"
                            + " Found:\n" + _existingHashTagFavorite);
                }
            }
        }, "e9498a7bab927de444b821377608f14c", "b45ade7ac1c7ca85978e693fa5541ed2");
        // Builds the helper configuration from the configured file name and the callback; the
        // configuration's factory creates the actual helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Writes to HashTagFavorite are the only ones reported to observers.
        return new InvalidationTracker(this, "HashTagFavorite");
    }

    @Override
    public void clearAllTables() {
        // Blocking work, so it throws when called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Runs inside a transaction that is marked successful only if the delete completes.
            _db.execSQL("DELETE FROM `HashTagFavorite`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Always runs after the transaction ends: the checkpoint flushes the log into the main
            // file, and VACUUM runs only when no outer transaction is still open, because SQLite
            // does not allow it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public HashTagFavoriteDao hashTagFavoriteDao() {
        // Returns the cached DAO without locking; the second check inside the lock ensures only
        // one instance is ever built.
        if (_hashTagFavoriteDao != null) {
            return _hashTagFavoriteDao;
        } else {
            synchronized(this) {
                if(_hashTagFavoriteDao == null) {
                    _hashTagFavoriteDao = new HashTagFavoriteDao_Impl(this);
                }
                return _hashTagFavoriteDao;
            }
        }
    }
}
