/*
 * Builds device identifiers from system sources. buildMachineFingerprint joins ANDROID_ID, the CPU
 * serial read from /proc/cpuinfo, the telephony device id and Build.SERIAL with "|" separators,
 * and substitutes a run of zeros when a source fails. getUniqueDeviceId hashes that fingerprint
 * and ANDROID_ID into a UUID, which it keeps in a static field for later calls.
 */
package pl.prinodex.commonutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.InputStream;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalizationUtils {

	public static String getCpuSerialOrDefault() {
		String result = readCpuSerial();
		
		if (result == null) {
			result = "000000000000000";
		}
		
		return result;
	}
	
	public static String getBuildSerialOrDefault() {
		String result = Build.SERIAL;
		
		// Only the literal "unknown", in any letter case, is replaced; every other value passes
		// through unchanged.
		if ("unknown".equalsIgnoreCase(result)) {
			result = "000000000000000";
		}
		
		return result;
	}
	
    public static String cachedDeviceId;

    public static String getUniqueDeviceId(Context context) {
        
    	if (cachedDeviceId == null) {

        	// Concatenating with "" turns a null into the text "null", so the hashCode calls below
        	// cannot fail.
        	String uniquePhoneId = "" + buildMachineFingerprint(context);

        	String android_id = "" +  Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        	// Each String hashCode is an int widened to long; the two fill the UUID's most and
        	// least significant halves.
        	UUID deviceUuid = new UUID(android_id.hashCode(), uniquePhoneId.hashCode());

            cachedDeviceId = deviceUuid.toString();
    	}

        return cachedDeviceId;
    }
    
    public static String readCpuSerial() {
    	String result = null;
    	
		try {
			String content = "";
			// A failed or timed-out exec yields null. The getInputStream call below then throws
			// into the Throwable catch, and the result ends up empty.
			Process process = Utils.safeExecuteRuntimeCommand("/system/bin/cat /proc/cpuinfo");
			InputStream fis = process.getInputStream();
			
			try {
				byte[] buffer = new byte[1024];
				int read;
	            while((read = fis.read(buffer)) != -1) {
	            	content += new String(buffer, 0, read);
	            }
			} finally {
				try {
					fis.close();
				} finally {
					process.destroy();
				}
			}
            
            Matcher matcher = Pattern.compile("Serial\\s*:\\s*").matcher(content);
            
            if (matcher.find()) { 
				// The value runs from just after the colon to one character before the next
				// newline. If no newline follows, the end index is negative, substring throws and
				// the result stays empty.
				result = content.substring(
						matcher.end(), content.indexOf("\n", matcher.end()) - 1);
			}
		} 
		catch (Throwable e) {
			e.printStackTrace();
		}
		
		if (result == null) {
			result = "";
		}
		
		return result;
    }
    
    public static String getMachineId(Context context) {
    	return buildMachineFingerprint(context);
    }

    @SuppressLint("MissingPermission")
    public static String buildMachineFingerprint(Context context) {

        StringBuilder uniquePhoneId = new StringBuilder();

        // Shape of the result: "A|<android id>|<cpu serial>|<device id>|<build serial>".
        uniquePhoneId.append("A|");

        try {
        	String android_id = Settings.Secure.getString(context.getContentResolver(),
        			Settings.Secure.ANDROID_ID);
        	uniquePhoneId.append(android_id);
        }
        catch (Throwable e) {
        	uniquePhoneId.append("000000000000000|");
        }

        try {
            uniquePhoneId.append("|");
            uniquePhoneId.append(getCpuSerialOrDefault());
            uniquePhoneId.append("|");
        }
        catch (Throwable e) {
            uniquePhoneId.append("|000000000000000|");
        }

        try {
        	TelephonyManager telephonyDeviceId = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        	uniquePhoneId.append(telephonyDeviceId.getDeviceId());
        }
        catch (Exception e) {
            uniquePhoneId.append("000000000000000");
        }

        uniquePhoneId.append("|");
        uniquePhoneId.append(getBuildSerialOrDefault());

        return uniquePhoneId.toString();
    }
}
