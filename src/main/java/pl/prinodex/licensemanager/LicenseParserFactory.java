package pl.prinodex.licensemanager;

import pl.prinodex.flexidata.drmcallbacks.DrmRequest;
import pl.prinodex.gmapi.utils.RequestParams;

/**
 * Picks the parser for the licence response of a request.
 */
public interface LicenseParserFactory {

    LicenseParser createLicenseParser(DrmRequest drmRequest, RequestParams requestParams);
}
