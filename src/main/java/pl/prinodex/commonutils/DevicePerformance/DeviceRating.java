package pl.prinodex.commonutils.DevicePerformance;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Debug;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.io.RandomAccessFile;

import pl.prinodex.commonutils.Utils;


/**
 * Static device facts filled once by init; until then the getters return null or 0. getFreeRam,
 * getTotalMemory, freeMemoryRuntime and getNativeHeapAllocSize re-read live values and refresh
 * their field.
 */
public class DeviceRating {	
	
	public static DeviceRating instance;
	
	/**
	 * Checks whether init has already been called
	 * 
	 * @return true if the singleton of DeviceRating class exists
	 */
	public static boolean isInstantinated() {
		return instance != null;
	}
	
	public static String manufacturer;
	public static String model;
	
	public static String screenSize;
	public static String screenSizeName;
	public static String smallestScreenWidthDp;
	
	public static String fingerprint;
	public static String cpuArchitecture;
	public static float cpuClock;
	public static int cpuCores;
	public static long freeRam;
	public static float totalRam;
	public static float rating;
	public static String screenDensity;
	
	public static int maxAsyncDownloads;
	public static boolean throttleNetwork;
	
	public static long maxMemory;
	public static long totalMemory;
	public static long freeMemory;
	
	public static long nativeHeapAllocSize;
	
	public static boolean isTablet;
	
	public static Context appContext;
	
	/**
	 * Getter for screen size
	 * 
	 * @return screen size information e.g. Screen width: {} Screen height: {}
	 */
	public static String getScreenSize() { return screenSize; }
	
	/**
	 * Getter for screen size name
	 * 
	 * @return screen size name e.g. small, normal, large, xlarge, undefined
	 */
	public static String getScreenSizeName() { return screenSizeName; }
	
	/**
	 * Getter for smallest screen width in dp <br>
	 * For API level 13 and above
	 * 
	 * @return e.g. sw320dp
	 */
	public static String getSmallestScreenWithDp() { return smallestScreenWidthDp; }
	
	/**
	 * Getter for manufacturer
	 * 
	 * @return manufacturer
	 */
	public static String getManufacturer() { return manufacturer; }
	
	/**
	 * Getter for model
	 * 
	 * @return model
	 */
	public static String getModel() { return model; }
	
	/**
	 * Getter for full device name - manufacturer + model
	 * 
	 * @return manufacturer + model
	 */
	public static String getFullDeviceName() { return manufacturer + " " + model; }
	
	
	/**
	 * Getter for cpu architecture
	 * 
	 * @return cpu architecture
	 */
	public static String getCpuArchitecture() { return cpuArchitecture; }
	
	/**
	 * Getter for cpu clock
	 * 
	 * @return cpu clock in MHz
	 */
	public static float getCpuClock() { return cpuClock; }

	/**
	 * Getter for cpu cores
	 * 
	 * @return number of cpu cores
	 */
	public static int getCpuCores() { return cpuCores; }
	
	/**
	 * Getter for free ram
	 * 
	 * @return free ram in MB
	 */
	public static long getFreeRam() { 
		// Needs appContext, which only init sets; before init this call fails.
		freeRam = availableRam(appContext);
		return freeRam; 
	}
	
	/**
	 * Getter for total ram
	 * 
	 * @return total ram in MB
	 */
	public static float getTotalRam() { return totalRam; }
	
	/**
	 * Getter for rating
	 * 
	 * @return rating
	 */
	public static float getRating() { return rating; }
	
	public static int getMaxAsyncDownloads() { return maxAsyncDownloads; }

	public static boolean getThrottleNetwork() { return throttleNetwork; }
	
	public static String getDeviceInfo() 
	{ 
		// freeRam here is the value from init or the last getFreeRam call, not a fresh reading.
		return manufacturer + " " + model + ", fingerprint: " + fingerprint + "" +
		", cpu: " + cpuArchitecture +
		", cores: " + cpuCores +
		", clock: " + cpuClock +
		", free ram: " + freeRam +
		", total ram: " + totalRam +
		", rate: " + rating +
		", " + screenSize +
		", " + screenDensity +
		", Screen size: " + screenSizeName +
		", " + smallestScreenWidthDp +
		", Tablet: " + isTablet;
	}

	/**
	 * Getter for max memory
	 * 
	 * @return max memory in MB
	 */
	public static long getMaxMemory() { return maxMemory; }
	
	/**
	 * Getter for total memory
	 * 
	 * @return total memory in MB
	 */
	public static long getTotalMemory() { 
		// Integer division truncates: 12,582,911 bytes gives 11 MB.
		totalMemory = Runtime.getRuntime().totalMemory() / 1024 / 1024;
		return totalMemory; 
	}
	
	/**
	 * Getter for screen density
	 * 
	 * @return screen density
	 */
	public static String getScreenDensity() { return screenDensity; }

	/**
	 * Method to get information by querying the runtime class for the current free memory size of the Java heap
	 * 
	 * @return free memory in MB
	 */
	public static long freeMemoryRuntime(){
		freeMemory = Runtime.getRuntime().freeMemory() / 1024 / 1024;
		return freeMemory;
	}
	
	
	public static boolean getIsTablet()
	{
		return isTablet;
	}
	
	public static long getNativeHeapAllocSize() {
		nativeHeapAllocSize = Debug.getNativeHeapAllocatedSize()  / 1024 / 1024;
		return nativeHeapAllocSize;
	}
	
	/**
	 * Initialization method for singleton, call when application starts
	 * 
	 * @param context application context
	 * @return singleton of DeviceRating class
	 */
	public DeviceRating init(Context context) {
		// Only the first call initialises; later calls, on any instance or with another context,
		// return the first instance unchanged.
		if (instance == null) {
			instance = this;
			
			manufacturer = Build.MANUFACTURER;
			model = Build.MODEL;
			
			fingerprint = Build.FINGERPRINT;
			cpuArchitecture = Build.CPU_ABI; 
			cpuClock = readCpuClock();
			cpuCores = Runtime.getRuntime().availableProcessors();
			// Must be set before availableRam and the screen methods below, which all read
			// appContext.
			appContext = context;
			freeRam = availableRam(appContext);
			totalRam = readTotalRamMb();

			maxAsyncDownloads = DownloadConfig.getMaxAsyncDownloads();
			throttleNetwork = DownloadConfig.shouldThrottleNetwork();

			maxMemory = Runtime.getRuntime().maxMemory() / 1024 / 1024;
			screenSize = describeScreenResolution();
			screenDensity = describeScreenDensity();

			screenSizeName = resolveScreenSizeName(appContext);
			smallestScreenWidthDp = resolveSmallestScreenWidth(appContext);
			
			// An armeabi-v7a CPU gets a 10% bonus on its clock.
			double cpuArchMultiplier = "armeabi-v7a".equals(cpuArchitecture) ? 1.1 : 1;
			
			// cpuClock is in MHz. The core factor is 1 for one core, 2 for four and 2.5 for eight,
			// so 1800 MHz, armeabi-v7a and four cores give 1800 * 1.1 * 2 = 3960.
			double cpuClockPart = cpuClock * cpuArchMultiplier * (1 + Math.log(cpuCores) / Math.log(4));
			float ram = totalRam;
			// 2000 MB of RAM gives log10(1 + 4) * 1000 - 500 ≈ 199; 0 MB gives -500.
			double ramPart = Math.log10(1 + ram / 500) * 1000 - 500;
			
			// The example above rates (199 + 3960) / 2500 ≈ 1.66. A failed clock read leaves the
			// RAM part alone, which can be negative.
			double dev = (ramPart + cpuClockPart) / 2500;
			
			rating = (float) dev;
		}
		
		return instance;
	}
	
	public static long availableRam(Context context)
	{
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(memoryInfo);
		
		// Bytes to MB, truncated.
		return memoryInfo.availMem / (1024 * 1024);
	}
	
	public static String describeScreenDensity()
	{
		float density = appContext.getResources().getDisplayMetrics().density;
		
		// Unlike the other branches, xxxhdpi prints the raw density rather than dpi. Elsewhere dpi
		// is 160 * density: 2.0 gives 320.0 dpi.
		if (density >= 4.0)
		{
			return "Density: xxxhdpi, " + density;
		}
		if (density >= 3.0)
		{
			return "Density: xxhdpi, " + 160F * density + " dpi";
		}
		if (density >= 2.0)
		{
			return "Density: xhdpi, " + 160F * density + " dpi";
		}
		if (density >= 1.5)
		{
			return "Density: hdpi, " + 160F * density + " dpi";
		}
		if (density >= 1.0)
		{
			return "Density: mdpi, " + 160F * density + " dpi";
		}
		else
		{
			return "Density: ldpi " + 160F * density + " dpi";
		}
	}
	
	@SuppressLint("NewApi")
	public static String describeScreenResolution()
	{
		WindowManager windowsManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowsManager.getDefaultDisplay();
		
		int screenWidth = 0;
		int screenHeight = 0;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			Point screenSize = new Point();
			display.getSize(screenSize);
			
			screenWidth = screenSize.x;
			screenHeight = screenSize.y;
		}
		else
		{
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
		
		return "Screen width: " + screenWidth + " Screen height: " + screenHeight;
	}
	
	public static String resolveScreenSizeName(Context context)
	{
		// The mask keeps only the size bits of screenLayout; any other value maps to "undefined".
		int screenLayoutSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		
		switch (screenLayoutSize) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				return "small";
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				return "large";
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				return "normal";
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				return "xlarge";
			default:
				return "undefined";
		}
	}
	
	@SuppressLint("NewApi")
	public static String resolveSmallestScreenWidth(Context context)
	{
		// Below API 13 this returns fixed text instead of a width.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
			return "sw" + context.getResources().getConfiguration().smallestScreenWidthDp + "dp";
		else
			return "swdp: minSdk >= 13";
	}
	
	public static float readCpuClock() {
		
		float result = 0;

		try {
			
		    // cpuinfo_max_freq is in kHz, so the division below gives MHz: 1800000 becomes 1800.
		    // Any parse failure leaves 0.
		    result = Float.parseFloat(Utils.readCPUFreq());
		} catch (Throwable e) {
		}
					
		return result / 1000;
	}
	
	public static float readTotalRamMb() {
		
		float result = 0;
		
		try {
			RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
			
			String loadLine = reader.readLine();
			
			reader.close();
			
			// Uses only the first line of /proc/meminfo with all non-digits stripped: "MemTotal:
			// 2048000 kB" gives 2048000 / 1024 = 2000 MB.
			result = Float.parseFloat(loadLine.replaceAll("[^\\d]", "")) / 1024;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}	
}
