/*
 * Describes one playable rendition. FlexiUtils.resolveDrm picks a DRM kind from url, accessMethod
 * and authorizationServices.pseudo, and quality labels tracks and drives getQuality. drmTypes,
 * empty by default, is read by containsSupportedSource.
 */
package pl.prinodex.flexidataadapter.media;

import java.util.ArrayList;
import java.util.List;

public class MediaSource {

    public String id;

    public String accessMethod;

    public long size;

    public String quality;

    public List<String> drmTypes = new ArrayList<>();

    public String keyId;

    public boolean allowDownload;

    public String url;

    public boolean granted;

    public String fileFormat;

    public AuthorizationServices authorizationServices;

    public static class AuthorizationServices {
        public Pseudo pseudo;
        public Widevine widevine;

        public static class Widevine {
            public String url;
        }

        public static class Pseudo {
            public String url;
        }
    }

}
