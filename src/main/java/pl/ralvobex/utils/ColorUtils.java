/*
 * Resolves theme attributes to color ints and drawables, and builds ColorStateLists for pressed,
 * hovered and idle views. Most getters are one-line wrappers that pass a fixed attribute to
 * getColor or getDrawable, resolved against the given Context's theme. The state-list builders
 * read the contrast or dark-mode flag from PreferencesHelper on every call, so their colors follow
 * whatever is stored at that moment. The remaining helpers tint drawables, parse RGB strings,
 * redraw a drawable into a bitmap and set the status bar color.
 */
package pl.ralvobex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import pl.ralvobex.database.PreferencesHelper;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class ColorUtils {

  public static int getIconColor(Context context) {
    return getColor(context, R.attr.iconColor);
  }

  public static int getBackgroundColor(Context context) {
    return getColor(context, R.attr.backgroundColor);
  }

  public static int getButtonBackgroundColor(Context context) {
    return getColor(context, R.attr.btnBackgroundColor);
  }

  /**
   * Pressed and hovered are black in contrast mode and white otherwise, while the idle state is
   * black either way, so only the touch feedback changes with the contrast preference.
   */
  public static ColorStateList getCancelColorStateList(Context context) {
    boolean isContrast =
        PreferencesHelper.getInstance(context).getBoolean("PREF_CONTRAST_ENABLED", false);
    // ColorStateList picks the first state set the view matches, and states and colors are paired
    // by index. The empty set matches every view, so it must stay last or it would hide the
    // pressed and hover colors.
    int[][] states = new int[][] {
        new int[] { android.R.attr.state_pressed }, // pressed
        new int[] { android.R.attr.state_hovered }, // hover
        new int[] {} // regular
    };
    int[] colors = new int[] {
        isContrast ? ContextCompat.getColor(context, android.R.color.black)
            : ContextCompat.getColor(context, android.R.color.white),
        isContrast ? ContextCompat.getColor(context, android.R.color.black)
            : ContextCompat.getColor(context, android.R.color.white), ContextCompat.getColor(context, android.R.color.black)
    };

    return new ColorStateList(states, colors);
  }

  public static int getCloseColor(Context context) {
    return getColor(context, R.attr.closeColor);
  }

  /**
   * resolveAttribute is called with resolveRefs set to true, so references are followed to the
   * final value. data then holds the packed color int when that value is a color.
   */
  public static int getColor(Context context, int attrId) {
    TypedValue typedValue = new TypedValue();
    Resources.Theme theme = context.getTheme();
    theme.resolveAttribute(attrId, typedValue, true);
    return typedValue.data;
  }

  /**
   * In contrast mode, pressed and hovered turn white and the idle state uses colorContrast.
   * Otherwise the touch feedback is colorRed and the idle state is colorIconBar.
   */
  public static ColorStateList getColorStateList(Context context) {
    boolean isContrast =
        PreferencesHelper.getInstance(context).getBoolean("PREF_CONTRAST_ENABLED", false);
    int[][] states = new int[][] {
        new int[] { android.R.attr.state_pressed }, // pressed
        new int[] { android.R.attr.state_hovered }, // hover
        new int[] {} // regular
    };
    int[] colors = new int[] {
        isContrast ? ContextCompat.getColor(context, android.R.color.white)
            : ContextCompat.getColor(context, R.color.colorRed),
        isContrast ? ContextCompat.getColor(context, android.R.color.white)
            : ContextCompat.getColor(context, R.color.colorRed),
        isContrast ? ContextCompat.getColor(context, R.color.colorContrast) : ContextCompat.getColor(context, R.color.colorIconBar)
    };

    return new ColorStateList(states, colors);
  }

  /**
   * Contrast mode inverts the default scheme: white feedback over a black idle state, instead of
   * black feedback over a white idle state.
   */
  public static ColorStateList getColorStateListContrast(Context context) {
    boolean isContrast =
        PreferencesHelper.getInstance(context).getBoolean("PREF_CONTRAST_ENABLED", false);
    int[][] states = new int[][] {
        new int[] { android.R.attr.state_pressed }, // pressed
        new int[] { android.R.attr.state_hovered }, // hover
        new int[] {} // regular
    };
    int[] colors = new int[] {
        isContrast ? ContextCompat.getColor(context, android.R.color.white)
            : ContextCompat.getColor(context, android.R.color.black),
        isContrast ? ContextCompat.getColor(context, android.R.color.white)
            : ContextCompat.getColor(context, android.R.color.black),
        isContrast ? ContextCompat.getColor(context, android.R.color.black)
            : ContextCompat.getColor(context, android.R.color.white)
    };

    return new ColorStateList(states, colors);
  }

  /**
   * Selected is listed ahead of pressed, so a selected item keeps its selected color even while
   * pressed. Without contrast, selected uses the theme's normalColor and touch uses pressedColor.
   */
  public static ColorStateList getColorStateListQuality(Context context) {
    boolean isContrast =
        PreferencesHelper.getInstance(context).getBoolean("PREF_CONTRAST_ENABLED", false);
    int[][] states = new int[][] {
        new int[] { android.R.attr.state_selected }, // selected
        new int[] { android.R.attr.state_pressed }, // pressed
        new int[] { android.R.attr.state_hovered }, // hover
        new int[] {} // regular
    };
    int[] colors = new int[] {
        isContrast ? ContextCompat.getColor(context, android.R.color.white) : getNormalColor(context),
        isContrast ? ContextCompat.getColor(context, android.R.color.white) : getPressedColor(context),
        isContrast ? ContextCompat.getColor(context, android.R.color.white) : getPressedColor(context),
        isContrast ? ContextCompat.getColor(context, R.color.colorContrast)
            : ContextCompat.getColor(context, android.R.color.white)
    };

    return new ColorStateList(states, colors);
  }

  /**
   * Unlike the other state lists, this one ignores preferences: it is red when pressed or hovered
   * and white otherwise.
   */
  public static ColorStateList getColorStateWelcome(Context context) {
    int[][] states = new int[][] {
        new int[] { android.R.attr.state_pressed }, // pressed
        new int[] { android.R.attr.state_hovered }, // hover
        new int[] {} // regular
    };
    int[] colors = new int[] {
        ContextCompat.getColor(context, R.color.colorRed), ContextCompat.getColor(context, R.color.colorRed),
        ContextCompat.getColor(context, android.R.color.white)
    };

    return new ColorStateList(states, colors);
  }

  /**
   * Returns 0 for a null context; otherwise it gives the same result as getPrimaryColor.
   */
  public static int getCurrentprimaryThemeColor(Context context) {
    if (context == null) {
      return 0;
    }

    final TypedValue tv = new TypedValue();
    context.getTheme()
        .resolveAttribute(com.facebook.R.attr.colorPrimary, tv, true);
    return tv.data;
  }

  /**
   * Uses the attribute's resourceId rather than its data, so the attribute must point at a
   * drawable or color resource, which ContextCompat then loads.
   */
  public static Drawable getDrawable(Context context, int attrId) {
    TypedValue typedValue = new TypedValue();
    Resources.Theme theme = context.getTheme();
    theme.resolveAttribute(attrId, typedValue, true);
    return ContextCompat.getDrawable(context, typedValue.resourceId);
  }

  public static Drawable getDrawableBtnBackgroundColor(Context context) {
    return getDrawable(context, R.attr.btnBackgroundColor);
  }

  /**
   * The drawable is tinted with the theme's iconColor. If the resource loads as null, null is
   * returned untinted.
   */
  public static Drawable getDrawableByTheme(Context context, int iconDrawable) {
    Drawable drawable = ContextCompat.getDrawable(context, iconDrawable);

    if (drawable != null) {
      DrawableCompat.setTint(drawable, getIconColor(context));
    }
    return drawable;
  }

  public static Drawable getDrawableNormalColor(Context context) {
    return getDrawable(context, R.attr.normalColor);
  }

  public static Drawable getDrawablePressedColor(Context context) {
    return getDrawable(context, R.attr.pressedColor);
  }

  public static Drawable getDrawableTintBgColor(Context context) {
    return getDrawable(context, R.attr.tintBackgroundColor);
  }

  public static int getFabBackgroundColor(Context context) {
    return getColor(context, R.attr.fabBackgroundColor);
  }

  public static int getFabLabelBgColor(Context context) {
    return getColor(context, R.attr.fabLabelBg);
  }

  public static int getFabLabelTextColor(Context context) {
    return getColor(context, R.attr.fabLabelText);
  }

  public static int getLogoColor(Context context) {
    return getColor(context, R.attr.logoColor);
  }

  /**
   * Dark mode counts as on when the preference was never stored. Then every state uses the theme's
   * logoColor; otherwise every state is white. Either way the color does not change with touch.
   */
  public static ColorStateList getLogoColorStateList(Context context) {
    boolean isDarkMode =
        PreferencesHelper.getInstance(context).getBoolean("PREF_DARK_MODE_ENABLED", true);
    int[][] states = new int[][] {
        new int[] { android.R.attr.state_pressed }, // pressed
        new int[] { android.R.attr.state_hovered }, // hover
        new int[] {} // regular
    };
    int[] colors = new int[] {
        isDarkMode ? getLogoColor(context) : ContextCompat.getColor(context, android.R.color.white),
        isDarkMode ? getLogoColor(context) : ContextCompat.getColor(context, android.R.color.white),
        isDarkMode ? getLogoColor(context) : ContextCompat.getColor(context, android.R.color.white)
    };

    return new ColorStateList(states, colors);
  }

  public static int getMainColor(Context context) {
    return getColor(context, R.attr.mainColor);
  }

  public static int getNormalColor(Context context) {
    return getColor(context, R.attr.normalColor);
  }

  public static int getPressedColor(Context context) {
    return getColor(context, R.attr.pressedColor);
  }

  public static int getPrimaryColor(Context context) {
    return getColor(context, com.facebook.R.attr.colorPrimary);
  }

  public static int getPrimaryDarkColor(Context context) {
    return getColor(context, com.facebook.R.attr.colorPrimaryDark);
  }

  /**
   * Expects at least three comma-separated integers, each trimmed: "255, 128, 0" gives
   * Color.rgb(255, 128, 0). Fewer parts or non-numeric text throw, and a null string yields 0.
   */
  public static int getRgb(String color) {
    if (color == null) {
      return 0;
    }

    String[] rgb = color.split(",");
    return Color.rgb(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));
  }

  public static int getTextColor(Context context) {
    return getColor(context, R.attr.textColor);
  }

  public static int getTextSecondColor(Context context) {
    return getColor(context, R.attr.textSecondColor);
  }

  public static GradientDrawable getThumbAd(Context mContext) {
    GradientDrawable gdDefault = new GradientDrawable();
    gdDefault.setShape(GradientDrawable.RECTANGLE);
    gdDefault.setColor(ContextCompat.getColor(mContext, android.R.color.white));
    return gdDefault;
  }

  public static int getTintBackgroundColor(Context context) {
    return getColor(context, R.attr.tintBackgroundColor);
  }

  public static int getToolBarColor(Context context) {
    return getColor(context, R.attr.toolBarColor);
  }

  /**
   * Draws the drawable at its intrinsic size into a new ARGB bitmap after applying SRC_ATOP, which
   * paints tintColor over the drawn pixels while keeping their alpha. The color filter stays set
   * on the passed drawable afterwards. A drawable without a positive intrinsic size makes
   * createBitmap throw.
   */
  public static BitmapDrawable recolorDrawable(Context context, Drawable drawable, int tintColor) {
    Bitmap b = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(b);
    drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    drawable.draw(canvas);
    return new BitmapDrawable(context.getResources(), b);
  }

  /**
   * colorId goes straight to setStatusBarColor, so it must be a resolved color int, not a resource
   * id. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the status bar in that color.
   * Below API 21 the method does nothing.
   */
  public static void updateStatusBarColor(Activity activity, int colorId) {

    Window window = activity.getWindow();

    if (Build.VERSION.SDK_INT >= 21) {
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(colorId);
    }
  }
}
