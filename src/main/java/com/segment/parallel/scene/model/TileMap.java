/*
 * Loads a tile map from a binary asset, draws the part of it under a scrolling view, answers
 * per-tile queries on type, flag and movement cost, and moves the camera. Geometry such as tile
 * size, map size and tile index tables is held per instance. View size, scroll position, view
 * offsets and the scripted scroll state are static and shared by every instance. Call setViewSize
 * before draw or updateCamera, because it fills the visible tile counts those methods use. Call
 * draw before drawTileTexts, because draw stores the visible tile range that drawTileTexts reuses.
 */
package com.segment.parallel.scene.model;

import com.segment.platform.graphics.Canvas;
import com.segment.radial.entry.Releasable;
import com.segment.base.lifecycle.Disposable;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.sprite.SpriteSheet;
import com.segment.radial.media.AssetLoader;
import com.segment.geometry.Rectangle;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TileMap implements Disposable {
	private SpriteSheet[] spriteSets;

	/**
	 * Static and derived from the tile size of whichever map last ran setViewSize; tileRows is
	 * computed from viewWidth and bounds the column loop in draw.
	 */
	private static int tileRows;
	private static int tileCols;
	/**
	 * Set by draw and reused by drawTileTexts as the visible tile range.
	 */
	private int firstCol;
	private int firstRow;
	private int endCol;
	private int lastRow;

	private short tileWidth; // tile width
	private short tileHeight; // tile height
	private short mapWidth; // map width in tiles
	private short mapHeight; // map height in tiles

	/**
	 * Map size in pixels (mapWidth * tileWidth, and the same for height); the query methods use it
	 * to reject coordinates outside the map.
	 */
	private int pixelHeight;
	private int pixelWidth;

	private short offsetX;
	private short offsetY;
	private short[] tileTable; // triples of sprite set, sprite index, sprite flag

	private int fileVersion;

	/**
	 * One entry per tile in row-major order (row * mapWidth + col); each value times 3 is an
	 * offset into tileTable.
	 */
	private short[] tileIds; // tile indexes

	private short flagsLow; // low 16 bits of the flag mask
	private short flagsHigh; // high 16 bits of the flag mask

	private TileAnimation[] animations;

	private TileSprite[] tileSprites;

	/**
	 * When set, limits camera movement to this rectangle instead of the whole map.
	 */
	private Rectangle focusRect;
	private Rectangle viewRect;

	/**
	 * Only built when the file's cell grid is not 1x1; one rectangle per cell, with tileAttrs
	 * holding that cell's attribute shorts.
	 */
	private Rectangle[] tileRects;

	/**
	 * tileTypes is read from the file; tileFlags starts all zero and changes only through
	 * setTileFlag and clearTileFlag.
	 */
	private byte[] tileTypes;
	private byte[] tileFlags;
	private short[][] tileAttrs;
	private HashMap<Byte, List<Integer>> typeIndexCache;

	private static int viewWidth;
	private static int viewHeight;

	/**
	 * Extra screen offset that clampCamera uses to centre a map narrower or shorter than the view;
	 * 0 otherwise.
	 */
	private static int viewOffsetX;
	private static int viewOffsetY;

	private static int halfViewWidth;
	private static int halfViewHeight;

	// scrollY is the view's left edge on the map (the horizontal scroll), scrollBoundY its top.
	private static int scrollY;
	private static int scrollBoundY;

	/**
	 * Scroll position saved before the latest camera movement, read through getDrawX and getDrawY.
	 */
	private static int drawX;
	private static int drawY;

	private static short fastCounter;
	private static short slowCounter;

	private static double cameraScale;
	private static double cameraScaleAcc;

	/**
	 * Direction of scripted scrolling in updateCamera: 0 decreases scrollBoundY, 1 increases it, 2
	 * decreases scrollY, 3 increases it. Any other value, including the -1 set by setViewSize,
	 * moves nothing.
	 */
	private static byte layerIndex;

	/**
	 * shakeTicks is the pixels moved every shakeInterval frames, and it grows by shakeAmount every
	 * shakeStep frames.
	 */
	private static short shakeTicks;
	private static short shakeInterval;

	private static short shakeAmount;
	private static short shakeStep;

	private static Releasable sharedRenderer;
	private static Canvas sharedCanvas;

	protected TileMap(SpriteSheet[] sprites) {
		spriteSets = sprites;
	}

	/**
	 * Returns this so loading can be chained after construction; the stream is closed once the
	 * header and body are read.
	 */
	protected final TileMap load(String filename) throws Exception {
		InputStream in = AssetLoader.openStream(filename);
		DataInputStream stream = new DataInputStream(in);

		readHeader(stream);
		stream.close();

		return this;
	}

	/**
	 * Every read is in file order, so reordering any step misaligns all later fields. Animations
	 * are read before tile sprites because each TileSprite resolves its animation index against
	 * the filled animations array.
	 */
	private TileMap readHeader(DataInputStream stream) throws Exception {
		fileVersion = stream.readInt();
		tileWidth = stream.readShort();
		tileHeight = stream.readShort();
		mapWidth = stream.readShort();
		mapHeight = stream.readShort();
		final short mapCellWidth = stream.readShort();
		final short mapCellHeight = stream.readShort();

		pixelWidth = mapWidth * tileWidth;
		pixelHeight = mapHeight * tileHeight;

		// Splits the map into an even grid of cells; e.g. 640 px wide with 4 cells across gives
		// cellWidth 160, and idx 5 maps to col 1, row 1.
		if (mapCellWidth != 1 || mapCellHeight != 1) {
			final int len = mapCellWidth * mapCellHeight;
			tileAttrs = new short[len][];
			tileRects = new Rectangle[len];
			final int cellWidth = pixelWidth / mapCellWidth;
			final int cellHeight = pixelHeight / mapCellHeight;

			for (int idx = 0; idx < len; idx++) {
				int col = idx % mapCellWidth;
				int row = idx / mapCellWidth;

				tileRects[idx] = new Rectangle(col * cellWidth, row * cellHeight, cellWidth, cellHeight);
			}
		}

		flagsLow = stream.readShort();
		flagsHigh = stream.readShort();

		offsetX = stream.readShort();
		offsetY = stream.readShort();
		int len = stream.readInt();

		// Three shorts per tile entry, in the order sprite set, sprite index and flag, read by
		// draw.
		tileTable = new short[len];
		for (int i = 0; i < tileTable.length; i++) {
			tileTable[i] = stream.readShort();
		}

		len = mapWidth * mapHeight; // sprite indexes
		tileIds = new short[len];

		tileTypes = new byte[len];
		tileFlags = new byte[len];

		for (int i = 0; i < len; i++) {
			tileIds[i] = stream.readShort();
		}

		final short aniLen = stream.readShort();
		animations = new TileAnimation[aniLen];
		for (int i = 0; i < aniLen; i++) {
			animations[i] = new TileAnimation(spriteSets);
			animations[i].readFields(stream);
		}

		final short spriteLen = stream.readShort();
		tileSprites = new TileSprite[spriteLen];

		for (int i = 0; i < spriteLen; i++) {
			TileSprite sprite = new TileSprite(animations);
			sprite.readFields(stream);
			tileSprites[i] = sprite;
		}

		// Attribute lists follow the sprites only when cells exist, one counted list per cell in
		// cell order.
		if (tileAttrs != null) {
			for (int i = 0; i < tileAttrs.length; i++) {
				final short partAttrLen = stream.readShort();
				tileAttrs[i] = new short[partAttrLen];

				for (int k = 0; k < partAttrLen; k++) {
					tileAttrs[i][k] = stream.readShort();
				}
			}
		}

		stream.read(tileTypes);

		return this;
	}

	public final boolean hasFlag(int flag) {
		// Joins the two halves into one 32-bit mask; e.g. flagsLow 0x0001 and flagsHigh 0x0002
		// give 0x00020001, so hasFlag(0x20000) is true.
		return ((flagsLow & 0xffff | 0 | (flagsHigh << 16) & 0xffff0000) & flag) != 0;
	}

	public final short getOffsetX() {
		return offsetX;
	}

	public final short getOffsetY() {
		return offsetY;
	}

	protected final short[] getTileTable() {
		return tileTable;
	}

	protected final TileAnimation[] getAnimations() {
		return animations;
	}

	public final TileSprite[] getTileSprites() {
		return tileSprites;
	}

	public final Rectangle getFocusRect() {
		return focusRect;
	}

	public final void setFocusRect(Rectangle rect) {
		focusRect = rect;
	}

	public final Rectangle getViewRect() {
		return viewRect;
	}

	public final Rectangle[] getTileRects() {
		return tileRects;
	}

	public final short[][] getTileAttrs() {
		return tileAttrs;
	}

	/**
	 * Creates the cache lazily and looks the type up there first; on a miss it scans every tile
	 * and collects the row-major indices whose tileTypes byte equals type.
	 */
	public final List<Integer> getTypeIndices(final byte type) {
		if (typeIndexCache == null) {
			typeIndexCache = new HashMap<Byte, List<Integer>>();
		}

		List<Integer> r = typeIndexCache.get(type);

		if (r == null) {
			r = new ArrayList<Integer>();

			for (int idx = 0; idx < tileTypes.length; idx++) {
				if (tileTypes[idx] == type) {
					r.add(idx);
				}
			}
		}

		return r;
	}

	/**
	 * Resets all scripted scroll state and counters. The visible tile count per axis is the view
	 * size divided by the tile size, plus one for a remainder and one more for the partial tile at
	 * a scroll offset; e.g. 240/16 gives 15 + 1 = 16, and 250/16 gives 15 + 1 + 1 = 17.
	 */
	public final void setViewSize(int width, int height) {
		shakeTicks = 0;
		shakeInterval = 0;
		shakeAmount = 0;
		shakeStep = 0;
		layerIndex = -1;

		fastCounter = 0;
		slowCounter = 0;

		viewWidth = width;
		viewHeight = height + 0 + (0 << 1);

		halfViewWidth = viewWidth >> 1;
		halfViewHeight = viewHeight >> 1;

		tileRows = viewWidth / tileWidth;
		tileCols = viewHeight / tileHeight;

		if (viewWidth % tileWidth != 0) {
			tileRows += 1;
		}

		if (viewHeight % tileHeight != 0) {
			tileCols += 1;
		}

		tileRows += 1;
		tileCols += 1;

		// Pads viewRect by four tiles on each side for tiles smaller than 32 px and two otherwise;
		// e.g. tileWidth 16 gives x -64 and width viewWidth + 128.
		int scaleFactorX = tileWidth < 32 ? 4 : 2;
		int scaleFactorY = tileHeight < 32 ? 4 : 2;

		viewRect = new Rectangle(-tileWidth * scaleFactorX,
				-tileHeight * scaleFactorY, tileWidth * scaleFactorX * 2
						+ viewWidth, tileHeight * scaleFactorY * 2 + viewHeight);
	}

	public final short getPixelWidthShort() {
		return tileWidth;
	}

	public final short getTileHeight() {
		return tileHeight;
	}

	public final short getMapWidth() {
		return mapWidth;
	}

	public final short getMapHeight() {
		return mapHeight;
	}

	/**
	 * pixelX and pixelY are the map position of the view's top-left corner; e.g. pixelX 37 with 16
	 * px tiles starts at column 2 and shifts it 5 px left (offsetX -5).
	 */
	public final void draw(Canvas canvas, int pixelX, int pixelY) {
		firstCol = pixelX / tileWidth;
		firstRow = pixelY / tileHeight;
		this.endCol = firstCol + tileRows;
		this.lastRow = firstRow + tileCols;

		canvas.setClip(0, 0, viewWidth, viewHeight);

		int offsetX = -(pixelX % tileWidth);
		int offsetY = -(pixelY % tileHeight);

		// Rows and columns before the map are skipped and those past its edge end the loop, so a
		// view overhanging the map draws only real tiles.
		for (int row = firstRow; row < lastRow; row++) {
			if (row < 0)
				continue;
			if (row >= mapHeight)
				break;

			int rowBase = row * mapWidth;

			for (int col = firstCol; col < this.endCol; col++) {
				if (col < 0)
					continue;
				if (col >= mapWidth)
					break;

				int tileIndex = tileIds[rowBase + col];
				int offset = tileIndex * 3;

				final short spriteSet = tileTable[offset];
				final short spriteIndex = tileTable[offset + 1];
				final short spriteFlag = tileTable[offset + 2];

				int pixelX0 = offsetX + (col - firstCol) * tileWidth;
				int screenX = pixelX0 + viewOffsetX;
				int pixelY0 = offsetY + (row - firstRow) * tileHeight;
				int screenY = pixelY0 + viewOffsetY;

				// A sprite set of -1 in tileTable leaves that tile undrawn.
				if (spriteSet != -1) {
					spriteSets[spriteSet].draw(canvas, spriteIndex, screenX,
							screenY, spriteFlag, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, (byte) -1);
				}
			}
		}

		canvas.flush();
	}

	/**
	 * Relies on firstCol, endCol, firstRow and lastRow from the last draw call, so the pixel
	 * position passed here should match that call. Each visible tile's tileFlags value is drawn in
	 * red at the tile centre.
	 */
	public final void drawTileTexts(Canvas canvas, int pixelX, int pixelY) {
		int offsetX = -(pixelX % tileWidth);
		int offsetY = -(pixelY % tileHeight);

		for (int row = firstRow; row < this.lastRow; row++) {
			if (row < 0)
				continue;
			if (row >= mapHeight)
				break;

			int rowBase = row * mapWidth;

			for (int col = firstCol; col < this.endCol; col++) {
				if (col < 0)
					continue;
				if (col >= mapWidth)
					break;

				byte flag = tileFlags[rowBase + col];

				int pixelX0 = offsetX + (col - firstCol) * tileWidth;
				int screenX = pixelX0 + viewOffsetX;
				int pixelY0 = offsetY + (row - firstRow) * tileHeight;
				int screenY = pixelY0 + viewOffsetY;

				canvas.setFont(canvas.getFont());
				canvas.setColor(0xffFF0000);
				canvas.drawString(String.valueOf(flag),
						screenX + (tileWidth >> 1),
						screenY + (tileHeight >> 1), 3);
			}
		}
	}

	/**
	 * Nulls the tile arrays, so the query and draw methods must not be called after this. Owned
	 * sprites, animations and cached lists are released or cleared first.
	 */
	@Override
	public final void release() {
		tileTable = null;
		tileTypes = null;
		tileFlags = null;
		tileIds = null;

		if (tileSprites != null) {
			for (int i = 0; i < tileSprites.length; i++) {
				if (tileSprites[i] != null) {
					tileSprites[i].release();
					tileSprites[i] = null;
				}
			}
			tileSprites = null;
		}

		if (animations != null) {
			for (int i = 0; i < animations.length; i++) {
				if (animations[i] != null) {
					animations[i].release();
					animations[i] = null;
				}
			}
			animations = null;
		}

		if (tileAttrs != null) {
			for (int i = 0; i < tileAttrs.length; i++) {
				tileAttrs[i] = null;
			}
			tileAttrs = null;
		}

		if (tileRects != null) {
			for (int i = 0; i < tileRects.length; i++) {
				tileRects[i] = null;
			}
			tileRects = null;
		}

		focusRect = null;
		viewRect = null;

		if (typeIndexCache != null) {
			for (Map.Entry<Byte, List<Integer>> entry : typeIndexCache
					.entrySet()) {
				entry.getValue().clear();
			}
			typeIndexCache.clear();
			typeIndexCache = null;
		}
	}

	public static void releaseShared() {
		sharedCanvas = null;

		if (sharedRenderer != null) {
			sharedRenderer.release();
			sharedRenderer = null;
		}
	}

	/**
	 * Converts pixel coordinates to a tile index; e.g. (37, 20) with 16 px tiles and mapWidth 40
	 * gives 1 * 40 + 2 = 42. Points outside the map are ignored.
	 */
	public final void setTileFlag(int x, int y, byte flag) {
		if (x < 0 || x >= pixelWidth || y < 0 || y >= pixelHeight)
			return;

		int idx = y / tileHeight * mapWidth + x / tileWidth;
		if (idx >= 0 && idx < tileFlags.length)
			tileFlags[idx] = flag;
	}

	public final void clearTileFlag(int x, int y) {
		if (x < 0 || x >= pixelWidth || y < 0 || y >= pixelHeight)
			return;

		setTileFlag(x, y, (byte) 0);
	}

	/**
	 * The selector 2 reads tileTypes and 4 reads tileFlags; any other selector, or a point off the
	 * map, gives 0. No pixelHeight check is needed because a row past the map makes idx reach
	 * tileIds.length.
	 */
	public final byte getTileType(byte type, int pixelX, int pixelY) {
		int idx = pixelY / tileHeight * mapWidth + pixelX / tileWidth;
		byte ret = 0;

		if (pixelX >= 0 && pixelX < pixelWidth && pixelY >= 0 && idx >= 0 && idx < tileIds.length) {
			switch (type) {
			case 2:
				ret = (tileTypes[idx]);
				break;
			case 4:
				if (idx >= 0 && idx < tileFlags.length)
					ret = tileFlags[idx];
				break;
			}
		}
		return ret;
	}

	/**
	 * Takes tile coordinates rather than pixels and returns -1 when the index is out of range.
	 * Only the flat index is bounded, so callers must keep col within 0 to mapWidth - 1.
	 */
	public final byte getTileTypeAt(byte type, int col, int row) {
		byte ret = -1;
		int idx = mapWidth * row + col;

		switch (type) {
		case 2:
			if (idx >= 0 && idx < tileTypes.length)
				ret = tileTypes[idx];
			break;
		case 4:
			if (idx >= 0 && idx < tileFlags.length)
				ret = tileFlags[idx];
			break;
		default:
			ret = 0;
			break;
		}
		return ret;
	}

	/**
	 * Cost is 1 by default, 2 off the map or for tile type 1 or 127, and 4 for flag 1; the type is
	 * checked first, so a type-1 tile with flag 1 still costs 2.
	 */
	public final int getTileCost(int x, int y) {

		int idx = (y / tileHeight) * mapWidth + x / tileWidth;
		int ret = 1;

		if (x >= 0 && x < pixelWidth && y >= 0 && idx >= 0 && idx < tileIds.length) {
			byte type = tileTypes[idx];
			byte flag = tileFlags[idx];

			if (type == 1 || type == 127) {
				ret = 2;
			} else if (flag == 1) {
				ret = 4;
			}
		} else {
			ret = 2;
		}

		return ret;
	}

	/**
	 * Points off the map count as blocked. On the map a tile blocks when its type is 1 or 127, or
	 * when flag is true and its tileFlags value is 1.
	 */
	public final boolean isBlocked(int x, int y, boolean flag) {

		int idx = (y / tileHeight) * mapWidth + x / tileWidth;
		boolean r = true;
		if (x >= 0 && x < pixelWidth && y >= 0 && idx >= 0 && idx < tileIds.length) {
			byte type = tileTypes[idx];
			byte attr = tileFlags[idx];

			if (type == 1 || type == 127 || (flag && attr == 1)) {
			} else {
				r = false;
			}
		}

		return r;
	}

	/**
	 * Gives 0 off the map. A tile whose type is between 1 and type gives 2 only when flag2 is set
	 * and its type is even, else 0. Any other tile gives 1 unless flag is set and its tileFlags
	 * value is 1; e.g. with type 4, a type-2 tile and flag2 true give 2.
	 */
	public final byte getTileCode(int x, int y, boolean flag, byte type,
			boolean flag2) {

		int idx = (y / tileHeight) * mapWidth + x / tileWidth;
		int ret = 0;

		if (x >= 0 && x < pixelWidth && y >= 0 && idx >= 0 && idx < tileIds.length) {
			byte type2 = tileTypes[idx];
			byte attr = tileFlags[idx];

			if (type2 > 0 && type2 <= type) {
				if (flag2) {
					if (type2 % 2 == 0) {
						ret = 2;
					}
				}
			} else if (!flag || attr != 1) {
				ret = 1;
			}
		}

		return (byte) ret;
	}

	public static void updateDrawOrigin() {
		drawX = scrollY;
		drawY = scrollBoundY;
	}

	public static boolean isShaking() {
		return shakeTicks > 0 || shakeAmount > 0;
	}

	/**
	 * Without scripted scrolling the view is clamped around the focus point. Otherwise the
	 * PlatformBridge frame count drives it: e.g. with layerIndex 1, shakeStep 10, shakeAmount 1
	 * and shakeInterval 2, the speed becomes 1 at a frame divisible by 10 and the top edge moves
	 * down that many pixels every second frame until it reaches rectHeight - viewHeight.
	 */
	public final void updateCamera(int focusX, int focusY) {
		int baseX = 0;
		int rectWidth = 0;
		int baseY = 0;
		int rectHeight = 0;

		if (focusRect != null) {
			baseX = focusRect.x;
			baseY = focusRect.y;
			rectWidth = focusRect.width;
			rectHeight = focusRect.height;
		} else {
			rectWidth = pixelWidth;
			rectHeight = pixelHeight;
		}

		// Saves the scroll position before this call moves it.
		drawX = scrollY;
		drawY = scrollBoundY;

		if (shakeTicks <= 0 && shakeAmount <= 0) {
			clampCamera(focusX, focusY);
		} else {
			int tick = PlatformBridge.getInstance().frameCount;

			switch (layerIndex) {
			case 0:
				if (scrollBoundY > baseY) {
					if (shakeStep > 0 && tick % shakeStep == 0) {
						shakeTicks += shakeAmount;
					}

					if (shakeInterval > 0 && tick % shakeInterval == 0) {
						scrollBoundY -= shakeTicks;

						// Converts the new edge back into a focus point relative to the bounds, so
						// clampCamera restores the same edge unless it must clamp; -1 leaves the
						// other axis untouched.
						clampCamera(-1, scrollBoundY - baseY + halfViewHeight);
					}
				}
				break;
			case 1:
				if (scrollBoundY < rectHeight - viewHeight) {
					if (shakeStep > 0 && tick % shakeStep == 0) {
						shakeTicks += shakeAmount;
					}

					if (shakeInterval > 0 && tick % shakeInterval == 0) {
						scrollBoundY += shakeTicks;

						clampCamera(-1, scrollBoundY - baseY + halfViewHeight);
					}
				}
				break;
			case 2:
				if (scrollY > baseX) {
					if (shakeStep > 0 && tick % shakeStep == 0) {
						shakeTicks += shakeAmount;
					}

					if (shakeInterval > 0 && tick % shakeInterval == 0) {
						scrollY -= shakeTicks;

						clampCamera(scrollY - baseX + halfViewWidth, -1);
					}
				}
				break;
			case 3:
				if (scrollY < rectWidth - viewWidth) {
					if (shakeStep > 0 && tick % shakeStep == 0) {
						shakeTicks += shakeAmount;

					}

					if (shakeInterval > 0 && tick % shakeInterval == 0) {
						scrollY += shakeTicks;

						clampCamera(scrollY - baseX + halfViewWidth, -1);
					}
				}
				break;
			default: {
				// no action by default
				break;
			}
			}
		}
	}

	/**
	 * The bounds are focusRect, capped to the map size, on an axis where the map exceeds the view,
	 * and the whole map otherwise. A bound smaller than the view centres the map through the view
	 * offset. Otherwise the focus is clamped to [half view, bound - half view]; e.g. view 240,
	 * bound 640 and focusX 600 clamp to 520, giving scrollY 400 + boundX.
	 */
	private void clampCamera(int focusX, int focusY) {
		int boundX, boundY, clampWidth, clampHeight;

		if (focusRect != null) {
			if (pixelWidth > viewWidth) {
				clampWidth = (focusRect.width > pixelWidth ? pixelWidth : focusRect.width);
				boundX = focusRect.x;
			} else {
				clampWidth = pixelWidth;
				boundX = 0;
			}

			if (pixelHeight > viewHeight) {
				clampHeight = (focusRect.height > pixelHeight ? pixelHeight : focusRect.height);
				boundY = focusRect.y;
			} else {
				clampHeight = pixelHeight;
				boundY = 0;
			}

		} else {
			clampWidth = pixelWidth;
			clampHeight = pixelHeight;

			boundX = 0;
			boundY = 0;
		}

		if (clampWidth < viewWidth) {
			viewOffsetX = (viewWidth - clampWidth) >> 1;
			scrollY = boundX;
		} else {

			if (focusX != -1) {
				if (focusX < halfViewWidth) {
					focusX = halfViewWidth;
				} else if (focusX > clampWidth - halfViewWidth) {
					focusX = clampWidth - halfViewWidth;
				}

				viewOffsetX = 0;
				scrollY = focusX - halfViewWidth + boundX;
			}
		}

		if (clampHeight < viewHeight) {
			viewOffsetY = (viewHeight - clampHeight) >> 1;
			scrollBoundY = boundY;
		} else {

			if (focusY != -1) {
				if (focusY < halfViewHeight) {
					focusY = halfViewHeight;
				} else if (focusY > clampHeight - halfViewHeight) {
					focusY = clampHeight - halfViewHeight;
				}

				viewOffsetY = 0;
				scrollBoundY = focusY - halfViewHeight + boundY;
			}
		}
	}

	public final int getPixelWidth() {
		return pixelWidth;
	}

	public final int getPixelHeight() {
		return pixelHeight;
	}

	public static int getDrawX() {
		return drawX;
	}

	public static int getDrawY() {
		return drawY;
	}

	public static int getScrollY() {
		return scrollY;
	}

	public static int getScrollBoundY() {
		return scrollBoundY;
	}

	public static int getViewWidth() {
		return viewWidth;
	}

	public static int getViewHeight() {
		return viewHeight;
	}

	public static int getViewOffsetX() {
		return viewOffsetX;
	}

	public static int getViewOffsetY() {
		return viewOffsetY;
	}

	public static short getFastCounter() {
		return fastCounter;
	}

	public static int getScrollRight() {
		return scrollY + viewWidth;
	}

	public static int getScrollBottom() {
		return scrollBoundY + viewHeight;
	}

	public static byte getLayerIndex() {
		return layerIndex;
	}

	public static void setLayerIndex(byte index) {
		layerIndex = index;
	}

	public static int getShakeTicks() {
		return shakeTicks;
	}

	public static void setShakeTicks(short counters) {
		shakeTicks = counters;
	}

	public static short getShakeInterval() {
		return shakeInterval;
	}

	public static void setShakeInterval(short l) {
		shakeInterval = l;
	}

	public static void setShakeAmount(short jx) {
		shakeAmount = jx;
	}

	public static void setShakeStep(short tick) {
		shakeStep = tick;
	}

	/**
	 * The double accumulates fractional increments and this getter truncates toward zero, e.g. 2.7
	 * reads as 2.
	 */
	public static short getCameraScaleShort() {
		return (short) cameraScale;
	}

	public static void setCameraScale(short i) {
		cameraScale = i;
	}

	public static void addCameraScale(float increment) {
		cameraScale += increment;
	}

	public static short getCameraScaleAccShort() {
		return (short) cameraScaleAcc;
	}

	public static void setCameraScaleAcc(short i) {
		cameraScaleAcc = i;
	}

	public static void addCameraScaleAcc(float increment) {
		cameraScaleAcc += increment;
		System.out.println("top = " + cameraScaleAcc);
	}

}
