/*
 * Plain event payload pairing a license sell model with a license id, both stored as given.
 */
package pl.prinodex.flexidata.events;

public class BeginDrmData {

    public String licenseSellModel;
    public String licenseId;

    public BeginDrmData(String licenseSellModel, String licenseId) {
        this.licenseSellModel = licenseSellModel;
        this.licenseId = licenseId;
    }
}
