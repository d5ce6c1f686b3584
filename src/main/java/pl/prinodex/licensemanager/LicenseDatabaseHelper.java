/*
 * Creates and versions the SQLite file that stores licenses, which holds a single license table.
 * An upgrade discards all rows and rebuilds the table rather than migrating them.
 */
package pl.prinodex.licensemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LicenseDatabaseHelper extends SQLiteOpenHelper{

    /**
     * Raising this value runs onUpgrade on existing installs, which drops every stored license.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "license_database.db";

    public LicenseDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // mediaId, quality and login are declared not null. MediaIdentifier's getters turn null
        // into empty strings, so inserts still satisfy these constraints.
        String createQuery = "create table license(" +
                "_id integer primary key autoincrement, " +
                "validFrom integer, " +
                "validTo integer, " +
                "mediaId text not null, " +
                "cpid integer, " +
                "licenseType integer, " +
                "licenseMode integer, " +
                "quality text not null, " +
                "login text not null, " +
                "requestType integer, " +
                "url text, " +
                "licenseData blob" +
                ");";
        database.execSQL(createQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int i, int i1) {
        // Every stored license is lost, whichever versions are involved; the version arguments are
        // ignored.
        database.execSQL("DROP TABLE IF EXISTS license");
        onCreate(database);
    }
}
