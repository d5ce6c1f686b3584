/*
 * Base for fragments that inflate their layout once and keep it in rootView, so the same view tree
 * is reused when the fragment's view is created again. The subclass onCreateView(View) hook runs
 * on first inflation, and after that only when isReloadWhenRecreat returns true. Each view
 * lifetime registers the fragment on the default EventBus, and onDestroyView unregisters it and
 * detaches the kept root from its parent. On create and on resume, the main activity's hideToolBar
 * is given whether this fragment is one of a fixed set of types.
 */
package pl.ralvobex.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ImagePickerComponentHolder;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.features.imageloader.DefaultImageLoader;
import com.vn.fa.font.FontManager;
import com.vn.fa.font.ViewGroupUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.prinodex.flexigui.R;
import pl.ralvobex.category.CompetitionFragment;
import pl.ralvobex.category.FavoriteFragment;
import pl.ralvobex.category.LiveVideoFragment;
import pl.ralvobex.category.SubCategoryFragment;
import pl.ralvobex.category.TodayCategoryFragment;
import pl.ralvobex.category.TvChannelFragment;
import pl.ralvobex.fragment.HomeFragment;
import pl.ralvobex.fragment.VideoFragment;
import pl.ralvobex.home.MainActivity;
import pl.ralvobex.home.MainFragment;

public abstract class BaseFragment extends Fragment {

    public View rootView;
    public BaseActivity baseActivity;
    public static final int FILECHOOSER_RESULTCODE = 1234;

    public abstract int getLayoutId();

    public abstract void onCreateView(View view);

    /**
     * The default returns false; subclasses override this to give a different answer.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates, binds and runs the hook. Later calls reuse the kept root
        // without binding again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(BaseFragment.this, rootView);
            onCreateView(rootView);
        } else if (isReloadWhenRecreat()) {
            onCreateView(rootView);
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The scaling runs on every call, including calls that reuse an existing root.
        if (isScaleFont()) {
            ViewGroupUtil.scaleUp(rootView, FontManager.getDefault().getScale());
        }

        return rootView;
    }

    public boolean isReloadWhenRecreat() {
        return false;
    }

    public boolean isScaleFont() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // baseActivity stays null when the host is not a BaseActivity, so getBaseActivity can
        // return null.
        if (getActivity() instanceof BaseActivity) {
            baseActivity = (BaseActivity) getActivity();
        }
        // onResume checks the same nine types again, so the toolbar state is set again whenever
        // the fragment comes back into view.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideToolBar(this instanceof HomeFragment
                    || this instanceof VideoFragment
                    || this instanceof MainFragment
                    || this instanceof SubCategoryFragment
                    || this instanceof TodayCategoryFragment
                    || this instanceof FavoriteFragment
                    || this instanceof LiveVideoFragment
                    || this instanceof TvChannelFragment
                    || this instanceof CompetitionFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideToolBar(this instanceof HomeFragment
                    || this instanceof VideoFragment
                    || this instanceof MainFragment
                    || this instanceof SubCategoryFragment
                    || this instanceof TodayCategoryFragment
                    || this instanceof LiveVideoFragment
                    || this instanceof TvChannelFragment
                    || this instanceof FavoriteFragment
                    || this instanceof CompetitionFragment);
        }
    }

    @Subscribe()
    public void onEvent(int msg) {

    }

    @Override
    public void onDestroyView() {
        if (rootView != null) {
            // The kept root has to be removed from its old container, because it is returned again
            // from the next onCreateView, and adding a view that still has a parent throws.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        super.onDestroyView();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sets rootView directly, so the next onCreateView treats it as already inflated and skips
     * binding and the hook.
     */
    public void initRootView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        rootView = inflater.inflate(getLayoutId(), container, attachToRoot);
    }

    public View getRootView() {
        return rootView;
    }

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    public void openImageChooser(String[] acceptTypes, boolean multi) {
        ImagePicker picker = ImagePicker.create(this)
                .theme(ralvobex.cyfrowy.pl.ralvobex.R.style.ImagePickerTheme)
                .returnMode(ReturnMode.NONE) // set whether pick and / or camera action should return immediate result or not.
                .folderMode(false) // folder mode
                .includeVideo(true) // include video
                .toolbarArrowColor(getResources().getColor(R.color.white)) // set toolbar arrow up color
                .toolbarImageTitle("Tap to select") // image selection title
                .toolbarDoneButtonText("DONE"); // done button text
        // Multi mode sets no limit here, while single mode caps the selection at one.
        if (multi)
            picker.multi(); // multi image selection mode
        else
            picker.limit(1) // max images can be selected
                    .single(); // single mode

        // The image loader is set on the shared holder before the picker starts, so it applies to
        // every picker.
        ImagePickerComponentHolder.getInstance().setImageLoader(new DefaultImageLoader());
        picker.start(); // start image picker activity
    }

}
