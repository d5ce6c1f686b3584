/*
 * Builds the head overlay: it inflates head_layout, pins it to the parent's right edge, and places
 * it vertically from the surface height given by the SizeProvider. A click asks the module action
 * listener to seek to the timeline's stop, once moduleActionListener has stored that listener.
 * Orientation changes recompute the top margin.
 */
package pl.prinodex.fmcmodule;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import pl.prinodex.custommodule.CustomModule;
import pl.prinodex.flexidataadapter.media.Timeline;

public class HeadLayout extends RelativeLayout implements FmcModule.FmcLayoutHandler {
    public CustomModule.ModuleActionListener actionListener;
    public FmcModule.SizeProvider sizeProvider;

    public HeadLayout(Context context, FmcModule.SizeProvider provider,final Timeline timeline) {
        super(context);
        this.sizeProvider = provider;

        View headView = LayoutInflater.from(context).inflate(R.layout.head_layout, this, false);
        addView(headView);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The top margin is half the surface height minus 30 dp; for example, a height of 1080 at
        // density 2 gives 540 - 60 = 480 px.
        params.topMargin = (sizeProvider.getCurrentSize()[1] / 2) - dpToPx(30);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        setLayoutParams(params);
        headView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) actionListener.seekTo((long) timeline.stop);
            }
        });
    }

    public static int dpToPx(int dp) {
        // Uses the system display density rather than this view's context, and the cast truncates;
        // for example, 30 dp at density 2.625 gives 78.75, which becomes 78.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }


    @Override
    public void moduleActionListener(CustomModule.ModuleActionListener actionListener) {
        this.actionListener = actionListener;
    }


    // unused, just overrides
    @Override
    public void fmcExternalListener(FmcExternalListener fmcListener) {

    }

    @Override
    public void customEventListener(CustomModule.CustomEventListener customEventListener) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshParams();
    }

    @Override
    public void refreshParams() {
        if (sizeProvider != null) {
            LayoutParams params = (LayoutParams) getLayoutParams();
            // The existing params are cast, so the view must already hold RelativeLayout params,
            // as the constructor sets them.
            params.topMargin = sizeProvider.getCurrentSize()[1] / 2 - dpToPx(30);
        }
    }
}
