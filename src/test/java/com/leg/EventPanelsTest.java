/*
 * Checks that the shop and choice forms opened by map 1's keeper and wanderer events act on the
 * hero's goods and money. walkTo places the hero beside the actor and lets frames run so the event
 * fires. tap lets the opened form react. The shop test buys the first stock entry, then closes the
 * form. The choice test picks the second offer and expects only the Ether count to change.
 */
package com.leg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.segment.display.Control;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.ui.WindowForm;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Map 1's shop keeper and wanderer: the shop and choice panels their events open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class EventPanelsTest extends NewGameTest {
    /** Map 1's actors (make_game.py KEEPER, WANDERER); the hero's money is property 16. */
    private static final int KEEPER = 5, WANDERER = 6, MONEY = 16;
    /** Puts the hero beside the actor, within its region. */
    private void walkTo(int actor) {
        // Actor 0 is the hero; it is placed 60 to the left of the target on the same row.
        GameActor target = PlatformBridge.getInstance().getSceneActor(actor);
        PlatformBridge.getInstance().getActor(0).setPosition(target.getX() - 60, target.getY());
        // Five frames give the region trigger time to fire and open its form.
        game.frames(5);
    }

    private void tap(Control control) {
        game.tap(control);
        // Two frames let the form handle the tap before the test reads it.
        game.frames(2);
    }

    @Test
    public void theKeeperSellsAHerbForTenCoins() {
        walkTo(KEEPER);
        WindowForm shop = SineRunner.form("shop");
        assertNotNull(shop);
        // The row's text holds the name and the price on two lines.
        Control herb = shop.getControl("stock").getControls().get(0);
        assertEquals("Herb\n10", herb.getText());
        // Counts taken before the purchase, so the asserts measure the change: ten coins out, one
        // Herb in.
        int herbs = SineRunner.count("Herb"), money = PlatformBridge.getInstance().getCurHero().getProperty(MONEY);
        tap(herb);
        assertEquals(herbs + 1, SineRunner.count("Herb"));
        assertEquals(money - 10, PlatformBridge.getInstance().getCurHero().getProperty(MONEY));
        assertEquals(String.valueOf(money - 10), shop.getControl("coins").getText());
        tap(shop.getControl("close"));
        assertNull(SineRunner.form("shop"));
    }

    @Test
    public void theWanderersGiftIsTheOneChosen() {
        walkTo(WANDERER);
        WindowForm choice = SineRunner.form("choice");
        assertEquals("A gift for the road?", choice.getControl("text").getText());
        int herbs = SineRunner.count("Herb"), ethers = SineRunner.count("Ether");
        // Index 1 is the second offer; it closes the form and adds an Ether, with the Herb count
        // unchanged.
        tap(choice.getControl("choices").getControls().get(1));
        assertNull(SineRunner.form("choice"));
        assertEquals(ethers + 1, SineRunner.count("Ether"));
        assertEquals(herbs, SineRunner.count("Herb"));
    }
}
