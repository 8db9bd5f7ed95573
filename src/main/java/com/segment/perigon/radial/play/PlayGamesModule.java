/*
 * Connects to Google Play Games services and performs achievement and leaderboard actions on
 * request. setEntry must run first: it loads a properties file mapping caller keys to service ids,
 * checks for the Play Store package, and builds the client with this module as both connection
 * listeners. Lifecycle hooks connect on start and disconnect on stop. A failed connection goes to
 * PlayServicesErrorDialog, with flags limiting resolution attempts. handleCall matches actions
 * against Multiplicator.lines, or shows a toast when games are unavailable.
 */
package com.segment.perigon.radial.play;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.leg.Sine;
import com.segment.perigon.Multiplicator;
import com.segment.perigon.entry.Entry;
import com.segment.perigon.radial.BaseEntryModule;
import com.segment.perigon.util.PackageChecker;
import com.segment.radial.media.AssetLoader;

import java.io.InputStream;
import java.util.Properties;

public class PlayGamesModule extends BaseEntryModule implements GoogleApiClient.BYgTJXey9, GoogleApiClient.xKi3rftB3l {

    static {
        // Runs once when the class loads, before handleCall or getModuleName read
        // Multiplicator.lines.
        Multiplicator.loadLines();
    }

    private static int errorRequestCode = 9001;

    private GoogleApiClient gamesClient;
    /**
     * True while a resolution started by onConnectionFailed is pending. It is cleared on connect,
     * or when no resolution activity was started.
     */
    private boolean isResolving = false;
    /**
     * Allows one automatic resolution and is cleared at the first failure handled. After that,
     * only signInRequested can enable another attempt.
     */
    private boolean shouldResolve = true;
    private boolean signInRequested = false;
    private Properties config;
    private boolean fromPlayStore = false;

    @Override
    public final void onCreate() {

    }

    @Override
    public final void onDestroy() {
        config.clear();
        config = null;
    }

    @Override
    public final void onStart() {
        if (gamesClient != null) {
            try {
                gamesClient.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public void onConnected(Bundle connectionHint) {
        isResolving = false;
    }

    @Override
    public void onConnectionSuspended(int i) {
        if (gamesClient != null) {
            try {
                gamesClient.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Resolution is attempted only when none is pending and one is still allowed. For example,
        // after the first failure shouldResolve is false, so later failures are ignored unless
        // signInRequested is set.
        if (!isResolving && (signInRequested || shouldResolve)) {
            shouldResolve = false;
            signInRequested = false;
            isResolving = true;
            if (!PlayServicesErrorDialog.resolveError(entry, gamesClient, connectionResult,
                    errorRequestCode, entry.getString(Sine.connectionFailed))) {
                // No resolution activity was started, so nothing would clear the flag later; it is
                // reset here so a later failure can be handled.
                isResolving = false;
            }
        }
    }

    @Override
    public final void reconnect() {
        try {
            if (gamesClient != null && !gamesClient.isConnected()) {
                gamesClient.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStop() {
        if (gamesClient != null) {
            try {
                if (gamesClient.isConnected()) {
                    gamesClient.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onSignal(Object signal) {

    }

    @Override
    public final Object handleCall(Object action, Object... params) {
        try {
            // Games actions need the Play Store and no pending resolution; otherwise a toast is shown
            if (isResolving || !fromPlayStore) {
                entry.runOnUiThread(new ShowToastRunnable(this));
            } else if (Multiplicator.lines[77].equals(action)) {
                // params[0] is a caller key that config maps to a service id; a key missing from
                // the file gives a null id.
                String id = config.getProperty(params[0].toString());
                Games.Achievements.Hnfz(gamesClient, id);
            } else if (Multiplicator.lines[78].equals(action)) {
                String id = config.getProperty(params[0].toString());
                // Numeric arguments arrive as Double and are truncated, so 2.9 becomes 2. Any
                // other type throws, and the exception is caught below.
                int amount = ((Double) params[1]).intValue();
                Games.Achievements.Hnfz(gamesClient, id, amount);
            } else if (Multiplicator.lines[79].equals(action)) {
                Intent intent = Games.Achievements.getAchievementsIntent(gamesClient);
                entry.startActivityForResult(intent, 1000);
            } else if (Multiplicator.lines[80].equals(action)) {
                String id = config.getProperty(params[0].toString());
                long amount = ((Double) params[1]).longValue();
                Games.Leaderboards.Hnfz(gamesClient, id, amount);
            } else if (Multiplicator.lines[81].equals(action)) {
                String id = config.getProperty(params[0].toString());
                Intent intent = Games.Leaderboards.getLeaderboardIntent(gamesClient, id);
                entry.startActivityForResult(intent, 1001);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final String getModuleName() {
        return Multiplicator.lines[82];
    }

    @Override
    public final void setEntry(Entry entry) {
        super.setEntry(entry);
        config = new Properties();
        try {
            // Only when the com.android.vending package is installed is this true; otherwise
            // handleCall refuses every games action.
            fromPlayStore = PackageChecker.isPackageInstalled(entry, "com.android.vending");
            // If loading throws, the client is never built and stays null, so the lifecycle
            // methods skip connecting.
            InputStream file = AssetLoader.openStreamIn("multiplicator/", "times");
            config.load(file);
            file.close();
            gamesClient = new GoogleApiClient.Builder(entry)
                    .Hnfz((GoogleApiClient.xKi3rftB3l) this)
                    .Hnfz((GoogleApiClient.BYgTJXey9) this)
                    .Hnfz(Games.b)
                    .Hnfz(Games.X3).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
