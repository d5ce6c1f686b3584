/*
 * Fragment that hosts a video SurfaceView, a DefaultGui control overlay and a layout for module
 * views. onCreateView builds the GUI, hands it to the surface listener, relays surface creation
 * and destruction, and sizes the surface to a 16:9 box across the screen width. On a configuration
 * change it resizes to the activity window, keeping 16:9 in portrait and using the full window in
 * landscape. setSurfaceListener has to be called before the view is created, because onCreateView
 * calls onGuiChanged on the listener directly.
 */
package pl.prinodex.flexigui.views;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import pl.prinodex.custommodule.CustomModule;
import pl.prinodex.flexigui.FlexiGui;
import pl.prinodex.flexigui.FlexiGuiSurfaceListener;
import pl.prinodex.flexigui.R;
import pl.prinodex.flexigui.utils.GuiConfig;
import pl.prinodex.flexigui.utils.Screen;

public class DefaultGuiFragment extends Fragment implements FlexiGui, CustomModule.CustomEventListener {

    /**
     * Receives the GUI, surface lifecycle events and resolution changes; set through
     * setSurfaceListener.
     */
    public FlexiGuiSurfaceListener surfaceListener;
    public SurfaceView surfaceView;
    public DefaultGui gui;
    public FrameLayout holder;
    public RelativeLayout modulesLayout;

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Surface events are dropped while no listener is set.
            if (surfaceListener != null) {
                surfaceListener.onSurfaceCreated(surfaceView);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (surfaceListener != null) {
                surfaceListener.onSurfaceDestroyed(surfaceView);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_fragment, container, false);
        // bindViews creates gui, which the listener is given on the next line.
        bindViews(view);
        surfaceListener.onGuiChanged(gui);
        surfaceView.getHolder().addCallback(surfaceCallback);

        int width = getResources().getDisplayMetrics().widthPixels;
        // Multiplies before dividing, so a width of 1080 gives 9720 / 16 = 607.
        int height = width * 9 / 16; // 16/9 view

        // Only sets layout params; unlike updateSurfaceSize, it does not tell the listener about
        // this first size.
        setSurfaceSize(width, height);

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the size for the new orientation or window.
        updateSurfaceSize();
    }

    public final void updateSurfaceSize() {
        // This is the window size, which differs from the full screen only in multi-window mode on
        // API 24+.
        int fixedWidth = Screen.getActivityScreenWidth(getActivity());
        int fixedHeight = Screen.getActivityScreenHeight(getActivity());

        if (!Screen.isLandscape(getActivity())) {
            // In portrait, the height is recomputed as 16:9 of the width. The division happens
            // first, so a width of 1080 gives 1080 / 16 = 67, times 9 = 603.
            fixedHeight = fixedWidth / 16 * 9;
        }

        // The listener is notified before the layout changes, even when surfaceView is null.
        surfaceListener.onResolutionChanged(fixedWidth, fixedHeight);

        // surfaceView is null until onCreateView has bound the views.
        if (surfaceView != null) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(fixedWidth, fixedHeight);
            // Zero margins pin the surface to the top-left corner.
            rl.leftMargin = 0;
            rl.topMargin = 0;
            // A failure here is printed and otherwise ignored, so the previous size stays in
            // place.
            try{
                surfaceView.setLayoutParams(rl);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public final void bindViews(View view) {
        surfaceView = view.findViewById(R.id.gui_surface);
        holder = view.findViewById(R.id.gui_holder);
        modulesLayout = view.findViewById(R.id.gui_modules);

        // The GUI is created with the activity as its context and added as the holder's last
        // child.
        gui = new DefaultGui(getActivity());
        holder.addView(gui);
    }

    public final void setSurfaceSize(int width, int height) {
        // Uses the same params as updateSurfaceSize, without notifying the listener.
        if (surfaceView != null) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, height);
            rl.leftMargin = 0;
            rl.topMargin = 0;
            try{
                surfaceView.setLayoutParams(rl);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void withModule(CustomModule customModule) {

    }

    @Override
    public void addCustomSettings(CustomModule.SettingItem settingItem) {

    }

    @Override
    public void removeCustomSetting(CustomModule.SettingItem setting) {

    }

    @Override
    public void switchGui(boolean enableGui, boolean overrideAll) {

    }

    @Override
    public void addCustomView(final View view) {
        // Posting to the main looper lets modules add or remove views from any thread;
        // modulesLayout must already be bound when the post runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                modulesLayout.addView(view);
            }
        });
    }

    @Override
    public void removeCustomView(final View view) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                modulesLayout.removeView(view);
            }
        });
    }

    @Override
    public void playingCompleted() {

    }

    @Override
    public void startsConfig(GuiConfig guiConfig) {

    }

    @Override
    public void release() {

    }

    @Override
    public void setSurfaceListener(FlexiGuiSurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    @Override
    public Fragment getFragment() {
        // This fragment is itself the FlexiGui being hosted.
        return this;
    }

    @Override
    public void setExternalEventListener(CustomModule.ExternalEventListener externalEventListener) {

    }

    @Override
    public void lockGuiForSwirly() {

    }

    @Override
    public CustomModule.State shouldPostEvents() {
        return null;
    }
}
