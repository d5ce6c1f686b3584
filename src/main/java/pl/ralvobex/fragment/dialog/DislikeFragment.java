/*
 * Shows a full-screen dialog with an underlined feedback email address. Tapping the address hands
 * it to Utility.newEmailIntent, and the inherited right-hand menu icon is switched to a close icon
 * when the view is created.
 */
package pl.ralvobex.fragment.dialog;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import pl.ralvobex.base.BaseFragmentDialogFullScreen;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class DislikeFragment extends BaseFragmentDialogFullScreen {

    @BindView(R.id.tv_email) public TextView tvEmail;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dislike;
    }

    @Override
    public void onCreateView(View view) {
        SpannableString spannableString = new SpannableString(getString(R.string.dislike_email));
        // The underline spans from index 0 to the string's length, so it covers the whole address.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        tvEmail.setText(spannableString);

        // ivMenuRight comes from the base dialog class; only its drawable is replaced here.
        ivMenuRight.setImageDrawable(ContextCompat.getDrawable(getBaseActivity(), R.drawable.ic_close_contrast_24dp));
    }

    @OnClick(R.id.tv_email)
    public void sendFeedback() {
        // The same string resource shown in tvEmail is passed as the address, with the other three
        // arguments left empty.
        Utility.newEmailIntent(getBaseActivity(), getString(R.string.dislike_email), "", "", "");
    }
}
