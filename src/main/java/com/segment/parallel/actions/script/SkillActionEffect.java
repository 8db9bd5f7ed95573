/*
 * Loads one skill or attack action from a data stream and, when a script runs it, applies it
 * between two actors. readFields must run first, then resetMissingId to resolve the target and
 * secondary nodes from the loaded ids. execute then chooses the acting actor, the resolved nodes,
 * or each of the actor's effects, and calls the private applyTo for every pair. applyTo turns a
 * stat slot and a roll into a value, decodes option bits, and passes everything to one of three
 * actor methods. The object itself is handed to those calls as the SkillStats whose getters expose
 * the loaded numbers and hit box.
 */
package com.segment.parallel.actions.script;

import com.segment.geometry.Rectangle;
import com.segment.ui.serial.InputReadable;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.actor.SkillStats;
import com.segment.parallel.scene.script.ScriptValue;
import com.segment.parallel.scene.script.actions.SkillActionListener;
import java.io.DataInputStream;
import java.util.List;

public class SkillActionEffect extends ScriptValue implements InputReadable, SkillStats
{
    /**
     * One rectangle shared by all instances: getEffect returns it, so each call overwrites the
     * previous result and a caller must copy it before calling again.
     */
    private static Rectangle scratchRect = new Rectangle();
    private short effectType;
    private byte useIndirectSkill;
    private short skillIndex;
    private byte calcType;
    private short statIndex;
    com.segment.parallel.scene.actor.command.ActorCommand[] primaryTargets;
    private short levelIndex;
    com.segment.parallel.scene.actor.command.ActorCommand[] secondaryTargets;
    /**
     * Bit 2 selects the secondary-node layout and the applySkillTo path, bit 4 goes to
     * setModifier, and bit 1 makes applyTo take its option bits from the target.
     */
    private short flags;
    private byte altByte;
    private short option;
    private short secondaryIndex;
    /**
     * Holds -1 when option bit 512 is clear; otherwise it holds a system variable's value,
     * captured at load time.
     */
    private short maxDistanceY;
    private int maxHits;
    private short baseValue;
    private short power;
    private short[] powerIds;
    private short[] speedIds;
    private short[] durationIds;
    private short[] hitTargetIds;
    private GameActor secondaryEffect;
    private Rectangle condition;
    private GameActor.ActionListener onHitHandler;
    private GameActor.ActionListener onDamageHandler;
    private GameActor.ActionListener onEndHandler;
    private byte extraByte;
    private short delay;
    /**
     * Starts at -1 and is only overwritten when the extra block in readFields is present, so
     * getCost returns -1 without it.
     */
    private int fixedValue;
    public com.segment.parallel.scene.actor.command.ActorCommand[] extraTargets;

    /**
     * Each of the three listeners gets this instance, so their callbacks can reach this action.
     */
    public SkillActionEffect() {
        this.fixedValue = -1;
        this.onHitHandler = new EffectDispatcher(this);
        this.onDamageHandler = new ForwardingListener(this);
        this.onEndHandler = new SkillActionListener(this);
    }

    @Override
    public final void readFields(final DataInputStream d) throws Exception {
        this.effectType = d.readShort();
        this.calcType = d.readByte();
        this.statIndex = d.readShort();
        this.useIndirectSkill = d.readByte();
        this.skillIndex = d.readShort();
        this.levelIndex = d.readShort();
        this.option = d.readShort();
        // flags is stored and tested in one expression. With bit 2 set, the next field is a
        // two-byte secondaryIndex; otherwise it is a one-byte altByte, so the rest of the stream
        // is read at a different offset.
        if (com.segment.parallel.calc.ScriptOperations.hasBits(this.flags = d.readShort(), 2)) {
            this.secondaryIndex = d.readShort();
        }
        else {
            this.altByte = d.readByte();
        }
        // gameData must already be set here. The stored short is an index into the system
        // variables, and only that variable's current value is kept.
        if (com.segment.parallel.calc.ScriptOperations.hasBits(this.option, 512)) {
            final short id = d.readShort();
            this.maxDistanceY = (short)((com.segment.parallel.gamedata.SystemVariable)this.gameData.getSystemVariates()[id]).getValue();
        }
        else {
            this.maxDistanceY = -1;
        }
        this.maxHits = d.readInt();
        (this.condition = new Rectangle()).x = d.readShort();
        this.condition.y = d.readShort();
        this.condition.width = d.readShort();
        this.condition.height = d.readShort();
        // The extra block exists only for a non-empty rectangle or flags bit 2. Without it the
        // numbers stay 0, the id arrays stay null and fixedValue stays -1, which the getters turn
        // into -1.
        if (!this.condition.isEmpty() || com.segment.parallel.calc.ScriptOperations.hasBits(this.flags, 2)) {
            this.baseValue = d.readShort();
            this.power = d.readShort();
            this.delay = d.readShort();
            this.fixedValue = d.readInt();
            this.extraByte = d.readByte();
            this.speedIds = readShortArray(d);
            this.durationIds = readShortArray(d);
            this.powerIds = readShortArray(d);
            this.hitTargetIds = readShortArray(d);
        }
        // The three command lists are always present, in this order, after everything else.
        this.primaryTargets = com.segment.parallel.scene.actor.command.ActorCommand.readCommands(d);
        this.secondaryTargets = com.segment.parallel.scene.actor.command.ActorCommand.readCommands(d);
        this.extraTargets = com.segment.parallel.scene.actor.command.ActorCommand.readCommands(d);
    }

    @Override
    public final void resetMissingId(final GameActor a) {
        super.resetMissingId(a);
        // The primary node is looked up from effectType. The secondary node is only looked up
        // under flags bit 2; otherwise it keeps its current value, which is null unless set
        // earlier, so execute falls back to the acting actor.
        this.target = this.findNodeById(a, this.effectType);
        if (com.segment.parallel.calc.ScriptOperations.hasBits(this.flags, 2)) {
            this.secondaryEffect = this.findNodeById(a, this.secondaryIndex);
        }
    }

    /**
     * In direct mode skillIndex is 1-based and 0 means no skill; for example, 3 selects
     * skillDatas[2]. In indirect mode skillIndex names a customData slot holding a 0-based index,
     * and an index out of range gives null.
     */
    private com.segment.parallel.gamedata.SkillData findSkillData(final GameActor a) {
        com.segment.parallel.gamedata.SkillData skill = null;
        final com.segment.parallel.gamedata.GameDataEntry[] skillDatas = this.gameData.getSkillDatas();
        if (this.useIndirectSkill == 0) {
            if (this.skillIndex != 0) {
                skill = (com.segment.parallel.gamedata.SkillData)skillDatas[this.skillIndex - 1];
            }
        }
        else {
            final int index = a.customData[this.skillIndex];
            if (index >= 0 && index < skillDatas.length) {
                skill = (com.segment.parallel.gamedata.SkillData)skillDatas[index];
            }
        }
        return skill;
    }

    /**
     * Maps calcType 0 to 3 to one adjust argument each; any other calcType leaves the roll at 0,
     * which makes the effect value 0 as well.
     */
    private static int rollByType(final GameActor actor, final byte calcType) {
        int value = 0;
        switch (calcType) {
            case 0: {
                value = actor.adjust(5);
                break;
            }
            case 1: {
                value = actor.adjust(7);
                break;
            }
            case 2: {
                value = actor.adjust(21);
                break;
            }
            case 3: {
                value = actor.adjust(29);
                break;
            }
        }
        return value;
    }

    @Override
    public final int execute(final GameActor actor) {
        GameActor resolved;
        if (this.target == null) {
            resolved = actor;
        }
        else {
            resolved = actor.getReplacedActor(this.target);
        }
        GameActor resolvedAlt;
        if (this.secondaryEffect == null) {
            resolvedAlt = actor;
        }
        else {
            resolvedAlt = actor.getReplacedActor(this.secondaryEffect);
        }
        List<GameActor> primaryEffects = null;
        List<GameActor> secondaryEffects = null;
        // An EmptyEffect on either side means that side is expanded into the acting actor's effect
        // list.
        if (resolved instanceof com.segment.parallel.actor.EmptyEffect) {
            primaryEffects = actor.getEffects();
        }
        if (resolvedAlt instanceof com.segment.parallel.actor.EmptyEffect) {
            secondaryEffects = actor.getEffects();
        }
        if (primaryEffects == null && secondaryEffects == null) {
            this.applyTo(resolved, resolvedAlt);
        }
        else {
            // Runs effectCount times and reads each expanded list by position. For example, with
            // the primary side expanded and 3 effects, applyTo runs 3 times, each with one effect
            // and the same secondary actor.
            for (int effectCount = actor.effectCount(), i = 0; i < effectCount; ++i) {
                this.applyTo((primaryEffects != null) ? primaryEffects.get(i) : resolved, (secondaryEffects != null) ? secondaryEffects.get(i) : resolvedAlt);
            }
        }
        return 0;
    }

    private void applyTo(final GameActor primaryTarget, final GameActor secondaryTarget) {
        // The skill is looked up on the primary target, whose customData supplies the index in
        // indirect mode.
        final com.segment.parallel.gamedata.SkillData skillData = this.findSkillData(primaryTarget);
        // The level slot is read only when a skill was found; otherwise the level is 0.
        final short skillLevel = (short)((skillData != null) ? primaryTarget.customData[this.levelIndex] : 0);
        primaryTarget.setModifier(skillData, skillLevel, com.segment.parallel.calc.ScriptOperations.hasBits(this.flags, 4));
        final int value = primaryTarget.customData[this.statIndex];
        final int roll = rollByType(primaryTarget, this.calcType);
        // The roll is a percentage of the stat, truncated by integer division; for example, a roll
        // of 150 on a stat of 40 gives 60. The result then goes through getStatRange, except for
        // calcType 2.
        int effectValue = roll * value / 100;
        if (this.calcType != 2) {
            effectValue = primaryTarget.getStatRange(effectValue);
        }
        // With flags bit 1, the option bits come from the target's flag word (getDragStep) instead
        // of the loaded option.
        final short localOption = (short)(com.segment.parallel.calc.ScriptOperations.hasBits(this.flags, 1) ? primaryTarget.getDragStep() : this.option);
        final boolean evadable = com.segment.parallel.calc.ScriptOperations.hasBits(localOption, 1);
        // This flag is inverted: it is true when option bit 2 is clear.
        final boolean ignoreDefense = !com.segment.parallel.calc.ScriptOperations.hasBits(localOption, 2);
        final boolean drainRolls = com.segment.parallel.calc.ScriptOperations.hasBits(localOption, 4);
        final boolean reflectRolls = com.segment.parallel.calc.ScriptOperations.hasBits(localOption, 8);
        final boolean resistCritical = com.segment.parallel.calc.ScriptOperations.hasBits(localOption, 16);
        final boolean pierce = com.segment.parallel.calc.ScriptOperations.hasBits(localOption, 32);
        final boolean alwaysCritical = com.segment.parallel.calc.ScriptOperations.hasBits(localOption, 64);
        final boolean alwaysDrain = com.segment.parallel.calc.ScriptOperations.hasBits(localOption, 128);
        final boolean forceGuardState = com.segment.parallel.calc.ScriptOperations.hasBits(localOption, 1024);
        final boolean attackerGainsMana = com.segment.parallel.calc.ScriptOperations.hasBits(localOption, 256);
        final boolean percent = com.segment.parallel.calc.ScriptOperations.hasBits(localOption, 2048);
        final boolean blockable = com.segment.parallel.calc.ScriptOperations.hasBits(localOption, 4096);
        // The three branches are mutually exclusive. Flags bit 2 sends the action to the secondary
        // actor through applySkillTo; an empty rectangle applies it at altByte; otherwise
        // castSkill uses the hit box.
        if (com.segment.parallel.calc.ScriptOperations.hasBits(this.flags, 2)) {
            // applySkillTo alone gets bit 256 as forceGuardState and 1024 as attackerGainsMana.
            primaryTarget.applySkillTo(this, secondaryTarget, this.calcType, effectValue, value, this.maxDistanceY, (short)(-32768), (short)(-32768), (short)(-1), evadable, blockable, ignoreDefense, drainRolls, reflectRolls, resistCritical, pierce, alwaysCritical, alwaysDrain, attackerGainsMana, forceGuardState, percent, this.onHitHandler, this.onDamageHandler, this.onEndHandler);
        }
        else if (this.condition.isEmpty()) {
            // This branch ignores secondaryTarget; maxHits limits how many targets the call may
            // affect.
            primaryTarget.applyEffectAt(this.altByte, this.calcType, effectValue, value, this.maxDistanceY, this.onHitHandler, this.onDamageHandler, this.onEndHandler, evadable, blockable, ignoreDefense, drainRolls, reflectRolls, resistCritical, pierce, alwaysCritical, alwaysDrain, attackerGainsMana, forceGuardState, percent, this.maxHits);
        }
        else {
            // this is passed as the SkillStats, so the callee can read getEffect, the random id
            // getters and the other loaded stats. The position arguments come from the target's
            // baseInfo.
            primaryTarget.castSkill(this, this.altByte, this.calcType, effectValue, value, this.maxDistanceY, primaryTarget.baseInfo[7], primaryTarget.baseInfo[8], primaryTarget.baseInfo[14], evadable, blockable, ignoreDefense, drainRolls, reflectRolls, resistCritical, pierce, alwaysCritical, alwaysDrain, forceGuardState, attackerGainsMana, true, false, percent, this.onHitHandler, this.onDamageHandler, this.onEndHandler, null, this.maxHits);
        }
    }

    /**
     * The count is a signed byte, so a count from 128 to 255 reads as negative and the array
     * allocation throws; a count of 0 gives an empty array.
     */
    private static short[] readShortArray(final DataInputStream d) throws Exception {
        final byte count = d.readByte();
        final short[] arr = new short[count];
        for (int i = 0; i < count; ++i) {
            arr[i] = d.readShort();
        }
        return arr;
    }

    @Override
    public final void dispose() {
        super.dispose();
        this.condition = null;
        this.speedIds = null;
        this.durationIds = null;
        this.powerIds = null;
        this.hitTargetIds = null;
        this.primaryTargets = null;
        this.secondaryTargets = null;
        this.extraTargets = null;
        this.onHitHandler = null;
        this.onDamageHandler = null;
        this.onEndHandler = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public final byte getType() {
        // Always 1 for this action kind.
        return 1;
    }

    @Override
    public final byte getElement() {
        // The stat getters return fields whose meaning is fixed by their position in the extra
        // block read in readFields.
        return this.extraByte;
    }

    @Override
    public final short getGuard() {
        return this.delay;
    }

    @Override
    public final short getRange() {
        return this.baseValue;
    }

    @Override
    public final short getCritical() {
        return this.power;
    }

    @Override
    public final short getPower() {
        // Picks one id at random with equal chance; Math.random is below 1, so the index stays
        // below the length. For example, with 3 ids a draw of 0.7 gives index 2. Returns -1 when
        // no ids were loaded.
        return (this.powerIds == null || this.powerIds.length == 0) ? -1 : this.powerIds[(int)(Math.random() * this.powerIds.length)];
    }

    @Override
    public final short getSpeed() {
        return (this.speedIds == null || this.speedIds.length == 0) ? -1 : this.speedIds[(int)(Math.random() * this.speedIds.length)];
    }

    @Override
    public final short getDuration() {
        return (this.durationIds == null || this.durationIds.length == 0) ? -1 : this.durationIds[(int)(Math.random() * this.durationIds.length)];
    }

    @Override
    public final short getWeight() {
        return (this.hitTargetIds == null || this.hitTargetIds.length == 0) ? -1 : this.hitTargetIds[(int)(Math.random() * this.hitTargetIds.length)];
    }

    @Override
    public final int getCost() {
        return this.fixedValue;
    }

    @Override
    public final Rectangle getEffect(final short x, final short y, final short faceMode) {
        this.condition.copyTo(SkillActionEffect.scratchRect);
        final Rectangle rect = SkillActionEffect.scratchRect;
        // The new x is minus the old right(), so the box lies on the other side of x = 0 before it
        // is moved.
        if (faceMode == 3) {
            // flip the box to the other side of the origin
            rect.x -= rect.x + rect.right();
        }
        // Mirroring happens before the move, so the flip is about the actor's position rather than
        // the world origin.
        rect.translate(x, y);
        return rect;
    }
}
