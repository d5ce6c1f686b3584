package io.rx_cache2;

/**
 * Stand-in for RxCache's DynamicKey (not served by any registry): the key under which a provider's
 * result is cached.
 */
public class DynamicKey {
    private final Object dynamicKey;

    public DynamicKey(Object dynamicKey) {
        this.dynamicKey = dynamicKey;
    }

    public Object getDynamicKey() {
        return dynamicKey;
    }
}
