/*
 * Shows a warning layout, reports an audience event when created, and on a tap of rl_send pushes
 * SendPhoneFragment into fl_contentFrame.
 */
package pl.ralvobex.fragment;

import android.view.View;

import butterknife.OnClick;

import pl.ralvobex.base.BaseFragment;
import pl.ralvobex.cache.MemCache;
import pl.ralvobex.constants.EDeviceInfo;
import pl.ralvobex.home.MainActivity;
import pl.ralvobex.reporting.GemiusReport;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class NotRegisterWarningFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plus_warning;
    }

    @Override
    public void onCreateView(View view) {
        GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Info_autoryzacja");
    }

    @OnClick(R.id.rl_send)
    public void accept() {
        // A tap on a detached fragment does nothing. Otherwise the push is followed by recording
        // SEND_PHONE as the current device info in MemCache.
        if (isAdded() && getActivity() != null) {
            ((MainActivity) getActivity()).pushFragment(R.id.fl_contentFrame, new SendPhoneFragment(), false, false);
            MemCache.getDefault().setCurentDeviceInfo(EDeviceInfo.SEND_PHONE);
        }
    }
}
