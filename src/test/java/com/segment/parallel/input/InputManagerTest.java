/*
 * Drives the static InputManager with raw key codes and then queries button states per frame.
 * pressKey and releaseKey queue changes, and update() applies them. matches(button, status,
 * expected) takes a status code: 0 for a new press, 1 for a tap, 2 for held, 3 for nothing new.
 * The tests cover the button-to-key-code mapping, the four press slots, and how each status code
 * reads.
 */
package com.segment.parallel.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.segment.parallel.game.KeyMask;
import org.junit.Before;
import org.junit.Test;

public class InputManagerTest {
    /**
     * UP and DOWN are button numbers. HELD and NEW are status codes for the second argument of
     * matches.
     */
    private static final byte UP = 0;
    private static final byte DOWN = 1;
    private static final byte HELD = 2;
    private static final byte NEW = 0;

    @Before
    public void setUp() {
        // The manager is static, so every test re-installs the mapper and debounce window and
        // calls init() to start from a known state.
        InputState.setMaskMapper(new KeyMask());
        InputState.setDebounceFrames(10);
        InputManager.init();
    }

    private static int key(int button) {
        return InputManager.toKeyCode((byte) button);
    }

    @Test
    public void everyButtonsBitMatchesItsKeyCodesBit() {
        // For each of the 32 buttons, a press must show as new and held on that button alone, and
        // a release must clear it.
        for (int b = 0; b < 32; b++) {
            InputManager.resetStates();
            InputManager.pressKey(key(b));
            InputManager.update();
            assertTrue("new " + b, InputManager.matches((byte) b, NEW, true));
            assertTrue("held " + b, InputManager.matches((byte) b, HELD, true));
            for (int o = 0; o < 32; o++) {
                if (o != b) {
                    assertFalse(b + " seen as " + o, InputManager.matches((byte) o, HELD, true));
                }
            }
            InputManager.releaseKey(key(b));
            InputManager.update();
            assertTrue("released " + b, InputManager.matches((byte) b, HELD, false));
        }
        // 32 is past the last button, so toKeyCode reports -1.
        assertEquals(-1, InputManager.toKeyCode((byte) 32));
    }

    @Test
    public void fourSlotsDropFifthPressAndReleaseFreesEveryMatchingSlot() {
        // Five presses before one update: only four fit in the slots, so button 4 is dropped.
        for (int b = 0; b < 5; b++) {
            InputManager.pressKey(key(b));
        }
        InputManager.update();
        assertFalse("every slot saw a press", InputManager.isHeld(0));
        assertTrue(InputManager.matches((byte) 3, HELD, true));
        assertTrue("fifth press dropped", InputManager.matches((byte) 4, HELD, false));
        // Key 9 was never pressed, so releasing it frees no slot and button 4 is still refused.
        InputManager.releaseKey(key(9));
        InputManager.pressKey(key(4));
        InputManager.update();
        assertTrue(InputManager.matches((byte) 4, HELD, false));
        // Releasing button 1 frees its slot, so the next press of 4 fits. Button 1 (DOWN) then
        // reads as not held.
        InputManager.releaseKey(key(1));
        InputManager.pressKey(key(4));
        InputManager.update();
        assertTrue("freed slot reused", InputManager.matches((byte) 4, HELD, true));
        assertTrue(InputManager.matches(DOWN, HELD, false));

        // UP pressed twice takes two slots. One release frees every slot holding UP, which leaves
        // room for buttons 1 through 4.
        InputManager.resetStates();
        InputManager.pressKey(key(UP));
        InputManager.pressKey(key(UP));
        InputManager.releaseKey(key(UP));
        for (int b = 1; b <= 4; b++) {
            InputManager.pressKey(key(b));
        }
        InputManager.update();
        assertTrue(InputManager.matches(UP, HELD, false));
        assertTrue("both slots of the double press freed", InputManager.matches((byte) 4, HELD, true));
    }

    @Test
    public void statusCodesNewTapHeldNothingAndUnknown() {
        // With no keys at all, status 3 matches, isHeld(0) is true and UP is not new.
        InputManager.update();
        assertTrue("nothing new", InputManager.matches(UP, (byte) 3, true));
        assertTrue(InputManager.isHeld(0));
        assertTrue(InputManager.matches(UP, NEW, false));
        // After one press, status 3 no longer matches. An unknown button number such as 99 matches
        // any new press, and there is no tap yet.
        InputManager.pressKey(key(UP));
        InputManager.update();
        assertTrue(InputManager.matches(UP, (byte) 3, false));
        assertTrue("mask 0: some slot saw no press", InputManager.isHeld(0));
        assertTrue(InputManager.matches(DOWN, NEW, false));
        assertTrue("unknown button matches any new press", InputManager.matches((byte) 99, NEW, true));
        assertTrue(InputManager.matches(UP, (byte) 1, false));
        // Release, then press again within the 10-frame debounce window: the second press reads as
        // a tap, and only for UP.
        InputManager.releaseKey(key(UP));
        InputManager.update();
        InputManager.pressKey(key(UP));
        InputManager.update();
        assertTrue("tapped", InputManager.matches(UP, (byte) 1, true));
        assertTrue(InputManager.matches(DOWN, (byte) 1, false));
        // One frame later the press is no longer new but still held. Status code 7 is not known
        // and always reads as false.
        InputManager.update();
        assertTrue("still held but no longer new", InputManager.matches(UP, NEW, false));
        assertTrue(InputManager.matches(UP, HELD, true));
        assertTrue(InputManager.matches(UP, (byte) 7, false));
        assertFalse(InputManager.matches(UP, (byte) 7, true));
    }
}
