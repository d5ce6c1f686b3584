/*
 * Parses the second-version license response with Jackson's streaming parser into a
 * WidevineLicense20, using the top-level "id", "validFrom", "validTo", "object" and "reporting"
 * keys. Each nested JSON object or array has its own method. Each method is entered with the
 * parser on the value's opening token and leaves after its closing token, so the caller's loop
 * resumes at the next field. "status", the Base64 "license" blob and "sellModel" go onto the outer
 * license rather than the nested objects, and the blob's field is also cut from the stored body
 * that getLicenseResponseBytes returns after parse. Dates use a cached Polish locale plus the
 * device's current zone offset.
 */
package pl.prinodex.wvdrmcallback;

import android.util.Base64;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pl.prinodex.flexidataadapter.media.Reporting;
import pl.prinodex.licensemanager.BaseLicense;
import pl.prinodex.licensemanager.LicenseParser;
import pl.prinodex.wvdrmcallback.WidevineLicense20.WidevineLicenseObject;

public class WidevineLicenseParser20 implements LicenseParser {
    public static final String STATUS_OK = "ok";
    public static final String STATUS_ERROR = "err";
    /**
     * 'T' and 'Z' are quoted, so both are matched as plain letters and no zone is read from the
     * text. The formatter reads the wall-clock fields in the JVM's default time zone.
     */
    private static final String DATE_JSON_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public String responseBody;
    /**
     * Static cache shared by all instances. It stays null until getPolishLocale first runs, which
     * happens on the first parseDate call.
     */
    public static Locale polishLocale;

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * calls or threads. On a ParseException the stack trace is printed and null is returned
     * instead of throwing.
     */
    public static Date parseDate(String jsonDate, String dateJsonPattern) {
        Date date;
        try {
            date = new SimpleDateFormat(dateJsonPattern, getPolishLocale()).parse(jsonDate);

        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }


    @Override
    public byte[] getLicenseResponseBytes() {
        // Encodes with the platform default charset. After parse, the "license" field is absent
        // from these bytes.
        return responseBody.getBytes();
    }

    @Override
    public BaseLicense parse(String responseBody) throws IOException {
        this.responseBody = responseBody;
        BaseLicense license;
        JsonFactory factory = new JsonFactory();
        JsonParser parser = null;
        try {
            parser = factory.createParser(responseBody);
            parser.enable(JsonParser.Feature.AUTO_CLOSE_SOURCE);

            // The first token is the opening START_OBJECT, and parseLicense starts from it. The
            // finally block closes the parser even when parsing throws, and AUTO_CLOSE_SOURCE
            // closes the input along with it.
            parser.nextToken();
            license = parseLicense(parser);
        } finally {
            if (parser != null) {
                if (!parser.isClosed()) {
                    parser.close();
                }
            }
        }
        return license;
    }

    /**
     * Each turn advances to a FIELD_NAME, reads the name, then advances onto the value before
     * dispatching. skipChildren passes over a whole unknown object or array and does nothing on a
     * scalar, which keeps the next turn at a field name or the closing brace.
     */
    public final BaseLicense parseLicense(JsonParser parser) throws IOException {
        WidevineLicense20 license = new WidevineLicense20();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            parser.nextToken();
            switch (name) {
            case "id":
                license.setId(parser.getValueAsString());
                break;
            case "object":
                license.setWidevineLicenseObject(parseLicenseObject(parser, license));
                break;
            case "reporting":
                license.setReporting(parseReporting(parser, license));
                break;
            case "validFrom":
                // The current zone and DST offsets are added to the parsed milliseconds. On a
                // device at UTC+1 with daylight saving in effect, 3,600,000 + 3,600,000 =
                // 7,200,000 ms is added; validTo below is shifted the same way.
                license.setValidFromTimestamp(parseDate(parser.getValueAsString(), DATE_JSON_PATTERN).getTime() + getTimeZoneOffset());
                break;
            case "validTo":
                license.setValidToTimestamp(parseDate(parser.getValueAsString(), DATE_JSON_PATTERN).getTime() + getTimeZoneOffset());
                break;
            default:
                parser.skipChildren();
                break;
            }
        }
        return license;
    }

    /**
     * Sums Calendar's ZONE_OFFSET and DST_OFFSET, in milliseconds, for the default time zone at
     * the moment of the call. The offset is that of now, not of the date being converted, and each
     * term comes from its own Calendar instance.
     */
    public static long getTimeZoneOffset() {
        return Calendar.getInstance().get(Calendar.ZONE_OFFSET) + Calendar.getInstance().get(Calendar.DST_OFFSET);
    }

    /**
     * Returns the cached locale when it is set. Otherwise it scans the available locales for one
     * whose toString is "pl", ignoring case, then caches and returns a new Locale built from that
     * string. If none matches, it caches and returns new Locale("pl_PL").
     */
    public static Locale getPolishLocale() {
        Locale locale = polishLocale;
        if (locale == null) {
            for (Locale avLocale : Locale.getAvailableLocales()) {
                if ("pl".equalsIgnoreCase(avLocale.toString())) {
                    polishLocale = new Locale(avLocale.toString());
                    return polishLocale;
                }
            }

            locale = new Locale("pl_PL");
            polishLocale = locale;
        }
        return locale;
    }

    /**
     * Reads the "object" value. "status" and the decoded "license" bytes are set on the passed
     * license. Every other known key fills the returned WidevineLicenseObject, with nested objects
     * and arrays parsed by their own methods.
     */
    public final WidevineLicenseObject parseLicenseObject(JsonParser parser, WidevineLicense20 license) throws IOException {
        WidevineLicenseObject widevineLicenseObject = new WidevineLicenseObject();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            parser.nextToken();
            switch (name) {
            case "status":
                license.setStatus(parser.getValueAsString());
                break;
            case "license":
                // The string is read before removeJsonField rewrites responseBody. The parser
                // keeps reading the String given to createParser, so the rewrite does not move its
                // tokens.
                String value = parser.getValueAsString();
                removeJsonField(name);
                license.setLicenseObject(Base64.decode(value, Base64.DEFAULT));
                break;
            case "device_state":
                widevineLicenseObject.setDeviceState(parser.getValueAsString());
                break;
            case "session_state":
                widevineLicenseObject.setSessionState(parseSessionState(parser));
                break;
            case "client_info":
                widevineLicenseObject.setClientInfo(parseClientInfo(parser));
                break;
            case "supported_tracks":
                widevineLicenseObject.setSupportedTracks(parseSupportedTracks(parser));
                break;
            case "pssh_data":
                widevineLicenseObject.setPsshData(parsePsshData(parser));
                break;
            case "security_level":
                widevineLicenseObject.setSecurityLevel(parser.getValueAsLong());
                break;
            case "license_metadata":
                widevineLicenseObject.setLicenseMetadata(parseLicenseMetadata(parser));
                break;
            case "platform":
                widevineLicenseObject.setPlatform(parser.getValueAsString());
                break;
            case "drm_cert_serial_number":
                widevineLicenseObject.setDrmCertSerialNumber(parser.getValueAsString());
                break;
            case "make":
                widevineLicenseObject.setMake(parser.getValueAsString());
                break;
            case "message_type":
                widevineLicenseObject.setMessageType(parser.getValueAsString());
                break;
            case "device_whitelist_state":
                widevineLicenseObject.setDeviceWhitelistState(parser.getValueAsString());
                break;
            case "internal_status":
                widevineLicenseObject.setInternalStatus(parser.getValueAsLong());
                break;
            case "client_max_hdcp_version":
                widevineLicenseObject.setClientMaxHdcpVersion(parser.getValueAsString());
                break;
            case "model":
                widevineLicenseObject.setModel(parser.getValueAsString());
                break;
            default:
                parser.skipChildren();
                break;
            }
        }
        return widevineLicenseObject;
    }

    /**
     * Only "redevents" is read; any other key is skipped whole.
     */
    public final Reporting parseReporting(JsonParser parser, WidevineLicense20 license) throws IOException {
        Reporting reporting = new Reporting();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            parser.nextToken();
            switch (name) {
            case "redevents":
                reporting.redevents = parseRedevents(parser, license);
                break;
            default:
                parser.skipChildren();
                break;
            }
        }
        return reporting;
    }

    /**
     * The "sellModel" value is set on the passed license. The Redevents returned is the fresh
     * instance with nothing assigned here, and other keys are skipped.
     */
    public final Reporting.Redevents parseRedevents(JsonParser parser, WidevineLicense20 license) throws IOException {
        Reporting.Redevents redevents = new Reporting.Redevents();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            parser.nextToken();
            switch (name) {
            case "sellModel":
                license.setSellModel(parser.getValueAsString());
                break;
            default:
                parser.skipChildren();
                break;
            }
        }
        return redevents;
    }

    /**
     * Entered on the START_ARRAY of "client_info". Each outer nextToken reaches an element's
     * START_OBJECT or the END_ARRAY, and the inner loop reads that element up to its END_OBJECT.
     * For [{"name":"a","value":"1"},{"name":"a","value":"2"}] the map ends as {a=2}, because
     * HashMap.put replaces a repeated key.
     */
    public final WidevineLicenseObject.ClientInfo parseClientInfo(JsonParser parser) throws IOException {
        WidevineLicenseObject.ClientInfo clientInfo = new WidevineLicenseObject.ClientInfo();

        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // Reset for each element, so a missing "name" or "value" gives null rather than the
            // previous element's text.
            String key = null;
            String value = null;
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String name = parser.getCurrentName();
                parser.nextToken();
                switch (name) {
                case "name":
                    key = parser.getValueAsString();
                    break;
                case "value":
                    value = parser.getValueAsString();
                    break;
                default:
                    parser.skipChildren();
                    break;
                }
            }

            clientInfo.getInfoMap().put(key, value);
        }

        return clientInfo;
    }

    /**
     * Reads "session_state". "license_id" is handed to parseLicenseId, which returns after that
     * object's END_OBJECT, so this loop continues with the next key.
     */
    public final WidevineLicenseObject.SessionState parseSessionState(JsonParser parser) throws IOException {
        WidevineLicenseObject.SessionState sessionState = new WidevineLicenseObject.SessionState();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            parser.nextToken();
            switch (name) {
            case "license_counter":
                sessionState.setLicenseCounter(parser.getValueAsLong());
                break;
            case "keybox_system_id":
                sessionState.setKeyboxSystemId(parser.getValueAsLong());
                break;
            case "license_id":
                sessionState.setLicenseId(parseLicenseId(parser));
                break;
            case "signing_key":
                sessionState.setSigningKey(parser.getValueAsString());
                break;
            default:
                parser.skipChildren();
                break;
            }
        }
        return sessionState;
    }

    /**
     * Reads "license_id". The numeric "version" goes through getValueAsLong, so unreadable text
     * gives 0.
     */
    public final WidevineLicenseObject.SessionState.LicenseId parseLicenseId(JsonParser parser) throws IOException {
        WidevineLicenseObject.SessionState.LicenseId licenseId = new WidevineLicenseObject.SessionState.LicenseId();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            parser.nextToken();
            switch (name) {
            case "session_id":
                licenseId.setSessionId(parser.getValueAsString());
                break;
            case "purchase_id":
                licenseId.setPurchaseId(parser.getValueAsString());
                break;
            case "type":
                licenseId.setType(parser.getValueAsString());
                break;
            case "request_id":
                licenseId.setRequestId(parser.getValueAsString());
                break;
            case "version":
                licenseId.setVersion(parser.getValueAsLong());
                break;
            default:
                parser.skipChildren();
                break;
            }
        }
        return licenseId;
    }

    public final WidevineLicenseObject.SupportedTracks parseSupportedTracks(JsonParser parser) throws IOException {
        WidevineLicenseObject.SupportedTracks supportedTracks = new WidevineLicenseObject.SupportedTracks();

        // One SupportedTracks receives the fields of every array element, so later elements
        // overwrite earlier ones. For [{"type":"a","key_id":"k1"},{"type":"b"}] the result has
        // type "b" and keyId "k1".
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String name = parser.getCurrentName();
                parser.nextToken();
                switch (name) {
                case "type":
                    supportedTracks.setType(parser.getValueAsString());
                    break;
                case "key_id":
                    supportedTracks.setKeyId(parser.getValueAsString());
                    break;
                default:
                    parser.skipChildren();
                    break;
                }
            }
        }

        return supportedTracks;
    }

    public final WidevineLicenseObject.PsshData parsePsshData(JsonParser parser) throws IOException {
        WidevineLicenseObject.PsshData supportedTracks = new WidevineLicenseObject.PsshData();

        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            parser.nextToken();
            switch (name) {
            case "key_id":
                // key_id is an array read element by element into one field. ["k1","k2"] leaves
                // "k2", and an empty array leaves keyId null.
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    supportedTracks.setKeyId(parser.getValueAsString());
                }
                break;
            case "content_id":
                supportedTracks.setContentId(parser.getValueAsString());
                break;
            default:
                parser.skipChildren();
                break;
            }
        }
        return supportedTracks;
    }

    /**
     * Reads the three string keys of "license_metadata"; absent ones stay null.
     */
    public final WidevineLicenseObject.LicenseMetadata parseLicenseMetadata(JsonParser parser) throws IOException {
        WidevineLicenseObject.LicenseMetadata licenseMetadata = new WidevineLicenseObject.LicenseMetadata();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            parser.nextToken();
            switch (name) {
            case "request_type":
                licenseMetadata.setRequestType(parser.getValueAsString());
                break;
            case "license_type":
                licenseMetadata.setLicenseType(parser.getValueAsString());
                break;
            case "content_id":
                licenseMetadata.setContentId(parser.getValueAsString());
                break;
            default:
                parser.skipChildren();
                break;
            }
        }

        return licenseMetadata;
    }

    // Cuts the named field and its string value out of the stored response body.
    public final void removeJsonField(String fieldName) {
        // The tag includes both quotes, so "license" does not match a key such as
        // "license_metadata".
        final String tag = "\"" + fieldName + "\"";
        final int from = responseBody.indexOf(tag);
        int expected = 0;
        // This is the same scan as the first-version parser, here for "license". Past the quoted
        // name, the first loop stops after the value's second double quote and the second loop
        // stops after the next comma or closing brace. For {"license":"QQ==","id":"x"}, from is 1
        // and start moves from 10 to 17 and then 18, leaving {"id":"x"}.
        int start = responseBody.indexOf(tag) + tag.length() + expected;
        for (expected = 2; expected > 0 && start < responseBody.length(); start++) {
            if (responseBody.charAt(start) == '"') {
                expected--;
            }
        }
        for (expected = 1; expected > 0 && start < responseBody.length(); start++) {
            if (responseBody.charAt(start) == ',' || responseBody.charAt(start) == '}') {
                expected--;
            }
        }
        responseBody =
                responseBody.substring(0, from) +
                        responseBody.substring(start);
    }

}
