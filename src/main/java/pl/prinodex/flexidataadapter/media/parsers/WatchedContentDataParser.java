/*
 * Turns JSON text about watch progress into WatchedContentData objects: parse handles a single
 * object and parseList handles a top-level array. Both create a new Jackson parser from the string
 * and move it onto the first token. They then delegate each object to parseWatchedContent, which
 * walks the fields, reads the known ones and skips the rest. The parser is closed in a finally
 * block, so it is released even when parsing throws.
 */
package pl.prinodex.flexidataadapter.media.parsers;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.prinodex.flexidataadapter.media.WatchedContentData;

public class WatchedContentDataParser
{
    public static void test() {}
    
    public static WatchedContentData parse(String data) throws IOException {
        JsonFactory factory = new JsonFactory();
        JsonParser parser = null;
        try {
            parser = factory.createParser(data);
            parser.enable(JsonParser.Feature.AUTO_CLOSE_SOURCE);
            // This step puts the parser on the START_OBJECT that parseWatchedContent expects as
            // its starting position.
            parser.nextToken();
            return parseWatchedContent(parser);
            
        } finally {
            // The isClosed check avoids a second close after the parser has already shut itself at
            // the end of input.
            if (parser != null && !parser.isClosed())
                parser.close();
        }
    }
    
    public static List<WatchedContentData> parseList(String data) throws IOException {
        List<WatchedContentData> result = new ArrayList<>();
        JsonFactory factory = new JsonFactory();
        JsonParser parser = null;
        try {
            parser = factory.createParser(data);
            parser.enable(JsonParser.Feature.AUTO_CLOSE_SOURCE);
            // The first token is the array's START_ARRAY. Each loop step then lands on an
            // element's START_OBJECT or on END_ARRAY, so "[{...},{...}]" yields two items and "[]"
            // yields an empty list.
            parser.nextToken();

            while (parser.nextToken() != JsonToken.END_ARRAY) {
                result.add(parseWatchedContent(parser));
            }
            
        } finally {
            if (parser != null && !parser.isClosed())
                parser.close();
        }
        return result;
    }    
    
    /**
     * Unknown keys are skipped with skipChildren, so nested values under them do not end the loop
     * early.
     */
    public static WatchedContentData parseWatchedContent(JsonParser parser) throws IOException {

        WatchedContentData response = new WatchedContentData();
        while (parser.nextToken() != JsonToken.END_OBJECT)
        {
            String field = parser.getCurrentName();
            parser.nextToken();
            switch (field)
            {
                case "mediaId":
                    response.mediaId = CommonParsers.parseMediaId(parser);
                    break;
                case "lastWatchTime":
                    response.lastWatchTime = parser.getText();
                    break;
                case "lastDuration":
                    response.lastDuration = parser.getValueAsInt();
                    break;
                case "lastPercent":
                    // lastPercent keeps fractions as a double, while seenPercent below goes
                    // through getValueAsInt, so 42.7 becomes 42.
                    response.lastPercent = parser.getValueAsDouble();
                    break;
                case "seenDuration":
                    response.seenDuration = parser.getValueAsInt();
                    break;
                case "seenPercent":
                    response.seenPercent = parser.getValueAsInt();
                    break;
                default:
                    parser.skipChildren();
                    break;
            }
        }
        return response;
        
    }
    
    
}
