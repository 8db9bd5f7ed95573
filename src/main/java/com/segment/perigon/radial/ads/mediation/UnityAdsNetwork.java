/*
 * Shows Unity Ads for a placement id taken from the line table, not from the configuration.
 * Nothing here initializes the Unity Ads SDK, so isLoaded returns false until UnityAds reports it
 * is initialized and the placement is ready.
 */
package com.segment.perigon.radial.ads.mediation;

import static com.segment.perigon.Multiplicator.lines;

import com.segment.perigon.entry.Entry;
import com.segment.perigon.radial.ads.BaseAdView;
import com.unity3d.ads.UnityAds;

import java.util.Properties;

public class UnityAdsNetwork extends BaseAdView {
	/**
	 * Static and shared by all instances; the first constructor call sets it.
	 */
	private static String placementId;
	private Entry entry;

	public UnityAdsNetwork() {
		if (placementId == null)
			placementId = lines[52];
	}

	@Override
	public final void initialize(Entry entry, Properties configProperties) {
		this.entry = entry;
	}

	@Override
	public final boolean isLoaded() {
		try {
			// initialize must have stored the entry first, because show is given that entry.
			if (UnityAds.isInitialized() && UnityAds.isReady(placementId)) {
				UnityAds.show(entry, placementId);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	@Override
	public final void destroy() {
	}
	
	@Override
	public final String getTag() {
		return labelTwo;
	}
	
	@Override
	public final String getName() {
		return lines[53];
	}	
}
