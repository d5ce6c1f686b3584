/*
 * Full-screen dialog for choosing favourite categories, working like PrefDialogFragmentRight but
 * with a cancel button and no back-press exit. onCreateView subscribes to EventBus, adds item
 * spacing, marks the prefs as opened and asks PrefPresenter for the categories, which
 * loadMenuToView puts into the adapter. ADD_TAG UpdateFavCategoryEvents gather the toggled
 * categories in a pending list. OK sends them to the presenter, while cancel discards them, and
 * both close through onDismiss with a RefreshHomevent. On a configuration change the list switches
 * between a two-column grid and a vertical list.
 */
package pl.ralvobex.fragment.dialog;

import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vn.fa.adapter.FaAdapter;
import com.vn.fa.font.FontManager;
import com.vn.fa.font.ViewGroupUtil;
import com.vn.fa.widget.FaRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.ralvobex.base.BaseFragmentDialogFullScreen;
import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.data.eventBus.RefreshHomevent;
import pl.ralvobex.data.eventBus.UpdateFavCategoryEvent;
import pl.ralvobex.data.video.Category;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.mvpview.PrefMVPView;
import pl.ralvobex.presenter.PrefPresenter;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.view.decoration.PaddingItemDecoration;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class PrefsDialogFragment extends BaseFragmentDialogFullScreen implements PrefMVPView {

    @BindView(R.id.list)
    FaRecyclerView mRecyclerview;
    @BindView(R.id.ll_submit)
    LinearLayout llSubmit;
    @BindView(R.id.iv_half_star)
    ImageView ivHalfStar;
    @BindView(R.id.btn_ok)
    Button btnOk;
    /**
     * Created lazily on the first loadMenuToView and reused for later loads.
     */
    FaAdapter adapter;
    PrefPresenter presenter;
    /**
     * Pending favourite changes in event order, with duplicates kept, so a category toggled twice
     * is sent twice on OK.
     */
    private List<Category> categories = new ArrayList<>();

    public PrefsDialogFragment() {
        // Built before any view exists. Callbacks such as loadMenuToView touch bound views, so
        // they must come after onCreateView.
        presenter = new PrefPresenter(this);
    }

    /**
     * Sends each pending category, in the order the events arrived, to the presenter for saving.
     */
    private void updateFavoriteCategories() {
        for (final Category category : categories) {
            presenter.updateHasTagFavorite(category);
        }
    }

    @Override
    public void loadMenuToView(List<Category> categories) {

        if (adapter == null) {
            adapter = new FaAdapter();
            mRecyclerview.setAdapter(adapter);
        }
        // Clearing first makes each load replace the list instead of adding to it.
        adapter.clear();
        // The raw cast passes the Category list to the adapter without a generic type check.
        adapter.addAllDataObject((List) categories);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_prefs;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only on configuration changes and reads the resources' current configuration rather
        // than newConfig. A tablet in landscape gets a two-column grid, and any other case gets a
        // vertical, non-reversed list.
        if (RalvobexApplication.getAppContext().isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            mRecyclerview.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void onCreateView(View view) {
        // Not cancelable, so a back press or outside tap does not close it. Only OK and cancel do,
        // and both go through onDismiss.
        setCancelable(false);
        // EventBus throws if the same subscriber registers twice, and this guard avoids that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Added once per view creation, before any items are loaded.
        mRecyclerview.addItemDecoration(new PaddingItemDecoration(0, 32));
        ViewGroupUtil.scaleUp(view, FontManager.getDefault().getScale());

        btnOk.setBackgroundResource(R.drawable.bg_button_active);
        // The flag is written when the dialog is built, before the user confirms anything.
        PreferencesHelper.getInstance(getActivity()).putBoolean("IS_OPEN_PREF", true);
        presenter.getListCategory(getActivity());

        // The dark half-star is used when dark mode (default true) or contrast (default false) is
        // on, and the light one only when both are off.
        if (PreferencesHelper.getInstance(getActivity()).getBoolean("PREF_DARK_MODE_ENABLED", true) || PreferencesHelper.getInstance(getActivity()).getBoolean("PREF_CONTRAST_ENABLED", false)) {
            ivHalfStar.setImageResource(R.drawable.half_star);
        } else {
            ivHalfStar.setImageResource(R.drawable.half_star_light);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration from onCreateView, so no events reach a fragment without a view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDismiss() {
        // RefreshHomevent is posted before dismiss so listeners can refresh once the dialog
        // closes.
        EventBus.getDefault().post(new RefreshHomevent());
        dismiss();
    }

    @Override
    public void showLoading(boolean state) {
    }

    @Override
    public void onNoConnection() {

    }

    @Override
    public void retryNetWork() {

    }

    @Override
    public void onUnknownError() {

    }

    @Override
    public void onServerError(String errorMessage) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onUpdateFavCategory(UpdateFavCategoryEvent event) {
        // Other event types are ignored. The payload is cast to Category, so an ADD_TAG event must
        // carry one.
        if (event.getType() == UpdateFavCategoryEvent.FavCategoryType.ADD_TAG) {
            Category category = (Category) event.getPayload();
            categories.add(category);

            // isFav is the state after the toggle. True reports an addition, and false shows a
            // toast and reports a removal. Reports are sent only when getReporting() and its
            // getGprism() are non-null.
            if (category.isFav()) {
                if (category.getReporting() != null && category.getReporting().getGprism() != null)
                    GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Ulubione/Dodanie/Kategoria", category.getReporting());

            } else {
                Toast.makeText(getActivity(), getString(R.string.unfavourite), Toast.LENGTH_LONG).show();
                if (category.getReporting() != null && category.getReporting().getGprism() != null)
                    GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Ulubione/Usunięcie/Kategoria", category.getReporting());
            }
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_cancel:
                // Dropping the pending changes first means cancel saves nothing.
                categories.clear();
                onDismiss();
                break;

            case R.id.btn_ok:
                //save favourite categories
                updateFavoriteCategories();
                // The saves are requested before RefreshHomevent goes out.
                onDismiss();
                break;
        }

    }
}
