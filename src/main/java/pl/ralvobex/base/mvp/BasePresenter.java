/*
 * Base presenter that holds one view reference between attachView and detachView. Subclasses can
 * guard calls to the view with checkViewAttached, which throws MvpViewNotAttachedException when no
 * view is attached.
 */
package pl.ralvobex.base.mvp;

import androidx.annotation.CallSuper;

public class BasePresenter<T extends MVPView> implements Presenter<T> {

    public T mvpView;

    /**
     * A subclass override must call super, or the view reference is never stored.
     */
    @CallSuper
    @Override
    public void attachView(T mvpView) {
        this.mvpView = mvpView;
    }

    @CallSuper
    @Override
    public void detachView() {
        // After this, isViewAttached returns false and getMvpView returns null.
        mvpView = null;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public T getMvpView() {
        return mvpView;
    }

    public void checkViewAttached() {
        if (!isViewAttached()) throw new MvpViewNotAttachedException();
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before" +
                    " requesting data to the Presenter");
        }
    }
}
