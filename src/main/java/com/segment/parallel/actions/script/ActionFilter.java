/*
 * Turns a binary action record into one engine computation per affected actor, and can feed the
 * result into a command. readFields fills the fields in a fixed stream order, and resetMissingId
 * resolves target and receiver from callerRef and receiverRef; execute needs both done first.
 * execute picks the acting actor and expands an EmptyEffect into its sub-units. applyTo then sends
 * modes 0, 1, 4 and 5 through computeResult and applyToTarget, and any other mode through
 * applyConditions, which works on the engine's walkers. computeResult gathers twelve flags and
 * calls Stage.begin, and that result reaches ScriptOperations.applyCommand only when bit 2 of
 * inputFlag2 is set.
 */
package com.segment.parallel.actions.script;

import static com.segment.parallel.calc.ScriptOperations.hasBits;

import java.io.DataInputStream;
import java.util.List;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.effect.Stage;
import com.segment.parallel.effect.Walker;
import com.segment.parallel.gamedata.SystemVariable;
import com.segment.parallel.scene.script.ScriptValue;
import com.segment.parallel.actor.EmptyEffect;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.calc.ScriptOperations;
import com.segment.ui.serial.InputReadable;

public class ActionFilter extends ScriptValue implements InputReadable {
    private byte flags;
    private short sourceSlot;   // Custom data slot read for modes 4 and 5
    /**
     * Chooses in computeResult how inputA and inputB reach the engine: 0 passes them as literals
     * and 1 uses them as customData indices of the actor. Any other value skips the engine call
     * and yields 0.
     */
    private byte sLevelType;
    /**
     * Modes 0, 1, 4 and 5 compute and apply a result. Mode 1 also takes opType and inputAValue
     * from custom data, and modes 4 and 5 take emi from sourceSlot. Every other mode goes to
     * applyConditions, where only 2 and 3 do anything.
     */
    private byte mode;
    private byte eventId;
    private short inputA;
    private short inputB;
    private short callerRef;
    private short targetRef;
    /**
     * Bit set shared by several steps. Bits 1 and 4 go straight to engine.begin, bit 2 gates
     * applying the result, and bit 8 means a system variable index follows in the stream. Bits 16
     * to 32768 supply the flags when isflags is false.
     */
    private short inputFlag2;
    private int value;
    private short inputOptionFlag;
    private byte commandFlag;
    private short customCallerA; // Custom data index A
    private short customCallerB; // Custom data index B
    private short receiverRef;
    private short effectId;
    private GameActor receiver;
    /**
     * Either -1, or the value of a system variable captured once in readFields, so later changes
     * to that variable do not reach this action.
     */
    private short effectTiming;
    /**
     * Engine
     */
    private Stage engine = (Stage) PlatformBridge.getInstance().getAddin(9);
    /**
     * Whether the flag bits are read from the actor instead of inputFlag2
     */
    private boolean isflags = false;

    /**
     * Reads must stay in exactly this order to match the record layout. Because of the two
     * conditional reads at the end, the record length depends on inputFlag2 and mode.
     */
    @Override
    public final void readFields(DataInputStream in) throws Exception {
        callerRef = in.readShort();
        flags = in.readByte();
        sourceSlot = in.readShort();
        mode = in.readByte();
        sLevelType = in.readByte();
        inputA = in.readShort();
        inputB = in.readShort();
        targetRef = in.readShort();
        inputFlag2 = in.readShort();
        inputOptionFlag = in.readShort();
        value = in.readInt();
        isflags = in.readBoolean();
        receiverRef = in.readShort();
        eventId = in.readByte();
        effectId = in.readShort();
        commandFlag = in.readByte();
        // The extra short is an index into the system variables and is resolved right away; with
        // bit 8 clear, nothing more is read here.
        if (hasBits(inputFlag2, 8)) {
            short temp = in.readShort();
            effectTiming = (short) ((SystemVariable) gameData.getSystemVariates()[temp]).getValue();
        } else {
            effectTiming = -1;
        }
        // customCallerA and customCallerB exist in the stream only for mode 1, so reading them for
        // other modes would shift whatever is read next.
        if (mode == 1) {
            customCallerA = in.readShort();
            customCallerB = in.readShort();

        }

    }

    /**
     * Must run before execute. target and receiver keep whatever findNodeById returns, and execute
     * and applyToTarget both check for null.
     */
    @Override
    public final void resetMissingId(GameActor root) {
        super.resetMissingId(root);
        this.target = findNodeById(root, callerRef);
        this.receiver = findNodeById(root, receiverRef);
    }

    /**
     * Uses the executing actor unless target was resolved, in which case it uses target's
     * replacement on root. Always returns 0.
     */
    @Override
    public final int execute(GameActor root) {
        GameActor effect = root;
        if (this.target != null) {
            effect = root.getReplacedActor(this.target);
        }
        /**
         * If the parameter is an EmptyEffect, iterate through each sub-unit of that effect
         * and apply to the sub-unit instead of the effect itself
         */
        if (effect instanceof EmptyEffect) {
            List<GameActor> effects = effect.getEffects();
            int count = effect.effectCount();
            GameActor _effect;
            for (int i = 0; i < count; i++) {
                _effect = effects.get(i);
                applyTo(effect, _effect);
            }
        } else {
            applyTo(effect, effect);
        }
        return 0;
    }

    /**
     * opType and inputAValue stay Integer.MIN_VALUE unless mode is 1. With targetRef -1 there is
     * no target; otherwise the target is searched under the current unit. A target that is an
     * EmptyEffect is not used directly: each sub-unit of source becomes the target in turn. For
     * example, an EmptyEffect source with three sub-units and an EmptyEffect target gives three
     * applyToTarget calls per unit, nine over execute's loop.
     */
    private void applyTo(GameActor source, GameActor effect) {
        switch (mode) {
            case 0:
            case 1:
            case 4:
            case 5:
                int opType = Integer.MIN_VALUE;
                int inputAValue = Integer.MIN_VALUE;
                if (mode == 1) {
                    opType = effect.getCustomData(this.customCallerA);
                    inputAValue = effect.getCustomData(this.customCallerB);
                }
                GameActor target = null;
                if (targetRef != -1) {
                    target = findNodeById(effect, this.targetRef);
                }
                if (target == null || !(target instanceof EmptyEffect)) {
                    applyToTarget(source, effect, target, opType, inputAValue);
                } else {
                    List<GameActor> effects = source.getEffects();
                    int count = source.effectCount();
                    for (int i = 0; i < count; i++) {
                        applyToTarget(source, effect, effects.get(i), opType,
                                inputAValue);
                    }

                }
                break;

            default:
                applyConditions(source, effect, this.mode);
                break;
        }

    }

    /**
     * The result is computed even when bit 2 of inputFlag2 is clear, so whatever engine.begin does
     * still happens; only the command is skipped. With bit 2 set, the command goes to receiver's
     * replacement on the current unit, or to the unit itself when no receiver was resolved. If
     * that actor is an EmptyEffect, every sub-unit of source gets the same value.
     */
    private void applyToTarget(GameActor source, GameActor effect, GameActor target, int opType, int inputAValue) {
        int input2 = this.computeResult(effect, target, opType, inputAValue);
        if(hasBits(this.inputFlag2, 2)) {
            if (receiver != null) {
                effect = effect.getReplacedActor(this.receiver);
            }
            if (effect != null && effect instanceof EmptyEffect) {
                List<GameActor> effects = source.getEffects();
                int count = source.effectCount();
                GameActor _effect;
                for (int i = 0; i < count; i++) {
                    _effect = effects.get(i);
                    this.applyEffect(_effect, input2);
                }
            } else {
                this.applyEffect(effect, input2);
            }
        }
    }

    /**
     * Forwards the computed value together with the eventId, effectId and commandFlag read from
     * the stream.
     */
    private void applyEffect(GameActor _effect, int value) {
        ScriptOperations.applyCommand(_effect, this.eventId,
                this.effectId, value, this.commandFlag);

    }

    private int computeResult(GameActor effect, GameActor target, int opType,
                              int inputAValue) {
        // -32768 is the default emi, and only modes 4 and 5 replace it, truncating
        // customData[sourceSlot] to a short. applyConditions calls this method with mode 2 or 3,
        // so there emi always stays -32768.
        short emi = -32768;
        switch (mode) {
            case 4:
            case 5:
                emi = (short) effect.customData[sourceSlot];

                break;
        }
        // The flag word comes from the first argument, which in applyConditions is the walker's
        // sprite rather than an effect unit.
        short targetProp = effect.getDragStep();
        boolean evadable;
        boolean blockable;
        boolean applyDefense;
        boolean drainRolls;
        boolean reflectRolls;
        boolean resistCritical;
        boolean pierce;
        boolean alwaysCritical;
        boolean alwaysDrain;
        boolean attackerGainsMana;
        boolean forceGuardState;
        boolean percent;
        if (this.isflags){
            // In the flag word layout, evadable is bit 0 (1), and bit 9 (512) is never read.
            evadable = hasBits(targetProp, 1);
            blockable=hasBits(targetProp, 1<<12);
            applyDefense=hasBits(targetProp, 1<<1);
            drainRolls=hasBits(targetProp, 1<<2);
            reflectRolls=hasBits(targetProp, 1<<3);
            resistCritical=hasBits(targetProp, 1<<4);
            pierce=hasBits(targetProp, 1<<5);
            alwaysCritical=hasBits(targetProp, 1<<6);
            alwaysDrain=hasBits(targetProp, 1<<7);
            attackerGainsMana=hasBits(targetProp, 1<<8);
            forceGuardState=hasBits(targetProp, 1<<10);
            percent=hasBits(targetProp, 1<<11);
        }else {
             // Without isflags, the twelve flags come from bits 4 to 15 of inputFlag2, because
             // bits 0 to 3 carry other switches. With isflags they come from the actor's flag word
             // (getDragStep, whose bits BitToggle sets) instead, with a different layout. For
             // example, blockable is bit 12 (4096) of the flag word but bit 15 (32768) of inputFlag2.
             evadable = hasBits(inputFlag2, 16);
             blockable = hasBits(inputFlag2, 32768);
             applyDefense = hasBits(inputFlag2, 32);
             drainRolls = hasBits(inputFlag2, 64);
             reflectRolls = hasBits(inputFlag2, 128);
             resistCritical = hasBits(inputFlag2, 256);
             pierce = hasBits(inputFlag2, 512);
             alwaysCritical = hasBits(inputFlag2, 1024);
             alwaysDrain = hasBits(inputFlag2, 2048);
             attackerGainsMana = hasBits(inputFlag2, 4096);
             forceGuardState = hasBits(inputFlag2, 8192);
             percent = hasBits(inputFlag2, 16384);
        }
            // Bit 1 is the only bit of inputOptionFlag used here.
            boolean singleTarget = hasBits(inputOptionFlag, 1);

        int result = 0;
        // Example: with sLevelType 1 and inputA 3, the engine gets effect.customData[3] instead of
        // the number 3.
        switch (sLevelType) {
            case 0:
                result = this.engine.begin(this.inputA, this.inputB,
                        opType, inputAValue, effect, target, this.flags, emi,
                        this.effectTiming, hasBits(inputFlag2, 1), hasBits(
                                inputFlag2, 4), evadable, blockable,
                        applyDefense, drainRolls, reflectRolls, resistCritical, pierce, alwaysCritical,
                        alwaysDrain, attackerGainsMana, forceGuardState, percent, false, singleTarget, this.value);
                break;
            case 1:
                 result = this.engine.begin(effect.customData[this.inputA],
                                effect.customData[this.inputB], opType, inputAValue,
                                effect, target, this.flags, emi, this.effectTiming,
                                hasBits(inputFlag2, 1), hasBits(
                                        inputFlag2, 4), evadable, blockable,
                                applyDefense, drainRolls, reflectRolls, resistCritical, pierce, alwaysCritical,
                                alwaysDrain, attackerGainsMana, forceGuardState, percent, false, singleTarget, this.value);
                break;

        }
        return result;
    }
    /**
     * target is searched under inputD, but the EmptyEffect fan-out walks the sub-units of effect,
     * which is the source passed in from applyTo.
     */
    private void applyConditions(GameActor effect, GameActor inputD, byte mode) {
        GameActor target = null;
        if (targetRef != -1) {
            target = findNodeById(inputD, targetRef);
        }

        // Only walkers whose stopActiveEffect() is true are handled. Mode 2 acts when the walker's
        // sprite is in inputD's group and mode 3 when it is not, and both deactivate the walker. The walker's X and Y
        // are passed as opType and inputAValue, and the result is discarded.
        for (Walker walking : this.engine.getWalkers()) {
            if (walking.stopActiveEffect()) {
                GameActor level = walking.getSprite();
                switch (mode) {
                    case 2:
                        if (inputD.sameGroup(level)) {
                            walking.setActive(false);
                            if (target != null && target instanceof EmptyEffect){
                                List<GameActor> effects = effect.getEffects();
                                int count = effect.effectCount();
                                GameActor _effect;
                                for (int i = 0; i < count; i++) {
                                    _effect = effects.get(i);
                                    this.computeResult(level, _effect, walking.getX(),
                                            walking.getY());
                                }

                            }else {
                                this.computeResult(level, target, walking.getX(),
                                        walking.getY());
                            }
                        }
                        break;
                    case 3:
                        if (!inputD.sameGroup(level)) {
                            walking.setActive(false);
                            if (target != null && target instanceof EmptyEffect){
                                List<GameActor> effects = effect.getEffects();
                                int count = effect.effectCount();
                                GameActor _effect;
                                for (int i = 0; i < count; i++) {
                                    _effect = effects.get(i);
                                    this.computeResult(level, _effect, walking.getX(),
                                            walking.getY());
                                }

                            }else {
                                this.computeResult(level, target, walking.getX(),
                                        walking.getY());
                            }
                        }
                        break;
                }
            }
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
