/*
 * Receives countdown progress, the remaining milliseconds on each tick, then completion.
 */
package pl.ralvobex.interfaces;

public interface ICountDownListener {

    void onTick(long millisUntilFinished);

    void onFinish();
}
