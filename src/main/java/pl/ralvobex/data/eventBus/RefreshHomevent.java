/*
 * Marker event with no data; only its type is meaningful.
 */
package pl.ralvobex.data.eventBus;

public class RefreshHomevent {

    public RefreshHomevent() {
    }
}
