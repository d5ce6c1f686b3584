/*
 * Wraps a SwirlyAd in a Source built from a new empty Track; every abstract method returns null or
 * 0, so it yields no qualities, tracks, DRM callback or positions.
 */
package pl.prinodex.flexidata.sources;

import java.util.List;

import pl.prinodex.flexidata.drmcallbacks.GenericDrmCallback;
import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexidata.quality.Track;

public class AdSwirlySource extends Source {

	public SwirlyAd swirlyAd;

	public AdSwirlySource(SwirlyAd swirlyAd) {
		super(new Track());
		this.swirlyAd = swirlyAd;
	}

	@Override
	public List<Quality> getAvailableQualities() {
		return null;
	}

	@Override
	public GenericDrmCallback getDrmCallback() {
		return null;
	}

	@Override
	public long getEndPosition() {
		return 0;
	}

	@Override
	public long getStartPosition() {
		return 0;
	}

	@Override
	public Track getTrackForQuality(String quality) {
		return null;
	}

	@Override
	public int getType() {
		return 0;
	}

	/**
	 * Returns the same object as swirlyAd, typed as its Ad parent.
	 */
	public Ad getSwirly() {
		return swirlyAd;
	}
}
