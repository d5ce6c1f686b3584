/*
 * Parses the first-version license response with Jackson's streaming parser into a
 * WidevineLicense. It reads the "resp" object and the "license" object nested inside it, and skips
 * any other key at each level. parse stores the raw body before parsing. When an "object" field
 * holds the Base64 license blob, the blob is decoded onto the license and the field is cut out of
 * the stored body by removeJsonField, so getLicenseResponseBytes returns the body without it.
 * parse has to run before getLicenseResponseBytes, which reads the stored body.
 */
package pl.prinodex.wvdrmcallback;

import android.util.Base64;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import pl.prinodex.licensemanager.BaseLicense;
import pl.prinodex.licensemanager.LicenseParser;

public class WidevineLicenseParser implements LicenseParser {
    public static final String STATUS_OK = "ok";
    public static final String STATUS_ERROR = "err";
    public String responseBody;

    @Override
    public byte[] getLicenseResponseBytes() {
        // Encodes with the platform's default charset. After parse, these bytes are the body minus
        // any "object" field.
        return responseBody.getBytes();
    }

    @Override
    public BaseLicense parse(String responseBody) throws IOException {
        this.responseBody = responseBody;
        JsonFactory factory = new JsonFactory();
        JsonParser parser = null;
        try {
            parser = factory.createParser(responseBody);
            // AUTO_CLOSE_SOURCE makes closing the parser also close its input source. The finally
            // block closes the parser whether or not parseLicense throws.
            parser.enable(JsonParser.Feature.AUTO_CLOSE_SOURCE);

            // Moves onto the opening START_OBJECT so that parseLicense's first nextToken lands on
            // the first field name.
            parser.nextToken();
            return parseLicense(parser);
        } finally {
            if (parser != null) {
                if (!parser.isClosed()) {
                    parser.close();
                }
            }
        }
    }

    /**
     * Each loop turn calls nextToken to reach a FIELD_NAME, reads the name, then calls nextToken
     * again to stand on the value. skipChildren passes over a whole unknown object or array and
     * does nothing on a scalar, which keeps the next turn at a field name or a closing brace. Each
     * nested loop stops at its own END_OBJECT.
     */
    public final WidevineLicense parseLicense(JsonParser parser) throws IOException {
        WidevineLicense license = new WidevineLicense();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            parser.nextToken();
            switch (name) {
                case "resp": {
                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                        name = parser.getCurrentName();
                        parser.nextToken();

                        switch (name) {
                            case "license": {
                                while (parser.nextToken() != JsonToken.END_OBJECT) {
                                    name = parser.getCurrentName();
                                    parser.nextToken();

                                    switch (name) {
                                        case "valid_from_timestamp":
                                            // getValueAsLong yields 0 for a value it cannot read
                                            // as a long; the same holds for valid_to_timestamp.
                                            license.setValidFromTimestamp(parser.getValueAsLong());
                                            break;
                                        case "valid_to_timestamp":
                                            license.setValidToTimestamp(parser.getValueAsLong());
                                            break;
                                        case "object":
                                            // The value is read before the body is rewritten. The
                                            // parser keeps reading the String that was passed to
                                            // createParser, so reassigning responseBody does not
                                            // shift its tokens.
                                            String value = parser.getValueAsString();
                                            removeJsonField(name);
                                            license.setLicenseObject(Base64.decode(value, Base64.DEFAULT));
                                            break;
                                        case "qualities":
                                            // The parser stands on START_ARRAY here. Each
                                            // element's text is added in order, and an empty array
                                            // adds nothing.
                                            while (parser.nextToken() != JsonToken.END_ARRAY) {
                                                license.addQuality(parser.getText());
                                            }
                                            break;
                                        case "serverlicenseid":
                                            license.setServerLicenseId(parser.getValueAsInt());
                                            break;
                                        case "sell_model":
                                            license.setSellModel(parser.getValueAsString());
                                            break;
                                        default:
                                            parser.skipChildren();
                                            break;
                                    }
                                }
                                break;
                            }
                            case "status": {
                                license.setStatus(parser.getValueAsString());
                                break;
                            }
                            case "bc_tv_url": {
                                license.setBuyUrl(parser.getValueAsString());
                                break;
                            }
                            case "ts": {
                                // ts is read as text and converted with Long.parseLong. Text that
                                // is not a whole number throws NumberFormatException out of parse.
                                license.setLicenseTimestamp(Long.parseLong(parser.getValueAsString()));
                                break;
                            }
                            case "errdesc": {
                                license.setErrorDescription(parser.getValueAsString());
                                break;
                            }
                            case "err_text": {
                                license.setErrorText(parser.getValueAsString());
                                break;
                            }
                            default: {
                                parser.skipChildren();
                                break;
                            }
                        }
                    }
                    break;
                }
                default:
                    parser.skipChildren();
                    break;
            }
        }
        return license;
    }

    // Cuts the named field and its string value out of the stored response body.
    public final void removeJsonField(String fieldName) {
        int start;
        String tag = "\"" + fieldName +"\"";
        int expected = 0;
        // After the quoted name, the first loop passes two double quotes, the value's opening and
        // closing ones, so the value must be a string with no quote characters inside. The second
        // loop passes up to and including the next comma or closing brace. For
        // {"object":"QUJD","x":1}, from is 1 and start begins at 9 on the colon. start reaches 16
        // after the closing quote, then 17 past the comma, and the result is {"x":1}.
        int from = responseBody.indexOf(tag);
        start = responseBody.indexOf(tag) + tag.length() + expected;
        expected = 2;
        while (expected > 0 && start < responseBody.length()) {
            if (responseBody.charAt(start) == '\"') {
                expected--;
            }
            start++;
        }
        expected = 1;
        while (expected > 0 && start < responseBody.length()) {
            if (responseBody.charAt(start) == ',' || responseBody.charAt(start) == '}') {
                expected--;
            }
            start++;
        }
        responseBody =
                responseBody.substring(0, from) +
                        responseBody.substring(start);
    }

}
