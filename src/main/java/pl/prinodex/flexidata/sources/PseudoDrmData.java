/*
 * Settable DrmData whose id and URL stay null until their setters run.
 */
package pl.prinodex.flexidata.sources;

public class PseudoDrmData implements DrmData {
	public String url;
	public String id;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getUrl() {
		return url;
	}
}
