package com.vn.fa.font;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for com.vn.fa's ViewGroupUtil (not served by any registry): sets every TextView in a
 * view tree to its own base text size times the scale. The base size is the size a view had when
 * it was first scaled, or the size the app set on it since, so scaling again does not compound.
 */
public class ViewGroupUtil {

    /** TextView -> {base size, size set here}, both in pixels. */
    private static final Map<TextView, float[]> SIZES = new WeakHashMap<>();

    public static void scaleUp(View view, float scale) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            float[] sizes = SIZES.get(textView);
            if (sizes == null || sizes[1] != textView.getTextSize()) {
                sizes = new float[]{textView.getTextSize(), 0f};
                SIZES.put(textView, sizes);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizes[0] * scale);
            sizes[1] = textView.getTextSize();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleUp(group.getChildAt(i), scale);
            }
        }
    }
}
