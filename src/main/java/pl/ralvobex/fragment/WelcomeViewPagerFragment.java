/*
 * Shows one welcome page, chosen by a drawable id passed in through the fragment's arguments.
 * newInstance stores the id, and onCreateView reads it into imageResId and then calls
 * bindPageContent. bindPageContent picks the title, text and an orientation-specific background,
 * and configuration changes call it again. The id must be in imageResId before bindPageContent
 * runs, otherwise no case matches. Only the third page shows the start button, which opens the
 * main screen.
 */
package pl.ralvobex.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pl.prinodex.flexigui.utils.Screen;
import pl.ralvobex.base.BaseFragment;
import pl.ralvobex.utils.GlideUtils;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * Welcome Screen Page
 */
public class WelcomeViewPagerFragment extends BaseFragment {

    @BindView(R.id.tv_welcomeText)
    public TextView tvText;

    @BindView(R.id.tv_welcomeTitle)
    public TextView tvTitle;

    @BindView(R.id.iv_welcomeIcon)
    public ImageView ivWelcome;

    @BindView(R.id.bt_start)
    public Button btStart;

    @BindView(R.id.iv_background)
    public ImageView ivBackground;

    /**
     * Holds the drawable id read from the arguments. It is both the icon shown and the key for
     * choosing the page's texts and background.
     */
    public int imageResId;

    public static WelcomeViewPagerFragment newInstance(int imageRes) {
        WelcomeViewPagerFragment fragment = new WelcomeViewPagerFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than only in a field, so the id is still there when the
        // framework recreates the fragment.
        args.putInt("KEY_IMAGE", imageRes);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.bt_start)
    public void onClickStartButton() {
        Utility.goToMainScreen(getBaseActivity());
    }

    @Override
    public void onCreateView(View view) {
        Bundle bundler = getArguments();
        // With no arguments nothing is bound, and the page keeps whatever the layout shows.
        if (bundler != null) {
            // getInt returns 0 when the key is absent, and 0 matches no case in bindPageContent.
            imageResId = bundler.getInt("KEY_IMAGE");
            bindPageContent(Screen.isLandscape(getBaseActivity()));

            // Only the page built from ic_welcome3 offers the start button. GONE also removes its
            // space from the other pages' layout.
            btStart.setVisibility(imageResId == R.drawable.ic_welcome3 ? View.VISIBLE : View.GONE);
            GlideUtils.load(getBaseActivity(), imageResId, ivWelcome);

        }
    }

    /**
     * For example, imageResId == ic_welcome2 with isLandscape true sets welcome_2_title and
     * welcome_2_text and loads bg_welcome2_land. An id outside the three cases changes nothing.
     */
    public final void bindPageContent(boolean isLandscape) {
        switch (imageResId) {
            case R.drawable.ic_welcome1:
                tvTitle.setText(R.string.welcome_1_title);
                tvText.setText(R.string.welcome_1_text);
                GlideUtils.load(getBaseActivity(), isLandscape ? R.drawable.bg_welcome1_land : R.drawable.bg_welcome1, ivBackground);
                break;
            case R.drawable.ic_welcome2:
                tvTitle.setText(R.string.welcome_2_title);
                tvText.setText(R.string.welcome_2_text);
                GlideUtils.load(getBaseActivity(), isLandscape ? R.drawable.bg_welcome2_land : R.drawable.bg_welcome2, ivBackground);
                break;
            case R.drawable.ic_welcome3:
                tvTitle.setText(R.string.welcome_3_title);
                tvText.setText(R.string.welcome_3_text);
                GlideUtils.load(getBaseActivity(), isLandscape ? R.drawable.bg_welcome3_land : R.drawable.bg_welcome3, ivBackground);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the background so it matches the new orientation. Title and text are set again
        // as well.
        bindPageContent(Screen.isLandscape(getBaseActivity()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_welcome_page;
    }
}
