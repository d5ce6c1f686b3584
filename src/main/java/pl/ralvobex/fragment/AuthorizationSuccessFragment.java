/*
 * Shows the authorization success layout, stamps PREF_CONFIG_LAST_UPDATE with the current time,
 * and after a 2500 ms delay pushes HomeFragment into fl_contentFrame.
 */
package pl.ralvobex.fragment;

import android.os.Handler;
import android.view.View;

import pl.ralvobex.base.BaseFragment;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.home.MainActivity;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class AuthorizationSuccessFragment extends BaseFragment {
    @Override
    public void onCreateView(View view) {
        PreferencesHelper.getInstance(getBaseActivity()).putLong("PREF_CONFIG_LAST_UPDATE", System.currentTimeMillis());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user may leave within those 2.5 seconds, so the push runs only while the
                // fragment is still added and has an activity to cast.
                if (isAdded() && getActivity() != null) {
                    ((MainActivity) getActivity()).pushFragment(R.id.fl_contentFrame, new HomeFragment(), false, false);
                }
            }
        }, 2500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_authorization_success;
    }
}
