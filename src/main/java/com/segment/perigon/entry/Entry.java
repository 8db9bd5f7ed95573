/*
 * Hosts a game activity that owns a set of plugin modules and routes lifecycle events, billing
 * calls, view setup and string-keyed calls to them. setPluginClasses must come before
 * setCurrentDisplay. setCurrentDisplay builds the plugins once, lays out the view and registers a
 * ReadyListener that later calls each plugin's onCreate. onStart, onStop, onResume and onPause
 * forward to plugins after the superclass runs, while onDestroy tears them down before it. Quit,
 * message and retry dialogs are posted as numbered messages to a Handler whose MessageHandler
 * builds them. Billing and display calls use the first matching plugin, cached in a field.
 */
package com.segment.perigon.entry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.segment.api.result.ResultCallback;
import com.segment.platform.script.ObjectListener;
import com.segment.parallel.game.Game;
import com.segment.perigon.radial.BaseEntryModule;
import com.segment.perigon.radial.billing.BillingBase;
import com.segment.perigon.radial.browser.BrowserLauncher;
import com.segment.perigon.radial.view.ViewController;

public abstract class Entry extends Game
{
	/**
	 * Set by setPluginClasses and consumed, then cleared, by setCurrentDisplay; a null entry
	 * leaves a null plugin slot.
	 */
	private Class<?>[] pluginClasses;
	/**
	 * Package-visible so MessageHandler and ReadyListener can reach it. Slots may be null, so each
	 * loop checks every entry, and array order decides which plugin wins in dispatch and the
	 * cached lookups.
	 */
	BaseEntryModule[] plugins;
	/**
	 * Null when trackingEnabled was false at onCreate; every use checks for that.
	 */
	private Tracker tracker;
	private ActivityResultListener activityResultListener;
	/**
	 * Filled lazily by findBillingPlugin with the first BillingBase plugin, then reused without
	 * searching again.
	 */
	BillingBase billingPlugin;
	private ViewController displayPlugin;
	/**
	 * Created with no Looper argument, so it posts to the looper of the thread that constructs
	 * this activity; the message codes are interpreted by MessageHandler.
	 */
	private Handler handler = new Handler(new MessageHandler(this));
	private boolean ready;
	
	/**
	 * Read only in onCreate, so it must be set before the activity is created to take effect.
	 */
	public static boolean trackingEnabled = true;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);

		if(trackingEnabled)
			tracker = createTracker(this);
	}

	protected abstract Tracker createTracker(Entry instance);

	public final void setPluginClasses(Class<?>[] classes)
	{
		pluginClasses = classes;
	}

	/**
	 * Matches by exact runtime class with equals, so a subclass of clazz is not found; returns
	 * null when plugins are not built yet or none match.
	 */
	public final BaseEntryModule findPlugin(Class<?> clazz)
	{
		if(plugins != null)
		{
			for(BaseEntryModule plugin : plugins)
			{
				if(plugin != null && plugin.getClass().equals(clazz))
					return plugin;
			}
		}

		return null;
	}

	// Hands the call to the first plugin whose name prefixes arg1
	public final Object dispatch(Object arg1, Object ... arg2) {
		if(plugins != null)
		{
			for(BaseEntryModule plugin : plugins)
			{
				if(plugin != null)
				{
					String name = plugin.getModuleName();
					// Array order breaks ties: with plugins named "pay" and "payment", a call
					// "payment.buy" goes to whichever comes first. arg1 must be non-null because
					// toString is called on it.
					if(name != null && arg1.toString().startsWith(name))
						return plugin.handleCall(arg1, arg2);
				}
			}
		}

		return null;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	private ViewController findDisplayPlugin()
	{
		// Once a ViewController is cached the search is skipped, so the cached plugin is returned
		// even after onDestroy clears the array.
		if(plugins != null && displayPlugin == null)
		{
			for(BaseEntryModule plugin : plugins)
			{
				if(plugin != null && plugin instanceof ViewController)
				{
					displayPlugin = (ViewController)plugin;
					break;
				}
			}
		}

		return displayPlugin;
	}

	final BillingBase findBillingPlugin()
	{
		// Expects plugins to be built, since the array is iterated without a null check until a
		// billing plugin is cached.
		if(billingPlugin == null)
		{
			for(BaseEntryModule plugin : plugins)
			{
				if(plugin != null && plugin instanceof BillingBase)
				{
					billingPlugin = (BillingBase)plugin;
					break;
				}
			}
		}

		return billingPlugin;
	}

	public void setCurrentDisplay(View v)
	{
		if(pluginClasses != null)
		{
			try {
				// Each non-null class is built through its no-argument constructor and linked back
				// to this entry; if one throws, the loop stops and the remaining slots stay null.
				plugins = new BaseEntryModule[pluginClasses.length];
				for(int i=0; i<pluginClasses.length; i++)
				{
					Class<?> clazz = pluginClasses[i];
					
					if(clazz != null)
					{
						plugins[i] = (BaseEntryModule)clazz.newInstance();
						plugins[i].setEntry(this);
					}
				}
			} catch(Exception e) {e.printStackTrace();}

			// Clearing the classes means a later call reuses the existing plugins instead of
			// building new ones.
			pluginClasses = null;
		}

		displayPlugin = findDisplayPlugin();
		if(displayPlugin != null)
		{
			// With a display plugin, the caller's view goes into the content area of the entry
			// layout and the plugin is given the overlay area; without one, Game shows the view
			// directly.
			setContentView(ResourceIds.LayoutIds.entryLayout);
			LinearLayout contentLayout = (LinearLayout)findViewById(ResourceIds.DimenIds.contentLayout);
			contentLayout.addView(v);

			LinearLayout overlayLayout = (LinearLayout)findViewById(ResourceIds.DimenIds.overlayLayout);
			displayPlugin.attachView(overlayLayout);
		}
		else
		{
			super.setCurrentDisplay(v);
		}

		// Plugin onCreate calls wait until the ready callback fires, after the plugins exist.
		setReadyListener(new ReadyListener(this));
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Assumes setCurrentDisplay has built plugins; each plugin hears the event after the
		// superclass has handled it.
		for(BaseEntryModule plugin : plugins)
		{
			if(plugin != null)
				plugin.onStart();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();

		for(BaseEntryModule plugin : plugins)
		{
			if(plugin != null)
				plugin.onStop();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		for(BaseEntryModule plugin : plugins)
		{
			if(plugin != null)
				plugin.onResume();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		for(BaseEntryModule plugin : plugins)
		{
			if(plugin != null)
				plugin.onPause();
		}
	}

	@Override
	public void onBackPressed()
	{
	}

	@Override
	public void onDestroy()
	{
		if(plugins != null)
		{
			for(int i=0; i<plugins.length; i++)
			{
				if(plugins[i] != null)
				{
					// Each plugin is destroyed and its slot cleared before the array is dropped
					// and before the superclass tears down the activity.
					plugins[i].onDestroy();
					plugins[i] = null;
				}
			}

			plugins = null;
		}

		super.onDestroy();
	}

	@Override
	public final void openUrl(String arg0) {
		// The tag is found with contains but removed by cutting its length off the front, so
		// "[systemBrowser]page" passes "page" to the superclass.
		if(arg0.contains("[systemBrowser]"))
			super.openUrl(arg0.substring("[systemBrowser]".length()));
		else if(arg0.startsWith("[facebook]"))
		{
			String id = arg0.substring("[facebook]".length());

			// The app-scheme intent is tried first; if startActivity throws, for example when
			// nothing handles fb links, the web page for the same id is opened instead.
			try
			{
				Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + id));
				startActivity(facebookIntent);
			}catch(Exception e)
			{
				try
				{
					Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/"+id));
					startActivity(facebookIntent);
				}
				catch(Exception ee) {ee.printStackTrace();}
			}
		}
		else if(arg0.equalsIgnoreCase("[billingBrowser]"))
		{
			billingPlugin = findBillingPlugin();
			if(billingPlugin != null)
			{
			}
		}
		else
		{
			try {
				String actualUrl = arg0;
				// "[rate]", in any letter case, becomes the store listing for this app's own
				// package. Any other URL goes to BrowserLauncher unchanged with a "browser "
				// prefix, and the final URL is then tracked.
				if(arg0.equalsIgnoreCase("[rate]"))
					actualUrl = "https://play.google.com/store/apps/details?id="+this.getPackageName();

				BrowserLauncher.getInstance().openUrl(this, "browser " + actualUrl);
				if(tracker != null)
					tracker.track(actualUrl, Tracker.EMPTY_ARGS);
			} catch (Exception e) {e.printStackTrace();}
		}
	}

	/**
	 * An input listener, when present, takes the quit as a null result; otherwise message 0 lets
	 * MessageHandler either detach the billing plugin or show the quit confirmation.
	 */
	public void quit() {
		if (getInputListener() != null) {
			getInputListener().onResult(null);
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	// Runs Game's quit(), skipping the override above
	public final void superQuit()
	{
		super.quit();
	}

	public final void shareWithMessage(String contents)
	{
		try {
			ApplicationInfo ai = getApplicationInfo();
	        Intent intent = new Intent(Intent.ACTION_SEND);
	        String packageName = ai.packageName;
	        intent.setType("text/plain");
	        intent.putExtra(Intent.EXTRA_SUBJECT, getString(ResourceIds.StyleIds.appName));
	        String link = getString(ResourceIds.StyleIds.appName)+" - " + "https://play.google.com/store/apps/details?id="+packageName;
	        // The text is the caller's message, a newline, then the app name and store link; null
	        // contents send only the link line. A share event is tracked after the chooser opens.
	        intent.putExtra(Intent.EXTRA_TEXT, contents != null ? contents + " \n" + 
	            link : link);
	        startActivity(Intent.createChooser(intent, getTitle()));

			if(tracker != null)
				tracker.track("share", Tracker.EMPTY_ARGS);
	    } catch(Exception e) {
	        e.printStackTrace();
	    }
	}

	public final void share()
	{
		shareWithMessage(null);
	}

	public final void showMessage(String message, String title, ObjectListener callback)
	{
		// Dialog building is posted to the handler with code 1; DialogInfo carries the title,
		// message and callback to it.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = new DialogInfo(title, message, callback);
		handler.sendMessage(msg);
	}

	/**
	 * Shows a non-cancelable confirmation whose positive button calls superQuit and whose negative
	 * button only dismisses.
	 */
	public final void updateOrientation()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(ResourceIds.StyleIds.dialogTitle));
		builder.setMessage(ResourceIds.StyleIds.quitMessage);
		builder.setCancelable(false);
		builder.setPositiveButton(ResourceIds.StyleIds.positiveButton, new QuitClickListener(this));
		builder.setNegativeButton(ResourceIds.StyleIds.negativeButton, new QuitCancelClickListener(this));
		builder.show();
	}

	public final void retry()
	{
		// Code 4 makes MessageHandler show a dialog whose only button calls superRetry.
		handler.sendEmptyMessage(4);
	}

	// Runs Game's retry(), skipping the override above
	final void superRetry()
	{
		super.retry();
	}

	/**
	 * Billing calls go to the first BillingBase plugin; without one, results are dropped and the
	 * purchase and readiness queries answer false.
	 */
	@Override
	public final void dispatchBillingResult(String sku, String developerPayload, String orderId, ResultCallback callback, int result, Object extra1, boolean extra2)
	{
		billingPlugin = findBillingPlugin();
		if(billingPlugin != null)
			billingPlugin.dispatchResult(sku, developerPayload, orderId, callback, result, extra1, extra2);
	}

	@Override
	public final boolean isBillingReady()
	{
		billingPlugin = findBillingPlugin();
		return billingPlugin != null ? billingPlugin.isReady() :false;
	}

	@Override
	public final boolean requestPurchase(String billingMode, int billingSubmode, Object skuData, ResultCallback callback)
	{
		billingPlugin = findBillingPlugin();
		return billingPlugin != null ? billingPlugin.requestPurchase(billingMode, billingSubmode, skuData, callback) : false;
	}

	@Override
	public final boolean requestPurchaseWithArgs(String billingMode, int billingSubmode, Object skuData, ResultCallback callback, Object ... extras)
	{
		billingPlugin = findBillingPlugin();
		return billingPlugin != null ? billingPlugin.requestPurchaseWithArgs(billingMode, billingSubmode, skuData, callback, extras) : false;
	}

	public final void setActivityResultListener(ActivityResultListener listener) {
		activityResultListener = listener;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(activityResultListener != null) {
			activityResultListener.onResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

		if(plugins != null) {
			for(BaseEntryModule plugin : plugins) {
				if(plugin != null)
					plugin.reconnect();
			}
		}
	}

	public final void superActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final boolean isBillingSupported() {
		billingPlugin = findBillingPlugin();
		if(billingPlugin != null) {
		}
		return true;
	}

	public final Handler getHandler() {
		return handler;
	}

	public interface ActivityResultListener {
		public void onResult(int requestCode, int resultCode, Intent data);
	}

	/**
	 * A non-static inner class, so each instance also holds its Entry. MessageHandler reads it
	 * from the message to build the dialog and pass the callback to the button listeners.
	 */
	public final class DialogInfo {
		public String title;
		public String message;
		public ObjectListener callback;

		public DialogInfo(String arg0, String arg1, ObjectListener arg2) {
			title = arg0;
			message = arg1;
			callback = arg2;
		}
	}

	public final void setReady(boolean arg0) {
		ready = arg0;
	}

	@Override
	public final void complete() {
		super.complete();
	}

	@Override
	public final void loadInDisplay(String load) {
		// Does nothing when no ViewController plugin exists.
		displayPlugin = findDisplayPlugin();
		if(displayPlugin != null)
			displayPlugin.loadUrl(load);
	}

	@Override
	public final Object wrap(Object arg0)
	{
		// Without a tracker the object is returned unchanged.
		return tracker != null ? tracker.wrap(arg0) : arg0;
	}

	@Override
	public final Object resolve(Object arg0, Object arg1)
	{
		billingPlugin = findBillingPlugin();
		// With a billing plugin, only arg1 goes through BillingBase.passThrough and arg0 is not
		// used.
		return billingPlugin != null ? BillingBase.passThrough(arg1) : super.resolve(arg0, arg1);
	}

	@Override
	public final void track(String state, Object ... parameters)
	{
		if(tracker != null)
			tracker.track(state, parameters);

		billingPlugin = findBillingPlugin();
	}
}
