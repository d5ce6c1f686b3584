/*
 * Turns a LifecycleOwner into RxLifecycle transformers, taking providers from
 * LifecycleOwnerManager so each owner's provider is created once.
 */
package pl.ralvobex.network.rx;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.trello.rxlifecycle2.LifecycleTransformer;

public class RxLifecycleHelper {

    /**
     * bindToLifecycle ends the stream at the event paired with the current state, for example
     * ON_STOP for a subscription made after ON_START.
     */
    public static <T> LifecycleTransformer<T> bind(LifecycleOwner lifecycleOwner) {
        return LifecycleOwnerManager.getDefault().getLifecycleProvider(lifecycleOwner).bindToLifecycle();
    }

    /**
     * The Object overloads accept any reference and throw UnsupportedOperationException unless it
     * is a LifecycleOwner. A null argument also fails this check.
     */
    public static <T> LifecycleTransformer<T> bind(Object object) {
        if (object instanceof LifecycleOwner) {
            return bind((LifecycleOwner) object);
        } else {
            throw new UnsupportedOperationException("Not support " + object + " Expected LifecycleOwner");
        }
    }

    /**
     * Ends the stream when the owner emits the given event.
     */
    public static <T> LifecycleTransformer<T> bind(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        return LifecycleOwnerManager.getDefault().getLifecycleProvider(lifecycleOwner).bindUntilEvent(event);
    }

    public static <T> LifecycleTransformer<T> bind(Object object, Lifecycle.Event event) {
        if (object instanceof LifecycleOwner) {
            return bind((LifecycleOwner) object, event);
        } else {
            throw new UnsupportedOperationException("Not support " + object + " Expected LifecycleOwner");
        }
    }

}
