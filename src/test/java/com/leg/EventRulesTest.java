package com.leg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.segment.parallel.action.dispatch.ActionDispatcher;
import com.segment.parallel.action.base.ScriptBlock;
import com.segment.parallel.action.base.ScriptRunner;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.calc.ScriptOperations;
import com.segment.parallel.core.PlatformBridge;
import com.segment.radial.entry.Application;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules event scripts rest on: their triggers and the operators their commands combine values with. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class EventRulesTest extends NewGameTest {

    @Test
    public void triggersFollowTheHeroInTheActorsRegion() {
        GameActor hero = PlatformBridge.getInstance().getActor(0);
        GameActor villager = PlatformBridge.getInstance().getActor(1);
        ActionDispatcher trigger = new ActionDispatcher();

        assertFalse(trigger.test(0, villager));
        assertTrue(trigger.test(5, villager));
        assertTrue(trigger.test(4, villager));
        hero.setPosition(villager.getX() - 40, villager.getY());
        assertTrue(trigger.test(0, villager));
        assertFalse(trigger.test(5, villager));
        // Touching alone does not make trigger 1: Enter must be pressed as well.
        assertFalse(trigger.test(1, villager));
        assertFalse(trigger.test(3, villager));
    }

    private static final int WISHES = 4;

    /** A rule as the maps' files hold it: check mode, flow, trigger 4 (always), checks, commands. */
    private static void rule(DataOutputStream out, int mode, int flow, int[] checks, byte[]... commands) throws Exception {
        out.writeByte(mode);
        out.writeByte(flow);
        out.writeByte(4);
        out.writeShort(checks.length);
        for (int value : checks) {
            // Condition 13: system variable WISHES equals value.
            out.writeShort(13);
            out.writeShort(WISHES);
            out.writeByte(0);
            out.writeInt(value);
        }
        out.writeShort(commands.length);
        for (byte[] command : commands) {
            out.write(command);
        }
    }

    private static byte[] command(int id, Object... fields) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(id);
        for (Object field : fields) {
            if (field instanceof Short) {
                out.writeShort((Short) field);
            } else if (field instanceof Byte) {
                out.writeByte((Byte) field);
            } else {
                out.writeInt((Integer) field);
            }
        }
        return bytes.toByteArray();
    }

    /** Command 7: adds value to system variable WISHES. */
    private static byte[] add(int value) throws Exception {
        return command(7, (short) WISHES, (byte) 0, value, 0);
    }

    /** Loads the rules into the villager's block through the scene's own runner, and runs it once. */
    private static void run(ByteArrayOutputStream rules, int count) throws Exception {
        byte[] bytes = rules.toByteArray();
        File file = new File(Application.getRootPath(), "rules");
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeShort(1);
            out.writeShort(count);
            out.write(bytes);
        }
        ScriptRunner runner = PlatformBridge.getInstance().getSceneAddin().getWorld();
        ScriptBlock block = runner.loadBlocks("rules")[0];
        GameActor villager = PlatformBridge.getInstance().getActor(1);
        villager.setBlock(block);
        villager.setPosition(0);
        runner.run(villager);
    }

    private static int wishes() {
        return PlatformBridge.getInstance().getGameDataAddin().getSystemVariate(WISHES).getValue();
    }

    @Test
    public void checksCombineByModeAndRulesFollowByFlow() throws Exception {
        ScriptRunner runner = PlatformBridge.getInstance().getSceneAddin().getWorld();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // All of (0, 1) fails; any of (1, 0) fires and adds 1; the next rule follows only a rule
        // that did not fire; the one after fires and ends the block.
        rule(out, 0, 0, new int[] {0, 1}, add(100));
        rule(out, 1, 0, new int[] {1, 0}, add(1));
        rule(out, 0, 1, new int[0], add(100));
        rule(out, 0, 2, new int[0], add(10));
        rule(out, 0, 0, new int[0], add(100));
        run(bytes, 5);
        assertTrue(runner.update());
        assertEquals(1, wishes());
        // The next run goes on after the rule that fired: the third is skipped, the fourth ends the block.
        runner.run(PlatformBridge.getInstance().getActor(1));
        assertTrue(runner.update());
        assertEquals(11, wishes());
        assertEquals(5, PlatformBridge.getInstance().getActor(1).getPosition());
    }

    @Test
    public void aWaitYieldsAndAMapChangeEndsTheCommands() throws Exception {
        ScriptRunner runner = PlatformBridge.getInstance().getSceneAddin().getWorld();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Command 23 waits 5 frames; command 0 goes to map 2 through the loading form.
        rule(out, 0, 0, new int[0], add(1), command(23, 5), add(2), command(0, (short) 2, (short) 100, (short) 200, (byte) 0, (short) 21), add(4));
        run(bytes, 1);
        // The wait returns 1: the loop yields and resumes after it.
        assertFalse(runner.update());
        assertEquals(1, wishes());
        assertTrue(PlatformBridge.getInstance().getActor(1).getPaused());
        // The map change returns 2: the commands after it never run.
        assertTrue(runner.update());
        assertEquals(3, wishes());
        assertFalse(PlatformBridge.getInstance().getActor(1).getPaused());
    }

    @Test
    public void variableCommandsCombineWithTheirOperator() {
        assertEquals(15, ScriptOperations.combineRandomValues((byte) 0, 10, 5, 0));
        assertEquals(5, ScriptOperations.combineRandomValues((byte) 1, 10, 5, 0));
        assertEquals(5, ScriptOperations.combineRandomValues((byte) 4, 10, 5, 0));
        assertEquals(5, ScriptOperations.combineRandomValues((byte) 6, 10, 5, 0));
        assertEquals(10, ScriptOperations.combineRandomValues((byte) 7, 10, 5, 0));
        int random = ScriptOperations.combineRandomValues((byte) 2, 10, 3, 6);
        assertTrue(random >= 3 && random <= 6);
        assertEquals(10, ScriptOperations.combineRandomValues((byte) 99, 10, 5, 0));
    }
}
