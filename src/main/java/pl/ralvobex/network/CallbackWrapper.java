package pl.ralvobex.network;

import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;

import pl.ralvobex.base.mvp.MVPNetworkView;

/**
 * This is a wrapper for Retrofit callback. We override onNext and onError and hide the fact that call
 * is asynchronous.
 *
 * @param <T> Retrofit response object returned from the API
 */
public abstract class CallbackWrapper<T> extends DisposableObserver<T> {

    public WeakReference<MVPNetworkView> viewReference;

    public CallbackWrapper(MVPNetworkView view) {
        super();
        viewReference = new WeakReference<>(view);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        CallbackWrapperUtils.onError(viewReference, e);
    }

    /**
     * Each emission clears loading and calls onSuccess, even when the view has been collected.
     */
    @Override
    public void onNext(T value) {
        MVPNetworkView view = viewReference.get();
        if (view != null) {
            view.showLoading(false);
        }
        onSuccess(value);
    }

    public abstract void onSuccess(T response);

    /**
     * Completion does nothing; all handling happens per item in onNext.
     */
    @Override
    public void onComplete() {

    }
}
