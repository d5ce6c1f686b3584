package pl.ralvobex.network;

import io.reactivex.observers.DisposableSingleObserver;

import java.lang.ref.WeakReference;

import pl.ralvobex.base.mvp.MVPNetworkView;

/**
 * This is a wrapper for Retrofit callback. We override onSuccess and onError and hide the fact that call
 * is asynchronous.
 *
 * @param <T> Retrofit response object returned from the API
 */
public abstract class CallbackSingleWrapper<T> extends DisposableSingleObserver<T> {

    /**
     * Held weakly so a pending request does not keep a destroyed view alive; it may read null
     * later.
     */
    public WeakReference<MVPNetworkView> viewReference;

    public CallbackSingleWrapper(MVPNetworkView view) {
        super();
        viewReference = new WeakReference<>(view);
    }

    @Override
    public void onError(Throwable e) {
        CallbackWrapperUtils.onError(viewReference, e);
    }

    /**
     * Loading is cleared before onLoadingSuccess runs, and the subclass still runs even if the
     * view is gone.
     */
    @Override
    public void onSuccess(T loginApiResponse) {
        MVPNetworkView view = viewReference.get();
        if (view != null) {
            view.showLoading(false);
        }
        onLoadingSuccess(loginApiResponse);
    }

    public abstract void onLoadingSuccess(T response);
}
