/*
 * Holds one child fragment in frame_container, picked from the TAB_POS argument when the view is
 * created, and manages back presses for it. Each resume registers the container with the base
 * activity as a back-press observer. A back press goes first to the current child if it is a
 * BaseFragment. If that child declines, the container pops its own child back stack.
 */
package pl.ralvobex.category;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import pl.ralvobex.base.BackPressObserver;
import pl.ralvobex.base.BaseFragment;

import ralvobex.cyfrowy.pl.ralvobex.R;

@Deprecated
public class SubCategoryContainerFragment extends BaseFragment implements BackPressObserver {

    public int tabPos = -1;

    public SubCategoryFragment subCategoryFragment;

    public final void pushSubCategoryFragment() {
        subCategoryFragment = new SubCategoryFragment();
        subCategoryFragment.setArguments(getArguments());
        // Passing this fragment's own arguments on lets the sub category screen read the same
        // bundle, including TAB_POS.
        pushFragment(R.id.frame_container, subCategoryFragment, false, true);
    }

    public final void pushTodayCategoryFragment() {
        pushFragment(R.id.frame_container, new TodayCategoryFragment(), false, true);
    }

    public final void pushFavoriteFragment() {
        pushFragment(R.id.frame_container, new FavoriteFragment(), false, true);
    }

    @Override
    public boolean onBackPressed() {
        Log.d("SubCategoryContainerFra", "onBackPressed: " + isResumed());
        // A container that is not resumed declines, leaving the back press to whoever handles it
        // next.
        if (!isResumed()) {
            return false;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment currentFragment = getCurrentFragment();
        Log.d("SubCategoryContainerFra", "current fragment: " + (currentFragment == null ? "null" : currentFragment.getClass().getSimpleName()));

        if (currentFragment instanceof BaseFragment && ((BaseFragment) currentFragment).onBackPressed()) {
            return true;
        } else {
            Log.d("SubCategoryContainerFra", "stack count: " + childFragmentManager.getBackStackEntryCount());
            // Each push is added to the back stack, so the first child is itself one entry;
            // popping only when there are two or more keeps the container from emptying.
            if (childFragmentManager.getBackStackEntryCount() > 1) {
                childFragmentManager.popBackStackImmediate();
                return true;
            }
            return false;
        }
    }

    /**
     * Does nothing once the fragment is detached. commitAllowingStateLoss lets the replace run
     * even after state is saved, in which case it can be lost on restore.
     */
    public synchronized void pushFragment(int container, Fragment f, boolean isAnimated, boolean addToBackStack) {
        if (!isAdded()) {
            return;
        }
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (isAnimated) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        }
        transaction.replace(container, f);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    public final Fragment getCurrentFragment() {
        return getChildFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Override
    public void onCreateView(View rootView) {
        if (getArguments() != null) {
            // getInt returns 0 when TAB_POS is missing, so a bundle without it opens the today
            // list; with no arguments at all, nothing is pushed.
            tabPos = getArguments().getInt("TAB_POS");
            switch (tabPos) {

                case 0:
                    pushTodayCategoryFragment();
                    break;
                case 1:
                    pushFavoriteFragment();
                    break;
                default:
                    pushSubCategoryFragment();
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sub_category_container;
    }

    @Override
    public void onResume() {
        super.onResume();
        getBaseActivity().registerBackPressObserve(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
