/*
 * After each layout, checks every line of the text layout for ellipsized characters and notifies
 * listeners only when that cut-or-not result differs from the last one reported. The field
 * ellipsized holds the last reported result, and null means nothing has been reported yet, so the
 * next layout always notifies. Adding a listener resets it to null and requests a layout, so the
 * new listener soon hears the current state.
 */
package pl.ralvobex.view.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

/**
 * A TextView that tells its listeners, after each layout, whether its text is cut with an
 * ellipsis, when that state is new.
 */
public class EllipsisTextView extends AppCompatTextView {

    public interface EllipsisListener {
        void ellipsisStateChanged(boolean ellipsized);
    }

    /**
     * Notification walks a copy of this list, so a listener may add or remove listeners from
     * inside its callback.
     */
    public ArrayList<EllipsisListener> ellipsesListeners = new ArrayList<>();
    /**
     * Has three states: null (not reported yet), true or false.
     */
    public Boolean ellipsized;

    public EllipsisTextView(Context context) {
        super(context);
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addEllipsesListener(EllipsisListener listener) {
        ellipsesListeners.add(listener);
        // Forces the next onLayout to notify even if the state is unchanged; every registered
        // listener hears it again, not only the new one.
        ellipsized = null;
        requestLayout();
    }

    public void removeEllipsesListener(EllipsisListener listener) {
        ellipsesListeners.remove(listener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        boolean cut = false;
        // Before any layout exists the text counts as not cut.
        if (layout != null) {
            for (int line = 0; line < layout.getLineCount(); line++) {
                // A single line with a nonzero ellipsis count marks the whole text as cut.
                cut |= layout.getEllipsisCount(line) > 0;
            }
        }
        // The null test must come first, because comparing a null Boolean with cut would unbox it
        // and throw.
        if (ellipsized == null || ellipsized != cut) {
            ellipsized = cut;
            for (EllipsisListener listener : new ArrayList<>(ellipsesListeners)) {
                listener.ellipsisStateChanged(cut);
            }
        }
    }
}
