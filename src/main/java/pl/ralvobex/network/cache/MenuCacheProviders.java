/*
 * Declares an RxCache provider that keeps the category response on disk for one day. RxCache
 * implements the interface: the first argument supplies fresh data, the dynamic key selects the
 * record, and EvictDynamicKey(true) discards that record before loading.
 */
package pl.ralvobex.network.cache;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.LifeCache;

import java.util.concurrent.TimeUnit;

import pl.ralvobex.data.menu.CategoryResponse;

public interface MenuCacheProviders {
    @LifeCache(duration = 1L, timeUnit = TimeUnit.DAYS)
    Observable<CategoryResponse> getListCategory(Observable<CategoryResponse> listCategoryObservable, DynamicKey dynamicKey, EvictDynamicKey evictDynamicKey);
}
