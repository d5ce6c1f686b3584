/*
 * Plain holder for a list of Media results plus four integer fields (count, offset, total and
 * limit), with getters and setters. Nothing here checks that the counters agree with the results
 * list.
 */
package pl.prinodex.flexidataadapter.media;

import java.util.List;

public class MediaContent {

	public int count;

	public int offset;

	public List<Media> results;

	public int total;

	public int limit;

	public int getCount() {
		return count;
	}

	public int getOffset() {
		return offset;
	}

	public List<Media> getResults() {
		return results;
	}

	public int getTotal() {
		return total;
	}

	public int getLimit() {
		return limit;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setResults(List<Media> results) {
		this.results = results;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

}
