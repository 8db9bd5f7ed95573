/*
 * Keeps four InputState slots in static storage and routes key presses and queries through them.
 * init must run before any other method, because the slots stay null until then. pressKey puts a
 * key into the first free slot and releaseKey clears it. update advances every slot once per
 * frame, and the queries succeed if any one slot matches. Button indexes become state bits through
 * toBitMask, and toKeyCode gives each index a separate numeric code.
 */
package com.segment.parallel.input;

public final class InputManager {
	/**
	 * Four slots, each null until init fills it.
	 */
	private static InputState[] states = new InputState [4];
	
	public static void init() {
		for (int i = 0; i < states.length; i++) {
			states[i] = new InputState();
			states[i].clear();
		}
	}

	public static void resetStates() {
		for (int i = 0; i < states.length; i++)
			states[i].clear();
	}

	public static void update() {
		for (InputState state : states)
			state.advance();
	}

	/**
	 * Tests each slot's newly pressed bits through isPressed, not the held bits; a mask of 0
	 * returns true as soon as one slot has no new press.
	 */
	public static boolean isHeld(int mask) {
		for (InputState state : states) {
			boolean pressed = state.isPressed(mask);
			if (pressed)
				return true;
		}

		return false;
	}

	/**
	 * The first slot without a pending key takes the mask; when all four are pending the press is
	 * dropped.
	 */
	public static void pressKey(int mask) {
		for (InputState state : states) {
			if (!state.hasPending()) {
				state.queueKey(mask);
				break;
			}
		}
	}

	/**
	 * Every pending slot is offered the release, but dequeueKey only clears a slot whose pending
	 * mask equals this one.
	 */
	public static void releaseKey(int mask) {
		for (InputState state : states)
			if (state.hasPending())
				state.dequeueKey(mask);
	}

	// status: 0 = newly pressed, 1 = tapped twice, 2 = held, 3 = nothing newly pressed
	public static boolean matches(byte button, byte status, boolean expected) {
		// The result is true exactly when the computed state equals expected, for example status 3
		// with no new press in any slot and expected true returns true.
		boolean pressed;
		switch (status) {
			case 0: {
				// Status 0 reuses the static isHeld above, which checks newly pressed bits.
				pressed = isHeld(toBitMask(button));
				break;
			}
			case 1: {
				int mask = toBitMask(button);
				pressed = false;
				for (InputState state : states) {
					// The assignment inside the condition keeps the result and stops at the first
					// slot that reports a tap.
					if (pressed = state.isTapped(mask))
						break;
				}
				break;
			}
			case 2: {
				int mask = toBitMask(button);
				pressed = false;
				for (InputState state : states) {
					if (pressed = state.isHeld(mask))
						break;
				}
				break;
			}
			case 3: {
				pressed = false;
				for (InputState state : states) {
					if (pressed = state.anyTapped())
						break;
				}
				// Inverted so status 3 holds only when no slot has any newly pressed bit this
				// frame.
				pressed = !pressed;
				break;
			}
			default:
				// An unknown status counts as not pressed, so matches returns true only when
				// expected is false.
				pressed = false;
		}

		return (pressed != expected ? false : true);
	}

	/**
	 * Returns the fixed code listed for each button index 0 to 31, and -1 for any other index.
	 */
	public static int toKeyCode(byte button) {
		int code;
		switch (button) {
			case 0:
				code = 19;
				break;
			case 1:
				code = 20;
				break;
			case 2:
				code = 21;
				break;
			case 3:
				code = 22;
				break;
			case 4:
				code = 66;
				break;
			case 5:
				code = 144;
				break;
			case 6:
				code = 8;
				break;
			case 7:
				code = 9;
				break;
			case 8:
				code = 10;
				break;
			case 9:
				code = 11;
				break;
			case 10:
				code = 12;
				break;
			case 11:
				code = 13;
				break;
			case 12:
				code = 14;
				break;
			case 13:
				code = 15;
				break;
			case 14:
				code = 16;
				break;
			case 15:
				code = 17;
				break;
			case 16:
				code = 76;
				break;
			case 17:
				code = 29;
				break;
			case 18:
				code = 30;
				break;
			case 19:
				code = 31;
				break;
			case 20:
				code = 32;
				break;
			case 21:
				code = 33;
				break;
			case 22:
				code = 34;
				break;
			case 23:
				code = 35;
				break;
			case 24:
				code = 36;
				break;
			case 25:
				code = 37;
				break;
			case 26:
				code = 38;
				break;
			case 27:
				code = 39;
				break;
			case 28:
				code = 40;
				break;
			case 29:
				code = 41;
				break;
			case 30:
				code = 42;
				break;
			case 31:
				code = 43;
				break;
			default:
				code = -1;
				break;
		}

		return code;
	}

	/**
	 * Bit 16 is reserved for index 4, so indexes 5 to 16 move down one bit (9 gives 1 << 8 = 256).
	 * Indexes 17 to 31 keep their own bit, and 31 yields the negative Integer.MIN_VALUE. Any other
	 * index gives -1, which has every bit set and so matches any set bit.
	 */
	private static int toBitMask(byte button) {
		int mask;
		switch (button) {
			case 0:
				mask = 1 << 0;
				break;
			case 1:
				mask = 1 << 1;
				break;
			case 2:
				mask = 1 << 2;
				break;
			case 3:
				mask = 1 << 3;
				break;
			case 4:
				mask = 1 << 16;
				break;
			case 5:
				mask = 1 << 4;
				break;
			case 6:
				mask = 1 << 5;
				break;
			case 7:
				mask = 1 << 6;
				break;
			case 8:
				mask = 1 << 7;
				break;
			case 9:
				mask = 1 << 8;
				break;
			case 10:
				mask = 1 << 9;
				break;
			case 11:
				mask = 1 << 10;
				break;
			case 12:
				mask = 1 << 11;
				break;
			case 13:
				mask = 1 << 12;
				break;
			case 14:
				mask = 1 << 13;
				break;
			case 15:
				mask = 1 << 14;
				break;
			case 16:
				mask = 1 << 15;
				break;
			case 17:
				mask = 1 << 17;
				break;
			case 18:
				mask = 1 << 18;
				break;
			case 19:
				mask = 1 << 19;
				break;
			case 20:
				mask = 1 << 20;
				break;
			case 21:
				mask = 1 << 21;
				break;
			case 22:
				mask = 1 << 22;
				break;
			case 23:
				mask = 1 << 23;
				break;
			case 24:
				mask = 1 << 24;
				break;
			case 25:
				mask = 1 << 25;
				break;
			case 26:
				mask = 1 << 26;
				break;
			case 27:
				mask = 1 << 27;
				break;
			case 28:
				mask = 1 << 28;
				break;
			case 29:
				mask = 1 << 29;
				break;
			case 30:
				mask = 1 << 30;
				break;
			case 31:
				mask = 1 << 31;
				break;
			default:
				mask = -1;
				break;
		}

		return mask;
	}
}
