/*
 * Shows overlay adverts over the player as playback advances. setOverlayAdverts keeps only valid
 * adverts, and each updatePosition runs processAdverts, which shows the first waiting advert whose
 * offset has passed and drops at most one advert already marked SHOWN per call. Display goes
 * through an OverlayView that the module adds to and removes from the player via the
 * CustomEventListener, which must be set before positions arrive.
 */
package pl.prinodex.overlayadvert;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import pl.prinodex.custommodule.CustomModule;
import pl.prinodex.flexidata.sources.Ad;

public class OverlayModule implements CustomModule {
    public List<Ad> adverts;
    public Context context;
    public OverlayView overlayView;
    public CustomEventListener listener;
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * Percent of the surface width the overlay image takes; 0 keeps the advert's own width and
     * height.
     */
    public float percentOfScreenWidth = 0f;

    public OverlayModule(Context context) {
        this.context = context;
    }

    @Override
    public void playingCompleted() {

    }

    @Override
    public void setActionListener(ModuleActionListener actionListener) {

    }

    @Override
    public void setSurfaceSize(int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    @Override
    public void setListener(CustomEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void updatePosition(int currentTimeSec, boolean isAd) {
        processAdverts(currentTimeSec);
    }

    /**
     * A null list keeps the current adverts; otherwise they are replaced by a new list holding
     * only valid ones.
     */
    public void setOverlayAdverts(List<Ad> overlayAdverts) {
        if (overlayAdverts == null)
            return;
        adverts = new ArrayList<>();
        for (Ad advert : overlayAdverts) {
            if (advert.isValid())
                adverts.add(advert);
        }
    }

    @Override
    public void setExternalListener(ExternalEventListener externalEventListener) {

    }

    public void setPercentOfScreenWidth(float percentOfScreenWidth) {
        this.percentOfScreenWidth = percentOfScreenWidth;
    }

    /**
     * Only adverts whose offset is strictly below the position count, so an offset of 10 first
     * qualifies at second 11. A WAIT advert is shown and the scan ends; an ON_AIR one also ends
     * it, so one overlay shows at a time. Of the SHOWN adverts, only the last found is removed,
     * and only if the scan reaches the end.
     */
    public final void processAdverts(int currentPositionSec) {
        if (adverts == null)
            return;

        // No overlay logic runs while the player is in an advert.
        if (listener.shouldPostEvents().playbackState == PLAYBACK_STATE.ADVERT)
            return;

        int index = -1;
        for (Ad advert : adverts) {
            if (advert.getOffset() < currentPositionSec) {
                switch (advert.getState()) {
                    case WAIT:
                        showAdvert(advert);
                        advert.setState(Ad.STATE.ON_AIR);
                        return;
                    case ON_AIR:
                        return;
                    case SHOWN:
                        index = adverts.indexOf(advert);
                        break;

                }
            }
        }

        if (index != -1)
            adverts.remove(index);
    }

    /**
     * hide removes whatever overlayView holds at that moment, and getCurrentSize reads the surface
     * size when called.
     */
    public final void showAdvert(Ad advert) {
        overlayView = new OverlayView(context, advert, percentOfScreenWidth, new OverlayView.OverlayInterface() {
            @Override
            public int[] getCurrentSize() {
                return new int[]{surfaceWidth, surfaceHeight};
            }

            @Override
            public void hide() {
                OverlayModule.this.listener.removeCustomView(overlayView);
            }
        });
        if (overlayView.getParent() == null) {
            // Bottom-centred and sized to its content; -1 is RelativeLayout's true value for
            // addRule.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            overlayView.setLayoutParams(params);
            overlayView.onEmitted();
            this.listener.addCustomView(overlayView);
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void onNerdInfo(String debugInfo) {

    }

    @Override
    public void mainAppGuiVisibilityChanged(boolean visible) {

    }

    @Override
    public void guiIsRendered() {

    }
}
