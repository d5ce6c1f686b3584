/*
 * Compound view for one questionnaire result row: it inflates item_question_result into itself,
 * binds a progress bar and two labels, and sets the bar's range to 0..100 so callers can pass a
 * percentage directly. The getters expose the inner views, and the setters only replace the field
 * references.
 */
package pl.ralvobex.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pushwoosh.R;

public class ItemQuestResultView extends LinearLayout {

    /**
     * The progress bar id comes from the com.pushwoosh R class while the labels use the app's own,
     * so the inflated layout must contain a view with that id.
     */
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(ralvobex.cyfrowy.pl.ralvobex.R.id.txt_percent)
    public TextView txtPercent;
    @BindView(ralvobex.cyfrowy.pl.ralvobex.R.id.txt_title)
    public TextView txtTitle;

    public ItemQuestResultView(Context context) {
        super(context);
        init(context);
    }

    public ItemQuestResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemQuestResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(ralvobex.cyfrowy.pl.ralvobex.R.layout.item_question_result, this, true);
        // Binding must follow inflate, because the views only become children once attachToRoot
        // true has added them.
        ButterKnife.bind(this);
        progressBar.setMax(100);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getTxtPercent() {
        return txtPercent;
    }

    public TextView getTxtTitle() {
        return txtTitle;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setTxtPercent(TextView txtPercent) {
        this.txtPercent = txtPercent;
    }

    public void setTxtTitle(TextView txtTitle) {
        this.txtTitle = txtTitle;
    }
}
