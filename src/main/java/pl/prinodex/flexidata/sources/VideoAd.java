/*
 * Video ad that pings tracking URLs: onEmitted hits the emitted URL, and watched hits the URL
 * mapped to a reached hit point.
 */
package pl.prinodex.flexidata.sources;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class is for video ads
 */

public class VideoAd extends Ad {

	public List<Integer> hitPoints = new ArrayList<>();
	public Map<Integer, String> urlsByHitPoint;
	public View.OnClickListener removeAdClick;
	public GoToAd goToAd;

	/**
	 * The hit point map must be non-null; its keys are copied into hitPoints in the map's
	 * iteration order. Width and height of -1 make Ad.isValid false.
	 */
	public VideoAd(String url, String onEmittedUrl, String onClickedUrl,
				   Map<Integer, String> hitPoints, View.OnClickListener removeAdClick, GoToAd goToAd) {
		super(null, -1, -1, onEmittedUrl, onClickedUrl,
				url, -1, -1);
		this.urlsByHitPoint = hitPoints;
		this.hitPoints.addAll(this.urlsByHitPoint.keySet());
		this.removeAdClick = removeAdClick;
		this.goToAd = goToAd;
	}

	public GoToAd getGoToAd() {
		return goToAd;
	}

	public List<Integer> getHitPoints() {
		return hitPoints;
	}

	public View.OnClickListener getRemoveAdClick() {
		return removeAdClick;
	}

	public void onEmitted() {
		AdUtil.sendAdvertHit(mOnEmittedUrl);
	}

	public void watched(int hitPoint){

		// With {25: u1, 50: u2}, watched(50) pings u2, while watched(75) passes null and
		// sendAdvertHit only logs it.
		String nextUrl = null;
		if(urlsByHitPoint != null && urlsByHitPoint.containsKey(hitPoint)) {
			nextUrl = urlsByHitPoint.get(hitPoint);
		}

		AdUtil.sendAdvertHit(nextUrl);

	}
}
