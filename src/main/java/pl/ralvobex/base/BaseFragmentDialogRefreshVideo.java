/*
 * Full-screen dialog fragment base that tells an optional IRefreshListener about its lifetime:
 * onShow when a show is requested, and onDismiss once the fragment detaches.
 */
package pl.ralvobex.base;

import androidx.fragment.app.FragmentManager;

public abstract class BaseFragmentDialogRefreshVideo extends BaseFragmentDialogFullScreen {

    public IRefreshListener refreshListener;

    @Override
    public void onDetach()
    {
        super.onDetach();
        // This fires on any detach, not only a user dismissal, and runs after the base detach has
        // finished.
        if (refreshListener != null) refreshListener.onDismiss();
    }

    public void setRefreshListener(IRefreshListener refreshListener)
    {
        this.refreshListener = refreshListener;
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        // The listener runs before the show transaction is handed to the base class, so it runs
        // before the dialog appears.
        if (refreshListener != null) refreshListener.onShow();
        super.show(manager, tag);
    }

    public interface IRefreshListener
    {
        void onDismiss();

        void onShow();
    }
}
