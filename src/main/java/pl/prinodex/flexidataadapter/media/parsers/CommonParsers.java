/*
 * Static helpers that read error payloads, extra name/value pairs and media identifiers with
 * Jackson's streaming parser. Each object reader expects the parser to sit on the object's
 * START_OBJECT token and then loops field by field: one nextToken lands on the field name, a
 * second on its value. Known names are copied and unknown values are skipped whole. A reader
 * returns at the matching END_OBJECT and leaves the parser there, so a caller's loop can continue.
 * parseErrorData is the one entry point that creates and closes its own parser from a string.
 */
package pl.prinodex.flexidataadapter.media.parsers;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import pl.prinodex.flexidataadapter.media.ErrorData;
import pl.prinodex.flexidataadapter.media.ExtraData;
import pl.prinodex.flexistats.dto.MediaId;

public class CommonParsers {

    public static ErrorData.EData parseEData(JsonParser jsonParser) throws IOException {
        ErrorData.EData ed = new ErrorData.EData();
        // Each iteration must start at a field name. skipChildren consumes an unknown nested
        // object or array up to its closing token and does nothing for scalars, so for well-formed
        // input the next nextToken reaches the next field or END_OBJECT.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String name = jsonParser.getCurrentName();
            jsonParser.nextToken();
            switch (name) {
                case "message": {
                    ed.setMessage(jsonParser.getValueAsString());
                    break;
                }
                case "messageId": {
                    ed.setMessageId(jsonParser.getValueAsString());
                    break;
                }
                case "type": {
                    ed.setType(jsonParser.getValueAsString());
                    break;
                }
                case "code": {
                    // getValueAsInt converts numeric values and numeric text, and returns 0 for
                    // values it cannot convert, such as null.
                    ed.setCode(jsonParser.getValueAsInt());
                    break;
                }
                case "userMessage": {
                    ed.setUserMessage(jsonParser.getValueAsString());
                    break;
                }
                case "rulesType": {
                    ed.setRulesType(jsonParser.getValueAsString());
                    break;
                }
                default: {
                    jsonParser.skipChildren();
                    break;
                }
            }
        }
        return ed;
    }

    /**
     * Parses a whole error document such as {"message":"x","code":404,"data":{...}}. The first
     * nextToken moves onto the top-level START_OBJECT so that the loop starts at the first field.
     */
    public static ErrorData parseErrorData(String jsonString) throws IOException {
        JsonParser jsonParser = null;
        JsonFactory factory = new JsonFactory();
        try {
            jsonParser = factory.createParser(jsonString);
            // AUTO_CLOSE_SOURCE makes close also release the reader created over the string. The
            // finally block closes the parser whether parsing returns or throws, and IOExceptions
            // still reach the caller.
            jsonParser.enable(JsonParser.Feature.AUTO_CLOSE_SOURCE);
            jsonParser.nextToken();
            ErrorData data = new ErrorData();
            while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                String name = jsonParser.getCurrentName();
                jsonParser.nextToken();
                switch (name) {
                    case "message": {
                        data.setMessage(jsonParser.getValueAsString());
                        break;
                    }
                    case "code": {
                        data.setCode(jsonParser.getValueAsInt());
                        break;
                    }
                    case "data": {
                        // The nested error details are read only when data is an object;
                        // parseEData then consumes it through its END_OBJECT.
                        if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
                            data.setData(CommonParsers.parseEData(jsonParser));
                        }

                        break;
                    }
                    default: {
                        jsonParser.skipChildren();
                        break;
                    }

                }

            }
            return data;
        } finally {
            if (jsonParser != null && !jsonParser.isClosed()) {
                jsonParser.close();
            }
        }
    }


    /**
     * Reads one {"name":...,"value":...} object. The name is taken with getText, the raw text of
     * the token, while the value goes through getValueAsString.
     */
    public static ExtraData parseExtraData(JsonParser jsonParser) throws IOException {
        ExtraData ed = new ExtraData();

        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String name = jsonParser.getCurrentName();
            jsonParser.nextToken();

            switch (name) {
                case "name":
                    ed.name = jsonParser.getText();
                    break;
                case "value":
                    ed.value = jsonParser.getValueAsString();
                    break;
                default:
                    jsonParser.skipChildren();
                    break;
            }
        }
        return ed;
    }

    /**
     * Reads the id as text and cpid as an int. A missing field leaves MediaId's default.
     */
    public static MediaId parseMediaId(JsonParser jsonParser) throws IOException {
        MediaId mediaId = new MediaId();

        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String name = jsonParser.getCurrentName();
            jsonParser.nextToken();

            switch (name) {
                case "id":
                    mediaId.id = jsonParser.getText();
                    break;
                case "cpid":
                    mediaId.cpid = jsonParser.getValueAsInt();
                    break;
                default:
                    jsonParser.skipChildren();
                    break;
            }
        }
        return mediaId;

    }

}
