/*
 * Lists the permissions the app will ask for and handles the confirm button. onCreateView fills a
 * RecyclerView with PermissionItem rows through PermissionAdapter. accept, bound to rl_ok, either
 * records full acceptance at once or asks MainActivity to run the runtime permission request. Both
 * branches of accept cast getBaseActivity() to MainActivity, so the host must be that activity.
 */
package pl.ralvobex.fragment;

import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import pl.ralvobex.adapter.PermissionAdapter;
import pl.ralvobex.base.BaseFragment;
import pl.ralvobex.data.permission.PermissionItem;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.home.MainActivity;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class PermissionFragment extends BaseFragment {

  @BindView(R.id.rv_permission)
  public RecyclerView      rvPermission;

  @OnClick(R.id.rl_ok)
  public void accept() {
    // Before API 23 (M), permissions are granted at install time, so nothing is requested. The
    // choice is reported, PREF_ACCEPT_ALL_PERMISSION is stored as true, and MainActivity is told
    // at once that permissions are granted.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Uprawnienia_pelne");
      PreferencesHelper.getInstance(getBaseActivity()).putBoolean("PREF_ACCEPT_ALL_PERMISSION", true);
      ((MainActivity) getBaseActivity()).onPermissionsGranted();
    } else {
      ((MainActivity) getBaseActivity()).requestPermission();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_permission;
  }

  @Override
  public void onCreateView(View view) {
    ArrayList<PermissionItem> items = new ArrayList<>();
    // The phone row is added only when Utility.isAndroidO() is false. That case shows three rows;
    // otherwise there are two, location and notifications.
    if (!Utility.isAndroidO()) {
      items.add(new PermissionItem(R.drawable.ic_phone_24dp,
          R.string.permission1_title,
          R.string.permission1_desc));
    }

    items.add(new PermissionItem(R.drawable.ic_location_24dp,
        R.string.permission3_title,
        R.string.permission3_desc));
    items.add(new PermissionItem(R.drawable.ic_notifications_white_24dp,
        R.string.permission4_title,
        R.string.permission4_desc));
    PermissionAdapter adapter = new PermissionAdapter(items);

    // A LinearLayoutManager stacks the rows in one vertical list, one row per PermissionItem.
    rvPermission.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    rvPermission.setAdapter(adapter);
  }
}
