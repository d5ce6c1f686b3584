/*
 * Turns a paged media listing in JSON into a MediaContent that holds the paging counters and the
 * parsed result list. parse wraps a string in a Jackson parser, moves it onto the top-level object
 * and delegates to parseMediaContent. parseMediaContent reads count, limit, offset and total as
 * integers and passes the results array to MediaParser.parseMediaList. Unknown fields are skipped
 * whole, so extra nested data does not disturb the loop.
 */
package pl.prinodex.flexidataadapter.media.parsers;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import pl.prinodex.flexidataadapter.media.MediaContent;

public class MediaContentParser {

    public static MediaContent parse(String jsonFile) throws IOException {
        JsonFactory jfactory = new JsonFactory();
        JsonParser jsonParser = null;

        try {
            jsonParser = jfactory.createParser(jsonFile);
            jsonParser.enable(JsonParser.Feature.AUTO_CLOSE_SOURCE);
            jsonParser.nextToken();
            return MediaContentParser.parseMediaContent(jsonParser);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (jsonParser != null && !jsonParser.isClosed()) {
                jsonParser.close();
            }
        }    
    }
    
    public static MediaContent parseMediaContent(JsonParser jsonParser) throws IOException {
        MediaContent mc = new MediaContent();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String name = jsonParser.getCurrentName();
            jsonParser.nextToken();
            switch (name) {
                case "count": {
                    mc.setCount(jsonParser.getValueAsInt());
                    break;
                }
                case "limit": {
                    mc.setLimit(jsonParser.getValueAsInt());
                    break;
                }
                case "offset": {
                    mc.setOffset(jsonParser.getValueAsInt());
                    break;
                }
                case "total": {
                    mc.setTotal(jsonParser.getValueAsInt());
                    break;
                }
                // parseMediaList expects the value to be an array and consumes it through
                // END_ARRAY, so this loop resumes at the next field.
                case "results": {
                    mc.setResults(MediaParser.parseMediaList(jsonParser));
                    break;
                }
                default: {
                    jsonParser.skipChildren();
                    break;
                }
            }
        }

        return mc;
    }
    
}
