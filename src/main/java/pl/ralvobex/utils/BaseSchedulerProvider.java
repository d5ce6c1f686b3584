/*
 * Supplies the RxJava schedulers for computation, I/O and UI work; none of them may be null.
 */
package pl.ralvobex.utils;

import androidx.annotation.NonNull;

import io.reactivex.Scheduler;

public interface BaseSchedulerProvider {

    @NonNull
    Scheduler computation();

    @NonNull
    Scheduler io();

    @NonNull
    Scheduler ui();
}
