package pl.prinodex.fmcmodule;

import pl.prinodex.flexidataadapter.media.uiobjects.GuiDef;

/**
 * Told by the FMC layouts when the user closes one to go on to the next material.
 */
public interface FmcExternalListener {
    void onNext(GuiDef guiDef);
}
