/*
 * Seek indicator for the player. Each constructor inflates layout_seek_info, keeps references to
 * its two text views and pins the layout to the bottom of a RelativeLayout parent. setText then
 * updates both texts.
 */
package pl.ralvobex.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class SeekLayout extends RelativeLayout {

    public TextView seekTimeView;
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
        seekTimeView = (TextView) view.findViewById(R.id.tv_seekTime);
        howMuchView = (TextView) view.findViewById(R.id.tv_howMuch);
    }

    public final void setupLayout() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_seek_info, this, false);
        setViews(view);
        this.addView(view);
        // These params are set on the view itself. A parent that adds it without supplying other
        // params keeps them, and a RelativeLayout parent applies the bottom alignment.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        this.setLayoutParams(layoutParams);
    }


    /**
     * Each text is written only if its view was found in the inflated layout.
     */
    public void setText(String seekTime, String howMuch) {
        if (howMuchView != null) {
            howMuchView.setText(howMuch);
        }
        if(seekTimeView != null){
            seekTimeView.setText(seekTime);
        }
    }
}
