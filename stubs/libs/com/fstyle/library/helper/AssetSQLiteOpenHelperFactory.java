/*
 * create wraps androidx's framework helper. The wrapper copies the asset before the first
 * getWritableDatabase or getReadableDatabase, only when no database file exists yet. After a
 * successful copy it does not check again for that helper. A failed copy deletes the partial file
 * and throws IllegalStateException.
 */
package com.fstyle.library.helper;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for AssetSQLiteOpenHelper's factory (com.fstyle.library, not served by any registry).
 * On the first open of a database that is not on the device yet, the helper copies
 * assets/databases/&lt;name&gt; to the app's database path; then androidx's framework helper opens
 * it.
 */
public class AssetSQLiteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new AssetHelper(configuration.context, configuration.name,
                new FrameworkSQLiteOpenHelperFactory().create(configuration));
    }

    private static class AssetHelper implements SupportSQLiteOpenHelper {
        private final Context context;
        private final String name;
        private final SupportSQLiteOpenHelper delegate;
        private boolean copied;

        AssetHelper(Context context, String name, SupportSQLiteOpenHelper delegate) {
            this.context = context;
            this.name = name;
            this.delegate = delegate;
        }

        private synchronized void copyFromAssets() {
            if (copied) {
                return;
            }
            File target = context.getDatabasePath(name);
            if (!target.exists()) {
                target.getParentFile().mkdirs();
                try (InputStream in = context.getAssets().open("databases/" + name);
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    target.delete();
                    throw new IllegalStateException("Unable to copy assets/databases/" + name, e);
                }
            }
            copied = true;
        }

        @Override
        public String getDatabaseName() {
            return delegate.getDatabaseName();
        }

        @Override
        public void setWriteAheadLoggingEnabled(boolean enabled) {
            delegate.setWriteAheadLoggingEnabled(enabled);
        }

        @Override
        public SupportSQLiteDatabase getWritableDatabase() {
            copyFromAssets();
            return delegate.getWritableDatabase();
        }

        @Override
        public SupportSQLiteDatabase getReadableDatabase() {
            copyFromAssets();
            return delegate.getReadableDatabase();
        }

        @Override
        public void close() {
            delegate.close();
        }
    }
}
