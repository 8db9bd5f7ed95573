/*
 * Manages one Audience Network interstitial. initialize returns early below API level 15, or when
 * the configured id is missing or the sentinel entry; otherwise it creates the handler and starts
 * loading. FacebookInterstitialListener calls loadAd again after a dismissal and, through
 * InterstitialRetryTask, 15 seconds after an error. isLoaded shows a loaded ad and returns true.
 */
package com.segment.perigon.radial.ads.mediation;

import static com.segment.perigon.Multiplicator.lines;

import android.os.Build;
import android.os.Handler;

import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.segment.perigon.entry.Entry;
import com.segment.perigon.radial.ads.BaseAdView;

import java.util.EnumSet;
import java.util.Properties;

public class InterstitialAdNetwork extends BaseAdView {
	private InterstitialAd interstitialAd = null;
	private Entry context;
	private String adUnitId;
	private InterstitialAdListener adListener = new FacebookInterstitialListener(this);
	Runnable retryTask = new InterstitialRetryTask(this);
	Handler handler;
	
	@Override
	public final void initialize(Entry context, Properties configProperties) {
		// On older platforms the handler and ad unit id stay null and no ad is loaded, so isLoaded
		// always returns false.
		if (Build.VERSION.SDK_INT < 15)
			return;
		
		this.context = context;
		String none = lines[5];
		adUnitId = configProperties.getProperty(lines[49]);
		
		if (adUnitId != null && !adUnitId.equals(none)) {
			handler = new Handler();
			loadAd();
		}
	}
	
	final void loadAd() {
		try {
			// Each call destroys the current ad and builds a new one, so every reload starts from
			// a new object that caches video.
			if (interstitialAd != null) {
				interstitialAd.destroy();
				interstitialAd = null;
			}
			
			interstitialAd = new InterstitialAd(context, adUnitId);
			interstitialAd.setAdListener(adListener);
			interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean isLoaded() {
		try {
			if (interstitialAd != null && interstitialAd.isAdLoaded()) {
				interstitialAd.show();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	@Override
	public final void destroy() {
		// Pending retries are cancelled before the handler reference is dropped.
		if (handler != null)
			handler.removeCallbacks(retryTask);
		handler = null;
		adListener = null;
		retryTask = null;
		
		if (interstitialAd != null) {
			interstitialAd.destroy();
			interstitialAd = null;
		}
	}
	
	@Override
	public final String getTag() {
		return labelOne;
	}
	
	@Override
	public final String getName() {
		return lines[51];
	}	
}
