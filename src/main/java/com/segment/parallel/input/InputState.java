/*
 * Tracks one input slot's key bits frame by frame. queueKey and dequeueKey set and clear bits in
 * the public state through a static BitMapper, which must be set first or toMask throws
 * NullPointerException. Each advance samples either the history ring or the live state, derives
 * the newly pressed bits, and flags a repeat of the same press within debounceFrames as a tap. The
 * mapper and debounce window are static, so they are shared by all instances.
 */
package com.segment.parallel.input;

public final class InputState {
	private int[] history = new int[6];
	private int ringHead, ringIndex;
	private int previous, pressed;
	private int tapMask;
	private int lastPress, framesSincePress;
	private int pendingMask;
	public int state;
	private static BitMapper maskMapper;
	private static int debounceFrames;

	public final void clear() {
		pendingMask = previous = pressed = lastPress = state = tapMask = framesSincePress = 0;
		ringIndex = ringHead = 0;
		for (int i = 0; i < history.length; i++)
			history[i] = 0;
	}

	public final boolean hasPending() {
		return pendingMask != 0;
	}

	public final void queueKey(int mask) {
		pendingMask = mask;
		// The mask is made non-negative before mapping.
		state |= toMask(Math.abs(mask));
	}

	public final void dequeueKey(int mask) {
		if (pendingMask == mask) {
			state &= ~toMask(Math.abs(mask));
			pendingMask = 0;
		}
	}

	public final void advance() {
		int m;
		// Equal indexes mean the ring is empty, so the live state is sampled; otherwise one entry
		// is consumed and the index wraps at 6.
		if (ringHead == ringIndex) {
			m = state;
		} else {
			m = history[ringIndex];
			ringIndex = (ringIndex + 1) % history.length;
		}
		// Rising edge: bits set now but not last frame, for example previous 0b01 and m 0b11 give
		// 0b10.
		pressed = m & ~previous;
		previous = m;

		// a second press of the same keys within the debounce window counts as a tap
		framesSincePress++;
		if (pressed != 0) {
			// With debounceFrames 10, a press sets lastPress and resets the counter. The same mask
			// pressed again five frames later becomes a tap, and clearing lastPress makes a third
			// press start a fresh pair.
			if (lastPress != 0 && framesSincePress < debounceFrames && lastPress == pressed) {
				tapMask = pressed;
				lastPress = 0;
			} else {
				framesSincePress = 0;
				tapMask = 0;
				lastPress = pressed;
			}
		} else if (tapMask != 0) {
			tapMask = 0;
		}
	}

	public final boolean isHeld(int mask) {
		return (previous & mask) != 0;
	}

	public final boolean anyTapped() {
		return pressed != 0;
	}

	public final boolean isTapped(int mask) {
		return (tapMask & mask) != 0;
	}

	public final boolean isPressed(int mask) {
		// A mask of 0 asks whether nothing was newly pressed.
		return (mask == 0 && pressed == 0) || (pressed & mask) != 0;
	}

	private static int toMask(int bit) {
		return maskMapper.mapBit(bit);
	}

	public static void setMaskMapper(BitMapper maskMapper) {
		InputState.maskMapper = maskMapper;
	}

	public static void setDebounceFrames(int debounceFrames) {
		InputState.debounceFrames = debounceFrames;
	}
}
