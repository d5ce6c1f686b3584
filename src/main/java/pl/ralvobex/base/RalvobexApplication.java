/*
 * Application subclass that builds process-wide state once in onCreate and exposes it through
 * static fields and getters: three Room databases, the remote config handle, the app instance and
 * the current activity name. onCreate sets instance first so later steps that call getAppContext
 * see it. It then sets up fonts, the chaining crash handler, launch counting, crash reporting, the
 * databases, the Fresco image pipeline and remote config. Each static field holds null until
 * onCreate, or its setter, has run.
 */
package pl.ralvobex.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.fstyle.library.helper.AssetSQLiteOpenHelperFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.fabric.sdk.android.Fabric;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import pl.ralvobex.cache.FrescoCacheParams;
import pl.ralvobex.database.CityDatabase;
import pl.ralvobex.database.HashTagDatabase;
import pl.ralvobex.database.RalvobexDatabase;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.font.FontHelper;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.RateAppUtils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class RalvobexApplication extends MultiDexApplication {
    public static RalvobexDatabase ralvobexDatabase;
    public static CityDatabase cityDatabase;
    public static HashTagDatabase hashTagDatabase;
    @SuppressLint("StaticFieldLeak")
    public static RalvobexApplication instance;
    public static String currentAct;

    public static FirebaseRemoteConfig remoteConfig;
    public static Thread.UncaughtExceptionHandler defaultExceptionHandler;

    public static Thread.UncaughtExceptionHandler getDefaultExceptionHandler() {
        return defaultExceptionHandler;
    }

    /**
     * Counts the crash, then passes the exception to the handler saved in defaultExceptionHandler.
     * installCrashHandler must therefore have run first, because that saved handler is the only
     * delegate.
     */
    public static Thread.UncaughtExceptionHandler appExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override public void uncaughtException(Thread t, Throwable e) {
            RateAppUtils.incrementCrashCount();
            getDefaultExceptionHandler().uncaughtException(t, e);
        }
    };


    /**
     * Saves whichever default handler is in place before replacing it, so crashes still reach that
     * handler after they are counted.
     */
    public final void installCrashHandler() {
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(appExceptionHandler);
    }

    static {
        new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                //This creates the new table
                database.execSQL("CREATE TABLE IF NOT EXISTS `HashTagFavorite` (`cat_id` INTEGER, `payload` TEXT, `created_time` LONG, " +
                        " PRIMARY KEY(`cat_id`))");
            }
        };
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    public static RalvobexApplication getAppContext() {
        return instance;
    }

    //region Database
    public final void initDatabases() {
        // Room builders are lazy, so each database is opened on its first access, not here. The
        // first two use the asset-backed open helper factory, while hashTagDatabase uses Room's
        // default helper under HashTagDatabase.DATABASE_NAME.
        ralvobexDatabase = Room.databaseBuilder(this, RalvobexDatabase.class, "ralvobex.db")
                .openHelperFactory(new AssetSQLiteOpenHelperFactory())
                .build();
        cityDatabase = Room.databaseBuilder(this, CityDatabase.class, "cities.db")
                .openHelperFactory(new AssetSQLiteOpenHelperFactory())
                .build();
        hashTagDatabase = Room.databaseBuilder(this, HashTagDatabase.class, HashTagDatabase.DATABASE_NAME)
                .build();
    }

    /**
     * This uses the smallest width in dp, so rotating the device does not change the answer: 600
     * gives true and 411 gives false.
     */
    public boolean isTablet() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static CityDatabase getCityDatabase() {
        return cityDatabase;
    }

    public static RalvobexDatabase getRalvobexDatabase() {
        return ralvobexDatabase;
    }

    public static HashTagDatabase getHashTagDatabase() {
        return hashTagDatabase;
    }

    //endregion


    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getAppContext, called a few lines below for PreferencesHelper, returns
        // this object.
        instance = this;
        GemiusReport.getInstance(this);
        // Adds a Calligraphy interceptor to ViewPump, so inflated text views get Roboto Light
        // unless their fontPath attribute names another font.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Roboto-Light.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        // Wraps whatever default handler exists at this moment.
        installCrashHandler();
        RateAppUtils.incrementAppLaunchCount();
        Fabric.with(this, new Crashlytics());
        initDatabases();

        // Any exception from Fresco setup is only printed, and startup continues without the
        // configured image pipeline.
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

            // Bitmap cache limits come from FrescoCacheParams, which sizes them from the memory
            // class that the ActivityManager reports.
            ImagePipelineConfig config = ImagePipelineConfig
                    .newBuilder(getApplicationContext())
                    .setDownsampleEnabled(true)
                    .setBitmapMemoryCacheParamsSupplier(new FrescoCacheParams(activityManager))
                    .build();
            Fresco.initialize(getApplicationContext(), config);
        } catch (Exception e) {

            e.printStackTrace();
        }
        FontHelper.init(this);
        PreferencesHelper preferencesHelper =  PreferencesHelper.getInstance(getAppContext());
        preferencesHelper.getString("PREF_PUSH_WOOSH_TOKEN", "");
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // A value of 3600 seconds means remote values are fetched again at most once an hour.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        // This call is asynchronous and is not awaited, so reads made right after startup see
        // defaults or the last activated values.
        remoteConfig.fetchAndActivate();
    }

    public static FirebaseRemoteConfig getFirebaseRemoteConfig() {
        return remoteConfig;
    }

    public static String getCurrentAct() {
        return currentAct;
    }

    public static void setCurrentAct(Activity currentAct) {
        // Only the canonical class name is kept, not the Activity itself; passing null clears it.
        RalvobexApplication.currentAct = currentAct == null ? null : currentAct.getClass().getCanonicalName();
    }
}
