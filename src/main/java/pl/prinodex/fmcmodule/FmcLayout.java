/*
 * Hosts the next-material view. The constructor inflates fmc_layout, adds it as a child, and
 * builds an FmcMaterialsManager inside its fmc_main_container, wiring the manager's close callback
 * to closeListener. The listener setters store the custom-event and external listeners that
 * closeListener later uses. Orientation changes and refreshParams pass the is_landscape resource
 * on to the manager. After release has stopped and dropped the manager, those calls do nothing.
 */
package pl.prinodex.fmcmodule;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import pl.prinodex.custommodule.CustomModule;
import pl.prinodex.flexidataadapter.media.uiobjects.GuiDef;

/**
 * FmcLayout - view holding the next material
 **/
public class FmcLayout extends RelativeLayout implements FmcModule.FmcLayoutHandler {
    public GuiDef guiDef;
    public LinearLayout container;
    public FmcMaterialsManager materialsManager;
    public CustomModule.CustomEventListener customListener;
    public FmcExternalListener externalListener;

    public FmcLayout(Context context,GuiDef guiDef) {
        super(context);
        this.guiDef = guiDef;
        // initLayout reads guiDef, so the field must be assigned before it is called.
        initLayout();
    }

    @Override
    public void customEventListener(CustomModule.CustomEventListener customEventListener) {
        customListener = customEventListener;
    }

    @Override
    public void moduleActionListener(CustomModule.ModuleActionListener actionListener) {
        // unused, just overrides.
    }

    @Override
    public void fmcExternalListener(FmcExternalListener fmcListener) {
        externalListener = fmcListener;
    }

    /**
     * Method that sends information to materialsManager about changes in configuration of device.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a landscape or portrait change is forwarded, and what is passed is the is_landscape
        // resource value, not newConfig itself.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||
                newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            if(materialsManager != null) {
                materialsManager.onConfigurationChangedHandle(getResources().getBoolean(R.bool.is_landscape));
            }
    }

    /**
     * Rebuilds the {@link FmcMaterialsManager} layout for the current orientation.
     */
    @Override
    public void refreshParams() {
        if (materialsManager != null) {
            materialsManager.refreshLayout(getResources().getBoolean(R.bool.is_landscape));
        }
    }

    public void release() {
        if(materialsManager != null) materialsManager.stop();
        materialsManager = null;
    }

    public void initLayout(){
        // The layout is inflated with attachToRoot false and then added explicitly, so container
        // holds the layout's own root view rather than this.
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.fmc_layout, this, false);
        addView(container);
        RelativeLayout mainContainer = container.findViewById(R.id.fmc_main_container);
        materialsManager = new FmcMaterialsManager(getContext(), mainContainer,   guiDef);
        materialsManager.setInternalListener(closeListener);
    }

    public CloseListener closeListener = new CloseListener() {
        @Override
        public void onClose() {
            // This view is removed through the custom listener first. The external listener is
            // then told to move on to guiDef, and the manager is stopped only when an external
            // listener is set.
            customListener.removeCustomView(FmcLayout.this);
            if(externalListener != null) {
                externalListener.onNext(guiDef);
                if(materialsManager != null) {
                    materialsManager.stop();
                }
            }
        }
    };

    public interface CloseListener {
        void onClose();
    }
}
