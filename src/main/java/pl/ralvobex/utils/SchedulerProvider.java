/*
 * Supplies RxJava schedulers through BaseSchedulerProvider: the computation and io pools and
 * Android's main thread as ui. Code that takes the interface can be handed another provider in its
 * place.
 */
package pl.ralvobex.utils;

import androidx.annotation.NonNull;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's schedulers: Rx computation and io pools, and Android's main thread.
 */
public class SchedulerProvider implements BaseSchedulerProvider {

    public static SchedulerProvider INSTANCE;

    /**
     * Creates the instance on the first call; synchronized so the null check and the assignment
     * act as one step across threads.
     */
    public static synchronized SchedulerProvider getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SchedulerProvider();
        }
        return INSTANCE;
    }

    @NonNull
    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @NonNull
    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @NonNull
    @Override
    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }
}
