/*
 * Checks cross-promotion against StudioServer running on this machine. start brings the server up
 * before the activity, so the ad controller can reach it from the first frames, then runs frames
 * until the promoted game's picture appears in the active ad panel's cache directory. It fails if
 * the picture has not appeared within 300 frames. The tests then ask the bridge for an ad by name
 * and follow where its buttons lead: the store's activity, the in-app browser, or the full-screen
 * Similar activity. end ends the activity first and then stops the server.
 */
package com.leg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import com.segment.common.net.NetUtils;
import com.segment.parallel.core.PlatformBridge;
import com.segment.perigon.radial.ads.AdController;
import com.segment.perigon.radial.ads.AdPanel;
import com.segment.perigon.radial.ads.Similar;
import com.segment.perigon.radial.browser.BrowserDialog;
import com.segment.radial.media.RecordStorage;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import server.StudioServer;

/** Cross-promotion from the promo server on this machine: its config, the fetched picture, the store and the full-screen promo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PromoTest {
    /**
     * The promoted game's store page. The store intent gets a referrer query appended to it; the
     * browser loads it unchanged.
     */
    private static final String TARGET = "https://play.google.com/store/apps/details?id=com.leg.tangent";
    private HttpServer server;
    private SineRunner game;
    /**
     * The expected cache file of the promoted picture, named by NetUtils.fileNameFor from the
     * picture's address on the server.
     */
    private File picture;

    /** Starts the game with the server up and waits for the picture of the promoted game to be fetched. */
    @Before
    public void start() throws Exception {
        RecordStorage.reset();
        server = StudioServer.start();
        game = new SineRunner();
        // The panel and its cacheDir are read again on each frame. While there is no panel, read
        // returns null, and new File with a null parent names a relative file that does not exist,
        // so the loop goes on.
        for (int i = 0; i < 300 && (picture == null || !picture.exists()); i++) {
            game.frames(1);
            AdPanel panel = ((AdController) game.sine.findPlugin(AdController.class)).getActiveAd();
            Object cache = SineRunner.read(panel, AdPanel.class, "cacheDir");
            picture = new File((String) cache, NetUtils.fileNameFor(StudioServer.ADDRESS + "promo/tangent.png"));
        }
        assertTrue(picture.exists());
    }

    @After
    public void end() {
        game.end();
        server.stop(0);
    }

    private static PackageManager packages() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    @Test
    public void pictureDialogOpensTheStoreAndInstallTheBrowserWithoutIt() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing a package under the store's name lets the picture's tap open the store's own
        // activity rather than the browser.
        shadowOf(packages()).installPackage(store);
        PlatformBridge.getInstance().showAds("showAd");
        game.frames(1);
        // press("picture") looks for a tappable picture, not for a text.
        assertTrue(game.press("picture"));
        Intent page = shadowOf(game.sine).getNextStartedActivity();
        assertEquals("com.android.vending.AssetBrowserActivity", page.getComponent().getClassName());
        // The referrer is URL-encoded and names this package: utm_source=com.leg.
        assertEquals(TARGET + "&referrer=utm_source%3Dcom.leg", page.getDataString());

        // Without the picture the dialog names the game and offers Install; without the store that is the browser.
        shadowOf(packages()).removePackage("com.android.vending");
        // Deleting the cached file is what takes the picture away; delete returning true also
        // confirms that the file was there.
        assertTrue(picture.delete());
        PlatformBridge.getInstance().showAds("showAd");
        game.frames(1);
        assertEquals("Try Tangent", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        // With no store installed, Install opens a BrowserDialog. Its private webView field is
        // read to check the page it loaded.
        assertTrue(game.press("Install"));
        game.frames(1);
        BrowserDialog browser = (BrowserDialog) ShadowDialog.getLatestDialog();
        WebView web = (WebView) SineRunner.read(browser, BrowserDialog.class, "webView");
        assertEquals(TARGET, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void interstitialWithoutFillShowsTheFullScreenPromoUntilClosed() {
        // The interstitial request starts Similar, carrying the cached picture's path in its image
        // extra.
        PlatformBridge.getInstance().showAds("interstitial");
        game.frames(1);
        Intent intent = shadowOf(game.sine).getNextStartedActivity();
        assertEquals(Similar.class.getName(), intent.getComponent().getClassName());
        assertEquals(picture.getAbsolutePath(), intent.getStringExtra("image"));
        // Robolectric records started activities but does not launch them, so the test builds
        // Similar from the captured intent itself.
        Similar promo = Robolectric.buildActivity(Similar.class, intent).setup().get();
        // The picture loaded from the cached file is 160 pixels wide.
        assertEquals(160, ((BitmapDrawable) promo.findViewById(R.id.adImage).getBackground()).getBitmap().getWidth());
        promo.findViewById(R.id.promoClose).performClick();
        assertTrue(promo.isFinishing());
    }
}
