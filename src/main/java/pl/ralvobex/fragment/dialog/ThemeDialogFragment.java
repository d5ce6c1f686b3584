/*
 * Shows a grid of theme colour swatches in a full-screen dialog, lets the user pick one, saves the
 * chosen style id under PREF_THEME and then hands it to an IThemeApply listener. onCreateView
 * builds the swatch list and adapter, restores the saved selection and sizes the grid. One message
 * later it checks PREF_CONTRAST_ENABLED; when that is set, the apply button is hidden and the user
 * is asked to leave contrast mode first. The contrastEnabled flag links that prompt to closeTheme,
 * so closing after accepting applies the theme instead of just dismissing.
 */
package pl.ralvobex.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vn.fa.font.DialogUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import pl.ralvobex.adapter.ColorAdapter;
import pl.ralvobex.base.BaseFragmentDialogRefreshVideo;
import pl.ralvobex.data.menu.ColorItem;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.ColorUtils;
import pl.ralvobex.utils.Utility;
import pl.ralvobex.view.widget.CustomButton;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class ThemeDialogFragment extends BaseFragmentDialogRefreshVideo implements ColorAdapter.ColorSelected {
    @BindView(R.id.rv_color)
    public RecyclerView rvColor;
    @BindView(R.id.iv_background)
    public ImageView ivBackground;
    @BindView(R.id.rl_apply)
    public CustomButton rlApply;
    @BindView(R.id.tv_apply)
    public TextView tvApply;

    /**
     * Swatches in display order; position 0 stands for AppDarkTheme, and both loadSavedSelection
     * and onColorSelected rely on that.
     */
    public ArrayList<ColorItem> colorItems;
    public ColorAdapter colorAdapter;
    public PreferencesHelper preferences;
    /**
     * Style resource id that applyTheme stores; it starts from the saved preference and only
     * choosing the first swatch changes it.
     */
    public int selectedTheme;
    public IThemeApply themeApplyListener;
    /**
     * Set to true only when the user accepts the contrast prompt; after that, closeTheme applies
     * the theme rather than dismissing.
     */
    public AtomicBoolean contrastEnabled;

    public ThemeDialogFragment() {
    }

    /**
     * Clears every swatch, then marks the first one only when the saved theme equals AppDarkTheme
     * (which is also the default when nothing is stored); any other saved id leaves no swatch
     * selected.
     */
    public final void loadSavedSelection() {
        for (ColorItem colorItem : colorItems) colorItem.setSelected(false);
        selectedTheme = preferences.getInt("PREF_THEME", R.style.AppDarkTheme);
        if (selectedTheme == R.style.AppDarkTheme) {
            colorItems.get(0).setSelected(true);
        }
        colorAdapter.notifyDataSetChanged();
    }

    /**
     * Uses two columns in portrait and four otherwise; a new layout manager is installed on each
     * call, so onConfigurationChanged can call it again to follow rotation.
     */
    public final void updateGridColumns() {
        GridLayoutManager gridLayoutManager;
        if (Utility.getScreenOrientation(getBaseActivity()) == Configuration.ORIENTATION_PORTRAIT) {
            gridLayoutManager = new GridLayoutManager(getBaseActivity(), 2);
        } else {
            gridLayoutManager = new GridLayoutManager(getBaseActivity(), 4);
        }
        rvColor.setLayoutManager(gridLayoutManager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_theme;
    }

    @Override
    public void onCreateView(View view) {
        GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Interfejs/Menu/Motyw");
        contrastEnabled = new AtomicBoolean(false);

        preferences = PreferencesHelper.getInstance(getBaseActivity());

        colorItems = new ArrayList<>();
        colorItems.add(new ColorItem(R.drawable.bg_color_theme_1, false));
        colorItems.add(new ColorItem(R.drawable.bg_color_theme_2, false));
        colorItems.add(new ColorItem(R.drawable.bg_color_theme_3, false));
        colorItems.add(new ColorItem(R.drawable.bg_color_theme_4, false));

        colorAdapter = new ColorAdapter(getBaseActivity(), colorItems);
        colorAdapter.setColorSelected(this);
        rvColor.setAdapter(colorAdapter);
        rvColor.setHasFixedSize(true);

        // The adapter must already be attached so that notifyDataSetChanged reaches the grid.
        loadSavedSelection();
        updateGridColumns();

        // The right margin is minus half the icon's intrinsic width plus 30sdp in pixels, so the
        // image overflows the right edge; for example, a 400px icon with 30sdp at 60px gives -200
        // + 60 = -140.
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) ivBackground.getLayoutParams();
        int width = ContextCompat.getDrawable(getBaseActivity(), R.drawable.ic_theme).getIntrinsicWidth() / 2;
        layoutParam.setMargins(0, 0, -width + getResources().getDimensionPixelSize(com.intuit.sdp.R.dimen._30sdp), 0);
        ivBackground.setVisibility(View.VISIBLE);
        ivBackground.setImageResource(R.drawable.ic_theme);

        // Posted to the current thread's message queue so that the contrast check, and any prompt,
        // run after onCreateView has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (preferences.getBoolean("PREF_CONTRAST_ENABLED", false)) {
                    rlApply.setVisibility(View.INVISIBLE);
                    promptThemeChange();
                } else {
                    rlApply.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Asks the user to leave contrast mode in a dialog that cannot be cancelled, so only its two
     * buttons close it; declining dismisses the whole theme dialog.
     */
    public final void promptThemeChange() {
        Dialog dialog = Utility.createAlertWithHandler(getContext(),
                getString(R.string.msg_change_theme),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting reapplies the saved theme to the activity, clears the contrast
                        // flag, restores the apply button's look and visibility, and sets
                        // contrastEnabled so that the close button will apply the theme.
                        getBaseActivity().setTheme(preferences.getInt("PREF_THEME", R.style.AppDarkTheme));
                        preferences.putBoolean("PREF_CONTRAST_ENABLED", false);
                        rlApply.changeState(getBaseActivity());
                        rlApply.setVisibility(View.VISIBLE);
                        tvApply.setTextColor(ContextCompat.getColor(getBaseActivity(), android.R.color.white));
                        contrastEnabled.set(true);
                        ivMenuRight.refreshStateCloseButton(R.drawable.ic_close_24dp, ColorUtils.getPressedColor(getBaseActivity()));
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                }, true);
        dialog.setCancelable(false);
        dialog.show();
        DialogUtil.scaleUp(dialog);
    }

    @OnClick(R.id.rl_apply)
    public void applyTheme() {
        preferences.putInt("PREF_THEME", selectedTheme);
        if (themeApplyListener != null) {
            themeApplyListener.onApplyTheme(selectedTheme);
            dismiss();
        }
    }

    @OnClick(R.id.iv_menuRight)
    public synchronized void closeTheme() {
        if (contrastEnabled.get()) {
            applyTheme();
        } else {
            dismiss();
        }
    }

    @Override
    public void onColorSelected(ColorItem colorItem) {
        for (ColorItem color : colorItems) color.setSelected(false);
        colorItem.setSelected(true);
        colorAdapter.notifyDataSetChanged();
        switch (colorItems.indexOf(colorItem)) {
            case 0:
                GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Menu/Motyw/Zielony");
                selectedTheme = R.style.AppDarkTheme;
                rlApply.refreshState(R.color.colorRed, R.color.colorDarkRed);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateGridColumns();
    }

    public void setIThemeApply(IThemeApply themeApplyListener) {
        this.themeApplyListener = themeApplyListener;
    }

    public interface IThemeApply {
        void onApplyTheme(int theme);
    }
}
