/*
 * Wraps an AdMob banner and interstitial, each created only when its Properties id is present and
 * not the sentinel entry. The interstitial starts loading in initialize and is shown from
 * isLoaded. AdCloseListener reloads it after it closes, and after a failure it posts retryTask, a
 * BannerLoadTask that reloads the interstitial. attach, which must follow initialize, loads the
 * banner and adds it to the container. destroy cancels pending retries and releases both ads.
 */
package com.segment.perigon.radial.ads.mediation;

import static com.segment.perigon.Multiplicator.lines;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.segment.perigon.entry.Entry;
import com.segment.perigon.radial.ads.AdController;
import com.segment.perigon.radial.ads.BaseAdView;

import java.util.Properties;

public class AdMobNetwork extends BaseAdView {
	/**
	 * Created in initialize on the calling thread's Looper; delayed retries run on that thread.
	 */
	Handler handler = null;
	InterstitialAd interstitialAd = null;
	
	private Entry context;
	private AdView bannerView;
	private AdListener interstitialListener = new AdCloseListener(this);
	private AdListener bannerListener = new AdMobListener(this);
	/**
	 * Posted by AdCloseListener after a failed interstitial load and removed again in destroy.
	 */
	Runnable retryTask = new BannerLoadTask(this);

	@Override
	public final void initialize(Entry context, Properties configProperties) {
		this.context = context;
		handler = new Handler();		
		String none = lines[5];
		String bannerId = configProperties.getProperty(lines[42]);
		String interstId = configProperties.getProperty(lines[43]);
		
		if (bannerId != null && !bannerId.equals(none)) {
			bannerView = new AdView(this.context);
			bannerView.setAdSize(AdSize.SMART_BANNER);
			bannerView.setAdUnitId(bannerId);			
			bannerView.setAdListener(bannerListener);
		}
		
		if (interstId != null && !interstId.equals(none)) {
			interstitialAd = new InterstitialAd(context);
			interstitialAd.setAdUnitId(interstId);
			interstitialAd.setAdListener(interstitialListener);
			interstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}
	
	@Override
	public final void attach(AdController controller, ViewGroup viewGroup) {
		super.attach(controller, viewGroup);
		
		// The container is made visible only when a banner exists to fill it.
		if (bannerView != null)
			bannerView.loadAd(new AdRequest.Builder().build());
		
		if (bannerView!= null)  {
			viewGroup.setVisibility(View.VISIBLE);
			viewGroup.addView(bannerView);
		}
	}

	@Override
	public final boolean isLoaded() {
		// Returns true only after show was called on a loaded interstitial; exceptions are logged
		// and count as nothing shown.
		try {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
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
		if (handler != null)
			handler.removeCallbacks(retryTask);
		if (bannerView != null) {
			// The banner is detached from its parent view before it is destroyed.
			if (bannerView.getParent() instanceof ViewGroup)
				((ViewGroup) bannerView.getParent()).removeView(bannerView);
			bannerView.destroy();
		}
		bannerView = null;
		handler = null;
		bannerListener = null;
		interstitialAd = null;
		interstitialListener = null;
		retryTask = null;
	}
	
	@Override
	public final String getTag() {
		return labelOne;
	}
	
	@Override
	public final String getName() {
		return lines[45];
	}

}
