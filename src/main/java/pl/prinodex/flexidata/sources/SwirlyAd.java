package pl.prinodex.flexidata.sources;

/**
 * Ad without a size; valid when it has an image source and a nonzero duration
 */

public class SwirlyAd extends Ad {


	public SwirlyAd(String imageSource,
					int offset,
					int duration,
					String onEmittedUrl,
					String onClickedUrl,
					String url) {
		// Size is fixed at 0 because a swirly ad carries no dimensions.
		super(imageSource, offset, duration, onEmittedUrl, onClickedUrl, url, 0, 0);

	}

	/**
	 * Skips Ad's size checks, which would always fail with the 0 size.
	 */
	@Override
	public boolean isValid() {
		return mImageSource != null && !mImageSource.isEmpty() && mDuration != 0;

	}
}
