/*
 * Keeps a list of device capability records and a map from each record's "vendor model" key to its
 * list index. The shared instance is created lazily by getSingleton. The constructor indexes the
 * list while it is still empty. Records added later through the list returned by
 * getSupportedDevices are picked up because isDeviceSupported rebuilds the index whenever its size
 * differs from the list's. getSupportedDevice relies on that check before it reads the map.
 */
package pl.prinodex.commonutils.DevicePerformance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SupportedDevices {

	/**
	 * A non-static inner class, so each record can only be constructed with an enclosing
	 * SupportedDevices instance.
	 */
	public class Device {
		public String vendor;
		public String model;
		public boolean tv;
		public boolean sd576p;
		
		public String os;
		
		public boolean hls;
		
		public boolean hd720p;
		public boolean hd1080p;
		
		public boolean tv576p;
		public boolean tv720p;
		public boolean tv1080p;
		
		public boolean drm576p;
		public boolean drm720p;
		public boolean drm1080p;
		
		
		/**
		 * Arguments come in a different order from the field declarations: os is third, then tv,
		 * hls and the 576p flag, followed by the HD, TV and DRM flags.
		 */
		public Device(String vendor, String model,String os,
				boolean tv,boolean hls, boolean sd576p,
				boolean hd720p, boolean hd1080p,
				boolean tv576p, boolean tv720p, boolean tv1080p,
				boolean drm576p, boolean drm720p, boolean drm1080p) {
			super();
			this.vendor = vendor;
			this.model = model;
			this.os = os;
			this.tv = tv;
			this.hls = hls;
			this.sd576p = sd576p;
			this.hd720p = hd720p;
			this.hd1080p = hd1080p;
			this.tv576p = tv576p;
			this.tv720p = tv720p;
			this.tv1080p = tv1080p;
			this.drm576p = drm576p;
			this.drm720p = drm720p;
			this.drm1080p = drm1080p;
		}

		public String getModel() {
			return model;
		}
	

		public String getOS() {
			return os;
		}
		
		public String getVendor() {
			return vendor;
		}
		
		public boolean is1080p() {
			return hd1080p;
		}
		
		public boolean is576p() {
			return sd576p;
		}
		
		public boolean is720p() {
			return hd720p;
		}
		
		public boolean isDrm1080p() {
			return drm1080p;
		}
		
		public boolean isDrm576p() {
			return drm576p;
		}

		public boolean isDrm720p() {
			return drm720p;
		}

		public boolean isHls() {
			return hls;
		}

		public boolean isTv() {
			return tv;
		}

		public boolean isTv1080p() {
			return tv1080p;
		}

		public boolean isTv576p() {
			return tv576p;
		}

		public boolean isTv720p() {
			return tv720p;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			
			
			// Each set flag adds one " + " label, in a fixed order. Example: vendor "Foo", model
			// "Bar" and os "9" with hls and hd720p set give "Foo Bar (9) + HLS + 720p HD".
			sb.append(vendor).append(" ").append(model).append(" ("+os+")");
			
			if (isTv()) {
				sb.append(" + ").append("Kana\u0142y TV");
			}
			
			if (isHls()) {
				sb.append(" + ").append("HLS");
			}
			
            if (is576p()) {
            	sb.append(" + ").append("576p");
			}
			
			if(is720p()) {
				sb.append(" + ").append("720p HD");
			}
			
			if(is1080p()) {
				sb.append(" + ").append("1080p HD");
			}
			
            if (isTv576p()) {
				sb.append(" + ").append("TV 576p");
			}
			
			if (isTv720p()) {
				sb.append(" + ").append("TV 720p HD");
			}
			
			if (isTv1080p()) {
				sb.append(" + ").append("TV 1080p HD");
			}
			
            if (isDrm576p()) {
				sb.append(" + ").append("DRM 576p");
			}
			
			if (isDrm720p()) {
				sb.append(" + ").append("DRM 720p HD");
			}
			
			if (isDrm1080p()) {
				sb.append(" + ").append("DRM 1080p HD");
			}
			
			return sb.toString();
		}
	}
	
	
	public static SupportedDevices instance;

	/**
	 * Maps each key to its position in devices; isDeviceSupported builds it again when its size
	 * no longer matches the list.
	 */
	public HashMap<String, Integer> indexByKey = new HashMap<String, Integer>();
	public List<Device> devices = new ArrayList<Device>();

	public static SupportedDevices getSingleton() {

		if (instance == null) {
			instance = new SupportedDevices();
		}

		return instance;
	}

	public SupportedDevices() {

		indexDevices();
	}

	public final void indexDevices() {
		// Clearing first drops the keys of removed records. For duplicate keys the later index
		// wins, which leaves the map smaller than the list.
		indexByKey.clear();
		for (int i = 0; i < devices.size(); i++) {
			indexByKey.put(
					devices.get(i).getVendor() + " " + devices.get(i).getModel(),
					i);
		}
	}

	public Device getSupportedDevice(String key) {
		Device device = null;
		if (isDeviceSupported(key)) {
			// The unboxing cannot meet a missing key here, since isDeviceSupported has just
			// confirmed it; an unknown key returns null.
			device = devices.get(indexByKey.get(key).intValue());
		}

		return device;
	}

	public List<Device> getSupportedDevices() {
		// Returns the live list, so additions made through it change what lookups find once the
		// index is rebuilt.
		return devices;
	}

	public boolean isDeviceSupported(String key) {
		boolean result = false;
		// Devices are added through getSupportedDevices after the constructor indexed the then
		// empty list, so a lagging index is built again here.
		if (indexByKey.size() != devices.size()) {
			indexDevices();
		}
		if (indexByKey.containsKey(key))
		{
			result = true;
		}

		return result;
	}
}
