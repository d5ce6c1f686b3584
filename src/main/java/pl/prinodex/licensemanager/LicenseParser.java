/*
 * Turns license response text into a BaseLicense and reports the raw bytes to store.
 */
package pl.prinodex.licensemanager;

import java.io.IOException;

public interface LicenseParser {
    BaseLicense parse(String responseString) throws IOException;
    byte[] getLicenseResponseBytes();
}
