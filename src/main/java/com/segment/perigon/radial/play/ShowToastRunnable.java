/*
 * Shows a short toast with the games-unavailable message on the owner's Entry; handleCall posts it
 * to the UI thread.
 */
package com.segment.perigon.radial.play;

import android.widget.Toast;

import com.leg.Sine;

final class ShowToastRunnable implements Runnable {

    final PlayGamesModule owner;

    ShowToastRunnable(PlayGamesModule module) {
        owner = module;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.entry, Sine.gamesUnavailable, Toast.LENGTH_SHORT).show();
    }

}
