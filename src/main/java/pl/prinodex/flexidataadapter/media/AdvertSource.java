/*
 * Holds one advert media file's URL with its bitrate, format, quality and type codes;
 * isValidSource needs a non-empty URL.
 */
package pl.prinodex.flexidataadapter.media;

/**
 * One media file of an advert (srcreq).
 */
public class AdvertSource {
    public String mUrl;
    public int mBitrate;
    public int mFormat;
    public int mQuality;
    public int mType;

    public void dispose() {
        // Afterwards isValidSource reports false.
        mUrl = null;
    }

    public boolean isValidSource() {
        return mUrl != null && mUrl.length() > 0;
    }
}
