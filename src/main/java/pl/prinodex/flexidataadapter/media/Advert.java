/*
 * Holds one advert as public mutable fields: timing, block, time windows, tracking and click URLs,
 * image or video sources and progress hits. The constructor sets defaults and a short random tag.
 * FlexiUtils reads mBlock, mOffset, mDuration, mSources and mProgressHits to place video adverts,
 * and reads mSrc, the time windows and the size to build overlays.
 */
package pl.prinodex.flexidataadapter.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.UUID;
import java.util.Vector;

public class Advert {
    public int mOffset;
    public int mDuration;
    public boolean mOffsetInPercentages;
    public String mDescr;
    public String mOnEmitted;
    public String mOnClicked;
    public String mUrl;
    public String mSrc;
    public int mBlock;
    public int mPrejingle;
    public int mPostjingle;
    public int mVipexcl;
    public int mPretimewindow;
    public int mPosttimewindow;
    public int mWidth;
    public int mHeight;
    public PlaybackItem.Ads.ADTYPE mType;
    public Vector<AdvertSource> mSources;
    public Vector<AdvertProgressHit> mProgressHits;
    public String mCampaign;
    public boolean utilized;
    public String magicId;
    public boolean mOnEmittedHitSend;
    public byte[] imageBytes;

    /**
     * Numeric fields start at -1, apart from the jingle and vipexcl defaults. Both vectors start
     * empty, so isValid and the FlexiUtils loops work before anything is added.
     */
    public Advert() {
        mOffset = -1;
        mDuration = -1;
        mDescr = null;
        mOnEmitted = null;
        mOnClicked = null;
        mUrl = null;
        mSrc = null;
        mBlock = -1;
        mPrejingle = 2;
        mPostjingle = 2;
        mVipexcl = 1;
        mPretimewindow = -1;
        mPosttimewindow = -1;
        mOnEmittedHitSend = false;
        mSources = new Vector();
        mProgressHits = new Vector();
        mCampaign = null;
        utilized = false;
        magicId = generateUid();
    }

    /**
     * Takes the first three characters of a random UUID's text, e.g. "3f9", so tags are short and
     * may repeat across adverts.
     */
    public final String generateUid() {
        UUID uniqueKey = UUID.randomUUID();
        return uniqueKey.toString().substring(0, 3);
    }

    /**
     * Each step has its own try, so a failing source still lets the vectors be cleared. Afterwards
     * both vectors are null, so isValid and FlexiUtils.progressHitMap must not be given this
     * advert again.
     */
    public void dispose() {
        mDescr = null;
        mOnClicked = null;
        mOnEmitted = null;
        mUrl = null;
        mSrc = null;

        try {
            for(int i = 0; i < mSources.size(); ++i) {
                mSources.get(i).dispose();
            }
        } catch (Exception e) {
            Log.e("Advert", "Advert::dispose", e);
        }

        try {
            mSources.clear();
            mSources = null;
        } catch (Exception e) {
            Log.e("Advert", "Advert::dispose", e);
        }

        try {
            mProgressHits.clear();
            mProgressHits = null;
        } catch (Exception e) {
            Log.e("Advert", "Advert::dispose", e);
        }

    }

    /**
     * Only objects of exactly this class can match, and only on offset, duration and the
     * emitted-hit URL.
     */
    @Override
    public boolean equals(Object obj) {


        if(obj.getClass() == Advert.class) {
            Advert ad = (Advert)obj;
            if(this.mOffset == ad.mOffset && this.mDuration == ad.mDuration) {
                return ad.mOnEmitted.equals(this.mOnEmitted);
            }
        }

        return false;
    }

    /**
     * True if any source passes isValidSource, or if mSrc is set even when there are no sources.
     */
    public boolean isValid() {
        boolean flag = false;

        for (int i = 0; i < mSources.size(); i++) {
            if(mSources.get(i).isValidSource()) {
                flag = true;
                break;
            }
        }

        if (mSrc != null) {
            flag = true;
        }

        return flag;
    }

    /**
     * Only zero is rejected; negative sizes pass.
     */
    public boolean isValidOverlaySize() {
        boolean flag = false;
        if(mWidth != 0 && mHeight != 0) {
            flag = true;
        }
        return flag;
    }


    public void setAdvertImage(byte[] content) {
        this.imageBytes = content;
    }

    /**
     * Block 0 is the preroll case in FlexiUtils.prepareSources.
     */
    public void makeTestAdvert(){

        this.mDuration = 30;
        this.mOffset = 0;
        this.mBlock = 0;

        AdvertSource as = new AdvertSource();
        as.mUrl = "http://cdn.example/movies/562039b4816f5b7fd53c9f01ce0a4147.mp4";
        as.mBitrate = 318;
        as.mFormat = 6;
        as.mQuality = 1;
        as.mType = 1;

        this.mSources.add(as);

    }

    public boolean isAdvertClickable(){
        return mUrl != null && mUrl.length() > 0;
    }

    /**
     * Block 2 is the midroll case in FlexiUtils.prepareSources, which reads mOffset as a
     * percentage and never consults mOffsetInPercentages.
     */
    public void makeTestMidrollAdvert(){
        this.mDuration = 30;
        this.mOffset = 120;
        this.mOffsetInPercentages = false;
        this.mBlock = 2;

        AdvertSource as = new AdvertSource();
        as.mUrl = "http://cdn.example/movies/562039b4816f5b7fd53c9f01ce0a4147.mp4";
        as.mBitrate = 318;
        as.mFormat = 6;
        as.mQuality = 1;
        as.mType = 1;

        this.mSources.add(as);
    }

    public boolean isUtilized(){
        return utilized;
    }

    public void setUtilized(boolean utilized){
        this.utilized = utilized;
    }

    public byte[] getImageByteArray(){
        return imageBytes;
    }

    /**
     * Requires setAdvertImage to have stored bytes first; BitmapFactory returns null if they do
     * not decode.
     */
    public Bitmap getBitmap(){
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }

    public String getMagicId(){
        return magicId;
    }


}
