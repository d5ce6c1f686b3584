/*
 * Sets up the three-page welcome slider. onCreateView fills a WelcomeAdapter with three drawables,
 * ties the circle indicator to the pager, and hides the bottom bar once the last page is selected.
 * Both buttons reach onClick: next moves the pager one page forward and skip opens the main
 * screen.
 */
package pl.ralvobex.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import pl.ralvobex.adapter.WelcomeAdapter;
import pl.ralvobex.base.BaseFragment;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.Utility;
import pl.ralvobex.view.widget.indicator.CirclePageIndicator;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * ViewPager Welcome Screen
 */

public class WelcomeFragment extends BaseFragment {

    @BindView(R.id.vp_welcome)
    public ViewPager vpWelcome;

    @BindView(R.id.piv_welcome)
    public CirclePageIndicator mPageIndicatorView;

    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;

    @Override
    public void onCreateView(View view) {
        // Reports the screen view each time the view is created, before any page is swiped.
        GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(),"Interfejs/Start_Aplikacji/Pierwszy");
        WelcomeAdapter adapter = new WelcomeAdapter(getFragmentManager());
        vpWelcome.setAdapter(adapter);
        // A limit of 3 covers both other pages from any of the three, so no page is torn down
        // while swiping back and forth.
        vpWelcome.setOffscreenPageLimit(3);
        adapter.add(R.drawable.ic_welcome1);
        adapter.add(R.drawable.ic_welcome2);
        adapter.add(R.drawable.ic_welcome3);
        mPageIndicatorView.setViewPager(vpWelcome);
        vpWelcome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // the bottom bar is hidden on the last page
                rlBottom.setVisibility(position != 2 ? View.VISIBLE: View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_welcome;
    }

    @OnClick({R.id.bt_next, R.id.bt_skip})
    public void onClick(View view) {
        switch (view.getId()) {
            // Moves one page forward. On page 2 the target index 3 is past the end, and ViewPager
            // clamps it to the last page.
            case R.id.bt_next:
                GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(),"Internal/Start_Aplikacji/Slider");
                vpWelcome.setCurrentItem(vpWelcome.getCurrentItem() + 1);
                break;
            case R.id.bt_skip:
                Utility.goToMainScreen(getBaseActivity());
                break;
        }
    }
}
