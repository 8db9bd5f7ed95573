/*
 * Adds each positive count to the owning PlayerUnit's chargeLevel and restarts its step timer.
 * Once the total passes 1, it replaces the animation-3 effect with one showing the new total.
 */
package com.segment.parallel.actor;

final class LevelListener implements GameActor.CountListener {
	final PlayerUnit owner;
	LevelListener(PlayerUnit playerUnit) {
		this.owner = playerUnit;
	}
	@Override
	public final void onCount(int count) {
		if (count > 0) {
			owner.step = 0;
			owner.chargeLevel += count;
			if (owner.chargeLevel > 1) {
				owner.removeEffect(owner.gameDataAddin.animationAt(3).getOffset());
				short[] offsets = owner.gameDataAddin.getSlotRangeB(3);
				owner.spawnEffectFull(owner.chargeLevel, owner.gameDataAddin.animationAt(3).getOffset(),
						offsets[0], offsets[1], (byte) 2, owner.gameDataAddin.getSlotRangeA(3), null);
			}
		}
	}
}
