/*
 * Ignores both the request and its parameters: every call returns a new PseudoDrmParser, so all
 * requests handled through this factory get the same parser type.
 */
package pl.prinodex.pseudodrmcallback;

import pl.prinodex.flexidata.drmcallbacks.DrmRequest;
import pl.prinodex.gmapi.utils.RequestParams;
import pl.prinodex.licensemanager.LicenseParser;
import pl.prinodex.licensemanager.LicenseParserFactory;

/**
 * Pseudo-DRM licences, in either response shape, are read by PseudoDrmParser.
 */
public class PseudoDrmLicenseParserFactory implements LicenseParserFactory {

    @Override
    public LicenseParser createLicenseParser(DrmRequest drmRequest, RequestParams requestParams) {
        return new PseudoDrmParser();
    }
}
