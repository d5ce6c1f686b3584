/*
 * Error consumer for the request chain in loadData. A server-reported ErrorException goes straight
 * to the view's session failure. Any other error resets paging and, when an earlier response was
 * cached, re-enriches and shows that cached list instead of an error; otherwise it maps the error
 * type to a view callback. CachedVideoEnricher, CachedListConsumer and
 * SubCategoryCachedListErrorConsumer read this handler's fields.
 */
package pl.ralvobex.category;

import android.app.Activity;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import pl.ralvobex.data.error.ErrorException;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.network.rx.RxSchedulers;
import pl.ralvobex.utils.ToastUtils;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

import retrofit2.HttpException;

public class LoadErrorHandler implements Consumer<Throwable> {

    public final Activity activity;
    /**
     * Items parsed from PREF_LIST_VIDEO_CACHED in loadData; the list is empty when nothing was
     * cached.
     */
    public final List cachedList;
    /**
     * Carried along so the fallback display uses the same first-page flag as the live path.
     */
    public final boolean loadMore;
    public final SubCategoryPresenter presenter;

    public LoadErrorHandler(SubCategoryPresenter SubCategoryPresenter, Activity activity, List cachedList, boolean loadMore) {
        this.presenter = SubCategoryPresenter;
        this.activity = activity;
        this.cachedList = cachedList;
        this.loadMore = loadMore;
    }

    @Override
    public void accept(Throwable throwable) {
        // loadData throws ErrorException when the response envelope reports failure. That case
        // skips both the paging reset and the cached fallback.
        if (throwable instanceof ErrorException) {
            SubCategoryPresenter.setRequestInFlight(presenter, false);
            if (presenter.getMvpView() != null) {
                presenter.getMvpView().onSessionFailed((ErrorException) throwable);
            }

            return;
        }

        // The toast is only an extra notice; handling continues either way.
        if (!Utility.hasNetworkConnection(activity)) {
            ToastUtils.showShortToast(activity, activity.getString(R.string.no_connection_title));
        }

        // Resets paging, so the next load starts from page 0 rather than from past a page that
        // never arrived.
        SubCategoryPresenter.setPageIndex(presenter, 0);
        
        // Every branch below talks to the view, so handling stops here when none is attached.
        if (presenter.getMvpView() == null) {
            return;
        }
        
        presenter.getMvpView().showLoading(false);

        SubCategoryPresenter.setRequestInFlight(presenter, false);
        
        // A non-empty cache replaces the error display. The spinner is shown again while
        // CachedVideoEnricher refreshes progress and short links from the local database. Then
        // either the enriched list or, on failure, the cached list is displayed.
        if (cachedList != null && !cachedList.isEmpty()) {
            if (presenter.getMvpView() != null) {
                presenter.getMvpView().showLoading(true);
            }
            
            Observable.fromIterable(cachedList)
                    .flatMap(new CachedVideoEnricher(LoadErrorHandler.this))
                    .toList()
                    .toObservable()
                    .compose(RxSchedulers.<List<StaffRecommendItemResponse>>applyObservableAsync())
                    .subscribe(
                            new CachedListConsumer(LoadErrorHandler.this),
                            new SubCategoryCachedListErrorConsumer(LoadErrorHandler.this));
        } else {
            // Without a cache, HTTP errors show the message from the server's error body,
            // IOExceptions show the no-connection state, and anything else shows a generic error.
            if (throwable instanceof HttpException) {
                ResponseBody body = ((HttpException) throwable).response().errorBody();
                presenter.getMvpView().onServerError(Utility.getErrorMessage(body));
            } else if (throwable instanceof IOException) {
                presenter.getMvpView().onNoConnection();
            } else {
                presenter.getMvpView().onUnknownError();
            }
        }
    }
}
