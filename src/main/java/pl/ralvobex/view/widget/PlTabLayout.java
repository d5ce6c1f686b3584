/*
 * TabLayout that, in each constructor, uses reflection after super construction to set TabLayout's
 * private mScrollableTabMinWidth field to 10. This replaces the minimum width that scrollable tabs
 * would otherwise get.
 */
package pl.ralvobex.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class PlTabLayout extends TabLayout {

    public PlTabLayout(Context context) {
        super(context);
        applyMinTabWidth();
    }

    public final void applyMinTabWidth() {
        try {
            Field field = TabLayout.class.getDeclaredField("mScrollableTabMinWidth");
            field.setAccessible(true);
            // If the field is absent in the TabLayout in use, the exception is only printed and
            // the default minimum width stays.
            field.set(this, 10);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public PlTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyMinTabWidth();
    }

    public PlTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyMinTabWidth();
    }
}
