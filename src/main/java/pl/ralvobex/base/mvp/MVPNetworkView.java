/*
 * Contract for views that load over the network: a loading indicator, failure callbacks and a
 * retry hook.
 */
package pl.ralvobex.base.mvp;

public interface MVPNetworkView extends MVPView{
        void showLoading(boolean show);
        void onNoConnection();
        void onUnknownError();
        void onServerError(String error);
        void retryNetWork();
}
