package pl.prinodex.commonutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.util.Calendar;

import pl.prinodex.commonutils.DevicePerformance.DeviceRating;

public class Utils {

	/** timestamp (System.nanoTime) of the last memory check*/
	public static long lastTrimTime;
	/** minimum time between two memory checks in milliseconds*/
	public static int trimIntervalMs = 50;
	/** maximum number of calls skipped between two memory checks*/
	public static int maxTrimCalls = 5;
	/** counter of calls skipped since the last memory check*/
	public static long trimCounter;
	/** how much memory should be left, as a fraction of max memory */
	public static float memoryFraction = 0.1f;
	
	/**
	 * Get time zone offset for user
	 */
	public static long getTimeZoneOffset() {
		// Both offsets are in milliseconds. UTC+1 during summer time gives 3600000 + 3600000 =
		// 7200000.
		long offset = Calendar.getInstance().get(Calendar.DST_OFFSET);
		offset += Calendar.getInstance().get(Calendar.ZONE_OFFSET);
		return offset;
	}
	
	/**
	 * True only when there is an active network and it reports connected; a missing
	 * ConnectivityManager gives false.
	 */
	public static boolean isConnectedToNetwork(Context applicationContext) {
		ConnectivityManager cm = (ConnectivityManager) applicationContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();

			if (info != null && info.isConnected()) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * cpu frequency cache
	 */
	public static String cpuFreqCache = null;
	
	/**
	 * Get CPU frequency using runtime command against special filesystem.
	 * It's the maximum frequency of cpu0.
	 */
	public static String readCPUFreq() {

		// The first result is kept for the process lifetime, including a failed "0".
		if(cpuFreqCache != null){
			return cpuFreqCache;
		}

		// Output is appended to "0" and trimmed: a file holding "1800000" yields "01800000", which
		// still parses as 1800000. With no output the result stays "0".
		String result = "0";
		Process process = null;
		
		try {
			process = safeExecuteRuntimeCommand("/system/bin/cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			InputStream fis = process.getInputStream();

			byte[] buffer = new byte[1024];
            while(fis.read(buffer) != -1) {
            	result += new String(buffer);
            }
            fis.close();
		} 
		catch (Throwable e) {
		}
		finally {
			if (process != null) {
				process.destroy();
			}
		}
		
		cpuFreqCache = result.trim();
		
		return cpuFreqCache;
	}
	
	/**
	 * The String argument selects Runtime.exec(String). Returns null on exception or timeout, so
	 * callers must handle null.
	 */
	public static Process safeExecuteRuntimeCommand(String command) {
		final DeadlockSafeMethodExecutor executor = new DeadlockSafeMethodExecutor();
		final DeadlockSafeMethodExecutor.Result getCardIdResult = executor.executeInstanceMethod(Runtime.getRuntime(), "exec", command);
		
		if (getCardIdResult.exception != null) {
			return null;
		}
		
		if (getCardIdResult.isTimeout) {
			return null;
		}
		
		return (Process)getCardIdResult.object;
	}
	
	/**
	 * Checks memory usage at most once per interval (or after a number of skipped calls)
	 * and runs the garbage collector when the used memory gets close to the maximum.
	 */
	public static void trimMemoryIfNeeded() {
        long now = System.nanoTime();
        // A check is skipped only while fewer than maxTrimCalls calls were skipped and less than
        // trimIntervalMs has passed. With the defaults the sixth call, or any call after 50 ms,
        // checks.
        if((trimCounter < maxTrimCalls && (now - lastTrimTime) / 1000000 < trimIntervalMs)) {
        	trimCounter++;
        	return;
        }
        trimCounter = 0;
        lastTrimTime = now;

		float totalToManage = DeviceRating.getMaxMemory();
		// All values are in MB and limit is at least 10. With maxMemory 256, limit is 25.6 and the
		// collector runs once used exceeds 230.4.
		float limit = Math.max(totalToManage * memoryFraction, 10);

		float used = DeviceRating.getTotalMemory() - DeviceRating.freeMemoryRuntime();

		// Native heap is added only when Java usage is already within two limits of the top, above
		// 204.8 MB in the example above.
		if(used + limit > totalToManage - limit){
			used = used + DeviceRating.getNativeHeapAllocSize();
		}

        if(used > totalToManage - limit) {
			System.gc();
        }
	}
}
