/*
 * Shows a message naming the operator of the current SIM, or an "unknown" placeholder, and opens a
 * contact web page when the send row is tapped. onCreateView reports a page view, swaps the host's
 * right menu icon for a close icon, then resolves a name from the IMSI and formats it into the
 * message. The click handler reports a second event before starting an ACTION_VIEW intent.
 */
package pl.ralvobex.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pl.ralvobex.base.BaseFragment;
import pl.ralvobex.home.MainActivity;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class SimNotPlusFragment extends BaseFragment {

    @BindView(R.id.tv_simOperators)
    public TextView tvSimOperators;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sim_not_plus;
    }

    @Override
    public void onCreateView(View view) {
        GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Inna_siec");
        ((MainActivity) getBaseActivity()).setIconMenuRight(R.drawable.ic_close_24dp);
        String imsi = Utility.getIMSI();
        // With no IMSI available, the message is built with the unknown text and no lookup is
        // attempted.
        if (TextUtils.isEmpty(imsi)) {
            tvSimOperators.setText(getString(R.string.sim_not_plus_msg2, getString(R.string.unknown)));
        } else {
            // The first five IMSI digits (MCC + MNC) identify the operator
            String opName = Utility.parseStringArray(getBaseActivity(), R.array.operators).get(Integer.valueOf(imsi.substring(0, 5)));
            // A null or empty lookup result gets the same unknown text as a missing IMSI.
            if (TextUtils.isEmpty(opName)) {
                tvSimOperators.setText(getString(R.string.sim_not_plus_msg2, getString(R.string.unknown)));
            } else {
                tvSimOperators.setText(getString(R.string.sim_not_plus_msg2, opName.toUpperCase()));
            }
        }
    }

    @OnClick(R.id.rl_send)
    public void onClick() {
        GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Oferta_plus");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.operator.example/kontakt"));
        startActivity(intent);
    }
}
