/*
 * Event pairing an optional FavCategoryType with an untyped payload, so receivers must cast
 * payload to whatever the poster sent.
 */
package pl.ralvobex.data.eventBus;

public class UpdateFavCategoryEvent {

    public Object getPayload() {
        return payload;
    }

    public FavCategoryType getType() {
        return type;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setType(FavCategoryType type) {
        this.type = type;
    }

    public UpdateFavCategoryEvent(FavCategoryType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    /**
     * Leaves type null, so a receiver that switches on getType() throws NullPointerException
     * unless it checks for null first.
     */
    public UpdateFavCategoryEvent(Object payload) {

        this.payload = payload;
    }

    public FavCategoryType type;

    public Object payload;


    public enum FavCategoryType {
        ADD_TAG,
        CANCEL,
        COMMIT
    }
}
