/*
 * Drives one battle effect from arming to expiry. begin stores the configuration, owner and hit
 * options, places the effect relative to the attack point and sets its starting velocity by link
 * type. update then runs once per frame: it waits out the delay, applies a hit through the owning
 * sprite, checks overlaps with other walkers, moves, and switches phase, firing the primary link
 * on collision and the secondary link on expiry. A phase change is written to phase and adopted
 * into lastPhase at the start of the next update, which also rewinds the tracker. After release,
 * none of the methods that read moveData may run.
 */
package com.segment.parallel.effect;

import com.segment.common.util.ComparisonUtil;
import com.segment.geometry.Rectangle;
import com.segment.parallel.pack.AnimationPlayer;
import com.segment.parallel.pack.Frame;
import com.segment.parallel.pack.ResourcePack;
import com.segment.parallel.model.Polygon;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.battle.unit.BattleUnit;
import com.segment.parallel.scene.model.TileMap;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.calc.ScriptOperations;
import com.segment.base.lifecycle.Disposable;
import com.segment.platform.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime battle effect. It moves according to the link type of its {@link EffectNode},
 * applies hits through its owning sprite and switches between the travel (0),
 * collision (1) and expiry (2) phases.
 */
public final class Walker extends BattleUnit implements Disposable {

    /** First callback handed to {@link GameActor#castSkill}. */
    private GameActor.ActionListener listenerA;

    /** Second callback handed to {@link GameActor#castSkill}. */
    private GameActor.ActionListener listenerB;

    /** Third callback handed to {@link GameActor#castSkill}. */
    private GameActor.ActionListener listenerC;

    /** Owning battle sprite. */
    private GameActor sprite;

    /** Resource pack the animation tracker is built from. */
    private ResourcePack context;

    /** Animation tracker for the current {@link #lastPhase}. */
    private AnimationPlayer tracker;

    /** Requested phase (0 travel, 1 collision, 2 expired) and the phase currently played. */
    int phase;
    /**
     * Lags phase by one tick: update copies phase here at the start of a tick and rewinds the
     * tracker, while movement, drawing and the phase switch all read this value, so a phase
     * requested mid-tick is first played on the following tick.
     */
    int lastPhase = -1;

    /** Configuration record; null once {@link #release()} ran. */
    EffectNode moveData;

    /** Current position and, for link type 1, the growing speed. */
    private float posX, posY, distance;

    /** Per-frame velocity. */
    private float velX, velY;

    /** Whether the effect is still alive. */
    private boolean active;

    /** Option bits set by {@link #begin} and tested with {@link ScriptOperations#hasBits}. */
    private short flags;

    /** Frames elapsed since the effect was armed. */
    private int stepCount;

    /** Current point of the link type 6 motion path. */
    private int frameIndex;

    /** Target the effect heads for; the current sprite of the map is used when null. */
    private GameActor target;

    /** Target type handed to castSkill and passed on to links. */
    private byte targetType;

    /** Largest vertical distance to a hit target (-1 for any), handed to hits and passed on to links. */
    private short maxDistanceY;

    /** Rate of the hits: a percentage applied to the attack power; {@code -32768} means none. */
    private short rate;

    /** Actors already hit, kept while flags 8 and 8192 of the configuration are set. */
    private List<GameActor> history;

    /**
     * Most targets castSkill may strike per hit; stays -1 (no limit) until begin stores the caller's.
     */
    private int maxHits;

    /**
     * The tracker is built from the same pack that is kept as context, whose entries begin later
     * hands to the configuration's resolveResources.
     */
    public Walker(ResourcePack rp) {
        // -1 means no limit on targets per hit until begin overwrites it.
        this.maxHits = -1;
        this.listenerA = new ParticleUpdater(this);
        this.listenerB = new ChildRenderer(this);
        this.listenerC = new LayerVisitor(this);
        this.context = rp;
        this.tracker = new AnimationPlayer(rp);
    }

    /** @return whether the effect is active. */
    public final boolean stopActiveEffect() {
        return active;
    }

    /**
     * Arms or disarms the effect. Arming rewinds the counters and the animation tracker and
     * allocates the hit history when needed; disarming drops the history.
     */
    public final void setActive(boolean active) {
        // moveData is read only when arming, so it must already be set; begin assigns it before
        // calling here.
        this.active = active;
        // Starts at -1 so the first update increments it to 0 before comparing it with the delay.
        this.stepCount = -1;
        // Both phases are set to 0 together, so the phase-change check at the start of update does
        // not fire again on the first tick.
        this.lastPhase = 0;
        this.phase = 0;
        this.tracker.reset();
        if (active) {
            // The hit history exists only while configuration flags 8 and 8192 are both set;
            // otherwise castSkill receives a null history.
            if (this.moveData.hasFlag(8)) {
                if (this.moveData.hasFlag(8192)) {
                    this.history = new ArrayList<>();
                }
            }
        } else if (this.history != null) {
            this.history.clear();
            this.history = null;
        }
    }

    /** Sets or clears one bit of {@link #flags}. */
    private void setFlag(int mask, boolean set) {
        if (set) {
            this.flags = ScriptOperations.setBits(this.flags, mask);
        } else {
            this.flags = ScriptOperations.clearBits(this.flags, mask);
        }
    }

    /** Arms the effect at the given position and computes its starting velocity. */
    public final void begin(short atkX, short atkY, EffectNode config, GameActor sprite,
                            GameActor target, byte targetType, short rate,
                            short maxDistanceY, boolean addPhysicalAttack, boolean addMagicAttack,
                            boolean evadable, boolean blockable, boolean applyDefense,
                            boolean drainRolls, boolean reflectRolls, boolean resistCritical,
                            boolean pierce, boolean alwaysCritical, boolean alwaysDrain,
                            boolean attackerGainsMana, boolean forceGuardState, boolean percent,
                            boolean singleTarget, int maxHits) {
        // Must come before setActive, which reads the configuration's flags while arming.
        this.moveData = config;
        this.setActive(true);
        this.sprite = sprite;
        this.target = target;
        this.targetType = targetType;
        this.maxDistanceY = maxDistanceY;
        this.rate = rate;
        // These bits live in the walker's own flags, separate from the configuration flags read
        // through moveData.hasFlag. Bit 8 is stored from applyDefense, so update takes
        // ignoreDefense as that bit being clear.
        this.setFlag(1, addPhysicalAttack);
        this.setFlag(2, addMagicAttack);
        this.setFlag(4, evadable);
        this.setFlag(8192, blockable);
        this.setFlag(8, applyDefense);
        this.setFlag(16, drainRolls);
        this.setFlag(32, reflectRolls);
        this.setFlag(64, resistCritical);
        this.setFlag(128, pierce);
        this.setFlag(256, alwaysCritical);
        this.setFlag(512, alwaysDrain);
        this.setFlag(1024, attackerGainsMana);
        this.setFlag(2048, forceGuardState);
        this.setFlag(4096, percent);
        this.setFlag(16384, singleTarget);
        // The start point is the attack point plus the configured offset, e.g. atk (100, 50) and
        // offset (-8, 4) give (92, 54); the short copies below truncate the fractional part.
        this.posX = (float) (this.moveData.getOffsetX() + atkX);
        this.posY = (float) (this.moveData.getOffsetY() + atkY);
        short startX = (short) this.posX;
        short startY = (short) this.posY;
        this.maxHits = maxHits;
        // Only the local target is replaced in cases 1 and 4, so the target field stays null and
        // later ticks look up the current sprite again.
        switch (this.moveData.getLinkType()) {
            case 0:
            case 2:
            case 3:
            case 5:
            case 6: {
                this.frameIndex = 0;
                // anchorX is used as the speed here; with no target, computeVelocity takes the
                // direction from anchorY in degrees.
                this.computeVelocity(startX, startY, target, this.moveData.getAnchorX());
                break;
            }
            case 1: {
                // Homing always needs something to aim at, so a missing target falls back to the
                // map's current sprite.
                if (target == null) {
                    target = SpriteMap.getCurrentSprite();
                }
                this.computeVelocity(startX, startY, target, this.moveData.getAnchorX());
                // Seeds the homing speed, which update grows by scaleX every travel tick.
                this.distance = this.moveData.getAnchorX();
                break;
            }
            case 4: {
                if (target == null) {
                    target = SpriteMap.getCurrentSprite();
                }
                // Indices 7 and 8 of baseInfo are used as the target's point here and in
                // computeVelocity.
                short endX = target.baseInfo[7];
                short endY = target.baseInfo[8];
                int dx = endX - startX;
                int dy = endY - startY;
                float lineDist = (float) Math.sqrt(dx * dx + dy * dy);
                // The speed is the straight-line distance divided by depth, which update also uses
                // as the lifespan. For example, a start of (0, 0), a target at (30, 40) and a
                // depth of 10 give a distance of 50 and 5 pixels per frame, before update adds
                // scaleX and scaleY.
                this.computeVelocity(startX, startY, target, lineDist / this.moveData.getDepth());
                break;
            }
            default:
                break;
        }
        // Runs last, once the configuration is stored and the effect is armed.
        this.moveData.resolveResources(this.context.getEntries());
    }

    /** Points the velocity at the target, or along the configured angle in degrees when there is none. */
    private void computeVelocity(short anchorX, short anchorY, GameActor target, double speed) {
        // The velocity has length speed and points from the anchor to the target, or along the
        // configured angle when there is no target.
        if (target != null) {
            short targetX = target.baseInfo[7];
            // Example: the target 3 right and 4 above the anchor (dy = -4) gives an angle of about
            // -0.927, so velX = 0.6 × speed and velY = -0.8 × speed.
            double angle = Math.atan2(target.baseInfo[8] - anchorY, targetX - anchorX);
            // Adding a full turn keeps the angle in [0, 2π); cos and sin give the same values
            // either way.
            if (angle < 0.0) {
                angle += 6.283185307179586;
            }
            this.velX = (float) (speed * Math.cos(angle));
            this.velY = (float) (speed * Math.sin(angle));
        } else {
            // anchorY is in degrees: 90 gives velX ≈ 0 and velY = speed, and 0 gives velX = speed.
            double angle = this.moveData.getAnchorY() * 3.141592653589793 / 180.0;
            this.velX = (float) (speed * Math.cos(angle));
            this.velY = (float) (speed * Math.sin(angle));
        }
    }

    /** Drops every reference held by the effect. */
    @Override
    public final void release() {
        // Clearing active also makes other walkers skip this one in their overlap loop, which
        // would otherwise read the null moveData.
        this.active = false;
        this.moveData = null;
        this.tracker.release();
        this.tracker = null;
        this.listenerA = null;
        this.listenerB = null;
        this.listenerC = null;
        if (this.history != null) {
            this.history.clear();
            this.history = null;
        }
    }

    /** @return true while the start delay has not yet passed. */
    public final boolean stopPassiveEffect() {
        // Counts from -1 after arming, so with a delay of 3 it stays true until the fourth update,
        // when stepCount reaches 3.
        return this.stepCount < this.moveData.getDelay();
    }

    /** @return the owning sprite. */
    public final GameActor getSprite() {
        return this.sprite;
    }

    @Override
    public final short getX() {
        // The float position is truncated toward zero, so -0.5 reports 0.
        return (short) this.posX;
    }

    @Override
    public final short getY() {
        return (short) this.posY;
    }

    @Override
    public final void finish() {
        this.sprite.finish();
    }

    /** Tests the current position against the given area. */
    public final boolean isBlocked(int pw, int ph, int tx, int ty) {
        // The truncated position comes first, followed by the four values in the order given.
        return ComparisonUtil.inRect((int) this.posX, (int) this.posY, pw, ph, tx, ty);
    }

    /** @return the layer flags of the configuration. */
    public final byte getMoveType() {
        return this.moveData.getLayerFlags();
    }

    /**
     * Per-frame tick. After the start delay it either centres the effect on the sprite's frame
     * once, or applies the current frame's hit, checks collisions with other walkers, applies the
     * stage shake and advances the current phase.
     */
    public final void update(SpriteMap map, ArrayList<Walker> movers) {
        Frame frame;
        // Adopts a phase requested on the previous tick and rewinds the animation so the new phase
        // plays from its start.
        if (this.lastPhase != this.phase) {
            this.lastPhase = this.phase;
            this.tracker.reset();
        }
        this.stepCount++;
        short delay = this.moveData.getDelay();
        int lifespan = this.moveData.getDepth();
        // Ticks with stepCount below the delay do nothing else. With a delay of 3, ticks 0 to 2
        // return here, tick 3 takes the branch below, and hits start on tick 4.
        if (this.stepCount < delay) {
            return;
        }
        // On the single tick where stepCount equals a nonzero delay, the effect is re-centred on
        // the sprite's current frame rectangle and does nothing else that tick.
        if (this.stepCount == delay && delay != 0) {
            frame = this.sprite.getLoadedFrame();
            if (frame != null && frame.getType() == 1) {
                Rectangle hit = this.sprite.getRectFor(frame);
                if (!hit.isEmpty()) {
                    // Halving by shift, e.g. x 40 and width 21 give a centre of 50.
                    short cx = (short) (hit.x + (hit.width >> 1));
                    short cy = (short) (hit.y + (hit.height >> 1));
                    this.posX = cx + this.moveData.getOffsetX();
                    this.posY = cy + this.moveData.getOffsetY();
                }
            }
            return;
        }
        // Equality makes this fire on one tick only, and only while still travelling. A negative
        // depth never expires the effect this way.
        if (this.stepCount == lifespan && lifespan >= 0 && this.lastPhase == 0) {
            this.phase = 2;
            this.applyTo(this.moveData.getSecondaryLink());
        }
        // Both calls use lastPhase, so the frame drawn and used for the hit matches the phase the
        // tracker was rewound for.
        this.moveData.releaseResource(this.tracker, this.lastPhase);
        frame = this.moveData.buildDrawable(this.tracker, this.lastPhase);
        // The configuration's getFlags value is the base power, raised by sprite props 5 and 7
        // when bits 1 and 2 were set from addPhysicalAttack and addMagicAttack.
        int atkPower = this.moveData.getFlags();
        if (ScriptOperations.hasBits(this.flags, 1) && this.sprite.props != null) {
            atkPower += this.sprite.props[5];
        }
        if (ScriptOperations.hasBits(this.flags, 2) && this.sprite.props != null) {
            atkPower += this.sprite.props[7];
        }
        if (frame != null) {
            // handleAction runs only for a visible frame, but the hit below is applied for any
            // non-null frame.
            if (frame.isVisible()) {
                this.handleAction(map, frame);
            }
            boolean keepFacing = this.moveData.hasFlag(64);
            // Each of these options can be turned on either by the configuration or by the bit
            // begin stored from the caller's argument.
            boolean evadable = this.moveData.hasFlag(256) || ScriptOperations.hasBits(this.flags, 4);
            boolean blockable = this.moveData.hasFlag(4096) || ScriptOperations.hasBits(this.flags, 8192);
            boolean criticalRolls = this.moveData.hasFlag(128);
            boolean randomizePower = this.moveData.hasFlag(512);
            boolean ignoreDefense = !ScriptOperations.hasBits(this.flags, 8);
            boolean drainRolls = ScriptOperations.hasBits(this.flags, 16);
            boolean reflectRolls = ScriptOperations.hasBits(this.flags, 32);
            boolean resistCritical = ScriptOperations.hasBits(this.flags, 64);
            boolean pierce = ScriptOperations.hasBits(this.flags, 128);
            boolean alwaysCritical = ScriptOperations.hasBits(this.flags, 256);
            boolean alwaysDrain = ScriptOperations.hasBits(this.flags, 512);
            boolean forceGuardState = ScriptOperations.hasBits(this.flags, 2048);
            boolean attackerGainsMana = ScriptOperations.hasBits(this.flags, 1024);
            boolean percent = ScriptOperations.hasBits(this.flags, 4096);
            boolean singleTarget = ScriptOperations.hasBits(this.flags, 16384);
            // Without a percentage the unscaled power is passed on in its place
            int rate = this.rate;
            // Integer scaling truncates: a power of 200 at rate 150 gives 300, and a power of 7 at
            // rate 33 gives 2.
            if (rate != -32768) {
                atkPower = atkPower * rate / 100;
            } else {
                rate = atkPower;
            }
            if (randomizePower) {
                // The random spread of getStatRange works on the already scaled power.
                atkPower = this.sprite.getStatRange(atkPower);
            }
            byte skillType = this.moveData.getType();
            // A single target goes through applySkillTo, which takes an aim actor and no hit
            // history or maxHits.
            if (singleTarget) {
                GameActor aim = this.target != null ? this.target : SpriteMap.getCurrentSprite();
                this.sprite.applySkillTo(frame, aim, skillType, atkPower, rate, this.maxDistanceY, (short) this.posX, (short) this.posY, (short) -1, evadable, blockable, ignoreDefense, drainRolls, reflectRolls, resistCritical, pierce, alwaysCritical, alwaysDrain, forceGuardState, attackerGainsMana, percent, this.listenerA, this.listenerB, this.listenerC);
            } else {
                this.sprite.castSkill(frame, this.targetType, skillType, atkPower, rate, this.maxDistanceY, (short) this.posX, (short) this.posY, (short) -1, evadable, blockable, ignoreDefense, drainRolls, reflectRolls, resistCritical, pierce, alwaysCritical, alwaysDrain, forceGuardState, attackerGainsMana, criticalRolls, keepFacing, percent, this.listenerA, this.listenerB, this.listenerC, this.history, this.maxHits);
            }
            // Walker-against-walker collision is checked only for configurations with flag 4 but
            // not flag 8, and never while this effect already plays its collision phase.
            if (this.moveData.hasFlag(4) && !this.moveData.hasFlag(8) && this.lastPhase != 1) {
                Rectangle hit = frame.getEffect((short) this.posX, (short) this.posY, (short) -1);
                // The count is taken once, before the loop.
                int moverCount = movers.size();
                for (int i = 0; i < moverCount; i++) {
                    Walker mover = movers.get(i);
                    // Inactive walkers are skipped, which also excludes released ones whose
                    // moveData is null.
                    if (mover != this && mover.active) {
                        Frame f = mover.moveData.buildDrawable(mover.tracker, mover.lastPhase);
                        // This walker's box comes from getEffect and the other walker's from
                        // getFlipEffect, each at its own truncated position.
                        if (f != null && hit.intersects(f.getFlipEffect((short) mover.posX, (short) mover.posY, (short) -1))) {
                            // Guards keep the primary link from being applied twice when several
                            // walkers overlap in one tick.
                            if (this.phase != 1) {
                                this.phase = 1;
                                this.applyTo(this.moveData.getPrimaryLink());
                            }
                            // The other walker switches only if it meets the same flag conditions,
                            // so one overlap can stop both effects at once.
                            if (mover.moveData.hasFlag(4) && !mover.moveData.hasFlag(8) && mover.lastPhase != 1 && mover.phase != 1) {
                                mover.phase = 1;
                                mover.applyTo(mover.moveData.getPrimaryLink());
                            }
                        }
                    }
                }
            }
        }
        // With flag 16 the position follows the stage scroll: layer index 0 to 3 nudges posY or
        // posX by getShakeTicks on every tick whose frame count is a multiple of the interval, and
        // any other index shifts by the gap between scroll and draw positions.
        if (this.moveData.hasFlag(16)) {
            TileMap stage = this.sprite.getTileMap();
            short shakeInterval = TileMap.getShakeInterval();
            int shakeMag = TileMap.getShakeTicks();
            int frameTick = PlatformBridge.getInstance().frameCount;
            switch (TileMap.getLayerIndex()) {
                case 0: {
                    if (TileMap.getScrollBoundY() > 0 && shakeInterval > 0) {
                        // The interval is checked for being positive first, so the modulo never
                        // divides by zero. With an interval of 4, ticks 0, 4 and 8 move the
                        // effect.
                        if (frameTick % shakeInterval == 0) {
                            this.posY -= shakeMag;
                            break;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                case 1: {
                    if (TileMap.getScrollBottom() < stage.getPixelHeight() && shakeInterval > 0) {
                        if (frameTick % shakeInterval == 0) {
                            this.posY += shakeMag;
                            break;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                case 2: {
                    if (TileMap.getScrollY() > 0 && shakeInterval > 0) {
                        if (frameTick % shakeInterval == 0) {
                            this.posX -= shakeMag;
                            break;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                case 3: {
                    if (TileMap.getScrollRight() < stage.getPixelWidth() && shakeInterval > 0) {
                        if (frameTick % shakeInterval == 0) {
                            this.posX += shakeMag;
                            break;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // Applied every tick without an interval check.
                default: {
                    this.posX += TileMap.getScrollY() - TileMap.getDrawX();
                    this.posY += TileMap.getScrollBoundY() - TileMap.getDrawY();
                }
            }
        }
        // Switches on the adopted phase, so the tick that requests expiry or collision still moves
        // as in travel.
        switch (this.lastPhase) {
            case 0: {
                float oldPosY = this.posY;
                // oldPosY is kept so checkTile can be told whether posY decreased this tick.
                switch (this.moveData.getLinkType()) {
                    case 0:
                    case 4: {
                        // scaleX and scaleY act as a per-tick acceleration on the velocity set by
                        // begin.
                        this.velX += this.moveData.getScaleX();
                        this.velY += this.moveData.getScaleY();
                        // Flag 1024 treats the velocity as a percentage of the stage size: velX 2
                        // on a 640-wide stage moves 12.8 pixels.
                        if (this.moveData.hasFlag(1024)) {
                            SpriteMap stageMap = this.sprite.getMap();
                            this.posX += this.velX * stageMap.getStageWidth() / 100.0f;
                            this.posY += this.velY * stageMap.getStageHeight() / 100.0f;
                        } else {
                            this.posX += this.velX;
                            this.posY += this.velY;
                        }
                        break;
                    }
                    case 1: {
                        GameActor seek = this.target;
                        // The homing speed grows by scaleX each tick and the direction is
                        // recomputed toward the target's current point, so the effect curves as
                        // the target moves.
                        this.distance += this.moveData.getScaleX();
                        if (seek == null) {
                            seek = SpriteMap.getCurrentSprite();
                        }
                        // Both differences are truncated to int before the angle is taken.
                        int dx = (int) (seek.baseInfo[7] - this.posX);
                        double radians = Math.atan2((int) (seek.baseInfo[8] - this.posY), dx);
                        if (radians < 0.0) {
                            radians += 6.283185307179586;
                        }
                        this.velX = (float) (this.distance * Math.cos(radians));
                        this.velY = (float) (this.distance * Math.sin(radians));
                        if (this.moveData.hasFlag(1024)) {
                            SpriteMap stageMap = this.sprite.getMap();
                            this.posX += this.velX * stageMap.getStageWidth() / 100.0f;
                            this.posY += this.velY * stageMap.getStageHeight() / 100.0f;
                            break;
                        } else {
                            this.posX += this.velX;
                            this.posY += this.velY;
                            break;
                        }
                    }
                    // Link type 2 snaps X to the sprite's target centre and moves Y by velocity,
                    // type 3 does the reverse, and type 5 snaps both.
                    case 2: {
                        this.moveBy(true, false);
                        break;
                    }
                    case 3: {
                        this.moveBy(false, true);
                        break;
                    }
                    case 5: {
                        this.moveBy(true, true);
                        break;
                    }
                    case 6: {
                        // Link type 6 adds the path's points as per-tick offsets, cycling through
                        // them; the index is advanced before use, so the first travel tick uses
                        // point 1 unless the path has only one point.
                        Polygon path = this.moveData.getLinkTarget();
                        short[] xs = path.getXs();
                        short[] ys = path.getYs();
                        this.frameIndex++;
                        if (this.frameIndex >= xs.length) {
                            this.frameIndex = 0;
                        }
                        this.posX += xs[this.frameIndex];
                        this.posY += ys[this.frameIndex];
                        break;
                    }
                    default:
                        break;
                }
                // View-relative origin used when the effect is tested against the visible area
                // rather than the whole stage.
                int viewLeft = TileMap.getScrollY() - TileMap.getViewOffsetX();
                int viewTop = TileMap.getScrollBoundY() - TileMap.getViewOffsetY();
                int testX;
                int testY;
                int pw;
                int ph;
                // Flag 32 tests the world position against the full stage size; otherwise the
                // position relative to the view is tested against the view size.
                if (this.moveData.hasFlag(32)) {
                    TileMap stage = this.sprite.getTileMap();
                    testX = (int) this.posX;
                    testY = (int) this.posY;
                    pw = stage.getPixelWidth();
                    ph = stage.getPixelHeight();
                } else {
                    testX = (int) (this.posX - viewLeft);
                    testY = (int) (this.posY - viewTop);
                    pw = TileMap.getViewWidth();
                    ph = TileMap.getViewHeight();
                }
                int left = 0;
                // Assuming origin 0, 0 with width pw and height ph, a position of (-1, 10) counts
                // as outside.
                if (!ComparisonUtil.inRect(testX, testY, 0, 0, pw, ph)) {
                    left = 1;
                }
                // Leaving the area only deactivates the effect; the animation and tile checks
                // below still run this tick.
                if (left != 0) {
                    this.active = false;
                    if (this.history != null) {
                        this.history.clear();
                        this.history = null;
                    }
                }
                // Without flag 2 the travel phase lasts as long as one pass of its animation, and
                // break skips the tile check.
                if (!this.moveData.hasFlag(2)) {
                    if (this.tracker.isLooping() || this.tracker.isFinished()) {
                        this.phase = 2;
                        this.applyTo(this.moveData.getSecondaryLink());
                        break;
                    }
                }
                int collided = 0;
                // A type-127 tile on layer 2 always stops the effect. With flag 1 set, checkTile
                // returning 0 counts as a hit as well.
                if (map.getTileLayer().getTileType((byte) 2, (int) this.posX, (int) this.posY) == 127) {
                    collided = 1;
                } else if (this.moveData.hasFlag(1)) {
                    collided = map.checkTile((int) this.posX, (int) this.posY, this.posY < oldPosY) == 0 ? 1 : 0;
                }
                if (collided != 0) {
                    this.phase = 1;
                    this.applyTo(this.moveData.getPrimaryLink());
                    break;
                }
                break;
            }
            case 1: {
                // With an animation for this phase, the effect waits for it to finish; without
                // one, it ends on the first tick of the phase.
                if (this.moveData.getResource(1) != null) {
                    if (!this.tracker.isFinished()) break;
                }
                this.active = false;
                if (this.history != null) {
                    this.history.clear();
                    this.history = null;
                    break;
                }
                break;
            }
            case 2: {
                // Same rule for the expiry phase and its animation.
                if (this.moveData.getResource(2) != null) {
                    if (!this.tracker.isFinished()) break;
                }
                this.active = false;
                if (this.history != null) {
                    this.history.clear();
                    this.history = null;
                    break;
                }
                break;
            }
            default:
                break;
        }
    }

    /** Applies the given link at the current position. */
    void applyTo(EffectLink link) {
        if (link != null) {
            // Each link receives the current truncated position, the hit settings and bit 16384
            // from singleTarget, so chained effects inherit them.
            link.apply(this.sprite, (short) this.posX, (short) this.posY, this.targetType, this.rate, this.maxDistanceY, ScriptOperations.hasBits(this.flags, 16384), this.maxHits);
        }
    }

    /**
     * Moves along each axis either by the velocity (scaled by the map when flag 1024 is set)
     * or by snapping to the sprite's centre plus the configured offset.
     */
    private void moveBy(boolean useTarget, boolean useTargetY) {
        SpriteMap map;
        int y;
        int x;
        boolean scale = this.moveData.hasFlag(1024);
        // An owner without flag 8 disarms the effect, which resets its counters and phases and
        // drops the history; the position is still updated this tick.
        if (!this.sprite.checkFlag(8)) {
            this.setActive(false);
        }
        // The map is fetched only when scaling, and is read only in the scaled branches.
        if (scale) {
            map = this.sprite.getMap();
        } else {
            map = null;
        }
        if (!useTarget) {
            this.velX += this.moveData.getScaleX();
            if (scale) {
                this.posX += this.velX * map.getStageWidth() / 100.0f;
            } else {
                this.posX += this.velX;
            }
        } else {
            // Integer.MIN_VALUE marks no target centre, in which case the sprite's own X is used.
            x = this.sprite.getTargetCenterX();
            if (x == Integer.MIN_VALUE) {
                x = (int) this.sprite.getX();
            }
            this.posX = (float) (x + this.moveData.getOffsetX());
        }
        if (!useTargetY) {
            this.velY += this.moveData.getScaleY();
            if (scale) {
                this.posY += this.velY * map.getStageHeight() / 100.0f;
            } else {
                this.posY += this.velY;
            }
        } else {
            // Same fallback on Y, independently of X.
            y = this.sprite.getTargetCenterY();
            if (y == Integer.MIN_VALUE) {
                y = (int) this.sprite.getY();
            }
            this.posY = (float) (y + this.moveData.getOffsetY());
        }
    }

    /** Draws the current phase at the position relative to the given offset. */
    public final void render(Canvas g, int offsetX, int offsetY) {
        // Drawing starts on the tick where stepCount reaches the delay, the re-centring tick, one
        // tick before hits begin.
        if (this.stepCount >= this.moveData.getDelay()) {
            // Uses the adopted phase and the tracker advanced by update; the offset is subtracted
            // before truncating to int.
            this.moveData.draw(g, this.tracker, this.lastPhase, (int) (this.posX - offsetX), (int) (this.posY - offsetY));
        }
    }
}
