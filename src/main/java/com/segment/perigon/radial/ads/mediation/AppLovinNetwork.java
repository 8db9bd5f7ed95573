/*
 * Keeps at most one preloaded AppLovin interstitial in ad, which AppLovinAdLoader fills
 * asynchronously. initialize requests the first ad and then creates the dialog. isLoaded shows a
 * held ad through the dialog and requests the next one, and AppLovinVideoListener also requests a
 * new ad when a video ends. The configuration properties are not read.
 */
package com.segment.perigon.radial.ads.mediation;

import static com.segment.perigon.Multiplicator.lines;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.segment.perigon.entry.Entry;
import com.segment.perigon.radial.ads.BaseAdView;

import java.util.Properties;

public class AppLovinNetwork extends BaseAdView {
	AppLovinAd ad;
	
	private Entry context;
	private AppLovinInterstitialAdDialog dialog;
	
	@Override
	public final void initialize(Entry context, Properties configProperties) {
		this.context = context;
		requestNextAd();
		dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this.context), this.context);
		dialog.setAdVideoPlaybackListener(new AppLovinVideoListener(this));
	}
	
	final void requestNextAd() {
		// Cleared so that isLoaded reports nothing until adReceived stores a new ad.
		ad = null;
		
		AppLovinSdk.getInstance(context).getAdService().loadNextAd(
				AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoader(this));
	}	

	@Override
	public final boolean isLoaded() {
		try {
			if (ad != null) {
				// Once shown, the ad is cleared and the next one requested, for video and non-video ads alike.
				dialog.showAndRender(ad);			
				requestNextAd();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	@Override
	public final void destroy() {
		ad = null;
		dialog = null;
	}
	
	@Override
	public final String getTag() {
		return labelTwo;
	}

	@Override
	public final String getName() {
		return lines[47];
	}
}
