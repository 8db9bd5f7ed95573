/*
 * Describes a sprite attached to a game actor in one of two forms chosen by readFrom: a plain
 * rectangle bar, or up to four directional animations taken from the GameData animator pack. In
 * the bar form, drawAt fills a rectangle in proportion to actor.props[0] over actor.props[1] and
 * then outlines it. In the animation form, getCachedItem must be called first, since it resolves
 * the pack entry that drawTop, drawBottom, drawLeft and drawRight read their animations from. Each
 * side's animation is fetched once and then kept.
 */
package com.segment.parallel.gamedata;

import com.segment.parallel.actor.GameActor;
import com.segment.parallel.pack.Animation;
import com.segment.parallel.pack.AnimationPlayer;
import com.segment.parallel.pack.Frame;
import com.segment.parallel.pack.PackEntry;
import com.segment.parallel.pack.ResourcePack;
import com.segment.platform.graphics.Canvas;
import java.io.DataInputStream;

public final class ItemSprite implements GameDataEntry {

    private byte layer;

    private short xOffset;
    private short yOffset;

    /**
     * Stored one less than the value read, so -1 selects the bar form and any other value is an
     * index into the animator pack's entries.
     */
    private short itemIndex;

    // IMAGE PROPERTIES
    //(when itemIndex == -1)
    private int colorId;
    private int textureId;
    private short width;
    private short sourceY;

    // ANIMATION PROPERTIES
    //(when itemIndex != -1)
    private short topIndex;
    private short rightIndex;
    private short leftIndex;
    private short bottomIndex;
    private short sourceX;
    private short height;

    private PackEntry cachedItem;
    private ResourcePack itemInfo;
    private Animation topSprite;
    private Animation rightSprite;
    private Animation leftSprite;
    private Animation bottomSprite;


    private GameData gameData;

    protected ItemSprite(GameData gameData) {
        this.gameData = gameData;
    }

    public final byte getLayer() {
        return layer;
    }

    public final short getItemIndex() {
        return itemIndex;
    }

    // In the animation form the last short (height) is the width a drop is spread over.
    public final short getWidth() {
        return height;
    }

    public final short getSourceX() {
        return sourceX;
    }

    public final ResourcePack getItemInfo() {
        return itemInfo;
    }


    public final short getYOffset() {
        return yOffset;
    }

    public final short getXOffset() {
        return xOffset;
    }

    public final PackEntry getCachedItem() {
        // Only the animation form sets itemInfo, so in the bar form this returns null.
        if (cachedItem == null && itemInfo != null) {
            cachedItem = itemInfo.getEntries()[itemIndex];
        }

        return cachedItem;
    }

    public final void drawAt(Canvas g, GameActor actor, int ox, int oy) {

        int cr = actor.props[0];
        int max = actor.props[1];

        // Centers the bar horizontally on the actor's point in baseInfo[7], baseInfo[8], shifted
        // by the view origin ox, oy, and raises it by yOffset.
        int x = (actor.baseInfo[7] - ox) - (this.width>>1);
        int y = (actor.baseInfo[8] - oy) - this.yOffset;
        // The filled width is width*cr/max in integer math, so width 40 with 30 of 60 fills 20
        // pixels; a max of zero draws no fill instead of dividing by zero.
        int w2 = (max != 0) ? (width * cr / max) : 0;

        //in
        g.setColor(colorId);
        g.fillRect(x, y, w2, sourceY);

        //out
        g.setColor(this.textureId);
        g.drawRect(x, y, this.width, sourceY);
    }

    public final void drawTop(Canvas g, AnimationPlayer player,  int x, int y) {
        // Relies on cachedItem having been set by getCachedItem; an index of -1 means this side
        // has no animation and nothing is drawn.
        if (topSprite == null && topIndex != -1) {
            topSprite = cachedItem.getAnimations()[topIndex];
        }

        this.topSprite = topSprite;
        if (this.topSprite != null) {
            player.advance(topSprite);
            player.drawAnimation(g, topSprite, x, y, false, 1.0f, 1.0f);
        }
    }

    public final void drawBottom(Canvas g, AnimationPlayer player,  int x, int y) {
        if (bottomSprite == null && bottomIndex != -1) {
            bottomSprite = cachedItem.getAnimations()[bottomIndex];
        }

        this.bottomSprite = bottomSprite;
        if (this.bottomSprite != null) {
            player.advance(bottomSprite);
            player.drawAnimation(g, bottomSprite, x, y, false, 1.0f, 1.0f);
        }
    }

    public final void drawLeft(Canvas g, AnimationPlayer player,  int x, int y, int cr, int max) {
        if (leftSprite == null && leftIndex != -1) {
            leftSprite = cachedItem.getAnimations()[leftIndex];
        }

        this.leftSprite = leftSprite;
        if (this.leftSprite != null) {
            // Left and right animations are clipped by the cr/max ratio, while top and bottom are
            // drawn whole.
            drawSpriteCentered(g, leftSprite, player, x, y, cr, max);
        }

    }

    public final void drawRight(Canvas g, AnimationPlayer player, int x, int y, int cr, int max) {
        if (rightSprite == null && rightIndex != -1) {
            rightSprite = cachedItem.getAnimations()[rightIndex];
        }
        
        this.rightSprite = rightSprite;
        if (this.rightSprite != null) {
            drawSpriteCentered(g, rightSprite, player, x, y, cr, max);
        }
    }

    // 按cr/max的比例裁剪宽度后居中绘制,绘制后恢复画布状态
    private static void drawSpriteCentered(Canvas g, Animation s, AnimationPlayer player , int x, int y, int cr, int max) {

        // The frame is taken before advance, so the clip size comes from the frame that is current
        // on entry.
        Frame fs = player.frameAt(s);
        player.advance(s);

        int offsetX = g.getOriginX();
        int offsetY = g.getOriginY();
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        int color = g.getColor();

        int dx = offsetX + x - (fs.getWidthValue() >> 1);
        int dy = offsetY + y - (fs.getPivotY() >> 1);
        // Example: a frame 32 wide with cr 1 and max 4 shows only the left 8 pixels, starting half
        // the frame width left of x.
        int w = (max == 0) ? 0 : (fs.getWidthValue() * cr / max);

        g.setClip(dx, dy, w, fs.getPivotY());
        player.drawAnimation(g, s, x, y, false, 1.0f, 1.0f);
        g.resetClip();

        g.restoreClip(clipX, clipY, clipWidth, clipHeight);
        g.setColor(color);

    }

    @Override
    public final GameDataEntry readFrom(DataInputStream dis) throws Exception {
        layer = dis.readByte();

        yOffset = dis.readShort();
        xOffset = dis.readShort();

        itemIndex = dis.readShort();
        itemIndex --;   // 0 --> -1

        if (itemIndex == -1) {
            colorId = dis.readInt();

            textureId = dis.readInt();

            width = dis.readShort();
            sourceY = dis.readShort();
        }
        else {// itemIndex != -1
            // Each direction index is also stored one higher, so a stored 0 leaves that side
            // without an animation.
            topIndex = dis.readShort();
            topIndex --;

            rightIndex = dis.readShort();
            rightIndex --;

            leftIndex = dis.readShort();
            leftIndex --;

            bottomIndex = dis.readShort();
            bottomIndex --;

            sourceX = dis.readShort();
            height = dis.readShort();

            // Only this form keeps the animator pack, which getCachedItem needs to resolve
            // itemIndex.
            itemInfo = gameData.getAnimator();
        }

        return this;
    }

    @Override
    public final void dispose() {
        cachedItem = null;
        leftSprite = rightSprite = topSprite = null;
        gameData = null;
    }

}
