/*
 * Turns a value into a Retrofit request body: the TypeAdapter writes it as JSON through a Gson
 * JsonWriter into an in-memory okio Buffer, and those bytes become a RequestBody with type
 * application/json in UTF-8.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

	public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
	public static final Charset UTF8 = Charset.forName("UTF-8");
	public final Gson gson;
	public final TypeAdapter<T> adapter;

	public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
		this.gson = gson;
		this.adapter = adapter;
	}

	@Override
	public RequestBody convert(T value) throws IOException {
		Buffer buffer = new Buffer();
		// The writer encodes as UTF-8, matching the charset declared in JSON_MEDIA_TYPE.
		OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF8);
		JsonWriter jsonWriter = this.gson.newJsonWriter(writer);
		this.adapter.write(jsonWriter, value);
		// Closing the JsonWriter also flushes and closes the OutputStreamWriter; without it,
		// buffered characters would be missing from the bytes read below.
		jsonWriter.close();
		return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
	}
}
