/*
 * Pages notifications out of the local database twenty at a time and deletes them. The database
 * work runs on the computation scheduler and results reach the view on the UI scheduler. pageIndex
 * is the shared paging state: a fresh load resets it, and each load-more advances it before the
 * query is built.
 */
package pl.ralvobex.presenter;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.Callable;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.base.mvp.BasePresenter;
import pl.ralvobex.data.notification.Notification;
import pl.ralvobex.mvpview.NotificationMVPView;
import pl.ralvobex.network.CallbackWrapper;
import pl.ralvobex.utils.BaseSchedulerProvider;
import pl.ralvobex.utils.SchedulerProvider;

public class NotificationPresenter extends BasePresenter<NotificationMVPView> {
    @NonNull
    public final BaseSchedulerProvider schedulerProvider;
    /**
     * Zero-based page number; the query offset is pageIndex*20.
     */
    public int pageIndex;

    public NotificationPresenter(NotificationMVPView mv) {
        pageIndex = 0;
        attachView(mv);
        schedulerProvider = SchedulerProvider.getInstance();
    }

    public void loadNotifications(boolean isLoadMore) {
        if (isLoadMore) {
            // Advanced before the query runs, so the second load-more after a fresh load has
            // pageIndex 2 and reads from offset 40.
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        if (getMvpView() != null) {
            getMvpView().showLoading(true);
        }
        RalvobexApplication.getRalvobexDatabase().notificationDao()
                .getNotifications(20, pageIndex*20)
                .toObservable()
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(new CallbackWrapper<List<Notification>>(getMvpView()) {
                    @Override
                    public void onSuccess(List<Notification> notifications) {
                        // The view may have detached while the query ran; results are then
                        // dropped.
                        if (NotificationPresenter.this.getMvpView() == null) {
                            return;
                        }
                        NotificationPresenter.this.getMvpView().showLoading(false);
                        NotificationPresenter.this.getMvpView().showNotifications(notifications);
                    }
                });
    }

    public void deleteNotification(final Notification notification) {
        Observable.fromCallable(new Callable<Notification>() {
            @Override
            public Notification call() {
                // Runs inside the callable, so the delete happens on the computation scheduler;
                // the same notification is emitted so the view can remove it.
                RalvobexApplication.getRalvobexDatabase().notificationDao().delete(notification);
                return notification;
            }
        }).subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(new CallbackWrapper<Notification>(getMvpView()) {

                    @Override
                    public void onSuccess(Notification notification) {
                        if (NotificationPresenter.this.getMvpView() == null) {
                            return;
                        }
                        NotificationPresenter.this.getMvpView().deletedNotification(notification);
                    }
                });
    }
}
