/*
 * Builds a player view that inflates a layout, puts a new SurfaceView into its surface container
 * and a DefaultGui into its gui container, then attaches the inflated tree to itself. Creation and
 * destruction of the video surface are forwarded to a FlexiGuiSurfaceListener, which is also told
 * about the DefaultGui when it is set. Every constructor runs init, so the views exist as soon as
 * the object does.
 */
package pl.prinodex.flexigui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import pl.prinodex.custommodule.CustomModule;
import pl.prinodex.flexigui.FlexiGui;
import pl.prinodex.flexigui.FlexiGuiSurfaceListener;
import pl.prinodex.flexigui.R;
import pl.prinodex.flexigui.utils.GuiConfig;

public class SimplePlayer extends RelativeLayout implements FlexiGui {

    public RelativeLayout surfaceLayout;
    public SurfaceView surfaceView;
    public FrameLayout guiHolder;
    public FlexiGuiSurfaceListener surfaceListener;

    public DefaultGui defaultGui;

    public SimplePlayer(Context context) {
        super(context);
        init();
    }

    public SimplePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimplePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Both ids must exist in the layout of v; a missing one leaves a null container and the
     * following addView throws.
     */
    private void setViews(View v){
        surfaceLayout = v.findViewById(R.id.gui_surface);
        guiHolder = v.findViewById(R.id.gui_holder);

        surfaceView = new SurfaceView(getContext());
        surfaceLayout.addView(surfaceView);

        defaultGui = new DefaultGui(getContext());

        guiHolder.addView(defaultGui);
    }

    public void init() {
        // attachToRoot is false so the inflated root is returned instead of this; it is attached
        // by the addView at the end of init, after its children are added.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.simple_player,
                this,
                false);

        setViews(v);
        if (surfaceListener != null) {
            surfaceListener.onGuiChanged(defaultGui);
        }

        // surfaceCallback is assigned by a field initializer, so it already holds the callback
        // when a constructor body calls init.
        surfaceView.getHolder().addCallback(surfaceCallback);

        addView(v);
    }

    @Override
    public void switchGui(boolean isLiveGui, boolean isVodLive) {

    }

    @Override
    public void startsConfig(GuiConfig config) {

    }

    @Override
    public void setExternalEventListener(CustomModule.ExternalEventListener el) {

    }

    @Override
    public void lockGuiForSwirly() {

    }

    @Override
    public void setSurfaceListener(FlexiGuiSurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
        // Reports the current DefaultGui at once, so a listener set after construction still
        // receives it; the argument must not be null.
        surfaceListener.onGuiChanged(defaultGui);
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    /**
     * Hands the SurfaceView, not the holder, to the listener; size and format changes are ignored.
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            if (surfaceListener != null) {
                surfaceListener.onSurfaceCreated(surfaceView);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            if (surfaceListener != null) {
                surfaceListener.onSurfaceDestroyed(surfaceView);
            }
        }
    };

    @Override
    public void playingCompleted() {

    }

    @Override
    public void release() {

    }
}
