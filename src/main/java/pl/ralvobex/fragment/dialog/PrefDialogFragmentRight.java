/*
 * Side-panel dialog for picking favourite categories. onCreateView subscribes to EventBus, marks
 * the prefs as opened and asks PrefPresenter for categories, which come back through
 * loadMenuToView into the list adapter. Each ADD_TAG UpdateFavCategoryEvent appends its category
 * to a pending list and triggers a toast and/or audience report. OK sends every pending category
 * to the presenter, while the left area throws them away. Both paths end in onDismiss, which posts
 * RefreshHomevent and closes the dialog, and the subscription is dropped in onDestroyView.
 */
package pl.ralvobex.fragment.dialog;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import pl.ralvobex.data.eventBus.RefreshHomevent;
import pl.ralvobex.data.eventBus.UpdateFavCategoryEvent;
import pl.ralvobex.data.video.Category;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.mvpview.PrefMVPView;
import pl.ralvobex.presenter.PrefPresenter;
import pl.ralvobex.reporting.GemiusReport;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class PrefDialogFragmentRight extends BaseFragmentDialogFullScreen implements PrefMVPView {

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
     * Pending favourite changes in event order. A category toggled twice appears twice and is sent
     * to the presenter twice.
     */
    private List<Category> categories = new ArrayList<>();

    public PrefDialogFragmentRight() {
        // The presenter exists before any view does. Its callbacks such as loadMenuToView touch
        // bound views, so they must not arrive before onCreateView.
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
        Log.e("Size", categories.size() + "");

        if (adapter == null) {
            adapter = new FaAdapter();
            mRecyclerview.setAdapter(adapter);
        }
        // Clearing first makes each call replace the shown list rather than append to it.
        adapter.clear();
        // The raw List cast lets the Category list through to the adapter's method without a
        // generic type check.
        adapter.addAllDataObject((List) categories);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_prefs_right;
    }

    @Override
    public void onCreateView(View view) {
        // Cancelable, so a back press can close this panel, unlike PrefsDialogFragment.
        setCancelable(true);
        // EventBus throws when the same subscriber registers twice, so the check makes a repeated
        // onCreateView harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ViewGroupUtil.scaleUp(view, FontManager.getDefault().getScale());

        btnOk.setBackgroundResource(R.drawable.bg_button_active);
        // The flag is set as soon as the panel is built, whether or not anything is saved.
        PreferencesHelper.getInstance(getActivity()).putBoolean("IS_OPEN_PREF", true);
        presenter.getListCategory(getActivity());

        // The dark half-star is used when dark mode (default true) or contrast (default false) is
        // on. The light one is used only when both are off.
        if (PreferencesHelper.getInstance(getActivity()).getBoolean("PREF_DARK_MODE_ENABLED", true) || PreferencesHelper.getInstance(getActivity()).getBoolean("PREF_CONTRAST_ENABLED", false)) {
            ivHalfStar.setImageResource(R.drawable.half_star);
        } else {
            ivHalfStar.setImageResource(R.drawable.half_star_light);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so no favourite events are handled once
        // the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Also bound to the iv_menuRight tap. Posting RefreshHomevent before dismiss lets subscribers
     * reload their data after the panel closes.
     */
    @Override
    @OnClick(R.id.iv_menuRight)
    public void onDismiss() {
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
        // Only ADD_TAG events are handled, and other types are ignored.
        if (event.getType() == UpdateFavCategoryEvent.FavCategoryType.ADD_TAG) {
            Category category = (Category) event.getPayload();
            categories.add(category);

            // The category's state after toggling decides the branch. Fav means the addition is
            // reported, and not fav means a toast plus the removal report. Either report is sent
            // only when getReporting() and its getGprism() are non-null.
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

    @OnClick({R.id.v_left, R.id.btn_ok})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.v_left:
                // Emptying the pending list first means nothing is saved on this path.
                categories.clear();
                onDismiss();
                break;

            case R.id.btn_ok:
                //save favourite categories
                updateFavoriteCategories();
                // Called after updateFavoriteCategories, so the saves are requested before
                // RefreshHomevent is posted.
                onDismiss();
                break;
        }

    }
}
