package pl.prinodex.gmapi.httprequests;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.prinodex.gmapi.utils.RequestParams;

/**
 * Helper class for GET requests.
 */
public class HttpRequestUtils {
	
	public static final int LICENSE_FOR_PLAYBACK = 0;
	public static final int LICENSE_FOR_DOWNLOAD = 1;
	
	public static final int LICENSE_FULL = 0;
	public static final int LICENSE_CHECK_ACCESS_ONLY = 1;
	
	public static final int OUTPUT_FORMAT_XML = 1;
	public static final int OUTPUT_FORMAT_JSON = 2;

	public static final String PARAM_LOGIN = "login";
	public static final String PARAM_CPID = "cpid";
	public static final String PARAM_LICENSE_TYPE = "check_only";
	public static final String PARAM_LICENSE_MODE = "download";
	public static final String PARAM_MEDIA_ID = "id";
	public static final String PARAM_QUALITY = "quality";

	public static final String WIDEVINE_LICENSE_REQUEST_URL = "http://license.example/drm/wlicense/";

	/**
	 * Builds base part of which all the parameters in the GET request are based on.
	 * @param login user's login
	 * @param passwordMd5 user's password MD5
	 * @param mediaId media's ID
	 * @param cpId content provider's ID
	 * @param clientId client app ID
	 * @param clientType client's type
	 * @param outputFormat response output format
	 * @param isDownload is download or playback
	 * @param quality quality
	 * @return request base parameters
	 */
	public static RequestParams buildBaseParams(String login, String passwordMd5, String mediaId, int cpId, String clientId, String clientType, int outputFormat, int isDownload, String quality) {
		
		RequestParams params = new HttpGmRequestParams();

		if (login != null)
			params.put("login", login);

		if (passwordMd5 != null)
			params.put("passwdmd5", passwordMd5);

		if (mediaId != null)
			params.put("id", mediaId);

		if (cpId >= 0)
			params.put("cpid", cpId);

		if (clientId != null)
			params.put("client_id", clientId);

		if (clientType != null)
			params.put("cltype", clientType);

		if (outputFormat >= 0)
			params.put("outformat", outputFormat);

		if (isDownload >= 0)
			params.put("download", isDownload);

		if (quality != null) {
			params.put("quality", quality);
		}

		return params;
		
	}

	/**
	 * {@link java.io.InputStream} to {@link java.lang.String}
	 * @param inputStream stream to converting
	 * @return converted {@link java.io.InputStream}
	 */
	public static String convertInputStreamToString(InputStream inputStream){
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;


		try {
			while ((length = inputStream.read(buffer)) > 0) {
				result.write(buffer, 0, length);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		 catch (OutOfMemoryError e) {
			throw e;
		} finally {
			try {
				inputStream.close();
			} catch (IOException ignored) {
			}
		}

		return result.toString();


	}

	/**
	 * Creates params for pseudo-license acquiring.
	 * @param dtype drm type
	 * @param mediaId media ID
	 * @param cpId content provider ID
	 * @param clientId client app ID
	 * @param outputFormat result output format
	 * @param token
	 * @param clientType client type
	 * @param isDownload download or playback
	 * @param login user's login
	 * @param passwordMd5 user's MD5 hashed password
	 * @return parameters for GET request
	 */
	public static RequestParams createPseudoLicenseParams(String dtype, 
												 String mediaId, 
												 int cpId, 
												 String clientId, 
												 int outputFormat, 
												 String token, 
												 String clientType, 
												 int isDownload, 
												 String login, 
												 String passwordMd5,
												 String quality) {
		
		RequestParams params = HttpRequestUtils.buildBaseParams(login, passwordMd5, mediaId, cpId, clientId, clientType, outputFormat, isDownload, quality);
		
		if (dtype != null) 
			params.put("dtype", dtype);
		
		if (token != null) 
			params.put("token", token);

		return params;
		
	}

	/**
	 * Creates params for license acquiring (Widevine DRM system).
	 * @param mediaId media ID
	 * @param cpId content provider ID
	 * @param clientId client app ID
	 * @param outputFormat result output format
	 * @param clientType client type
	 * @param isDownload download or playback
	 * @param login user's login
	 * @param passwordMd5 user's MD5 hashed password
	 * @param checkOnly check access only
	 * @param keyId key ID
	 * @param decServiceObject binary data sent to decryption service
	 * @return parameters for GET request
	 */
	public static RequestParams createWidevineLicenseParams(String mediaId,
												   int cpId,
												   String clientId,
												   int outputFormat,
												   String clientType,
												   int isDownload,
												   String login,
												   String passwordMd5,
												   int checkOnly,
												   String keyId,
												   byte[] decServiceObject,
												   String quality) {

		RequestParams params = HttpRequestUtils.buildBaseParams(login, passwordMd5, mediaId, cpId, clientId, clientType, outputFormat, isDownload, quality);

		params.put("check_only", checkOnly);

		if (keyId != null)
			params.put("keyid", keyId);

		if (decServiceObject != null)
			params.put("object", decServiceObject);

		return params;

	}

}
