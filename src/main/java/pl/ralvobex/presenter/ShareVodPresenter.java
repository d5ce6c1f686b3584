/*
 * Drives sharing of a recommended item. generateSharingUrl first obtains a short link, either the
 * item's stored one or a newly requested dynamic link whose deep link carries the query from
 * buildQuery. It then turns that link into the list of share targets through ShareLinkMapper and
 * hands the result to the view on the UI scheduler. onSharing then either copies the link to the
 * clipboard or asks the view to open the chosen app.
 */
package pl.ralvobex.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fstyle.library.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.base.mvp.BasePresenter;
import pl.ralvobex.constants.Constants;
import pl.ralvobex.constants.ShareType;
import pl.ralvobex.data.local.ShareItem;
import pl.ralvobex.data.local.ShareUrlItem;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.VideoObject;
import pl.ralvobex.mvpview.ShareVodMVPView;
import pl.ralvobex.network.CallbackWrapper;
import pl.ralvobex.utils.BaseSchedulerProvider;
import pl.ralvobex.utils.SchedulerProvider;

public class ShareVodPresenter extends BasePresenter<ShareVodMVPView> {

    /**
     * Taken from the SchedulerProvider singleton in the constructor; generateSharingUrl uses it
     * for the computation and UI threads.
     */
    public BaseSchedulerProvider schedulerProvider;

    public ShareVodPresenter(ShareVodMVPView view) {
        attachView(view);
        schedulerProvider = SchedulerProvider.getInstance();
    }

    public static String getQueryString(StaffRecommendItemResponse staffRecommendItemResponse) {
        return buildQuery(staffRecommendItemResponse);
    }

    /**
     * Compares the media type case-insensitively; a missing object or an empty type falls back to
     * the url form, and an unrecognised type leaves the query empty. Example: a vod item with id
     * 12 and cpid 3 gives "?type=vod&id=12&cpid=3".
     */
    public static String buildQuery(StaffRecommendItemResponse staffRecommendItemResponse) {
        String query = "";
        VideoObject item = staffRecommendItemResponse.getObject();
        if (item == null || TextUtils.isEmpty(item.getMediaType())) {
            // Uri.encode escapes the item url so its own '?' or '&' cannot split the outer query.
            query = "?type=url&url=" + Uri.encode(staffRecommendItemResponse.getUrl());
        } else {
            if (item.getMediaType().equalsIgnoreCase("url")) {
                query = "?type=url&url=" + Uri.encode(staffRecommendItemResponse.getUrl());
            } else if (item.getMediaType().equalsIgnoreCase("vod")) {
                query = "?type=vod&id=" + item.getId() + "&cpid=" + item.getCpid();
            } else if (item.getMediaType().equalsIgnoreCase("contest")) {
                // Unlike the vod, tv and live cases, contest takes id and cpid from the response
                // rather than from its VideoObject.
                query = "?type=contest&url=" + Uri.encode(staffRecommendItemResponse.getUrl()) + "&id=" + staffRecommendItemResponse.getId() + "&cpid=" + staffRecommendItemResponse.getCpid();
            } else if (item.getMediaType().equalsIgnoreCase("tv")) {
                query = "?type=tv&id=" + item.getId() + "&cpid=" + item.getCpid();
            } else if (item.getMediaType().equalsIgnoreCase("live")) {
                query = "?type=live&id=" + item.getId() + "&cpid=" + item.getCpid();
            }
        }
        return query;
    }

    public void generateSharingUrl(Activity activity, StaffRecommendItemResponse staffRecommendItemResponse) {
        // The view may already be detached, so loading is shown only when one is attached.
        if (getMvpView() != null) {
            getMvpView().showLoading(true);
        }

        // The app name becomes the link preview's title, and the item's name and thumbnail supply
        // its description and image.
        createShortLink(activity.getString(R.string.app_name),
                staffRecommendItemResponse.getName(),
                staffRecommendItemResponse.getThumbnail(),
                staffRecommendItemResponse)
                .flatMap(new ShareLinkMapper(this, activity))
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(new CallbackWrapper<ShareItem>(getMvpView()) {
                    @Override
                    public void onSuccess(ShareItem item) {
                        ShareVodPresenter.this.getMvpView().showShortLink(item);
                    }
                });
    }

    public void onSharing(Activity activity, ShareUrlItem shareUrlItem, String link) {
        // Copy-link is handled here; every other entry is passed to the view with the link so it
        // can start that app's share intent.
        if (shareUrlItem.getShareType() == ShareType.COPY_LINK) {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The entry's app name is used as the clip label and the link as its text.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(shareUrlItem.getAppName(), link));
            getMvpView().copiedLink();
        } else {
            getMvpView().showShareIntent(shareUrlItem, link);
        }
    }

    /**
     * Cold Observable: each subscription repeats the lookup and, if needed, the dynamic-link
     * request.
     */
    public final Observable<String> createShortLink(String title, String description, String imageUrl, StaffRecommendItemResponse staffRecommendItemResponse) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                // A short link already stored on the item is emitted straight away, with no
                // request.
                if (!TextUtils.isEmpty(staffRecommendItemResponse.getShortLink())) {
                    emitter.onNext(staffRecommendItemResponse.getShortLink());
                } else {
                    // The long link is the fixed base url followed by getQueryString, and the iOS
                    // parameters use this application's package name as the bundle id.
                    FirebaseDynamicLinks.getInstance().createDynamicLink()
                            .setDynamicLinkDomain(Constants.DYNAMIC_LINK)
                            .setLink(Uri.parse("https://www.share-host.example/home" + getQueryString(staffRecommendItemResponse)))
                            .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                            .setIosParameters(new DynamicLink.IosParameters.Builder(RalvobexApplication
                                    .getAppContext()
                                    .getPackageName())
                                    .setAppStoreId(Constants.APPSTORE_ID)
                                    .build())
                            .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                                    .setTitle(title)
                                    .setDescription(description)
                                    .setImageUrl(Uri.parse(imageUrl))
                                    .build())
                            .buildShortDynamicLink()
                            .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                                @Override
                                public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                    // On failure the task's exception is wrapped in a Throwable
                                    // and sent to onError, so the subscriber's error path receives
                                    // it.
                                    if (task.isSuccessful()) {
                                        emitter.onNext(task.getResult().getShortLink().toString());
                                    } else {
                                        emitter.onError(new Throwable(task.getException()));
                                    }
                                }
                            });
                }
            }
        });
    }

}
