/*
 * Models a battle actor on a tile map, keeping position, state, facing and flag words in the short
 * array baseInfo and attributes in props. Movement methods build a candidate point in the
 * inherited prevX and posY and test it against the tile layer, a cursor rectangle and other
 * visible actors. They then commit it through setPosition, clearing the owner tile mark before the
 * move. Hits flow from castSkill or applySkillTo into the target's applyDamage, applyHitResult and
 * computeDamage. Hit, guard, evade and death states are only queued for resetState. updateEffects
 * ticks and unwinds the buff and timed-state lists, and most methods read baseInfo, which load
 * supplies.
 */
package com.segment.parallel.actor;

import com.segment.platform.graphics.Canvas;
import com.segment.platform.graphics.Font;
import com.segment.core.effect.base.Anchor;
import com.segment.core.effect.base.Effect;
import com.segment.base.lifecycle.Disposable;
import com.segment.display.ActionState;
import com.segment.display.MouseState;
import com.segment.common.util.ComparisonUtil;
import com.segment.geometry.Rectangle;
import com.segment.parallel.flags.Flags;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.scene.script.ScriptProgram;
import com.segment.parallel.gamedata.GameData;
import com.segment.parallel.gamedata.BuffInfo;
import com.segment.parallel.gamedata.ItemDrop;
import com.segment.parallel.gamedata.SkillData;
import com.segment.parallel.gamedata.TextRenderer;
import com.segment.parallel.pack.Animation;
import com.segment.parallel.pack.AnimationPlayer;
import com.segment.parallel.pack.Frame;
import com.segment.parallel.pack.FrameCallback;
import com.segment.parallel.pack.Offset;
import com.segment.parallel.pack.PackEntry;
import com.segment.parallel.pack.ResourcePack;
import com.segment.parallel.module.entry.EntryGroup;
import com.segment.parallel.model.Polygon;
import com.segment.parallel.scene.model.TileMap;
import com.segment.parallel.scene.ActorScene;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.action.base.ActorAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.calc.ScriptOperations;
import com.segment.parallel.sprite.SpriteFrame;
import com.badlogic.gdx.utils.IntIntMap;
import com.segment.radial.media.FontAtlas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** 战斗角色基类 */
public abstract class GameActor extends ScriptThread implements EffectFactory, ValueAdjuster, FrameCallback,
        Disposable, Cloneable, Anchor {
    public static final byte[] SLOT_INDICES = {18, 19, 9, 2, 13, 11, 7, 8, 20, 14, 15, 16, 21, 22, 23};
    /**
     * Scratch rectangle shared by every actor. checkFootprint, checkStepAhead, checkFootprintAt
     * and tryFootprint write it, and tryMove then reads tempRect.y or tempRect.bottom() to snap
     * posY. Its contents only mean something within the movement call that filled them.
     * getTempRect hands out this same object.
     */
    private static Offset tempRect = new Offset();
    /**
     * Second scratch rectangle. tryFootprint copies the candidate rectangle here because
     * getRectOffset returns this actor's bounds object, which the next rectangle getter on this
     * actor overwrites.
     */
    private static Rectangle tempRect2 = new Offset();
    /**
     * Listener that tryBindField hands to EntryGroup.addItem only when its flag argument is true;
     * one instance serves every actor.
     */
    private static Effect.Listener defaultCallback = new SkillEffectAdapter();
    private SpriteMap map;
    /**
     * Active buffs, created lazily by addBuff. Each entry keeps in values the exact per-attribute
     * deltas it added to props, so expiry or removal can subtract the same amounts.
     */
    private List<PooledCombatant> buffs;
    /**
     * Per-state bit words read by hasStateBit. Bit 1 on a target state makes changeState ignore
     * it. Bits 2, 4, 8 and 16 of the current state block the hit state, the evade state, turning
     * and the guard state.
     */
    private short[] stateFlags; // 状态结束类型
    /**
     * Upper 16 bits of the refresh mask for props 0 to 31, with lowFlagsA as the lower 16. A set
     * bit keeps setProperty from calling onRefresh for that index, and setNotifyUpdateUIProperty
     * maintains both halves.
     */
    protected short highFlagsA;
    private EntryGroup effectRenderer;
    private short offsetY;
    private int lastDamage;
    private short power;
    private Polygon movePath;
    private int lifeStolen;
    private ScriptProgram linkedPool;
    private byte colorIndex;
    /**
     * Kind byte per state. changeState compares the old and new kinds: a non-negative change
     * within the same kind keeps the running animation frame, and any other change restarts it.
     */
    private byte[] stateKinds;
    private int bonusPoints;
    private IntIntMap replaceMap;
    private short propertyLevel;
    public int[] unifiedData; // 合并数据属性
    /**
     * Keyed by a frame's tint value. adjustDelay returns the stored value or 0, and addFrameDelay
     * removes an entry when given 0.
     */
    private IntIntMap frameDelays; // 帧延迟修正
    private short nameOffsetY;
    private short stepCount;
    protected short lowFlagsB; // 状态资料互斥标志
    /**
     * Indexed as [state][facing] to give the composite frame index that refreshFrame writes into
     * baseInfo[11].
     */
    private short[][] stateTable; // 动作显示
    /**
     * One flag per animation of the current entry, set once applyReplacements has rewritten that
     * animation's parts. replaceMLG and setAnimationId clear them, so each animation is rewritten
     * again on its next use.
     */
    private boolean[] replaced;
    private ActorAction actionHandler;
    private short prevState;
    private CountListener countListener;
    private SkillData propertyModifier;
    public short[] baseInfo; // 基本信息
    private int expGain;
    private HashMap<GameActor, GameActor> replaceActors; // 镜像MLG替换角色
    /**
     * Zero or a negative countdown, which setPendingPriority sets to minus its order argument.
     * endRender counts it up toward zero, and while it is negative only forced calls may replace
     * pendingPriority.
     */
    private byte pendingOrder;
    public int[] props; // 基本属性
    private int dupState;
    private short dragStep;
    private int frameIndex;
    private TextRenderer[] subEffects;
    private short nameOffsetX;
    private String nameText; // 显示名字
    private short offsetX;
    private List<PooledSkill> timedBuffs;
    protected short lowFlagsA; // 状态标志
    private short currentState;
    private short cooldown;
    private short knockback;
    private Object tag;
    private IntIntMap replaceMap2;
    public List<Short> excludedIds;
    /**
     * Shader id that beginRender applies before drawing; -1 means none. endRender clears it once
     * pendingOrder has reached zero.
     */
    private int pendingPriority;
    private short stepOffsetY;
    private PackEntry currentAnim;
    protected short highFlagsB;
    private byte nameType;
    private short stepOffsetX;
    public int[] customData; // 自定义属性
    private int lastDamageDealt;
    /**
     * Set by stepAlongPath when the path index lands on its last point. It is cleared at the start
     * of each step and by setMovePath.
     */
    private boolean sequenceDone; // 当前复合帧结束
    private int resultCode;
    private boolean dragging;
    /**
     * Maps each rewritten sprite part to the sheet index it had before replacement, so later
     * passes look up the original key instead of the already replaced one.
     */
    private HashMap<SpriteFrame, Short> replaceCache;
    private int nameColor;
    private boolean percentMode;
    private short activeEffects = 0;
    private int orderId = -1;
    /**
     * Target playback speed and scale. setScaleSpeed moves the old targets into currentSpeed and
     * currentScale and stores the new ones here. renderFrame walks the current values toward them
     * by speedStep and scaleStep over stepCount plays.
     */
    private float speedFactor = 1.0F;
    private float scaleFactor = 1.0F;
    private float currentSpeed = 1.0F;
    private float currentScale = 1.0F;
    private float speedStep = 0.0F;
    private float scaleStep = 0.0F;
    private ActorScene game;
    public short prevIndex;
    private Offset bounds;
    private AnimationPlayer frameAnimator; // 复合帧显示器
    protected GameData gameDataAddin;
    /**
     * State queued by applyDamage or applyHitResult, or -1 when nothing is queued. resetState
     * passes it to changeState and clears it, so a hit only shows after the next reset.
     */
    private short pendingState;
    private boolean disposed; // 已释放
    /**
     * Last mouse type accepted by onMouseEvent. It starts at 1 and is put back to 1 by
     * resetMouseState or a type 1 event; a type 2 event is only accepted while it holds 0 or 2.
     */
    private byte mouseState;

    /**
     * Only ties the actor to its scene and creates its per-instance helpers. baseInfo stays null
     * until load, and props until something assigns the public field, so methods that read them
     * must wait for that.
     */
    protected GameActor(ActorScene game) {
        this.game = game;
        prevIndex = -1;
        bounds = new Offset();
        frameAnimator = new AnimationPlayer(game.getAnimator());
        gameDataAddin = PlatformBridge.getInstance().getGameDataAddin();
        pendingState = -1;
        disposed = false;
        mouseState = 1;
    }

    protected final ActorScene getGame() {
        return game;
    }

    @Override
    public final ResourcePack getRenderer() {
        return game != null ? game.getAnimator() : null;
    }

    /**
     * A baseInfo array shorter than 27 is copied into the existing array, or into a new one of 27
     * entries, leaving the rest of the slots unchanged. An array of exactly 27 is adopted as is,
     * so later writes reach the caller's array. A longer one is not used at all.
     */
    public void load(short[] baseInfoIn, int[] customDataIn, int[] unifiedIn) throws Exception {
        prevIndex = -1;
        if (baseInfoIn.length < 27) {
            if (baseInfo == null) {
                baseInfo = new short[27];
            }
            System.arraycopy(baseInfoIn, 0, baseInfo, 0, baseInfoIn.length);
        } else if (baseInfoIn.length == 27)
            baseInfo = baseInfoIn;
        // customData is taken as given when there is no current array, the input is null or the
        // lengths match; otherwise only the overlap is copied. With a current length of 10 and an
        // input of 6, entries 0 to 5 change and 6 to 9 keep their values. unifiedData below
        // follows the same rule.
        if (customData == null || customDataIn == null || customDataIn.length == customData.length)
            customData = customDataIn;
        else
            System.arraycopy(customDataIn, 0, customData, 0, Math.min(customDataIn.length, customData.length));
        if (unifiedData == null || unifiedIn == null || unifiedIn.length == unifiedData.length)
            unifiedData = unifiedIn;
        else
            System.arraycopy(unifiedIn, 0, unifiedData, 0, Math.min(unifiedIn.length, unifiedData.length));
        // An animation id of -1 skips loading, so the action tables, the linked program and the
        // composite frame from any earlier load stay as they were.
        short animId = baseInfo[10];
        if (animId != -1) {
            stateKinds = game.getActionFlags(animId);
            stateFlags = game.getActionIds(animId);
            stateTable = game.getActionArgs((int) animId);
            linkedPool = game.getHost().loadProgram(animId);
            refreshFrame(true);
        }
        // This zeroes baseInfo[20], so posX below always starts at 0.
        stopPassiveEffect();
        // Seeds the inherited movement cursor from the stored position, so the first movement step
        // starts from here.
        prevX = baseInfo[7];
        posY = baseInfo[8];
        posX = baseInfo[20];
    }

    @Override
    public final void stopPassiveEffect() {
        // Runs the superclass stop first, then drops the vertical offset that render, tips and the
        // rectangle getters all add to y.
        super.stopPassiveEffect();
        baseInfo[20] = 0;
    }

    public final void initSubEffects() {
        // Ten number slots are made only when flag 64 is set. Otherwise subEffects stays null, and
        // spawnEffectFull and drawOverlays return at once.
        if (checkFlag(64)) {
            subEffects = new TextRenderer[10];
            for (int i = 0; i < 10; i++) {
                subEffects[i] = new TextRenderer();
            }
        }
    }

    /**
     * 加载动画资料
     */
    public final void refreshAnimation() {
        // Reloads only when there is no entry or the entry reports isMissing, so repeated calls do
        // no extra work.
        if (currentAnim == null || currentAnim.isMissing())
            loadCurrentAnimation();
    }

    public final void loadCurrentAnimation() {
        // Loads from baseInfo[10] through loadAnimationEntry, which also hands a type 1 entry's
        // sheet to the frame player. The action tables are not reloaded here.
        currentAnim = loadAnimationEntry(baseInfo[10]);
    }

    /**
     * 触发关联的地图脚本
     */
    public final void notifyLinked() {
        // Hands this actor to the program loaded for its animation id; when load saw id -1 there
        // is none and nothing happens.
        if (linkedPool != null) {
            linkedPool.applyAll(this);
        }
    }

    /** 设置运算属性 */
    public final void setModifier(SkillData skillData, short level, boolean percent) {
        // adjust starts from the value now stored in props, so each call with a modifier applies
        // it on top of the previous result. The results are written straight into props, without
        // the clamps or onRefresh calls of setProperty. A null skillData only clears the modifier
        // and leaves props untouched.
        propertyModifier = skillData;
        propertyLevel = level;
        percentMode = percent;
        if (propertyModifier != null) {
            props[1] = adjust(1);
            props[0] = adjust(0);
            props[3] = adjust(3);
            props[2] = adjust(2);
            props[33] = adjust(33);
        }
    }

    @Override
    public final int adjust(int index) {
        // In percent mode a listed property scales the value in basis points (500 with 12000 gives
        // 600), and an unlisted one replaces it with the raw property value. Otherwise a listed
        // property adds that share (500 with 2000 gives 600), and an unlisted one is added as a
        // flat amount. Without a modifier the stored value is returned.
        int value = props[index];
        if (propertyModifier != null) {
            if (percentMode) {
                if (propertyModifier.hasProperty(index))
                    value = value * propertyModifier.getProperty(index, propertyLevel) / 10000;
                else
                    value = propertyModifier.getProperty(index, propertyLevel);
            } else {
                if (propertyModifier.hasProperty(index))
                    value += propertyModifier.getProperty(index, propertyLevel) * value / 10000;
                else
                    value += propertyModifier.getProperty(index, propertyLevel);
            }
        }
        return value;
    }

    /** 设定角色显示名字颜色 */
    public void setName(String name, long color, byte colorIndexValue, short offsetX, short offsetY) {
        this.setName(name, color, (byte) 0, colorIndexValue, offsetX, offsetY);
    }

    /** 设定角色显示名字颜色 */
    public void setName(String name, long color, byte nameTypeValue, byte colorIndexValue, short offsetX, short offsetY) {
        // A null name hides the label, since render only draws when nameText is set. Other names
        // pass through ScriptOperations.replacePlayerName first.
        if (name == null) {
            nameText = null;
        } else {
            nameText = ScriptOperations.replacePlayerName(name);
        }
        // Only the low 32 bits of the color are kept.
        nameColor = (int) color;
        nameType = nameTypeValue;
        colorIndex = colorIndexValue;
        nameOffsetX = offsetX;
        nameOffsetY = offsetY;
    }

    /** 添加浮出提示文字 */
    public void addTipsText(String text, long start, long end, byte kind, short x, short y, short w, short h) {
        this.addTipsText(text, start, end, (byte) 0, kind, x, y, w, h);
    }

    /** 添加浮出提示文字 */
    public void addTipsText(String text, long start, long end, byte kind, byte style, short x, short y, short w, short h) {
        // Tips appear at the actor's x and at y plus the vertical offset baseInfo[20], the same
        // point render uses.
        game.getTracker().spawn(baseInfo[7], baseInfo[8] + baseInfo[20], text, start, end, kind, style, x, y, w, h);
    }

    /** 设定一个标签值 */
    public void setTag(Object tagValue) {
        tag = tagValue;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * 设置速度和缩放，在指定步数内逐步过渡
     */
    public final void setScaleSpeed(float speed, float scale, short steps) {
        // The ramp starts from the previous targets, not from the values currently reached. Going
        // from speed 1 to 2 over 4 steps gives speedStep 0.25, so four plays show 1.25, 1.5, 1.75
        // and 2. With steps 0 the float division yields an infinite or NaN step, but a stepCount
        // of 0 makes renderFrame use the targets directly.
        speedStep = (speed - speedFactor) / steps;
        scaleStep = (scale - scaleFactor) / steps;
        currentSpeed = speedFactor;
        currentScale = scaleFactor;
        speedFactor = speed;
        scaleFactor = scale;
        stepCount = steps;
    }

    /**
     * 设置冷却时间，只允许增加，不许减少
     */
    private void updateCooldown(short value) {
        if (value > cooldown) {
            cooldown = value;
        }
    }

    public final short getCooldown() {
        return cooldown;
    }

    /**
     * Stops at zero, so calling it on an idle cooldown has no effect.
     */
    public final void decrementCooldown() {
        if (cooldown > 0) {
            cooldown--;
        }
    }

    /**
     * 是否进行镜像
     */
    @Override
    public final boolean isMirrored() {
        return baseInfo[14] == 3;
    }

    /**
     * Switching animation discards every MLG mapping and replaced flag, reloads the action tables
     * and resets the frame player. baseInfo[10] and the composite frame in baseInfo[11] are left
     * as they are until a later state or facing change calls refreshFrame.
     */
    public final void setAnimationId(short animationId) {
        currentAnim = loadAnimationEntry(animationId);
        if (replaceMap != null) {
            replaceMap.clear();
            if (replaceMap2 != null)
                replaceMap2.clear();
            Arrays.fill(replaced, false);
        }
        stateKinds = game.getActionFlags(animationId);
        stateFlags = game.getActionIds(animationId);
        stateTable = game.getActionArgs((int) animationId);
        frameAnimator.reset();
    }

    /** 获取当前动画资料 */
    public final PackEntry getAnimation() {
        return currentAnim;
    }

    /**
     * Index -1 gives null; any other index is read straight from the animator's entry array. A
     * type 1 entry also becomes the frame player's sheet, even when the caller, as create does,
     * only wants the entry.
     */
    private PackEntry loadAnimationEntry(short index) {
        PackEntry entry;
        if (index != -1) {
            entry = game.getAnimator().getEntries()[index];
            if (entry != null && entry.getType() == 1) {
                frameAnimator.setSheet(entry.getSheet());
            }
        } else {
            entry = null;
        }
        return entry;
    }

    /**
     * 设基本属性
     */
    public void setBaseInfo(int index, short value) {
        // Only the indices listed here are handled, and any other index is ignored. Indices 22 to
        // 25 write baseInfo[20] to baseInfo[23], the same slots getStatValue reads for those
        // indices.
        switch (index) {
            case 2: {
                baseInfo[index] = value;
                return;
            }
            case 7: { // 角色坐标x
                // x is clamped to the range 0 through the map's pixel width inclusive, one wider
                // than setPosition allows. The owner tile mark at the old spot is cleared first.
                TileMap tileMap = map.getTileLayer();
                if (value < 0) {
                    value = 0;
                } else if (value > tileMap.getPixelWidth()) {
                    value = (short) tileMap.getPixelWidth();
                }
                syncOwnerPosition();
                baseInfo[index] = value;
                return;
            }
            case 8: { // 角色坐标y
                TileMap tileMap = map.getTileLayer();
                if (value < 0) {
                    value = 0;
                } else if (value > tileMap.getPixelHeight()) {
                    value = (short) tileMap.getPixelHeight();
                }
                syncOwnerPosition();
                baseInfo[index] = value;
                return;
            }
            case 9: { // 动作索引
                // Out-of-range action indices are dropped without notice; valid ones go through
                // changeState and its state-bit checks.
                if (value >= 0 && value < stateTable.length) {
                    changeState(value);
                }
                return;
            }
            case 14: {
                // Values 0 to 6 are passed on. setMovementMode acts on 0 to 4 and 6, so 5 changes
                // nothing.
                if (value >= 0 && value <= 6) {
                    setMovementMode((byte) value, false);
                }
                return;
            }
            case 15: {
                // Stores the step power in both the field and baseInfo[15]. setPower only changes
                // the field, and moveTowards reads baseInfo[15].
                power = value;
                baseInfo[15] = value;
                return;
            }
            case 16: { // 移动方向
                if (value >= 0 && value < 4) {
                    setDirection((byte) value);
                }
                return;
            }
            case 20: {
                // Index 20 takes x relative to the view origin from TileMap.getScrollY(): with the
                // origin at 320, a value of 40 puts the actor at 360 before setPosition clamps it.
                // Index 21 does the same for y with TileMap.getScrollBoundY().
                map.getTileLayer().clearTileFlag(baseInfo[7], baseInfo[8]);
                setPosition((int) (short) (TileMap.getScrollY() + value), (int) baseInfo[8]);
                return;
            }
            case 21: {
                map.getTileLayer().clearTileFlag(baseInfo[7], baseInfo[8]);
                setPosition((int) baseInfo[7], (int) (short) (TileMap.getScrollBoundY() + value));
                return;
            }
            case 22: {
                // Only non-positive offsets are kept: -8 is stored, while 5 becomes 0.
                baseInfo[20] = value <= 0 ? value : 0;
                return;
            }
            case 23: {
                baseInfo[21] = value;
                return;
            }
            case 24: {
                baseInfo[22] = value;
                return;
            }
            case 25: {
                baseInfo[23] = value;
                return;
            }
        }
    }

    /**
     * Adds to the stored slot and routes the sum through setBaseInfo, so its clamps and side
     * effects apply. The short cast wraps, so 32767 plus 1 arrives as -32768.
     */
    public void addBaseInfo(int index, short value) {
        setBaseInfo(index, (short) (baseInfo[index] + value));
    }

    /**
     * For current HP at 0, current MP at 2 and index 16, a true flag reports the signed change to
     * onStatChanged before storing. Writing 0 or 1 clamps current HP into the range 0 to max at
     * props[1], and 2 or 3 clamps MP the same way. So lowering max HP from 500 to 300 also cuts a
     * current HP of 450 to 300.
     */
    public void setProperty(int index, int value, boolean flag) {
        boolean flagDelta = true;
        int oldValue = props[index];
        switch (index) {
            case 0:
                if (flag) {
                    onStatChanged(index, value - oldValue);
                }
                props[index] = value;
                clampHp();
                break;
            case 1:
                props[index] = value;
                clampHp();
                break;
            case 2:
                if (flag) {
                    onStatChanged(index, value - oldValue);
                }
                props[index] = value;
                clampMp();
                break;
            case 3:
                props[index] = value;
                clampMp();
                break;
            case 16:
                if (flag) {
                    onStatChanged(index, value - oldValue);
                }
                props[index] = value;
                break;
            default:
                props[index] = value;
                break;
        }
        // 已屏蔽通知的属性不触发刷新
        if (index < 32) {
            // The two short halves form one 32-bit mask: index 5 tests bit 5 of lowFlagsA, and
            // index 20 tests bit 4 of highFlagsA. Indices from 32 up use the B pair, so 40 tests
            // bit 8 of lowFlagsB. A set bit suppresses onRefresh.
            if ((1 << index & (((lowFlagsA & 0xffff) | (0 << 16)) | (highFlagsA << 16 & 0xffff0000))) != 0)
                flagDelta = false;
        } else {
            if ((1 << index - 32 & (((lowFlagsB & 0xffff) | (0 << 16)) | (highFlagsB << 16 & 0xffff0000))) != 0)
                flagDelta = false;
        }
        if (flagDelta) {
            onRefresh(index);
        }
    }

    /**
     * Ids 1, 2 and 3 map to props 0, 2 and 16 with the change hook enabled, the same mapping
     * getStat uses for those ids. Other ids do nothing.
     */
    public final void setCoreProperty(int id, int value) {
        switch (id) {
            case 1:
                setProperty(0, value, true);
                break;
            case 2:
                setProperty(2, value, true);
                break;
            case 3:
                setProperty(16, value, true);
                break;
        }
    }

    /**
     * Reads per-turn results and derived values by id. Ids 13 and 14 take basis points of max HP
     * and max MP, so props[1] of 1000 with props[26] of 2500 gives 250. Property-based ids return
     * 0 when props is null, and unknown ids return 0.
     */
    public final int getStat(int index) {
        int result = 0;
        switch (index) {
            case 0:
                result = bonusPoints;
                break;
            case 1:
                if (props != null)
                    result = props[0];
                break;
            case 2:
                if (props != null)
                    result = props[2];
                break;
            case 3:
                if (props != null)
                    result = props[16];
                break;
            case 4:
                result = lastDamageDealt;
                break;
            case 5:
                result = offsetX;
                break;
            case 6:
                result = offsetY;
                break;
            case 7:
                result = stepOffsetX;
                break;
            case 8:
                result = stepOffsetY;
                break;
            case 9:
                result = expGain;
                break;
            case 10:
                result = dupState;
                break;
            case 11:
                result = lifeStolen;
                break;
            case 12:
                result = lastDamage;
                break;
            case 13:
                if (props != null)
                    result = props[1] * props[26] / 10000;
                break;
            case 14:
                if (props != null)
                    result = props[3] * props[27] / 10000;
                break;
            case 15:
                result = knockback;
                break;
        }
        return result;
    }

    /**
     * Hook with no body here. setProperty calls it with the signed change before storing when its
     * flag is true.
     */
    public void onStatChanged(int index, int delta) {
    }

    public void setProperty(int index, int value) {
        setProperty(index, value, false);
    }

    public void addProperty(int index, int value) {
        addProperty(index, value, false);
    }

    public void addProperty(int index, int value, boolean flag) {
        // Only a zero change to index 13 is skipped. Any other zero change still passes through
        // setProperty and can trigger onRefresh.
        if (index != 13 || value != 0)
            setProperty(index, props[index] + value, flag);
    }

    /**
     * Keeps current HP between 0 and max HP. A negative value is raised to 0 before the upper
     * bound is checked.
     */
    private void clampHp() {
        if (props[0] < 0) {
            props[0] = 0;
        } else if (props[0] > props[1]) {
            props[0] = props[1];
        }
    }

    private void clampMp() {
        if (props[2] < 0) {
            props[2] = 0;
        } else if (props[2] > props[3]) {
            props[2] = props[3];
        }
    }

    private void clampAll() {
        clampHp();
        clampMp();
    }

    public final void setPower(short value) {
        power = value;
    }

    public final short getPower() {
        return power;
    }

    /**
     * 设置角色的朝向
     */
    public final void setDirection(byte value) {
        // Writes the move direction only; the facing in baseInfo[14] and the frame stay unchanged.
        baseInfo[16] = (short) value;
    }

    /** 直接坐标移动 */
    public final void moveToPosition(short x, short y, byte mode, byte direction, boolean flag) {
        // Mode 0 moves with clamping and treats -1, -1 as the current spot. Mode 1 takes
        // view-relative coordinates and stores them unclamped, and other modes leave the position
        // alone. The flag decides whether flag 16 ends up set, and flag 8 is set in every case.
        // The facing then changes with a frame reset, and the selection and visible lists are
        // rebuilt.
        syncOwnerPosition();
        switch (mode) {
            case 0:
                if (x == -1 && y == -1) {
                    x = baseInfo[7];
                    y = baseInfo[8];
                }
                setPosition((int) x, (int) y);
                break;
            case 1:
                baseInfo[7] = (short) (TileMap.getScrollY() + x);
                baseInfo[8] = (short) (TileMap.getScrollBoundY() + y);
                break;
        }
        if (flag) {
            setFlag(16);
        } else {
            clearFlag(16);
        }
        setFlag(8);
        setMovementMode(direction, true);
        if (this == map.getCurrentSprite()) {
            map.applySelection();
        }
        map.rebuildVisibleList();
        map.updateVisibleSprites();
    }

    /**
     * Modes 0 to 3 apply directly. Mode 4 picks one of them at random, since Math.random() times 4
     * truncates to 0 through 3, and mode 6 uses ScriptOperations.swapPairs on the current facing.
     * Mode 5 and any other value are ignored.
     */
    public final void setMovementMode(byte mode, boolean flag) {
        switch (mode) {
            case 0:
            case 1:
            case 2:
            case 3:
                applyMovementMode(mode, flag);
                break;
            case 4:
                applyMovementMode((byte) (int) (Math.random() * 4.0), flag);
                break;
            case 6:
                applyMovementMode(ScriptOperations.swapPairs((byte) baseInfo[14]), flag);
                break;
        }
    }

    private final void applyMovementMode(byte mode, boolean flag) {
        // Only a real change stores the facing and refreshes the frame, so repeating the same
        // facing keeps the animation running.
        if (baseInfo[14] != mode) {
            baseInfo[14] = (short) mode;
            refreshFrame(flag);
        }
    }

    /**
     * Clamps to 0 through one less than the map's pixel size: on a 640-wide map an x of 700
     * becomes 639. Without a tile layer nothing is written.
     */
    public final void setPosition(int x, int y) {
        TileMap tileMap = map.getTileLayer();
        if (tileMap != null) {
            if (x < 0) {
                x = 0;
            } else if (x >= tileMap.getPixelWidth()) {
                x = (short) (tileMap.getPixelWidth() - 1);
            }
            if (y < 0) {
                y = 0;
            } else if (y >= tileMap.getPixelHeight()) {
                y = (short) (tileMap.getPixelHeight() - 1);
            }
            baseInfo[7] = (short) x;
            baseInfo[8] = (short) y;
        }
    }

    /**
     * 获取角色的x坐标
     */
    @Override
    public final short getX() {
        return baseInfo[7];
    }

    /**
     * 获取角色的y坐标
     */
    @Override
    public final short getY() {
        return baseInfo[8];
    }

    /**
     * An effect bound with a fixed position (EntryGroup usePosp) already holds this position in
     * its offset, so the pivot is the actor's own position, which the effect subtracts again.
     */
    @Override
    public final short getPivotX() {
        return getX();
    }

    @Override
    public final short getPivotY() {
        return getY();
    }

    /**
     * 返回Y坐标的修正值
     */
    @Override
    public final short getEndX() {
        return baseInfo[20];
    }

    /**
     * 设置角色动作
     */
    public final void changeState(short newState) {
        // The absolute value of newState is the state, and its sign decides whether the frame
        // restarts. A non-negative change within the same kind keeps the frame, and anything else
        // restarts it. Because prevState is compared with the signed value, calling with -3 while
        // in state 3 keeps state 3 but restarts its animation. A state with bit 1 is refused, and
        // currentState keeps the signed value.
        boolean flag = true;
        short absState = (short) Math.abs(newState);
        if (absState < stateFlags.length) {
            if (Flags.debugEnabled)
                System.out.println(this + " setState=" + (int) newState);
            if (!hasStateBit(absState, 1)) {
                this.currentState = newState;
                prevState = baseInfo[9];
                if (prevState != newState) {
                    baseInfo[9] = absState;
                    if (prevState < stateFlags.length) {
                        byte kindOld = stateKinds[prevState];
                        byte kindNew = stateKinds[absState];
                        refreshFrame(newState >= 0 && kindOld == kindNew ? false : flag);
                    }
                }
            }
        }
    }

    /**
     * 角色MLG替换
     */
    private void applyReplacements(short index) {
        // Rewrites each part of the animation at index once, guarded by replaced[index]. With
        // replaceMap mapping 5 to 9, a part on sheet 5 is cached under 5 and moved to sheet 9.
        // Later passes look up 5 through the cache again, so they never chain on to a mapping for
        // 9. When replaceMap2 exists, frame indices it does not contain become -1.
        if (replaceMap != null && !replaced[index] && currentAnim != null) {
            Animation[] animations = currentAnim.getAnimations();
            if (animations != null) {
                Frame[] frames = animations[index].getFrames();
                for (Frame frame : frames) {
                    for (SpriteFrame spriteFrame : frame.getParts()) {
                        Short replacementKey = replaceCache.get(spriteFrame);
                        short replacement;
                        if (replacementKey != null) {
                            replacement = (short) replaceMap.get(replacementKey.shortValue(), -1);
                        } else {
                            replacement = (short) replaceMap.get(spriteFrame.getSheetIndex(), -1);
                            if (replacement != -1) {
                                replaceCache.put(spriteFrame, spriteFrame.getSheetIndex());
                            }
                        }
                        if (replacement != -1) {
                            spriteFrame.setSheetIndex(replacement);
                            if (replaceMap2 != null) {
                                spriteFrame.setFrameIndex((short) replaceMap2.get(spriteFrame.getFrameIndex(), -1));
                            }
                        }
                    }
                }
                replaced[index] = true;
            }
        }
    }

    /**
     * Picks a polygon from the timer's set and restarts at its first point. stepAlongPath treats
     * that point as the start and never adds it as a delta.
     */
    public final void setMovePath(short set, short index) {
        movePath = game.getTimer().getPolygons(set)[index];
        frameIndex = 0;
        sequenceDone = false;
    }

    /** 沿路径移动一步 */
    public final void stepAlongPath() {
        // Path points are deltas added to the current position. The index runs from 1 to length-1
        // and then wraps to 1: with four points the steps use 1, 2, 3 and then 1 again, and
        // sequenceDone turns true when index 3 is reached. An index past the length, which only
        // outside changes can produce, stops stepping.
        if (movePath != null) {
            sequenceDone = false;
            short[] xs = movePath.getXs();
            short[] ys = movePath.getYs();
            frameIndex++;
            if (frameIndex == xs.length - 1) {
                sequenceDone = true;
            } else if (frameIndex == xs.length) {
                frameIndex = 1;
            } else if (frameIndex > xs.length) {
                return;
            }
            short x = prevX = baseInfo[7];
            short y = posY = baseInfo[8];
            TileMap tileMap = map.getTileLayer();
            // The tile code under the old position is read before the owner mark is cleared, so
            // applyTileFlag below can put the same code back at the new spot.
            byte code = tileMap.getTileType((byte) 4, x, y);
            if (baseInfo[2] != 100) {
                syncOwnerPosition();
            }
            short oldMoveX = prevX;
            prevX = (short) (xs[frameIndex] + oldMoveX);
            posY += ys[frameIndex];
            boolean blocked;
            // Actors with baseInfo[2] below 100 test the tile layer. At 100 or more, only
            // non-player actors are held inside the map bounds, and nothing else blocks them.
            if (baseInfo[2] < 100) {
                blocked = tileMap.isBlocked(prevX, posY, true);
            } else {
                blocked = !(this instanceof PlayerUnit)
                        && !ComparisonUtil.inRect(prevX, posY, 0, 0, tileMap.getPixelWidth(), tileMap.getPixelHeight());
            }
            // A player actor that is not the current sprite and would leave the view is not moved.
            // In every other case the move is committed unless it was blocked.
            if (this instanceof PlayerUnit && map.getCurrentSprite() != this
                    && !ComparisonUtil.inRect(prevX, posY, TileMap.getScrollY(), TileMap.getScrollBoundY(),
                            TileMap.getViewWidth(), TileMap.getViewHeight()) ? false : !blocked) {
                baseInfo[7] = prevX;
                baseInfo[8] = posY;
            }
            if (baseInfo[2] != 100)
                applyTileFlag(code);
        }
    }

    public final boolean isSequenceDone() {
        return sequenceDone;
    }

    /**
     * 鼠标事件
     *
     * @param mouse 鼠标信息
     */
    public final boolean onMouseEvent(MouseState mouse) {
        // Type 0 needs flag 8 and a hit on the focus rectangle in view coordinates; with flag
        // 268435456 the event is changed to type 1 before its type is stored. Type 1 resets the
        // state and is accepted. Type 2 is accepted only after a state of 0 or 2 with flag 8 set.
        // The rectangle edited here is the shared bounds object, which the next getter rewrites.
        boolean result = true;
        switch (mouse.getMouseType()) {
            case 0:
                if (checkFlag(8)) {
                    Rectangle rect = getFocusRectOf();
                    if (rect != null) {
                        rect.x -= TileMap.getScrollY();
                        rect.y -= TileMap.getScrollBoundY();
                        if (rect.contains(mouse.getX(), mouse.getY())) {
                            if (checkFlag(268435456)) {
                                mouse.setMouseType(1);
                            }
                            mouseState = (byte) mouse.getMouseType();
                            return result;
                        }
                    }
                    return false;
                }
                break;
            case 1:
                mouseState = 1;
                return result;
            case 2:
                if (mouseState != 0 && mouseState != 2 || !checkFlag(8)) {
                    break;
                }
                mouseState = 2;
                return result;
        }
        return false;
    }

    public final void resetMouseState() {
        mouseState = 1;
    }

    public final void setActionHandler(ActorAction actionHandler) {
        this.actionHandler = actionHandler;
    }

    public final void triggerCallback() {
        // The same flag 8192 that lets the handler run also keeps tryStartSkill from starting.
        if (actionHandler != null && checkFlag(8192)) {
            actionHandler.execute(this);
        }
    }

    /**
     * 直接将角色坐标移动到指定坐标上
     */
    public final void setPositionDirect(short x, short y) {
        // Unlike setPosition, the point is stored without clamping or blocking checks, and the
        // cursor fields move with it. The tile code is read at the old spot before the owner mark
        // is cleared, then written at the new spot.
        TileMap tileMap = map.getTileLayer();
        byte code = tileMap.getTileType((byte) 4, baseInfo[7], baseInfo[8]);
        syncOwnerPosition();
        baseInfo[7] = x;
        prevX = x;
        baseInfo[8] = y;
        posY = y;
        applyTileFlag(code);
    }

    public short getBaseInfo(int index) {
        return baseInfo[index];
    }

    public int getProperty(int index) {
        // Returns -1 once reset has cleared props.
        return props != null ? props[index] : -1;
    }

    public int getCustomData(int index) {
        return customData[index];
    }

    public void setCustomData(int index, int value) {
        customData[index] = value;
    }

    public void addCustomData(int index, int value) {
        setCustomData(index, customData[index] + value);
    }

    public void addUnifiedCustomData(int index, int value) {
        // Writes straight into the array, with no hook or clamp.
        int newValue = unifiedData[index] + value;
        unifiedData[index] = newValue;
    }

    /**
     * 根据当前动作和方向更新复合帧
     *
     * @param flag 是否重设动画帧
     */
    private void refreshFrame(boolean flag) {
        // Looks up stateTable[state][facing]. When the table is missing or either index is out of
        // range, baseInfo[11] keeps its old frame.
        short direction = baseInfo[14];
        short state = baseInfo[9];
        if (stateTable != null && state >= 0 && state < stateTable.length && direction >= 0 && direction < stateTable[state].length) {
            setFrameAndApply(stateTable[state][direction], flag);
        }
    }

    /**
     * 设置复合帧索引并应用
     *
     * @param frame 复合帧索引
     * @param flag  是否重置动画帧
     */
    private void setFrameAndApply(short frame, boolean flag) {
        // The frame index is also the animation index passed to applyReplacements, so MLG rewrites
        // happen lazily and only for animations that get shown.
        baseInfo[11] = frame;
        if (flag) frameAnimator.reset();
        applyReplacements(frame);
    }

    public final void resetFrameAnimator() {
        frameAnimator.reset();
    }

    /**
     * 状态初始化
     */
    public final void resetState() {
        // A queued hit, guard, evade or death state is committed here. Then the per-turn counters
        // for bonus points, step offsets, drained gain and reflected life start from zero, and
        // resultCode returns to 9.
        if (pendingState != -1) {
            changeState(pendingState);
            pendingState = -1;
        }
        bonusPoints = 0;
        stepOffsetY = 0;
        stepOffsetX = 0;
        expGain = 0;
        lifeStolen = 0;
        resultCode = 9;
    }

    /**
     * 更新角色属性
     */
    public void updateEffects() {
        // Runs the linked program's blocks first, then ticks timed states and buffs. Each list is
        // walked backwards so that removing an entry does not skip the next one.
        if (linkedPool != null) {
            linkedPool.runBlocks(this);
        }
        // 状态持续时间
        if (timedBuffs != null) {
            for (int i = timedBuffs.size() - 1; i >= 0; i--) {
                PooledSkill skill = timedBuffs.get(i);
                skill.remainingTurns--;
                skill.cost++;
                // A range of 3 applies the state on counts 3, 6, 9 and so on. A range of 0 or less
                // never applies it, and the state stays until isExpired.
                int interval = skill.getData().getRange();
                if (interval > 0 && skill.cost % interval == 0) {
                    skill.apply(this);
                }
                if (skill.isExpired()) {
                    timedBuffs.remove(i);
                }
            }
        }
        // BUFF消失
        if (buffs != null) {
            for (int i = buffs.size() - 1; i >= 0; i--) {
                PooledCombatant buff = buffs.get(i);
                buff.delay--;
                buff.counter++;
                BuffInfo data = buff.getData();
                // Periodic effects fire every duration counts, as with timed states; a duration of
                // 0 never fires them.
                int interval = data.getDuration();
                if (interval > 0 && buff.counter % interval == 0) {
                    ItemDrop[] drops = data.getEffects();
                    if (drops != null) {
                        for (ItemDrop drop : drops) {
                            unifiedData[drop.itemId] = ScriptOperations.combineValues(drop.itemType, unifiedData[drop.itemId], drop.itemAmount);
                        }
                    }
                }
                if (buff.isFinished()) {
                    // Expiry subtracts the recorded deltas from every attribute except current HP
                    // at 0 and current MP at 2, then clamps. A buff that raised max HP by 100
                    // takes it back, and current HP only drops if it now exceeds the max.
                    if (data.isDroppable()) {
                        for (int i2 = 0; i2 < 39; i2++) {
                            if (i2 != 0 && i2 != 2) {
                                props[i2] -= buff.values[i2];
                            }
                        }
                        clampAll();
                    }
                    ItemDrop[] drops = data.getMaterials();
                    if (drops != null) {
                        for (ItemDrop drop : drops) {
                            unifiedData[drop.itemId] = ScriptOperations.combineValues(drop.itemType, unifiedData[drop.itemId], drop.itemAmount);
                        }
                    }
                    buffs.remove(i);
                } else {
                    // While the buff runs, only requirement drops marked isHidden are combined,
                    // once on each call.
                    ItemDrop[] drops = data.getRequirements();
                    if (drops != null) {
                        for (ItemDrop drop : drops) {
                            if (drop.isHidden) {
                                unifiedData[drop.itemId] = ScriptOperations
                                        .combineValues(drop.itemType, unifiedData[drop.itemId], drop.itemAmount);
                            }
                        }
                    }
                }
            }
        }
        // 将属性附加值复原
        dupState = 0;
        lastDamageDealt = 0;
        lastDamage = 0;
        knockback = 0;
        // Hit offsets go back to 32767 until castSkill or applySkillTo writes a centre difference.
        offsetY = 32767;
        offsetX = 32767;
    }

    /**
     * 设置定时器
     */
    @Override
    public final void setTimer(int value) {
        // Ignored while flag 2 is set; setFlag(2) stops the thread.
        if (!checkFlag(2)) {
            super.setTimer(value);
        }
    }

    /**
     * 尝试移动
     */
    @Override
    public final boolean tryMove(byte mode, boolean flagA, boolean flagB) {
        // With flagB only the pending vertical offset is handled. A non-negative posX
        // resets the offset and succeeds, and a negative one is applied to baseInfo[20] and
        // reports failure.
        resultCode = 9;
        TileMap tileMap = map.getTileLayer();
        boolean result;
        if (flagB) {
            if (posX >= 0) {
                baseInfo[20] = 0;
                posX = 0;
                moveMode = 0;
                result = true;
            } else {
                baseInfo[20] = posX;
                moveMode = 1;
                result = false;
            }
        } else {
            // Tile layer flag 4 allows the step-ahead fallback further down. The cursor rectangle
            // from the map bounds the move as an extra wall.
            boolean hadTile = tileMap.hasFlag(4);
            Rectangle rectBefore = map.getCursorTile();
            byte code = tileMap.getTileType((byte) 4, baseInfo[7], baseInfo[8]);
            syncOwnerPosition();
            // Frame rectangle at the candidate point. The branches below compare its top and
            // bottom with the map and the cursor rectangle, snap posY back, and set resultCode 130
            // for a bottom stop or 34 for a top stop.
            Rectangle rectNow = getRectOffset(prevX, posY);
            boolean correctPosition;
            if (rectNow != null && !rectNow.isEmpty()) {
                int top = rectNow.y + posY - baseInfo[8];
                int bottom = rectNow.bottom() + posY - baseInfo[8];
                if (rectNow.y >= 0 && (rectBefore == null || rectNow.y >= rectBefore.y || top < rectBefore.y)) {
                    if (rectNow.bottom() >= tileMap.getPixelHeight()
                            || rectBefore != null && rectNow.bottom() > rectBefore.bottom() && bottom <= rectBefore.bottom()) {
                        // Shifts y by the gap between the cursor bottom and the shifted bottom.
                        // With no cursor rectangle, y stays where it is.
                        baseInfo[8] = (short) (rectBefore != null ? baseInfo[8] + (rectBefore.bottom() - bottom) : (int) baseInfo[8]);
                        posY = baseInfo[8];
                        resultCode = 130;
                        correctPosition = true;
                    } else {
                        correctPosition = false;
                    }
                } else {
                    int newY;
                    if (rectBefore != null) {
                        // Sets y from the gap between the shifted top and the cursor top, plus
                        // one.
                        newY = top - rectBefore.y + baseInfo[8] + 1;
                    } else {
                        newY = baseInfo[8];
                    }
                    baseInfo[8] = (short) newY;
                    posY = baseInfo[8];
                    resultCode = 34;
                    correctPosition = true;
                }
            } else if (posY < 0 || rectBefore != null && posY < rectBefore.y && baseInfo[8] >= rectBefore.y) {
                posY = baseInfo[8];
                resultCode = 34;
                correctPosition = true;
            } else if (posY >= tileMap.getPixelHeight()
                    || rectBefore != null && posY > rectBefore.bottom() && baseInfo[8] <= rectBefore.bottom()) {
                posY = baseInfo[8];
                resultCode = 130;
                correctPosition = true;
            } else {
                correctPosition = false;
            }
            // A snapped position counts as success and skips the tile test; the stored y was
            // already written above.
            if (correctPosition) {
                result = true;
            } else {
                // 100级以上不检查地形
                moveMode = baseInfo[2] < 100 ? tileMap.getTileCode(baseInfo[7], posY, true, mode, flagA) : (byte) 1;
                // moveMode 0 means the tile at the candidate y is passable. stepCode starts as 2
                // for passable and 1 for blocked, and a step-ahead success turns a blocked move
                // into a passable one with code 4.
                result = moveMode == 0;
                int blockCode = result ? 2 : 1;
                int stepCode;
                if (hadTile && !result && baseInfo[2] < 100
                        && (stepCode = checkStepAhead(false, flagA, posY - baseInfo[8], rectBefore)) != 1) {
                    result = true;
                } else {
                    stepCode = blockCode;
                }
                // While the current sprite is not a player, a player actor may cross a view edge
                // whose tile flag is unset; the move is forced through with stepCode 2.
                if (this instanceof PlayerUnit
                        && !(map.getCurrentSprite() instanceof PlayerUnit)
                        && (!tileMap.hasFlag(16) && posY < TileMap.getScrollBoundY()
                                || !tileMap.hasFlag(32) && posY > TileMap.getScrollBottom()
                                || !tileMap.hasFlag(64) && prevX < TileMap.getScrollY()
                                || !tileMap.hasFlag(128) && prevX > TileMap.getScrollRight())) {
                    stepCode = 2;
                    result = true;
                }
                if (result) {
                    // The direction bit, 128 for down or 32 for up, is joined with stepCode. A
                    // plain passable move down gives 130, and a step-ahead move up gives 36.
                    resultCode = (posY > baseInfo[8] ? 128 : 32) | stepCode;
                    int adjust = 0;
                    // For a step-ahead result, moveState 1 places y under tempRect by the frame
                    // height plus one. States 3, 4 and 6 move the frame so its bottom meets
                    // tempRect's top. checkStepAhead or its helpers filled tempRect.
                    switch (moveState) {
                        case 1:
                            if (stepCode == 2) {
                                adjust = 1;
                                break;
                            }
                            if (rectNow != null) {
                                posY = (short) (tempRect.bottom() + rectNow.height + 1);
                            }
                            break;
                        case 3:
                        case 4:
                        case 6:
                            if (stepCode == 2) {
                                adjust = -1;
                                break;
                            }
                            if ((stepCode & 0x80) == 0 && rectNow != null) {
                                posY = (short) (tempRect.y - rectNow.bottom() + posY);
                            }
                            break;
                        default:
                            break;
                    }
                    // When the move was allowed through the view-edge rule, Y is snapped to the
                    // next tile row unless the tile at the target is type 1 or 127. adjust is 1 or
                    // -1 by moveState, so the snap lands one row further in that direction.
                    if (stepCode == 2) {
                        int tileX = prevX / tileMap.getPixelWidthShort();
                        int tileY = posY / tileMap.getTileHeight() + adjust;
                        byte tileType = tileMap.getTileTypeAt((byte) 2, tileX, tileY);
                        if (tileType != 1 && tileType != 127) {
                            int pixelY = tileMap.getTileHeight() * tileY;
                            posY = (short) (tileMap.getTileHeight() + adjust + pixelY);
                        }
                    }
                }
                // Only y is committed here; x stays at baseInfo[7], and setPosition clamps y into
                // the map.
                setPosition((int) baseInfo[7], (int) posY);
                applyTileFlag(code);
            }
        }
        return result;
    }

    /**
     * Tests the stored position point, not the frame rectangle.
     */
    public final boolean isInsideRect(int x, int y, int width, int height) {
        return ComparisonUtil.inRect(baseInfo[7], baseInfo[8], x, y, width, height);
    }

    /**
     * 角色坐标是否在可视区域内
     */
    public final boolean checkHitAtTarget() {
        // Converts the map position to view coordinates with the scroll origin and view offset,
        // then tests that point against the tile map's view rectangle.
        TileMap tileMap = map.getTileLayer();
        if (tileMap != null) {
            int dx = TileMap.getScrollY() - TileMap.getViewOffsetX();
            int dy = TileMap.getScrollBoundY() - TileMap.getViewOffsetY();
            int rx = baseInfo[7] - dx;
            int ry = baseInfo[8] - dy;
            Rectangle rect = tileMap.getViewRect();
            if (rect != null && rect.contains(rx, ry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前帧是否与可视区域重叠
     */
    public final boolean checkAttackRange() {
        // BaseState actors use the point test; others test the scaled frame box placed at the
        // position.
        if (this instanceof BaseState) return checkHitAtTarget();
        TileMap tileMap = map.getTileLayer();
        Frame frame = getLoadedFrame();
        if (tileMap != null && frame != null) {
            int dx = TileMap.getScrollY() - TileMap.getViewOffsetX();
            int dy = TileMap.getScrollBoundY() - TileMap.getViewOffsetY();
            short fx = frame.getScaledX();
            short fy = frame.getScaledY();
            short fw = frame.getScaledWidth();
            short fh = frame.getScaledHeight();
            int x1 = baseInfo[7] - dx + fx;
            int y1 = baseInfo[8] - dy + fy;
            Rectangle rect = tileMap.getViewRect();
            if (rect != null) {
                return ComparisonUtil.overlaps(x1, y1, fw, fh, rect.x, rect.y, rect.width, rect.height);
            }
        }
        return false;
    }

    @Override
    public final void onFrame(Frame frame, boolean flag) {
        // A false flag moves the actor by the frame's srcY through applyAction and runs
        // handleAction. The frame's start time is then offered as shader priority with order 0,
        // which setPendingPriority ignores while a countdown is running.
        if (!flag) {
            applyAction(frame.getSrcY());
            handleAction(map, frame);
        }
        setPendingPriority(frame.getStartTime(), (byte) 0, false);
    }

    /**
     * 调整延迟
     */
    @Override
    public final int adjustDelay(Frame frame) {
        // 0 means the frame keeps its own delay.
        return frameDelays != null ? frameDelays.get(frame.getTint(), 0) : 0;
    }

    public void addFrameDelay(int index, int delay) {
        if (frameDelays == null) {
            frameDelays = new IntIntMap();
        }
        // A delay of 0 removes the override, so adjustDelay falls back to 0.
        if (delay == 0)
            frameDelays.remove(index, 0);
        else
            frameDelays.put(index, delay);
    }

    /**
     * 更新动画帧
     */
    public final void updateAnimation() {
        // Only a visible actor (flag 16) with a type 0 entry and a visible current frame runs the
        // frame's action here.
        if (currentAnim != null && checkFlag(16) && currentAnim.getType() == 0) {
            Frame frame = getLoadedFrame();
            if (frame != null && frame.isVisible()) {
                handleAction(map, frame);
                setPendingPriority(frame.getStartTime(), (byte) 0, false);
            }
        }
    }

    /**
     * 播放复合帧并推进速度和缩放的过渡
     */
    private final void renderFrame(AnimationPlayer player, PackEntry entry, int index, boolean mark) {
        // Plays only when mark forces it or flag 16 is set. Each play advances the speed and scale
        // ramp one step. After the last step the targets are copied in, which removes float drift.
        if (entry != null && (mark || checkFlag(16))) {
            player.play(entry, index, this, checkFlag(16384));
            if (stepCount > 0) {
                stepCount--;
                currentSpeed += speedStep;
                currentScale += scaleStep;
            } else {
                currentSpeed = speedFactor;
                currentScale = scaleFactor;
            }
        }
    }

    public final void playCurrentAnim() {
        short frameIdx = baseInfo[11];
        // Uses baseInfo[11] as the composite frame and does not force play, so an invisible actor
        // does not advance.
        renderFrame(frameAnimator, currentAnim, frameIdx, false);
    }

    /**
     * 按帧指定的距离移动，负值表示反方向
     */
    private void applyAction(short value) {
        // A negative value moves against the facing. The facing from baseInfo[14] is swapped by
        // ScriptOperations.swapPairs and copied into the move direction, and the magnitude serves
        // as power for one stepMove. power is restored afterwards, but the direction stays
        // changed.
        byte direction = (byte) baseInfo[14];
        short savedPower = power;
        if (value < 0) {
            value = (short) -value;
            direction = ScriptOperations.swapPairs(direction);
        }
        power = value;
        setDirection(direction);
        stepMove();
        power = savedPower;
    }

    @Override
    public final void finish() {
        // Gives flag 32768 to every other sprite on the map except BaseState ones and those with
        // flag 1073741824.
        for (GameActor sprite : map.getSpriteList()) {
            if (sprite != null && sprite != this && !(sprite instanceof BaseState) && !sprite.checkFlag(1073741824)) {
                sprite.setFlag(32768);
            }
        }
    }

    /**
     * 是否播放完成
     */
    public final boolean isFrameEnded() {
        return frameAnimator.isFinished();
    }

    public final boolean isStopped() {
        return frameAnimator.isLooping();
    }

    /**
     * 发动技能
     */
    public final boolean tryStartSkill() {
        // Needs a block index of 0 or more in baseInfo[17], a running thread and flag 8192 clear.
        // The world runs the block at once, and the result tells whether that run left the thread
        // paused.
        if (baseInfo[17] >= 0 && !super.getPaused() && !checkFlag(8192)) {
            short s = baseInfo[17];
            setBlock(map.getTiles()[s]);
            game.getWorld().run(this);
            currentState = -1;
            prevState = -1;
            if (super.getPaused()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 向目标点移动角色
     */
    public final boolean moveTowards(int x, int y) {
        boolean flag = false;
        int dxPos = x - baseInfo[7];
        int dyPos = y - baseInfo[8];

        if (dxPos != 0 || dyPos != 0) {
            // With a target offset of 30, 40 and baseInfo[15] of 10, the steps are 6 and 8. So x
            // moves by 6 and then y by 8, through two stepMove calls with power set to each step.
            // If both remaining offsets fit inside the step, as 3, 4 would, the actor jumps to the
            // target instead. power keeps the last step size afterwards.
            double angle = Math.atan2(dyPos, dxPos);
            if (angle < 0) {
                angle += 6.283185307179586;
            }
            int stepX = (int) (baseInfo[15] * Math.cos(angle));
            double speed = baseInfo[15];
            int stepY = (int) (Math.sin(angle) * speed);
            if (Math.abs(dxPos) <= Math.abs(stepX) && Math.abs(dyPos) <= Math.abs(stepY)) {
                setPositionDirect((short) x, (short) y);
            } else {
                power = (short) Math.abs(stepX);
                baseInfo[16] = (stepX > 0 ? (short) 3 : (short) 2);
                boolean movedX = stepMove();
                power = (short) Math.abs(stepY);
                baseInfo[16] = (stepY > 0 ? (short) 1 : (short) 0);
                boolean movedY = stepMove();
                if (movedX || movedY) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * 按当前方向移动一步，返回是否移动成功
     */
    public final boolean stepMove() {
        boolean flag = false;
        // resultCode starts at 1 and keeps that value when both axes pass. A blocked axis replaces
        // it with that axis's code joined with the edge bit.
        resultCode = 1;
        short amount = power;
        if (amount != 0) {
            TileMap tileMap = map.getTileLayer();
            short oldX = baseInfo[7];
            prevX = oldX;
            short oldY = baseInfo[8];
            posY = oldY;
            boolean blocked = tileMap.hasFlag(4);
            Rectangle rect = map.getCursorTile();
            byte code = tileMap.getTileType((byte) 4, oldX, oldY);
            syncOwnerPosition();
            int edge;
            switch (baseInfo[16]) {
                case 0: // 上
                    edge = 32;
                    // The step is power percent of the stage size, with at least one pixel: power
                    // 5 on a 240-high stage moves 12. Leaving the map, or crossing the cursor
                    // rectangle from inside, returns at once with code 34, 130, 18 or 66, which is
                    // the edge bit plus 2.
                    stepOffsetY = (short) (-amount * map.getStageHeight() / 100);
                    if (stepOffsetY == 0)
                        stepOffsetY = -1;
                    posY += stepOffsetY;
                    if (posY >= 0 && (rect == null || posY >= rect.y || oldY < rect.y)) {
                        break;
                    }
                    resultCode = 34;
                    return flag;
                case 1: // 下
                    edge = 128;
                    stepOffsetY = (short) (amount * map.getStageHeight() / 100);
                    if (stepOffsetY == 0)
                        stepOffsetY = 1;
                    posY += stepOffsetY;
                    if (posY < tileMap.getPixelHeight() && (rect == null || posY <= rect.bottom() || oldY > rect.bottom())) {
                        break;
                    }
                    resultCode = 130;
                    return flag;
                case 2: // 左
                    stepOffsetX = (short) (-amount * map.getStageWidth() / 100);
                    if (stepOffsetX == 0)
                        stepOffsetX = -1;
                    prevX += stepOffsetX;
                    if (prevX >= 0 && (rect == null || prevX >= rect.x || oldX < rect.x)) {
                        edge = 16;
                        break;
                    }
                    resultCode = 18;
                    return flag;
                case 3: // 右
                    edge = 64;
                    stepOffsetX = (short) (amount * map.getStageWidth() / 100);
                    if (stepOffsetX == 0)
                        stepOffsetX = 1;
                    prevX += stepOffsetX;
                    if (prevX < tileMap.getPixelWidth() && (rect == null || prevX <= rect.right() || oldX > rect.right())) {
                        break;
                    }
                    resultCode = 66;
                    return flag;
                default:
                    edge = 0;
                    break;
            }
            // With tile flag 4 set, a frame rectangle that does not fit inside the map stops the
            // move with the edge bit plus 2.
            if (blocked && !checkFootprint(tileMap, prevX, posY)) {
                resultCode = edge | 2;
            } else {
                int resultA, resultB;
                // Tile cost 1 is passable, and actors with baseInfo[2] of 99 also pass cost 4.
                // With tile flag 4 set, a passable axis is rechecked by checkStepAhead, and a
                // result of 4 leaves that axis unmoved. From 100 up both axes pass.
                if (baseInfo[2] < 100) {
                    if (oldX != prevX) {
                        resultA = tileMap.getTileCost(prevX, oldY);
                        if (baseInfo[2] == 99 && resultA == 4)
                            resultA = 1;
                        if (blocked && resultA == 1)
                            resultA = checkStepAhead(true, moveMode == 2, prevX - oldX, rect);
                    } else {
                        resultA = 1;
                    }

                    if (oldY != posY) {
                        resultB = tileMap.getTileCost(oldX, posY);
                        if (baseInfo[2] == 99 && resultB == 4)
                            resultB = 1;
                        if (blocked && resultB == 1)
                            resultB = checkStepAhead(false, moveMode == 2, posY - oldY, rect);
                    } else {
                        resultB = 1;
                    }
                } else {
                    resultA = resultB = 1;
                }
                // While the current sprite is not a player, a player actor gets code 2 for an axis
                // that would leave the view across an edge whose tile flag is unset, and that axis
                // stays put.
                if (this instanceof PlayerUnit && !(map.getCurrentSprite() instanceof PlayerUnit)) {
                    if (!tileMap.hasFlag(16) && posY < TileMap.getScrollBoundY()
                            || !tileMap.hasFlag(32) && posY > TileMap.getScrollBottom()) {
                        resultB = 2;
                    }
                    if (!tileMap.hasFlag(64) && prevX < TileMap.getScrollY()
                            || !tileMap.hasFlag(128) && prevX > TileMap.getScrollRight()) {
                        resultA = 2;
                    }
                }
                // x is committed first and y second, so a blocked x still allows a y move. The
                // method returns true when resultCode ends with its low bit set, as it does when
                // both axes passed.
                if (resultA == 1) {
                    setPosition((int) prevX, (int) baseInfo[8]);
                } else {
                    resultCode = resultA | edge;
                }
                if (resultB == 1) {
                    setPosition((int) baseInfo[7], (int) posY);
                } else {
                    resultCode = resultB | edge;
                }
                applyTileFlag(code);
                if ((resultCode & 1) != 0) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * True when the frame rectangle at the candidate point lies fully inside the map; with no
     * frame it is false. tempRect is overwritten with a map-sized rectangle.
     */
    private boolean checkFootprint(TileMap tileMap, short x, short y) {
        tempRect.x = 0;
        tempRect.y = 0;
        tempRect.width = tileMap.getPixelWidth();
        tempRect.height = tileMap.getPixelHeight();
        Offset offset = getRectOffset(x, y);
        return offset != null ? tempRect.containsRect((Rectangle) offset) : false;
    }

    /**
     * 检查前方一格是否可以借道移动，返回1表示不可，4表示可以
     */
    private int checkStepAhead(boolean horizontal, boolean flag1, int value, Rectangle rect) {
        // Runs only with a zero vertical offset. It returns 4 when the next tile column or row in
        // the move's direction can be entered, leaving the target in tempRect sized one tile. With
        // flag 536870912, the cursor-rectangle and tile-scan search of checkFootprintAt is tried
        // first; then tryFootprint looks for another actor's frame to step onto.
        int result = 1;
        tempRect.reset();
        if (baseInfo[20] == 0) {
            TileMap tileMap = map.getTileLayer();
            short tileW = tileMap.getPixelWidthShort();
            short tileH = tileMap.getTileHeight();
            tempRect.width = tileW;
            tempRect.height = tileH;
            int tileX = prevX / tileW;
            int tileY = posY / tileH;
            short mapWidth = tileMap.getMapWidth();
            if (horizontal) {
                if (value < 0) {
                    if (--tileX >= 0) {
                        // 向左
                        if (checkFlag(536870912) && checkFootprintAt(tileMap, rect, (byte) 2))
                            result = 4;
                        else if (tryFootprint(flag1, false, (byte) 2))
                            result = 4;
                    }
                } else if (value > 0 && ++tileX <= mapWidth) {
                    // 向右
                    if (checkFlag(536870912) && checkFootprintAt(tileMap, rect, (byte) 3))
                        result = 4;
                    else if (tryFootprint(flag1, false, (byte) 3))
                        result = 4;
                }
            } else if (value < 0) {
                if (tileY - 1 >= 0) {
                    boolean halted;
                    if (checkFlag(536870912) && checkFootprintAt(tileMap, rect, (byte) 0)) {
                        halted = true;
                    } else {
                        halted = false;
                    }
                    // When moving up, a checkFootprintAt success counts even if tryFootprint
                    // fails. tryFootprint still runs, and it may overwrite tempRect.
                    if (tryFootprint(flag1, halted, (byte) 0) || halted)
                        result = 4;
                }
            } else if (value > 0 && tileY + 1 <= tileMap.getMapHeight()) {
                if (checkFlag(536870912) && checkFootprintAt(tileMap, rect, (byte) 1))
                    result = 4;
                else if (tryFootprint(flag1, false, (byte) 1))
                    result = 4;
            }
        }
        return result;
    }

    /**
     * 按方向移动半格，或寻找可借道的格子
     */
    private boolean checkFootprintAt(TileMap tileMap, Rectangle rect, byte direction) {
        // When the frame straddles the cursor rectangle, tempRect becomes that rectangle moved by
        // one of its own widths or heights in the given direction. Otherwise the tiles under the
        // frame are scanned row by row. The first tile of type 1 or 127 becomes tempRect, keeping
        // the tile size set by checkStepAhead, with moveMode 0.
        boolean result = true;
        Rectangle rectHere = getRectOffset(prevX, posY);
        if (rectHere != null) {
            if (rect != null && !rect.containsRect(rectHere) && rect.intersects(rectHere)) {
                rect.copyTo(tempRect);
                switch (direction) {
                    case 0:
                        tempRect.y = rect.y - rect.height;
                        break;
                    case 1:
                        tempRect.y = rect.y + rect.height;
                        break;
                    case 2:
                        tempRect.x = rect.x - rect.width;
                        break;
                    case 3:
                        tempRect.x = rect.x + rect.width;
                        break;
                    default:
                        break;
                }
                return result;
            }
            int startX = rectHere.x / tileMap.getPixelWidthShort();
            int endX = (rectHere.right() - 1) / tileMap.getPixelWidthShort();
            int startY = rectHere.y / tileMap.getTileHeight();
            int endY = (rectHere.bottom() - 1) / tileMap.getTileHeight();
            for (int y = startY; y <= endY; y++) {
                for (int x = startX; x <= endX; x++) {
                    byte tileType = tileMap.getTileTypeAt((byte) 2, x, y);
                    if (tileType == 1 || tileType == 127) {
                        tempRect.x = x * tempRect.width;
                        tempRect.y = tempRect.height * y;
                        moveMode = 0;
                        return result;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Level 99 actors never pass. Candidates are scanned from the end of the visible list, and the
     * first actor whose frame overlaps decides the result: later ones are never looked at. With
     * horizontal set and an even weight the step is refused with moveMode 2.
     */
    private boolean tryFootprint(boolean horizontal, boolean flag1, byte direction) {
        // A candidate must be visible (flag 16), have flag 1024, pass canTarget and not be
        // BaseState. Its baseInfo[2] must also be other than 0 and 99 and below 100. An odd alpha
        // lets this actor step onto that frame, whose rectangle goes to tempRect. With flag1 and
        // an up or down direction, a frame that does not reach past tempRect in that direction
        // passes without being copied.
        boolean result;
        if (baseInfo[2] == 99) {
            result = false;
        } else {
            ObjectArrayList<GameActor> visibleList = map.getVisibleList();
            Rectangle rectAt = getRectOffset(prevX, posY);
            if (rectAt != null) {
                rectAt.copyTo(tempRect2);
                // 逆向循环
                for (int i = visibleList.size() - 1; i >= 0; i--) {
                    GameActor actor = visibleList.get(i);
                    if (actor != null && actor != this && actor.checkFlag(16) && actor.checkFlag(1024) && canTarget(actor)
                            && !(actor instanceof BaseState) && actor.baseInfo[2] != 0 && actor.baseInfo[2] != 99
                            && actor.baseInfo[2] < 100) {
                        Offset offset = actor.getFrameOffset();
                        if (offset != null && tempRect2.intersects(offset)) {
                            if (horizontal) {
                                if (offset.getAlpha() % 2 != 0) {
                                    if (flag1) {
                                        switch (direction) {
                                            case 0:
                                                if (offset.bottom() < tempRect.bottom()) {
                                                    moveMode = 0;
                                                    return true;
                                                }
                                                break;
                                            case 1:
                                                if (offset.y > tempRect.y) {
                                                    moveMode = 0;
                                                    return true;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    offset.copyTo(tempRect);
                                    moveMode = 0;
                                    return true;
                                }
                                moveMode = 2;
                                return false;
                            }
                            if (flag1) {
                                switch (direction) {
                                    case 0:
                                        if (offset.bottom() < tempRect.bottom()) {
                                            moveMode = 0;
                                            return true;
                                        }
                                        break;
                                    case 1:
                                        if (offset.y > tempRect.y) {
                                            moveMode = 0;
                                            return true;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            offset.copyTo(tempRect);
                            moveMode = 0;
                            return true;
                        }
                    }
                }
            }
            result = false;
        }
        return result;
    }

    /**
     * Actors with flag 67108864 are skipped only when they share this actor's group.
     */
    private boolean canTarget(GameActor actor) {
        return !actor.checkFlag(67108864) || !sameGroup(actor);
    }

    /**
     * With flag 1 set the actor owns a tile mark. The mark is cleared before each move and written
     * again by applyTileFlag afterwards, so it follows the actor.
     */
    private void syncOwnerPosition() {
        TileMap tileMap = map.getTileLayer();
        if (checkFlag(1)) {
            tileMap.clearTileFlag(baseInfo[7], baseInfo[8]);
        }
    }

    /**
     * Writes the given code at the current position, only while flag 1 is set.
     */
    private void applyTileFlag(byte flag) {
        TileMap tileMap = map.getTileLayer();
        if (checkFlag(1)) {
            tileMap.setTileFlag(baseInfo[7], baseInfo[8], flag);
        }
    }

    /**
     * 让角色随着地面流动
     */
    public final void applyFlowMotion() {
        // Flag 128 makes the actor follow the ground flow. Without shaking, it moves by the
        // distance the view scrolled since the last draw. While shaking, it is pushed shakeTicks
        // pixels on every interval-th frame in the layer's direction, as long as the view is not
        // at that map edge. Interval 4 with ticks 2 moves it 2 pixels every fourth frame.
        if (checkFlag(128)) {
            if (!TileMap.isShaking()) {
                syncOwnerPosition();
                baseInfo[7] += TileMap.getScrollY() - TileMap.getDrawX();
                baseInfo[8] += TileMap.getScrollBoundY() - TileMap.getDrawY();
            } else {
                TileMap tileMap = map.getTileLayer();
                short interval = TileMap.getShakeInterval();
                int shakeTicks = TileMap.getShakeTicks();
                int frame = PlatformBridge.getInstance().frameCount;
                switch (TileMap.getLayerIndex()) {
                    case 0:
                        if (TileMap.getScrollBoundY() > 0 && interval > 0 && frame % interval == 0) {
                            syncOwnerPosition();
                            baseInfo[8] -= shakeTicks;
                        }
                        break;
                    case 1:
                        if (TileMap.getScrollBottom() < tileMap.getPixelHeight() && interval > 0 && frame % interval == 0) {
                            syncOwnerPosition();
                            baseInfo[8] += shakeTicks;
                        }
                        break;
                    case 2:
                        if (TileMap.getScrollY() > 0 && interval > 0 && frame % interval == 0) {
                            syncOwnerPosition();
                            baseInfo[7] -= shakeTicks;
                        }
                        break;
                    case 3:
                        if (TileMap.getScrollRight() < tileMap.getPixelWidth() && interval > 0 && frame % interval == 0) {
                            syncOwnerPosition();
                            baseInfo[7] += shakeTicks;
                        }
                        break;
                }
            }
        }
    }

    /**
     * A shader of -1 means none; the order id is applied on every draw.
     */
    private void beginRender(Canvas canvas) {
        if (pendingPriority != -1) {
            canvas.setShader(pendingPriority);
        }
        canvas.setOrder(orderId);
    }

    /**
     * With order 3, setPendingPriority stores -3. Three draws count it up to 0, and the fourth
     * clears the shader, so the shader lasts one draw longer than the order. Order 0 lasts a
     * single draw.
     */
    private void endRender(Canvas canvas) {
        if (pendingOrder < 0) {
            pendingOrder++;
        } else if (pendingPriority != -1) {
            pendingPriority = -1;
        }
        canvas.setShader(-1);
        canvas.setOrder(-1);
    }

    /**
     * 绘制角色
     *
     * @param canvas 2D
     * @param x      屏幕x
     * @param y      屏幕y
     */
    public void render(Canvas canvas, int x, int y) {
        // Facing 3 draws mirrored. The frame sits at its map position minus the view origin, with
        // baseInfo[20] added to y, and is drawn only when flag 16 is set. Idle bound effects are
        // drawn under the body and active ones over it.
        boolean flag = baseInfo[14] == 3;
        short frame = baseInfo[11];
        if (currentAnim != null) {
            short s1 = baseInfo[7], s2 = baseInfo[8];
            int dx = s1 - x;
            int dy = s2 - y + baseInfo[20];
            if (checkFlag(16)) {
                if (effectRenderer != null) {
                    // Bound effects are placed at the actor's map position, so the view's origin is taken off.
                    canvas.translate(-x, -y);
                    effectRenderer.dispatchIdle(canvas);
                    canvas.translate(x, y);
                }
                beginRender(canvas);
                frameAnimator.drawEntry(canvas, currentAnim, frame, dx, dy, flag, currentSpeed, currentScale);
                endRender(canvas);
                if (effectRenderer != null) {
                    canvas.translate(-x, -y);
                    effectRenderer.dispatchActive(canvas);
                    canvas.translate(x, y);
                }
                if (nameText != null) {
                    // The label font is chosen by nameType, sized by colorIndex and set to unit
                    // scale on each draw. The text is placed at the name offsets from the same
                    // point as the frame.
                    Font style = FontAtlas.get(nameType);
                    canvas.setFont(style);
                    canvas.setColor(nameColor);
                    style.setSize(colorIndex);
                    style.setScale(1.0F, 1.0F);
                    canvas.drawText(nameText, nameOffsetX + dx, nameOffsetY + dy, 17);
                }
            }
        }
    }

    /**
     * 绘制迭加效果
     */
    public final void drawOverlays(Canvas canvas, int viewX, int viewY) {
        // Slots are drawn at the actor's view position plus the vertical offset, mirrored when the
        // facing is 3, and follow the view.
        if (subEffects != null) {
            boolean flag = baseInfo[14] == 3;
            int x = baseInfo[7] - viewX;
            int y = baseInfo[8] - viewY + baseInfo[20];
            for (TextRenderer e : subEffects) {
                if (e.hasNumber()) {
                    renderEffect(canvas, e, viewX, viewY, x, y, flag, true);
                }
            }
        }
    }

    /**
     * 绘制效果
     *
     * @param canvas 2D
     * @param e      效果
     * @param viewX  显示区左上角_x
     * @param viewY  显示区左上角_y
     * @param x      角色屏幕坐标_x
     * @param y      角色屏幕坐标_y
     * @param flag   是否镜像
     * @param flag1  是否跟随
     */
    protected void renderEffect(Canvas canvas, TextRenderer e, int viewX, int viewY,
                                int x, int y, boolean flag, boolean flag1) {
        // Following effects take the view origin as their offset. A finished effect is reset and
        // its slot freed. Freeing the last active one removes the actor from the map's overlay
        // list, to which spawnEffectFull added it.
        if (flag1) {
            e.setOffsetXY((short) viewX, (short) viewY);
        }
        e.drawCentered(canvas, x, y, flag);
        if (e.isFinished()) {
            e.reset();
            activeEffects--;
            if (activeEffects == 0) {
                map.removeOverlay(this);
            }
        }
    }

    @Override
    public final Animation create(Canvas canvas, ActionState m, int i, int i1, float f, float f1, boolean flag) {
        // flag reloads the entry from baseInfo[10], which also resets the frame player's sheet,
        // and a frame flag outside the entry's count gives null. For type 0 entries, two paths
        // report the current frame to onFrame and draw it without playing. The first is
        // m.getLastIndex() of 0 with m.getIndices()[0] positive. The second is a positive last
        // index once m.index, decremented while m.isLooping(), reaches 0 or below. Every other
        // case plays through renderFrame before drawing.
        short s = m.getFrameFlag();
        int lastIndex = m.getLastIndex();
        PackEntry entry;
        if (flag) {
            entry = loadAnimationEntry(baseInfo[10]);
        } else {
            entry = currentAnim;
        }
        Animation animation;
        if (entry == null) {
            animation = null;
        } else if (s < 0 || s >= entry.getCount()) {
            animation = null;
        } else {
            switch (entry.getType()) {
                case 0:
                    animation = entry.getAnimations()[s];
                    if (lastIndex == 0) {
                        if (m.getIndices()[0] > 0) {
                            Frame frame = m.getCurrentFrame(animation);
                            if (frame.isVisible()) {
                                onFrame(frame, false);
                            }
                            runAction(canvas, m, entry, s, i, i1, f, f1);
                            return animation;
                        }
                        break;
                    }
                    if (lastIndex > 0) {
                        if (m.isLooping()) {
                            m.index--;
                        }
                        if (m.index <= 0) {
                            Frame frame = m.getCurrentFrame(animation);
                            if (frame.isVisible()) {
                                onFrame(frame, false);
                            }
                            runAction(canvas, m, entry, s, i, i1, f, f1);
                            return animation;
                        }
                    }
                    break;
                default:
                    break;
            }
            renderFrame(m, entry, s, true);
            runAction(canvas, m, entry, s, i, i1, f, f1);
            animation = entry.getAnimations()[s];
        }
        return animation;
    }

    @Override
    public final Animation create(Canvas canvas, ActionState m, int i, int i1, float f, float f1) {
        return create(canvas, m, i, i1, f, f1, false);
    }

    /**
     * Wraps the draw in the pending shader and order, mirrored for facing 3, and returns the
     * animation it drew from.
     */
    private Animation runAction(Canvas canvas, ActionState m, PackEntry entry, int i, int x, int y, float speed, float scale) {
        boolean flag = baseInfo[14] == 3;
        beginRender(canvas);
        m.drawEntry(canvas, entry, i, x, y, flag, speed, scale);
        endRender(canvas);
        return entry.getAnimations()[i];
    }

    /**
     * 取得当前加载帧
     */
    public final Frame getLoadedFrame() {
        // Returns the frame the player is on for composite frame baseInfo[11], or null when
        // nothing is loaded or after reset.
        if (baseInfo != null && currentAnim != null && frameAnimator != null) {
            short frameIndex = baseInfo[11];
            Animation[] anims = currentAnim.getAnimations();
            if (anims != null) {
                return frameAnimator.frameAt(anims[frameIndex]);
            }
        }
        return null;
    }

    /**
     * 返回当前帧矩形
     */
    public final Rectangle getCurrentRect() {
        Frame frame = getLoadedFrame();
        // All rectangle getters place the frame at x and at y plus the vertical offset, with the
        // facing in baseInfo[14] choosing the flip.
        return frame != null ? frame.getFlipEffect(baseInfo[7], (short) (baseInfo[8] + baseInfo[20]), baseInfo[14]) : null;
    }

    public final Rectangle getCurrentHitBox() {
        Frame current = getLoadedFrame();
        return current != null ? getRectFor(current) : null;
    }

    /**
     * 根据指定的帧，取得当前渲染的显示区域
     */
    public final Rectangle getRectFor(Frame frame) {
        return frame.getEffect(baseInfo[7], (short) (baseInfo[8] + baseInfo[20]), baseInfo[14]);
    }

    public final Rectangle getRectBase() {
        Frame frame = getLoadedFrame();
        return frame != null ? frame.getScaleEffect(baseInfo[7], (short) (baseInfo[8] + baseInfo[20]), baseInfo[14]) : null;
    }

    public final Rectangle getRectInner() {
        Frame frame = getLoadedFrame();
        return frame != null ? frame.getWrapEffect(baseInfo[7], (short) (baseInfo[8] + baseInfo[20]), baseInfo[14]) : null;
    }

    public final Rectangle getFocusRectOf() {
        return getRectOf(getLoadedFrame());
    }

    private Rectangle getRectOf(Frame frame) {
        return getRectAt(frame, baseInfo[7], (short) (baseInfo[8] + baseInfo[20]));
    }

    /**
     * Copies into this actor's single bounds object and returns it. Two rectangles taken one after
     * another are therefore the same object, and the first is lost, so copy before calling another
     * getter.
     */
    private Rectangle getRectAt(Frame frame, short x, short y) {
        Offset result;
        if (frame != null) {
            frame.getDurationEffect(x, y, baseInfo[14]).copyTo(bounds);
            result = bounds;
        } else {
            result = null;
        }
        return result;
    }

    public final Offset getFrameOffset() {
        Frame current = getLoadedFrame();
        return current != null ? getOffsetAt(current) : null;
    }

    private Offset getRectOffset(short x, short y) {
        Frame current = getLoadedFrame();
        return current != null ? getFrameOffsetAt(current, x, y) : null;
    }

    private Offset getOffsetAt(Frame frame) {
        return getFrameOffsetAt(frame, baseInfo[7], (short) (baseInfo[8] + baseInfo[20]));
    }

    private Offset getFrameOffsetAt(Frame frame, short x, short y) {
        frame.getOffsetEffect(x, y, baseInfo[14]).copyTo(bounds);
        return bounds;
    }

    /**
     * Also fills the shared bounds object, here from baseInfo[3] to baseInfo[6]. getStatValue
     * indices 17 and 18 report this rectangle's right and bottom edges.
     */
    public final Rectangle getViewRect() {
        bounds.x = baseInfo[3];
        bounds.y = baseInfo[4];
        bounds.width = baseInfo[5];
        bounds.height = baseInfo[6];
        return bounds;
    }

    /**
     * Exposes the shared scratch rectangle that the movement checks fill.
     */
    public static Offset getTempRect() {
        return tempRect;
    }

    /**
     * 添加BUFF效果
     */
    public final PooledCombatant addBuff(short skillId, GameActor source, int duration, boolean recast, short level) {
        PooledCombatant result;
        // Refused when props is null, or when state mask 2 is set and recast is false. Buff data
        // with a non-zero slot replaces an existing buff of the same group: for slot 2 from any
        // source, otherwise only from the same source.
        if (props != null && (!hasStateMask(2) || recast)) {
            if (buffs == null) {
                buffs = new ArrayList<>();
            }
            BuffInfo data = PooledCombatant.loadData(skillId);
            int groupId = data.getPrice();
            byte scope = data.getSlot();
            if (scope != 0) {
                Iterator<PooledCombatant> iterator = buffs.iterator();
                while (iterator.hasNext()) {
                    PooledCombatant item = iterator.next();
                    BuffInfo existingData = item.getData();
                    if (existingData.getPrice() == groupId
                            && (scope == 2 || item.getTarget() == source)) {
                        ItemDrop[] skillMatData = existingData.getMaterials();
                        ItemDrop[] item1Data = existingData.getRequirements();
                        // Stackable data adds the duration to the remaining time; otherwise the
                        // timer restarts and the period counter returns to 0.
                        if (data.isSellable()) {
                            item.delay += duration;
                            item.start(item.delay, source);
                        } else {
                            item.start(duration, source);
                            item.counter = 0;
                        }
                        if (skillMatData != null) {
                            for (ItemDrop drop : skillMatData) {
                                unifiedData[drop.itemId] = ScriptOperations
                                        .combineValues(drop.itemType, unifiedData[drop.itemId], drop.itemAmount);
                            }
                        }
                        // The old deltas come off before the refill, except for current HP and MP,
                        // so refreshing does not stack the attributes.
                        if (existingData.isDroppable()) {
                            for (int i2 = 0; i2 < 39; i2++) {
                                if (i2 != 0 && i2 != 2) {
                                    props[i2] -= item.values[i2];
                                }
                            }
                        }
                        item.fill(data, level);
                        // Descending order handles max HP and MP (1 and 3) before current HP and
                        // MP (0 and 2), so a raised max does not clip the current value. A listed
                        // property turns its value into basis points of the current attribute:
                        // 1500 on 200 adds 30. values then keeps the change that actually happened
                        // after clamping.
                        for (int i2 = 38; i2 >= 0; i2--) {
                            int oldValue = props[i2];
                            if (data.hasProperty(i2)) {
                                item.values[i2] = props[i2] * item.values[i2] / 10000;
                            }
                            addProperty(i2, item.values[i2]);
                            item.values[i2] = props[i2] - oldValue;
                        }
                        clampAll();
                        if (item1Data != null) {
                            for (ItemDrop drop : item1Data) {
                                unifiedData[drop.itemId] = ScriptOperations
                                        .combineValues(drop.itemType, unifiedData[drop.itemId], drop.itemAmount);
                            }
                        }
                        return item;
                    }
                }
            }
            // A fresh pooled buff is added the same way, and its requirement drops are combined
            // once.
            result = PooledCombatant.obtain(skillId, level);
            result.start(duration, source);
            if (buffs.add(result)) {
                result.counter = 0;
                for (int i = 38; i >= 0; i--) {
                    int oldValue = props[i];
                    if (data.hasProperty(i)) {
                        result.values[i] = props[i] * result.values[i] / 10000;
                    }
                    addProperty(i, result.values[i]);
                    result.values[i] = props[i] - oldValue;
                }
                clampAll();
                ItemDrop[] materials = result.getData().getRequirements();
                if (materials != null) {
                    for (ItemDrop drop : materials) {
                        unifiedData[drop.itemId] = ScriptOperations
                                .combineValues(drop.itemType, unifiedData[drop.itemId], drop.itemAmount);
                    }
                }
            } else {
                result = null;
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * 结束BUFF效果
     */
    public final void removeBuffs(int from, int to, int count) {
        // Removes up to count buffs whose group id lies between from and to inclusive, newest
        // first; a count of 0 or less removes none. Each removed entry's delay is set to 0.
        if (buffs != null && count > 0)
            for (int i = buffs.size() - 1; i >= 0; i--) {
                PooledCombatant item = buffs.get(i);
                BuffInfo data = item.getData();
                int id = data.getPrice();
                if (id >= from && id <= to && count > 0) {
                    if (data.isDroppable()) {
                        for (int i2 = 0; i2 < 39; i2++) {
                            if (i2 != 0 && i2 != 2) {
                                props[i2] -= item.values[i2];
                            }
                        }
                        clampAll();
                    }
                    ItemDrop[] skillMatData = data.getMaterials();
                    if (skillMatData != null) {
                        for (ItemDrop drop : skillMatData) {
                            unifiedData[drop.itemId] = ScriptOperations.combineValues(drop.itemType, unifiedData[drop.itemId], drop.itemAmount);
                        }
                    }
                    buffs.remove(i).delay = 0;
                    count--;
                    if (count == 0)
                        return;
                }
            }
    }

    /**
     * 复原BUFF效果
     */
    public final void revertBuffs() {
        // Subtracts the deltas of droppable buffs, except current HP and MP, without clamping.
        // reapplyBuffs adds the same amounts back, so the two must be called as a pair.
        if (buffs != null) {
            for (int i = buffs.size() - 1; i >= 0; i--) {
                PooledCombatant item = buffs.get(i);
                if (item.getData().isDroppable()) {
                    for (int i1 = 0; i1 < 39; i1++) {
                        if (i1 != 0 && i1 != 2) {
                            props[i1] -= item.values[i1];
                        }
                    }
                }
            }
        }
    }

    /**
     * 重进BUFF效果
     */
    public final void reapplyBuffs() {
        if (buffs != null) {
            for (int i = buffs.size() - 1; i >= 0; i--) {
                PooledCombatant item = buffs.get(i);
                if (item.getData().isDroppable()) {
                    for (int i1 = 0; i1 < 39; i1++) {
                        if (i1 != 0 && i1 != 2) {
                            props[i1] += item.values[i1];
                        }
                    }
                }
            }
        }
    }

    /**
     * 新增持续性状态
     */
    public final PooledSkill addTimedBuff(short id, byte kind, GameActor source, int duration, short level, int value, short extra) {
        // Works like addBuff but without attribute changes. A non-zero scope replaces a state with
        // the same order id: for scope 2 from any source, otherwise only from the same source.
        // Usable data adds the duration to the remaining turns; otherwise the state restarts with
        // its counter at 0.
        if (timedBuffs == null) {
            timedBuffs = new ArrayList<>();
        }
        SkillData data = PooledSkill.getSkillData(id);
        int idValue = data.getOrderId();
        byte scope = data.getScope();
        PooledSkill skill;
        if (scope != 0) {
            Iterator<PooledSkill> iterator = timedBuffs.iterator();
            while (iterator.hasNext()) {
                skill = iterator.next();
                if (skill.getData().getOrderId() == idValue
                        && (scope == 2 || skill.getOwner() == source)) {
                    if (data.isUsable()) {
                        skill.remainingTurns += duration;
                        skill.setup(skill.remainingTurns, source, value, extra, kind);
                    } else {
                        skill.setup(duration, source, value, extra, kind);
                        skill.cost = 0;
                    }
                    skill.setData(data, level);
                    return skill;
                }
            }
        }
        skill = PooledSkill.obtain(id, level);
        skill.setup(duration, source, value, extra, kind);
        if (timedBuffs.add(skill)) {
            skill.cost = 0;
        } else {
            skill = null;
        }
        return skill;
    }

    /**
     * 结束持续性状态
     */
    public final void removeTimedBuffs(int from, int to, int count) {
        // Removes up to count timed states whose order id lies between from and to inclusive,
        // newest first, setting their remaining turns to 0.
        if (timedBuffs != null && count > 0) {
            for (int i = timedBuffs.size() - 1; i >= 0; i--) {
                int orderId = timedBuffs.get(i).getData().getOrderId();
                if (orderId >= from && orderId <= to) {
                    timedBuffs.remove(i).remainingTurns = 0;
                    count--;
                    if (count == 0) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * 是否释放
     */
    public final boolean isDisposed() {
        return disposed;
    }

    /** Painter side of the same test: true once released. */
    @Override
    public final boolean isEnabled() {
        return disposed;
    }

    /** 角色消去(释放对象) */
    @Override
    public void reset() {
        // After the superclass reset, this releases the frame player, the sub effects and the
        // bound effects, and empties the replacement tables. Buffs and timed states get zero
        // remaining time before their lists are cleared. baseInfo and props become null, so
        // methods that read them must not be called afterwards; isDisposed reports this.
        super.reset();
        linkedPool = null;
        nameText = null;
        baseInfo = null;
        props = null;
        currentAnim = null;
        bounds = null;
        stateTable = null;
        customData = null;
        unifiedData = null;
        tag = null;
        if (frameAnimator != null) {
            frameAnimator.release();
            frameAnimator = null;
        }
        stateKinds = null;
        stateFlags = null;
        stateTable = null;
        if (frameDelays != null) {
            frameDelays.clear();
            frameDelays = null;
        }
        if (replaceMap != null) {
            replaceMap.clear();
            replaceMap = null;
            replaced = null;
        }
        if (replaceMap2 != null) {
            replaceMap2.clear();
            replaceMap2 = null;
        }
        if (replaceCache != null) {
            replaceCache.clear();
            replaceCache = null;
        }
        if (replaceActors != null) {
            replaceActors.clear();
            replaceActors = null;
        }
        if (subEffects != null) {
            for (int i = 0; i < subEffects.length; i++) {
                if (subEffects[i] != null) {
                    subEffects[i].release();
                    subEffects[i] = null;
                }
            }
            subEffects = null;
        }
        if (effectRenderer != null) {
            effectRenderer.release();
            effectRenderer = null;
        }
        if (excludedIds != null) {
            excludedIds.clear();
            excludedIds = null;
        }
        if (timedBuffs != null) {
            Iterator<PooledSkill> iterator = timedBuffs.iterator();
            while (iterator.hasNext()) {
                iterator.next().remainingTurns = 0;
            }
            timedBuffs.clear();
            timedBuffs = null;
        }
        if (buffs != null) {
            Iterator<PooledCombatant> iterator2 = buffs.iterator();
            while (iterator2.hasNext()) {
                iterator2.next().delay = 0;
            }
            buffs.clear();
            buffs = null;
        }
        disposed = true;
    }

    /**
     * Tests mask i against the state's word in stateFlags through ScriptOperations.hasBits.
     */
    private boolean hasStateBit(short s, int i) {
        return ScriptOperations.hasBits(stateFlags[s], i);
    }

    public final boolean hasStateBitFor(int i) {
        return hasStateBit(baseInfo[9], i);
    }

    public final short getDragStep() {
        return dragStep;
    }

    public final void setDragStep(short value) {
        dragStep = value;
    }

    /**
     * true enables refresh for the index by clearing its bit, and false suppresses it by setting
     * the bit. Index 18 touches bit 2 of highFlagsA, and index 33 touches bit 1 of lowFlagsB.
     */
    public void setNotifyUpdateUIProperty(int index, boolean flag) {
        if (index < 32) {
            if (flag) {
                lowFlagsA &= ~((1 << index) & 0xffff);
                highFlagsA &= ~((1 << index >> 16 & 0xffff));
            } else {
                lowFlagsA |= (1 << index) & 0xffff;
                highFlagsA |= (1 << index >> 16 & 0xffff);
            }
        } else if (flag) {
            lowFlagsB &= ~((1 << index - 32) & 0xffff);
            highFlagsB &= ~((1 << index - 32 >> 16 & 0xffff));
        } else {
            lowFlagsB |= (1 << index - 32) & 0xffff;
            highFlagsB |= (1 << index - 32 >> 16 & 0xffff);
        }
    }

    /**
     * 为标志设置值
     */
    public void setFlag(int flag) {
        // Flag words live in baseInfo[18] for the low 16 bits and baseInfo[19] for the high 16.
        // Only the exact values 1 and 2 have side effects: 1 marks the current tile with code 1,
        // and 2 stops the thread. A combined value such as 3 only sets the bits.
        switch (flag) {
            case 1:
                applyTileFlag((byte) 1);
                break;
            case 2:
                stop();
                break;
            default:
                break;
        }
        baseInfo[18] |= (flag & 0xffff);
        baseInfo[19] |= (flag >> 16 & 0xffff);
    }

    /**
     * 删除标志
     */
    public void clearFlag(int flag) {
        // Clearing exactly 1 or 16 removes the owner tile mark first. Clearing 2 while it is set
        // puts moveState to 6.
        switch (flag) {
            case 1:
            case 16:
                syncOwnerPosition();
                break;
            case 2:
                if (checkFlag(2)) {
                    moveState = 6;
                }
                break;
            default:
                break;
        }
        baseInfo[18] &= ~(flag & 0xffff);
        baseInfo[19] &= ~(flag >> 16 & 0xffff);
    }

    /**
     * 检查标志值
     */
    public final boolean checkFlag(int flag) {
        // Rebuilds the 32-bit word from the two shorts and returns true if any bit of flag is set,
        // not only when all of them are.
        int i = baseInfo[18];
        int j = baseInfo[19];
        int k = 0;
        k |= i & 0xffff;
        k |= 0 << 16;
        k |= j << 16 & 0xffff0000;
        return (k & flag) != 0;
    }

    public final void setStateMask(int mask) {
        // Uses the same split layout as the flags, in baseInfo[25] and baseInfo[26]. Mask 1 turns
        // shield overflow into healing in applyHitResult, and mask 2 blocks non-recast buffs in
        // addBuff.
        baseInfo[25] |= (mask & 0xffff);
        baseInfo[26] |= (mask >> 16 & 0xffff);
    }

    public final void clearStateMask(int mask) {
        baseInfo[25] &= ~(mask & 0xffff);
        baseInfo[26] &= ~(mask >> 16 & 0xffff);
    }

    public final boolean hasStateMask(int mask) {
        int i = baseInfo[25];
        int j = baseInfo[26];
        int k = 0;
        k |= i & 0xffff;
        k |= 0 << 16;
        k |= j << 16 & 0xffff0000;
        return (k & mask) != 0;
    }

    public final SpriteMap getMap() {
        return map;
    }

    public final void setMap(SpriteMap value) {
        map = value;
    }

    public final TileMap getTileMap() {
        return map.getTileLayer();
    }

    public final int getResultCode() {
        return resultCode;
    }

    public final void setCountListener(CountListener listener) {
        countListener = listener;
    }

    public void onRefresh(int index) {
    }

    // 角色数值影响
    public final void applyEffectAt(byte targetType, byte calcType, int damage, int rate, short maxDistanceY,
                                    ActionListener onHit, ActionListener onEvade, ActionListener onBlock,
                                    boolean evadable, boolean blockable, boolean ignoreDefense,
                                    boolean drainRolls, boolean reflectRolls, boolean resistCritical,
                                    boolean pierce, boolean alwaysCritical, boolean alwaysDrain,
                                    boolean attackerGainsMana, boolean forceGuardState, boolean percent,
                                    int maxHits) {
        // Uses the current frame as the skill shape, at the actor's own position and facing, with
        // critical rolls on, targets allowed to turn and no exclusions.
        Frame current = getLoadedFrame();
        if (current != null) {
            castSkill(current, targetType, calcType, damage, rate, maxDistanceY, baseInfo[7], baseInfo[8],
                    baseInfo[14], evadable, blockable, ignoreDefense, drainRolls, reflectRolls, resistCritical,
                    pierce, alwaysCritical, alwaysDrain, forceGuardState, attackerGainsMana, true, false, percent,
                    onHit, onEvade, onBlock, null, maxHits);
        }
    }

    public final void castSkill(SkillStats skill, byte targetType, byte calcType, int damage, int rate,
                                short maxDistanceY, short x, short y, short faceMode, boolean evadable,
                                boolean blockable, boolean ignoreDefense, boolean drainRolls, boolean reflectRolls,
                                boolean resistCritical, boolean pierce, boolean alwaysCritical, boolean alwaysDrain,
                                boolean forceGuardState, boolean attackerGainsMana, boolean criticalRolls,
                                boolean keepFacing, boolean percent, ActionListener onHit, ActionListener onEvade,
                                ActionListener onBlock, List<GameActor> excludedTargets, int maxHits) {
        // A maxHits of 0 does nothing, and a negative one never equals the count, so there is no
        // limit. Targets come from the first getVisibleCount entries of the visible list. Each
        // must pass isTargetable with this actor as the one acting, the optional vertical distance
        // and the area test.
        if (skill.getType() != 0 && maxHits != 0) {
            Rectangle area = skill.getEffect(x, y, faceMode);
            if (!area.isEmpty()) {
                ObjectArrayList<GameActor> visibleList = map.getVisibleList();
                int visibleCount = map.getVisibleCount();
                int hits = 0;
                int hitCount = 0;
                short critical = skill.getCritical();
                for (int i2 = 0; i2 < visibleCount; i2++) {
                    GameActor target = visibleList.get(i2);
                    if ((excludedTargets == null || !excludedTargets.contains(target))
                            && target.isTargetable(this, targetType)) {
                        Rectangle targetRect = target.getCurrentRect();
                        // 有效攻击范围
                        if (targetRect != null && !targetRect.isEmpty()
                                && (maxDistanceY == -1 || Math.abs(baseInfo[8] - target.baseInfo[8]) <= maxDistanceY)
                                && area.intersects(targetRect)) {
                            // Targets with flag 4096 count as hit without damage: they still get
                            // the hit flag, the cooldown and the offset, and onHit runs, but hits
                            // only counts damaged targets. For calcType 2 or 3 only onHit runs.
                            boolean immune = target.checkFlag(4096);
                            if (immune || target.applyDamage(this, this, skill, damage, rate, calcType,
                                    evadable, blockable, ignoreDefense, drainRolls, reflectRolls, resistCritical,
                                    pierce, alwaysCritical, alwaysDrain, attackerGainsMana, criticalRolls,
                                    keepFacing, forceGuardState, percent, onEvade, onBlock)) {
                                if (calcType != 0 && calcType != 1) {
                                    if ((calcType == 2 || calcType == 3) && onHit != null) {
                                        onHit.onAction(this, null, target);
                                    }
                                } else {
                                    target.setFlag(131072);
                                    updateCooldown(critical);
                                    target.updateCooldown(critical);
                                    // The offset is the area centre minus the target centre. An
                                    // area at 100 with width 40 and a target at 110 with width 20
                                    // both centre on 120, giving 0.
                                    int sax = area.x + (area.width >> 1);
                                    int say = area.y + (area.height >> 1);
                                    int tax = targetRect.x + (targetRect.width >> 1);
                                    int tay = targetRect.y + (targetRect.height >> 1);
                                    target.offsetX = (short) (sax - tax);
                                    target.offsetY = (short) (say - tay);
                                    if (!immune) {
                                        hits++;
                                    }
                                    if (onHit != null) {
                                        onHit.onAction(this, null, target);
                                    }
                                }
                                // Immune targets also count toward maxHits.
                                hitCount++;
                                if (hitCount == maxHits) {
                                    break;
                                }
                            }
                        }
                    }
                }
                if (countListener != null) {
                    countListener.onCount(hits);
                }
            }
        }
    }

    public final void applySkillTo(SkillStats skill, GameActor target, byte calcType, int damage, int rate,
                                   short maxDistanceY, short x, short y, short faceMode, boolean evadable,
                                   boolean blockable, boolean ignoreDefense, boolean drainRolls,
                                   boolean reflectRolls, boolean resistCritical, boolean pierce,
                                   boolean alwaysCritical, boolean alwaysDrain, boolean forceGuardState,
                                   boolean attackerGainsMana, boolean percent,
                                   ActionListener onHit, ActionListener onEvade, ActionListener onBlock) {
        if (skill.getType() != 0) {
            // Both coordinates at -32768 mean this actor's position and facing are used. An empty
            // area counts as in range and is passed as keepFacing, so such a hit does not turn the
            // target.
            if (x == -32768 && y == -32768) {
                x = baseInfo[7];
                y = baseInfo[8];
                faceMode = baseInfo[14];
            }
            Rectangle area = skill.getEffect(x, y, faceMode);
            short critical = skill.getCritical();
            Rectangle targetRect = target.getCurrentRect();
            if (targetRect != null && !targetRect.isEmpty()
                    && (maxDistanceY == -1 || Math.abs(baseInfo[8] - target.baseInfo[8]) <= maxDistanceY)) {
                int hits;
                if (area.isEmpty() || area.intersects(targetRect)) {
                    boolean immune = target.checkFlag(4096);
                    boolean areaEmpty = area.isEmpty();
                    if ((immune || target.applyDamage(this, this, skill, damage, rate, calcType, evadable,
                            blockable, ignoreDefense, drainRolls, reflectRolls, resistCritical, pierce,
                            alwaysCritical, alwaysDrain, attackerGainsMana, true, areaEmpty, forceGuardState,
                            percent, onEvade, onBlock))
                            && (calcType == 0 || calcType == 1)) {
                        target.setFlag(131072);
                        updateCooldown(critical);
                        target.updateCooldown(critical);
                        int sax = area.x + (area.width >> 1);
                        int say = area.y + (area.height >> 1);
                        int tax = targetRect.x + (targetRect.width >> 1);
                        int tay = targetRect.y + (targetRect.height >> 1);
                        target.offsetX = (short) (sax - tax);
                        target.offsetY = (short) (say - tay);
                        // The listener receives 1 for a damaged hit, and 0 for a miss, an immune
                        // target, or calcType 2 or 3.
                        hits = !immune ? 1 : 0;
                        if (onHit != null) {
                            onHit.onAction(this, null, target);
                        }
                    } else {
                        hits = 0;
                    }
                } else {
                    hits = 0;
                }
                if (countListener != null) {
                    countListener.onCount(hits);
                }
            }
        }
    }

    /**
     * Positive when this actor's value 13 exceeds the attacker's adjusted one: 12 against 10 gives
     * 2. applyDamage uses it to raise evade, block and critical resistance, and computeDamage uses
     * it to reduce damage.
     */
    private int computeRollFromDefense(ValueAdjuster adjuster) {
        return props[13] - adjuster.adjust(13);
    }

    /**
     * 伤害计算
     */
    public final boolean applyDamage(GameActor attacker, ValueAdjuster adjuster, SkillStats skill, int damage,
                                     int rate, byte calcType, boolean evadable, boolean blockable,
                                     boolean ignoreDefense, boolean drainRolls, boolean reflectRolls,
                                     boolean resistCritical, boolean pierce, boolean alwaysCritical,
                                     boolean alwaysDrain, boolean attackerGainsMana, boolean criticalRolls,
                                     boolean keepFacing, boolean forceGuardState, boolean percent,
                                     ActionListener onEvade, ActionListener onBlock) {
        boolean result;
        switch (calcType) {
            case 0:
            case 1: {
                // Evade and block chances are in basis points: this actor's props[10] or props[34]
                // minus the attacker's adjusted value 9. Each is raised per gap step, so a gap of
                // 2 with grid X 100 adds 200 to evade. Evade is rolled before block, and either
                // one ends the hit without damage.
                int evade = props[10] - adjuster.adjust(9);
                int block = props[34] - adjuster.adjust(9);
                int levelGap = computeRollFromDefense(adjuster);
                if (levelGap > 0) {
                    evade += gameDataAddin.getGridX() * levelGap;
                    block += gameDataAddin.getGridY() * levelGap;
                }
                if (!keepFacing) {
                    faceTarget(attacker);
                }
                if (evadable && ComparisonUtil.rollChance(evade, 10000)) {
                    short evadeState;
                    if (skill == null) {
                        evadeState = -1;
                    } else {
                        evadeState = skill.getPower();
                    }
                    // A successful evade queues the skill's evade state unless flag 262144 or
                    // state bit 4 blocks it.
                    if (!checkFlag(262144) && evadeState != -1 && !hasStateBitFor(4)) {
                        pendingState = evadeState;
                    }
                    if (onEvade != null) {
                        onEvade.onAction(attacker, adjuster, this);
                    }
                    result = false;
                    break;
                }
                if (blockable && ComparisonUtil.rollChance(block, 10000)) {
                    if (onBlock != null) {
                        onBlock.onAction(attacker, adjuster, this);
                    }
                    result = false;
                    break;
                }
                // A critical is certain with alwaysCritical. Otherwise it is rolled on the
                // attacker's value 11, less this actor's props[17] when resistCritical is set,
                // with props[17] raised per gap step by grid Z. Knockback and turning from
                // applySkillEffects only follow a landed hit.
                applyHitResult(attacker, adjuster, damage, rate, calcType, skill, ignoreDefense,
                        alwaysCritical ? true
                                : criticalRolls
                                ? ComparisonUtil.rollChance(adjuster.adjust(11)
                                - (resistCritical ? levelGap > 0 ? props[17] + gameDataAddin.getGridZ() * levelGap : props[17] : 0), 10000)
                                : false,
                        drainRolls, reflectRolls, pierce, alwaysDrain, forceGuardState, percent, levelGap);
                applySkillEffects(skill);
                result = true;
                break;
            }
            case 2: {
                if (skill != null && skill.getType() != 1) {
                    result = false;
                    break;
                }
                int mp;
                // The new MP is either rate percent of the current MP (200 at rate 75 becomes 150)
                // or the current MP minus the attacker's value 21. With attackerGainsMana the attacker
                // gains that value, or all remaining MP when the subtraction would go below zero.
                if (percent) {
                    mp = props[2] * rate / 100;
                } else {
                    mp = props[2] - adjuster.adjust(21);
                }
                // MP 50 against a value of 80 gives -30. The attacker gains the 50 that remain,
                // and setProperty clamps this actor's MP to 0.
                if (attackerGainsMana) {
                    if (mp >= 0) {
                        dupState = adjuster.adjust(21);
                    } else {
                        dupState = props[2];
                    }
                    attacker.addProperty(2, dupState, true);
                }
                setProperty(2, mp, true);
                attacker.setFlag(2097152);
                setFlag(4194304);
                result = true;
                break;
            }
            case 3: {
                if (skill != null && skill.getType() != 1) {
                    result = false;
                    break;
                }
                // A critical multiplies the heal by 10000 plus the attacker's non-negative value
                // 18, so 400 with 5000 becomes 600. Percent uses rate percent of max HP instead.
                // props[37] adds basis points on top, so 1000 turns 600 into 660.
                if (alwaysCritical ? true : criticalRolls ? ComparisonUtil.rollChance(adjuster.adjust(11), 10000) : false) {
                    int bonus = adjuster.adjust(18);
                    if (bonus < 0) {
                        bonus = 0;
                    }
                    bonus += 10000;
                    damage = bonus * damage / 10000;
                }
                int heal = (percent ? props[1] * rate / 100 : damage) * (props[37] + 10000) / 10000;
                addProperty(0, heal, true);
                setFlag(16777216);
                lastDamage = heal;
                result = true;
                break;
            }
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 是否同组角色
     */
    public boolean sameGroup(GameActor actor) {
        // The group id is baseInfo[12].
        return baseInfo[12] == actor.baseInfo[12];
    }

    /**
     * 是否能对目标进行操作
     *
     * @param actor 目标者
     * @param j     类型
     */
    public boolean isTargetable(GameActor actor, byte targetType) {
        // Called on the target, with the acting actor as argument. The target must be visible
        // (flag 16), and an acting actor whose animation id is in excludedIds cannot reach it.
        // Type 5 covers everyone except other members of the same group, and unknown types give
        // false.
        boolean result = false;
        if (checkFlag(16)) {
            if (excludedIds == null || excludedIds.size() == 0
                    || !excludedIds.contains(actor.baseInfo[10])) {
                switch (targetType) {
                    case 0: // 敌人
                        result = !sameGroup(actor);
                        break;
                    case 1: // 己方
                        result = sameGroup(actor);
                        break;
                    case 2: // 自己
                        result = this == actor;
                        break;
                    case 3: // 己方(非自己)
                        result = this != actor && sameGroup(actor);
                        break;
                    case 4: // 全部
                        result = true;
                        break;
                    case 5:
                        result = !(this != actor && sameGroup(actor));
                        break;
                    case 6: // 他人
                        result = this != actor;
                        break;
                }
            }
        }
        return result;
    }

    /**
     * 转身面向对象
     */
    private void faceTarget(GameActor actor) {
        // Only on map layers 0 and 1, with flag 256 set and state bit 8 clear. The facing becomes
        // 3 when the attacker is further right, else 2.
        switch (game.getMapLayer()) {
            case 0:
            case 1:
                if (checkFlag(256) && !hasStateBitFor(8))
                    if (baseInfo[7] < actor.baseInfo[7]) {
                        setMovementMode((byte) 3, false);
                    } else {
                        setMovementMode((byte) 2, false);
                    }
                break;
        }
    }

    /**
     * 结算技能命中后的转向和击退
     */
    private void applySkillEffects(SkillStats skill) {
        // When flag 256 allows turning, writes the opposite of the facing into the move direction.
        // Then, unless flag 512 is set, moves the actor by the skill's speed through applyAction,
        // where the sign picks along or against the facing.
        if (skill != null) {
            if (checkFlag(256) && !hasStateBitFor(8))
                setDirection(ScriptOperations.swapPairs((byte) baseInfo[14]));
            if (!checkFlag(512)) {
                applyAction(skill.getSpeed());
            }
        }
    }

    /**
     * A forced call always overwrites; other calls only do so when no countdown is running. The
     * countdown length is the order argument, which endRender consumes.
     */
    public final void setPendingPriority(int priority, byte order, boolean flag) {
        if (pendingOrder >= 0 || flag) {
            pendingPriority = priority;
            pendingOrder = (byte) -order;
        }
    }

    public final void setOrderId(int id) {
        orderId = id;
    }

    /**
     * 根据属性计算伤害波动范围
     */
    public final int getStatRange(int i) {
        // props[15] is a per-mille spread: 100 on 500 gives 50, so the result is drawn between 450
        // and 550, with both bounds floored at 0.
        int range = props[15] * i / 1000;
        int lo = i - range;
        int hi = range + i;
        return ComparisonUtil.randomBetween(lo < 0 ? 0 : lo, hi >= 0 ? hi : 0);
    }

    public final void addPropertyFromExp() {
        // expGain is what drains gathered through applyHitResult since the last resetState, which
        // sets it back to 0.
        addProperty(0, expGain, true);
    }

    protected boolean applyHitResult(GameActor attacker, ValueAdjuster adjuster, int damage, int rate,
                                     byte calcType, SkillStats skill, boolean ignoreDefense, boolean critical,
                                     boolean drainRolls, boolean reflectRolls, boolean pierce,
                                     boolean alwaysDrain, boolean forceGuardState, boolean percent,
                                     int levelGap) {
        // Physical and magic hits deal damage when there is no skill or the skill is of type 1;
        // other combinations only set the states below. knockback is taken from the skill's guard
        // value either way.
        if (skill != null)
            knockback = skill.getGuard();
        if ((skill == null || skill.getType() == 1) && (calcType == 0 || calcType == 1)) {
            int dealt = computeDamage(adjuster, damage, rate, calcType, ignoreDefense, critical, pierce,
                    percent, levelGap);
            if (checkFlag(65536)) {
                attacker.bonusPoints += dealt;
            }
            lastDamageDealt = dealt;
            // props[33] is a pool that takes damage first. Buffs give up their share in list
            // order: with shares of 30 and 50 and 60 dealt, the first drops to 0 and the second to
            // 20.
            props[33] -= dealt;
            // 首先应用到BUFF上
            if (buffs != null) {
                Iterator<PooledCombatant> iterator = buffs.iterator();
                int tempDam = dealt;
                while (iterator.hasNext()) {
                    PooledCombatant item = iterator.next();
                    if (item.values[33] > 0) {
                        int tempDam2 = item.values[33] - tempDam;
                        if (tempDam2 < 0) {
                            tempDam = -tempDam2;
                            item.values[33] = 0;
                            continue;
                        }
                        item.values[33] = tempDam2;
                        break;
                    }
                }
            }
            // Only the overflow reaches HP. A pool of 50 hit for 80 leaves -30, which is taken
            // from HP, or added to it when state mask 1 is set.
            if (props[33] < 0) {
                int prev = props[0];
                setProperty(0, (hasStateMask(1) ? -props[33] : props[33]) + prev, false);
                props[33] = 0;
            }
            // alwaysDrain makes the roll certain. Otherwise the attacker's value 19 is the chance in
            // basis points. The gain is basis points of the damage dealt: 2000 on 300 gives 60.
            if ((alwaysDrain || drainRolls)
                    && ComparisonUtil.rollChance(alwaysDrain ? 10000 : adjuster.adjust(19), 10000)) {
                attacker.setFlag(1048576);
                int gain = adjuster.adjust(20) * dealt / 10000;
                if (gain != 0) {
                    attacker.expGain = gain + attacker.expGain;
                    map.addDeferred(attacker);
                }
            }
            // Reflection rolls on props[22] and removes props[23] basis points of the damage from
            // the attacker: 1500 of 200 takes 30, which is added to lifeStolen.
            if (reflectRolls && ComparisonUtil.rollChance(props[22], 10000)) {
                attacker.setFlag(8388608);
                int life = props[23] * dealt / 10000;
                attacker.addProperty(0, -life, true);
                attacker.lifeStolen = life + attacker.lifeStolen;
            }
        }
        boolean alive;
        // A surviving target takes the hit state unless forceGuardState is set or the attacker's
        // value 28 roll succeeds, in which case it takes the guard state. Flag 262144 and the
        // matching state bits block either one. The death state ignores both blocks. The state is
        // only queued and is applied by resetState.
        if (props[0] > 0) {
            if (!forceGuardState && !ComparisonUtil.rollChance(adjuster.adjust(28), 10000)) {
                short hitState;
                if (skill == null) {
                    hitState = -1;
                } else {
                    hitState = skill.getRange();
                }
                if (skill != null) {
                    setPendingPriority(skill.getCost(), skill.getElement(), true);
                }
                if (!checkFlag(262144) && hitState != -1 && hitState < stateTable.length && !hasStateBitFor(2)) {
                    pendingState = hitState;
                }
            } else {
                short guardState;
                if (skill == null) {
                    guardState = -1;
                } else {
                    guardState = skill.getDuration();
                }
                if (!checkFlag(262144) && guardState != -1 && guardState < stateTable.length && !hasStateBitFor(16)) {
                    pendingState = guardState;
                }
            }
            alive = true;
        } else {
            short deathState;
            if (skill == null) {
                deathState = -1;
            } else {
                deathState = skill.getWeight();
            }
            if (deathState != -1 && deathState < stateTable.length) {
                pendingState = deathState;
            }
            alive = false;
        }
        return alive;
    }

    /**
     * 计算使用技能时候的伤害值
     */
    protected int computeDamage(ValueAdjuster adjuster, int damage, int rate, byte calcType,
                                boolean ignoreDefense, boolean critical, boolean pierce, boolean percent,
                                int levelGap) {
        int result;
        // Zero damage yields 0. Percent deals rate percent of this actor's max HP, skipping
        // defense, critical, falloff and the floor of 1.
        if (damage == 0) {
            result = 0;
        } else {
            long value = damage;
            if (percent) {
                result = props[1] * rate / 100;
            } else {
                long defense;
                if (ignoreDefense) {
                    defense = 0L;
                } else {
                    int def;
                    switch (calcType) {
                        case 0: // 物理
                            def = props[6] - (pierce ? adjuster.adjust(24) : 0);
                            break;
                        case 1: // 魔法
                            def = props[8] - (pierce ? adjuster.adjust(25) : 0);
                            break;
                        default:
                            def = 0;
                            break;
                    }
                    defense = def;
                }
                if (critical) {
                    // The attacker's critical bonus minus this actor's props[32] is floored at 0
                    // and used in basis points on top of 10000. A difference of 2500 multiplies
                    // the value by 12500 / 10000 = 1.25.
                    int bonus = adjuster.adjust(18) - props[32];
                    if (bonus < 0) {
                        bonus = 0;
                    }
                    bonus += 10000;
                    value = bonus * value / 10000L;
                }
                // Version id 0 subtracts defense, and a negative result becomes 1. Otherwise
                // damage falls by a ratio: with factor 1, a value of 200 against defense 50 gives
                // 100 times 200 over 400, which is 50. Negative defense returns twice the value
                // minus that ratio, 350 for defense -50.
                if (defense != 0L) {
                    int factor = gameDataAddin.getVersionId();
                    if (factor == 0) {
                        value -= defense;
                        if (value < 0L) {
                            value = 1L;
                        }
                    } else {
                        long scale = factor * 100;
                        long atk = scale * value;
                        long dam = atk / (scale + 6L * Math.abs(defense));
                        if (dam == 0L && atk > 0L) {
                            dam = 1L;
                        }
                        if (defense < 0L) {
                            value = (value << 1) - dam;
                        } else {
                            value = dam;
                        }
                    }
                }
                // Each gap step removes falloff percent: a falloff of 5 with a gap of 2 keeps 90
                // percent.
                if (levelGap > 0) {
                    byte falloff;
                    switch (calcType) {
                        case 0:
                            falloff = gameDataAddin.getFlagA();
                            break;
                        case 1:
                            falloff = gameDataAddin.getFlagB();
                            break;
                        default:
                            falloff = 0;
                            break;
                    }
                    value = (100 - falloff * levelGap) * value / 100L;
                }
                int cri;
                switch (calcType) {
                    case 0: // 物理
                        cri = props[30];
                        break;
                    case 1: // 魔法
                        cri = props[31];
                        break;
                    default:
                        cri = 0;
                        break;
                }
                // props[30] or props[31] add basis points of damage taken for the hit type, and
                // any result of 0 or less becomes 1.
                cri += 10000;
                long scaled = cri * value / 10000L;
                result = (int) (scaled <= 0L ? 1L : scaled);
            }
        }
        return result;
    }

    /**
     * 取得角色中心点的x坐标
     */
    public final int getTargetCenterX() {
        // Integer.MIN_VALUE signals that there is no visible frame or that the rectangle is empty,
        // so callers need to test for it.
        int result = Integer.MIN_VALUE;
        Frame frame = getLoadedFrame();
        if (frame != null && frame.isVisible()) {
            Rectangle rect = getRectFor(frame);
            if (!rect.isEmpty()) {
                result = rect.x + (rect.width >> 1);
            }
        }
        return result;
    }

    /**
     * 取得角色中心点的y坐标
     */
    public final int getTargetCenterY() {
        int result = Integer.MIN_VALUE;
        Frame frame = getLoadedFrame();
        if (frame != null && frame.isVisible()) {
            Rectangle rect = getRectFor(frame);
            if (!rect.isEmpty()) {
                result = rect.y + (rect.height >> 1);
            }
        }
        return result;
    }

    /**
     * 从角色中取属性值
     *
     * @param type 0基本信息 1属性 2自定义 5统计 8合并数据
     */
    public final int getStatValue(int type, int index) {
        // Type 0 below 17 reads baseInfo directly. Index 17 and 18 give the right and bottom of
        // the rectangle in baseInfo[3] to baseInfo[6]. Index 19 is 0 unless the actor is a
        // PlayerUnit, 20 and 21 convert the position to view coordinates, and 22 to 25 read
        // baseInfo[20] to baseInfo[23]. Unknown types and indices give 0.
        int value = 0;
        switch (type) {
            case 0:
                if (index < 17) {
                    value = baseInfo[index];
                } else {
                    switch (index) {
                        case 17:
                            value = baseInfo[3] + baseInfo[5];
                            break;
                        case 18:
                            value = baseInfo[4] + baseInfo[6];
                            break;
                        case 19:
                            if (this instanceof PlayerUnit) {
                                value = ((PlayerUnit) this).clampMp();
                            }
                            break;
                        case 20: {
                            int tx = TileMap.getScrollY() - TileMap.getViewOffsetX();
                            value = baseInfo[7] - tx;
                        }
                        break;
                        case 21: {
                            int ty = TileMap.getScrollBoundY() - TileMap.getViewOffsetY();
                            value = baseInfo[8] - ty;
                        }
                        break;
                        case 22:
                            value = baseInfo[20];
                            break;
                        case 23:
                            value = baseInfo[21];
                            break;
                        case 24:
                            value = baseInfo[22];
                            break;
                        case 25:
                            value = baseInfo[23];
                            break;
                    }
                }
                break;
            case 1:
                value = props[index];
                break;
            case 2:
                value = customData[index];
                break;
            case 5:
                value = getStat(index);
                break;
            case 8:
                value = unifiedData[index];
                break;
        }
        return value;
    }

    /**
     * 角色上显示跳动的数字
     */
    public final void spawnEffect(int id, short s, short[] ks, short[] fs) {
        spawnEffectWithOffset(id, s, (short) -32768, (short) -32768, ks, fs);
    }

    public final void spawnEffectWithOffset(int id, short s, short offsetX, short offsetY, short[] ks,
                                            short[] fs) {
        spawnEffectFull(id, s, offsetX, offsetY, (byte) 0, ks, fs);
    }

    /**
     * 绘制效果
     *
     * @param ks 数字帧范围
     */
    public final void spawnEffectFull(int id, short s, short offsetX, short offsetY, byte mode, short[] ks,
                                      short[] fs) {
        // Uses the first free slot; when all ten are busy the number is dropped. The first active
        // slot registers the actor as a map overlay, and ks[0] and ks[1] set the frame range.
        if (subEffects == null || s == -1) {
            return;
        }
        for (int i = 0; i < subEffects.length; i++) {
            TextRenderer e = subEffects[i];
            if (!e.hasNumber()) {
                if (activeEffects == 0) {
                    map.addOverlay(this);
                }
                activeEffects++;
                e.resetCursor();
                e.setMode(mode);
                e.setOffset(fs);
                e.setFrames(ks[0], ks[1]);
                e.setNumberWithOffset(id, s, offsetX, offsetY);
                return;
            }
        }
    }

    /**
     * 移除效果
     */
    public final void removeEffect(short s) {
        // Clears every busy slot holding s, not only the first, and floors the count at 0 before
        // removing the overlay.
        if (subEffects != null) {
            for (int i = 0; i < subEffects.length; i++) {
                if (!subEffects[i].hasNumber() || !subEffects[i].isCurrent(s)) continue;
                subEffects[i].resetIfCurrent(s);
                activeEffects--;
                if (activeEffects <= 0) {
                    activeEffects = 0;
                    if (map != null) {
                        map.removeOverlay(this);
                    }
                }
            }
        }
    }

    /**
     * 角色动作替换MLG
     *
     * @param i  被替换的MLG
     * @param i1 替换的MLG
     */
    public void replaceMLG(int i, int i1) {
        // The replacement tables are made on first use and sized to the current entry's animation
        // count, so currentAnim must be loaded by then. Every later mapping clears all replaced
        // flags, so animations already rewritten are rewritten again. The animation of the current
        // frame is rewritten at once.
        if (i != -1 && i1 != -1) {
            if (replaceMap == null) {
                replaceMap = new IntIntMap();
                replaceCache = new HashMap<>();
                replaced = new boolean[currentAnim.getAnimations().length];
            } else {
                Arrays.fill(replaced, false);
            }
            replaceMap.put(i, i1);
            applyReplacements(baseInfo[11]);
        }
    }

    /**
     * 角色动作替换MLG:复式
     */
    public void replaceMLG(int i, int i1, int i2, int i3) {
        // Sheet index i becomes i2, and frame index i1 becomes i3. The frame mapping only applies
        // to parts whose sheet was replaced.
        if (i != -1 && i1 != -1 && i2 != -1 && i3 != -1) {
            if (replaceMap == null) {
                replaceMap = new IntIntMap();
                replaceCache = new HashMap<>();
                replaced = new boolean[currentAnim.getAnimations().length];
            } else {
                Arrays.fill(replaced, false);
            }
            if (replaceMap2 == null) {
                replaceMap2 = new IntIntMap();
            }
            replaceMap.put(i, i2);
            replaceMap2.put(i1, i3);
            applyReplacements(baseInfo[11]);
        }
    }

    /**
     * Maps an actor to the one used in its place. getReplacedActor returns the input when no
     * mapping exists.
     */
    public void addReplaceActor(GameActor oa, GameActor na) {
        if (replaceActors == null) {
            replaceActors = new HashMap<>();
        }
        replaceActors.put(oa, na);
    }

    public final void removeReplaceActor(GameActor actor) {
        if (replaceActors != null) {
            replaceActors.remove(actor);
        }
    }

    public final GameActor getReplacedActor(GameActor actor) {
        if (replaceActors != null) {
            GameActor replacement = replaceActors.get(actor);
            if (replacement != null) {
                actor = replacement;
            }
        }
        return actor;
    }

    public final boolean isBindable(GameActor actor, int mode, short s) {
        boolean result;
        // When addEffectUpTo succeeds, the other actor's baseInfo[21] receives s.
        if (addEffectUpTo(actor, mode)) {
            actor.baseInfo[21] = s;
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public final boolean tryBindField(Effect field, int iType, int state, boolean flag,
                                      boolean flag1, boolean flag2) {
        // The effect group is made on first use, and a true flag attaches the shared default
        // listener.
        return getEffectRenderer().addItem(field, this, iType, state, flag, flag1, flag2, flag ? defaultCallback : null);
    }

    public final void registerBindField(Effect field) {
        // Takes the field out of the effect group, creating an empty group first if there was
        // none.
        getEffectRenderer().removeItem(field);
    }

    private EntryGroup getEffectRenderer() {
        if (effectRenderer == null) {
            effectRenderer = new EntryGroup();
        }
        return effectRenderer;
    }

    /**
     * 更新角色动画帧，速度按定时器值修正
     */
    @Override
    public final void advance(TileMap tileMap, float viewSpeed, byte topY, byte bottomY, boolean flag) {
        // baseInfo[23] is in hundredths: 25 lowers the speed passed on by 0.25.
        super.advance(tileMap, baseInfo[23] == 0 ? viewSpeed : viewSpeed - baseInfo[23] / 100.0F,
                topY, bottomY, flag);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Copies only the label settings, not the position or the state.
     */
    public void copyNameFrom(GameActor actor) {
        nameText = actor.nameText;
        nameColor = actor.nameColor;
        nameType = actor.nameType;
        colorIndex = actor.colorIndex;
        nameOffsetX = actor.nameOffsetX;
        nameOffsetY = actor.nameOffsetY;
    }

    public final boolean isDragging() {
        return dragging;
    }

    public final void setDragging(boolean value) {
        dragging = value;
    }

    @Override
    public abstract Object clone();

    public abstract byte[][] getCollisionTable();

    /**
     * castSkill and applySkillTo pass null as the adjuster to onHit, while the evade and block
     * callbacks from applyDamage receive it.
     */
    public interface ActionListener {
        void onAction(GameActor attacker, ValueAdjuster adjuster, GameActor target);
    }

    /**
     * Receives the number of damaged hits once per castSkill or applySkillTo call that gets past
     * its area or target checks.
     */
    public interface CountListener {
        void onCount(int count);
    }
}
