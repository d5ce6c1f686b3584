/*
 * Stores queued GemiusStreamSarg actions in a SQLite table that has an autoincrement id, the
 * action text and a 0/1 send flag. Each entry of a sarg's mFullActions gets its own row. The
 * constructor opens the database, and the inner helper creates the table on first use; only then
 * are the shared statements compiled, which later calls rebind and reuse. saveAllActions inserts
 * new sargs or updates saved ones in one transaction, and loadGemiusStreamActions reads every row
 * back. Errors are caught inside each method.
 */
package pl.prinodex.gemiusstream;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.Iterator;
import java.util.Vector;

public class GemiusStreamDatabase {

    public static final String DATABASE_NAME = "GemiusStream.db";
    public SQLiteStatement deleteSentStatement;
    public SQLiteDatabase database;
    public SQLiteStatement createTableStatement;
    public SQLiteStatement insertStatement;
    public SQLiteStatement updateStatement;

    public GemiusStreamDatabase(Context context) {
        DatabaseHelper dbHelper = new DatabaseHelper(context, GemiusStreamDatabase.DATABASE_NAME);

        // getWritableDatabase runs the helper's onCreate when the file is new, so the table exists
        // before compileStatements prepares the statements that name it.
        database = dbHelper.getWritableDatabase();
        compileStatements();
    }

    public void close() {
        database.close();
    }

    /*
	 * Compile the statements used to store and delete actions
	 */
    public void compileStatements() {
        try {
            database.compileStatement("DELETE FROM GemiusStreamTable WHERE id= ? ");
            // Deletes every row flagged as sent, whatever vector the caller passes to
            // deleteSendActions.
            deleteSentStatement = database.compileStatement("DELETE FROM GemiusStreamTable WHERE send= 1 ");
            insertStatement = database.compileStatement("INSERT INTO GemiusStreamTable(action,send) VALUES (?,?)");
            updateStatement = database.compileStatement("UPDATE GemiusStreamTable SET action=?,send=? WHERE id =?;");
        } catch (Exception e) {
        }
    }

    /**
     * Delete all sent action from vector from db also delete this action from vector
     */
    public void deleteSendActions(Vector<GemiusStreamSarg> vector) {
        try {
            deleteSentStatement.execute();
        } catch (Exception e) {
        }
        try {
            // Sent entries are removed through the iterator, so the vector can shrink while it is
            // being walked.
            for (Iterator<GemiusStreamSarg> iterator = vector.iterator(); iterator.hasNext(); ) {
                GemiusStreamSarg action = iterator.next();
                if (action.isSend()) {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads last_insert_rowid() on this connection, which is the id of the row created by the
     * latest insert. Long.MAX_VALUE means the query failed or returned no row.
     */
    public long getLastInsertedId() {

        long id = Long.MAX_VALUE;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT last_insert_rowid()", null);
            if (cursor.moveToFirst()) {
                do {
                    id = cursor.getLong(0);
                    break;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Writes entry index of the sarg as one row, then stores that row's id in the sarg and marks
     * it saved. When called once per entry, the id ends up as the last row's. Returns -1 on a
     * constraint error, -2 on any other error, and 1 otherwise, including when the id could not be
     * read.
     */
    public int insertGemiusStreamSarg(GemiusStreamSarg toAdd, int index) {
        try {
            insertStatement.bindString(1, toAdd.getActionFromDB(index));
            if (toAdd.isSend()) {
                insertStatement.bindLong(2, 1);
            } else {
                insertStatement.bindLong(2, 0);
            }
            insertStatement.execute();

            long id = getLastInsertedId();
            if (id != Long.MAX_VALUE) {
                toAdd.setId(id);
                toAdd.setIsSaved(true);
            }
        } catch (SQLiteConstraintException e1) {
            return -1;
        } catch (Exception e) {
            return -2;
        }
        return 1;
    }

    public static SQLiteStatement getCreateTableStatement(GemiusStreamDatabase db) {
        return db.createTableStatement;
    }

    public class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name) {
            // The file name joins DATABASE_NAME, an underscore and name; with the constructor's
            // argument it becomes GemiusStream.db_GemiusStream.db. Version 1 and an empty
            // onUpgrade leave an existing table as it is.
            super(context, GemiusStreamDatabase.DATABASE_NAME + "_" + name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // This runs only when the database file is first created. The statement is stored
                // in the outer instance's field and then executed through the static getter.
                createTableStatement = db.compileStatement("create table GemiusStreamTable (id INTEGER PRIMARY KEY AUTOINCREMENT, action TEXT, send INTEGER);");
                getCreateTableStatement(GemiusStreamDatabase.this).execute();
            } catch (Exception e) {
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }

    /**
     * Each row becomes its own sarg carrying that row's id, action text and send flag. If an error
     * occurs, the rows read so far are returned.
     */
    public Vector<GemiusStreamSarg> loadGemiusStreamActions() {
        Vector<GemiusStreamSarg> toReturn = new Vector<GemiusStreamSarg>();
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT * FROM GemiusStreamTable", null);
            if (c.moveToFirst()) {
                do {
                    GemiusStreamSarg toAdd = new GemiusStreamSarg(c.getLong(c.getColumnIndex("id")));
                    toAdd.setActionFromDB(c.getString(c.getColumnIndex("action")));
                    toAdd.setSend(c.getLong(c.getColumnIndex("send")));
                    toReturn.add(toAdd);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return toReturn;
    }

    /**
     * Saves all actions in one transaction; when the vector is empty,
     * deletes the sent actions instead.
     */
    public void saveAllActions(Vector<GemiusStreamSarg> gemiusStreamActionToSave) {
        try {
            database.beginTransaction();
            final int size = gemiusStreamActionToSave.size();
            if (size != 0) {
                for (int i = 0; i < size; i++) {
                    // An id of 0 means no row exists yet. Such a sarg is inserted once per entry
                    // of mFullActions; otherwise each of its rows is updated by id.
                    if (gemiusStreamActionToSave.get(i).getId() == 0) {
                        for(int j=0;j<gemiusStreamActionToSave.get(i).mFullActions.size();j++) {
                            insertGemiusStreamSarg(gemiusStreamActionToSave.get(i), j);
                        }
                    } else {
                        for(int j=0;j<gemiusStreamActionToSave.get(i).mFullActions.size();j++) {
                            updateGemiusStreamSarg(gemiusStreamActionToSave.get(i), j);
                        }
                    }
                }
            } else {
                deleteSendActions(gemiusStreamActionToSave);
            }
            // This line is reached only if nothing above threw, and then endTransaction commits.
            // Insert and update catch their own errors, so a failing row does not roll back the
            // other rows.
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
            }
        }
    }

    /**
     * For a sarg with id 12 and three actions, index 0 updates row 12 - (3 - 1 - 0) = 10, index 1
     * updates row 11 and index 2 updates row 12. Every row gets the same send flag.
     */
    public void updateGemiusStreamSarg(GemiusStreamSarg toUpdate, int index) {
        try {
            updateStatement.bindString(1, toUpdate.getActionFromDB(index));
            if (toUpdate.isSend()) {
                updateStatement.bindLong(2, 1);
            } else {
                updateStatement.bindLong(2, 0);
            }
            // Bind indexes are 1-based; 3 is the WHERE id placeholder. A sarg's actions were
            // inserted one row each, in order, in one transaction, and its id is the last row's,
            // so the row of action index is that id less the actions after it.
            updateStatement.bindLong(3, toUpdate.getId() - (toUpdate.mFullActions.size() - 1 - index));
            updateStatement.execute();
        } catch (Exception e) {
        }
    }

    public static SQLiteStatement setCreateTableStatement(GemiusStreamDatabase db, SQLiteStatement statement) {
        return db.createTableStatement = statement;
    }

}
