/*
 * Shows an update prompt whose skip option and title depend on a force-update flag passed in
 * through the arguments. newInstance builds the arguments, and onCreateView reads them to hide the
 * skip row when the update is forced. Taps on the skip row report an event and call onSkip, which
 * does nothing here. Taps on the update row go to the store through Utility.goToMarket.
 */
package pl.ralvobex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pl.ralvobex.base.BaseFragment;
import pl.ralvobex.data.device.DeviceInfoResponse;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.mvpview.UpdateMVPView;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class UpdateFragment extends BaseFragment implements UpdateMVPView {

    @BindView(R.id.rl_skip)
    public RelativeLayout rlSkip;
    @BindView(R.id.tv_msgUpdate)
    public TextView tvMsg;
    @BindView(R.id.tv_titleUpdate)
    public TextView tvTitleUpdate;

    /**
     * Only the flag is stored; config is not placed in the arguments.
     */
    public static UpdateFragment newInstance(SessionResponse config, boolean isForceUpdate) {
        UpdateFragment fragment = new UpdateFragment();
        Bundle args = new Bundle();
        args.putBoolean("BUNDLE_FORCE_UPDATE", isForceUpdate);

        fragment.setArguments(args);
        return fragment;
    }

    public static UpdateFragment newInstance(DeviceInfoResponse config, boolean isForceUpdate) {
        UpdateFragment fragment = new UpdateFragment();
        Bundle args = new Bundle();
        args.putBoolean("BUNDLE_FORCE_UPDATE", isForceUpdate);
        // putSerializable requires DeviceInfoResponse to be Serializable.
        args.putSerializable("BUNDLE_DEVICE_CONFIG", config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_update;
    }

    @Override
    public void onCreateView(View view) {
        GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Update");

        // Without arguments, the skip row and the title keep their layout defaults.
        if (getArguments() != null) {
            // A missing key reads as false, which shows the skip row and the optional-update
            // title.
            boolean isForceUpdate = getArguments().getBoolean("BUNDLE_FORCE_UPDATE");

            // This is null when the SessionResponse overload built the fragment.
            DeviceInfoResponse response = (DeviceInfoResponse) getArguments().getSerializable("BUNDLE_DEVICE_CONFIG");

            // When the update is forced, the skip row is hidden, leaving update as the only
            // action.
            rlSkip.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
            tvTitleUpdate.setText(getString(isForceUpdate ? R.string.force_update_title : R.string.need_update_title));

        }
    }

    @OnClick({R.id.rl_skip, R.id.rl_update})
    public void onClick(View view) {
        // One handler serves both rows, and the view id decides which action runs.
        switch (view.getId()) {
            case R.id.rl_skip:
                GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Update_pomi\u0144");
                onSkip();
                break;
            case R.id.rl_update:
                onUpdate();
                break;
        }
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onUpdate() {
        Utility.goToMarket(getBaseActivity());
    }
}
