/*
 * TextView whose measure pass does not throw. Any exception from the normal measurement is logged,
 * and the view is measured as 0 by 0, so it takes no space instead of breaking layout.
 */
package pl.prinodex.flexigui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class SecureTextView extends TextView  {

    public SecureTextView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            // Let it be invisible...
            setMeasuredDimension(0, 0);
            // The zero size is set before logging because onMeasure has to record a measured size
            // before it returns.
            Log.e(SecureTextView.class.getName(), "Message " + e.getMessage());
            String textViewId = "TextView ID " + String.valueOf(this.getId());
        }
    }
    public SecureTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SecureTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
