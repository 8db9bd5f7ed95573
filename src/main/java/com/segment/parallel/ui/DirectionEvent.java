/*
 * Holds a directional input's current direction and amount, and the direction it had before the
 * last change; -1 marks a field that has not been set.
 */
package com.segment.parallel.ui;

import com.segment.display.Sentinel;

public final class DirectionEvent
    extends Sentinel
{

    private double amount = -1;

    private byte direction = -1;

    private byte preDirection = -1;

    /**
     * preDirection is not checked, so only amount and direction must both still be -1.
     */
    public final boolean isIdle() {
        return (amount == -1 && direction == -1);
    }

    final public byte getDirection() {
        return direction;
    }

    final public byte getPreDirection() {
        return preDirection;
    }

    final public double getAmount() {
        return amount;
    }

    /**
     * Only a different value moves the old direction into preDirection and returns true; setting
     * the same value again returns false and leaves preDirection as it was.
     */
    final public boolean setDirection(byte dir) {
        boolean ret = false;
        if (direction != dir) {
            preDirection = direction;
            direction = dir;
            ret = true;
        }
        return ret;
    }

    /**
     * Always reports a change, even when the amount is the same.
     */
    final public boolean setAmount(double amt) {
        amount = amt;
        return true;
    }

}
