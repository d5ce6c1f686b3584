/*
 * Holds one ad's data: image source, pixel size, offset, duration, three URL strings and a show
 * state that starts at WAIT. isValid decides whether the ad can be used, and subclasses narrow or
 * replace its checks.
 */
package pl.prinodex.flexidata.sources;

public class Ad {

	@Override
	public String toString() {
		// Prints only offset, duration and state; URLs, size and image source are left out.
		return "Ad{" +
				"mOffset=" + mOffset +
				", mDuration=" + mDuration +
				", mShown=" + mShown +
				'}';
	}

	public enum STATE {
		WAIT,
		ON_AIR,
		SHOWN
	}

	public String mUrl;
	public String mOnClickedUrl;
	public String mOnEmittedUrl;
	public int mOffset;
	public int mDuration;
	public String mImageSource;
	public int mWidth;
	public int mHeight;
	public STATE mShown = STATE.WAIT;
	public String id;

	public Ad(String imageSource, int offset, int duration, String onEmittedUrl,
			  String onClickedUrl, String url, int width, int height) {
		mImageSource = imageSource;
		mOffset = offset;
		mDuration = duration;
		mOnEmittedUrl = onEmittedUrl;
		mOnClickedUrl = onClickedUrl;
		mUrl = url;
		mWidth = width;
		mHeight = height;
	}

	public int getDuration() {
		return mDuration;
	}

	public int getHeight() {
		return mHeight;
	}

	public String getImageSource() {
		return mImageSource;
	}

	public int getOffset() {
		return mOffset;
	}

	public String getOnClickedUrl() {
		return mOnClickedUrl;
	}

	public String getOnEmittedUrl() {
		return mOnEmittedUrl;
	}

	public STATE getState() {
		return  mShown;
	}

	public String getUrl() {
		return mUrl;
	}

	public int getWidth() {
		return mWidth;
	}

	public boolean isValid() {

		// Requires positive width and height, a non-empty image source and a nonzero duration, so
		// a negative duration still passes: width 300, height 250, duration -1 is valid.
		return mWidth > 0 && mHeight > 0 && mImageSource != null && !mImageSource.isEmpty() && mDuration != 0;
	}

	public void setDuration(final int duration) {
		 mDuration = duration;
	}

	public void setState(STATE shown) {
		mShown = shown;
	}

	public interface GoToAd{
		public void goToAd(String goToAd);
	}

}
