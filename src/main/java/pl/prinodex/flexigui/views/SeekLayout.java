/*
 * Overlay that shows a seek target time and the amount of the seek. setupLayout inflates the
 * seek_info layout, keeps its two text views, and sets its own params to wrap content and align to
 * the parent's bottom. setText then fills both views.
 */
package pl.prinodex.flexigui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pl.prinodex.flexigui.R;

/**
 * Layout for seek GUI. Display {@link TextView} with information about setting seeked time on player.
 */
public class SeekLayout extends RelativeLayout {

    public TextView timeView;
    public TextView howMuchView;

    public SeekLayout(Context context) {
        super(context);
        setupLayout();
    }

    public SeekLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayout();
    }

    public SeekLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout();
    }

    private void setViews(View view) {
        timeView = view.findViewById(R.id.touch_seek_time);
        howMuchView = view.findViewById(R.id.touch_seek_howmuch);
    }

    public final void setupLayout() {
        // The views are looked up on the inflated view itself, so setViews works before addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.seek_info, this, false);
        setViews(view);
        addView(view);
        LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is the value RelativeLayout uses for TRUE. These params take effect only inside a
        // RelativeLayout parent.
        p.addRule(ALIGN_PARENT_BOTTOM, -1);
        setLayoutParams(p);
    }

    /**
     * Setup default text
     *
     * @param time Current time, what is displayed
     * @param substitutedText String, show difference in seconds
     */
    public void setText(String time, String substitutedText) {
        // Each view is null-checked, so a missing id only skips that text.
        if(howMuchView != null) {
            howMuchView.setText(substitutedText);
        }
        if(timeView != null) {
            timeView.setText(time);
        }
    }
}
