/*
 * Maps key codes to single bits of an int key-state mask through one stateless switch.
 */
package com.segment.parallel.game;

import com.segment.parallel.input.BitMapper;

public final class KeyMask implements BitMapper {

	/**
	 * Maps a key code to its bit in the key state mask, 0 if the key is not mapped.
	 */
	@Override
	public final int mapBit(int code) {
		// Paired codes share a bit: 7 and 144 both give 0x10, and 7–16 pair with 144–153 in order
		// up to 0x2000.
		switch (code) {
		case 7:
		case 144:
			return 0x10;
		case 8:
		case 145:
			return 0x20;
		case 9:
		case 146:
			return 0x40;
		case 10:
		case 147:
			return 0x80;
		case 11:
		case 148:
			return 0x100;
		case 12:
		case 149:
			return 0x200;
		case 13:
		case 150:
			return 0x400;
		case 14:
		case 151:
			return 0x800;
		case 15:
		case 152:
			return 0x1000;
		case 16:
		case 153:
			return 0x2000;
		case 17:
			return 0x4000;
		case 19:
			return 0x1;
		case 20:
			return 0x2;
		case 21:
			return 0x4;
		case 22:
			return 0x8;
		case 29:
			return 0x20000;
		case 30:
			return 0x40000;
		case 31:
			return 0x80000;
		case 32:
			return 0x100000;
		case 33:
			return 0x200000;
		case 34:
			return 0x400000;
		case 35:
			return 0x800000;
		case 36:
			return 0x1000000;
		case 37:
			return 0x2000000;
		case 38:
			return 0x4000000;
		case 39:
			return 0x8000000;
		case 40:
			return 0x10000000;
		case 41:
			return 0x20000000;
		case 42:
			return 0x40000000;
		case 43:
			// The sign bit: a mask holding it is negative, so test with &, not comparison.
			return 0x80000000;
		case 66:
			return 0x10000;
		case 76:
			return 0x8000;
		}
		// Unlisted codes give 0, leaving a mask unchanged when OR-ed in.
		return 0x0;
	}

}
