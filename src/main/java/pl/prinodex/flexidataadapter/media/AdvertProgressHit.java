/*
 * Holds one progress-tracking hit for an advert: a position, the URL to report there, and a sent
 * flag.
 */
package pl.prinodex.flexidataadapter.media;

public class AdvertProgressHit {
    public int mHitPosition;
    public String mHitUrl;
    public boolean mIsSent;

    public AdvertProgressHit() {
        this.mHitPosition = -1;
        this.mHitUrl = null;
        this.mIsSent = false;
    }

    /**
     * Invalid at the -1 default position or with a null or empty URL.
     */
    public boolean isValid() {
        boolean flag = true;
        if(this.mHitPosition == -1 || this.mHitUrl == null || this.mHitUrl.length() <= 0) {
            flag = false;
        }

        return flag;
    }

}
