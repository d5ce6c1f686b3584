/*
 * Shows the menu categories as ViewPager pages under a TabLayout. On view creation it sets the
 * contrast line and asks MenuPresenter for categories. The presenter answers through
 * loadMenuToView, which builds the pager adapter, links the tabs and gives each tab a custom text
 * view. It also installs listeners that recolor tabs and send Gemius screen reports. EventBus
 * events later show or hide the tabs, rescale fonts and recolor for a contrast theme. The recolor
 * and rescale handlers read the custom views that initTabViews(true) installs.
 */
package pl.ralvobex.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.tabs.TabLayout;
import com.leo.font.lib.binder.FontBinding;
import com.vn.fa.font.FontManager;
import com.vn.fa.font.ViewGroupUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.ralvobex.base.BaseFragment;
import pl.ralvobex.category.FavoriteFragment;
import pl.ralvobex.category.LiveVideoFragment;
import pl.ralvobex.category.SubCategoryFragment;
import pl.ralvobex.category.TodayCategoryFragment;
import pl.ralvobex.category.TvChannelFragment;
import pl.ralvobex.data.eventBus.ChangeThemeEvent;
import pl.ralvobex.data.eventBus.ToggleMainTabLayoutEvent;
import pl.ralvobex.data.video.Category;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.font.FontChangeEvent;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.ColorUtils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class MainFragment extends BaseFragment implements MenuMVPView {

    @BindView(R.id.tabs)
    public TabLayout tabs;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    @BindView(R.id.view_loading)
    public SpinKitView viewLoading;
    @BindView(R.id.v_line_contrast)
    public View vLineContrast;

    /**
     * Created with the fragment; the presenter attaches this fragment as its view and builds its
     * network services at once.
     */
    public MenuPresenter menuPresenter = new MenuPresenter(this);
    public static final int DEFAULT_KOKURSY_ID = 5014560;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }



    // Update text color
    public final void updateTabTextColors() {

        // Each tab is first set to the normal color and then, if selected, overridden. This leaves
        // exactly the selected tab highlighted. Colors are resolved from theme attributes against
        // the activity, so a new theme takes effect.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView tabTextView = tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_item);
            tabTextView.setTextColor(ColorUtils.getColor(getActivity(),R.attr.tabTextColor));
            if (tabs.getTabAt(i).isSelected()) {
                tabTextView.setTextColor(ColorUtils.getColor(getActivity(), R.attr.tabTextColorSelected));
            }
        }

    }

    public final void setupCategories(List<Category> categories) {
        // Index of the first category whose id equals DEFAULT_KOKURSY_ID; stays 0 when none
        // matches.
        int kokursySelectedTab = 0;

        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == DEFAULT_KOKURSY_ID) {
                kokursySelectedTab = i;
                break;
            }
        }

        // The child fragment manager is used because the pages are nested inside this fragment.
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(getChildFragmentManager(), categories);

        viewpager.setAdapter(adapter);
        // Creates one tab per adapter page, titled by getPageTitle, so it must follow setAdapter.
        tabs.setupWithViewPager(viewpager);

        FontBinding.bind(this);

        // With true, each tab gets its custom view; the first tab is colored as selected because
        // the pager starts on page 0.
        initTabViews(true);

        // Recolors only the custom text views; reselecting a tab changes nothing.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tab_item);
                textView.setTextColor(ColorUtils.getColor(getActivity(),R.attr.tabTextColorSelected));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tab_item);
                textView.setTextColor(ColorUtils.getColor(getActivity(),R.attr.tabTextColor));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        //change scren in gemius report
        GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(),"Interfejs/Przeglądanie/Na_dzisiaj");
        // Keeps one page on each side alive; FragmentStatePagerAdapter destroys pages further away
        // and saves their state.
        viewpager.setOffscreenPageLimit(1);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //do nothing

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 and 1 report fixed screen names. The last two pages (Live, TV) report
                // nothing. Every other page reports under its category's reporting value. With 6
                // categories, positions 2 and 3 report, and 4 and 5 do not.
                if ( position == 1 ){
                    GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(),"Interfejs/Przeglądanie/Ulubione");
                } else if ( position == 0 ){
                    GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(),"Interfejs/Przeglądanie/Na_dzisiaj");
                } else if ( position != categories.size()-2 && position != categories.size()-1 )
                {
                    if ( categories != null && categories.size() > position ){
                        Category category = categories.get(position);
                        GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(),"Interfejs/Przeglądanie",category.getReporting());
                    }
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void onCreateView(View rootView) {
        // Same visibility rule as applyContrast, applied from the stored preference when the view
        // is created.
        boolean isContrast = PreferencesHelper.getInstance(getContext()).getBoolean("PREF_CONTRAST_ENABLED", false);
        if (isContrast) {
            vLineContrast.setVisibility(View.VISIBLE);
        } else {
            vLineContrast.setVisibility(View.GONE);
        }
        // Asynchronous; the list comes back through loadMenuToView and the spinner through
        // showLoading.
        menuPresenter.getListCategory(getActivity());
    }

    @Override
    public void onUnknownError() {

    }

    @Override
    public void onServerError(String errorMsg) {

    }

    @Override
    public void retryNetWork() {

    }

    @Override
    public void onNoConnection() {

    }

    @Override
    public void showLoading(boolean isShow) {
        viewLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Delivered on the main thread because it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void toggleMenu(ToggleMainTabLayoutEvent event) {
        if (event != null)
            tabs.setVisibility(event.isShowMenu() ? View.VISIBLE : View.GONE);
    }

    /**
     * With no thread mode, EventBus delivers on the posting thread.
     */
    @Subscribe
    public void onChangeFont(FontChangeEvent event) {
        FontBinding.bind(this);
        // False keeps the existing custom views and only reapplies the font scale to them.
        initTabViews(false);

    }

    @Subscribe
    public void onChangeTheme(ChangeThemeEvent event) {
        applyContrast(event.isContrast());

    }

    // Update contrast line and tab colors after a theme change
    public final void applyContrast(boolean isContrast) {
        if (isContrast) {
            vLineContrast.setVisibility(View.VISIBLE);
        } else {
            vLineContrast.setVisibility(View.GONE);
        }
        // The indicator color is re-resolved from the current theme before the tab texts are
        // recolored.
        tabs.setSelectedTabIndicatorColor(ColorUtils.getColor(getActivity(),R.attr.tabIndicator));
        updateTabTextColors();
    }

    @Override
    public void loadMenuToView(List<Category> categoryList) {
        setupCategories(categoryList);
    }

    /**
     * With firstTime true, each tab is inflated from tab_item and gets its tab title copied in.
     * Only index 0 gets the selected color. Every call then scales each tab's custom view by
     * FontManager's default scale, so with false the custom views must already exist.
     */
    public final void initTabViews(boolean firstTime) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);

            if (firstTime) {

                tab.setCustomView(R.layout.tab_item);
                TextView tabTextView = tab.getCustomView().findViewById(R.id.tab_item);
                tabTextView.setText(tab.getText());
                if (i == 0) {
                    tabTextView.setTextColor(ColorUtils.getColor(getActivity(),R.attr.tabTextColorSelected));
                }
                tab.getCustomView().setMinimumWidth(10);
            }
            ViewGroupUtil.scaleUp(tab.getCustomView(), FontManager.getDefault().getScale());
        }
    }

    /**
     * Maps positions to page types. Position 0 is Today and 1 is Favourite. The second-to-last is
     * Live, the last is TV, and the rest are sub-categories. This matches the order MenuPresenter
     * builds.
     */
    public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        public List<Category> categories = new ArrayList<>();

        public CategoryPagerAdapter(FragmentManager fm, List<Category> categories) {
            // This behavior flag makes the adapter report page visibility through
            // setUserVisibleHint.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
            this.categories = categories;
        }

        @Override
        public Fragment getItem(int position) {

            // Today and Favourite pages get no arguments, whatever category sits at these
            // positions.
            if (position == 0) {
                return new TodayCategoryFragment();
            } else if (position == 1) {
                return new FavoriteFragment();
            }

            // The other pages (Live, TV and the sub-categories) get their Category passed under
            // "CATEGORY". Category must therefore be Serializable.
            Bundle bundle = new Bundle();

            bundle.putSerializable("CATEGORY", categories.get(position));

            Fragment fragment;
            // The checks run in order, so with few categories the first two positions win. With a
            // count of 3, position 1 is Favourite rather than Live and position 2 is TV.
            if (position == getCount() - 2){
                fragment = new LiveVideoFragment();
            } else if (position == getCount() - 1){
                fragment = new TvChannelFragment();
            } else {
                fragment = new SubCategoryFragment();
            }

            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These names are the tab titles that initTabViews copies into the custom views.
            return categories.get(position).getName();
        }
    }
}
