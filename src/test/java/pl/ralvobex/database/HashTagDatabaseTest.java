/*
 * Runs HashTagFavoriteDao against an in-memory HashTagDatabase that is built before each test and
 * closed after it, so no rows carry over between tests. The test inserts three categories and then
 * inserts category 1 again with a newer time and a payload. It then checks the ordering, paging,
 * deletion of one row and clearing of the table.
 */
package pl.ralvobex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.room.Room;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.ralvobex.data.video.HashTagFavorite;
import pl.ralvobex.database.dao.HashTagFavoriteDao;

/** Favourite categories kept through the first commit's Room database and its generated DAO. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HashTagDatabaseTest {
    private HashTagDatabase database;
    private HashTagFavoriteDao dao;

    @Before
    public void open() {
        // An in-memory database lives only until close, and main-thread queries let the test call
        // the DAO directly.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), HashTagDatabase.class)
                .allowMainThreadQueries().build();
        dao = database.hashTagFavoriteDao();
    }

    @After
    public void close() {
        database.close();
    }

    @Test
    public void keepsNewestFirstPagesAndReplacesByCategory() {
        for (int id = 1; id <= 3; id++) {
            HashTagFavorite favorite = new HashTagFavorite(id);
            // Created times are 100, 200 and 300 for categories 1, 2 and 3.
            favorite.setCreated_time(100 * id);
            dao.insert(favorite);
        }
        // Reinserting category 1 with created_time 500 replaces its row, so the count stays at 3.
        HashTagFavorite again = new HashTagFavorite(1);
        again.setCreated_time(500);
        again.setPayload("sport");
        dao.insert(again);

        List<HashTagFavorite> all = dao.getAllFavoriteHashTag();
        assertEquals(3, all.size());
        // Newest first: category 1 at 500 comes before category 3 at 300 and category 2 at 200.
        assertEquals(1, all.get(0).getCat_id());
        assertEquals("sport", all.get(0).getPayload());
        // Over the order [1, 3, 2], page 2 with a size of 2 holds only category 2.
        List<HashTagFavorite> secondPage = dao.getListFavoriteHashTag(2, 2).blockingGet();
        assertEquals(1, secondPage.size());
        assertEquals(2, secondPage.get(0).getCat_id());

        // The row to delete is fetched by category id first; the lookup afterwards returns null.
        dao.delete(dao.getFavoriteHashTag(3));
        assertNull(dao.getFavoriteHashTag(3));
        dao.nukeTable();
        assertEquals(0, dao.getAllFavoriteHashTag().size());
    }
}
