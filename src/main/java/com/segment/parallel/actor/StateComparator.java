/*
 * Callback that decides a yes-or-no relation between two EquipmentData entries.
 */
package com.segment.parallel.actor;

import com.segment.parallel.gamedata.EquipmentData;

public interface StateComparator {
	boolean compareStates(EquipmentData a, EquipmentData b);
}
