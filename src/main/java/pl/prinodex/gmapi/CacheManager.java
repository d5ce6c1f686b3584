package pl.prinodex.gmapi;

import com.thetransactioncompany.jsonrpc2.client.RawResponse;
import com.thetransactioncompany.jsonrpc2.client.RawResponseInspector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Class responsible for caching and compressing responses of RPC requests.
 */
public class CacheManager {

	/**
	 *
	 * Compresses String with gzip.
	 *
	 * @param str string to compress
	 * @return array of bytes
	 */
	public static byte[] compress(String str) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream(str.length());
			GZIPOutputStream gz = new GZIPOutputStream(out);
			gz.write(str.getBytes());
			gz.close();
			byte[] buff = out.toByteArray();
			out.close();
			return buff;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 *
	 * Decompresses gzipped array of bytes.
	 *
	 * @param bytes compressed array of bytes
	 * @return decompressed string
	 */
	public static String decompress(byte[] bytes) {

		try {

			ByteArrayInputStream in = new ByteArrayInputStream(bytes);
			GZIPInputStream gz = new GZIPInputStream(in, 32);
			// bytes are collected first so multi-byte characters are not split between chunks
			ByteArrayOutputStream buff = new ByteArrayOutputStream();

			byte[] temp = new byte[32];
			int bytesRead;
			while ((bytesRead = gz.read(temp)) != -1) {
				buff.write(temp, 0, bytesRead);
			}

			gz.close();
			in.close();
			return buff.toString("utf-8");

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 *
	 * Class representing cache entry with expiration time stored.
	 */
	public class CacheEntry {
		public int expiresAt;
		public byte[] compressed;

		/**
		 *
		 * Constructor
		 *
		 * @param requestParams request params
		 * @param maxAgeSeconds time to live expressed in seconds
		 * @param compressed array of bytes (gzipped) with RPC response
		 */
		public CacheEntry(String requestParams, int maxAgeSeconds, byte[] compressed) {
			this.expiresAt = (int) (maxAgeSeconds + (System.currentTimeMillis() / 1000));
			this.compressed = compressed;
		}
	}

	/**
	 *
	 * Class extending RawResponseInspector used to parse response headers and retrieve response content.
	 */
	public class InspectorGadget implements RawResponseInspector {
		public int maxAge = -1;
		public String content;
		public String requestKey;
		public RawResponse rawResponse;
		public String requestParams;

		public InspectorGadget(String method, Map<String, Object> params) {
			this.requestParams = params.toString();
		}

		public final void storeInCache() {
			if (this.maxAge > 0 && this.content != null) {
				cache.put(requestKey, new CacheEntry(this.requestParams, this.maxAge, compress(this.content)));
				this.content = null;
			}
		}

		public RawResponse getRawResponse() {
			return this.rawResponse;
		}

		@Override
		public void inspect(RawResponse response) {
			// use response, e.g. to inspect HTTP headers
			this.rawResponse = response;

			if (response.getHeaderField("Cache-Control") != null) {
				this.maxAge = parseMaxAge(response.getHeaderField("Cache-Control"));
			}
		}

		public void setContent(String content, String key) {
			this.content = content;
			this.requestKey = key;
			this.storeInCache();
		}

		public boolean shouldBeCached() {
			return this.maxAge != -1;
		}
	}

	public static CacheManager instance;
	public Map<String, CacheEntry> cache = new ConcurrentHashMap<String, CacheEntry>();

	/**
	 *
	 * Method for obtaining an instance of Singleton.
	 *
	 * @return instance of CacheManager
	 */
	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}

		return instance;
	}

	/**
	 *
	 * Method for obtaining an instance of inspector.
	 *
	 * @return instance of inspector
	 */
	public InspectorGadget getInspector(String method, Map<String, Object> params) {
		evictExpired();
		return new InspectorGadget(method, params);
	}

	/**
	 *
	 * Method for checking if response is present within cache.
	 *
	 * @param key signature of request (its params and method)
	 * @return status of request (present in cache[true], or not[false])
	 */
	public boolean isInCache(String key) {
		if (this.cache != null && this.cache.containsKey(key)) {

			CacheEntry entry = this.cache.get(key);

			if (entry == null || (System.currentTimeMillis() / 1000) >= entry.expiresAt) {
				return false;
			}

			return true;

		}

		return false;
	}

	/**
	 *
	 * Method for obtaining response from the cache.
	 *
	 * @param key signature of request (its params and method)
	 * @return response
	 */
	public String jsonFromCache(String key) {
		if (this.cache == null || key == null)
			return null;

		CacheEntry entry = this.cache.get(key);
		if (entry == null)
			return null;
		return decompress(entry.compressed);

	}

	/**
	 *
	 * Method for obtaining cache validity time.
	 *
	 * @param key signature of request (its params and method)
	 * @return time to expire
	 */
	public int validTime(String key) {

		if (this.cache != null && this.cache.containsKey(key)) {
			CacheEntry entry = this.cache.get(key);
			if (entry == null)
				return -1;
			return entry.expiresAt - (int) (System.currentTimeMillis() / 1000);
		}

		return -1;
	}

	/**
	 *
	 * Method for parsing expiration time.
	 *
	 * @param maxAge Cache-Control header value
	 * @return expiration time expressed in seconds
	 */
	public final int parseMaxAge(String maxAge) {

		String[] splitted = maxAge.split("=");
		if (splitted.length <= 1 || splitted[1] == null) {
			return -1;
		}

		try {
			return Integer.valueOf(splitted[1].split(",")[0].trim());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return -1;
	}

	/**
	 * Evicts expired entries from the cache.
	 */
	public final void evictExpired() {

		try {

			Thread cleaningThread = new Thread(new Runnable() {

				@Override
				public void run() {

					List<String> toRemove = new ArrayList<String>();

					if (cache != null) {
						for (Map.Entry<String, CacheEntry> entry : cache.entrySet()) {

							if (entry.getValue() == null)
								continue;

							long currentTime = System.currentTimeMillis() / 1000;
							if (currentTime > entry.getValue().expiresAt)
								toRemove.add(entry.getKey());

						}

						for (String key : toRemove) {
							cache.remove(key);
						}

					}

				}

			});

			cleaningThread.start();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
