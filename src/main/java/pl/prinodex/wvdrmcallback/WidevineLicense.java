package pl.prinodex.wvdrmcallback;

import java.util.ArrayList;
import java.util.List;

import pl.prinodex.licensemanager.BaseLicense;

/**
 * Widevine licence: the key response for the CDM and the qualities it covers. The key response is
 * null for a licence read back from the store, whose parser cuts it out.
 */
public class WidevineLicense extends BaseLicense {

    public byte[] licenseObject;
    public List<String> qualities = new ArrayList<>();

    public void setLicenseObject(byte[] licenseObject) {
        this.licenseObject = licenseObject;
    }

    public byte[] getLicenseObject() {
        return licenseObject;
    }

    public void addQuality(String quality) {
        qualities.add(quality);
    }
}
