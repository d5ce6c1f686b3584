/*
 * Loading indicator view: each constructor fills it with the layout_buffer layout.
 */
package pl.ralvobex.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class BufferView extends LinearLayout {

    public BufferView(Context context) {
        super(context);
        init();
    }

    public BufferView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BufferView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Passing this as parent with attachToRoot false gives the inflated root LinearLayout
        // params; addView then attaches it once.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_buffer, this, false);
        this.addView(v);
    }
}
