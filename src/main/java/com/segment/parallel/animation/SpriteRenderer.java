/*
 * Abstract disposable drawing contract: render, draw text inside a rectangle, or show a text
 * string.
 */
package com.segment.parallel.animation;

import com.segment.base.lifecycle.Disposable;

public abstract class SpriteRenderer implements Disposable {
	public abstract void render();
	public abstract void drawText(int x, int y, int width, int height, String text);
	public abstract void showText(String text);
}
