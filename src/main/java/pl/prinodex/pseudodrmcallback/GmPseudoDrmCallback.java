/*
 * Resolves a media URL for a pseudo-DRM request using login and password credentials, fetching and
 * parsing the license through LicenseManager. A successful fetch records the server license id and
 * sell model on the instance, while a license error stores its text for getError.
 * setBeginDrmCallback reports those recorded values at once, so it needs to run after
 * getRequiredDrmData has succeeded to send real values.
 */
package pl.prinodex.pseudodrmcallback;

import android.content.Context;

import pl.prinodex.flexidata.drmcallbacks.BeginDrmCallback;
import pl.prinodex.flexidata.drmcallbacks.DrmRequest;
import pl.prinodex.flexidata.drmcallbacks.GenericDrmCallbackImpl;
import pl.prinodex.flexidataadapter.media.PlaybackItem;
import pl.prinodex.flexiplayercore.player.players.PseudoDrmRequest;
import pl.prinodex.gmapi.DrmRequestFactory;
import pl.prinodex.gmapi.utils.RequestParams;
import pl.prinodex.licensefetcher.AllDrmRequestFactory;
import pl.prinodex.licensemanager.BaseLicense;
import pl.prinodex.licensemanager.LicenseManager;
import pl.prinodex.licensemanager.LicenseParserFactory;

/**
 * DRM callback returning Media URL.
 *
 */
public class GmPseudoDrmCallback extends GenericDrmCallbackImpl
{

	public PlaybackItem playbackItem;

	public String sessionId;

	/**
	 * Set only when a parsed license carries error text; a later successful fetch leaves it
	 * unchanged.
	 */
	public String errorText;

	public String sellModel;

	/**
	 * Stays 0 until a license without error text is fetched.
	 */
	public int serverLicenseId;

	public GmPseudoDrmCallback( Context context, PlaybackItem item, String clientId, String cltype, String login, String password, String sessionId, String userAgent  )
	{
		super( context, clientId, login, password, cltype, userAgent );

		playbackItem = item;

		this.sessionId = sessionId;
	}

	@Override
	public String getError(){
		return errorText;
	}

	

	@Override
	public Object getRequiredDrmData(DrmRequest request) {
		// Null or non-PseudoDrmRequest requests skip fetching and return null.
		if ((request != null)
				&& (request instanceof PseudoDrmRequest))
		{
			final DrmRequestFactory drmRequestFactory = new AllDrmRequestFactory();
			final LicenseParserFactory licenseParserFactory = new PseudoDrmLicenseParserFactory();

			// create request
			final RequestParams requestParams = drmRequestFactory.createRequestParams( new Object[] { sessionId, playbackItem.mediaItem.id, playbackItem.mediaItem.cpid, clientId, 2, null, cltype, 0 , login, password, playbackItem.selectedCopy } );

			// Unlike the Gm20 variant, getLicense is called here without a fifth argument.
			try
			{
				// fetch license from server
				BaseLicense baseLicense = LicenseManager.getInstance( context )
						.getLicense( request, requestParams, userAgent, licenseParserFactory.createLicenseParser( request, requestParams ) );
				// A null license or one of another type returns null and leaves the recorded
				// fields unchanged.
				if ((baseLicense != null)
						&& (baseLicense instanceof PseudoDrmLicense))
				{
					PseudoDrmLicense license = (PseudoDrmLicense) baseLicense;

					// The success path stores id and sell model before returning the URL, for
					// setBeginDrmCallback to report.
					if (license.getErrorText() == null)
					{
						// license OK
						serverLicenseId = license.getServerLicenseId();
						sellModel = license.getSellModel();
						return license.getUrl();
					}
					else if (license.getErrorText() != null)
					{
						this.errorText = license.getErrorText();
					}
				}
			}catch( Exception e ){
				// Exceptions are printed and swallowed; the method then returns null and errorText
				// keeps its previous value.
				e.printStackTrace();
			}
		}

		return null;
	}

	@Override
	public void setBeginDrmCallback( BeginDrmCallback callback ){

		// Called before any successful fetch, this sends a null sell model and "0".
		callback.onBeginDrm( sellModel, String.valueOf( serverLicenseId ) );
	}
}
