/*
 * Opens two Room databases through AssetSQLiteOpenHelperFactory and queries them on the test
 * thread, which allowMainThreadQueries permits. The first test adds a favourite to cities.db, then
 * closes and reopens the database to show the row was written to the file, then deletes it. The
 * second test reads one name-day row and one weather sign from ralvobex.db.
 */
package pl.ralvobex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.room.Room;

import com.fstyle.library.helper.AssetSQLiteOpenHelperFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.ralvobex.data.video.VideoFavorite;

/**
 * cities.db and ralvobex.db opened as RalvobexApplication opens them, from the assets: their schema
 * and identity pass Room's check, their rows are read, and favourites stay across a reopen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssetDatabasesTest {

    /**
     * Each call builds a new Room instance on the same file name, so a reopen sees only what was
     * written to that file.
     */
    private CityDatabase openCities() {
        return Room.databaseBuilder(RuntimeEnvironment.getApplication(), CityDatabase.class, "cities.db")
                .openHelperFactory(new AssetSQLiteOpenHelperFactory()).allowMainThreadQueries().build();
    }

    @Test
    public void favouritesStayInCitiesDbAcrossReopen() {
        CityDatabase database = openCities();
        // blockingGet waits for the RxJava result; a non-empty list shows the city rows come with
        // the database.
        assertFalse(database.cityDao().getCities().blockingGet().isEmpty());
        VideoFavorite favorite = new VideoFavorite();
        favorite.setVideo_id("vod-1");
        favorite.setCreated_time(1000);
        database.videoFavoriteDao().insert(favorite);
        database.close();

        database = openCities();
        // The single row is the favourite inserted before the close.
        assertEquals(1, database.videoFavoriteDao().getCountSync());
        // The row is looked up by video id and passed to delete, and the lookup that follows
        // returns null.
        database.videoFavoriteDao().delete(database.videoFavoriteDao().getVideoFavorite("vod-1"));
        assertNull(database.videoFavoriteDao().getVideoFavorite("vod-1"));
        database.close();
    }

    @Test
    public void ralvobexDbAnswersNameDaysAndWeatherSigns() {
        RalvobexDatabase database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), RalvobexDatabase.class, "ralvobex.db")
                .openHelperFactory(new AssetSQLiteOpenHelperFactory()).allowMainThreadQueries().build();
        // The name-day key is a day.month string; 06.01 gives three names joined by semicolons.
        assertEquals("Kacper;Melchior;Baltazar", database.nameDayDao().getNameDay("06.01").blockingGet().getContent());
        // The sign is looked up by a string key, and its icon number is an int.
        assertEquals(3, database.signDao().getSign("3").blockingGet().getIconNumber());
        database.close();
    }
}
