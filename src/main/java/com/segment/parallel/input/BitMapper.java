/*
 * Single-method hook that converts a key bit value into the mask stored in input state.
 */
package com.segment.parallel.input;

public interface BitMapper {
	int mapBit(int bit);
}
