/*
 * Stores and looks up license blobs in the SQLite license table, keyed by the fields of
 * BaseLicense.MediaIdentifier. openDatabase must run first to set the database field; a call
 * before that ends in a caught exception that is only printed. Each database call is guarded by
 * one shared lock object, and cursors are read after the lock is released. A lookup returns a blob
 * only while the current time in seconds lies strictly inside the stored window, and otherwise
 * deletes the matching rows.
 */
package pl.prinodex.licensemanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import android.util.Log;

public class LicenseDatabaseManager {

    public static final int REQUEST_TYPE_UNKNOWN = 0;
    public static final int REQUEST_TYPE_PSEUDO = 1;
    public static final int REQUEST_TYPE_WIDEVINE = 2;

    public LicenseDatabaseHelper databaseHelper;
    public SQLiteDatabase database;
    /**
     * Guards every use of database, including opening and closing. It is public, so other code can
     * synchronize on it too.
     */
    public final Object lock = new Object();

    public LicenseDatabaseManager(Context context) {
        databaseHelper = new LicenseDatabaseHelper(context);
    }

    public void closeDatabase() {
        try {
            synchronized (lock) {
                // Calling this before openDatabase throws NullPointerException inside the try,
                // where it is caught and printed.
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both before openDatabase and after closeDatabase.
     */
    public boolean isDatabaseOpen() {
        synchronized (lock) {
            if (database != null) {
                return database.isOpen();
            }
        }
        return false;
    }

    public void openDatabase() {
        try {
            synchronized (lock) {
                // The first open makes LicenseDatabaseHelper create the table, or run its upgrade
                // if the stored version is older.
                database = databaseHelper.getWritableDatabase();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void clear() {
        try {
            synchronized (lock) {
                // A null where clause deletes every row in the table.
                database.delete("license", null, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Store license in database
     * @param mediaIdentifier license media identifier
     * @param validFrom license start time
     * @param validTo license expiration time
     * @param license byte license
     */
    public void storeLicense(BaseLicense.MediaIdentifier mediaIdentifier, long validFrom, long validTo, byte[] license) {
        // The log line tolerates a null identifier, but the ContentValues lines below run outside
        // the try, so a null identifier throws NullPointerException to the caller.
        Log.d("LicenseDatabaseManager", "storeLicense - mediaIdentifier: " + (mediaIdentifier != null ? mediaIdentifier.getId() : "null"));

        ContentValues values = new ContentValues();
        // Stored as given. The lookups compare these values with the current time in seconds, so
        // callers must pass seconds.
        values.put("validFrom", validFrom);
        values.put("validTo", validTo);

        values.put("mediaId", mediaIdentifier.getId());
        values.put("cpid", mediaIdentifier.getCpid());
        values.put("licenseType", mediaIdentifier.getLicenseType());
        values.put("licenseMode", mediaIdentifier.getLicenseMode());
        values.put("quality", mediaIdentifier.getQuality());
        values.put("login", mediaIdentifier.getLogin());
        values.put("licenseData", license);

        values.put("requestType", mediaIdentifier.getRequestType());
        values.put("url", mediaIdentifier.getUrl());

        try {
            synchronized (lock) {
                // Each call adds a new row, even when the same identifier is already stored. A
                // failed insert returns -1, which is only printed.
                if (database.insert("license", null, values) == -1) {
                    System.out.println("Error while inserting to database");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Retrieve valid license from DB if exists
     * @param mediaIdentifier license media identifier
     * @return retrieved license. Null if no valid license exists in DB.
     */
    public byte[] getLicense(BaseLicense.MediaIdentifier mediaIdentifier) {
        Log.d("LicenseDatabaseManager", "getLicense - mediaIdentifier: " + (mediaIdentifier != null ? mediaIdentifier.getId() : "null"));
        byte[] license = null;
        try {
            Cursor cursor = null;
            synchronized (lock) {
                // Matches every identifier field except url, so rows stored with different urls
                // are all candidates.
                cursor = database.query(
                    "license",
                    new String[] {"validFrom", "validTo", "licenseData"},
                    "mediaId=? and cpid=? and licenseType=? and licenseMode=? and quality=? and login=? and requestType=?",
                    new String[] {
                        mediaIdentifier.getId(),
                        Integer.valueOf(mediaIdentifier.getCpid()).toString(),
                        Integer.valueOf(mediaIdentifier.getLicenseType()).toString(),
                        Integer.valueOf(mediaIdentifier.getLicenseMode()).toString(),
                        mediaIdentifier.getQuality(),
                        mediaIdentifier.getLogin(),
                        Integer.valueOf(mediaIdentifier.getRequestType()).toString()
                    },
                    null,
                    null,
                    null
                );
            }

            if (cursor != null) {
                // Only the first matching row is read. On an empty cursor moveToFirst leaves it
                // past the end, and the method returns null.
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    long validFrom = cursor.getLong(0);
                    long validTo = cursor.getLong(1);
                    long timestampSeconds = System.currentTimeMillis() / 1000; // We need timestamp in seconds
                    // Both bounds are exclusive. Example: with validFrom 100 and validTo 200, the
                    // blob is returned at time 150, but at 100 or 200 the rows are deleted and
                    // null is returned.
                    if (timestampSeconds > validFrom && timestampSeconds < validTo) {
                        license = cursor.getBlob(2);
                    } else {
                        // removeLicense matches fewer fields, with no quality or url, so this can
                        // also delete rows for other qualities of the same media. It takes the
                        // lock itself, and the lock is not held at this point.
                        removeLicense(mediaIdentifier);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return license;
    }

    /**
     * Remove license from DB.
     * @param mediaIdentifier license media identifier
     */
    public void removeLicense(BaseLicense.MediaIdentifier mediaIdentifier) {
        Log.d("LicenseDatabaseManager", "removeLicense - mediaIdentifier: " + (mediaIdentifier != null ? mediaIdentifier.getId() : "null"));

        try {
            synchronized (lock) {
                // The where clause leaves out quality and url, so every quality and url stored for
                // this media, cpid, type, mode, login and request type is deleted.
                database.delete(
                    "license",
                    "mediaId=? and cpid=? and licenseType=? and licenseMode=? and login=? and requestType=?",
                    new String[] {
                        mediaIdentifier.getId(),
                        Integer.valueOf(mediaIdentifier.getCpid()).toString(),
                        Integer.valueOf(mediaIdentifier.getLicenseType()).toString(),
                        Integer.valueOf(mediaIdentifier.getLicenseMode()).toString(),
                        mediaIdentifier.getLogin(),
                        Integer.valueOf(mediaIdentifier.getRequestType()).toString()
                    }
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Works like getLicense but also matches url, so only a row stored with this exact url (empty
     * for null) is returned. An out-of-window row still goes through removeLicense, which ignores
     * url.
     */
    public byte[] getLicenseWithUrl(BaseLicense.MediaIdentifier mediaIdentifier) {
        Log.d("LicenseDatabaseManager", "getLicense - mediaIdentifier: " + (mediaIdentifier != null ? mediaIdentifier.getId() : "null"));
        byte[] license = null;
        try {
            Cursor cursor = null;
            synchronized (lock) {
                cursor = database.query(
                        "license",
                        new String[] {"validFrom", "validTo", "licenseData"},
                        "mediaId=? and cpid=? and licenseType=? and licenseMode=? and quality=? and login=? and requestType=? and url=?",
                        new String[] {
                                mediaIdentifier.getId(),
                                Integer.valueOf(mediaIdentifier.getCpid()).toString(),
                                Integer.valueOf(mediaIdentifier.getLicenseType()).toString(),
                                Integer.valueOf(mediaIdentifier.getLicenseMode()).toString(),
                                mediaIdentifier.getQuality(),
                                mediaIdentifier.getLogin(),
                                Integer.valueOf(mediaIdentifier.getRequestType()).toString(),
                                mediaIdentifier.getUrl()
                        },
                        null,
                        null,
                        null
                );
            }

            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    long validFrom = cursor.getLong(0);
                    long validTo = cursor.getLong(1);
                    long timestampSeconds = System.currentTimeMillis() / 1000; // We need timestamp in seconds
                    if (timestampSeconds > validFrom && timestampSeconds < validTo) {
                        license = cursor.getBlob(2);
                    } else {
                        removeLicense(mediaIdentifier);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return license;
    }
}
