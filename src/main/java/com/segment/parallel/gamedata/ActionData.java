/*
 * Uses a pair of shorts read from a stream to pick an entry and a frame in the resource pack that
 * the GameData root supplies. create plays that frame on the given state, draws it, and returns
 * the frame's animation. SkillData extends this class, so these two shorts also begin every skill
 * record.
 */
package com.segment.parallel.gamedata;

import com.segment.display.ActionFactory;
import com.segment.display.ActionState;
import com.segment.parallel.pack.Animation;
import com.segment.parallel.pack.PackEntry;
import com.segment.parallel.pack.ResourcePack;
import com.segment.platform.graphics.Canvas;

import java.io.DataInputStream;

public class ActionData implements ActionFactory, GameDataEntry
{
    /**
     * Pack reference taken from the root once, in the constructor; create indexes its entries and
     * dispose clears it.
     */
    private ResourcePack skillSet;
    private short targetX;
    private short targetY;

    public ActionData(final GameData root)
    {
        skillSet = root.getAnimator();
    }

    @Override public final ResourcePack getRenderer()
    {
        return skillSet;
    }

    public final short getTargetX()
    {
        return targetX;
    }

    @Override public GameDataEntry readFrom(final DataInputStream dis) throws Exception
    {
        // The stream holds the entry index first and then the frame index; subclasses read these
        // two shorts before their own fields.
        targetX = dis.readShort();
        targetY = dis.readShort();
        return this;
    }

    // Returns null when the stored entry or frame index is out of range.
    @Override public final Animation create(final Canvas canvas, final ActionState state, final int x, final int y,
            final float scaleX, final float scaleY)
    {
        Animation animation = null;

        final PackEntry[] entries = skillSet.getEntries();
        // Both indices must be non-negative and below the limits; e.g. with 4 entries, a targetX
        // of 4 fails the first test, and with an entry count of 3, a targetY of 3 fails the
        // second.
        if (targetX >= 0 && targetX < entries.length) {
            final PackEntry entry = entries[targetX];
            if (targetY >= 0 && targetY < entry.getCount()) {
                final short frameId = targetY;
                state.play(entry, frameId, null, false);
                state.drawEntry(canvas, entry, frameId, x, y, false, scaleX, scaleY);
                animation = entry.getAnimations()[frameId];
            }
        }

        return animation;
    }

    @Override public void dispose()
    {
        skillSet = null;
    }

    @Override public final boolean isEnabled()
    {
        return false;
    }
}
