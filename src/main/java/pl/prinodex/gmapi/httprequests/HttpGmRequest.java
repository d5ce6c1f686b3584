/*
 * Builds a GET URL from a base URL plus a parameter map and sends it with OkHttp. buildUri starts
 * from getBaseUri and appends each supported parameter as a query pair. makeRequestOk then sends
 * that URI with a User-Agent header and returns the open ResponseBody, or null when the status is
 * not 200.
 */
package pl.prinodex.gmapi.httprequests;

import android.net.Uri;
import android.util.Base64;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *
 * Class for making HTTP GET requests.
 */
public class HttpGmRequest {

	public String url;
	public String userAgent;
	public Map<String, Object> params;

	/**
	 * Constructor that needs URL, user agent and parameters for GET request.
	 * @param url service URL
	 * @param userAgent user agent
	 * @param params request parameters
	 */
	public HttpGmRequest(String url, String userAgent, Map<String, Object> params) {
		this.url = url;
		this.userAgent = userAgent;
		this.params = params;
	}

	public final Uri getBaseUri() {
		Uri uri = Uri.parse(this.url);
		Uri.Builder builder = uri.buildUpon();

		return builder.build();
	}

	public final Uri buildUri() {
		Uri uri = this.getBaseUri();
		Uri.Builder builder = uri.buildUpon();

		if (this.params != null) {
			// Null values and any type other than String, Integer, Boolean or byte[] are left out
			// of the query.
			for (String key : this.params.keySet()) {
				Object o = this.params.get(key);

				if (o == null) {
					continue;
				} else if (o instanceof String) {
					builder.appendQueryParameter(key, (String) o);
				} else if (o instanceof Integer) {
					builder.appendQueryParameter(key, String.valueOf((Integer) o));
				} else if (o instanceof Boolean) {
					builder.appendQueryParameter(key, String.valueOf((Boolean) o));
				} else if (o instanceof byte[]) {
					builder.appendQueryParameter(key, Base64.encodeToString((byte[]) o, Base64.URL_SAFE));
				}

			}
		}

		return builder.build();
	}

	/**
	 * Makes request for the URL.
	 * @return result/response
	 */
	public Object makeRequestOk() throws IOException {

		// A new client is built on every call, with a 5-second connect timeout and a 30-second
		// read timeout.
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(5, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.build();


		Uri uri = this.buildUri();
		// userAgent must be non-null, because OkHttp rejects null header values.
		Request request = new Request.Builder()
				.url(uri.toString())
				.addHeader("User-Agent", this.userAgent)
				.build();

		Response response;
		ResponseBody body = null;

		// Network failures and timeouts surface as an IOException to the caller.
		response = client.newCall(request).execute();

		if (response != null) {
			// Any other status, such as 404, closes the response. A returned body is still open,
			// and the caller must close it.
			if (response.code() == 200 && response.body() != null) {
				body = response.body();
			} else {
				response.close();
			}
		}

		return body;
	}

}
