/*
 * Turns a device-config or session response into the EDeviceInfo that tells the caller which
 * screen to show next. displayByConfig first copies credentials, tokens, the SMS portal, the video
 * refresh time and the phone number into PreferencesHelper. It then checks, in order, the minimum
 * app version, the current app version, the regulation version and finally the status code.
 * displayBySession weighs the session status against the stored registration state. Both store
 * PREF_CONFIG_LAST_UPDATE only for status 0 and map other codes through checkStatusConfig.
 */
package pl.ralvobex.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.constants.EDeviceInfo;
import pl.ralvobex.data.device.DeviceInfoResponse;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.database.PreferencesHelper;

public class DeviceConfigUtils {
  /**
   * Maps -3, -2 and -1 to SIM_NOT_ACTIVE, NOT_ACTIVATED and NOT_REGISTER. 0 and any unlisted code,
   * such as -4 or 5, give GO_HOME.
   */
  public static EDeviceInfo checkStatusConfig(int statusCode) {
    EDeviceInfo eventDeviceInfo = EDeviceInfo.GO_HOME;
    switch (statusCode) {
      case -3:
        eventDeviceInfo = EDeviceInfo.SIM_NOT_ACTIVE;
        break;
      case -1:
        eventDeviceInfo = EDeviceInfo.NOT_REGISTER;
        break;
      case -2:
        eventDeviceInfo = EDeviceInfo.NOT_ACTIVATED;
        break;
      case 0:
        eventDeviceInfo = EDeviceInfo.GO_HOME;
        break;
    }
    return eventDeviceInfo;
  }

  public static EDeviceInfo displayByConfig(String tap, DeviceInfoResponse deviceInfoResponse) {
    String minimalSupportedVersion = deviceInfoResponse.getMinAppVersion();
    String currentVersion = deviceInfoResponse.getCurAppVersion();
    String regulationCurrentVersion = deviceInfoResponse.getRegCurrentVersion();

    PreferencesHelper preferenceHelper = PreferencesHelper.getInstance(RalvobexApplication.getAppContext());
    // getGeolocation() is dereferenced without a check, so the response must carry a geolocation
    // object.
    preferenceHelper.putString("PREF_GEO_USERNAME", deviceInfoResponse.getGeolocation()
        .getUser());
    preferenceHelper.putString("PREF_GEO_PASS", deviceInfoResponse.getGeolocation()
        .getPass());
    preferenceHelper.putString("PREF_TOKEN_PW", deviceInfoResponse.getPwToken());
    preferenceHelper.putString("PREF_SMS_PORTAL", deviceInfoResponse.getSmsPortal());
    preferenceHelper.putInt("PREF_REFRESH_VIDEO", deviceInfoResponse.getTimeRefreshVideo());

    // An empty msisdn leaves the stored phone number untouched instead of erasing it.
    if (!TextUtils.isEmpty(deviceInfoResponse.getMsisdn())) {
      preferenceHelper.putString("PREF_PHONE_NUMBER", deviceInfoResponse.getMsisdn());
    }

    String currentDeviceConfigRegulationVersion =
        preferenceHelper.getString("PREF_DEVICE_CONFIG_REGULATION_VER", "");

    // If the package lookup fails, the installed app is compared as version "0.0.0".
    String appVersionString = "0.0.0";
    try {
      PackageInfo pInfo = RalvobexApplication.getAppContext()
          .getPackageManager()
          .getPackageInfo(RalvobexApplication.getAppContext()
              .getPackageName(), 0);
      appVersionString = pInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    EDeviceInfo eventDeviceInfo = EDeviceInfo.GO_HOME;

    // The chain stops at the first match. A version below the minimum yields FORCE_UPDATE before
    // the optional update, the pending regulation or the status code are considered, and the
    // config timestamp is stored only when every version check passes and the status is 0.
    if (Utility.compareVersion(appVersionString, minimalSupportedVersion) < 0) {
      eventDeviceInfo = EDeviceInfo.FORCE_UPDATE;
    } else if (Utility.compareVersion(appVersionString, currentVersion) < 0) {
      eventDeviceInfo = EDeviceInfo.NEED_UPDATE;
    } else if (Utility.compareVersion(currentDeviceConfigRegulationVersion, regulationCurrentVersion) < 0) {
      eventDeviceInfo = EDeviceInfo.REGULATION;
    } else if (deviceInfoResponse.getStatusCode() == 0) {
      eventDeviceInfo = EDeviceInfo.GO_HOME;
      preferenceHelper.putLong("PREF_CONFIG_LAST_UPDATE", System.currentTimeMillis());
    } else {
      // check status code for the final device config response
      eventDeviceInfo = DeviceConfigUtils.checkStatusConfig(deviceInfoResponse.getStatusCode());
    }
    return eventDeviceInfo;
  }

  //check if app have to do more step or not
  public static EDeviceInfo displayBySession(SessionResponse sessionResponse) {
    String appVersionString = "0.0.0";

    PreferencesHelper preferenceHelper = PreferencesHelper.getInstance(RalvobexApplication.getAppContext());
    int currentDeviceConfigRegulationVersionNumber = preferenceHelper.getInt("PREF_DEVICE_CONFIG_REGULATION_VER_NUM", 0);

    try {
      PackageInfo pInfo = RalvobexApplication.getAppContext()
          .getPackageManager()
          .getPackageInfo(RalvobexApplication.getAppContext()
              .getPackageName(), 0);
      appVersionString = pInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    EDeviceInfo eventDeviceInfo = EDeviceInfo.GO_HOME;

    Log.d("DeviceConfigUtils", "displayBySession: " + sessionResponse.getStatus());

    // Status 0 always wins. Otherwise, a stored register status of -2 set less than an hour ago
    // (60 * 60 * 1000 = 3,600,000 ms) overrides whatever nonzero status the session reports.
    if ((sessionResponse.getStatus() == 0)) {
      eventDeviceInfo = EDeviceInfo.GO_HOME;
      preferenceHelper.putLong("PREF_CONFIG_LAST_UPDATE", System.currentTimeMillis());
    } else if (preferenceHelper.getInt("PREF_REGISTER_STATUS", -1) == -2
        && System.currentTimeMillis() - preferenceHelper.getLong("PREF_ACTIVE_TIME_STAMP", 0) <= 60 * 60 * 1000) {
      // For example, a session status of -1 thirty minutes after activation still yields
      // NOT_ACTIVATED. Once the hour has passed, the session status is mapped instead.
      eventDeviceInfo = DeviceConfigUtils.checkStatusConfig(-2);
    } else {
      // check status code for the final device config response
      eventDeviceInfo = DeviceConfigUtils.checkStatusConfig(sessionResponse.getStatus());
    }
    return eventDeviceInfo;
  }
}
