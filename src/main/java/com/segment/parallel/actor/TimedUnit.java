/*
 * Actor whose properties come from an EnemyInfo profile, looked up by the career id at index 13 of
 * its base info. load runs initFrom, which fetches the profile and its category, and then
 * recalc(0, true) adds every property's full table value. Later writes to property 13 rerun
 * recalc, which adds only the difference from the old value. Hit results move state between 0 and
 * 1 unless it is 2, and damage and stat changes spawn effects from the game data's actor slots.
 * clone allocates arrays and lets copyNameFrom copy into them and rerun initFrom.
 */
package com.segment.parallel.actor;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.gamedata.EnemyInfo;
import com.segment.parallel.gamedata.PropertyTable;
import com.segment.parallel.scene.ActorScene;

public final class TimedUnit extends AnimatedSkill {
    public TimedUnit(ActorScene map) {
        super(map);
    }

    /**
     * Order matters: initFrom must load the profile before recalc reads its rows.
     */
    public final void load(short[] bonuses, int[] values, int[] customProperties)
            throws Exception {
        initFrom(bonuses, values, customProperties);
        recalc(0, true);
    }

    /**
     * The career id is read from the passed baseInfo after super.load, so the profile follows
     * whatever that array holds at index 13.
     */
    private void initFrom(short[] baseInfo, int[] props, int[] customProperty)
            throws Exception {
        super.load(baseInfo, props, customProperty);
        short profileId = baseInfo[CAREER];

        // An existing props array is kept; otherwise 39 slots are allocated, the same count
        // PooledCombatant fills.
        if (this.props == null)
            this.props = new int[39];

        lowFlagsA = -1;
        highFlagsA = -1;
        lowFlagsB = 127;
        highFlagsB = 0;

        updateCooldown(profileId);

        super.initSubEffects();
    }

    /**
     * Looks the profile up by id in the enemy array, so an id outside that array throws, then
     * caches its category in stateCode before passing the profile to setItem.
     */
    private void updateCooldown(short id) {
        profile = (EnemyInfo) gameDataAddin.getEnemies()[id];
        stateCode = profile.getCategory();
        super.setItem(profile);
    }

    /**
     * Category byte from the profile; sameGroup compares it and clampMp returns it.
     */
    private byte stateCode;

    @Override
    public final void updateEffects() {
        if (!tryStartSkill()) {
            super.updateEffects();
        }
    }

    /**
     * Set by updateCooldown; recalc and setProperty(int, int) read it, so a profile must be loaded
     * before either runs.
     */
    private EnemyInfo profile;

    /**
     * Builds a fresh table on each call, with SLOT_INDICES first and three empty rows, where
     * BaseState leaves the second row null.
     */
    public final byte[][] getCollisionTable() {
        return new byte[][] {
                SLOT_INDICES,
                new byte[] {},
                new byte[] {},
                new byte[] {} };
    }

    // Applies the profile's table-driven change to every property, capped at the table's limit
    private void recalc(int value, boolean allProperties) {
        // The old career value is captured before it is overwritten, so each row can subtract what
        // it gave at the old value. Example: a row giving 20 at value 2 and 50 at value 5 adds 30
        // when moving from 2 to 5, then caps at table[5].
        int oldValue = props[CAREER];
        props[CAREER] = value;

        // The loop also covers index 13, so the value just written there changes again if its own
        // row has values.
        for (int i = 0; i < props.length; i = i + 1) {
            float[] table = profile.getRow(i);

            if (PropertyTable.hasValues(table)) {
                // With allProperties true the old share counts as 0, so the row's full value at
                // the new level is added.
                int newprop = (allProperties ? 0
                        : PropertyTable.evaluate(oldValue, table));
                int change = PropertyTable.evaluate(value, table) - newprop;
                props[i] = props[i] + change;

                // Only an upper cap applies; the float limit is cast down to int.
                if (this.props[i] > table[5]) {
                    this.props[i] = (int) table[5];
                }
            }
        }

        // After the tables run, slot 0 is set to slot 1 and slot 2 to slot 3, and then clampHp
        // runs on the result.
        if (props[0] != props[1]) {
            props[0] = props[1];
        }

        if (props[2] != props[3]) {
            props[2] = props[3];
        }

        super.clampHp();
    }

    /**
     * Index 13 is used in both baseInfo, as the profile id, and props, as the value recalc
     * evaluates rows at.
     */
    private static final int CAREER = 13;

    /**
     * Index 13 reloads the profile and category and is not passed to super.setBaseInfo; all other
     * indices go to the superclass.
     */
    public final void setBaseInfo(int index, short value) {
        switch (index) {
            case CAREER:
                updateCooldown(value);
                break;

            default:
                super.setBaseInfo(index, value);
                break;
        }
    }

    /**
     * v is clamped into the profile's range for k first; with a range of 0 to 10, 15 becomes 10
     * and -3 becomes 0.
     */
    public final void setProperty(int k, int v) {
        int mi = profile.getMinValue(k);
        int ma = profile.getMaxValue(k);

        if (v < mi) {
            v = mi;
        } else if (v > ma) {
            v = ma;
        }

        switch (k) {
            case CAREER:
                // A negative value, possible only when the minimum is below zero, leaves the
                // properties as they are.
                if (v >= 0)
                    recalc(v, false);
                break;

            default:
                super.setProperty(k, v);
                break;
        }
    }

    /**
     * Unlike the two-argument form, this does no profile clamping.
     */
    public final void setProperty(int k, int v, boolean lossless) {
        switch (k) {
            // Case 0 has no break: a zero value sets state 1 unless state is 2, then falls through
            // so the superclass still stores it.
            case 0:
                if (v == 0 && state != 2) {
                    state = 1;
                }
            default:
                super.setProperty(k, v, lossless);
                break;
            // Non-negative values rerun recalc; index 13 is never forwarded to the superclass.
            case CAREER:
                if (v >= 0)
                    recalc(v, false);
        }
    }

    /**
     * Queues a UI update for this actor through the platform bridge, with type 1 and the given
     * delta.
     */
    public final void onRefresh(int delta) {
        PlatformBridge.getInstance().addUpdateUIHandler(this,
                (byte) 1, delta);
    }

    public final byte clampMp() {
        return stateCode;
    }

    /**
     * Only index 0 spawns anything; a zero value and every other index do nothing.
     */
    public final void onStatChanged(int index, int val) {
        switch (index) {
            case 0: {
                // Negative changes use actor slot 0's tables and are placed at baseInfo[7] and
                // baseInfo[8] plus baseInfo[20].
                if (val < 0) {
                    spawnEffectWithOffset(val,
                            gameDataAddin.getActorSlot(0).getOffset(),
                            baseInfo[7], (short) (baseInfo[8] + baseInfo[20]),
                            gameDataAddin.getActorRangeA(0),
                            gameDataAddin.getActorRangeB(0));
                } else if (val > 0) {
                    // Positive changes use slot 1's tables through spawnEffect, with no explicit
                    // position.
                    spawnEffect(val, gameDataAddin.getActorSlot(1).getOffset(),
                            gameDataAddin.getActorRangeA(1),
                            gameDataAddin.getActorRangeB(1));
                }

                break;
            }

            default:
                break;
        }
    }

    /**
     * If the superclass accepts src, src is cast to TimedUnit and both categories must match;
     * otherwise only a PlayerUnit counts, and only when this category is -1.
     */
    public final boolean sameGroup(GameActor src) {
        boolean able = true;

        if (super.sameGroup(src)) {
            able = (this.stateCode == (byte) ((TimedUnit) src).stateCode);
        } else {
            able = (this.stateCode == -1 && src instanceof PlayerUnit);
        }

        return able;
    }

    protected final boolean applyHitResult(GameActor attacker,
            ValueAdjuster adjuster, int damage, int rate, byte calcType, SkillStats skill,
            boolean ignoreDefense, boolean critical, boolean drainRolls, boolean reflectRolls,
            boolean pierce, boolean alwaysDrain, boolean forceGuardState,
            boolean percent, int levelGap) {
        boolean passed = super.applyHitResult(attacker, adjuster, damage, rate,
                calcType, skill, ignoreDefense, critical, drainRolls, reflectRolls, pierce,
                alwaysDrain, forceGuardState, percent, levelGap);

        // State 2 is never overwritten here; otherwise a passing hit sets 0 and a failed one sets
        // 1.
        if (passed) {
            if (this.state != 2) {
                this.state = 0;
            }
        } else {
            if (this.state != 2) {
                this.state = 1;
            }
        }

        return passed;
    }

    protected final int computeDamage(ValueAdjuster adjuster, int damage,
            int rate, byte calcType, boolean ignoreDefense, boolean critical, boolean pierce,
            boolean percent, int levelGap) {
        // The returned amount is the superclass result unchanged; the effects below only display
        // it.
        int change = super.computeDamage(adjuster, damage, rate, calcType,
                ignoreDefense, critical, pierce, percent, levelGap);

        // Spawns an effect even for a zero change: skill 2 tables for criticals, skill 0 otherwise,
        // at the same offset.
        if (critical) {
            spawnEffectWithOffset(change, gameDataAddin.getActorSlot(2).getOffset(),
                    baseInfo[7], (short) (baseInfo[8] + baseInfo[20]),
                    gameDataAddin.getActorRangeA(2),
                    gameDataAddin.getActorRangeB(2));
        } else {
            spawnEffectWithOffset(change,
                    gameDataAddin.getActorSlot(0).getOffset(),
                    baseInfo[7], (short) (baseInfo[8] + baseInfo[20]),
                    gameDataAddin.getActorRangeA(0),
                    gameDataAddin.getActorRangeB(0));
        }

        return change;
    }

    public final Object clone() {
        // Arrays are sized from this actor first, because copyNameFrom copies exactly
        // this.baseInfo.length and this.props.length elements from the source.
        TimedUnit copy = new TimedUnit(getGame());
        copy.baseInfo = new short[baseInfo.length];
        copy.props = new int[props.length];
        copy.setMap(this.getMap());

        copy.copyNameFrom(this);

        return copy;
    }

    public final void copyNameFrom(GameActor src) {
        try {
            super.copyNameFrom(src);
            // Lengths come from this actor's arrays, so the source's arrays must be at least as
            // long.
            System.arraycopy(src.baseInfo, 0, this.baseInfo, 0,
                    this.baseInfo.length);
            System.arraycopy(src.props, 0, this.props, 0, this.props.length);

            // customData is reused when the lengths already match and reallocated at the source's
            // length otherwise; src.customData must not be null.
            if (customData == null
                    || customData.length != src.customData.length) {
                customData = null;
                customData = new int[src.customData.length];
            }

            System.arraycopy(src.customData, 0, this.customData, 0,
                    this.customData.length);

            // A null source unifiedData leaves this actor's unifiedData null too.
            if (src.unifiedData != null) {
                if (this.unifiedData == null
                        || this.unifiedData.length != src.unifiedData.length) {
                    this.unifiedData = null;
                    this.unifiedData = new int[src.unifiedData.length];
                }

                System.arraycopy(src.unifiedData, 0, this.unifiedData, 0,
                        this.unifiedData.length);
            } else {
                this.unifiedData = null;
            }

            // Reruns super.load and refetches the profile from the copied career id; recalc is not
            // called here.
            initFrom(baseInfo, customData, unifiedData);

            clearFlag(32);
            baseInfo[24] = -1;
            setFlag(8);
            loadCurrentAnimation();
            setDragging(false);

            prevIndex = src.baseInfo[1];
        } catch (Exception e) {
            // Any exception, including one from initFrom, is printed and swallowed, so a failed
            // copy can be left partly filled.
            e.printStackTrace();
        }
    }
}
