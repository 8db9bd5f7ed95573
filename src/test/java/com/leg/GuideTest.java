package com.leg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.segment.display.Control;
import com.segment.parallel.R9S4.ui.WindowForm;
import com.segment.parallel.core.GameEngine;
import com.segment.parallel.core.PlatformBridge;
import com.segment.radial.media.RecordStorage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The guide: a step that highlights a control, started by a map event and ended by the player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class GuideTest {
    private SineRunner game;

    @Before
    public void start() {
        RecordStorage.reset();
        game = new SineRunner();
        game.press("OK");
        PlatformBridge.getInstance().newGameLoad(0);
        game.frames(20);
    }

    @After
    public void stop() {
        game.controller.pause().stop().destroy();
    }


    private static boolean paused() throws Exception {
        Field paused = GameEngine.class.getDeclaredField("paused");
        paused.setAccessible(true);
        return paused.getBoolean(PlatformBridge.getInstance());
    }

    @Test
    public void mapOnesEventHighlightsTheMenuUntilItIsTapped() throws Exception {
        WindowForm gameForm = SineRunner.form("game");
        Control menu = gameForm.getControl("menu");
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT, 50);
        assertFalse(paused());
        game.key(KeyEvent.KEYCODE_DPAD_DOWN, 40);
        assertTrue(paused());
        assertEquals(2, menu.getInteractionMode());
        assertEquals(1, gameForm.getControl("pad").getInteractionMode());
        // The game stands still while the step shows.
        int y = PlatformBridge.getInstance().getActor(0).getY();
        game.key(KeyEvent.KEYCODE_DPAD_DOWN, 10);
        assertEquals(y, PlatformBridge.getInstance().getActor(0).getY());

        game.tap(menu.getLeftToScreen() + menu.getWidth() / 2, menu.getTopToScreen() + menu.getHeight() / 2);
        assertFalse(paused());
        assertEquals(0, menu.getInteractionMode());
        assertNotNull(SineRunner.form("menu"));
        File record = new File(RecordStorage.getBasePath(), PlatformBridge.getInstance().getGameArchiveRecordID() + ".prep");
        try (DataInputStream in = new DataInputStream(new FileInputStream(record))) {
            assertEquals(1, in.readInt());
            assertEquals(1, in.readInt());
        }
    }
}
