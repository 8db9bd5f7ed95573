/*
 * Drives the device form reached from the game menu: each test taps one of its buttons through
 * SineRunner, then reads the form's result control until its text begins with the expected prefix.
 * start empties the record storage, builds a fresh activity, starts a new game from the title and
 * opens the menu and then the device form, so every test begins on that form. end tears the
 * activity down after each test. Tests that need the network start StudioServer on this machine
 * and stop it in a finally block, so it is stopped even when an assertion fails.
 */
package com.leg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import com.segment.parallel.core.PlatformBridge;
import com.segment.radial.media.RecordStorage;
import com.sun.net.httpserver.HttpServer;
import java.time.Instant;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.StudioServer;

/** The platform calls of the menu's device form, with what comes back to the script or the shell. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PlatformTest {
    private SineRunner game;

    @Before
    public void start() {
        // Records are cleared first so that the title, and the game behind it, starts the same way
        // whatever an earlier test saved.
        RecordStorage.reset();
        game = new SineRunner();
        game.newGameFromTitle();
        // Two taps in this order: the game form's menu button opens the menu form, and only then
        // can its device entry be found and tapped.
        tap("game", "menu");
        tap("menu", "device");
    }

    @After
    public void end() {
        game.end();
    }

    private void tap(String form, String name) {
        game.tap(SineRunner.form(form).getControl(name));
    }

    /** Presses a button of the device form and waits for the result that starts with prefix. */
    private String call(String name, String prefix) {
        tap("device", name);
        // Results of network and shell calls arrive some frames after the tap, so this polls for
        // up to 300 frames (4.8 s of looper time at 16 ms each). If the prefix never shows, the
        // last text is returned anyway, so the caller's assertion reports what was there.
        for (int i = 0; i < 300 && !result().startsWith(prefix); i++) {
            game.frames(1);
        }
        return result();
    }

    private static String result() {
        // String.valueOf turns a null text into "null", so the startsWith checks in call never
        // throw.
        return String.valueOf(SineRunner.form("device").getControl("result").getText());
    }

    @Test
    public void networkTimeAndUpdateComeFromTheServerOnThisMachine() throws Exception {
        // With no server running yet, update reports the java.net exception's class name as text;
        // the prefix "update: java" matches that failure.
        assertTrue(call("update", "update: java").startsWith("update: java.net.ConnectException"));
        HttpServer server = StudioServer.start();
        try {
            // The result reads "network time: <millis>", so the third space-separated token is the
            // epoch time. It must lie within 60 000 ms of this machine's clock.
            long time = Long.parseLong(call("time", "network time: ").split(" ")[2]);
            assertTrue(time + " is now", Math.abs(time - Instant.now().toEpochMilli()) < 60000);
            assertEquals("update: done, 1 file(s)", call("update", "update: done"));
            // The downloaded texts stand before the bundled ones from the next start on.
            game.end();
            // A new activity in the same process, passed its OK dialog: the title's newGame now
            // reads "New journey", not the bundled "New game".
            game = new SineRunner();
            game.press("OK");
            assertEquals("New journey", SineRunner.form("title").getControl("newGame").getText());
        } finally {
            // stop(0) closes the server at once, without waiting for exchanges to finish.
            server.stop(0);
        }
    }

    @Test
    public void shellCallsShowTheirResults() {
        tap("device", "vibrate");
        // The vibrate button asks the system vibrator for 300 ms, which the shadow vibrator
        // records.
        assertEquals(300, shadowOf((Vibrator) game.sine.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // tilt first reports that it is waiting; the single reading sent by game.tilt then shows
        // as "1, 2, 3".
        call("tilt", "tilt: waiting");
        game.tilt(1, 2, 3);
        assertEquals("tilt: 1, 2, 3", result());
        call("share", "share");
        // share starts a chooser activity whose wrapped EXTRA_INTENT carries the ACTION_SEND
        // action.
        Intent chooser = shadowOf(game.sine).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        call("qr", "QR code");
        assertEquals("Select QRcode please!", ShadowToast.getTextOfLatestToast());
        assertTrue(call("info", "com.leg").startsWith("com.leg, Android, en_US, network true"));
        call("web", "web view");
        // The web button loads an inline data URL rather than a remote page.
        assertEquals("data:text/html,Sine", shadowOf(game.webView()).getLastLoadedUrl());
        // The script's show(message): the shell's message dialog with its text and no title.
        call("message", "message");
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sine says hello.", shadowOf(message).getMessage());
        assertEquals("", shadowOf(message).getTitle().toString());
    }

    @Test
    public void theGameQuitsAfterTheWebViewCloses() {
        call("web", "web view");
        tap("device", "close");
        // After close, the exit message box is asked for through the bridge directly. One frame
        // lets it show, and its OK must finish the activity.
        PlatformBridge.getInstance().exitGameMessageBox();
        game.frames(1);
        assertTrue(game.press("OK"));
        assertTrue(game.sine.isFinishing());
    }
}
