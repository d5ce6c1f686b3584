/*
 * Resolves a playable URL for a pseudo-DRM request by building request parameters from the
 * playback item and session fields, fetching a license through LicenseManager, and returning the
 * license URL when it carries no error text. A listener stored by setBeginDrmCallback is notified
 * with the sell model and license id as soon as a PseudoDrmLicense arrives, before the error
 * check. Any failure along the way yields null.
 */
package pl.prinodex.pseudodrmcallback;

import android.content.Context;

import pl.prinodex.flexidata.drmcallbacks.BeginDrmCallback;
import pl.prinodex.flexidata.drmcallbacks.DrmRequest;
import pl.prinodex.flexidata.drmcallbacks.GenericDrmCallback20Impl;
import pl.prinodex.flexidataadapter.media.PlaybackItem;
import pl.prinodex.flexiplayercore.player.players.PseudoDrmRequest;
import pl.prinodex.gmapi.DrmRequestFactory;
import pl.prinodex.gmapi.utils.RequestParams;
import pl.prinodex.licensefetcher.AllDrmRequestFactory;
import pl.prinodex.licensemanager.BaseLicense;
import pl.prinodex.licensemanager.LicenseManager;
import pl.prinodex.licensemanager.LicenseParserFactory;

public class Gm20PseudoDrmCallback extends GenericDrmCallback20Impl
{
	public BeginDrmCallback beginDrmCallback;

	public PlaybackItem playbackItem;

	public boolean trial;

	public Gm20PseudoDrmCallback(Context context, String sessionId, String sessionKey, String sessionKeyExpirationTime, String token, int appId, PlaybackItem playbackItem,String userAgent, String clientId, boolean trial )
	{
		super( context, sessionId, sessionKey, sessionKeyExpirationTime, token, appId, userAgent, clientId);

		this.playbackItem = playbackItem;

		this.trial = trial;

	}

	/**
	 * Walks license, reporting data and redevents in turn, returning null if any link is missing,
	 * so the result can go straight to onBeginDrm.
	 */
	public final String extractSellModel( PseudoDrmLicense pseudoDrmLicense )
	{
		if( ( pseudoDrmLicense != null )
				&& ( pseudoDrmLicense.getReportingData() != null )
				&& ( pseudoDrmLicense.getReportingData().redevents != null ) )
		{
			return pseudoDrmLicense.getReportingData().redevents.sellModel;
		}
		return null;
	}

	@Override
	public Object getRequiredDrmData( DrmRequest request )
	{
		// Only PseudoDrmRequest instances are served; null or any other request type returns null
		// before any fetching.
		if( ( request == null )
				|| !( request instanceof PseudoDrmRequest ) )
			return null;

		final DrmRequestFactory drmRequestFactory = new AllDrmRequestFactory();
		final LicenseParserFactory licenseParserFactory = new PseudoDrmLicenseParserFactory();

		// Values are passed by position, and the trial flag is encoded as 1 or 0 in the last slot.
		final RequestParams requestParams = drmRequestFactory.createRequestParams(new Object[] { playbackItem.mediaItem.id, playbackItem.mediaItem.cpid, sessionId, sessionKey, sessionKeyExpirationTime, uuidSessionKey, serviceUrl, playbackItem.selectedCopy, login, ( trial ? 1 : 0) } );

		// The final getLicense argument is the negated trial flag, so a trial fetch passes false.
		try
		{
			// fetch license from server
			BaseLicense baseLicense = LicenseManager.getInstance( context )
					.
							getLicense( request, requestParams, userAgent, licenseParserFactory.createLicenseParser( request, requestParams ), !trial );

			// A missing license or one of another type returns null without notifying the
			// listener.
			if( ( baseLicense == null )
					|| !( baseLicense instanceof PseudoDrmLicense ) )
				return null;

			PseudoDrmLicense pseudoDrmLicense = (PseudoDrmLicense) baseLicense;

			// The listener is optional, and because it runs before the error check it also fires
			// for licenses that carry error text.
			if( null != beginDrmCallback )
			{
				beginDrmCallback.onBeginDrm( extractSellModel( pseudoDrmLicense ),
						pseudoDrmLicense.getId() );
			}

			// Only a license with null error text yields a URL; otherwise the method falls through
			// to null.
			if( pseudoDrmLicense.getErrorText() == null )
			{
				// license OK
				return pseudoDrmLicense.getUrl();
			} else
			{
				pseudoDrmLicense.getErrorText();
			}

		}catch( Exception e )
		{
			// Exceptions from fetching or parsing are printed and swallowed, so the caller only
			// sees null.
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void setBeginDrmCallback( BeginDrmCallback callback )
	{
		// Takes effect for the next getRequiredDrmData call; a license already fetched is not
		// reported again.
		beginDrmCallback = callback;
	}

	@Override
	public String getError()
	{
		return null;
	}
}
