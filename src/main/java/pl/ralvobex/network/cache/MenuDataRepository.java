/*
 * Wraps a remote MenuRepository with an RxCache disk cache, so category lists are reused until the
 * one-day lifetime set in MenuCacheProviders runs out.
 */
package pl.ralvobex.network.cache;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.internal.RxCache;
import io.victoralbertos.jolyglot.GsonSpeaker;

import java.io.File;

import pl.ralvobex.data.menu.CategoryResponse;
import pl.ralvobex.data.video.items.ItemPostBody;
import pl.ralvobex.domain.MenuRepository;

public class MenuDataRepository implements MenuRepository {
    public MenuRepository remoteMenuRepository;
    public MenuCacheProviders menuCache;


    /**
     * The file is where RxCache persists records, serialised with Gson. The cache proxy is built
     * once here and reused for every call.
     */
    public MenuDataRepository(MenuRepository menuRepository, File file) {
        this.remoteMenuRepository = menuRepository;
        RxCache.Builder rxCacheBuilder = new RxCache.Builder();
        this.menuCache = rxCacheBuilder.persistence(file, new GsonSpeaker()).using(MenuCacheProviders.class);
    }


    /**
     * Every call uses the fixed key "menu", so different menu or itemPostBody arguments share one
     * cached record. The remote Observable is created on each call, but RxCache subscribes to it
     * only when that record is missing or expired. Passing false means nothing is evicted first.
     */
    @Override
    public Observable<CategoryResponse> getListCategory(String menu, ItemPostBody itemPostBody) {
       return menuCache.getListCategory(remoteMenuRepository.getListCategory(menu, itemPostBody),
                new DynamicKey("menu"), new EvictDynamicKey(false));
    }

}
