/*
 * Turns each emitted link into an Observable that builds its ShareItem lazily, through a new
 * ShareItemCallable that runs only when the inner Observable is subscribed inside flatMap.
 */
package pl.ralvobex.presenter;

import android.app.Activity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.local.ShareItem;

public class ShareLinkMapper implements Function<String, ObservableSource<ShareItem>> {

    public final Activity activity;

    public ShareLinkMapper(ShareVodPresenter presenter, Activity activity) {
        this.activity = activity;
    }

    @Override
    public ObservableSource<ShareItem> apply(String s) {
        return Observable.fromCallable(new ShareItemCallable(this, s));
    }
}
