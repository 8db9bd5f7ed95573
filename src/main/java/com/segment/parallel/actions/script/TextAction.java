/*
 * Shows text fetched from PlatformBridge by textId as a tip through TipRenderer, optionally
 * anchored to an actor. resetMissingId resolves the anchor node from distance. execute then
 * chooses between two showTip forms depending on action and card.
 */
package com.segment.parallel.actions.script;

import java.io.DataInputStream;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.addin.ui.tip.TipRenderer;
import com.segment.parallel.scene.script.ScriptValue;
import com.segment.parallel.actor.GameActor;
import com.segment.ui.serial.InputReadable;

public class TextAction extends ScriptValue implements InputReadable {
    private int textId;
    private byte fontId;
    private byte sizeMode;
    private int color;
    private int width;
    private int height;
    private int offsetX;
    private short offsetY;
    private short action;
    private short card;
    private byte mode;
    private short distance;
    private GameActor branch;
    private int speed;

    /**
     * speed is stored as a short in the stream and widened to int.
     */
    @Override
    public final void readFields(DataInputStream in) throws Exception {
        textId = in.readInt();
        fontId = in.readByte();
        sizeMode = in.readByte();
        color = in.readInt();
        width = in.readInt();
        height = in.readInt();
        offsetX = in.readInt();
        offsetY = in.readShort();
        action = in.readShort();
        card = in.readShort();
        mode = in.readByte();
        distance = in.readShort();
        speed = in.readShort();

    }

    @Override
    public final void resetMissingId(GameActor root) {
        super.resetMissingId(root);
        // -1 means no anchor node, so the lookup is skipped and branch stays null.
        if (distance != -1) {
            this.branch = findNodeById(root, distance);
        }
    }
    
    @Override
    public final int execute(GameActor head) {

        GameActor anchor = branch;
        if (distance != -1) {
            // When distance is set but the lookup found nothing, the executing actor is used. With
            // distance -1, anchor stays null.
            anchor = branch != null ? head.getReplacedActor(this.branch) : head;
        }
        String text = PlatformBridge.getInstance().getText(this.textId);
        // The longer form is used only when both action and card are non-negative. The shorter
        // form drops offsetX, action, card and mode.
        if (action >= 0 && card >= 0) {
            TipRenderer.getInstance().showTip(
                    text, fontId, sizeMode, color, width, height,
                    offsetX, offsetY, -1, action, card, mode, anchor,
                    speed);
        } else {
            TipRenderer.getInstance().showTip(
                    text, fontId, sizeMode, color, width, height,
                    offsetY, anchor, speed);
        }

        return 0;
    }

    @Override
    public final void dispose() {
        // Releases the resolved anchor.
        super.dispose();
        branch = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
