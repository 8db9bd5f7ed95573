/*
 * Sets up the launcher activity in three parts: a static block copies this app's generated
 * resource ids into static fields and into the ResourceIds holders, onCreate names the plug-in
 * classes before the base class builds them, and createTracker supplies the tracker.
 */
package com.leg;

import android.os.Bundle;

import com.segment.perigon.entry.Entry;
import com.segment.perigon.entry.LogTracker;
import com.segment.perigon.entry.ResourceIds;
import com.segment.perigon.entry.Tracker;
import com.segment.perigon.radial.ads.AdController;
import com.segment.perigon.radial.billing.RewardedBilling;
import com.segment.perigon.radial.play.PlayGamesModule;
import com.segment.perigon.radial.signature.SignatureChecker;

/**
 * The launcher: the game's activity with its plug-ins. The ad controller comes first, since the
 * billing plug-in looks it up when it is set up.
 */
public class Sine extends Entry
{
	/**
	 * Promo layout, view and message string ids, set once by the static block when the class is
	 * initialised.
	 */
	public static int adLayout, adImage, closeButton, connectionFailed, gamesUnavailable;

	/**
	 * Runs once per process, at class initialisation, so these values are in place before onCreate
	 * runs on any instance.
	 */
	static
	{
		adLayout = R.layout.promo;
		adImage = R.id.adImage;
		closeButton = R.id.promoClose;
		connectionFailed = R.string.connection_failed;
		gamesUnavailable = R.string.games_unavailable;

		// The ResourceIds fields are static, so these writes are shared by every piece of code in
		// the process that reads them.
		ResourceIds.LayoutIds.entryLayout = R.layout.entry;
		ResourceIds.LayoutIds.browserDialog = R.layout.browser_dialog;
		ResourceIds.DimenIds.contentLayout = R.id.contentLayout;
		ResourceIds.DimenIds.overlayLayout = R.id.overlayLayout;
		ResourceIds.DimenIds.webContainer = R.id.webContainer;
		ResourceIds.DimenIds.toolbar = R.id.toolbar;
		ResourceIds.DimenIds.backButton = R.id.backButton;
		ResourceIds.DimenIds.forwardButton = R.id.forwardButton;
		ResourceIds.DimenIds.closeButton = R.id.closeButton;
		ResourceIds.DimenIds.progressBar = R.id.progressBar;
		ResourceIds.StyleIds.appName = R.string.app_name;
		ResourceIds.StyleIds.dialogTitle = R.string.dialog_title;
		ResourceIds.StyleIds.quitMessage = R.string.quit_message;
		ResourceIds.StyleIds.positiveButton = R.string.positive_button;
		ResourceIds.StyleIds.negativeButton = R.string.negative_button;
		ResourceIds.StyleIds.retryMessage = R.string.retry_message;
		ResourceIds.StyleIds.browserTitle = R.string.browser_title;
		ResourceIds.StyleIds.cancelText = R.string.cancel_text;
		ResourceIds.StyleIds.confirmText = R.string.confirm_text;
		ResourceIds.StyleIds.confirmTextAlt = R.string.confirm_text_alt;
		ResourceIds.StyleIds.installText = R.string.install_text;
		ResourceIds.StyleIds.websiteText = R.string.website_text;
		ResourceIds.StyleIds.titleText = R.string.title_text;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The plug-ins are built when the display is set, inside the activity's onCreate.
		setPluginClasses(new Class<?>[] {AdController.class, RewardedBilling.class, PlayGamesModule.class, SignatureChecker.class});
		// Order matters here: the class list must already be set when this call runs, or it comes
		// too late to be used.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Tracker createTracker(Entry instance)
	{
		// Each call returns a new LogTracker.
		return new LogTracker();
	}
}
