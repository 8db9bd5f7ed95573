/*
 * Draws a control's look from up to seven theme slots, each an animation or a single frame, and
 * switches slots as the control is enabled, disabled, hit, released or checked. A state index
 * picks the slot drawn by the main player. Slot 6 is drawn first and always, by a second player,
 * so the state slot paints over it. Each change to a different slot object rewinds the main player
 * and posts an old/new notice to handlers registered under one shared key. load fills the control
 * from a stream in a fixed order: header fields, seven slot records, seven flags, then child
 * controls. The add/remove methods turn event names into listeners through UIManager and cache
 * them by name, so that a later remove finds the same listener instance.
 */
package com.segment.parallel.ui;

import com.segment.display.ActionFactory;
import com.segment.display.Control;
import com.segment.display.EventHandler;
import com.segment.display.FrameHandler;
import com.segment.display.ListenerRegistry;
import com.segment.display.MouseState;
import com.segment.display.MouseHandler;
import com.segment.display.PaintHandler;
import com.segment.display.RenderContext;
import com.segment.display.RwHandler;
import com.segment.display.WidgetHandler;
import com.segment.ui.base.Listener;
import com.segment.geometry.Rectangle;
import com.segment.core.effect.base.Anchor;
import com.segment.core.effect.base.Effect;
import com.segment.platform.graphics.Canvas;
import com.segment.parallel.input.InputManager;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.pack.Animation;
import com.segment.parallel.pack.AnimationPlayer;
import com.segment.parallel.pack.Frame;
import com.segment.parallel.pack.FrameBase;
import com.segment.parallel.pack.PackEntry;
import com.segment.parallel.pack.ResourcePack;
import com.segment.parallel.module.entry.EntryGroup;

import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.List;

/**
 * Acts as an Anchor for effects played on it, and as a Control whose painting and hit handling are
 * overridden to follow the theme state.
 */
public class ThemedControl extends Control implements Anchor {
    /**
     * Static, so every instance registers its state-notice handlers and sends its notices under
     * this same key.
     */
    private static final Object LOCK = new Object();

    /**
     * The UIManager singleton. It supplies the resource pack for both players and creates every
     * listener built from an event name.
     */
    private UIManager factory;
    /**
     * Holds listeners keyed only by the event name string. Every resolve method fills it and every
     * remove method takes from it, whatever the handler kind. A name therefore maps to one
     * listener object, and a later remove gets back the same instance that was registered.
     */
    protected Hashtable<String, Listener> paintCache;
    private ResourcePack resources;

    /**
     * One notice object reused for every state change. setOffsetY carries the new slot and
     * setOffsetX the old one, so its values are overwritten on each send.
     */
    private OffsetPair event;

    /**
     * Read last in readHeader. When false, paintContent draws the text right after the themes.
     * When true, the text is drawn instead after the base firePaint, in firePaint and paintSelf.
     */
    private boolean skipBase;
    /**
     * Created lazily by refreshParent and released in dispose. It stays null until an effect is
     * played or stopped.
     */
    private EntryGroup effectLayer;
    /**
     * Plays the slot chosen by state. setThemeIndex rewinds it whenever the chosen slot object
     * changes.
     */
    private AnimationPlayer painter;
    private AnimationPlayer secondPainter; // 第 6 号主题的播放器
    /**
     * Point at which every theme is drawn. Each size setter resets it to half the width or height,
     * which overrides any earlier setCenter.
     */
    private short centerX;
    private short centerY;
    // 各状态槽位对应的主题，共 7 个
    private FrameBase[] themes;

    /**
     * One flag per slot, read in load. When a slot's flag is set and its player has finished,
     * drawMarked calls getCurrentFrame before drawing.
     */
    private boolean[] themeFlags;

    /**
     * Index into themes. This class sets 0 at start, 1 when enabled, released or unchecked, 2 on a
     * hit, 3 when checked and 4 when disabled. It must stay within 0..6.
     */
    private byte state;

    /**
     * themes and themeFlags stay null until load or copyFrom runs. The paint and state methods
     * check for that, but applyRectangle, postNotice and setTheme do not.
     */
    public ThemedControl() {
        super();
        resetParent();
    }

    /**
     * Sizes the control through the base constructor, then runs the same field setup as the
     * no-argument form.
     */
    public ThemedControl(final int width, final int height) {
        super(width, height);
        resetParent();
    }

    /**
     * Starts in state 0. Both players are built on the one pack that the factory returns, and
     * paintCache starts empty.
     */
    private void resetParent() {
        this.state = 0;
        this.event = new OffsetPair();
        this.factory = UIManager.getInstance();
        this.paintCache = new Hashtable<String, Listener>();
        this.resources = factory.getAnimator();
        this.painter = new AnimationPlayer(resources);
        this.secondPainter = new AnimationPlayer(resources);
    }

    /**
     * Returns slot 2, the slot hitTest switches to. It needs themes to be loaded already.
     */
    protected final FrameBase applyRectangle() {
        return themes[2];
    }

    /**
     * Drops the notice object, both players, the theme arrays and the cached listeners, and
     * releases the effect layer before the base dispose. The null checks make a repeated call safe
     * for the players. paintCache is cleared without a null check, though.
     */
    @Override
    public void dispose() {
        this.event = null;
        if (painter != null) {
            painter.release();
        }
        this.painter = null;
        if (secondPainter != null) {
            secondPainter.release();
        }
        this.secondPainter = null;
        this.themes = null;
        this.themeFlags = null;
        paintCache.clear();
        this.paintCache = null;
        if (effectLayer != null) {
            effectLayer.release();
        }
        super.dispose();
    }

    /**
     * Adds the handler under the shared key. If slot 0 is empty it at once sends a 0-to-1 notice.
     * paintStateTheme never reaches the 0-to-1 step in paintBackground for an empty slot, so
     * without this send the handler would never see that change.
     */
    public final void postNotice(final ArgsHandler args) {
        getEvents().addHandler(LOCK, args);
        if (themes[0] == null) {
            this.event.setOffsetY((byte) 1);
            this.event.setOffsetX((byte) 0);
            sendEvent(event);
        }
    }

    /**
     * All notices from this class go out under the shared static key.
     */
    private void sendEvent(final OffsetPair stateEvent) {
        sendEvent(LOCK, stateEvent);
    }

    /**
     * Shifting right by one halves the size, so a width of 101 gives centerX 50. The short cast
     * keeps the low 16 bits.
     */
    @Override
    protected final void setWidthInternal(final int width) {
        super.setWidthInternal(width);
        this.centerX = (short) (getWidth() >> 1);
    }

    /**
     * Same halving for height, so a height of 64 gives centerY 32.
     */
    @Override
    protected final void setHeightInternal(final int height) {
        super.setHeightInternal(height);
        this.centerY = (short) (getHeight() >> 1);
    }

    /**
     * The public setter recomputes the center too, so the theme stays centered after a resize.
     */
    @Override
    public void setWidth(final int width) {
        super.setWidth(width);
        this.centerX = (short) (getWidth() >> 1);
    }

    @Override
    public void setHeight(final int height) {
        super.setHeight(height);
        this.centerY = (short) (getHeight() >> 1);
    }

    /**
     * Enabling always picks slot 1, even when the control is checked. Disabling picks slot 4.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setThemeIndex((byte) 1);
        }
        else {
            setThemeIndex((byte) 4);
        }
    }

    /**
     * The new center holds only until the next width or height change, which recomputes it from
     * the size.
     */
    public final void setCenter(final short x, final short y) {
        this.centerX = x;
        this.centerY = y;
    }

    /**
     * All four Anchor getters return 0 whatever the control's layout.
     */
    @Override
    public final short getX() {
        return 0;
    }

    @Override
    public final short getY() {
        return 0;
    }

    @Override
    public final short getPivotX() {
        return 0;
    }

    @Override
    public final short getPivotY() {
        return 0;
    }

    /**
     * Creates the layer on first use, so stopEffect on a control with no effects still allocates
     * an empty layer.
     */
    private EntryGroup refreshParent() {
        if (effectLayer == null) {
            effectLayer = new EntryGroup();
        }
        return effectLayer;
    }

    /**
     * Registers the effect with this control as its anchor and passes the fixed flags true and
     * false after sticky. It returns whatever the layer reports for the add.
     */
    public final boolean playEffect(final Effect effect, final int counts, final int max, final boolean sticky,
            final Effect.Listener callback1) {
        final EntryGroup layer = refreshParent();
        return layer.addItem(effect, this, counts, max, sticky, true, false, callback1);
    }

    public final void stopEffect(final Effect effect) {
        final EntryGroup layer = refreshParent();
        layer.removeItem(effect);
    }

    /**
     * Painting order: the base background, then the slot-6 and state themes, then the text unless
     * skipBase moves the text to after the base paint.
     */
    @Override
    protected final void paintContent(final RenderContext context) {
        final Canvas canvas = context.getGraphics();
        super.paintBackground(canvas);
        paintAll(canvas);
        if (!skipBase) {
            super.paintText(canvas);
        }
    }

    /**
     * Does nothing when the interaction mode is 2. Otherwise it paints the base, then the text
     * when skipBase is set, then the active effects, so effects end up on top.
     */
    @Override
    protected final void firePaint(final RenderContext context) {
        if (getInteractionMode() != 2) {
            super.firePaint(context);
            if (skipBase) {
                super.paintText(context.getGraphics());
            }
            final EntryGroup layer = effectLayer;
            if (layer != null) {
                layer.dispatchActive(context.getGraphics());
            }
        }
    }

    /**
     * Same order as firePaint, without the interaction-mode check.
     */
    @Override
    public final void paintSelf(final RenderContext context) {
        super.firePaint(context);
        final Canvas canvas = context.getGraphics();
        if (skipBase) {
            super.paintText(context.getGraphics());
        }
        final EntryGroup layer = effectLayer;
        if (layer != null) {
            layer.dispatchActive(canvas);
        }
    }

    /**
     * Slot 6 is drawn whatever the state, with secondPainter, so its animation advances apart from
     * the state slot. An animation goes through drawMarked with flag index 6, and a plain frame is
     * drawn with no advance.
     */
    protected final void paintHoverTheme(final Canvas canvas) {
        if (themes != null) {
            final FrameBase anInt = themes[6];
            if (anInt != null) {
                if (anInt instanceof Animation) {
                    final Animation animation = (Animation) anInt;
                    drawMarked(canvas, secondPainter, animation, 6);
                }
                else if (anInt instanceof Frame) {
                    final Frame anInt2 = (Frame) anInt;
                    drawSprite(canvas, secondPainter, anInt2);
                }
            }
        }
    }

    /**
     * Draws the slot for the current state and then lets paintBackground decide whether state 0 is
     * over. A null slot skips both steps.
     */
    protected final void paintStateTheme(final Canvas canvas) {
        if (themes != null) {
            final FrameBase anInt = themes[state];
            if (themes != null && anInt != null) {
                if (anInt instanceof Animation) {
                    final Animation animation = (Animation) anInt;
                    drawMarked(canvas, painter, animation, state);
                    paintBackground(animation);
                }
                else if (anInt instanceof Frame) {
                    final Frame anInt2 = (Frame) anInt;
                    drawSprite(canvas, painter, anInt2);
                    paintBackground(anInt2);
                }
            }
        }
    }

    /**
     * Slot 6 is drawn first, so the state theme paints over it. Subclasses can override this
     * order.
     */
    protected void paintAll(final Canvas canvas) {
        paintHoverTheme(canvas);
        paintStateTheme(canvas);
    }

    /**
     * Switches to slot 2 only when the base hit test reports a response and the control is
     * enabled. The base result is passed back unchanged.
     */
    @Override
    protected final boolean hitTest(final MouseState state, final int actions, final Hashtable<Integer, Control> table) {
        final boolean respond = super.hitTest(state, actions, table);
        if (respond && isEnabled()) {
            setThemeIndex((byte) 2);
        }
        return respond;
    }

    /**
     * A disabled control keeps its current slot. Otherwise a checked control goes to slot 3 and an
     * unchecked one to slot 1.
     */
    @Override
    protected final void onReleased() {
        if (isEnabled()) {
            if (isChecked()) {
                setThemeIndex((byte) 3);
            }
            else {
                setThemeIndex((byte) 1);
            }
        }
    }

    /**
     * Adds nothing to the base hit test of children. It is overridden only to make it final.
     */
    @Override
    protected final boolean hitTestChild(final MouseState state, final int mode, final int x, final int y,
            final int deltaX, final int deltaY, final Hashtable<Integer, Control> table) {
        return super.hitTestChild(state, mode, x, y, deltaX, deltaY, table);
    }

    /**
     * Checking picks slot 3 and unchecking picks slot 1. Both choices ignore the enabled state, so
     * unchecking a disabled control moves it off slot 4.
     */
    @Override
    public void setChecked(final boolean checked) {
        super.setChecked(checked);
        if (checked) {
            setThemeIndex((byte) 3);
        }
        else {
            setThemeIndex((byte) 1);
        }
    }

    // 状态 0 的动画播完（或不是动画）后切换到状态 1
    private void paintBackground(final FrameBase anInt) {
        // Only state 0 is handled. A frame in slot 0 therefore lasts one paint before the switch
        // to 1, while an animation lasts until the main player reports it has finished.
        switch (state) {
            case 0:
                if (anInt != null && anInt instanceof Animation) {
                    if (painter.isFinished()) {
                        setThemeIndex((byte) 1);
                    }
                } else
                    setThemeIndex((byte) 1);
                break;
        }
    }

    /**
     * Moves the player forward one step first, so the finished check sees the updated progress.
     * Touch actions are then run for this animation, and the result is drawn at the center with
     * the control's flip and scale. The last argument is the slot whose flag is checked.
     */
    private void drawMarked(final Canvas canvas, final AnimationPlayer player, final Animation animation, final int delayed) {
        player.advance(animation);
        if (themeFlags[delayed] && player.isFinished()) {
            player.getCurrentFrame(animation);
        }
        dispatchTouchActions(player, animation);
        player.drawAnimation(canvas, animation, centerX, centerY, isFlipX(), getScaleX(), getScaleY());
    }

    /**
     * A single frame is drawn at the center with flip and scale and is never advanced.
     */
    private void drawSprite(final Canvas canvas, final AnimationPlayer player, final Frame anInt3) {
        player.drawFrame(canvas, anInt3, centerX, centerY, isFlipX(), getScaleX(), getScaleY());
    }

    /**
     * The slots are compared by identity. If two states share one animation object, switching
     * between them neither rewinds the player nor sends a notice: with themes[1] == themes[3],
     * checking keeps playing without a restart. The new state is stored in every case, even while
     * themes or painter is null.
     */
    protected final void setThemeIndex(final byte state) {
        if (painter != null && themes != null && themes[state] != themes[this.state]) {
            painter.reset();
            event.setOffsetY(state);
            event.setOffsetX(this.state);
            sendEvent(event);
        }
        this.state = state;
    }

    /**
     * Rewinds both players only once themes are loaded, then lets the base reset run.
     */
    @Override
    public void resetAsc() {
        if (themes != null) {
            if (painter != null) {
                painter.reset();
            }
            if (secondPainter != null) {
                secondPainter.reset();
            }
        }
        super.resetAsc();
    }

    /**
     * Replaces a slot without rewinding the player or sending a notice, so the change shows from
     * the next paint. It needs themes to be loaded.
     */
    public void setTheme(final byte slot, final Animation animation) {
        themes[slot] = animation;
    }

    /**
     * The copy gets its own players, cache and notice object from its constructor, then takes this
     * control's settings through copyFrom.
     */
    @Override
    public Object clone() {
        final ThemedControl ic = new ThemedControl();
        ic.copyFrom(this);
        return ic;
    }

    /**
     * The slot arrays are new, but the frames and animations in them are shared. Each child is
     * cloned in turn, so every child must be a ThemedControl. State, cached listeners and effects
     * are not copied, so the copy starts at state 0 with no handlers from this cache.
     */
    @Override
    public void copyFrom(final Control sprite) {
        final ThemedControl c = (ThemedControl) sprite;
        super.copyFrom(c);
        this.skipBase = c.skipBase;
        this.centerX = c.centerX;
        this.centerY = c.centerY;
        if (c.themeFlags != null) {
            this.themeFlags = new boolean[7];
            System.arraycopy(c.themeFlags, 0, this.themeFlags, 0, 7);
        }
        if (c.themes != null) {
            this.themes = new FrameBase[7];
            System.arraycopy(c.themes, 0, this.themes, 0, 7);
        }
        final List<Control> controls = c.getControls();
        if (controls != null) {
            for (final Control sd : controls) {
                addControl((ThemedControl) sd.clone());
            }
        }
    }


    /**
     * Each slot record starts with a tag byte. Tag 0 leaves the slot empty, tag 1 reads an entry
     * index and an animation index, and tag 2 also reads a frame index. Any other tag reads
     * nothing more and leaves the slot null. The new arrays replace the fields only after every
     * slot and flag is read, so a read error leaves the old themes in place.
     */
    public final ThemedControl load(final DataInputStream js) throws Exception {
        readHeader(js);
        final PackEntry[] entries = resources.getEntries();
        final FrameBase[] array = new FrameBase[7];
        for (int i = 0; i < 7; ++i) {
            switch (js.readByte()) {
                case 0: {
                    array[i] = null;
                    break;
                }
                case 1: {
                    final short readShort = js.readShort();
                    final short readShort2 = js.readShort();
                    array[i] = entries[readShort].getAnimations()[readShort2];
                    break;
                }
                case 2: {
                    final short readShort3 = js.readShort();
                    final short readShort4 = js.readShort();
                    final short readShort5 = js.readShort();
                    array[i] = entries[readShort3].getAnimations()[readShort4].getFrames()[readShort5];
                    break;
                }
            }
        }
        final boolean[] array2 = new boolean[7];
        for (int j = 0; j < 7; ++j) {
            array2[j] = js.readBoolean();
        }
        this.themes = array;
        this.themeFlags = array2;
        readControls(js);
        return this;
    }

    /**
     * 读取控件的基本参数
     */

    protected void readHeader(final DataInputStream js) throws Exception {
        // Fields must be read in exactly this order and these widths to stay aligned with the
        // stream. Size setters here also recompute the center.
        setName(js.readUTF());
        setAnchor(js.readInt());
        setLeftInternal(js.readShort());
        setTopInternal(js.readShort());
        setWidthInternal(js.readShort());
        setHeightInternal(js.readShort());
        final Rectangle rect = getClientRectangle();
        rect.x = js.readShort();
        rect.y = js.readShort();
        rect.width = js.readShort();
        rect.height = js.readShort();
        saveClientRectangle();
        setVisible(js.readBoolean());
        setPaint(js.readBoolean());
        // An enabled control goes through the base setter and a disabled one through the override,
        // which sets state 4. Checking works the other way round. Because themes is still null at
        // this point, only state changes and no notice is sent. A disabled and checked control
        // gets 4 and then 3, and ends at 3.
        boolean readBoolean = js.readBoolean();
        if (readBoolean) {
            super.setEnabled(readBoolean);
        }
        else {
            setEnabled(readBoolean);
        }
        readBoolean = js.readBoolean();
        if (!readBoolean) {
            super.setChecked(readBoolean);
        }
        else {
            setChecked(readBoolean);
        }
        setAnchorFlag(js.readBoolean());
        setResponseClientRectangle(js.readBoolean());
        setMode(js.readByte());
        // Both codes are stored before clearArcPoints runs, because that method reads them back to
        // attach key handlers.
        setZOrder(InputManager.toKeyCode(js.readByte()));
        setDrawOrder(InputManager.toKeyCode(js.readByte()));
        clearArcPoints();
        setBorderColor(js.readInt());
        setBackColor(js.readInt());
        // This int is read only to keep the stream aligned and its value is dropped.
        js.readInt();
        setForeBorderColor(js.readInt());
        setForeColor(js.readInt());
        setFontSize(js.readByte());
        setTextStyle(js.readByte());
        // The text is looked up by its numeric id through PlatformBridge, not read as a string.
        final int stringId = js.readInt();
        setText(PlatformBridge.getInstance().getText(stringId));
        setTextAlign(js.readShort());
        skipBase = js.readBoolean();
        setSoundId(js.readShort());
    }

    /**
     * For each of the two codes that is not -1, one KeyMouseHandler is built and added as both the
     * mouse-down and the mouse-up handler. Calling this again adds more handlers and removes none.
     */
    public void clearArcPoints() {
        final int keycode = getZOrder();
        final int keycode2 = getDrawOrder();
        if (keycode != -1 || keycode2 != -1) {
            if (keycode != -1) {
                final KeyMouseHandler mouseHandler = new KeyMouseHandler(this, keycode, keycode);
                addMouseDownHandler(mouseHandler);
                addMouseUpHandler(mouseHandler);
            }
            if (keycode2 != -1) {
                final KeyMouseHandler mouseHandler2 = new KeyMouseHandler(this, keycode2, keycode2);
                addMouseDownHandler(mouseHandler2);
                addMouseUpHandler(mouseHandler2);
            }
        }
    }

    /**
     * 读取子控件
     */

    protected void readControls(final DataInputStream js) throws Exception {
        // A count comes first. Each child is then built by UIManager.readElement, which reads the
        // child's own record from the same stream.
        for (int count = js.readInt(), i = 0; i < count; ++i) {
            addControl(UIManager.readElement(js));
        }
    }

    /**
     * A control with no parent form counts as its own form, so callers never get null.
     */
    @Override
    public Control getParentForm() {
        final Control parent = super.getParentForm();
        return (parent != null) ? parent : this;
    }

    /**
     * Passes this control as the target, along with the offset, sticky flag and callback name.
     */
    public void addParticleEffect(final String id, final int x1, final int y1, final boolean sticky, final String event) {
        factory.playElement(id, this, x1, y1, sticky, event);
    }

    public void removeParticleEffect(final String key) {
        factory.loadElement(key, this);
    }

    /**
     * The listener is cached under the action name, so removeFrameFlagChecked with the same name
     * detaches this registry.
     */
    public void addFrameFlagChecked(final short id, final String action) {
        addTouchAction(id, resolveFlag(action));
    }

    public void addFrameFlagChecked(final Animation animation, final short id, final String action) {
        addTouchAction(animation, id, resolveFlag(action));
    }

    /**
     * If no listener is cached under the name, nothing is detached.
     */
    public void removeFrameFlagChecked(final String action) {
        final ListenerRegistry registry = (ListenerRegistry) paintCache.remove(action);
        if (registry != null) {
            removeTouchAction(registry);
        }
    }

    /**
     * A null event name means no completion callback. The name is not cached in that case.
     */
    public void addPathMove(final int taskId, final int x, final String event) {
        startPath(taskId, x, (event != null) ? resolveAction(event) : null);
    }

    public void removePathMove() {
        stopPath();
    }

    public void addLinearMove(final int taskId, final int x, final int y, final String event) {
        moveTo(taskId, x, y, (event != null) ? resolveAction(event) : null);
    }

    public void removeLinearMove() {
        stopMove();
    }

    /**
     * resolveAction returns null for a null name, so the painter action then runs with no
     * callback.
     */
    public void setUIPainterLoopCount(final ActionFactory spec, final int counts, final boolean sticky, final String event) {
        startPainterAction(spec, counts, sticky, resolveAction(event));
    }

    public void setUIActionLoopCount(final Animation animation, final int counts, final boolean sticky, final String event) {
        startAction(animation, counts, sticky, resolveAction(event));
    }

    /**
     * The countdown's callback is cached by name, which removeTimer uses to stop the same
     * countdown.
     */
    public void addTimer(final int offset, final String event) {
        startCountdown(offset, resolveAction(event));
    }

    public void removeTimer(final String event) {
        final EventHandler rv = removeAction(event);
        if (rv != null) {
            stopCountdown(rv);
        }
    }

    /**
     * The scale task gets a callback only when an event name is given.
     */
    public void addScale(final int x1, final int y1, final int x2, final int y2, final int counts, final String event) {
        addScaleTask(x1, y1, x2, y2, counts, (event != null) ? resolveAction(event) : null);
    }

    public void addAlpha(final int startAlpha, final int endAlpha, final int timer, final boolean sticky, final String names) {
        addAlphaTask(startAlpha, endAlpha, timer, sticky, (names != null) ? resolveAction(names) : null);
    }

    public void addActivated(final String event) {
        addActivatedHandler(resolveAction(event));
    }

    public void removeActivated(final String event) {
        final EventHandler rv = removeAction(event);
        if (rv != null) {
            removeActivatedHandler(rv);
        }
    }

    /**
     * The cache lookup is by name alone, so once a name is cached this overload and the callback
     * overload return the same listener.
     */
    public void addPaint(final String event) {
        Listener handler = paintCache.get(event);
        if (handler == null) {
            handler = factory.reflective(event);
            paintCache.put(event, handler);
        }
        addPaintHandler((PaintHandler) handler);
    }

    /**
     * On a cache hit the callback argument is ignored, because the cached listener is reused.
     */
    public void addPaint(final Object callback, final String event) {
        Listener handler = paintCache.get(event);
        if (handler == null) {
            handler = factory.reflective(callback, event);
            paintCache.put(event, handler);
        }
        addPaintHandler((PaintHandler) handler);
    }

    public void removePaint(final String event) {
        final PaintHandler handler = (PaintHandler) paintCache.remove(event);
        if (handler != null) {
            removePaintHandler(handler);
        }
    }

    /**
     * Creates the listener with factory.request and caches it under the name for
     * removeInvalidated.
     */
    public void addInvalidated(final String event) {
        Listener handler = paintCache.get(event);
        if (handler == null) {
            handler = factory.request(event);
            paintCache.put(event, handler);
        }
        addRwHandler((RwHandler) handler);
    }

    public void removeInvalidated(final String event) {
        final Listener handler = paintCache.remove(event);
        if (handler != null) {
            removeRwHandler((RwHandler) handler);
        }
    }

    public void addParentChanged(final String event) {
        addParentChangedHandler(resolveAction(event));
    }

    public void removeParentChanged(final String event) {
        final EventHandler rv = removeAction(event);
        if (rv != null) {
            removeParentChangedHandler(rv);
        }
    }

    public void addGotFocus(final String event) {
        addGotFocusHandler(resolveAction(event));
    }

    public void removeGotFocus(final String event) {
        final EventHandler rv = removeAction(event);
        if (rv != null) {
            removeGotFocusHandler(rv);
        }
    }

    public void addLoseFocus(final String event) {
        addLoseFocusHandler(resolveAction(event));
    }

    public void removeLoseFocus(final String event) {
        final EventHandler rv = removeAction(event);
        if (rv != null) {
            removeLoseFocusHandler(rv);
        }
    }

    public void addLoad(final String event) {
        addLoadHandler(resolveAction(event));
    }

    public void removeLoad(final String event) {
        final EventHandler rv = removeAction(event);
        if (rv != null) {
            removeLoadHandler(rv);
        }
    }

    public void addMove(final String event) {
        addMoveHandler(resolveAction(event));
    }

    public void removeMove(final String event) {
        final EventHandler rv = removeAction(event);
        if (rv != null) {
            removeMoveHandler(rv);
        }
    }

    public void addLocationChanged(final String event) {
        addLocationChangedHandler(resolveAction(event));
    }

    public void removeLocationChanged(final String event) {
        final EventHandler rv = removeAction(event);
        if (rv != null) {
            removeLocationChangedHandler(rv);
        }
    }

    public void addSizeChanged(final String event) {
        addSizeChangedHandler(resolveAction(event));
    }

    public void removeSizeChanged(final String event) {
        final EventHandler rv = removeAction(event);
        if (rv != null) {
            removeSizeChangedHandler(rv);
        }
    }

    public void addResize(final String event) {
        addResizeHandler(resolveAction(event));
    }

    public void removeResize(final String event) {
        final EventHandler rv = removeAction(event);
        if (rv != null) {
            removeResizeHandler(rv);
        }
    }

    public void addBackColorChanged(final String event) {
        addBackColorChangedHandler(resolveAction(event));
    }

    public void removeBackColorChanged(final String event) {
        final EventHandler rv = removeAction(event);
        if (rv != null) {
            removeBackColorChangedHandler(rv);
        }
    }

    /**
     * Key handlers come from factory.value and share the same name cache as every other handler
     * kind.
     */
    public void addKeyUp(final String event) {
        addKeyUpHandler(resolveKey(event));
    }

    /**
     * Whatever the cache held under the name, null included, is passed on for removal.
     */
    public void removeKeyUp(final String event) {
        removeKeyUpHandler(removeKey(event));
    }

    public void addKeyDown(final String event) {
        addKeyDownHandler(resolveKey(event));
    }

    public void removeKeyDown(final String event) {
        removeKeyDownHandler(removeKey(event));
    }

    /**
     * One cached MouseHandler serves as both the up and the down handler, because both calls
     * resolve the same name.
     */
    public void addMouseUpDown(final String event) {
        addMouseUp(event);
        addMouseDown(event);
    }

    /**
     * With test set, every descendant gets the same name through its own cache. Each child must be
     * a ThemedControl or the cast fails.
     */
    public void addMouseUpDown(final String event, final boolean test) {
        addMouseUpDown(event);
        if (test && isContainer()) {
            final List<Control> controls = getControls();
            for (final Control sd : controls) {
                final ThemedControl ic = (ThemedControl) sd;
                ic.addMouseUpDown(event, test);
            }
        }
    }

    public void addMouseUpDownMove(final String event) {
        addMouseUpDown(event);
        addMouseMove(event);
    }

    /**
     * Recurses through all descendants the same way, adding up, down and move handlers at each
     * level.
     */
    public void addMouseUpDownMove(final String event, final boolean test) {
        addMouseUpDownMove(event);
        if (test && isContainer()) {
            final List<Control> controls = getControls();
            for (final Control sd : controls) {
                final ThemedControl ic = (ThemedControl) sd;
                ic.addMouseUpDownMove(event, test);
            }
        }
    }

    public void addMouseUp(final String event) {
        addMouseUpHandler(resolveMouse(event));
    }

    public void addMouseUp(final String event, final boolean test) {
        addMouseUp(event);
        if (test && isContainer()) {
            final List<Control> controls = getControls();
            for (final Control sd : controls) {
                final ThemedControl ic = (ThemedControl) sd;
                ic.addMouseUp(event, test);
            }
        }
    }

    /**
     * The cache is keyed by the name only, so a callback passed after the name is already cached
     * is ignored.
     */
    public void addMouseUp(final Object callback, final String event) {
        addMouseUpHandler(resolveMouseTarget(callback, event));
    }

    public void removeMouseUp(final String event) {
        removeMouseUpHandler(removeMouse(event));
    }

    /**
     * Removes the name from this control and, with test set, from every descendant's own cache.
     */
    public void removeMouseUp(final String event, final boolean test) {
        removeMouseUp(event);
        if (test && isContainer()) {
            final List<Control> controls = getControls();
            for (final Control sd : controls) {
                final ThemedControl ic = (ThemedControl) sd;
                ic.removeMouseUp(event, test);
            }
        }
    }

    public void addMouseDown(final String event) {
        addMouseDownHandler(resolveMouse(event));
    }

    public void addMouseDown(final String event, final boolean test) {
        addMouseDown(event);
        if (test && isContainer()) {
            final List<Control> controls = getControls();
            for (final Control sd : controls) {
                final ThemedControl ic = (ThemedControl) sd;
                ic.addMouseDown(event, test);
            }
        }
    }

    public void addMouseDown(final Object callback, final String event) {
        addMouseDownHandler(resolveMouseTarget(callback, event));
    }

    public void removeMouseDown(final String event) {
        removeMouseDownHandler(removeMouse(event));
    }

    public void removeMouseDown(final String event, final boolean test) {
        removeMouseDown(event);
        if (test && isContainer()) {
            final List<Control> controls = getControls();
            for (final Control sd : controls) {
                final ThemedControl ic = (ThemedControl) sd;
                ic.removeMouseDown(event, test);
            }
        }
    }

    public void addMouseMove(final String event) {
        addMouseMoveHandler(resolveMouse(event));
    }

    public void addMouseMove(final String event, final boolean test) {
        addMouseMove(event);
        if (test && isContainer()) {
            final List<Control> controls = getControls();
            for (final Control sd : controls) {
                final ThemedControl ic = (ThemedControl) sd;
                ic.addMouseMove(event, test);
            }
        }
    }

    public void addMouseMove(final Object callback, final String event) {
        addMouseMoveHandler(resolveMouseTarget(callback, event));
    }

    public void removeMouseMove(final String event) {
        removeMouseMoveHandler(removeMouse(event));
    }

    public void removeMouseMove(final String event, final boolean test) {
        removeMouseMove(event);
        if (test && isContainer()) {
            final List<Control> controls = getControls();
            for (final Control sd : controls) {
                final ThemedControl ic = (ThemedControl) sd;
                ic.removeMouseMove(event, test);
            }
        }
    }

    /**
     * The disabled-state variants register the same cached MouseHandler for both up and down.
     */
    public void addDisabledMouseUpDown(final String event) {
        addDisabledMouseUp(event);
        addDisabledMouseDown(event);
    }

    public void addDisabledMouseUpDownMove(final String event) {
        addDisabledMouseUpDown(event);
        addDisabledMouseMove(event);
    }

    public void addDisabledMouseUp(final String event) {
        addDisabledMouseUpHandler(resolveMouse(event));
    }

    public void removeDisabledMouseUp(final String event) {
        removeDisabledMouseUpHandler(removeMouse(event));
    }

    public void addDisabledMouseDown(final String event) {
        addDisabledMouseDownHandler(resolveMouse(event));
    }

    public void removeDisabledMouseDown(final String event) {
        removeDisabledMouseDownHandler(removeMouse(event));
    }

    public void addDisabledMouseMove(final String event) {
        addDisabledMouseMoveHandler(resolveMouse(event));
    }

    public void removeDisabledMouseMove(final String event) {
        removeDisabledMouseMoveHandler(removeMouse(event));
    }

    public void addVisibleChanged(final String event) {
        addVisibleChangedHandler(resolveAction(event));
    }

    public void removeVisibleChanged(final String event) {
        final EventHandler rv = removeAction(event);
        if (rv != null) {
            removeVisibleChangedHandler(rv);
        }
    }

    public void addEnabledChanged(final String event) {
        addEnabledChangedHandler(resolveAction(event));
    }

    public void removeEnabledChanged(final String event) {
        final EventHandler rv = removeAction(event);
        if (rv != null) {
            removeEnabledChangedHandler(rv);
        }
    }

    /**
     * Control-added handlers come from factory.wrapper and share the name cache with every other
     * handler kind.
     */
    public void addControlAdded(final String event) {
        addControlAddedHandler(resolveControlEvent(event));
    }

    public void removeControlAdded(final String event) {
        final WidgetHandler re = removeControlEvent(event);
        if (re != null) {
            removeControlAddedHandler(re);
        }
    }

    public void addControlRemoved(final String event) {
        addControlRemovedHandler(resolveControlEvent(event));
    }

    public void removeControlRemoved(final String event) {
        final WidgetHandler re = removeControlEvent(event);
        if (re != null) {
            removeControlRemovedHandler(re);
        }
    }

    /**
     * A null name returns null and leaves the cache untouched. Otherwise the listener is created
     * once through objectCallback and reused by every later call with that name.
     */
    protected final EventHandler resolveAction(final String event) {
        EventHandler rv = null;
        if (event != null) {
            Listener handler = paintCache.get(event);
            if (handler == null) {
                handler = factory.objectCallback(event);
                paintCache.put(event, handler);
            }
            rv = (EventHandler) handler;
        }
        return rv;
    }

    /**
     * Takes the listener out of the cache, so another add with the same name creates a fresh one.
     */
    protected final EventHandler removeAction(final String event) {
        return (EventHandler) paintCache.remove(event);
    }

    /**
     * Creates the listener through factory.action and caches it. Unlike resolveAction, it does not
     * check for a null name.
     */
    protected final ValueHandler resolvePainter(final String event) {
        Listener handler = paintCache.get(event);
        if (handler == null) {
            handler = factory.action(event);
            paintCache.put(event, handler);
        }
        return (ValueHandler) handler;
    }

    private ListenerRegistry resolveFlag(final String event) {
        Listener handler = paintCache.get(event);
        if (handler == null) {
            handler = factory.descriptor(event);
            paintCache.put(event, handler);
        }
        return (ListenerRegistry) handler;
    }

    private FrameHandler resolveKey(final String event) {
        Listener handler = paintCache.get(event);
        if (handler == null) {
            handler = factory.value(event);
            paintCache.put(event, handler);
        }
        return (FrameHandler) handler;
    }

    private FrameHandler removeKey(final String event) {
        return (FrameHandler) paintCache.remove(event);
    }

    /**
     * The listener is built for the given callback object, but only on the first call for that
     * name.
     */
    private MouseHandler resolveMouseTarget(final Object callback, final String event) {
        Listener handler = paintCache.get(event);
        if (handler == null) {
            handler = factory.reflectiveHandler(callback, event);
            paintCache.put(event, handler);
        }
        return (MouseHandler) handler;
    }

    /**
     * Both the enabled and disabled mouse methods get their handler from here, so a name used for
     * both maps to one listener.
     */
    private MouseHandler resolveMouse(final String event) {
        Listener handler = paintCache.get(event);
        if (handler == null) {
            handler = factory.reflectiveHandler(event);
            paintCache.put(event, handler);
        }
        return (MouseHandler) handler;
    }

    private MouseHandler removeMouse(final String event) {
        return (MouseHandler) paintCache.remove(event);
    }

    /**
     * Creates WidgetHandler listeners for the control-added and control-removed events.
     */
    private WidgetHandler resolveControlEvent(final String event) {
        Listener handler = paintCache.get(event);
        if (handler == null) {
            handler = factory.wrapper(event);
            paintCache.put(event, handler);
        }
        return (WidgetHandler) handler;
    }

    private WidgetHandler removeControlEvent(final String event) {
        return (WidgetHandler) paintCache.remove(event);
    }


}
