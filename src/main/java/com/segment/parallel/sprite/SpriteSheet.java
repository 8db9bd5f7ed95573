/*
 * Loads a sprite sheet description from a binary asset and draws its frames as regions of one
 * texture. The asset holds a texture reference, a frame count and, for each frame, a source
 * position and size as shorts. These are stored interleaved, with x at index 2f and y at 2f+1.
 */
package com.segment.parallel.sprite;

import com.segment.platform.graphics.Canvas;
import com.segment.engine.api.Image;
import com.segment.base.lifecycle.Disposable;
import com.segment.radial.media.AssetLoader;
import com.segment.radial.media.TextureRef;

import java.io.DataInputStream;
import java.io.InputStream;

public final class SpriteSheet implements Disposable {
	private Image texture;
	private short[] positions;
	private short[] sizes;

	private SpriteSheet() {}

	public static SpriteSheet load(String path, StringBuilder loader) throws Exception {
		SpriteSheet sheet = new SpriteSheet();

		// The caller's builder is used as scratch: the path is prepended to build the stream name,
		// then the contents are replaced by the path alone.
		loader.insert(0, path);
		InputStream stream = AssetLoader.openStream(loader.toString());
		DataInputStream reader = new DataInputStream(stream);

		loader.delete(0, loader.length());
		loader.append(path);

		short texSize = reader.readShort();
		// Positive sizes are appended with appendMarkedShort, and zero or negative ones with
		// appendMarkedShortB.
		sheet.texture = TextureRef.obtain((texSize > 0 ? AssetLoader.appendMarkedShort(loader, texSize) : AssetLoader.appendMarkedShortB(loader, texSize)).toString());

		int frames = reader.readInt();

		// Two shorts per frame, so 3 frames give arrays of length 6; a negative count makes the
		// size negative and throws NegativeArraySizeException.
		sheet.positions = new short[frames << 1];
		sheet.sizes = new short[sheet.positions.length];
		for (int i = 0; i < frames; i++) {
			int offset = i << 1;

			sheet.positions[offset] = reader.readShort();
			sheet.positions[offset + 1] = reader.readShort();

			sheet.sizes[offset] = reader.readShort();
			sheet.sizes[offset + 1] = reader.readShort();
		}

		reader.close();

		return sheet;
	}

	@Override
	public final void dispose() {
		// The texture is nulled here, so a second dispose throws NullPointerException.
		texture.dispose();
		texture = null;

		positions = null;
		sizes = null;
	}

	public final int getWidth(int frame) {
		return sizes[frame << 1];
	}

	public final int getHeight(int frame) {
		return sizes[(frame << 1) + 1];
	}

	public final void draw(Canvas canvas, int frame, float x, float y, int mirror, float scaleX, float scaleY, float rotation, float pivotX, float pivotY, byte overlayLevel) {
		int offset = frame << 1;
		int srcOffsetY = offset + 1;
		short srcX = positions[offset];
		short srcY = positions[srcOffsetY];
		short srcWidth = sizes[offset];
		short srcHeight = sizes[srcOffsetY];

		if (rotation == 0) {
			// Without rotation the pivot becomes the frame centre, halved by shifting, so width 33
			// gives 16.
			pivotX = srcWidth >> 1;
			pivotY = srcHeight >> 1;
		}

		canvas.drawRegion(texture, x, y, srcX, srcY, srcWidth, srcHeight, mirror, scaleX, scaleY, rotation, pivotX, pivotY, overlayLevel);
	}
}
