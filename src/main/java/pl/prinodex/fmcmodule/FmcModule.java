/*
 * Drives two overlays from the playback position: a HeadLayout on the first timeline, whose click
 * seeks to that timeline's stop, and an FmcLayout on the second timeline showing the next
 * material. The constructor wraps each non-null timeline in a TimelineHelper, and the listener
 * setters pass the custom-event, action and Fmc listeners on to those helpers. updatePosition
 * creates the views lazily and lets each helper update its view for the given second. During an ad
 * it asks the helpers to hide their views instead. setNextDef and playingCompleted post their work
 * to the main looper.
 */
package pl.prinodex.fmcmodule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import pl.prinodex.custommodule.CustomModule;
import pl.prinodex.flexidataadapter.media.Timeline;
import pl.prinodex.flexidataadapter.media.uiobjects.GuiDef;

/**
 * FmcModule is a {@link CustomModule} that shows, on the first timeline, a {@link HeadLayout}
 * which seeks to the end of that timeline, and on the second timeline a {@link FmcLayout}
 * with the next material and a countdown.

 The module contains 3 main classes:
 - {@link FmcModule} - class of direct implementation of {@link CustomModule}
 - {@link FmcLayout} - view holding the {@link FmcMaterialsManager}
 - {@link FmcMaterialsManager} - manages the next material view and its countdown timer.

 */
public class FmcModule implements CustomModule {
    public TimelineHelper primaryHelper;
    public TimelineHelper secondaryHelper;
    public GuiDef nextDef;
    public FmcLayout fmcLayout;
    public HeadLayout headLayout;
    public int surfaceWidth;
    public int surfaceHeight;
    public Context context;

    /**
     * Creates the module
     *
     * @param context context of player
     */
    public FmcModule(Context context, Timeline timelineQuiet, Timeline timelineVisible, GuiDef def) {
        this.context = context;

        if (timelineQuiet!= null) primaryHelper = new TimelineHelper(timelineQuiet,true);
        if(timelineVisible != null) secondaryHelper = new TimelineHelper(timelineVisible);
        nextDef = def;
    }

    @Override
    public void setListener(CustomEventListener listener) {
        if(primaryHelper != null) primaryHelper.setCustomEventListener(listener);
        if(secondaryHelper != null) secondaryHelper.setCustomEventListener(listener);
    }

    @Override
    public void setExternalListener(ExternalEventListener listener) {

    }

    @Override
    public void setActionListener(ModuleActionListener actionListener) {
        if(secondaryHelper != null) secondaryHelper.setModuleActionListener(actionListener);
        if(primaryHelper != null) primaryHelper.setModuleActionListener(actionListener);
    }

    public void setFmcListener(FmcExternalListener listener) {
        // Only the second helper receives this listener. Of the two views, only FmcLayout stores
        // an Fmc listener; HeadLayout ignores it.
        if(secondaryHelper != null) secondaryHelper.setFmcExternalListener(listener);
    }

    @Override
    public void updatePosition(final int positionSec, boolean isInAd) {
        // During an ad nothing is created or updated; the helpers are only asked to hide their
        // views later.
        if(isInAd) {
            resetHelpers();
            return;
        }
        // createViews runs before the helpers update, so each helper already holds its view. It
        // builds only the views that are still missing.
        createViews();

        if(primaryHelper != null) {
            primaryHelper.updateViewForPosition(positionSec);
        }
        if(secondaryHelper != null) {
            secondaryHelper.updateViewForPosition(positionSec);
        }
    }

    @Override
    public void guiIsRendered() {

    }

    @Override
    public void setSurfaceSize(int width, int height) {
        // These values are stored for the SizeProvider given to HeadLayout, which reads the fields
        // on every call, so later sizes reach its refreshParams.
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void playingCompleted() {
        // Hiding is posted to the main looper, so it runs on the UI thread whichever thread
        // reports completion.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(primaryHelper != null) primaryHelper.hideView();
                if(secondaryHelper != null) secondaryHelper.hideView();
            }
        });
    }

    @Override
    public void mainAppGuiVisibilityChanged(boolean visible) {
        if(primaryHelper != null) primaryHelper.setViewVisible(visible);
        if(secondaryHelper != null) secondaryHelper.setViewVisible(visible);
    }

    @Override
    public void release() {
        if(fmcLayout != null) fmcLayout.release();
        fmcLayout = null;
        primaryHelper = null;
        secondaryHelper = null;
        primaryHelper = null;
    }

    public final void resetHelpers(){
        if(primaryHelper != null) primaryHelper.hideViewLater();
        if(secondaryHelper != null) secondaryHelper.hideViewLater();
    }

    public void setNextDef(final GuiDef def){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Replaces the current FmcLayout: the old one is released, which stops its
                // manager, before a new one is built for def and handed to the second helper.
                nextDef = def;
                if(fmcLayout != null) fmcLayout.release();
                fmcLayout = null;
                fmcLayout = new FmcLayout(context,def);
                if(secondaryHelper != null) secondaryHelper.setView(fmcLayout);
            }
        });
    }


    @Override
    public void onNerdInfo(String string) {

    }

    public void createViews() {
        if(headLayout == null && primaryHelper != null) {

            // The provider reads surfaceWidth and surfaceHeight lazily, so HeadLayout sees sizes
            // set after it is built; before setSurfaceSize is called both are 0.
            headLayout = new HeadLayout(context, new SizeProvider() {
                @Override
                public int[] getCurrentSize() {
                    return new int[]{surfaceWidth,surfaceHeight};
                }
            },primaryHelper.getTimeline());
            primaryHelper.setView(headLayout);
        }

        if(fmcLayout == null && secondaryHelper != null) {
            fmcLayout = new FmcLayout(context,nextDef);
            secondaryHelper.setView(fmcLayout);
        }
    }

    /**
     * Implemented by FmcLayout and HeadLayout so that each overlay view can receive listeners and
     * be asked to recompute its layout.
     */
    public interface FmcLayoutHandler {
        void customEventListener(CustomEventListener listener);
        void moduleActionListener(CustomModule.ModuleActionListener actionListener);
        void fmcExternalListener(FmcExternalListener listener);
        void refreshParams();
    }

    public interface SizeProvider {
        int []getCurrentSize();
    }
}
