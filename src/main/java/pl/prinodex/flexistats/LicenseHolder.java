/*
 * Groups a material id with its sell model and license id. ReportStaticData asks its LicenseChange
 * listener for one of these and prefers its non-null sell model and license id over the cached
 * values.
 */
package pl.prinodex.flexistats;

public class LicenseHolder {
    public String materialId;
    public String sellModel;
    public String licenseId;

    public LicenseHolder(String materialId, String sellModel, String licenseId) {
        this.materialId = materialId;
        this.sellModel = sellModel;
        this.licenseId = licenseId;
    }

    /**
     * Leaves all three fields null until the setters are called.
     */
    public LicenseHolder() {
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getSellModel() {
        return sellModel;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setSellModel(String sellModel) {
        this.sellModel = sellModel;
    }
}
