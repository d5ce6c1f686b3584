/*
 * Turns a JSON license-server response into a PseudoDrmLicense with Jackson's streaming parser.
 * parse keeps the raw text for getLicenseResponseBytes, then parseRoot accepts two shapes: a root
 * wrapping the license in "resp", or a flat root whose fields belong to the license itself. Inside
 * "resp", parseLicenseObject reads status and error fields and hands the nested "license" object
 * to parseLicenseFields. Unknown fields are skipped together with any nested content.
 */
package pl.prinodex.pseudodrmcallback;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import pl.prinodex.flexidataadapter.media.parsers.ReportingParser;
import pl.prinodex.licensemanager.BaseLicense;
import pl.prinodex.licensemanager.LicenseParser;

public class PseudoDrmParser implements LicenseParser
{
	/**
	 * Assigned by parse; getLicenseResponseBytes reads it, so parse must run first.
	 */
	public String responseText;

	public PseudoDrmParser() {}

	@Override
	public BaseLicense parse( String response ) throws IOException
	{
		responseText = response;

		JsonFactory f = new JsonFactory();
		JsonParser p = null;
		try
		{
			p = f.createParser( response );
			p.enable( JsonParser.Feature.AUTO_CLOSE_SOURCE );

			// Moves onto the root START_OBJECT, so parseRoot's first nextToken lands on the first
			// field name.
			p.nextToken();

			return parseRoot( p, response );
		}
		finally
		{
			// Closes the parser even when parseRoot throws; with AUTO_CLOSE_SOURCE enabled this
			// also closes the underlying source.
			if( p
					!= null
					&& !p
					.isClosed() )
			{
				p.close();
			}
		}
	}

	public static PseudoDrmLicense parseRoot( JsonParser p, String response ) throws IOException
	{
		PseudoDrmLicense license = null;

		// An empty root such as {} ends the loop at once, and the method returns null.
		while( p.nextToken()
				!= JsonToken.END_OBJECT )
		{
			String name = p.getCurrentName();

			// The "resp" value is parsed as a whole object and the loop goes on, so a repeated
			// "resp" replaces the earlier license.
			if( "resp".equals( name ) )
			{
				p.nextToken();

				license = parseLicenseObject( p );
			}
			else
			{
				// no "resp" object, try parsing root object as license
				license = new PseudoDrmLicense();

				// The parser already sits on this field name, so the name is passed in as
				// currentField to be handled without advancing; parseLicenseFields then consumes
				// the rest of the root, hence the break. For example, {"url":"u","id":"7"} gives a
				// license with url "u" and id "7".
				parseLicenseFields( p, license, name );

				break;
			}
		}

		return license;
	}

	@Override
	public byte[] getLicenseResponseBytes()
	{
		// Uses the platform default charset.
		return responseText.getBytes();
	}

	public static PseudoDrmLicense parseLicenseObject( JsonParser jp ) throws IOException
	{
		PseudoDrmLicense license = new PseudoDrmLicense();

		// Each pass starts on a field name, then the next line advances the parser to its value.
		while( jp.nextToken()
				!= JsonToken.END_OBJECT )
		{
			String fieldName = jp.getCurrentName();
			jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY

			switch( fieldName )
			{
				case "license":
				{
					parseLicenseFields( jp, license, null );
					break;
				}
				case "status":
				{
					license.setStatus( jp.getText() );
					break;
				}
				case "ts":
				{
					license.setLicenseTimestamp( jp.getValueAsLong() );
					break;
				}
				case "text":
				{
					license.setText(jp.getText());
					break;
				}
				case "errdesc":
				{
					license.setErrorDescription( jp.getText() );
					break;
				}
				case "errcode":
				{
					license.setErrorCode( jp.getValueAsInt() );
					break;
				}
				case "err_text":
				{
					license.setErrorText( jp.getText() );
					break;
				}
				case "customparams":
				{
					license.setCustomParams( jp.getText() );
					break;
				}
				default:
				{
					// Skips a whole nested object or array; on a scalar value it does nothing, so
					// the loop stays aligned on the next field name.
					jp.skipChildren();
					break;
				}
			}
		}

		return license;
	}

	public static void parseLicenseFields( JsonParser jp, PseudoDrmLicense license, String currentField ) throws IOException
	{
		// A pending currentField short-circuits the condition, so the name read by the caller is
		// processed first without consuming a token.
		while( ( currentField
						!= null )
				|| jp.nextToken()
				!= JsonToken.END_OBJECT )
		{
			String fieldName;

			if( currentField
					!= null )
			{
				fieldName = currentField;
				currentField = null;
			}
			else
			{
				fieldName = jp.getCurrentName();
			}

			jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY

			switch( fieldName )
			{
				case "id":
				{
					license.setId( jp.getValueAsString() );
					break;
				}
				case "url":
				{
					//STREAM URL
					license.setUrl( jp.getValueAsString() );
					break;
				}
				case "reporting":
				{
					license.setReportingData( ReportingParser.parseReporting( jp ) );
					break;
				}
				case "valid_from_timestamp":
				{
					license.setValidFromTimestamp( jp.getValueAsLong() );
					break;
				}
				case "valid_to_timestamp":
				{
					license.setValidToTimestamp( jp.getValueAsLong() );
					break;
				}
				case "validFrom":
				{
					license.setValidFromStr( jp.getValueAsString() );
					break;
				}
				case "validTo":
				{
					license.setValidToStr( jp.getValueAsString() );
					break;
				}
				case "sell_model":
				{
					license.setSellModel( jp.getValueAsString() );
					break;
				}
				case "serverlicenseid":
				{
					// The default 0 applies when the value cannot be converted: "12" gives 12,
					// "abc" gives 0.
					license.setServerLicenseId( jp.getValueAsInt(0) );
					break;
				}
				default:
				{
					jp.skipChildren();
					break;
				}
			}
		}
	}
}
