/*
 * Maps a failed network call onto its view. It clears loading, then sorts the error into an HTTP
 * error from an API host, a timeout, another I/O failure or anything else. CallbackWrapper and
 * CallbackSingleWrapper call the weak-reference overload from their onError; the second overload
 * takes a view held directly. Both overloads run the same branches, so a change to one must be
 * copied to the other. A connection problem is reported three ways at once: an EventBus event, a
 * toast and a view callback.
 */
package pl.ralvobex.network;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.base.mvp.MVPNetworkView;
import pl.ralvobex.data.eventBus.NoConnectionEvent;
import pl.ralvobex.data.eventBus.Server5xxErrorEvent;
import pl.ralvobex.fragment.SplashFragment;
import pl.ralvobex.mvpview.SplashCheckMVPView;
import pl.ralvobex.utils.ToastUtils;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

import retrofit2.HttpException;

/**
 * Contains static methods used to parse errors from api.
 */
public class CallbackWrapperUtils {

    /**
     * This is a default error handling method shared by the callback wrappers. Common errors
     * are reported to the view here, and UI actions for toasts / events are also shared here.
     */
    public static void onError(WeakReference<MVPNetworkView> viewReference, Throwable e) {
        // If the view has been released, handling ends here: loading is not reset and no toast or
        // event is posted.
        MVPNetworkView view = viewReference.get();
        if (view == null) {
            return;
        }

        // Loading is cleared before any branch runs, so every outcome, including an HTTP error
        // from another host, leaves loading off.
        view.showLoading(false);
        // HTTP errors are reported only for the two known API hosts (or the server that the setting
        // names in their place); for other hosts the view just has loading cleared.
        if (e instanceof retrofit2.HttpException) {
            HttpException hEx = (HttpException) e;
            // The URL of the request behind the failed response decides whether the error came
            // from one of the app's API hosts.
            String url = hEx.response().raw().request().url().toString();
            if (url.contains(ServerSetting.url("http://media-api.example/"))
                    || url.contains(ServerSetting.url("https://mobile-api.example"))) {
                // The class is taken from the first digit of the code. For example, 503 becomes
                // "503", which starts with "5", so Server5xxErrorEvent is posted; 404 goes to
                // onServerError with a message parsed from the error body.
                if (String.valueOf(((retrofit2.HttpException) e).code()).startsWith("5")) {
                    EventBus.getDefault().post(new Server5xxErrorEvent());
                } else {
                    view.onServerError(Utility.getErrorMessage(hEx.response().errorBody()));
                }
            }
        } else if (e instanceof SocketTimeoutException) {
            // SocketTimeoutException is itself an IOException, so this branch must stay ahead of
            // the general I/O branch, or timeouts would be reported as a lost connection.
            ToastUtils.showShortToast(RalvobexApplication.getAppContext(), RalvobexApplication.getAppContext().getString(R.string.time_out_msg));
            view.onNoConnection();
        } else if (e instanceof IOException) {
            NoConnectionEvent event;
            // The event's flag is true only when the view is a SplashFragment or a
            // SplashCheckMVPView, e.g. a home view gets false.
            if (view instanceof SplashFragment ||
                    view instanceof SplashCheckMVPView) {
                event = new NoConnectionEvent(view, true);
            } else {
                event = new NoConnectionEvent(view, false);
            }
            EventBus.getDefault().post(event);
            ToastUtils.showShortToast(RalvobexApplication.getAppContext(), RalvobexApplication.getAppContext().getString(R.string.no_connection_title));
            view.onNoConnection();
        } else {
            // Any other throwable, such as a runtime exception thrown while handling the response,
            // ends here.
            view.onUnknownError();
        }
    }

    /**
     * Same handling as the weak-reference overload, for a caller that holds the view itself; a
     * null view returns at once.
     */
    public static void onError(MVPNetworkView view, Throwable e) {
        if (view == null) {
            return;
        }

        view.showLoading(false);
        // As in the first overload, an HTTP error from a host other than the two API hosts only
        // clears loading.
        if (e instanceof retrofit2.HttpException) {
            HttpException hEx = (HttpException) e;
            String url = hEx.response().raw().request().url().toString();
            if (url.contains(ServerSetting.url("http://media-api.example/"))
                    || url.contains(ServerSetting.url("https://mobile-api.example"))) {
                if (String.valueOf(((retrofit2.HttpException) e).code()).startsWith("5")) {
                    EventBus.getDefault().post(new Server5xxErrorEvent());
                } else {
                    view.onServerError(Utility.getErrorMessage(hEx.response().errorBody()));
                }
            }
        } else if (e instanceof SocketTimeoutException) {
            ToastUtils.showShortToast(RalvobexApplication.getAppContext(),
                    RalvobexApplication.getAppContext().getString(R.string.time_out_msg));
            view.onNoConnection();
        } else if (e instanceof IOException) {
            NoConnectionEvent event;
            if (view instanceof SplashFragment ||
                    view instanceof SplashCheckMVPView) {
                event = new NoConnectionEvent(view, true);
            } else {
                event = new NoConnectionEvent(view, false);
            }
            EventBus.getDefault().post(event);
            ToastUtils.showShortToast(RalvobexApplication.getAppContext(),
                    RalvobexApplication.getAppContext().getString(R.string.no_connection_title));
            view.onNoConnection();
        } else {
            view.onUnknownError();
        }
    }
}
