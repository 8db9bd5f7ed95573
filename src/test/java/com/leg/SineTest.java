/*
 * Robolectric tests that start a Sine activity through SineRunner and drive it through the
 * PlatformBridge singleton, calling the same bridge methods a game script would. After each call
 * they check the resulting dialogs, started intents, toasts, view visibility, or answers collected
 * by a small recording script. Static switches on the test doubles (ad fill, sign-in, kill on
 * signature mismatch, unlocked achievements) are set before the runner is built, because the
 * activity reads them while starting. They are cleared after every test. Most bridge calls only
 * take effect after game.frames runs, so each test advances frames before it asserts.
 */
package com.leg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.segment.parallel.core.PlatformBridge;
import com.segment.perigon.radial.ads.AdController;
import com.segment.perigon.radial.ads.BaseAdView;
import com.segment.perigon.radial.ads.mediation.AdMobNetwork;
import com.segment.perigon.radial.billing.RewardedBilling;
import com.segment.perigon.radial.browser.BrowserDialog;
import com.segment.perigon.radial.play.PlayGamesModule;
import com.segment.perigon.radial.signature.SignatureChecker;
import com.segment.radial.media.RecordStorage;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The shell's jobs, each reached from the engine's script calls on a running com.leg.Sine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class SineTest {
    /**
     * Script loaded into the engine as the callback target: answer records only a when b is
     * undefined, otherwise "a,b,c", and log joins all records with ';'. For example, answer(0)
     * then answer(1) logs "0;1", while answer(1, 0, 'gold') logs "1,0,gold".
     */
    private static final String RECORDER = "var got = [];"
            + " function answer(a, b, c) { got.push(a + (b === undefined ? '' : ',' + b + ',' + c)); }"
            + " function log() { return got.join(';'); }";

    @Before
    public void newProcess() {
        // The record folder belongs to this test's app.
        RecordStorage.reset();
    }

    /**
     * These switches are static, so a value set by one test would otherwise carry over into the
     * next test's activity.
     */
    @After
    public void reset() {
        MobileAds.fill = false;
        GoogleApiClient.connectable = false;
        SignatureChecker.killOnMismatch = false;
        Games.Achievements.unlocked.clear();
    }

    /**
     * The bridge is a single shared instance that points at whichever Sine was started last, as
     * the first test checks.
     */
    private static PlatformBridge engine() {
        return PlatformBridge.getInstance();
    }

    /**
     * The cast holds only when the latest dialog is an AlertDialog, so the browser tests read
     * ShadowDialog directly instead.
     */
    private static AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void startsWithItsPluginsAndTheGameView() {
        SineRunner game = new SineRunner();
        assertNotNull(game.sine.findPlugin(AdController.class));
        assertNotNull(game.sine.findPlugin(RewardedBilling.class));
        assertNotNull(game.sine.findPlugin(PlayGamesModule.class));
        assertNotNull(game.sine.findPlugin(SignatureChecker.class));
        assertSame(game.sine, engine().getApplication());
        // The content layout holds exactly one child, the game view.
        assertEquals(1, ((ViewGroup) game.sine.findViewById(R.id.contentLayout)).getChildCount());
        // The ad container shows AdMob's banner, which has no ad without fill.
        ViewGroup ads = game.sine.findViewById(R.id.overlayLayout);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }

    @Test
    public void quitAsksFirstUnlessTheScriptTakesTheExit() throws Exception {
        SineRunner game = new SineRunner();
        engine().exitGameMessageBox();
        // The confirmation is checked only after one frame has run.
        game.frames(1);
        assertEquals("Quit the game?", shadowOf(alert()).getMessage());
        assertTrue(game.press("Cancel"));
        assertFalse(game.sine.isFinishing());

        game.script(RECORDER);
        // With an exit callback set, no dialog appears and the script is answered instead, with a
        // value that logs as "null".
        engine().setExitGameCallback("answer");
        engine().exitGameMessageBox();
        game.frames(1);
        assertEquals("null", game.call("log"));
        assertFalse(alert().isShowing());

        // Clearing the callback brings back the confirmation dialog, and its OK button finishes
        // the activity.
        engine().setExitGameCallback(null);
        engine().exitGameMessageBox();
        game.frames(1);
        assertTrue(game.press("OK"));
        assertTrue(game.sine.isFinishing());
    }

    @Test
    public void messageBoxShowsTitleAndTextAndReportsTheButton() throws Exception {
        SineRunner game = new SineRunner();
        game.script(RECORDER);
        engine().showMessageBox("The door is locked.", "Castle", "answer");
        game.frames(1);
        assertEquals("Castle", shadowOf(alert()).getTitle());
        assertEquals("The door is locked.", shadowOf(alert()).getMessage());
        game.press("OK");
        engine().showMessageBox("Again?", "Castle", "answer");
        game.frames(1);
        game.press("Cancel");
        // Each press is reported through the callback: OK gives 0 and Cancel gives 1, so the two
        // boxes log "0;1".
        assertEquals("0;1", game.call("log"));
    }

    @Test
    public void bannerAndInterstitialShowWithFill() {
        MobileAds.fill = true;
        SineRunner game = new SineRunner();
        game.frames(5);
        ViewGroup ads = game.sine.findViewById(R.id.overlayLayout);
        assertTrue(ads.getChildAt(0).getMinimumHeight() > 0);
        engine().invokeThirdpartyInterface("ads.visible", Boolean.FALSE);
        game.frames(1);
        assertEquals(View.GONE, ads.getVisibility());

        // The list of networks is private, so it is read by reflection, and the entry at index 2
        // is cast to AdMob's network to reach its interstitial.
        BaseAdView[] networks = (BaseAdView[]) SineRunner.read(game.sine.findPlugin(AdController.class), AdController.class, "networks");
        InterstitialAd admob = (InterstitialAd) SineRunner.read(networks[2], AdMobNetwork.class, "interstitialAd");
        assertTrue(admob.isLoaded());
        engine().showAds("interstitial");
        // Runs only the single main-looper task that shows the interstitial, so the test can see
        // it unloaded before the next frame reloads it.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(admob.isLoaded());
        // Closed at once, it is loaded again for the next action.
        game.frames(1);
        assertTrue(admob.isLoaded());
    }

    @Test
    public void shareOffersTheTextWithTheStoreLink() {
        SineRunner game = new SineRunner();
        engine().share("I reached map 2");
        Intent chooser = shadowOf(game.sine).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the message, then " \n", then the app name, " - " and the store page
        // for package com.leg.
        assertEquals("I reached map 2 \nSine - https://play.google.com/store/apps/details?id=com.leg",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void promoDialogFromTheBundledConfigOffersQuit() {
        SineRunner game = new SineRunner();
        // "showAd" opens the promo dialog built from the config bundled with the app, and its Quit
        // button ends the activity.
        engine().showAds("showAd");
        game.frames(1);
        assertEquals("More games", shadowOf(alert()).getTitle());
        assertTrue(game.press("Quit"));
        assertTrue(game.sine.isFinishing());
    }

    @Test
    public void refreshOpensTheWebsiteInTheBrowserUntilItsCloseButton() {
        SineRunner game = new SineRunner();
        // "refreshAd" opens the in-app BrowserDialog titled "Browser", which stays open until its
        // Close button is pressed.
        engine().showAds("refreshAd");
        game.frames(1);
        Dialog browser = ShadowDialog.getLatestDialog();
        assertTrue(browser instanceof BrowserDialog && browser.isShowing());
        assertEquals("Browser", shadowOf(browser).getTitle());
        assertTrue(game.press("Close"));
        assertFalse(browser.isShowing());
    }

    @Test
    public void rewardedRequestWithoutFillReportsFailure() throws Exception {
        SineRunner game = new SineRunner();
        game.script(RECORDER);
        game.frames(5);
        assertFalse(engine().incentivizedAdIsReady());
        // Without fill the request returns false and answers at once with 1 for failure, an amount
        // of 0, and the currency echoed, giving "1,0,gold".
        assertFalse(engine().watchIncentivizedAds("video", 5, "gold", "answer"));
        assertEquals("1,0,gold", game.call("log"));
        // The networks' retries after no fill are called off when the activity ends.
        game.end();
        // Advancing 20 seconds runs any retry that is still pending, so the test fails if one of
        // them touches the ended activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
    }

    @Test
    public void rewardedRequestWithFillPaysOnceTheViewCompletes() throws Exception {
        MobileAds.fill = true;
        SineRunner game = new SineRunner();
        game.script(RECORDER);
        game.frames(5);
        assertTrue(engine().incentivizedAdIsReady());
        assertTrue(engine().watchIncentivizedAds("video", 5, "gold", "answer"));
        // With fill the answer waits for the view to complete and only arrives a few frames later
        // as "0,5,gold": 0 for success, then the amount and the currency.
        assertEquals("", game.call("log"));
        game.frames(5);
        assertEquals("0,5,gold", game.call("log"));
    }

    @Test
    public void callsByNameReachThePluginTheNameStartsWith() {
        SineRunner game = new SineRunner();
        View ads = game.sine.findViewById(R.id.overlayLayout);
        engine().invokeThirdpartyInterface("ads.visible", Boolean.TRUE);
        game.frames(1);
        assertEquals(View.VISIBLE, ads.getVisibility());
        engine().invokeThirdpartyInterface("ads.visible", Boolean.FALSE);
        game.frames(1);
        assertEquals(View.GONE, ads.getVisibility());
        // No plug-in's name starts this one.
        assertNull(engine().invokeThirdpartyInterface("shop.open"));
    }

    @Test
    public void playGamesIsRefusedWithoutTheStore() {
        SineRunner game = new SineRunner();
        // With no Play Store package installed, the call is refused with a toast rather than
        // attempting a sign-in.
        engine().invokeThirdpartyInterface("play.unlock", "first_map");
        game.frames(1);
        assertEquals("Play Games is not available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playGamesUnlocksOnceTheStoreIsThereAndSignedIn() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        GoogleApiClient.connectable = true;
        SineRunner game = new SineRunner();
        engine().invokeThirdpartyInterface("play.unlock", "first_map");
        // The unlock happens without advancing a frame, and the achievement id is the name with
        // "sine.achievement." in front, so "first_map" becomes "sine.achievement.first_map".
        assertTrue(Games.Achievements.unlocked.contains("sine.achievement.first_map"));
        engine().invokeThirdpartyInterface("play.achievements");
        // Showing achievements starts an activity for result.
        assertNotNull(shadowOf(game.sine).getNextStartedActivityForResult());
    }

    @Test
    public void signatureCheckCatchesAnotherCertificate() throws Exception {
        // Gives the app's own package a signature that does not match the expected certificate.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.leg").signatures =
                new Signature[] {new Signature("0123456789abcdef")};
        SignatureChecker.killOnMismatch = true;
        new SineRunner();
        // The kill happens off the test thread, so the test polls up to 100 times at 20 ms each,
        // about 2 seconds, before asserting.
        for (int i = 0; i < 100 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(20);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void openUrlMarkersPickTheBrowser() {
        SineRunner game = new SineRunner();
        game.sine.openUrl("[systemBrowser]https://example.org/news");
        assertEquals("https://example.org/news", shadowOf(game.sine).getNextStartedActivity().getDataString());
        game.sine.openUrl("[facebook]sinegame");
        assertEquals("fb://page/sinegame", shadowOf(game.sine).getNextStartedActivity().getDataString());
        // "[rate]" opens the in-app BrowserDialog after a frame and starts no activity.
        game.sine.openUrl("[rate]");
        game.frames(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BrowserDialog);
        assertNull(shadowOf(game.sine).getNextStartedActivity());
    }
}
