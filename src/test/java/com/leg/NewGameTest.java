package com.leg;

import org.junit.After;
import org.junit.Before;

/** Tests that each start a new game on map 1 and end its activity after. */
public abstract class NewGameTest {
    protected SineRunner game;

    @Before
    public void start() {
        game = SineRunner.newGame();
    }

    @After
    public void stop() {
        // The game ends with its activity, and with it the hero's inventory.
        game.end();
    }
}
