/*
 * Callback that receives a license sell model and a license id through onBeginDrm.
 */
package pl.prinodex.flexidata.drmcallbacks;

public interface BeginDrmCallback {
    void onBeginDrm(String sellModel, String licenseId);
}
