/*
 * Contract that binds a presenter to one view and releases it later.
 */
package pl.ralvobex.base.mvp;

public interface Presenter<V extends MVPView> {

    void attachView(V view);

    void detachView();
}
