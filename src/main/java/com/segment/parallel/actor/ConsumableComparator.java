/*
 * Callback that decides a yes-or-no relation between two ConsumableInfo entries.
 */
package com.segment.parallel.actor;

import com.segment.parallel.gamedata.ConsumableInfo;

public interface ConsumableComparator {
    boolean comparePairs(ConsumableInfo a, ConsumableInfo b);
}
