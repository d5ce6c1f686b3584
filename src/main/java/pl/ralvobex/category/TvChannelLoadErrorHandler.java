/*
 * Error path of TvChannelPresenter.loadRecommendations. Session errors go straight to the view.
 * Any other failure resets the page counter. When a cached list exists, its items are refreshed
 * from the local video table and shown through TvChannelCachedListConsumer, or through
 * CachedErrorConsumer if that refresh fails. Without a cache, the view gets a server,
 * no-connection or unknown error. Both consumers read the fields kept here.
 */
package pl.ralvobex.category;

import android.app.Activity;

import androidx.annotation.NonNull;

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

public class TvChannelLoadErrorHandler implements Consumer<Throwable> {
    
    public final TvChannelPresenter presenter;
    public final Activity context;
    /**
     * The list loadRecommendations parsed from PREF_LIST_VIDEO_CACHED; it is empty when nothing
     * was stored.
     */
    public final List<StaffRecommendItemResponse> listVideoCached;
    /**
     * Takes the presenter's categoryChanged flag, which the constructor calls append; the
     * consumers pass its negation to the view.
     */
    public final boolean categoryChanged;
    
    public TvChannelLoadErrorHandler(TvChannelPresenter presenter, Activity context, List<StaffRecommendItemResponse> cachedVideos, boolean append) {
        this.presenter = presenter;
        this.context = context;
        this.listVideoCached = cachedVideos;
        this.categoryChanged = append;
    }
    
    @Override
    public void accept(@NonNull Throwable throwable) {
        // Session errors go only to onSessionFailed: the page stays as it is, requesting is
        // cleared and no cached list is shown.
        if (throwable instanceof ErrorException) {
            presenter.requesting = false;
            if (presenter.getMvpView() != null) presenter.getMvpView().onSessionFailed((ErrorException) throwable);
            return;
        }
        
        // The toast is only a hint; handling then goes on to the cache fallback or an error screen
        // either way.
        if (!Utility.hasNetworkConnection(this.context)) {
            ToastUtils.showShortToast(this.context, this.context.getString(R.string.no_connection_title));
        }
        
        // Reset before the view check, so it happens even with no view, and a later next-page load
        // counts up from 0 again.
        presenter.page = 0;
        
        if (presenter.getMvpView() == null) return;
        presenter.getMvpView().showLoading(false);
        
        // Cleared only after the view check, so with no view attached requesting stays true and
        // getRecommendations ignores later calls.
        presenter.requesting = false;
        
        if (listVideoCached != null && !listVideoCached.isEmpty()) {
            // The indicator was just hidden and is shown again here, so it stays up while the
            // cached items are re-read on the async schedulers.
            if (presenter.getMvpView() != null) presenter.getMvpView().showLoading(true);
            Observable.fromIterable(listVideoCached).flatMap(new TvChannelCachedVideoMapper(this)).toList()
                    .toObservable().compose(RxSchedulers.<List<StaffRecommendItemResponse>>applyObservableAsync())
                    .subscribe(new TvChannelCachedListConsumer(this),
                            new CachedErrorConsumer(this));
        } else if (throwable instanceof HttpException) {
            // With no cache to fall back on, the HTTP error body is turned into the message shown
            // by onServerError.
            ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
            presenter.getMvpView().onServerError(Utility.getErrorMessage(errorBody));
        } else if (throwable instanceof IOException) {
            presenter.getMvpView().onNoConnection();
        } else {
            presenter.getMvpView().onUnknownError();
        }
    }
}
