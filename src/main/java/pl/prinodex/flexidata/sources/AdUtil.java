/*
 * Sends ad tracking requests, opens ad links in a viewer app and shares cookies between OkHttp and
 * the WebView CookieManager. sendAdvertHit runs each request on its own thread with a fresh
 * OkHttpClient bound to the static cookieJar. Cookies set by one hit are therefore sent with later
 * hits and are visible to WebViews.
 */
package pl.prinodex.flexidata.sources;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Utility for ad hits, ad cookies and ad links
 */
public class AdUtil {

	public static final String TAG = "AdUtil";
	/**
	 * Shared by every sendAdvertHit call; setCookieJar can replace it, and a null jar is rebuilt
	 * on the next hit.
	 */
	public static CookieJar cookieJar = createCookieJar();
	/**
	 * Begins with a space and reads like " (Maker Model; 13 Android)"; it is sent as-is as the
	 * User-Agent header.
	 */
	public static final String userAgent = " (" + Build.MANUFACTURER + " " + Build.MODEL + "; " + Build.VERSION.RELEASE + " Android)";


	public static CookieJar getCookieJar() {
		return cookieJar;
	}

	public static CookieJar newCookieJar() {
		return createCookieJar();
	}

	public static CookieJar createCookieJar() {
		// okhttp advert requests cookie jar
		return new CookieJar() {
			@Override
			public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
				try {

					CookieManager cookieManager = CookieManager.getInstance();


					for (Cookie cookie : cookies) {
						// Stores each cookie under the request URL in the WebView store, where
						// later loads and WebViews read it.
						cookieManager.setCookie(url.toString(), cookie.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public List<Cookie> loadForRequest(HttpUrl url) {
				List<Cookie> list = new ArrayList<>();
				try {

					CookieManager cm = CookieManager.getInstance();
					if (cm.getCookie(url.toString()) != null) {

						// The store returns pairs such as "a=1; b=2"; splitting on commas and
						// semicolons and trimming gives "a=1" and "b=2". Pieces that Cookie.parse
						// rejects are dropped.
						String[] temp = cm.getCookie(url.toString()).split("[,;]");
						for (int i = 0; i < temp.length; i++) {
							Cookie cookie = Cookie.parse(url, temp[i].trim());
							if (cookie != null) {
								list.add(cookie);
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				return list;
			}


		};
	}

	public static String getUserAgent() {
		return userAgent;
	}



	/**
	 * This function accepts only valid webpages links (www)
	 * You will get nothing and neither error for not valid url string
	 *
	 * @param link  url string which contains to be valid www page
	 * @param ctx   context of caller. Probably some activity.
	 *
	 */

	public static void proceedToWwW(String link, Context ctx) {

		// Invalid or empty links are ignored silently; any launch failure, such as no app to
		// handle the link, is printed and swallowed.
		if (link!=null && !link.isEmpty() && URLUtil.isValidUrl(link)) {
			try {

				Uri uri = Uri.parse(link);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				ctx.startActivity(intent);

			} catch (Throwable e) {

				e.printStackTrace();
			}
		}

	}

	/**
	 * Ping url in background, not UI thread
	 */
	public static void sendAdvertHit(final String url) {

		// URLUtil.isValidUrl is false for null, so a missing hit URL is only logged.
		if (!URLUtil.isValidUrl(url)) {
			Log.i(TAG, "not valid url: " + url);
			return;
		}

		Log.i(TAG, " " + url);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					if (getCookieJar() == null) {
						setCookieJar(newCookieJar());

					}

					new OkHttpClient.Builder()
							.cookieJar(getCookieJar())
							.build()
							.newCall(new Request.Builder().url(url)
									.addHeader("User-Agent", getUserAgent())
									.build()).execute().close();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}).start();
	}

	public static CookieJar setCookieJar(CookieJar cookieJar) {
		AdUtil.cookieJar = cookieJar;

		return AdUtil.cookieJar;
	}
}
