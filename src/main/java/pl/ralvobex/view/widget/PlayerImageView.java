/*
 * Image view whose icon is loaded through Glide as a bitmap and turned into tinted drawables.
 * setImageResource builds a selector that distinguishes pressed or hovered from normal.
 * setSelected swaps in a single tinted bitmap, and setEnabled dims or restores. All three share
 * resId. Colours depend on the contrast preference, which is read each time a bitmap arrives.
 * Loads are asynchronous, so the drawable changes after the call returns, and nothing loads while
 * Utility.isInvalidContextForGlide rejects the context.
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
import pl.ralvobex.utils.ColorUtils;
import pl.ralvobex.utils.Utility;

public class PlayerImageView extends AppCompatImageView {
    /**
     * Holds the last resource passed to setImageResource or read from android:src. It stays 0 when
     * the single-Context constructor is used and no image has been set.
     */
    public int resId;

    public PlayerImageView(Context context) {
        super(context);
    }

    public PlayerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:src from the XML attributes; if there is no src, the default 0 is what
        // reaches setImageResource.
        resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        setImageResource(resId);
    }

    public PlayerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        setImageResource(resId);
    }

    public int getmResId() {
        return resId;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling only tints the current image; enabling clears that tint and reloads resId to
        // rebuild the state selector.
        if (!enabled)
            setColorFilter(ContextCompat.getColor(getContext(), ralvobex.cyfrowy.pl.ralvobex.R.color.colorDisablePlayerImage), PorterDuff.Mode.SRC_ATOP);
        else {
            clearColorFilter();
            setImageResource(resId);
        }
    }

    @Override
    public void setImageResource(@DrawableRes final int resId) {
        // Returning here also skips the resId assignment at the end, so the previously recorded
        // resource stays.
        if(Utility.isInvalidContextForGlide(getContext())){
            return;
        }

        // Glide calls the target back on the main thread once the bitmap is ready, which is after
        // this method has returned.
        Glide.with(getContext()).asBitmap().load(resId).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NotNull Bitmap resource, Transition<? super Bitmap> transition) {
                StateListDrawable selector = new StateListDrawable();
                boolean isContrast = PreferencesHelper.getInstance(getContext()).getBoolean("PREF_CONTRAST_ENABLED", false);

                // Two drawables wrap the same bitmap so that each can carry its own colour filter.
                BitmapDrawable bitmapBackgroundDrawableWhite = new BitmapDrawable(getResources(), resource);
                BitmapDrawable bitmapBackgroundDrawablePink = new BitmapDrawable(getResources(), resource);

                // In contrast mode, the icon is white when pressed or hovered and the primary
                // colour at rest. Otherwise, it uses the pressed colour when active and is white
                // at rest.
                int selectedColor = isContrast ? ContextCompat.getColor(getContext(), android.R.color.white) : ColorUtils.getPressedColor(getContext());
                int normalColor = isContrast ? ColorUtils.getPrimaryColor(getContext()) : ContextCompat.getColor(getContext(), android.R.color.white);

                bitmapBackgroundDrawablePink.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
                bitmapBackgroundDrawableWhite.setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);

                // StateListDrawable picks the first matching entry, and the empty set matches
                // everything, so the empty set must be added last.
                selector.addState(new int[]{android.R.attr.state_hovered}, bitmapBackgroundDrawablePink);
                selector.addState(new int[]{android.R.attr.state_pressed}, bitmapBackgroundDrawablePink);
                selector.addState(new int[]{}, bitmapBackgroundDrawableWhite);
                setImageDrawable(selector);
                // The tag records which resource the current selector was built from.
                setTag(resId);

            }
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
        // resId is stored at once, before the load finishes, so setSelected and setEnabled use the
        // newest resource even while this load is pending.
        PlayerImageView.this.resId = resId;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // When selected, one drawable tinted with the normal colour (white in contrast mode)
        // replaces the selector, so there is no pressed feedback until the view is deselected.
        if (selected){
            if(Utility.isInvalidContextForGlide(getContext())){
                return;
            }
            Glide.with(getContext()).asBitmap().load(resId).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NotNull Bitmap resource, Transition<? super Bitmap> transition) {
                    boolean isContrast = PreferencesHelper.getInstance(getContext()).getBoolean("PREF_CONTRAST_ENABLED", false);

                    int imageColor = isContrast ? ContextCompat.getColor(getContext(), android.R.color.white) : ColorUtils.getNormalColor(getContext());
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resource);
                    bitmapDrawable.setColorFilter(imageColor, PorterDuff.Mode.SRC_ATOP);

                    setImageDrawable(bitmapDrawable);

                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });

            // Returning skips the setImageResource call below, which would replace this tinted
            // bitmap with the selector.
            return;
        }
        // Deselecting reloads the selector from resId.
        setImageResource(resId);
    }
}
