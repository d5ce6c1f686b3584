/*
 * A VideoSourcePseudo that also keeps a second, protected DRM callback. Each of the four
 * constructors hands the track or tracks, optional positions and the pseudo callback to
 * VideoSourcePseudo, then stores the protected callback.
 */
package pl.prinodex.flexidata.sources;

import java.util.List;

import pl.prinodex.flexidata.drmcallbacks.GenericDrmCallback;
import pl.prinodex.flexidata.quality.Track;

public class VideoSourcePseudoPlusProtected extends VideoSourcePseudo {
	public GenericDrmCallback protectedDrmCallback;

	public VideoSourcePseudoPlusProtected(Track videoTrack, GenericDrmCallback pseudoDrmCallback, GenericDrmCallback protectedDrmCallback) {
		super(videoTrack,pseudoDrmCallback);
		this.protectedDrmCallback = protectedDrmCallback;
	}

	public VideoSourcePseudoPlusProtected(Track videoTrack, long startPosition, long endPosition, GenericDrmCallback pseudoDrmCallback, GenericDrmCallback protectedDrmCallback) {
		super(videoTrack, startPosition, endPosition,pseudoDrmCallback);
		this.protectedDrmCallback = protectedDrmCallback;
	}

	public VideoSourcePseudoPlusProtected(List<Track> videoTracks, GenericDrmCallback pseudoDrmCallback, GenericDrmCallback protectedDrmCallback) {
		super(videoTracks,pseudoDrmCallback);
		this.protectedDrmCallback = protectedDrmCallback;
	}

	public VideoSourcePseudoPlusProtected(List<Track> videoTracks, long startPosition, long endPosition, GenericDrmCallback pseudoDrmCallback, GenericDrmCallback protectedDrmCallback) {
		super(videoTracks, startPosition, endPosition,pseudoDrmCallback);
		this.protectedDrmCallback = protectedDrmCallback;
	}


	/**
	 * Returns the protected callback regardless of the pseudo one; isProtected reads the
	 * drmCallback field, so this override does not change it.
	 */
	@Override
	public GenericDrmCallback getDrmCallback() {
		return protectedDrmCallback;
	}
}
