package com.segment.radial.media;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;
import com.segment.base.lifecycle.Disposable;
import com.segment.engine.api.Image;
import com.segment.platform.graphics.Canvas;
import com.segment.platform.graphics.Font;

import java.util.ArrayDeque;

/**
 * The Canvas of the game over libGDX. Canvas coordinates are virtual pixels with y growing down
 * from the top left; libGDX draws with y growing up, so every call flips y against the virtual
 * height. Text anchors are bit sets: 1 horizontal centre, 2 vertical centre, 4 left, 8 right,
 * 16 top, 32 bottom, 64 baseline.
 */
public final class GameEngine implements Canvas, Disposable {
    public static int screenWidth;
    public static int screenHeight;
    private static double scaleX = 1;
    private static double scaleY = 1;

    private final SpriteBatch batch;
    private final ShapeRenderer shapes;
    private final Color tint = new Color();
    private final ArrayDeque<int[]> saved = new ArrayDeque<int[]>();
    private Font font;
    private int color = 0xffffffff;
    private int alpha = 255;
    private int shader = -1;
    private int order = -1;
    private int translateX;
    private int translateY;
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;

    public GameEngine() {
        batch = new SpriteBatch();
        shapes = new ShapeRenderer();
    }

    public SpriteBatch getRenderer() {
        return batch;
    }

    public SpriteBatch getBatch() {
        return batch;
    }

    public ShapeRenderer getShapeRenderer() {
        return shapes;
    }

    public void setVirtualSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * Real pixels per virtual pixel, for the scissor clip.
     */
    public static void setScaleFactors(double sx, double sy) {
        scaleX = sx;
        scaleY = sy;
    }

    public void loadLanguage(String lang) {
        FontAtlas.loadAll(lang);
    }

    /**
     * Picks the default font, once the fonts of the language are loaded.
     */
    public void loadResources() {
        font = FontAtlas.getDefault();
    }

    /**
     * Starts a frame with no translation, the whole screen as clip, opaque white and no mode.
     */
    public void beginFrame() {
        saved.clear();
        translateX = translateY = 0;
        color = 0xffffffff;
        alpha = 255;
        setShader(-1);
        order = -1;
        batch.begin();
        resetClip();
    }

    public void endFrame() {
        endShapes();
        if (batch.isDrawing()) {
            batch.end();
        }
    }

    @Override
    public void release() {
        batch.dispose();
        shapes.dispose();
    }

    // ---------------------------------------------------------------- state

    @Override
    public void setColor(int argb) {
        color = argb;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * Mode -1 draws with normal alpha blending; any other mode adds the drawn colours onto what
     * is below, as a glow.
     */
    @Override
    public void setShader(int mode) {
        shader = mode;
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, mode == -1 ? GL20.GL_ONE_MINUS_SRC_ALPHA : GL20.GL_ONE);
    }

    /**
     * The order within the current mode. Draws happen in call order, so it only travels with
     * save and restore.
     */
    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public void setFont(Font font) {
        this.font = font;
    }

    @Override
    public Font getFont() {
        return font;
    }

    @Override
    public void translate(int dx, int dy) {
        translateX += dx;
        translateY += dy;
    }

    @Override
    public int getTranslateX() {
        return translateX;
    }

    @Override
    public int getTranslateY() {
        return translateY;
    }

    @Override
    public int getOriginX() {
        return translateX;
    }

    @Override
    public int getOriginY() {
        return translateY;
    }

    @Override
    public int getWidth() {
        return screenWidth;
    }

    @Override
    public int getHeight() {
        return screenHeight;
    }

    @Override
    public int getAvailableWidth() {
        return clipWidth;
    }

    @Override
    public int getAvailableHeight() {
        return clipHeight;
    }

    /**
     * Saves translation, clip, colour, alpha, mode and order; restore() brings back the latest.
     */
    @Override
    public void save() {
        saved.push(new int[] {translateX, translateY, clipX, clipY, clipWidth, clipHeight, color, alpha, shader, order});
    }

    /**
     * With nothing saved, restore undoes a setClip or clipRect: the painters (Control, SpriteMap)
     * clip and then restore without a save, and the clip goes back to the whole screen.
     */
    @Override
    public void restore() {
        if (saved.isEmpty()) {
            resetClip();
            return;
        }
        int[] s = saved.pop();
        translateX = s[0];
        translateY = s[1];
        color = s[6];
        alpha = s[7];
        if (shader != s[8]) {
            setShader(s[8]);
        }
        order = s[9];
        applyClip(s[2], s[3], s[4], s[5]);
    }

    @Override
    public void flush() {
        endShapes();
        batch.flush();
    }

    // ---------------------------------------------------------------- clip

    /**
     * The clip is given in translated coordinates, like every draw.
     */
    @Override
    public void setClip(int x, int y, int width, int height) {
        applyClip(x + translateX, y + translateY, width, height);
    }

    /**
     * Narrows the clip to its overlap with the given rectangle.
     */
    @Override
    public void clipRect(int x, int y, int width, int height) {
        int left = Math.max(clipX, x + translateX);
        int top = Math.max(clipY, y + translateY);
        int right = Math.min(clipX + clipWidth, x + translateX + width);
        int bottom = Math.min(clipY + clipHeight, y + translateY + height);
        applyClip(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
    }

    @Override
    public void resetClip() {
        applyClip(0, 0, screenWidth, screenHeight);
    }

    @Override
    public void restoreClip(int x, int y, int width, int height) {
        setClip(x, y, width, height);
    }

    @Override
    public int getClipX() {
        return clipX - translateX;
    }

    @Override
    public int getClipY() {
        return clipY - translateY;
    }

    @Override
    public int getClipWidth() {
        return clipWidth;
    }

    @Override
    public int getClipHeight() {
        return clipHeight;
    }

    private void applyClip(int x, int y, int width, int height) {
        flush();
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
        Gdx.gl.glScissor((int) (x * scaleX), (int) ((screenHeight - y - height) * scaleY),
                (int) Math.ceil(width * scaleX), (int) Math.ceil(height * scaleY));
    }

    // ---------------------------------------------------------------- shapes

    @Override
    public void clear(int argb) {
        fillRect(-translateX, -translateY, screenWidth, screenHeight, argb);
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        fillRect(x, y, width, height, color);
    }

    private void fillRect(int x, int y, int width, int height, int argb) {
        beginShapes(ShapeRenderer.ShapeType.Filled, argb);
        shapes.rect(x + translateX, flipY(y + height), width, height);
    }

    @Override
    public void drawRect(int x, int y, int width, int height) {
        beginShapes(ShapeRenderer.ShapeType.Line, color);
        shapes.rect(x + translateX, flipY(y + height), width, height);
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2, int lineWidth) {
        beginShapes(ShapeRenderer.ShapeType.Filled, color);
        shapes.rectLine(x1 + translateX, flipY(y1), x2 + translateX, flipY(y2), lineWidth);
    }

    /**
     * A pie around (cx, cy) with radius cx, starting at twelve o'clock and sweeping angle degrees,
     * clockwise when reversed.
     */
    @Override
    public void drawArc(int cx, int cy, short sourceId, int imageIndex, int angle, boolean reversed) {
        beginShapes(ShapeRenderer.ShapeType.Filled, color);
        int sweep = reversed ? -angle : angle;
        shapes.arc(cx + translateX, flipY(cy), cx, 90, sweep);
    }

    // ---------------------------------------------------------------- pictures

    /**
     * Draws a part of a picture at (x, y), scaled and rotated (degrees, clockwise) around the pivot
     * given from the part's top left. Mirror bit 1 flips it left to right, bit 2 top to bottom.
     * An overlay level above 0 lightens it by that many sixteenths of white.
     */
    @Override
    public void drawRegion(Image image, float x, float y, short srcX, short srcY, short srcWidth,
            short srcHeight, int mirror, float scaleX, float scaleY, float rotation, float pivotX,
            float pivotY, byte overlayLevel) {
        Texture texture = ((TextureRef) image).getTexture();
        if (texture == null) {
            return;
        }
        useBatch();
        float a = alpha / 255f;
        float light = Math.max(0, overlayLevel) / 16f;
        batch.setColor(1, 1, 1, a);
        // (x, y) is the region's top left, as the tile map and the sprite frames place it; the
        // pivot is where it scales and turns about.
        float left = x + translateX;
        float bottom = screenHeight - (y + translateY) - srcHeight;
        batch.draw(texture, left, bottom, pivotX, srcHeight - pivotY, srcWidth, srcHeight, scaleX,
                scaleY, -rotation, srcX, srcY, srcWidth, srcHeight, (mirror & 1) != 0,
                (mirror & 2) != 0);
        if (light > 0) {
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
            batch.setColor(light, light, light, a);
            batch.draw(texture, left, bottom, pivotX, srcHeight - pivotY, srcWidth, srcHeight,
                    scaleX, scaleY, -rotation, srcX, srcY, srcWidth, srcHeight, (mirror & 1) != 0,
                    (mirror & 2) != 0);
            setShader(shader);
        }
        batch.setColor(Color.WHITE);
    }

    // ---------------------------------------------------------------- text

    @Override
    public void drawString(String text, int x, int y, int anchor) {
        drawAnchored(text, x, y, anchor, -1, -1);
    }

    /**
     * Places the text as if it were width wide, so coloured parts of one line share an anchor.
     */
    @Override
    public void drawString(String text, int x, int y, int width, int align) {
        drawAnchored(text, x, y, align, width, -1);
    }

    /**
     * Places the text as if it were a box of width by height.
     */
    @Override
    public void drawString(String text, int x, int y, int anchor, int height, int width) {
        drawAnchored(text, x, y, anchor, width, height);
    }

    @Override
    public void drawText(String text, int x, int y, int anchor) {
        drawAnchored(text, x, y, anchor, -1, -1);
    }

    /**
     * Wraps the text inside a box of width from (x, y): align 4096 centres the lines, 8192 puts
     * them on the right, anything else on the left.
     */
    @Override
    public void drawText(String text, int x, int y, int width, int height, int align) {
        BitmapFont bitmap = bitmapFont();
        if (bitmap == null) {
            return;
        }
        int halign = align == 4096 ? Align.center : align == 8192 ? Align.right : Align.left;
        useBatch();
        bitmap.setColor(colorOf(color));
        bitmap.draw(batch, text, x + translateX, flipY(y), width, halign, true);
    }

    @Override
    public void drawOutlinedString(String text, int x, int y, int align, int borderColor, int color) {
        int previous = this.color;
        this.color = borderColor;
        drawAnchored(text, x - 1, y, align, -1, -1);
        drawAnchored(text, x + 1, y, align, -1, -1);
        drawAnchored(text, x, y - 1, align, -1, -1);
        drawAnchored(text, x, y + 1, align, -1, -1);
        this.color = color;
        drawAnchored(text, x, y, align, -1, -1);
        this.color = previous;
    }

    private void drawAnchored(String text, int x, int y, int anchor, int width, int height) {
        BitmapFont bitmap = bitmapFont();
        if (bitmap == null || text == null) {
            return;
        }
        int w = width >= 0 ? width : font.stringWidth(text);
        int h = height >= 0 ? height : font.getHeight();
        int left = (anchor & 1) != 0 ? x - w / 2 : (anchor & 8) != 0 ? x - w : x;
        int top = (anchor & 2) != 0 ? y - h / 2 : (anchor & 32) != 0 ? y - h
                : (anchor & 64) != 0 ? y - font.getAscent() : y;
        useBatch();
        bitmap.setColor(colorOf(color));
        bitmap.draw(batch, text, left + translateX, flipY(top));
    }

    private BitmapFont bitmapFont() {
        return font instanceof FontAtlas ? ((FontAtlas) font).getFont() : null;
    }

    // ---------------------------------------------------------------- helpers

    private float flipY(int y) {
        return screenHeight - (y + translateY);
    }

    private Color colorOf(int argb) {
        tint.set(((argb >> 16) & 0xff) / 255f, ((argb >> 8) & 0xff) / 255f, (argb & 0xff) / 255f,
                ((argb >>> 24) / 255f) * (alpha / 255f));
        return tint;
    }

    private void beginShapes(ShapeRenderer.ShapeType type, int argb) {
        if (batch.isDrawing()) {
            batch.end();
        }
        if (shapes.isDrawing() && shapes.getCurrentType() != type) {
            shapes.end();
        }
        if (!shapes.isDrawing()) {
            shapes.begin(type);
        }
        shapes.setColor(colorOf(argb));
    }

    private void endShapes() {
        if (shapes.isDrawing()) {
            shapes.end();
        }
    }

    private void useBatch() {
        endShapes();
        if (!batch.isDrawing()) {
            batch.begin();
        }
    }
}
