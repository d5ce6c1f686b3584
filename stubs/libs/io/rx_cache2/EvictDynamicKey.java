package io.rx_cache2;

/**
 * Stand-in for RxCache's EvictDynamicKey (not served by any registry): true drops the cached entry
 * of the call's DynamicKey before the provider runs.
 */
public class EvictDynamicKey {
    private final boolean evict;

    public EvictDynamicKey(boolean evict) {
        this.evict = evict;
    }

    public boolean evict() {
        return evict;
    }
}
