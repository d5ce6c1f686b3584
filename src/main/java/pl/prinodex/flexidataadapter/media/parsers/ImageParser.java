/*
 * Reads thumbnail image arrays with Jackson's streaming parser into Image objects with optional
 * sizes. parseImages is entered on the array's START_ARRAY token and reads each element object
 * field by field. A size object is handed to parseSize, which consumes up to that object's
 * END_OBJECT, so the element loop continues at the next field.
 */
package pl.prinodex.flexidataadapter.media.parsers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.prinodex.flexidataadapter.media.Image;

public class ImageParser {

    public static Image.Size parseSize(JsonParser jsonParser) throws IOException {
        Image.Size size = new Image.Size();

        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String name = jsonParser.getCurrentName();
            jsonParser.nextToken();

            switch (name) {
                case "width":
                    size.setWidth(jsonParser.getValueAsInt());
                    break;
                case "height":
                    size.setHeight(jsonParser.getValueAsInt());
                    break;
                default:
                    jsonParser.skipChildren();
                    break;
            }
        }
        return size;
    }

    /**
     * Each outer nextToken lands on an element's START_OBJECT, and the inner loop ends on its
     * END_OBJECT. The image is appended even when it had no known fields, so [{}] yields one empty
     * Image and [] yields an empty list.
     */
    public static List<Image> parseImages(JsonParser jsonParser) throws IOException {
        List<Image> images = new ArrayList<>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            Image image = new Image();

            while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                String name = jsonParser.getCurrentName();
                jsonParser.nextToken();

                switch (name) {
                    case "src":
                        image.setSrc(jsonParser.getValueAsString());
                        break;
                    case "size":
                        // A null size is left unset instead of being passed to parseSize, which
                        // expects an object.
                        if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
                            image.setSize(parseSize(jsonParser));
                        }
                        break;
                    default:
                        jsonParser.skipChildren();
                        break;
                }
            }
            images.add(image);
        }
        return images;
    }
}
