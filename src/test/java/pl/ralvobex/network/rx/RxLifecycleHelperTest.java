/*
 * Binds two observers of one subject to a LifecycleOwner through RxLifecycleHelper: one with the
 * default binding, one told to end at ON_DESTROY. Pausing the owner completes the first while the
 * second still receives values. Destroying it completes the second and leaves the subject with no
 * observers.
 */
package pl.ralvobex.network.rx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Presenters' requests end with the screen that started them (RxLifecycleHelper on androidx owners). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxLifecycleHelperTest {

    @Test
    @SuppressWarnings("unchecked")
    public void endsAtTheClosingEventOrTheOneAskedFor() {
        // The one-element array lets the anonymous owner return a registry that itself needs the
        // owner to be built.
        final LifecycleRegistry[] registry = new LifecycleRegistry[1];
        LifecycleOwner owner = new LifecycleOwner() {
            @Override
            public Lifecycle getLifecycle() {
                return registry[0];
            }
        };
        registry[0] = new LifecycleRegistry(owner);
        // Starting from resumed makes ON_PAUSE the event that ends the default binding.
        registry[0].handleLifecycleEvent(Lifecycle.Event.ON_RESUME);

        PublishSubject<Integer> source = PublishSubject.create();
        TestObserver<Integer> untilPause = source.compose(RxLifecycleHelper.<Integer>bind(owner)).test();
        // The cast to Object selects the bind overload that takes an explicit end event.
        TestObserver<Integer> untilDestroy = source.compose(RxLifecycleHelper.<Integer>bind((Object) owner, Lifecycle.Event.ON_DESTROY)).test();

        registry[0].handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        untilPause.assertComplete();
        // After the pause, the ON_DESTROY observer is still subscribed.
        assertTrue(source.hasObservers());
        source.onNext(1);
        untilDestroy.assertValue(1);

        registry[0].handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        untilDestroy.assertComplete();
        // Completing at ON_DESTROY also disposes the upstream subscription.
        assertFalse(source.hasObservers());
    }
}
