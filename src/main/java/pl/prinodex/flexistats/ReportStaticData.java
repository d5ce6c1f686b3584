/*
 * Process-wide report context reached through a static instance: session, user, app version,
 * device type, selection data, and the material, sell mode and license currently playing. The
 * instance is null until init creates it, and each init call replaces it, dropping all earlier
 * values. Sell mode and license id are cached here, but when a LicenseChange listener is set, the
 * getters refresh them from the listener's LicenseHolder for the current material id.
 */
package pl.prinodex.flexistats;

import android.content.Context;

import pl.prinodex.commonutils.Device;

public class ReportStaticData {
    public interface FlexiLogger {
        void log(Throwable throwable, String message, boolean sendModuleInReport);
    }

    public interface LicenseChange {
        void onChange(String materialId, String sellModel, String licenseId);

        LicenseHolder getLicense(String materialId);
    }

    public int sessionId;
    public String userId;
    public FlexiLogger flexiLogger;
    public String sellMode;
    public String licenseId;
    public String materialId;
    public int appVersion;
    public String appVersionName;
    public Device.TYPE deviceType;
    public static ReportStaticData instance;
    /**
     * Boxed, so getAlgoId returns null until setAlgoId is called.
     */
    public Integer algoId;
    public int selectionSource;
    public LicenseChange licenseChange;


    /**
     * Returns null until init has run.
     */
    public static ReportStaticData getInstance() {
        return instance;
    }

    public static void init(Context ctx) {
        instance = new ReportStaticData();
        instance.setDeviceType(Device.getType(ctx));
    }

    public final void setDeviceType(Device.TYPE deviceType) {
        this.deviceType = deviceType;
    }

    public Integer getAlgoId() {
        return algoId;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    /**
     * Asks the listener for the license of the current materialId, calling getLicense up to three
     * times. A non-null license id overwrites the cached field; otherwise the cached value is
     * returned. Listener exceptions are printed, and the cached value is returned.
     */
    public String getCurrentLicenseId() {
        try {
            if (licenseChange != null && licenseChange.getLicense(materialId) != null && licenseChange.getLicense(materialId).getLicenseId() != null) {
                licenseId = licenseChange.getLicense(materialId).getLicenseId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return licenseId;
    }

    public Device.TYPE getDeviceType() {
        return deviceType;
    }

    public String getMaterialId() {
        return materialId;
    }

    public int getSelectionSource() {
        return selectionSource;
    }

    /**
     * Follows the same refresh rule as getCurrentLicenseId, applied to the sell model.
     */
    public String getSellMode() {
        try {
            if (licenseChange != null && licenseChange.getLicense(materialId) != null && licenseChange.getLicense(materialId).getSellModel() != null) {
                sellMode = licenseChange.getLicense(materialId).getSellModel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sellMode;
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Does nothing when no logger has been set.
     */
    public void postInfo(Throwable throwable, String message, boolean sendModuleInReport) {
        if (flexiLogger != null) {
            flexiLogger.log(throwable, message, sendModuleInReport);
        }
    }

    /**
     * Clears only the playing-material data; session, user, app version and listeners stay as they
     * are.
     */
    public void reset() {
        sellMode = null;
        licenseId = null;
        materialId = null;
    }

    public void setAlgoId(int algoId) {
        this.algoId = algoId;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setFlexiLogger(FlexiLogger flexiLogger) {
        this.flexiLogger = flexiLogger;
    }

    public void setLicenseChangeListener(LicenseChange licenseChange) {
        this.licenseChange = licenseChange;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    /**
     * Stores the sell mode and license id but not materialId, which goes only to the listener; the
     * materialId field changes only through setMaterialId or reset.
     */
    public void setPlayingData(String materialId, String sellMode, String licenseId) {
        this.setSellMode(sellMode);
        this.setLicenseId(licenseId);
        if (this.licenseChange != null) {
            this.licenseChange.onChange(materialId, sellMode, licenseId);
        }
    }

    // Negative values fall back to the default selection source
    public void setSelectionSource(int source) {
        // For example, -1 stores 2, while 0 and 5 are stored unchanged.
        this.selectionSource = source < 0 ? 2 : source;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public final void setSellMode(String sellMode) {
        this.sellMode = sellMode;
    }
}
