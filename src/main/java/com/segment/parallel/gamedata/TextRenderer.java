/*
 * Draws a number or a string by picking one animation per character from a resource pack entry, so
 * that glyphs can animate frame by frame. A caller sets the content with setNumber,
 * setNumberWithOffset or setText plus a pack entry index, may add a polygon path with setFrames,
 * an offset and a mode, and then calls draw once per tick. Each draw both renders and advances the
 * frame cursor, and isFinished reports the end of the animation cycle or of the path. The
 * constructor fetches the pack's sheets and entries, and every instance shares the static glyph
 * buffer.
 */
package com.segment.parallel.gamedata;

import com.segment.parallel.model.Polygon;
import com.segment.parallel.model.PolygonMap;
import com.segment.parallel.pack.Animation;
import com.segment.parallel.pack.Frame;
import com.segment.parallel.pack.PackEntry;
import com.segment.parallel.pack.ResourcePack;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.sprite.SpriteFrame;
import com.segment.parallel.sprite.SpriteSheet;
import com.segment.base.lifecycle.Disposable;
import com.segment.platform.graphics.Canvas;

///
///<br>
///用于绘制数字或是文字;<br>
///可以设置frame,按frame动画绘制.<br>
public final class TextRenderer implements Disposable {

    /** 每次循环的图片，用于确定偏移情况。 */
    private static Frame glyphBuffer[]		  	= new Frame[128];
    /** glyphBuffer中的图片数 */
    private static int nGlyph;

    /**
     * When true, draw ignores the passed position and uses the stored origin; setNumberWithOffset
     * sets it unless both coordinates are Short.MIN_VALUE.
     */
    private boolean fixedPosition;

    /** 显示的文字. */
    private String text;
    /** 显示的数字.如果显示的不是数字，则为Integer.MAX */
    private int fontSize;
    /** 两个元素:<br>[0] : 背景的帧序号<br>[1]: 当前帧已过的时间*/
    private short[] glyphIndex;
    /** 两个元素:<br>[0] : 字符的帧序号<br>[1]: 当前帧已过的时间*/
    private short[] cursor;

    private PackEntry item;

    /** 原点 */
    private short originX, originY;

    /** 数字或文字的偏移. */
    private short offsetX, offsetY;

    /** 按绘制方向附加的偏移 */
    private short [] offset;

    /** 模式。代表绘制的方向
	 * 0    : 按第一次绘制的方向决定
	 * 2, 3 : 从右向左
	 * 4    : 从左向右
	 * 其它 : 按绘制的方向
     */
    private byte mode;

    /**
     * Index into the setFrames path; draw increments it before use, and only reset sets it back to
     * zero.
     */
    private int frameIndex;

    private SpriteSheet[] fontImages;

    /** RealPack的子项. */
    private PackEntry itemTable[];

    /** 帧的形状.*/
    private Polygon frameSet;
    /**
     * Set by draw once the path has run out; isFinished reports it instead of finished whenever a
     * path is set.
     */
    private boolean frameEnded;
    /**
     * Running position along the path; Integer.MAX_VALUE in both means the next draw starts the
     * path from its own position.
     */
    private int lastX;
    private int lastY;

    private boolean finished;

    ///创建并重置TextRenderer
    public TextRenderer(){
        reset();

        glyphIndex	= new short[2];
        cursor		= new short[2];
        mode = 0;
        frameIndex = 0;

        // Requires the PlatformBridge game data add-in to be loaded, because its animator pack
        // supplies the sprite sheets and the entry table that item indices refer to.
        GameData realPack = PlatformBridge.getInstance().getGameDataAddin();
        ResourcePack resourcePack = realPack.getAnimator();

        fontImages = resourcePack.getSheets();
        itemTable = resourcePack.getEntries();
    }

    ///设置数字.
    public final void setNumber(int n, short item){
        if (fontSize == Integer.MAX_VALUE){// 只在未设置数字时生效
            fontSize = n;
            // draw walks this text form, so a negative number's '-' sign matches no digit and is
            // skipped.
            text = String.valueOf(fontSize);
            this.item = lookupItem(item);
        }
    }

    ///设置文字.包含数字
    public final void setText(String s, short item){

		// The limit keeps the string, plus a possible background frame, within the 128-slot glyph
		// buffer.
		if (s != null && s.length() >= glyphBuffer.length){
			System.out.println("error:text is too long");
			return;
		}
		text = s;
		this.item = lookupItem(item);
    }

    ///设置数字和固定位置.两个坐标都为Short.MIN_VALUE时不固定位置.
    public final void setNumberWithOffset(int n, short item, short offsetX, short offsetY){
        setNumber(n,item);

        if (offsetX == Short.MIN_VALUE && offsetY == Short.MIN_VALUE){
            fixedPosition = false;
        }
        else {
            fixedPosition = true;
        }

        // The origin is taken only while it is still unset, so a later call keeps the first origin
        // until reset.
        if (originX == Short.MIN_VALUE && originY == Short.MIN_VALUE){
            originX = offsetX;
            originY = offsetY;
        }

        // Restarts any path from the position of the next draw.
        lastX = lastY = Integer.MAX_VALUE;
    }

    public final void setFrames(short mapItem, short frame) {
        if (mapItem >= 0 && frame >= 0){
            // The add-in at index 8 is cast to PolygonMap, and the chosen polygon's point lists
            // become per-draw steps.
            PolygonMap psmap = (PolygonMap)PlatformBridge.getInstance().getAddin(8);
            frameSet = psmap.getPolygons(mapItem)[frame];
        }
        else {
            frameSet = null;
        }

        // A new path clears the ended flag but not frameIndex, so without a reset the new path
        // continues from the old index.
        frameEnded = false;
    }

    public final void setOffset(short [] offset){
        this.offset = offset;
    }

    ///重置
    public final void reset(){
        // Leaves fixedPosition, the path position and both cursor arrays as they are; resetCursor
        // handles the cursors.
        frameSet = null;
        frameIndex = 0;

        offset = null;

        originX = originY = Short.MIN_VALUE;

        text = null;
        fontSize = Integer.MAX_VALUE;

        mode = 0;

        item = null;

        offsetX = offsetY = 0;
    }

    /**当事件相同时重置 */
    public final void resetIfCurrent(short currentEvent){
        // Compares pack entries by identity, so it matches any event index that maps to the same
        // entry this renderer was set up with.
        if (itemTable[currentEvent] == this.item){
            reset();
        }
    }

    public final boolean isCurrent(short event){
        return itemTable[event] == item;
    }

    /** 是否显示的是数字. */
    public final boolean hasNumber(){
        return fontSize != Integer.MAX_VALUE;
    }

    public final void setMode(byte mode){
        this.mode = mode;
    }

    /**
	 * 显示文字或数字.
     *
	 * 显示到左边<br>
	 * 显示到右边.
	 */
	public final void draw(Canvas g, int x, int y, int anchor, boolean rightHorizontal, float scaleMode, float scaleMode2){

        // Both flags are cleared on every call, so isFinished is true only right after the draw
        // that ended the cycle or the path.
        finished = false;
        frameEnded = false;

        if (item == null || (fontSize == Integer.MAX_VALUE && text == null)){
            return;// 没有动画或是文字
        }

        int size = Math.abs(fontSize);

		if (offset != null){
            // The horizontal offset is mirrored when rightHorizontal is false, while the vertical
            // one is not.
            x += rightHorizontal ? offset[0] : -offset[0];
            y += offset[1];
		}

        // The first drawn position becomes the origin that a fixed position keeps using.
        if (originX == Short.MIN_VALUE && originY == Short.MIN_VALUE){
            originX = (short) x;
            originY = (short) y;
        }

        if (fixedPosition) {
            x = originX;
            y = originY;
        }

		int len = text.length();	// 字符串长度

        Animation [] itemA = item.getAnimations();

        if (itemA.length == 0){// no animations define
            return;
        }

        Animation fontBG = itemA[0];
        Frame ia[] = fontBG.getFrames();		/// 对应的字符图 数组

        Frame fontBGZero = null;
        Frame iaZero[] = null;

        // With more than 11 animations, the last one is a background whose frame is chosen by
        // glyphIndex[0], independently of the character cursor.
        if (itemA.length > 11){// 多于11个动画时最后一个作为背景
            iaZero = itemA[itemA.length - 1].getFrames();

            if (glyphIndex[0] >= iaZero.length){
                return;
            }

            fontBGZero = iaZero[glyphIndex[0]];
        }

		// All characters share one frame index, cursor[0], checked here against animation 0; a
		// character animation with fewer frames ends the draw early.
		int i = cursor[0];		//frame index

        if (i >= ia.length){// frame out bound
            return;
        }

        Frame nextFrame = ia[i];

        SpriteFrame.setSheets(fontImages);

        boolean rightToLeft;

        switch (mode) {
            case 2:
                rightToLeft = true;
                break;
            case 3:
                rightToLeft = true;
                break;
            case 4:
                rightToLeft = false;
                break;
            // Mode 0 latches to 3 or 4 from the first draw's direction and falls through, so a
            // first draw with rightHorizontal false sets mode 4 and every later draw runs left to
            // right.
            case 0:
                mode = rightHorizontal ? (byte) 3 : (byte) 4;
                // 继续按绘制方向处理
            default:
                rightToLeft = rightHorizontal;
                break;
        }

        if (frameSet != null){

            if (lastX == Integer.MAX_VALUE && lastY == Integer.MAX_VALUE){
                lastX = x;
                lastY = y;
            }

            short [] xs = frameSet.getXs();
            short [] ys = frameSet.getYs();

            // The index moves before use, so point 0 is never applied: with 3 points, the first
            // two draws step by points 1 and 2, and the third sets frameEnded and draws nothing.
            frameIndex++;

            if (frameIndex >= xs.length) {
                frameEnded = true;
                return;
            }

            // Right-to-left mirrors the horizontal step, while vertical steps are applied as
            // given.
            if (rightToLeft){
                lastX -= xs[frameIndex];
                lastY += ys[frameIndex];
            }
            else {
                lastX += xs[frameIndex];
                lastY += ys[frameIndex];
            }

            x = lastX;
            y = lastY;
        }

        // 如果是固定的，则回退偏移量
        if (fixedPosition) {
            // Fixed text is pulled back by the setOffsetXY values and gets the directional offset
            // again.
            x -= offsetX;
            y -= offsetY;

            if (offset != null){
                x += rightHorizontal ? offset[0] : -offset[0];
                y += offset[1];
            }
        }

        nGlyph = 0;

        if (rightToLeft) {

            // The first pass measures the total width of the characters that map to a glyph, so
            // the background can be centered over them.
            int totalWidth = 0;
            int c = -1;
            for (i = 0; i < len; i++) {

                c = digitValue(text.charAt(i));
                if (c >= 0){

                    if (c >= itemA.length) {
                        return;
                    }

                    Animation curAnimation = itemA[c];

                    Frame [] frames = curAnimation.getFrames();

                    if (cursor[0] >= frames.length){
                        return;
                    }

                    Frame frame = frames[cursor[0]];
                    totalWidth += frame.getScaledX();
                }
            }

            if (itemA.length > 11) {
                fontBGZero.draw(g, x, y, false, scaleMode, scaleMode2);
                // Moves right by half the total width less half an average glyph: three glyphs 10
                // wide give 30, so x moves by 15 - 5 = 10.
                x += (totalWidth >> 1) - ((totalWidth / len) >> 1);
            }

            // Draws from the last character leftwards, mirrored, with each step moving x left by
            // that glyph's width; this loop picks glyphs by c2 - '0', so only digit characters are
            // drawn here.
            for (i = len - 1; i >= 0; i--) {
                char c2 = this.text.charAt(i);
                c = c2 - '0';
                if (c >= 0 && c < 10) {

                    if (c >= itemA.length) {
                        return;
                    }

                    Animation lItem = itemA[c];
                    Frame [] frames2 = lItem.getFrames();
                    if (cursor[0] >= frames2.length) {
                        return;
                    }

                    Frame iCurFrame2 = frames2[cursor[0]];
                    iCurFrame2.draw(g, x, y, true, scaleMode, scaleMode2);
                    x -= iCurFrame2.getScaledX();
                }

            }
        }
        else {
            int totalWidth = 0;
            int totalHeight = 0;

            // The background is queued first only for numbers, since text leaves the size at the
            // Integer.MAX_VALUE sentinel.
            if (size != Integer.MAX_VALUE) {
                if (itemA.length > 11) {// 先放入背景
                    glyphBuffer[nGlyph] = fontBGZero;
                    nGlyph++;
                }
            }

            for (i = 0; i < len; i++) {

                int c = digitValue(text.charAt(i));
                if (c >= 0){

                    if (c >= itemA.length) {//index >= number of animations
                        return;
                    }

                    Animation lItem = itemA[c];
                    Frame[] frames = lItem.getFrames();
                    if (cursor[0] >= frames.length) {
                        return;
                    }

                    Frame iCurFrame = frames[cursor[0]];

                    totalWidth += iCurFrame.getScaledX();
                    int pivotY = iCurFrame.getPivotY();

                    // The height used for anchoring is the largest pivotY among the glyphs.
                    if (totalHeight < pivotY){
                        totalHeight = pivotY;
                    }

                    glyphBuffer[nGlyph] = iCurFrame;
                    nGlyph++;
                }
            }

			/// 纵向调整
            int addY = 0;
            // Anchor bits: 2 raises the text by half its height and 0x20 by all of it; 1 shifts it
            // left by half its width and 8 by all of it. drawCentered passes 17, so only bit 1
            // applies and the text is centered horizontally with no vertical change.
            if ((anchor & 2) != 0) {
                addY = totalHeight >> 1;
            }
            else if ((anchor & 0x20) != 0) {
                addY = totalHeight;
            }

            y -= addY;

			/// 横向调整
            if ((anchor & 1) != 0) {
                x -= totalWidth >> 1;
            }
            else if ((anchor & 8) != 0) {
                x -= totalWidth;
            }

            int start = 0;
            for (i = start; i < nGlyph; i++) {
                Frame iCurFrame2 = glyphBuffer[i];

                iCurFrame2.draw(g, x, y, false, scaleMode, scaleMode2);

                // With 12 to 25 animations, the background in slot 0 does not advance x; instead x
                // moves left by half the total width less half an average glyph. With 26 or more,
                // slot 0 advances x like a glyph.
                if (itemA.length <= 11 || i > 0 || itemA.length >= 26){
                    x += iCurFrame2.getScaledX();
                }

                if (itemA.length > 11 && itemA.length < 26 && i == 0) {
                    x -= (totalWidth >> 1) - ((totalWidth / len) >> 1);
                }
            }
        }

        {// itemBG
            if (fontBGZero != null) {
                // The tick count runs up to getHoldTime() inclusive, so a frame lasts
                // getHoldTime()+1 draws. Example: duration 2 gives 3 draws.
                if (glyphIndex[1] < fontBGZero.getHoldTime())
                    glyphIndex[1] ++;// 当前帧图存在，自加1时间
                else {// 如果不存在
                    glyphIndex[1] = 0;// 重置时间为0

                    // The background stops on its last frame instead of looping.
                    if (glyphIndex[0] < iaZero.length-1)
                        glyphIndex[0] ++;// 当前组数存在，自加1
                }
            }
        }

        // 推进当前帧的时间
        if (cursor[1] < nextFrame.getHoldTime())
            cursor[1] ++;// 当前帧图存在，自加1时间
        else {// 如果不存在
            // Once a frame has been held, the cursor moves on; passing the last frame of animation
            // 0 wraps to 0 and sets finished, so 2 frames held for 1 tick each finish on the
            // fourth draw.
            cursor[1] = 0;// 重置时间为0
            cursor[0] ++;// 当前组数存在，自加1

            if (cursor[0] >= ia.length){// 当前组数不存在
                cursor[0] = 0;// 重置组数为0

                finished = true;
            }
        }
	}

    ///使用默认的对齐方式绘制
	public final void drawCentered(Canvas g, int x, int y2, boolean flip) {
        draw(g, x, y2, 17, flip, 1.0f, 1.0f);
	}

    /** 返回字符在字体中的序号,不存在时返回-1. */
    private int digitValue(char c){

        int i;

        // Numbers map '0' to '9' onto animations 0 to 9, and text maps codes 32 to 127 onto 0 to
        // 95, so 'A' (65) uses animation 33 and draw stops if the entry has fewer animations.
        if (fontSize != Integer.MAX_VALUE){
            i = c - '0';// char 转 int
            if (i >= 0 && i < 10)
                return i;
        }
        else {// is Text
            i = c - ' ';// char 转 int
            if (i >= 0 && i < 96)
                return i;
        }

        return -1;
    }

    private PackEntry lookupItem(short item) {
        // An item index of -1 means no entry, which makes draw return without drawing.
        return (item != -1) ? itemTable[item] : null;
    }

    public final boolean isFinished() {
        return (frameSet != null) ? frameEnded : finished;
    }

    ///将字符和帧全部设到第一位.
    public final void resetCursor() {
        // Restarting both cursors also restarts the background from its first frame.
        glyphIndex[0] = 0;
        glyphIndex[1] = 0;

        cursor[0] = 0;
        cursor[1] = 0;
    }

    /**设置数字或文字的偏移 */
    public final void setOffsetXY(short offsetX, short offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final void dispose() {
        text = null;
        glyphIndex = cursor = null;
        fontImages = null;
        itemTable = null;
    }

}
