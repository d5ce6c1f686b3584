/*
 * Text field whose look and input mode are driven by explicit state calls. setStateEnable toggles
 * editing and the keyboard, setStateFocus switches between the selected and normal backgrounds,
 * and setStateError shows the invalid background. The text colour is black in every state.
 */
package pl.ralvobex.view.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class TokenEditText extends AppCompatEditText {
    public TokenEditText(Context context) {
        super(context);
    }

    public TokenEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TokenEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setStateEnable(boolean enable) {
        this.setEnabled(enable);

        // Disabling also drops focus, resets to the normal background and sets TYPE_NULL, so no
        // text input type is offered.
        if (!enable) {
            this.clearFocus();
            setStateFocus(false);
            Utility.hideKeyboard(getContext());
            this.setInputType(InputType.TYPE_NULL);
        } else {
            // Enabling restores plain text input before requesting focus and showing the keyboard.
            // The background is not switched to selected here; that is left to setStateFocus.
            this.setInputType(InputType.TYPE_CLASS_TEXT);
            this.requestFocus();
            Utility.showKeyboard(getContext(), this);
        }
    }

    public void setStateError() {
        // Focus is cleared first so that the error background replaces any selected look.
        this.clearFocus();
        setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
        setBackgroundResource(R.drawable.bg_input_phone_invalid);
    }

    public void setStateFocus(boolean focus) {
        if (focus) {
            setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            setBackgroundResource(R.drawable.bg_input_phone_selected);
        } else {
            setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            setBackgroundResource(R.drawable.bg_input_phone_normal);
        }
    }

}
