/*
 * Tells the user the SIM is not active. When the view is created, the screen is reported and a
 * close icon is placed in MainActivity's right menu slot. The rl_send button opens an external web
 * page through an ACTION_VIEW intent.
 */
package pl.ralvobex.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.OnClick;

import pl.ralvobex.base.BaseFragment;
import pl.ralvobex.home.MainActivity;
import pl.ralvobex.reporting.GemiusReport;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class SimNotActiveFragment extends BaseFragment {

  @OnClick(R.id.rl_send)
  public void onClick() {
    final Intent i = new Intent(Intent.ACTION_VIEW);
    i.setData(Uri.parse("https://www.plus.pl/"));
    startActivity(i);
  }

  @Override
  public void onCreateView(View view) {
    // The cast requires the host to be MainActivity; any other host throws ClassCastException
    // here.
    GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Sim_nieaktywna");
    ((MainActivity) getBaseActivity()).setIconMenuRight(R.drawable.ic_close_24dp);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_sim_not_activae;
  }
}
