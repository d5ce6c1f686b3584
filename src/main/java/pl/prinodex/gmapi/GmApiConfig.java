package pl.prinodex.gmapi;

import com.thetransactioncompany.jsonrpc2.client.ConnectionConfigurator;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Singleton class responsible for configuration of the library.
 */
public class GmApiConfig {

	/**
	 * Gets singleton instance of GmApiConfig.
	 *
	 * @return GmApiConfig
	 */
	public static GmApiConfig getInstance() {
		return instance;
	}

	public int allowedRetriesCount = 1;
	public ConnectionConfigurator connectionConfigurator;

	public boolean loggingEnabled = false;
	public Map<String, String> serviceUrls;
	public String userAgent;

	public static final GmApiConfig instance = new GmApiConfig();

	public GmApiConfig() {
		this.serviceUrls = new HashMap<String, String>();
	}

	/**
	 * Adds service URL if key does not exist in services urls map.
	 *
	 * @param key service key
	 * @param url service URL
	 */
	public void addServiceUrl(String key, String url) {

		if (!this.serviceUrls.containsKey(key)) {
			this.serviceUrls.put(key, url);
		}

	}

	/**
	 * Gets number of allowed retries.
	 *
	 * @return number of allowed retries
	 */
	public int getAllowedRetriesCount() {
		return this.allowedRetriesCount;
	}

	/**
	 * Gets ConnectionConfigurator or null
	 * @return ConnectionConfigurator instance or null if not set
	 */
	public ConnectionConfigurator getConnectionConfigurator() {
		return this.connectionConfigurator;
	}

	/**
	 * Gets service URL for provided key.
	 *
	 * @param key service key
	 * @return service URL
	 */
	public String getServiceUrl(String key) {
		if (this.serviceUrls.containsKey(key)) {
			return this.serviceUrls.get(key);
		}
		return null;
	}

	/**
	 * Gets User-Agent
	 *
	 * @return User-agent
	 */
	public String getUserAgent() {
		return userAgent != null ? userAgent : "";
	}

	/**
	 * Gets an information abot logging.
	 *
	 * @return is logging enabled
	 */
	public boolean isLoggingEnabled() {
		return loggingEnabled;
	}

	/**
	 * Sets number of allowed retries.
	 *
	 * @param allowedRetriesCount number of allowed retries
	 */
	public void setAllowedRetriesCount(int allowedRetriesCount) {
		this.allowedRetriesCount = allowedRetriesCount;
	}

	/**
	 * Sets ConnectionConfigurator
	 * @param connectionConfigurator ConnectionConfigurator instance or null
	 */
	public void setConnectionConfigurator(ConnectionConfigurator connectionConfigurator) {
		this.connectionConfigurator = connectionConfigurator;
	}

	/**
	 *
	 * Parameter responsible for enabling logging.
	 * (Default: loggingEnabled=false)
	 * @param loggingEnabled
	 */
	public void setLoggingEnabled(boolean loggingEnabled) {
		this.loggingEnabled = loggingEnabled;
	}

	/**
	 * Sets User-Agent
	 *
	 * @param userAgent User-agent
	 */
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

}
