/*
 * Describes one placed piece of a sprite frame from a statically shared sheet array, which must be
 * set with setSheets before draw. read parses a binary record whose optional fields depend on
 * earlier values. draw can mirror the piece horizontally, applies global scales, and hands the
 * result to SpriteSheet.draw. sheetIndex can be changed later, while initialSheet keeps the value
 * first read.
 */
package com.segment.parallel.sprite;

import com.segment.platform.graphics.Canvas;

import java.io.DataInputStream;

public final class SpriteFrame {
	private short initialSheet;
	private short sheetIndex;
	private short frameIndex;

	private float offsetX;
	private float offsetY;

	private byte transform;
	private byte layer;
	private boolean mirrored;

	private boolean swapAxes;
	private float scaleX = 1f, scaleY = 1f;
	private float rotation, pivotX, pivotY;

	private static SpriteSheet[] sheets;

	private SpriteFrame() {}

	/**
	 * The record order is: sheet and frame shorts, two offset floats, transform byte, mirrored
	 * flag and layer byte. After them come an optional scale pair, rotation, and a pivot pair only
	 * when rotation is nonzero.
	 */
	public static SpriteFrame read(DataInputStream reader) throws Exception {
		SpriteFrame frame = new SpriteFrame();
		frame.sheetIndex = reader.readShort();
		frame.initialSheet = frame.sheetIndex;
		frame.frameIndex = reader.readShort();
		frame.offsetX = reader.readFloat();
		frame.offsetY = reader.readFloat();
		frame.transform = reader.readByte();
		frame.mirrored = reader.readBoolean();
		// these transforms swap the scale axes
		if (frame.transform == 1 || frame.transform == 3 ||
			frame.transform == 6 || frame.transform == 7)
			frame.swapAxes = true;
		else
			frame.swapAxes = false;
		frame.layer = reader.readByte();

		if (reader.readBoolean()) {
			// Scale is stored in hundredths, so 150 becomes 1.5; without the flag both stay 1.
			frame.scaleX = reader.readShort() / 100f;
			frame.scaleY = reader.readShort() / 100f;
		}

		frame.rotation = reader.readFloat();
		// A zero rotation leaves both pivots 0, and SpriteSheet.draw then substitutes the frame
		// centre.
		if (frame.rotation != 0) {
			frame.pivotX = reader.readFloat();
			frame.pivotY = reader.readFloat();
		}

		return frame;
	}

	public final short getSheetIndex() {
		return sheetIndex;
	}

	public final void setSheetIndex(short index) {
		sheetIndex = index;
	}

	public final short getInitialSheet() {
		return initialSheet;
	}

	public final short getFrameIndex() {
		return frameIndex;
	}

	public final void setFrameIndex(short index) {
		frameIndex = index;
	}

	public static void setSheets(SpriteSheet[] sheets) {
		SpriteFrame.sheets = sheets;
	}

	public final void draw(Canvas canvas, int destX, int destY, boolean invert, float globalScaleX, float globalScaleY) {
		byte mirror = transform;
		float drawOffsetX = offsetX;
		float drawOffsetY = offsetY;
		float drawRotation = rotation;

		// sheetIndex must be a valid index into the array passed to setSheets.
		SpriteSheet sheet = sheets[sheetIndex];

		if (invert) {
			// flipped and swapMirror together are true exactly for original transforms 1, 3, 6 and
			// 7, the same set that sets swapAxes.
			boolean flipped = mirror == 6 || mirror == 7;
			// swap each transform with its horizontally mirrored counterpart
			if (mirror == 0)
				mirror = 4;
			else if (mirror == 4)
				mirror = 0;
			else if (mirror == 2)
				mirror = 5;
			else if (mirror == 5)
				mirror = 2;
			else if (mirror == 1)
				mirror = 6;
			else if (mirror == 6)
				mirror = 1;
			else if (mirror == 3)
				mirror = 7;
			else if (mirror == 7)
				mirror = 3;

			boolean swapMirror = mirror == 6 || mirror == 7;

			// For those transforms the frame height spans the x axis; for example offsetX 4, width
			// 20, scale 1 and transform 0 give mirror 4 and offset -24.
			if (swapMirror || flipped)
				drawOffsetX = -drawOffsetX - sheet.getHeight(frameIndex) * scaleX;
			else
				drawOffsetX = -drawOffsetX - sheet.getWidth(frameIndex) * scaleX;

			if (drawRotation != 0)
				drawRotation = -drawRotation;
		}

		// Global scale is applied after mirroring, so the mirrored offset is scaled too.
		if (globalScaleX != 1)
			drawOffsetX *= globalScaleX;

		if (globalScaleY != 1)
			drawOffsetY *= globalScaleY;

		float adjustedScaleX = scaleX * globalScaleX;
		float adjustedScaleY = scaleY * globalScaleY;
		// Axis-swapping transforms exchange the per-axis scales.
		if (swapAxes) {
			float temp = adjustedScaleX;
			adjustedScaleX = adjustedScaleY;
			adjustedScaleY = temp;
		}

		// When mirrored is set, the stored transform is passed instead of the inverted one, while
		// the mirrored offset and rotation still apply.
		sheet.draw(canvas, frameIndex, destX + drawOffsetX, destY + drawOffsetY,
				  (mirrored ? transform : mirror), adjustedScaleX, adjustedScaleY,
				   drawRotation, pivotX, pivotY, layer);
	}
}
