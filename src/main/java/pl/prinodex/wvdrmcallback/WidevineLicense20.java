/*
 * Holds the parsed form of the second-version license response: WidevineLicense20 adds a
 * WidevineLicenseObject tree and a Reporting value to the inherited license fields. The nested
 * static classes mirror the JSON objects found under the response's "object" key.
 * WidevineLicenseParser20 creates each instance and fills only the members whose keys appear, so
 * absent strings and objects stay null and absent numbers stay 0. Every field is public and is
 * also reachable through a plain getter and setter, and neither one checks or copies the value.
 */
package pl.prinodex.wvdrmcallback;

import java.util.HashMap;
import java.util.Map;

import pl.prinodex.flexidataadapter.media.Reporting;

public class WidevineLicense20 extends WidevineLicense {
    /**
     * Filled from the top-level "object" entry, and null when the response has none. The "status"
     * and "license" members of that JSON object are not stored here; they go onto the inherited
     * license fields, the latter as decoded bytes.
     */
    public WidevineLicenseObject widevineLicenseObject;
    /**
     * Filled from the top-level "reporting" entry. The parser moves the redevents "sellModel" onto
     * the inherited license through setSellModel, so the Reporting kept here holds a Redevents
     * with nothing set by that parse.
     */
    public Reporting reporting;

    public Reporting getReporting() {
        return reporting;
    }

    public WidevineLicenseObject getWidevineLicenseObject() {
        return widevineLicenseObject;
    }

    public void setReporting(Reporting reporting) {
        this.reporting = reporting;
    }

    public void setWidevineLicenseObject(WidevineLicenseObject widevineLicenseObject) {
        this.widevineLicenseObject = widevineLicenseObject;
    }

    /**
     * Each field matches the snake_case JSON key with the same words, e.g.
     * "drm_cert_serial_number" fills drmCertSerialNumber. Keys the parser does not know are
     * skipped, not kept.
     */
    public static class WidevineLicenseObject {
        public String deviceState;
        public SessionState sessionState;
        public ClientInfo clientInfo;
        public SupportedTracks supportedTracks;
        public PsshData psshData;
        /**
         * securityLevel and internalStatus are read with Jackson's getValueAsLong. A missing key
         * leaves 0, and a value that cannot be read as a long also gives 0.
         */
        public long securityLevel;
        public LicenseMetadata licenseMetadata;
        public String platform;
        public String drmCertSerialNumber;
        public String make;
        public String messageType;
        public String deviceWhitelistState;
        public long internalStatus;
        public String clientMaxHdcpVersion;
        public String model;

        public ClientInfo getClientInfo() {
            return clientInfo;
        }

        public String getClientMaxHdcpVersion() {
            return clientMaxHdcpVersion;
        }

        public String getDeviceState() {
            return deviceState;
        }

        public String getDeviceWhitelistState() {
            return deviceWhitelistState;
        }

        public String getDrmCertSerialNumber() {
            return drmCertSerialNumber;
        }

        public long getInternalStatus() {
            return internalStatus;
        }

        public LicenseMetadata getLicenseMetadata() {
            return licenseMetadata;
        }

        public String getMake() {
            return make;
        }

        public String getMessageType() {
            return messageType;
        }

        public String getModel() {
            return model;
        }

        public String getPlatform() {
            return platform;
        }

        public PsshData getPsshData() {
            return psshData;
        }

        public long getSecurityLevel() {
            return securityLevel;
        }

        public SessionState getSessionState() {
            return sessionState;
        }

        public SupportedTracks getSupportedTracks() {
            return supportedTracks;
        }

        public void setClientInfo(ClientInfo clientInfo) {
            this.clientInfo = clientInfo;
        }

        public void setClientMaxHdcpVersion(String clientMaxHdcpVersion) {
            this.clientMaxHdcpVersion = clientMaxHdcpVersion;
        }

        public void setDeviceState(String deviceState) {
            this.deviceState = deviceState;
        }

        public void setDeviceWhitelistState(String deviceWhitelistState) {
            this.deviceWhitelistState = deviceWhitelistState;
        }

        public void setDrmCertSerialNumber(String drmCertSerialNumber) {
            this.drmCertSerialNumber = drmCertSerialNumber;
        }

        public void setInternalStatus(long internalStatus) {
            this.internalStatus = internalStatus;
        }

        public void setLicenseMetadata(LicenseMetadata licenseMetadata) {
            this.licenseMetadata = licenseMetadata;
        }

        public void setMake(String make) {
            this.make = make;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setPsshData(PsshData psshData) {
            this.psshData = psshData;
        }

        public void setSecurityLevel(long securityLevel) {
            this.securityLevel = securityLevel;
        }

        public void setSessionState(SessionState sessionState) {
            this.sessionState = sessionState;
        }

        public void setSupportedTracks(SupportedTracks supportedTracks) {
            this.supportedTracks = supportedTracks;
        }

        /**
         * Filled from "license_metadata"; any of its three strings whose key is absent stays null.
         */
        public static class LicenseMetadata {
            public String requestType;
            public String licenseType;
            public String contentId;

            public String getContentId() {
                return contentId;
            }

            public String getLicenseType() {
                return licenseType;
            }

            public String getRequestType() {
                return requestType;
            }

            public void setContentId(String contentId) {
                this.contentId = contentId;
            }

            public void setLicenseType(String licenseType) {
                this.licenseType = licenseType;
            }

            public void setRequestType(String requestType) {
                this.requestType = requestType;
            }
        }

        /**
         * The JSON "key_id" is an array, but keyId holds one string. Each element overwrites the
         * one before, so ["k1","k2"] leaves "k2" and an empty array leaves null.
         */
        public static class PsshData {
            public String contentId;
            public String keyId;

            public String getContentId() {
                return contentId;
            }

            public String getKeyId() {
                return keyId;
            }

            public void setContentId(String contentId) {
                this.contentId = contentId;
            }

            public void setKeyId(String keyId) {
                this.keyId = keyId;
            }
        }

        /**
         * Filled from "session_state". Its nested "license_id" object becomes a LicenseId, while
         * signingKey keeps the JSON string as given, with no decoding.
         */
        public static class SessionState {
            public long licenseCounter;
            public long keyboxSystemId;
            public LicenseId licenseId;
            public String signingKey;

            public long getKeyboxSystemId() {
                return keyboxSystemId;
            }

            public long getLicenseCounter() {
                return licenseCounter;
            }

            public LicenseId getLicenseId() {
                return licenseId;
            }

            public String getSigningKey() {
                return signingKey;
            }

            public void setKeyboxSystemId(long keyboxSystemId) {
                this.keyboxSystemId = keyboxSystemId;
            }

            public void setLicenseCounter(long licenseCounter) {
                this.licenseCounter = licenseCounter;
            }

            public void setLicenseId(LicenseId licenseId) {
                this.licenseId = licenseId;
            }

            public void setSigningKey(String signingKey) {
                this.signingKey = signingKey;
            }

            /**
             * Filled from "license_id" inside "session_state". version is a long read the same way
             * as the outer numeric fields, so an absent or unreadable value gives 0.
             */
            public static class LicenseId {
                public String sessionId;
                public String purchaseId;
                public String type;
                public long version;
                public String requestId;

                public String getPurchaseId() {
                    return purchaseId;
                }

                public String getRequestId() {
                    return requestId;
                }

                public String getSessionId() {
                    return sessionId;
                }

                public String getType() {
                    return type;
                }

                public long getVersion() {
                    return version;
                }

                public void setPurchaseId(String purchaseId) {
                    this.purchaseId = purchaseId;
                }

                public void setRequestId(String requestId) {
                    this.requestId = requestId;
                }

                public void setSessionId(String sessionId) {
                    this.sessionId = sessionId;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setVersion(long version) {
                    this.version = version;
                }
            }
        }

        /**
         * The JSON "supported_tracks" is an array of objects, yet one instance receives the fields
         * of all of them, so later elements overwrite earlier ones. For
         * [{"type":"a","key_id":"k1"},{"type":"b"}] the result is type "b" and keyId "k1", because
         * a key present only in an earlier element keeps that element's value.
         */
        public static class SupportedTracks {
            public String type;
            public String keyId;

            public String getKeyId() {
                return keyId;
            }

            public String getType() {
                return type;
            }

            public void setKeyId(String keyId) {
                this.keyId = keyId;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Built from "client_info", an array of objects with "name" and "value", flattened into
         * infoMap. There is no setter, so the map changes only through getInfoMap or the public
         * field.
         */
        public static class ClientInfo {
            /**
             * Created at construction so the parser can put into it at once. As a HashMap it keeps
             * the last value for a repeated name. It accepts a null key or value when an element
             * lacks "name" or "value".
             */
            public Map<String, String> infoMap = new HashMap<>();

            /**
             * Returns the live map, not a copy, so puts made through it change this object.
             */
            public Map<String, String> getInfoMap() {
                return infoMap;
            }
        }
    }
}
