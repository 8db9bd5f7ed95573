package com.leg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import com.segment.display.Control;
import com.segment.parallel.ui.SliderControl;
import com.segment.parallel.ui.WindowForm;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.battle.ui.RichTextPanel;
import com.segment.parallel.core.PlatformBridge;
import com.segment.radial.media.RecordStorage;
import com.segment.radial.media.SoundInstance;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The forms the in-game menu and the map open, played through the running game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class FormsTest {
    private SineRunner game;

    @Before
    public void start() {
        RecordStorage.reset();
        game = new SineRunner();
        game.newGameFromTitle();
        game.tap(SineRunner.form("game").getControl("menu"));
    }

    @After
    public void end() {
        // The inventory is the process's own: the game's end drops it, as a new process would.
        game.end();
    }


    @Test
    public void optionsSetTheVolumeAndVibration() throws Exception {
        game.script("function volumeNow() { return volume; } function vibrationNow() { return vibration; }");
        game.tap(SineRunner.form("menu").getControl("options"));
        WindowForm options = SineRunner.form("options");
        assertEquals("en", options.getControl("language").getText());

        // Dragged from the middle of the bar to a tenth of it.
        Control slider = options.getControl("volume");
        int x = slider.getLeftToScreen(), y = slider.getTopToScreen() + slider.getHeight() / 2;
        game.drag(x + slider.getWidth() / 2, y, x + slider.getWidth() / 10, y);
        assertEquals("10", game.call("volumeNow"));
        Field volume = SoundInstance.class.getDeclaredField("volume");
        volume.setAccessible(true);
        assertEquals(0.1f, volume.getFloat(null), 1e-6f);

        Control box = options.getControl("vibration");
        game.tap(box);
        assertTrue(box.isChecked());
        assertEquals("true", game.call("vibrationNow"));
        game.tap(box);
        assertFalse(box.isChecked());
        assertEquals("false", game.call("vibrationNow"));
    }

    @Test
    public void pressingAnItemOfTheHerosGoodsSelectsIt() throws Exception {
        game.script("function selectedNow() { return selectedGoods.getName(); }");
        game.tap(SineRunner.form("menu").getControl("items"));
        Control list = SineRunner.form("items").getControl("list");
        assertEquals(2, list.getControls().size());
        assertEquals("Herb x3", list.getControl(0).getText());

        game.tap(list.getControl(1));
        assertEquals("Ether", game.call("selectedNow"));
        assertEquals("Restores 10 MP.", SineRunner.form("items").getControl("detail").getText());
    }

    @Test
    public void theStatusFollowsTheHerosValuesAndAHerbHeals() throws Exception {
        GameActor hero = PlatformBridge.getInstance().getActor(0);
        game.tap(SineRunner.form("menu").getControl("status"));
        WindowForm status = SineRunner.form("status");
        assertEquals("100", status.getControl("hp").getText());
        // Hurt while the status shows: the number and the bar follow through the value bindings.
        hero.setProperty(0, 60);
        game.frames(1);
        assertEquals("60", status.getControl("hp").getText());
        // The bar steps a tenth of the way each frame and stops on the value.
        float bar = (Float) SineRunner.read(status.getControl("hpBar"), SliderControl.class, "value");
        assertTrue(bar < 100 && bar > 60);
        game.frames(15);
        assertEquals(60f, (Float) SineRunner.read(status.getControl("hpBar"), SliderControl.class, "value"), 0f);
        // The label's colour tags: the plain text and its colour.
        Control label = status.getControl("hpLabel");
        assertEquals("HP", SineRunner.read(label, Control.class, "plainText"));
        assertEquals(0xFFFF6060, ((int[]) SineRunner.read(label, Control.class, "colors"))[0]);
        label.setText("<color=ffcc0000>HP</color>");
        assertEquals(0xFFCC0000, ((int[]) SineRunner.read(label, Control.class, "colors"))[0]);
        game.tap(status.getControl("close"));
        assertNull(SineRunner.form("status"));
        // Its bindings went with it: a change reaches no disposed control.
        hero.setProperty(0, 50);

        game.tap(SineRunner.form("menu").getControl("items"));
        WindowForm items = SineRunner.form("items");
        assertFalse(items.getControl("use").isEnabled());
        game.tap(items.getControl("list").getControl(0));
        game.tap(items.getControl("use"));
        assertEquals(80, hero.getProperty(0));
        assertEquals("Herb x2", items.getControl("list").getControl(0).getText());
    }

    @Test
    public void theItemListScrollsNoFurtherThanItsItems() {
        // A jelly and a sword besides the herbs and the ether: more than the list's four rows hold.
        PlatformBridge.getInstance().getCurHero().addGoods(2, 1);
        PlatformBridge.getInstance().getCurHero().addEquipment(0, 1);
        game.tap(SineRunner.form("menu").getControl("items"));
        Control list = SineRunner.form("items").getControl("list");
        Control first = list.getControl(0), last = list.getControl(list.getControls().size() - 1);
        int top = first.getTop(), x = list.getLeftToScreen() + 150, y = list.getTopToScreen() + 100;
        // Flung up past its end, it comes back until the last item ends at the list's lower margin.
        game.drag(x, y, x, y - 60);
        game.frames(40);
        assertEquals(list.getHeight() - top, last.getTop() + last.getHeight());
        assertTrue(first.getTop() < top);
        // Flung down past its start, it stops at the first item's place.
        game.drag(x, y, x, y + 60);
        game.frames(40);
        assertEquals(top, first.getTop());
    }

    @Test
    public void aNewGameAfterTheTitleStartsWithTheGoodsAgain() {
        game.tap(SineRunner.form("menu").getControl("toTitle"));
        game.tap(SineRunner.form("title").getControl("newGame"));
        game.frames(20);
        game.tap(SineRunner.form("game").getControl("menu"));
        game.tap(SineRunner.form("menu").getControl("items"));
        Control list = SineRunner.form("items").getControl("list");
        assertEquals(2, list.getControls().size());
        assertEquals("Herb x3", list.getControl(0).getText());
    }

    @Test
    public void theNameTypedReachesTheScriptAndItsMessageBox() throws Exception {
        game.script("function nameNow() { return playerName + ',' + answer; }");
        game.tap(SineRunner.form("menu").getControl("name"));
        game.frames(2);
        assertTrue(game.type("Ada"));
        game.press("OK");
        game.frames(3);
        assertEquals("Ada,-1", game.call("nameNow"));
        AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Name", shadowOf(box).getTitle());
        assertEquals("Ada", shadowOf(box).getMessage());
        game.press("OK");
        assertEquals("Ada,0", game.call("nameNow"));
    }

    @Test
    public void theVillagerGreetsTheHeroNextToItInTheTextPanel() throws Exception {
        game.key(KeyEvent.KEYCODE_BACK, 1);
        // Past the first meeting's greeting.
        PlatformBridge.getInstance().getGameDataAddin().getSystemVariate(2).setValue(1);
        GameActor hero = PlatformBridge.getInstance().getActor(0);
        hero.setPosition(570, 500);
        game.tap(SineRunner.form("game").getControl("talk"));
        WindowForm talk = SineRunner.form("talk");
        assertNotNull(talk);
        Field lines = RichTextPanel.class.getDeclaredField("lines");
        lines.setAccessible(true);
        assertEquals(Arrays.asList("Welcome to Sine."), lines.get(PlatformBridge.getInstance().getStateHandler(9)));

        // One page: a tap closes it, and the map goes on.
        game.tap(talk.getControl("text"));
        assertNull(SineRunner.form("talk"));
        game.key(KeyEvent.KEYCODE_DPAD_DOWN, 10);
        assertEquals(530, hero.getY());
    }
}
