/*
 * Reads media items from JSON with Jackson's streaming parser. parse handles a single media
 * document given as a string, parseMedia reads one object already opened on the parser, and
 * parseMediaList reads an array of such objects. Thumbnails are handed to ImageParser.parseImages.
 * Each reader stops on its closing token, so callers such as MediaContentParser can continue in
 * the enclosing object.
 */
package pl.prinodex.flexidataadapter.media.parsers;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.prinodex.flexidataadapter.media.Media;

public class MediaParser {

    public static Media parse(String jsonFile) throws IOException {
        JsonFactory jfactory = new JsonFactory();
        JsonParser jsonParser = null;

        try {
            jsonParser = jfactory.createParser(jsonFile);
            jsonParser.enable(JsonParser.Feature.AUTO_CLOSE_SOURCE);
            jsonParser.nextToken();
            // Returns null instead of throwing when parsing fails, because the catch below takes
            // every Exception. The parser is closed in finally either way.
            return MediaParser.parseMedia(jsonParser);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (jsonParser != null && !jsonParser.isClosed()) {
                jsonParser.close();
            }
        }
    }

    /**
     * Precondition: the parser is on the media object's START_OBJECT. Unknown fields, nested or
     * not, are skipped, so {"id":"a","extra":{"k":1}} yields a Media with only id set.
     */
    public static Media parseMedia(JsonParser jsonParser) throws IOException {
        Media media = new Media();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String name = jsonParser.getCurrentName();
            jsonParser.nextToken();
            switch (name) {
                case "duration": {
                    media.setDuration(jsonParser.getValueAsInt());
                    break;
                }
                case "id": {
                    media.setId(jsonParser.getValueAsString());
                    break;
                }
                case "thumbnails": {
                    // The thumbnails value must be an array, because parseImages reads elements
                    // until END_ARRAY.
                    media.setImages(ImageParser.parseImages(jsonParser));
                    break;
                }
                case "title": {
                    media.setTitle(jsonParser.getValueAsString());
                    break;
                }
                case "ageGroup": {
                    media.setAgeGroup(jsonParser.getValueAsInt());
                    break;
                }
                default: {
                    jsonParser.skipChildren();
                    break;
                }
            }
        }
        return media;
    }

    public static List<Media> parseMediaList(JsonParser jsonParser) throws IOException {
        List<Media> media = new ArrayList<>();
        // Each nextToken here lands on an element's START_OBJECT, which parseMedia then reads
        // through its END_OBJECT. An empty array returns an empty list.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {

            media.add(MediaParser.parseMedia(jsonParser));
        }
        return media;

    }

}
