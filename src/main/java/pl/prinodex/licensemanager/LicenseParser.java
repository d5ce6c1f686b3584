package pl.prinodex.licensemanager;

/**
 * Turns a license server response into a BaseLicense.
 */
public interface LicenseParser {
    BaseLicense parse(String responseString);
    /**
     * Called right after parse. LicenseManager stores what it returns together with the parsed
     * license.
     */
    byte[] getLicenseResponseBytes();
}
