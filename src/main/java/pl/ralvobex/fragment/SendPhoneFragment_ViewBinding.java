/*
 * Binds SendPhoneFragment's input views and send button. ll_phoneNumber, et_phoneNumber,
 * tv_portalCode and tv_invalidNumber fill the matching fields; rl_send becomes rlSend and calls
 * sendPhone() through a debounced click listener. Every lookup fails if the id is missing or the
 * view has the wrong type. unbind clears the fields and the listener, once per instance.
 */
package pl.ralvobex.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ralvobex.view.widget.CustomButton;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class SendPhoneFragment_ViewBinding implements Unbinder {
  public SendPhoneFragment target;

  public View viewSend;

  @UiThread
  public SendPhoneFragment_ViewBinding(final SendPhoneFragment target, View source) {
    this.target = target;

    View view;
    target.llPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ll_phoneNumber, "field 'llPhoneNumber'", LinearLayout.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.tvPortalCode = Utils.findRequiredViewAsType(source, R.id.tv_portalCode, "field 'tvPortalCode'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_invalidNumber, "field 'tvError'", TextView.class);
    // The same rl_send view is cast to CustomButton for the field and kept as viewSend, so the
    // listener can still be removed after rlSend is nulled.
    view = Utils.findRequiredView(source, R.id.rl_send, "field 'rlSend' and method 'sendPhone'");
    target.rlSend = Utils.castView(view, R.id.rl_send, "field 'rlSend'", CustomButton.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendPhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target first lets its fields be cleared after this.target is nulled; a null target
    // means unbind already ran, so it throws.
    SendPhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPhoneNumber = null;
    target.etPhoneNumber = null;
    target.tvPortalCode = null;
    target.tvError = null;
    target.rlSend = null;

    // The listener is removed through viewSend because target.rlSend is already null at this
    // point.
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
