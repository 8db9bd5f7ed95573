/*
 * Checks which game AdPanel offers in its dialog. The panel config holds pipe-separated lists of
 * titles, images, targets, packages and states. The test expects the panel to skip the running
 * app, an entry whose image is "empty" and a package that is already installed, and then to cycle
 * through the rest.
 */
package com.segment.perigon.radial.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import com.leg.SineRunner;
import com.segment.radial.media.RecordStorage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs in a landscape 960 by 540 configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AdPanelTest {
    @Test
    public void choiceSkipsInstalledAndIncompleteGamesAndGoesRound() {
        // Resets stored records so choices from earlier runs do not change which game comes next.
        RecordStorage.reset();
        SineRunner game = new SineRunner();
        // Registers this package with the shadow package manager, so the panel sees it as
        // installed.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.leg.installed";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // This app, a game with no picture, an installed one and two to offer; no picture is fetched.
        AdPanel panel = new AdPanel((AdController) game.sine.findPlugin(AdController.class), game.sine, "{\"titles\":\"Sine|Blank|Installed|Arc|Chord\","
                + "\"images\":\"empty|empty|file:i|file:a|file:c\",\"targets\":\"empty|https://t/b|https://t/i|https://t/a|https://t/c\","
                + "\"packages\":\"com.leg|com.leg.blank|com.leg.installed|com.leg.arc|com.leg.chord\","
                + "\"rewarded\":\"\",\"interstitial\":\"\",\"states\":\"on|on|on|on|on\"}");
        List<CharSequence> offered = new ArrayList<>();
        // Each showDialog picks the next candidate. Three dialogs over two candidates wrap back to
        // Arc.
        for (int i = 0; i < 3; i++) {
            panel.showDialog();
            offered.add(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertEquals(List.of("Try Arc", "Try Chord", "Try Arc"), offered);
        game.end();
    }
}
