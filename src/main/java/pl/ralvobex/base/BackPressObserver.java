package pl.ralvobex.base;

/**
 * Back-press callback type that BaseActivity stores through registerBackPressObserve.
 */
public interface BackPressObserver {
    boolean onBackPressed();
}
