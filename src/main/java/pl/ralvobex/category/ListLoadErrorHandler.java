/*
 * Handles a failed page load from TodayCategoryPresenter.loadList. A session error goes straight
 * to the view. Any other error resets paging and then takes one of two paths. When nothing is
 * cached, the failure is reported by its type. Otherwise the cached items get local progress
 * through CachedItemFunction and are shown by TodayCachedListConsumer, with
 * TodayCachedListErrorConsumer as the fallback. The handler writes the presenter's shared loading
 * and currentPage fields.
 */
package pl.ralvobex.category;

import android.app.Activity;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import pl.ralvobex.data.error.ErrorException;
import pl.ralvobex.network.rx.RxSchedulers;
import pl.ralvobex.utils.ToastUtils;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

import retrofit2.HttpException;

public class ListLoadErrorHandler implements Consumer<Throwable> {

    public final TodayCategoryPresenter presenter;
    public final Activity hostActivity;
    public final List cachedList;
    /**
     * True when the failed load was a load-more; it is passed negated as the last
     * showCachedListVideo argument.
     */
    public final boolean append;

    public ListLoadErrorHandler(TodayCategoryPresenter presenter, Activity hostActivity, List cachedList, boolean append) {
        this.presenter = presenter;
        this.hostActivity = hostActivity;
        this.cachedList = cachedList;
        this.append = append;
    }

    @Override
    public void accept(final Throwable throwable) {
        if (presenter.getMvpView() == null)
            return;
        // An ErrorException from an unsuccessful response goes only to onSessionFailed. No cached
        // list is shown and the page is left as it was; the load flag is cleared.
        if (throwable instanceof ErrorException) {
            presenter.loading = false;
            presenter.getMvpView().onSessionFailed((ErrorException) throwable);
            return;
        }

        if (!Utility.hasNetworkConnection(hostActivity)) {
            ToastUtils.showShortToast(hostActivity, hostActivity.getString(R.string.no_connection_title));
        }

        throwable.printStackTrace();
        // Setting page 0 makes the next load-more ask for page 1 again.
        presenter.currentPage = 0;
        presenter.getMvpView().showLoading(false);
        presenter.loading = false;
        // With no cache, the error type picks the message. An HttpException shows the server's
        // error body, an IOException shows the no-connection state, and anything else shows the
        // unknown-error state.
        if (cachedList == null || cachedList.isEmpty()) {
            if (throwable instanceof HttpException) {
                ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
                presenter.getMvpView().onServerError(Utility.getErrorMessage(errorBody));
            } else if (throwable instanceof IOException) {
                presenter.getMvpView().onNoConnection();
            } else {
                presenter.getMvpView().onUnknownError();
            }
        } else {
            // Loading is shown again while the cached items are looked up and rebuilt.
            if (presenter.getMvpView() != null) {
                presenter.getMvpView().showLoading(true);
            }
            Observable.fromIterable(cachedList)
                    .flatMap(new CachedItemFunction(this))
                    .toList().toObservable()
                    .compose(RxSchedulers.applyObservableAsync())
                    .subscribe(new TodayCachedListConsumer(this), new TodayCachedListErrorConsumer(this));
        }
    }

}
