/*
 * Checks that MenuDataRepository asks the remote source only once. A second repository, a new
 * instance over the same cache directory, gets the first answer back. The fake remote numbers its
 * answers, so any second trip to the server would show up as "Sport 2".
 */
package pl.ralvobex.network.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.ralvobex.data.menu.CategoryResponse;
import pl.ralvobex.data.video.Category;
import pl.ralvobex.data.video.items.ItemPostBody;
import pl.ralvobex.domain.MenuRepository;

/** Menu categories come from the server once, then from the on-disk cache (RxCache stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuDataRepositoryTest {

    @Test
    public void secondLoadComesFromTheCache() {
        // Counts how many times the fake remote actually produces an answer.
        final AtomicInteger calls = new AtomicInteger();
        MenuRepository remote = new MenuRepository() {
            @Override
            public Observable<CategoryResponse> getListCategory(String url, ItemPostBody request) {
                // fromCallable defers the work until subscription, so the counter rises only when
                // the repository really subscribes to the remote.
                return Observable.fromCallable(() -> {
                    Category category = new Category();
                    category.setName("Sport " + calls.incrementAndGet());
                    CategoryResponse response = new CategoryResponse();
                    response.result = new ArrayList<>();
                    response.result.add(category);
                    return response;
                });
            }
        };
        File cacheDir = RuntimeEnvironment.getApplication().getCacheDir();

        assertEquals("Sport 1", new MenuDataRepository(remote, cacheDir).getListCategory("menu", null)
                .blockingFirst().getResult().get(0).getName());
        // A different url still answers "Sport 1", so the cached entry is served whatever url is
        // asked for.
        assertEquals("Sport 1", new MenuDataRepository(remote, cacheDir).getListCategory("other", null)
                .blockingFirst().getResult().get(0).getName());
        // Exactly one remote call across both loads.
        assertEquals(1, calls.get());
    }
}
