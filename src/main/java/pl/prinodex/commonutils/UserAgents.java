/*
 * Builds user-agent strings from DeviceRating fields, from the default WebView agent or from the
 * http.agent system property; in the last case a widevine flag is inserted before the final
 * closing parenthesis.
 */
package pl.prinodex.commonutils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import pl.prinodex.commonutils.DevicePerformance.DeviceRating;

public class UserAgents {

	public static String getUAForAdOcean(){
		// Reads DeviceRating statics, so if DeviceRating.init has not run, the maker and model
		// print as "null".
		return "("+ DeviceRating.getManufacturer()+ " "+DeviceRating.getModel()+"; "+Build.VERSION.RELEASE+" Android)";
	}

	public static String getUAForGemius(String plugspaceId, String idActivation, Context context)
	{
		String userAgent=null;
		try {
			userAgent = WebSettings.getDefaultUserAgent(context);
			// With no "(" in the agent, indexOf returns -1 and substring throws, so the catch
			// returns the raw WebView agent.
			String information =  userAgent.substring(userAgent.indexOf("("));
			if (information.length()>0) {
				return plugspaceId+idActivation+" ("+ information+")";
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return userAgent;
		}

		return plugspaceId + idActivation +" ";
	}

	public static String cachedUserAgentInfo;

	public static String getUserAgentAdditionalInfo(boolean isWidevineEnabled) {

		StringBuilder sb = new StringBuilder();

		try {

			// Only the first successful build is cached, so later calls ignore their
			// isWidevineEnabled argument.
			if(cachedUserAgentInfo == null) {

				String originalUserAgent = System.getProperty("http.agent");

				if (originalUserAgent != null) {
					// Rejoining from the second piece keeps everything after the first "(". For
					// example, "Dalvik/2.1.0 (Linux; U; Android 12)" becomes " (Linux; U; Android
					// 12; widevine=true)". With no "(" at all, body[1] throws and an empty string
					// is returned without being cached.
					String body[] = originalUserAgent.split("\\(");
					String info = " (" + body[1];
					for (int i = 2; i < body.length; i++) {
						info += "(" + body[i];
					}
					sb.append(info.endsWith(")") ? info.substring(0, info.length() - 1) + "; widevine=" + (Boolean.valueOf(isWidevineEnabled)).toString() + ")" : info);

					cachedUserAgentInfo = sb.toString();
				}
			}
			else{
				sb.append(cachedUserAgentInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	public static String getAppUserAgent(String appName, boolean isWidevineEnabled){

		try {

			String originalUserAgent = System.getProperty("http.agent");

			StringBuilder sb = new StringBuilder();
			sb.append(appName);

			if(originalUserAgent!=null) {
				String body[] = originalUserAgent.split("\\(");
				String info = " (" + body[1];
				for (int i = 2; i < body.length; i++) {
					info += "(" + body[i];
				}
				sb.append(info.endsWith(")") ? info.substring(0, info.length() - 1) + "; widevine=" + (Boolean.valueOf(isWidevineEnabled)).toString() + ")" : info);
			}

			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only when building the string throws; it returns the bare app name.
		return appName;
	}
	
}
