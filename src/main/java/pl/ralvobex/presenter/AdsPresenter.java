/*
 * Sends two requests through AdsService, and both are keyed by the phone number stored under
 * PREF_PHONE_NUMBER. One fetches the question list and the other posts one answer. Each runs on
 * the IO scheduler and delivers its result on the main thread. Fetched questions go into the
 * shared MemCache default instance rather than to the view. Failures in either call are only
 * printed, so the view is never told of an error.
 */
package pl.ralvobex.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import pl.ralvobex.base.mvp.BasePresenter;
import pl.ralvobex.cache.MemCache;
import pl.ralvobex.data.questionnaire.Question;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.mvpview.AdsMVPView;
import pl.ralvobex.network.AdsAdapter;
import pl.ralvobex.network.AdsService;
import pl.ralvobex.network.rx.RxLifecycleHelper;

public class AdsPresenter extends BasePresenter<AdsMVPView> {

    public AdsService adsService;

    /**
     * Builds the service without attaching a view, unlike the constructor below.
     */
    public AdsPresenter() {
        adsService = AdsAdapter.build().create(AdsService.class);
    }

    public AdsPresenter(@NonNull AdsMVPView view) {
        attachView(view);
        adsService = AdsAdapter.build().create(AdsService.class);
    }

    public void getListCategory(Context context) {
        PreferencesHelper helper = PreferencesHelper.getInstance(context);
        String phoneNumber = helper.getString("PREF_PHONE_NUMBER", "");

        adsService.getQuestions(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleHelper.<List<Question>>bind(getMvpView()))
                .subscribe(new Consumer<List<Question>>() {
                    @Override
                    public void accept(List<Question> questions) {
                        // Replaces the cached list with whatever the server returned, and readers
                        // of MemCache see that list from then on.
                        MemCache.getDefault().setQuestionList(questions);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    public void submitQuestion(Context context, String questionId, String answerId) {
        PreferencesHelper helper = PreferencesHelper.getInstance(context);
        String phoneNumber = helper.getString("PREF_PHONE_NUMBER", "");
        adsService.answerSubmit(phoneNumber, questionId, answerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
