/*
 * Keeps one RxLifecycle provider per LifecycleOwner in a process-wide singleton, so repeated binds
 * on the same owner reuse it. A provider is created on first request and stored under the owner's
 * hash code as a string. It is dropped when the owner reaches ON_DESTROY, through an observer
 * registered at creation.
 */
package pl.ralvobex.network.rx;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

public class LifecycleOwnerManager {
    /**
     * volatile makes the instance written inside the lock visible to threads that read it without
     * locking in getDefault.
     */
    public volatile static LifecycleOwnerManager defaultInstance;
    public Map<String, LifecycleProvider<Lifecycle.Event>> lifecycleProviders;

    public LifecycleOwnerManager() {
        lifecycleProviders = new HashMap<String, LifecycleProvider<Lifecycle.Event>>();
    }

    /**
     * Uses double-checked locking: the unlocked read is the fast path, and the second read under
     * the lock stops two threads that both saw null from creating two instances.
     */
    public static LifecycleOwnerManager getDefault() {
        LifecycleOwnerManager manager = defaultInstance;
        if (manager == null) {
            synchronized (LifecycleOwnerManager.class) {
                manager = defaultInstance;
                if (manager == null) {
                    manager = new LifecycleOwnerManager();
                    defaultInstance = manager;
                }
            }
        }
        return manager;
    }

    /**
     * Returns null for a null owner. Keys are the hash code as text, so 12345 becomes "12345", and
     * two live owners with equal hash codes get the same provider.
     */
    public LifecycleProvider<Lifecycle.Event> getLifecycleProvider(LifecycleOwner owner) {
        if (owner == null) {
            return null;
        }
        LifecycleProvider<Lifecycle.Event> lifecycleProvider;
        if (lifecycleProviders.containsKey("" + owner.hashCode())) {
            lifecycleProvider = lifecycleProviders.get("" + owner.hashCode());
        } else {
            lifecycleProvider = AndroidLifecycle.createLifecycleProvider(owner);
            final String key = "" + owner.hashCode();
            lifecycleProviders.put(key, lifecycleProvider);
            final LifecycleProvider<Lifecycle.Event> created = lifecycleProvider;
            owner.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy(LifecycleOwner source) {
                    // Removes the entry only if it still holds the provider made here, so a newer
                    // provider stored under the same key is kept.
                    if (lifecycleProviders.get(key) == created) {
                        lifecycleProviders.remove(key);
                    }
                    // Detaches this observer once its one-time cleanup has run.
                    source.getLifecycle().removeObserver(this);
                }
            });
        }
        return lifecycleProvider;
    }
}
