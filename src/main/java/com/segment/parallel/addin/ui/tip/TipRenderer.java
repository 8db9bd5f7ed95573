package com.segment.parallel.addin.ui.tip;

import com.segment.common.util.ComparisonUtil;
import com.segment.display.ActionFactory;
import com.segment.display.ActionState;
import com.segment.platform.graphics.Canvas;
import com.segment.platform.graphics.Font;
import com.segment.radial.media.FontAtlas;

import java.util.ArrayList;
import java.util.List;

/**
 * Floating tip texts over every form: UIManager draws them after the forms on each frame, and the
 * script shows them through GameEngine.showTips, from any thread. A tip starts at the middle of
 * the screen, raised by overHeight, moves distance pixels toward direction (degrees, 270 is up)
 * over moveTime ms, and is dropped lifetime ms after it was shown. Tips on screen together are
 * stacked, the newest lowest, each line layoutSpacing pixels from the next.
 */
public final class TipRenderer {
	private static TipRenderer instance;

	private final List<Tip> tips = new ArrayList<Tip>();

	public static synchronized TipRenderer getInstance() {
		if (instance == null)
			instance = new TipRenderer();
		return instance;
	}

	/**
	 * A tip that rises, with no extra spacing, centred on its line.
	 */
	public void showTip(String text, byte size, int textId, int lifetime, int moveTime, int distance, int option, ActionFactory interact, int interactArgs) {
		showTip(text, size, textId, lifetime, moveTime, distance, 270, option, 0, 0, 0, -1, interact, interactArgs);
	}

	/**
	 * @param size font size, 0 for the font's own
	 * @param textId font index in FontAtlas
	 * @param option text colour (RGB; tips are opaque)
	 * @param charsSpacing extra pixels between characters
	 * @param verticalAlign 0 puts the line's top on the tip's point, 2 its bottom, any other value
	 *            its middle
	 * @param interact draws an icon left of the text, interactArgs pixels away; may be null
	 */
	public void showTip(String text, byte size, int textId, int lifetime, int moveTime, int distance, int direction, int option, int layoutSpacing, int charsSpacing, int overHeight, int verticalAlign, ActionFactory interact, int interactArgs) {
		// A null text shows nothing.
		if (text == null)
			return;
		Tip tip = new Tip();
		tip.text = text;
		tip.size = size;
		tip.font = textId;
		tip.shownAt = System.currentTimeMillis();
		tip.lifetime = lifetime;
		tip.moveTime = moveTime;
		tip.distance = distance;
		tip.direction = direction;
		tip.color = 0xff000000 | option;
		tip.layoutSpacing = layoutSpacing;
		tip.charsSpacing = charsSpacing;
		tip.overHeight = overHeight;
		tip.anchor = 1 | (verticalAlign == 0 ? 16 : verticalAlign == 2 ? 32 : 2);
		tip.icon = interact;
		tip.iconGap = interactArgs;
		if (interact != null)
			tip.iconState = new ActionState(interact.getRenderer());
		synchronized (tips) {
			tips.add(tip);
		}
	}

	public void draw(Canvas canvas) {
		long now = System.currentTimeMillis();
		synchronized (tips) {
			int lineY = 0;
			// Newest first, so each older tip sits one line above the one after it.
			for (int i = tips.size() - 1; i >= 0; i--) {
				Tip tip = tips.get(i);
				long age = now - tip.shownAt;
				if (age >= tip.lifetime) {
					tips.remove(i);
					continue;
				}
				Font font = FontAtlas.get(tip.font);
				if (tip.size > 0)
					font.setSize(tip.size);
				font.setScale(1.0f, 1.0f);
				canvas.setFont(font);
				int moved = tip.moveTime <= 0 || age >= tip.moveTime ? tip.distance : (int) (tip.distance * age / tip.moveTime);
				int x = (canvas.getWidth() >> 1) + ComparisonUtil.stepX(moved, tip.direction);
				int y = (canvas.getHeight() >> 1) - tip.overHeight - lineY + ComparisonUtil.stepY(moved, tip.direction);
				int width = textWidth(font, tip);
				if (tip.icon != null)
					tip.icon.create(canvas, tip.iconState, x - (width >> 1) - tip.iconGap, y, 1.0f, 1.0f);
				canvas.setColor(tip.color);
				if (tip.charsSpacing == 0) {
					canvas.drawString(tip.text, x, y, tip.anchor);
				} else {
					// Character by character, left to right from the line's left end.
					int left = x - (width >> 1);
					int anchor = tip.anchor & ~1 | 4;
					for (int c = 0; c < tip.text.length(); c++) {
						String ch = tip.text.substring(c, c + 1);
						canvas.drawString(ch, left, y, anchor);
						left += font.stringWidth(ch) + tip.charsSpacing;
					}
				}
				lineY += font.getHeight() + tip.layoutSpacing;
			}
		}
	}

	private static int textWidth(Font font, Tip tip) {
		int width = font.stringWidth(tip.text);
		if (tip.text.length() > 1)
			width += tip.charsSpacing * (tip.text.length() - 1);
		return width;
	}

	/**
	 * Drops every tip on screen.
	 */
	public void release() {
		synchronized (tips) {
			tips.clear();
		}
	}

	private static final class Tip {
		String text;
		byte size;
		int font;
		long shownAt;
		int lifetime, moveTime, distance, direction;
		int color;
		int layoutSpacing, charsSpacing, overHeight;
		int anchor;
		ActionFactory icon;
		ActionState iconState;
		int iconGap;
	}
}
