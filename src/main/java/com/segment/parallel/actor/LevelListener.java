package com.segment.parallel.actor;

final class LevelListener implements GameActor.CountListener {
	final PlayerUnit owner;
	LevelListener(PlayerUnit playerUnit) {
		this.owner = playerUnit;
	}
	@Override
	public final void onLevelChanged(int count) {
		if (count > 0) {
			owner.step = 0;
			owner.chargeLevel += count;
			if (owner.chargeLevel > 1) {
				owner.stopEffects(owner.gameDataAddin.getEntry(3).getAnimationId());
				short[] offsets = owner.gameDataAddin.getOffsets(3);
				owner.spawnEffectFull(owner.chargeLevel, owner.gameDataAddin.getEntry(3).getAnimationId(),
						offsets[0], offsets[1], (byte) 2, owner.gameDataAddin.getFrames(3), null);
			}
		}
	}
}
