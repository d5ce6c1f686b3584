/*
 * Error handler for LiveVideoPresenter.fetchList. A server-reported ErrorException goes to the
 * view's session-failure callback. Any other failure resets paging and, when a cached list exists,
 * shows it after refreshing each item's local progress through CachedVideoMapper; otherwise it
 * reports a server, connection or unknown error. Its fields are read by CachedVideoMapper,
 * VideoLookupMapper and the two cached-list consumers.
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

public class LoadErrorConsumer implements Consumer<Throwable> {
    public final LiveVideoPresenter presenter;
    public final Activity activity;
    /**
     * The cached list parsed at the start of the failed request; fetchList holds the same
     * instance.
     */
    public final List cachedList;
    public final boolean loadMore;

    public LoadErrorConsumer(LiveVideoPresenter presenter, Activity activity, List cachedList, boolean loadMore) {
        this.presenter = presenter;
        this.activity = activity;
        this.cachedList = cachedList;
        this.loadMore = loadMore;
    }

    @Override
    public void accept(Throwable throwable) {
        if (throwable instanceof ErrorException) {
            // Server-reported error: goes straight to the view, with no cache fallback and no page
            // reset. The load flag is cleared so that a later load can run.
            presenter.loading = false;
            if (presenter.getMvpView() != null) {
                presenter.getMvpView().onSessionFailed((ErrorException) throwable);
            }
        } else {
            // The toast only signals a missing connection; handling goes on either way.
            if (!Utility.hasNetworkConnection(activity)) {
                ToastUtils.showShortToast(activity, activity.getString(R.string.no_connection_title));
            }
            // With page back at 0, a following load-more fetches page 1, at offset 20, and a
            // refresh fetches page 0.
            presenter.page = 0;

            if (presenter.getMvpView() == null) {
                return;
            }

            presenter.getMvpView().showLoading(false);

            presenter.loading = false;

            // check if cached available
            if (cachedList == null || cachedList.isEmpty()) {
                // An HttpException carries the server response, whose error body is turned into a
                // message; an IOException stands for a network failure.
                if (throwable instanceof HttpException) {
                    ResponseBody body = ((HttpException) throwable).response().errorBody();
                    presenter.getMvpView().onServerError(Utility.getErrorMessage(body));
                } else if (throwable instanceof IOException) {
                    presenter.getMvpView().onNoConnection();
                } else {
                    presenter.getMvpView().onUnknownError();
                }

                return;
            }

            if (presenter.getMvpView() != null) {
                presenter.getMvpView().showLoading(true);
            }

            // The refresh runs off the main thread via applyObservableAsync; results go to
            // CachedListSuccessConsumer, and failures go to CachedListErrorConsumer, which shows
            // the list as it stands.
            Observable.fromIterable(cachedList)
                    .flatMap(new CachedVideoMapper(this))
                    .toList()
                    .toObservable()
                    .compose(RxSchedulers.applyObservableAsync())
                    .subscribe(new CachedListSuccessConsumer(this), new CachedListErrorConsumer(this));
        }
    }
}
