/*
 * Pool of reusable buff records kept in one shared static list. obtain hands out a finished record
 * or appends a new one, then fills its 39 values from the BuffInfo for the id and career. start
 * sets the delay and target, and a record counts as finished once delay is zero or less.
 * recycleAll disposes every record and drops the list.
 */
package com.segment.parallel.actor;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.gamedata.BuffInfo;
import com.segment.base.lifecycle.Disposable;
import java.util.ArrayList;
import java.util.List;

public final class PooledCombatant implements Disposable {
    /**
     * Casts the actions entry at actorId to BuffInfo; an entry of another type throws
     * ClassCastException.
     */
    public static BuffInfo loadData(int actorId) {
        return (BuffInfo) PlatformBridge.getInstance().getGameDataAddin().getActions()[actorId];
    }

    // Reuses the last finished instance in the pool, or adds a new one
    public static PooledCombatant obtain(int actorId, short career) {
        PooledCombatant caster = null;

        if (pool == null) {
            pool = new ArrayList<PooledCombatant>();
        }

        for (int i = 0; i < pool.size(); i = i + 1) {
            PooledCombatant existing = pool.get(i);

            if (existing.isFinished()) {
                caster = existing;
            }
        }

        if (caster == null) {
            // A new record has delay 0, so it reads as finished and can be handed out again until
            // start gives it a positive delay.
            caster = new PooledCombatant();
            pool.add(caster);
        }

        caster.fill(loadData(actorId), career);
        return caster;
    }

    public static void recycleAll() {
        if (pool != null) {
            for (PooledCombatant water : pool) {
                water.dispose();
            }

            pool.clear();
            pool = null;
        }
    }

    private static List<PooledCombatant> pool;
    private BuffInfo data;
    public int delay;
    private GameActor target;
    public int[] values = new int[39];
    public int counter;

    public void fill(BuffInfo l, short career) {
        data = l;

        for (int i = 0; i < 39; i = i + 1) {
            values[i] = l.getPropertyValue(i, career);
        }
    }

    public void start(int delay, GameActor target) {
        if (data.isSellable()) {
            // Sellable data caps the delay at its weight: delay 30 with weight 20 becomes 20.
            this.delay = Math.min(delay, data.getWeight());
        } else {
            this.delay = delay;
        }

        this.target = target;
    }

    public GameActor getTarget() {
        return target;
    }

    public boolean isFinished() {
        return delay <= 0;
    }

    public BuffInfo getData() {
        return data;
    }

    @Override
    public void dispose() {
        data = null;
        values = null;
        target = null;
    }
}
