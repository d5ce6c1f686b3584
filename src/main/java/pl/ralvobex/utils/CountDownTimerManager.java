/*
 * Counts elapsed milliseconds with an RxJava interval, reporting each tick to the listener on the
 * UI scheduler and calling onFinish once the count reaches the duration. start() first disposes
 * any running subscription, and pause() disposes it as well. Because every start restarts the
 * interval at zero, pause followed by start counts again from the beginning.
 */
package pl.ralvobex.utils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import pl.ralvobex.interfaces.ICountDownListener;

public class CountDownTimerManager {
  // millis
  private long duration;
  private ICountDownListener listener;
  private Disposable subscription;

  public CountDownTimerManager(long duration, ICountDownListener listener) {
    this.duration = duration;
    this.listener = listener;
  }

  public void pause() {
    if (subscription != null) {
      subscription.dispose();
      subscription = null;
    }
  }

  public void start() {
    pause();
    subscription = Observable.interval(0, 1, TimeUnit.MILLISECONDS)
        .subscribeOn(SchedulerProvider.getInstance()
            .io())
        .observeOn(SchedulerProvider.getInstance()
            .ui())
        .subscribe(new Consumer<Long>() {
          @Override
          public void accept(Long tickTime) {
            // Ticks start at 0 and rise by one per millisecond. A duration of 3000 gives onTick
            // for ticks 0 through 2999, then onFinish at tick 3000, after which the subscription
            // is disposed.
            if (tickTime >= CountDownTimerManager.this.duration) {
              listener.onFinish();
              subscription.dispose();
            } else {
              listener.onTick(tickTime);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
          }
        });
  }
}
