/*
 * Loads ad settings from an asset into Properties, builds one instance of each of four ad network
 * classes, and routes action strings from loadUrl either to a Handler or to an AdPanel. setEntry
 * must run before attachView and onDestroy, because it fills networks and configProperties, which
 * both of those read. setEntry also assigns the static action strings from the Multiplicator line
 * table and starts an AdRequestTask on a new thread. A network shows its ad through isLoaded,
 * which shows a ready ad and returns true. handleCall switches visibility through AdVisibilityTask
 * on the UI thread, and onDestroy disposes of the panels and networks.
 */
package com.segment.perigon.radial.ads;

import static com.segment.perigon.Multiplicator.lines;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.segment.perigon.Multiplicator;
import com.segment.perigon.entry.Entry;
import com.segment.perigon.radial.ads.mediation.AdMobNetwork;
import com.segment.perigon.radial.ads.mediation.AppLovinNetwork;
import com.segment.perigon.radial.ads.mediation.InterstitialAdNetwork;
import com.segment.perigon.radial.ads.mediation.UnityAdsNetwork;
import com.segment.perigon.radial.view.ViewController;
import com.segment.radial.media.AssetLoader;
import com.segment.api.ads.AdEvents.AdEventListener;

import java.io.InputStream;
import java.util.Properties;

public class AdController extends ViewController {
	/**
	 * Filled from the asset in setEntry; each network reads its ad unit ids from it during
	 * initialize.
	 */
	Properties configProperties;
	/**
	 * When set, takes precedence over primaryAd in getActiveAd.
	 */
	AdPanel secondaryAd;
	/**
	 * One slot per class in setEntry's class list, in that order; a slot stays null when its class
	 * failed to construct or initialize.
	 */
	BaseAdView[] networks;
	private AdPanel primaryAd;
	/**
	 * Set at the end of setEntry; loadUrl drops generic actions that arrive within 5000 ms of it.
	 */
	long lastLoadTime = 0;
	boolean visible = true;
	AdEventListener eventListener = new LoadCallback(this);
	ViewGroup adContainer;
	/**
	 * Messages sent here, with what 0 or 1, are handled by MessageHandler.
	 */
	private Handler handler = new Handler(new MessageHandler(this));
	private int requestCount = 0;
	private Runnable visibilityTask = new AdVisibilityTask(this);
	
	/**
	 * Assigned from the line table in setEntry, so these are null until the first setEntry call.
	 */
	public static String refreshAdAction, showAdAction;
	static String closeAdAction;
	
	/**
	 * Zeroing the timestamp lets the next generic loadUrl action pass the 5000 ms check at once;
	 * the return value is always 0.
	 */
	static long resetLastLoadTime(AdController controller) {
		controller.lastLoadTime = 0;
		return 0;
	}

	// Lets a network matching the action show its ad first, then the networks in the panel's order,
	// and falls back to the panel itself when none of them showed anything.
	static void showAdForAction(AdController controller, String action) {
		// Does nothing for a null action or before setEntry has built the networks.
		if (action == null || controller.networks == null)
			return;

		AdPanel panel = controller.getActiveAd();
		if (panel == null || !panel.isEnabled() || action.equals(closeAdAction))
			return;

		// Because isLoaded shows the ad when one is ready, the first matching network that returns
		// true ends the call; an action equal to BaseAdView.labelTwo matches every network.
		for (BaseAdView network : controller.networks) {
			if (network != null
					&& (action.equals(BaseAdView.labelTwo) || network.getTag().equals(action) || network.getName().equals(action))
					&& network.isLoaded())
				return;
		}

		AdPanel active = controller.getActiveAd();
		String[] order = active != null ? active.getThumbnails() : null;

		if (order != null) {
			// Names from the panel's order that match no network are skipped.
			for (String name : order) {
				BaseAdView match = null;
				for (BaseAdView network : controller.networks) {
					if (network != null && network.getName().equals(name)) {
						match = network;
						break;
					}
				}
				if (match != null && match.isLoaded())
					return;
			}
		} else {
			// Without an order, networks are tried in array order, which is setEntry's class
			// order.
			for (BaseAdView network : controller.networks) {
				if (network != null && network.isLoaded())
					return;
			}
		}

		panel.openNext();
	}

	@Override
	public final void setEntry(Entry entry) {
		super.setEntry(entry);
		
		refreshAdAction = lines[1];
		showAdAction = lines[2];
		closeAdAction = lines[3];
		
		configProperties = new Properties();
		
		try {
			// Any exception while loading the asset skips creating both the networks and
			// primaryAd.
			InputStream stream = AssetLoader.openStreamIn(
					"multiplicator/", "minuend");
			configProperties.load(stream);
			stream.close();

			Class<? extends  BaseAdView>[] classes = new Class[] {UnityAdsNetwork.class,
				InterstitialAdNetwork.class, AdMobNetwork.class, AppLovinNetwork.class};
			
			networks = new BaseAdView[classes.length];
			
			for (int i=0; i<networks.length; i++) {
				// Each network has its own try, so one failure leaves only its own slot null.
				try {
					BaseAdView adView = classes[i].newInstance();
					adView.initialize(this.entry, configProperties);
					networks[i] = adView;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			String adId = configProperties.getProperty(lines[4]);
			
			// primaryAd is built only when the id is present and differs from the sentinel entry
			// the mediation networks also compare against.
			if (adId != null && !adId.equals(lines[5]))
				primaryAd = new AdPanel(this, this.entry, adId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The timestamp is set even if loading failed. For example, with setup at t=1000 ms, a
		// generic action at t=5500 is dropped (4500 is not above 5000), while one at t=6001 is
		// posted.
		lastLoadTime = System.currentTimeMillis();

		new Thread(new AdRequestTask(this, entry)).start();
	}

	@Override
	public final void attachView(ViewGroup viewGroup) {
		adContainer = viewGroup;
		// The container starts hidden; AdMobNetwork.attach makes it visible when it adds a banner.
		adContainer.setVisibility(View.GONE);
		
		for (BaseAdView packageView : networks)
			if (packageView != null)
				packageView.attach(this, viewGroup);
		// A config that turned the ads off before the container existed still hides it.
		if (!visible)
			adContainer.setVisibility(View.GONE);
	}

	@Override
	public final void onCreate() {
	}
	
	public final AdPanel getActiveAd() {
		return secondaryAd == null ? primaryAd : secondaryAd;
	}

	@Override
	public final void loadUrl(String action) {
		if (action == null)
			return;

		if (action.equals(showAdAction)){
			handler.sendEmptyMessage(1);
		}
		else if (action.equals(refreshAdAction)) {
			AdPanel panel = getActiveAd();
			if (panel != null)
				panel.showAd();
		} else if (System.currentTimeMillis() - lastLoadTime > 5000) {
			// Actions other than show and refresh are passed to the handler as message 0, with the
			// action string as the object.
			Message message = handler.obtainMessage();
			message.what = 0;
			message.obj = action;
			handler.sendMessage(message);
		}
	}

	@Override
	public final void onResume() {
	}

	@Override
	public final void onPause() {
	}
	
	@Override
	public final void onStart() {
	}

	@Override
	public final void onStop() {
	}

	@Override
	public final void onDestroy() {
		adContainer = null;
		// configProperties must be non-null here, so this call has to follow setEntry.
		configProperties.clear();
		configProperties = null;
		eventListener = null;
		
		if (primaryAd != null) {
			primaryAd.dispose();
			primaryAd = null;
		}
		
		if (secondaryAd != null) {
			secondaryAd.dispose();
			secondaryAd = null;
		}
		
		if (networks != null) {
			for (int i=0; i<networks.length; i++) {
				if (networks[i] != null) {
					networks[i].destroy();
					networks[i] = null;
				}
			}
			
			networks = null;
		}
	}

	@Override
	public final void onSignal(Object event) {
	}

	@Override
	public final Object handleCall(Object code, Object... arguments) {
		// The first argument must be a Boolean; the change is applied on the UI thread, where the
		// container view is updated.
		if (lines[7].equals(code)) {			
			visible = (Boolean) arguments[0];
			entry.runOnUiThread(visibilityTask);
		}

		return null;
	}
	
	@Override
	public final String getModuleName() {
		return lines[6];
	}	

	static {
		// Loads the line table when the class is initialized, before any instance reads lines.
		Multiplicator.loadLines();
	}
}
