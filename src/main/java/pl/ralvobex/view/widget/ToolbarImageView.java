/*
 * Shows a drawable resource that Glide loads as a bitmap, and wraps it in a StateListDrawable of
 * two tinted copies. The XML constructors read the android:src resource id into imageResId and
 * load it right away. refresh stores a new layout flag and reloads that same id. Tint colors and
 * the pressed and hovered states depend on the contrast preference and on normalLayout. The
 * drawable appears only when Glide delivers the bitmap, so the view may show nothing until then.
 */
package pl.ralvobex.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import org.jetbrains.annotations.NotNull;

import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class ToolbarImageView extends AppCompatImageView {

    /**
     * Resource id read from android:src by the XML constructors, and reloaded by refresh; it is 0
     * when the attribute is missing or the single-argument constructor is used.
     */
    public int imageResId;
    /**
     * Read inside the Glide callback when the bitmap arrives, not when the request starts, so a
     * change made while a load is pending applies to that load.
     */
    public boolean normalLayout = true;

    public ToolbarImageView(Context context) {
        super(context);
    }

    public static boolean isNormalLayout(ToolbarImageView view) {
        return view.normalLayout;
    }

    /**
     * The flag is stored before reloading so that the callback building the new drawable sees it.
     */
    public void refresh(boolean normalLayout) {
        this.normalLayout = normalLayout;
        setImageResource(imageResId);
    }

    @Override
    public void setImageResource(@DrawableRes final int resId) {
        // Returns before any request is made, so the drawable already set stays on screen.
        if (Utility.isInvalidContextForGlide(getContext())){
            return;
        }
        int newResId = resId;
        // Only the layout-toggle icon is swapped: if PREF_NORMAL_LAYOUT is stored as false,
        // ic_change_layout becomes ic_list, and otherwise it stays ic_change_layout; every other
        // id is loaded unchanged.
        if(newResId == R.drawable.ic_change_layout) {
            if (PreferencesHelper.getInstance(getContext())
                    .getBoolean("PREF_NORMAL_LAYOUT", true)) {
                newResId = R.drawable.ic_change_layout;
            } else {
                newResId = R.drawable.ic_list;
            }
        }

        Glide.with(getContext())
                .asBitmap()
                .load(newResId)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NotNull Bitmap dl, Transition<? super Bitmap> transition) {
                        StateListDrawable res = new StateListDrawable();
                        boolean isContrast = PreferencesHelper.getInstance(getContext())
                                .getBoolean("PREF_CONTRAST_ENABLED", false);

                        BitmapDrawable normalDrawable = new BitmapDrawable(getResources(), dl);
                        BitmapDrawable pressedDrawable = new BitmapDrawable(getResources(), dl);
                        // Pressed tint is white under contrast and colorRed otherwise; the normal
                        // tint is colorContrast only when contrast is on and the layout is normal,
                        // and colorIconBar in every other case.
                        int pressedColorColor = isContrast ? ContextCompat.getColor(getContext(), android.R.color.white) : ContextCompat.getColor(getContext(), R.color.colorRed);
                        int normalColor = isContrast && isNormalLayout(ToolbarImageView.this) ? ContextCompat.getColor(getContext(), R.color.colorContrast) : ContextCompat.getColor(getContext(), R.color.colorIconBar);
                        pressedDrawable.setColorFilter(pressedColorColor, PorterDuff.Mode.SRC_ATOP);
                        normalDrawable.setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
                        // When the layout is not normal, no pressed or hovered entry is added, so
                        // every state falls through to the normal tint.
                        if (isNormalLayout(ToolbarImageView.this)) {
                            res.addState(new int[]{android.R.attr.state_hovered}, pressedDrawable);
                            res.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                        }
                        // The empty state set matches any state, and a StateListDrawable uses the
                        // first matching entry, so this entry must stay last.
                        res.addState(new int[]{}, normalDrawable);
                        setImageDrawable(res);
                    }

                    // Left empty, so the last tinted drawable stays on the view after Glide clears
                    // the request.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    public ToolbarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:src as a resource reference, giving 0 when it is absent.
        imageResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        setImageResource(imageResId);
    }

    public ToolbarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        setImageResource(imageResId);
    }
}
