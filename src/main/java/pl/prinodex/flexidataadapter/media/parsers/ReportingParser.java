/*
 * Reads a JSON "reporting" object into a Reporting holder using Jackson's streaming parser.
 * parseReporting sends each known key to a sub-parser for that nested object. Each sub-parser
 * works the same way: it walks the object field by field, copies scalar values, appends array
 * elements to lists, hands mediaId and extraData values to CommonParsers, and skips unknown keys.
 * Every method expects the parser to sit on the START_OBJECT of its object and returns once it
 * reaches the matching END_OBJECT, so the caller's loop picks up at the next field. A key missing
 * from the input leaves the holder field as the holder's constructor set it.
 */
package pl.prinodex.flexidataadapter.media.parsers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import pl.prinodex.flexidataadapter.media.ExtraData;
import pl.prinodex.flexidataadapter.media.Reporting;

public class ReportingParser {
    /**
     * The parser must already be on this object's START_OBJECT. Each loop step moves to a
     * FIELD_NAME, reads the name, and then moves to the value.
     */
    public static Reporting.GaStream parseGaStream(JsonParser parser) throws IOException {
        Reporting.GaStream gaStream = new Reporting.GaStream();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = parser.getCurrentName();
            // Advancing here is required because the getValueAs calls read the current token;
            // without it they would read the field name instead of its value.
            parser.nextToken();
            switch (fieldName) {
            case "mediaType":
                // getValueAsString returns numbers and booleans as text and gives null for a JSON
                // null.
                gaStream.mediaType = parser.getValueAsString();
                break;
            case "duration":
                // getValueAsInt returns 0 when the value cannot be converted, so "120" gives 120
                // but null gives 0.
                gaStream.duration = parser.getValueAsInt();
                break;
            case "service":
                gaStream.service = parser.getValueAsString();
                break;
            case "title":
                gaStream.title = parser.getValueAsString();
                break;
            case "series":
                gaStream.series = parser.getValueAsString();
                break;
            case "typology":
                gaStream.typology = parser.getValueAsString();
                break;
            case "partner":
                gaStream.partner = parser.getValueAsString();
                break;
            case "functionalCategory":
                gaStream.functionalCategory = parser.getValueAsString();
                break;
            case "premiereDate":
                gaStream.premiereDate = parser.getValueAsString();
                break;
            case "distributor":
                gaStream.distributor = parser.getValueAsString();
                break;
            case "categoryPath":
                gaStream.categoryPath = parser.getValueAsString();
                break;
            case "mediaId":
                // The parser is handed over positioned on the value, and this loop continues from
                // wherever parseMediaId leaves it.
                gaStream.mediaId = CommonParsers.parseMediaId(parser);
                break;
            case "accounts":
                // The parser is on START_ARRAY, and each nextToken reaches one element until
                // END_ARRAY; ["a","b"] appends "a" then "b", an empty array appends nothing, and
                // duplicates are kept in input order.
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    gaStream.accounts.add(parser.getText());
                }
                break;

            default:
                // skipChildren jumps to the matching end token of an unknown object or array and
                // does nothing for a scalar, so nested data under an unrecognised key cannot be
                // mistaken for fields of this object.
                parser.skipChildren();
                break;
            }
        }

        return gaStream;
    }
    
    /**
     * Uses the same loop and positioning contract as parseGaStream but recognises only service and
     * accounts; everything else is skipped.
     */
    public static Reporting.Gaviews parseGaviews(JsonParser parser) throws IOException {
        Reporting.Gaviews gaviews = new Reporting.Gaviews();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String field = parser.getCurrentName();
            parser.nextToken();
            switch (field) {
            case "service":
                gaviews.service = parser.getValueAsString();
                break;
            case "accounts":
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    gaviews.accounts.add(parser.getText());
                }
                break;
            default:
                parser.skipChildren();
                break;
            }
        }
        return gaviews;
    }
    
    public static Reporting.Gprism parseGprism(JsonParser parser) throws IOException {
        Reporting.Gprism gPrism = new Reporting.Gprism();
        while(parser.nextToken() != JsonToken.END_OBJECT) {
            String field = parser.getCurrentName();
            parser.nextToken();
            switch(field) {
                case "title":
                    // getText returns the token's raw text, so a JSON null arrives here as the
                    // string "null", unlike getValueAsString in parseGaStream.
                    gPrism.title = parser.getText();
                    break;
                case "distributor":
                    gPrism.distributor = parser.getText();
                    break;
                case "mediaType":
                    gPrism.mediaType = parser.getText();
                    break;
                case "duration":
                    gPrism.duration = parser.getValueAsInt();
                    break;
                case "categoryPath":
                    gPrism.categoryPath = parser.getText();
                    break;
                case "service":
                    gPrism.service = parser.getText();
                    break;
                case "accounts":
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        gPrism.accounts.add(parser.getText());
                    }
                    break;
                case "extraData":
                    // Each element's start token is passed to parseExtraData, and the results are
                    // appended in the order they appear in the array.
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        ExtraData extraData = CommonParsers.parseExtraData(parser);
                        gPrism.extraData.add(extraData);
                    }
                    break;
                default:
                    parser.skipChildren();
                    break;
            }
        }
        return gPrism;
    }
    
    public static Reporting.Gstream parseGstream(JsonParser parser) throws IOException {
        Reporting.Gstream gstream = new Reporting.Gstream();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String field = parser.getCurrentName();
            parser.nextToken();
            switch (field) {
                case "title":
                    gstream.title = parser.getText();
                    break;
                case "distributor":
                    gstream.distributor = parser.getText();
                    break;
                case "mediaType":
                    gstream.mediaType = parser.getText();
                    break;
                case "duration":
                    gstream.duration = parser.getValueAsInt();
                    break;
                case "keyCategory":
                    gstream.keyCategory = parser.getText();
                    break;
                case "service":
                    gstream.service = parser.getText();
                    break;
                case "partner":
                    gstream.partner = parser.getText();
                    break;
                case "accounts":
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        gstream.accounts.add(parser.getText());
                    }
                    break;
                case "categories":
                    // Elements are converted one by one with getValueAsInt, so ["7", 3, "x"] gives
                    // 7, 3 and 0.
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        gstream.categories.add(parser.getValueAsInt());
                    }
                    break;
                case "additionalVector":
                    gstream.additionalVector = parser.getText();
                    break;
                case "mediaId":
                    gstream.mediaId = CommonParsers.parseMediaId(parser);
                    break;
                default:
                    parser.skipChildren();
                    break;
            }
        }
        return gstream;
    }
    
    /**
     * Same loop contract as the other sub-parsers; portal and sellModel use getValueAsString,
     * while service, intervalType and userAgent use getText.
     */
    public static Reporting.Redevents parseRedevents(JsonParser parser) throws IOException {
        Reporting.Redevents redevents = new Reporting.Redevents();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String field = parser.getCurrentName();
            parser.nextToken();
            switch (field) {
                case "portal":
                    redevents.portal = parser.getValueAsString();
                    break;
                case "service":
                    redevents.service = parser.getText();
                    break;
                case "duration":
                    redevents.duration = parser.getValueAsInt();
                    break;
                case "mediaId":
                    redevents.mediaId = CommonParsers.parseMediaId(parser);
                    break;
                case "intervalType":
                    redevents.intervalType = parser.getText();
                    break;
                case "interval":
                    redevents.interval = parser.getValueAsInt();
                    break;
                case "userAgent":
                    redevents.userAgent = parser.getText();
                    break;
                case "selectionSource":
                    // The -1 default separates an unconvertible value from a real zero: 5 gives 5,
                    // null or "abc" gives -1, and 0 stays 0.
                    redevents.selectionSource = parser.getValueAsInt(-1);
                    break;
                case "algoId":
                    redevents.algoId = parser.getValueAsInt(-1);
                    break;
                case "sellModel":
                    redevents.sellModel = parser.getValueAsString();
                    break;
                default:
                    parser.skipChildren();
                    break;
            }
        }
        return redevents;
    }
    
    /**
     * Entry point for the whole reporting object. Keys are matched case-sensitively, so "gStream"
     * is skipped. If a key repeats, the later nested object replaces the earlier one.
     */
    public static Reporting parseReporting(JsonParser parser) throws IOException {
        Reporting reporting = new Reporting();
        while (parser.nextToken() != JsonToken.END_OBJECT)
        {
            String field = parser.getCurrentName();
            parser.nextToken();
            switch (field)
            {
                case "redevents":
                    // The sub-parser takes the parser on the nested START_OBJECT and returns on
                    // its END_OBJECT, so the next nextToken here reads the following field name.
                    reporting.redevents = parseRedevents(parser);
                    break;
                case "gstream":
                    reporting.gStream = parseGstream(parser);
                    break;
                case "gprism":
                    reporting.gPrism = parseGprism(parser);
                    break;
                case "gaviews":
                    reporting.gaviews = parseGaviews(parser);
                    break;
                case "gastream":
                    reporting.gaStream = parseGaStream(parser);
                    break;
                default:
                    parser.skipChildren();
                    break;
            }
        }
        return reporting;
    }
}
