/*
 * One model node: readFields loads its id, scale and sprite frames, and render draws every frame
 * at a point with the node's scale, using the sheets passed in.
 */
package com.segment.parallel.scene.model;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.sprite.SpriteFrame;
import com.segment.parallel.sprite.SpriteSheet;
import com.segment.platform.graphics.Canvas;
import com.segment.base.lifecycle.Disposable;

import java.io.DataInputStream;

public final class ModelNode implements InputReadable, Disposable {
	private short nodeId;
	private SpriteFrame[] children;
	private float scaleX = 1.0F;
	private float scaleY = 1.0F;
	private SpriteSheet[] models;

	public ModelNode(SpriteSheet[] models) {
		this.models = models;
	}

	@Override
	public final void readFields(DataInputStream stream) throws Exception {
		nodeId = stream.readShort();
		// Scales are stored in hundredths, so 150 reads as 1.5; they stay 1.0 until readFields
		// runs.
		scaleX = stream.readShort() / 100.0F;
		scaleY = stream.readShort() / 100.0F;

		short len = stream.readShort();
		children = new SpriteFrame[len];
		for (int i = 0; i < len; i++) {
			children[i] = SpriteFrame.read(stream);
		}
	}

	public final short getNodeId() {
		return nodeId;
	}

	public final SpriteFrame[] getChildren() {
		return children;
	}

	public final void render(Canvas canvas, int x, int y) {
		// Frames find their sheets through SpriteFrame's shared setting, so that setting is made
		// before drawing.
		SpriteFrame.setSheets(models);
		for (int i = 0; i < children.length; i++) {
			children[i].draw(canvas, x, y, false, scaleX, scaleY);
		}
	}

	@Override
	public final void dispose() {
		// Drops references only; the sheets are not disposed here.
		models = null;
		for (int i = 0; i < children.length; i++) {
			children[i] = null;
		}
		children = null;
	}
}
