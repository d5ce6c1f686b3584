package pl.prinodex.pseudodrmcallback;

import pl.prinodex.flexidataadapter.media.Reporting;
import pl.prinodex.licensemanager.BaseLicense;

/**
 *
 * Pseudo-DRM license parsed from the license server response.
 */
public class PseudoDrmLicense extends BaseLicense
{

	public String url;
	public String text;


	/**
	 * Backs the overridden error description accessors, so the "errdesc" value lands here.
	 */
	public String errorDescription2;
	/**
	 * Filled from "errcode"; stays 0 when the field is absent.
	 */
	public int errorCode;

	public String customParams;

	/**
	 * Null when the response had no "reporting" object. Callers check it before reading redevents.
	 */
	public Reporting reportingData;

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}


	/**
	 * @param url the url to set
	 */
	public void setUrl( String url) {
		this.url = url;
	}

    /**
     * @param reportingData
     *            the reporting data to set
     */
    public void setReportingData(Reporting reportingData) {
        this.reportingData = reportingData;
    }

    public Reporting getReportingData() {
        return this.reportingData;
    }


	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}


	/**
	 * @return the customParams
	 */
	public String getCustomParams() {
		return customParams;
	}

	/**
	 * @param customParams the customParams to set
	 */
	public void setCustomParams( String customParams ) {
		this.customParams = customParams;
	}

	@Override
	public String getErrorDescription() {
		return errorDescription2;
	}

	@Override
	public void setErrorDescription( String errorDescription ) {
		this.errorDescription2 = errorDescription;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode( int errorCode ) {
		this.errorCode = errorCode;
	}
}
