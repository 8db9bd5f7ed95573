/*
 * Reads a sound id, a loop count and a play mode, fetches a Sound through
 * gameData.getActiveEffect, and restarts it each time execute runs.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.media.audio.Sound;
import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;

public class SoundAction extends ScriptAction {
	private Sound clip;

	private short soundId;

	private byte playMode;

	private byte loopCount;

	@Override
	public final void readFields(DataInputStream reader) throws Exception {
		soundId = reader.readShort();
		loopCount = reader.readByte();
		playMode = reader.readByte();

		// Any negative loop count becomes -1, so a stored -5 is kept as -1.
		if (loopCount < 0) {
			loopCount = -1;
		}

		switch (playMode) {
			case 0:
				// mode 0 loads the sound up front, mode 1 loads it on each run
				clip = gameData.getActiveEffect(soundId, 1);
				clip.setLoopCount(loopCount);
				break;
			case 1:
				break;
		}
	}

	@Override
	public final byte execute(ScriptThread owner) {
		try {
			switch (playMode) {
				case 1:
					clip = gameData.getActiveEffect(soundId, 1);
					clip.setLoopCount(loopCount);
					break;
			}

			// Stopping a clip that is still playing makes each execute start the sound again from
			// the beginning.
			if (clip.isPlaying()) {
				clip.stop();
			}

			clip.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
