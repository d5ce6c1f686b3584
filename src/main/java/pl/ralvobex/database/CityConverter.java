/*
 * Room type converters that store a Cityv2 as a JSON text column and rebuild it on read, using a
 * new Gson in each direction.
 */
package pl.ralvobex.database;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import pl.ralvobex.data.local.Cityv2;

public class CityConverter {

    @TypeConverter
    public static Cityv2 fromString(String value) {
        // The TypeToken resolves to plain Cityv2; Gson returns null for a null input string.
        Type listType = new TypeToken<Cityv2>() {}.getType();
        return new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String fromObject(Cityv2 city) {
        Gson gson = new Gson();
        return gson.toJson(city);
    }
}
