/*
 * Builds a tree of controls in which each node paints itself and then its children in list order.
 * All of a node's own drawing runs through the handlers in its PAINT_KEY list, and the constructor
 * adds a ViewUpdater there. Touch input enters through hitTest, which walks children from last to
 * first and records, in a shared table, the control that took each pointer index; hitTestChild
 * then routes moves for that index and releaseTouch routes the release. Geometry setters keep the
 * first value they see as a reference, and setScale, applyScale and the anchor code rebuild
 * position, size and client area from those references while keeping the margins to the parent.
 * Timed work (scale and alpha tasks, moves, paths, countdowns, animations) advances once for each
 * paint call.
 */
package com.segment.display;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.pack.Animation;
import com.segment.parallel.pack.AnimationPlayer;
import com.segment.parallel.pack.Frame;
import com.segment.parallel.actor.EffectFactory;
import com.segment.parallel.model.Polygon;
import com.segment.parallel.model.PolygonMap;
import com.segment.parallel.ui.UIManager;
import com.segment.parallel.gamedata.LevelIndex;
import com.segment.parallel.gamedata.TextRenderer;
import com.segment.platform.graphics.Canvas;
import com.segment.platform.graphics.Font;
import com.segment.core.ui.Overlay;
import com.segment.radial.media.FontAtlas;
import com.segment.radial.media.VibrationHelper;
import com.segment.geometry.Coordinate;
import com.segment.geometry.Rectangle;
import com.segment.geometry.ViewState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of all on-screen controls. It holds bounds, text, colours, child controls and touch
 * routing. It also runs per-frame work (scale and alpha tasks, moves, paths, countdowns) that
 * advances from paint or from paint handlers. Every event goes through a handler list looked up by
 * one of the *_KEY objects.
 */
public abstract class Control extends SequencedControlBase implements Cloneable {

	/*
	 * Keys of the event handler lists
	 */
	private static final Object ACTIVATED_KEY = new Object();
	/**
	 * Each key is a separate Object instance, so the handler lists are told apart by identity
	 * alone; the keys carry no data.
	 */
	private static final Object PAINT_KEY = new Object();
	private static final Object INVALIDATED_KEY = new Object();
	private static final Object PARENT_CHANGED_KEY = new Object();
	private static final Object FORM_CONTROL_ADDED_KEY = new Object();
	private static final Object GOT_FOCUS_KEY = new Object();
	private static final Object LOSE_FOCUS_KEY = new Object();
	private static final Object LOAD_KEY = new Object();
	private static final Object MOVE_KEY = new Object();
	private static final Object LOCATION_CHANGED_KEY = new Object();
	private static final Object SIZE_CHANGED_KEY = new Object();
	private static final Object RESIZE_KEY = new Object();
	private static final Object BACK_COLOR_CHANGED_KEY = new Object();
	private static final Object FORE_COLOR_CHANGED_KEY = new Object();
	private static final Object TEXT_CHANGED_KEY = new Object();
	private static final Object KEY_UP_KEY = new Object();
	private static final Object KEY_DOWN_KEY = new Object();
	private static final Object MOUSE_UP_KEY = new Object();
	private static final Object MOUSE_DOWN_KEY = new Object();
	private static final Object MOUSE_MOVE_KEY = new Object();
	private static final Object DISABLED_MOUSE_UP_KEY = new Object();
	private static final Object DISABLED_MOUSE_DOWN_KEY = new Object();
	private static final Object DISABLED_MOUSE_MOVE_KEY = new Object();
	private static final Object VISIBLE_CHANGED_KEY = new Object();
	private static final Object ENABLED_CHANGED_KEY = new Object();
	private static final Object CONTROL_ADDED_KEY = new Object();
	private static final Object CONTROL_REMOVED_KEY = new Object();
	/**
	 * Unlike the other keys, PATH_FINISHED_KEY and MOVE_FINISHED_KEY are package-visible, so code
	 * elsewhere in this package can reach the path-finished and move-finished lists.
	 */
	static final Object PATH_FINISHED_KEY = new Object();
	private static final Object COUNTDOWN_FINISHED_KEY = new Object();
	static final Object MOVE_FINISHED_KEY = new Object();
	private static final Object ACTION_FINISHED_KEY = new Object();

	/**
	 * isContainer() is an overridable call made from the constructor, so a subclass override runs
	 * before that subclass's own field initialisers and must not depend on them. When it returns
	 * false, controls stays null.
	 */
	protected Control() {
		if (this.isContainer()) {
			this.controls = new ArrayList<>();
		}

		painterStates = new HashMap<>();
		painterHandlers = new HashMap<>();
		actionStates = new HashMap<>();
		actionHandlers = new HashMap<>();

		// The ViewUpdater joins the PAINT_KEY list here, so every control has at least this paint
		// handler until removeBasePaintEvent takes it out.
		viewTrigger = new ViewTrigger(this);
		post(viewTrigger);

		baseEvent = new ViewUpdater(this);
		addPaintHandler(baseEvent);
	}

	/**
	 * Assigns the fields directly rather than through the setters, so no location or size events
	 * fire and the saved reference values stay at -1 until a setter first runs.
	 */
	protected Control(int w, int h) {
		this();
		left = 0;
		top = 0;

		width = w;
		height = h;
	}

	/*
	 * Location and size
	 */
	private int left;
	/**
	 * left (above) and top are offsets from the parent's origin; getLeftToScreen and
	 * getTopToScreen add up every ancestor's value to get absolute positions.
	 */
	private int top;
	private int width;
	private int height;

	private String name;

	/*
	 * Status properties
	 */
	private boolean paint = true;
	private boolean enabled = true;
	/**
	 * releaseResources sets this to false. After that, dispose() stops passing on to the base
	 * class and hitTestChild ignores the control.
	 */
	boolean created = true;
	private boolean visible = true;

	/*
	 * Rectangle properties
	 */
	private boolean responseClientRectangle;
	/**
	 * When true, hitTest may claim a hit on this control for any pointer index; otherwise it can
	 * claim a hit only for index 0.
	 */
	private boolean hitTestBlocked = false;
	/**
	 * Set by setText(String, short) and setDigitalText and cleared by setText(String); when true,
	 * paintText draws through glyphText instead of the font.
	 */
	private boolean textFromGlyphs = false;
	/**
	 * Scratch rectangle that getRenderRectangle, getRenderRectangleToForm and paint overwrite, so
	 * a rectangle returned from one call changes on the next call.
	 */
	Rectangle renderRect = new Rectangle();
	Rectangle clientRectangle = new Rectangle();
	/**
	 * Unscaled copy of clientRectangle that saveClientRectangle fills; applyAnchor and
	 * applyRectangle rebuild clientRectangle from it, so scaling never compounds.
	 */
	Rectangle savedClientRectangle = new Rectangle();
	private boolean anchorFlag;

	/*
	 * Main input events
	 */
	private EventHandler viewTrigger;
	private PaintHandler baseEvent;

	/**
	 * Null for controls whose isContainer() returns false; the child list order is also paint
	 * order, and hitTest reads it in reverse.
	 */
	List<Control> controls;
	private Control parent;
	private Control parentForm;
	/**
	 * Set to the child's index at the moment addControl or insertControl places it; later
	 * insertions do not renumber siblings.
	 */
	private short layer;

	/**
	 * One ActionState and one PaintHandler per painter or animation. The add methods do nothing
	 * when a handler already exists for the key, so each key has at most one entry.
	 */
	HashMap<ActionFactory, ActionState> painterStates;
	HashMap<ActionFactory, PaintHandler> painterHandlers;
	HashMap<Animation, ActionState> actionStates;
	HashMap<Animation, PaintHandler> actionHandlers;
	/**
	 * Controls taken out by removeControl are kept here rather than disposed at once;
	 * releaseResources disposes them with this control.
	 */
	List<Control> removedControls;
	private boolean checked;

	/*
	 * Sequence
	 */
	int arcIndex;
	/**
	 * arcIndex is reset to 0 by moveTo and startPath; endTop records top when startPath begins;
	 * arcPoints holds the per-frame positions that moveTo precomputes.
	 */
	int endTop;
	Coordinate[] arcPoints;
	private int zOrder = -1;
	private int drawOrder = -1;

	/*
	 * Miscellaneous
	 */
	Object tag;

	/*
	 * Text
	 */
	private int shader = -1;
	String text = "";
	/**
	 * textSegments and colors are parallel arrays filled by setText from colour tags, where
	 * segment i is drawn in colors[i]; both are null when the text has no tags.
	 */
	private String[] textSegments;
	/**
	 * All colour segments joined without their tags; paintText measures it to get the full width
	 * of tagged text.
	 */
	private String plainText;
	private byte fontSize = 12;
	private byte textStyle = 0;
	private int[] colors;
	/**
	 * Created on first use by setText(String, short) or setDigitalText and disposed by
	 * releaseResources.
	 */
	TextRenderer glyphText;

	/**
	 * Joins the PAINT_KEY list the first time addShape creates the shapes list, and stays there
	 * after clearShape.
	 */
	private PaintHandler shapeEvent = new RepaintHandler(this);

	/**
	 * One of the values switched on in paintText; any value it does not list draws with alignment
	 * 0 from the client rectangle's top-left corner.
	 */
	private short textAlign;

	/*
	 * Shapes
	 */
	List<ViewState> shapes;

	/*
	 * Tasks
	 */
	List<MoveState> moveTasks;
	/**
	 * moveTasks holds the queue that addScaleTask fills. Each paint call advances only the head of
	 * moveTasks and the head of alphaTasks, and a list is set back to null once its last task
	 * ends.
	 */
	List<TweenState> alphaTasks;

	/*
	 * Transformation
	 */
	float scaleX = 1.0F;
	/**
	 * Scale factors, where 1.0 stands for 100 percent; setScale and applyScale set them from
	 * integer percentages.
	 */
	float scaleY = 1.0F;
	boolean flipX = false;
	/**
	 * Matched against fixed values in applyAnchor and reanchorChildren; any other value leaves
	 * position and size as they are.
	 */
	private int anchor;
	/**
	 * marginRight and marginBottom are the gaps from this control's right and bottom edges to the
	 * parent's. They are recomputed whenever position or size changes while a parent is set, so a
	 * resize of the parent can keep them fixed.
	 */
	private int marginRight;
	private int marginBottom;
	/**
	 * -1 means no reference value has been recorded yet; the first *Internal setter call stores
	 * one, and the public setters reset it to -1 so their value becomes the new reference.
	 */
	private int savedLeft = -1;
	private int savedTop = -1;
	private int savedWidth = -1;
	private int savedHeight = -1;

	/*
	 * Styling options
	 */
	private int backColor = 0xffffffff;
	private int borderColor = 0xff000000;
	private int foreColor = 0xff000000;
	private int foreBorderColor = 0;

	/**
	 * When above 0, VibrationHelper.vibrate gets this id after a mouse-down handler call returns
	 * true.
	 */
	private short soundId;

	/**
	 * Native overlay made by createWebViewClient; the bound setters and applyRectangle keep its
	 * position and size in step with this control.
	 */
	Overlay webView;

	/*
	 * Touch
	 */
	private byte interactionMode;
	/**
	 * Chooses release behaviour: 0 and 2 send mouse-up only when the release is inside the bounds,
	 * 1 always sends it, and 2 also ends the touch early once a move leaves the client area.
	 */
	private byte mode;
	/**
	 * Created on first call to getLocation and reused after that.
	 */
	Coordinate location;
	/**
	 * Context passed to this control's paint handlers and to its children; paint gives it this
	 * control's canvas and clip before firing.
	 */
	RenderContext paintBuffer = new RenderContext();

	/**
	 * One reused event object. addControl, insertControl, removeControl and setParentForm set its
	 * control before firing, so a handler must read it during the call.
	 */
	ControlEvent controlEvents = new ControlEvent();
	List<ListenerRegistry> touchActions;
	MouseState touchPoint = new MouseState();

	/**
	 * Keyed by the finishing handler, so one handler can have at most one countdown running.
	 */
	HashMap<EventHandler, CountdownState> countdowns;
	private PaintHandler moveAnimation;
	PaintHandler pathAnimation;
	/**
	 * 0 to 255; paint sets it on the canvas for this control's own drawing, then sets the canvas
	 * back to 255.
	 */
	private int alpha = 255;
	/**
	 * lastHitX and lastHitY keep the local point of the last hit; hitTestChild adds the move
	 * deltas to them.
	 */
	private int lastHitX;
	private int lastHitY;

	/*
	 * Draws the shapes added with addLine() and the rectangle methods.
	 */
	static void paintShapes(Control control, RenderContext context) {
		// Each shape sets the canvas colour from its layer field before it is drawn.
		if (control.shapes != null) {
			Canvas canvas = context.getGraphics();
			for (ViewState shape : control.shapes) {
				canvas.setColor(shape.layer);
				// flags 0 draws a line with mode as the extra width argument, 1 an outlined
				// rectangle and 2 a filled one; any other value draws nothing.
				switch (shape.flags) {
					case 0:
						canvas.drawLine(shape.originX, shape.originY, shape.width, shape.depth, shape.mode);
						continue;
					case 1:
						canvas.drawRect(shape.originX, shape.originY, shape.width, shape.depth);
						continue;
					case 2:
						canvas.fillRect(shape.originX, shape.originY, shape.width, shape.depth);
						continue;
					default:
						continue;
				}
			}
		}
	}

	/**
	 * Drops the reference only; the handler stays in the PAINT_KEY list, unlike stopPath, which
	 * also removes it. Returns null so a caller can assign the result.
	 */
	static PaintHandler clearPathAnimation(Control control) {
		control.pathAnimation = null;
		return null;
	}

	/*
	 * Releases everything the control holds.
	 */
	static void releaseResources(Control control) {
		// Frees state in place: created becomes false and the rectangles, event object, touch
		// point and lists are set to null, so the control cannot be painted, hit-tested or given
		// children afterwards.
		int i = 0;
		control.tag = null;
		control.text = null;
		if (control.glyphText != null) {
			control.glyphText.dispose();
			control.glyphText = null;
		}
		control.created = false;
		control.location = null;
		control.renderRect = null;
		control.clientRectangle = null;
		control.savedClientRectangle = null;
		// The buffer is disposed before the reference is dropped.
		control.paintBuffer.dispose();
		control.paintBuffer = null;
		control.controlEvents = null;
		if (control.shapes != null) {
			control.shapes.clear();
			control.shapes = null;
		}
		control.painterHandlers.clear();
		control.painterHandlers = null;
		control.actionHandlers.clear();
		control.actionHandlers = null;
		// Each state is released before its map is cleared and dropped.
		for (Map.Entry<ActionFactory, ActionState> entry : control.painterStates.entrySet()) {
			entry.getValue().release();
		}
		control.painterStates.clear();
		control.painterStates = null;
		for (Map.Entry<Animation, ActionState> entry : control.actionStates.entrySet()) {
			entry.getValue().release();
		}
		control.actionStates.clear();
		control.actionStates = null;
		if (control.countdowns != null) {
			for (Map.Entry<EventHandler, CountdownState> entry : control.countdowns.entrySet()) {
				entry.getValue().dispose();
			}
			control.countdowns.clear();
			control.countdowns = null;
		}
		if (control.moveTasks != null) {
			for (MoveState ms : control.moveTasks) {
				if (ms != null) {
					ms.dispose();
				}
			}
			control.moveTasks.clear();
			control.moveTasks = null;
		}
		if (control.alphaTasks != null) {
			for (TweenState alphaState : control.alphaTasks) {
				if (alphaState != null) {
					alphaState.dispose();
				}
			}
			control.alphaTasks.clear();
			control.alphaTasks = null;
		}
		if (control.touchActions != null) {
			for (ListenerRegistry h : control.touchActions) {
				if (h != null) {
					h.dispose();
				}
			}
			control.touchActions.clear();
			control.touchActions = null;
		}
		if (control.controls != null) {
			// Children are disposed through their own dispose(), which goes on only while their
			// created flag is still true.
			for (; i < control.controls.size(); i++) {
				control.controls.get(i).dispose();
			}
			control.controls.clear();
			control.controls = null;
		}
		control.touchPoint = null;
		control.clearArcPoints();
		if (control.removedControls != null) {
			// Controls taken out earlier by removeControl are disposed here as well.
			for (Control removed : control.removedControls) {
				removed.dispose();
			}
			control.removedControls.clear();
			control.removedControls = null;
		}
		if (control.webView != null) {
			control.webView.dispose();
		}
	}

	static void releaseArcPoints(Control control) {
		control.clearArcPoints();
	}

	@Override
	public void dispose() {
		// Goes on only while created is true; releaseResources sets it to false.
		if (this.created) {
			super.dispose();
		}
	}

	private void clearArcPoints() {
		// Each slot is nulled before the array is dropped, for any code still holding the array.
		if (arcPoints != null) {
			for (int i = 0; i < arcPoints.length; i++) {
				arcPoints[i] = null;
			}
			arcPoints = null;
		}
	}

	/*
	 * Default content painting.
	 */
	protected void paintContent(RenderContext context) {
		// The background is painted before the text, so the text lies on top.
		Canvas canvas = context.getGraphics();
		paintBackground(canvas);
		paintText(canvas);
	}

	protected final void paintBackground(Canvas canvas) {
		// Fills and then outlines the same rectangle in local coordinates, so the border covers
		// the fill's edge.
		canvas.setColor(backColor);
		canvas.fillRect(0, 0, width, height);

		// Draw border
		canvas.setColor(borderColor);
		canvas.drawRect(0, 0, width, height);
	}

	protected final void paintText(Canvas canvas) {
		// Null or empty text draws nothing.
		if (text != null && !text.equals("")) {
			// The shared font from FontAtlas is set to this control's size and scale on every
			// call, because other controls change the same font.
			Font font = FontAtlas.get(this.textStyle);
			canvas.setFont(font);
			font.setSize(this.fontSize);
			font.setScale(this.scaleX, this.scaleY);
			// Text positioning based on alignment
			int txtx = this.clientRectangle.x;
			int txty = this.clientRectangle.y;
			int alignment = 0;
			switch (this.textAlign) {
				case 1:
					alignment = 20;
					break;
				case 2:
					txtx += this.clientRectangle.width >> 1;
					alignment = 17;
					break;
				case 4:
					txtx += this.clientRectangle.width;
					alignment = 24;
					break;
				case 16:
					txty += this.clientRectangle.height >> 1;
					alignment = 6;
					break;
				case 32:
					txtx += this.clientRectangle.width >> 1;
					txty += this.clientRectangle.height >> 1;
					alignment = 3;
					break;
				case 64:
					txtx += this.clientRectangle.width;
					txty += this.clientRectangle.height >> 1;
					alignment = 10;
					break;
				case 256:
					txty += this.clientRectangle.height;
					alignment = 36;
					break;
				case 512:
					txtx += this.clientRectangle.width >> 1;
					txty += this.clientRectangle.height;
					alignment = 33;
					break;
				case 1024:
					txtx += this.clientRectangle.width;
					txty += this.clientRectangle.height;
					alignment = 40;
					break;
				// The three wrap values draw text themselves and return. When textFromGlyphs is
				// true, they fall through to default and draw glyphs with alignment 0.
				case 2048:
				case 4096:
				case 8192:
					if (!textFromGlyphs) {
						if (textSegments != null) {
							// Variable colour strings with wrapping, drawn character by character
							for (int i = 0; i < textSegments.length; i++) {
								canvas.setColor(colors[i]);
								String pastc = null;
								String c = null;
								for (int cnt = 0; cnt < textSegments[i].length(); cnt++) {
									if (pastc == null)
										pastc = textSegments[i].substring(cnt, cnt + 1);
									if (c == null) {
										if (cnt < textSegments[i].length() - 1) {
											c = textSegments[i].substring(cnt + 1, cnt + 2);
										}
									}
									if (pastc.equals("\\") && "n".equals(c)) {
										// Escaped line break
										txty += font.getHeight();
										txtx = clientRectangle.x;
										cnt++;
										pastc = null;
										c = null;
									} else {
										// txtx is advanced before drawing. When it passes the
										// right edge, the character moves to the next line and is
										// drawn at the left edge. With x 0, width 50 and 10-pixel
										// characters, the sixth character takes txtx to 60, so it
										// goes to the next line and is drawn at 0.
										int charWidth = font.stringWidth(pastc);
										txtx += charWidth;

										if (txtx > this.clientRectangle.right()) {
											txty += font.getHeight();
											txtx = this.clientRectangle.x + charWidth;
										}
										canvas.drawString(pastc, txtx - charWidth, txty, charWidth, 0);
										pastc = c;
										c = null;
									}
								}
							}
							// Returns so the drawing after the switch does not draw the same text
							// again.
							return;
						} else {
							// Outline drawn one pixel around the text, then the text itself
							canvas.setColor(this.foreBorderColor);

							canvas.drawText(this.text, txtx - 1, txty, this.clientRectangle.width, this.clientRectangle.height,
									this.textAlign);
							canvas.drawText(this.text, txtx + 1, txty, this.clientRectangle.width, this.clientRectangle.height,
									this.textAlign);
							canvas.drawText(this.text, txtx, txty - 1, this.clientRectangle.width, this.clientRectangle.height,
									this.textAlign);
							canvas.drawText(this.text, txtx, txty + 1, this.clientRectangle.width, this.clientRectangle.height,
									this.textAlign);

							canvas.setColor(this.foreColor);
							canvas.drawText(this.text, txtx, txty, this.clientRectangle.width, this.clientRectangle.height,
									this.textAlign);
							return;
						}
					}
				default:
					alignment = 0;
					break;
			}
			// Tagged text is drawn segment by segment left to right, each in its own colour, with
			// txtx advanced by the segment's measured width; the full plainText width is passed to
			// each call.
			if (!textFromGlyphs) {
				// Determine total width of string, including all colour segments
				if (textSegments != null) {
					int totalWidth = font.stringWidth(plainText);

					for (int i = 0; i < textSegments.length; i++) {
						canvas.setColor(colors[i]);
						canvas.drawString(textSegments[i], txtx, txty, totalWidth, alignment);
						txtx += font.stringWidth(textSegments[i]);
					}
				} else {
					// Untagged text is drawn in one call with both the outline and fore colours.
					canvas.drawOutlinedString(this.text, txtx, txty, alignment, this.foreBorderColor, this.foreColor);
				}
			} else {
				// Glyph text uses the chosen alignment and the current scale factors.
				glyphText.draw(canvas, txtx, txty, alignment, false, this.scaleX, this.scaleY);
			}
		}
	}

	/**
	 * After this, the control's own paint comes only from handlers added later.
	 */
	public void removeBasePaintEvent() {
		removePaintHandler(baseEvent);
	}

	public void paint(RenderContext context) {
		Canvas canvas = context.getGraphics();
		Rectangle clip = context.getClipRectangle();

		// After translating to this control's origin, transX and transY are absolute; originX and
		// originY keep the translation the parent had before.
		int x = this.left;
		int y = this.top;
		canvas.translate(x, y);
		int transX = canvas.getTranslateX();
		int transY = canvas.getTranslateY();
		int originX = transX - x;
		int originY = transY - y;

		// A clip starting right of or below this control pulls the translation start back by that
		// overlap.
		if (clip.x > 0) {
			int overlap = clip.x - x;
			if (overlap > 0) {
				transX -= overlap;
			}
		}
		if (clip.y > 0) {
			int overlap = clip.y - y;
			if (overlap > 0) {
				transY -= overlap;
			}
		}

		// The clip start is the larger and the clip end the smaller of the control's extent and
		// the incoming clip's extent.
		int clipStartX;
		if (originX > transX) {
			clipStartX = originX;
		} else {
			clipStartX = transX;
		}
		int clipStartY;
		if (originY > transY) {
			clipStartY = originY;
		} else {
			clipStartY = transY;
		}
		int clipEndX = this.width + transX;
		if (clip.width + originX <= clipEndX) {
			clipEndX = clip.width + originX;
		}
		int clipEndY = this.height + transY;
		if (clip.height + originY <= clipEndY) {
			clipEndY = clip.height + originY;
		}

		// Clip region relative to this control
		int offsetX;
		int clipW;
		if (clip.x > 0) {
			offsetX = clip.x - x;
			if (offsetX < 0) {
				offsetX = 0;
			}
			clipW = clip.x + clip.width - x;
			if (clipW < 0) {
				clipW = 0;
			} else if (clipW > this.width) {
				clipW = this.width - offsetX;
				if (clipW < 0) {
					clipW = 0;
				}
			}
		} else {
			offsetX = clipStartX - transX;
			clipW = clipEndX - clipStartX;
		}
		int offsetY;
		int clipH;
		if (clip.y > 0) {
			offsetY = clip.y - y;
			if (offsetY < 0) {
				offsetY = 0;
			}
			clipH = clip.y + clip.height - y;
			if (clipH < 0) {
				clipH = 0;
			} else if (clipH > this.height) {
				clipH = this.height - offsetY;
				if (clipH < 0) {
					clipH = 0;
				}
			}
		} else {
			offsetY = clipStartY - transY;
			clipH = clipEndY - clipStartY;
		}

		// When paint is false, the control's own handlers are skipped, but children and tasks
		// below still run.
		if (this.paint) {
			canvas.setClip(offsetX, offsetY, clipW, clipH);
			canvas.setAlpha(this.alpha);
			if (this.shader != -1) {
				canvas.setShader(this.shader);
			}
			// Handlers receive paintBuffer, not the incoming context, so they see this control's
			// clip over the shared canvas.
			this.paintBuffer.setGraphics(canvas);
			this.paintBuffer.setClip(offsetX, offsetY, clipW, clipH);
			this.firePaint(this.paintBuffer);
			if (this.shader != -1) {
				canvas.setShader(-1);
			}
			canvas.setAlpha(255);
			canvas.restore();
		}

		// Children are tested against this control's local bounds at (0,0), since a child's render
		// rectangle is in its parent's coordinates. Children later in the list paint over earlier
		// ones.
		if (this.controls != null) {
			renderRect.x = 0;
			renderRect.y = 0;
			renderRect.width = this.width;
			renderRect.height = this.height;
			Rectangle controlRectangle = renderRect;

			for (int i = 0; i < this.controls.size(); i++) {
				Control control = this.controls.get(i);
				if (control.visible && control.paint && controlRectangle.intersects(control.getRenderRectangle())) {
					control.paint(this.paintBuffer);
				}
			}
		}

		// The translation is undone before the tasks run, so siblings painted next start from the
		// parent's origin.
		canvas.translate(-x, -y);

		// Apply scale tasks
		if (this.moveTasks != null && this.moveTasks.size() > 0) {
			MoveState ms = this.moveTasks.get(0);

			if (ms.counter == ms.duration) {
				// Finished, set final scale
				this.applyScale(ms.endX, ms.endY);

				// Remove, work is done
				this.moveTasks.remove(ms);
				// Set back to null so that the next addScaleTask finds no queue and applies its
				// start scale at once.
				if (this.moveTasks.size() == 0) {
					this.moveTasks = null;
				}
				UIManager.getInstance().postRunnable(new ControlClickRunnable(this, ms));
			} else {
				ms.counter++;

				ms.startX += ms.stepX;
				ms.startY += ms.stepY;

				applyScale((int) ms.startX, (int) ms.startY);
			}
		}

		// Alpha tasks advance in the same way, with the running value clamped to 0..255 before
		// each setAlpha.
		if (this.alphaTasks != null && this.alphaTasks.size() > 0) {
			TweenState alphaState = this.alphaTasks.get(0);

			if (alphaState.counter == alphaState.duration) {
				// Finished, set value and stop
				this.setAlpha(alphaState.end, alphaState.looping);
				// Remove, work is done
				this.alphaTasks.remove(alphaState);
				if (this.alphaTasks.size() == 0) {
					this.alphaTasks = null;
				}
				UIManager.getInstance().postRunnable(new ControlEventRunnable(this, alphaState));
			} else {
				alphaState.counter++;

				alphaState.start += alphaState.step;
				// Keep alpha within 0..255
				if (alphaState.start < 0.0F) {
					alphaState.start = 0.0F;
				} else if (alphaState.start > 255.0F) {
					alphaState.start = 255.0F;
				}

				this.setAlpha((int) alphaState.start, alphaState.looping);
			}
		}
	}

	/**
	 * Places the control for a new width nw and height nh. The horizontal and vertical parts each
	 * scale the position, centre on the old size or pin to the parent's far edge less the scaled
	 * margin. For example, centring both ways with left 10, width 100 and nw 150 gives left 10 +
	 * (100 - 150) / 2 = -15. Position is set before size, so centring uses the old size, and the
	 * cases that read parent.width or parent.height need a parent.
	 */
	private void applyAnchor(int nw, int nh) {
		// Position according to the anchor flags
		switch (this.anchor) {
			case 4097:
				this.setLeftInternal((int) (this.left * this.scaleX));
				this.setTopInternal((int) (this.top * this.scaleY));
				break;
			case 4112:
				this.setLeftInternal(this.left + (this.width - nw) / 2);
				this.setTopInternal((int) (this.top * this.scaleY));
				break;
			case 4352:
				this.setLeftInternal((int) (this.parent.width - nw - this.marginRight * this.scaleX));
				this.setTopInternal((int) (this.top * this.scaleY));
				break;
			case 65537:
				this.setLeftInternal((int) (this.left * this.scaleX));
				this.setTopInternal(this.top + (this.height - nh) / 2);
				break;
			case 65552:
				this.setLeftInternal(this.left + (this.width - nw) / 2);
				this.setTopInternal(this.top + (this.height - nh) / 2);
				break;
			case 65792:
				this.setLeftInternal((int) (this.parent.width - nw - this.marginRight * this.scaleX));
				this.setTopInternal(this.top + (this.height - nh) / 2);
				break;
			case 1048577:
				this.setLeftInternal((int) (this.left * this.scaleX));
				this.setTopInternal((int) (this.parent.height - nh - this.marginBottom * this.scaleY));
				break;
			case 1048592:
				this.setLeftInternal(this.left + (this.width - nw) / 2);
				this.setTopInternal((int) (this.parent.height - nh - this.marginBottom * this.scaleY));
				break;
			case 1048832:
				this.setLeftInternal((int) (this.parent.width - nw - this.marginRight * this.scaleX));
				this.setTopInternal((int) (this.parent.height - nh - this.marginBottom * this.scaleY));
				break;
			default:
				break;
		}
		this.setWidthInternal(nw);
		this.setHeightInternal(nh);

		// Scale the client rectangle
		this.clientRectangle.x = (int) (this.savedClientRectangle.x * this.scaleX);
		this.clientRectangle.y = (int) (this.savedClientRectangle.y * this.scaleY);
		this.clientRectangle.width = (int) (this.savedClientRectangle.width * this.scaleX);
		this.clientRectangle.height = (int) (this.savedClientRectangle.height * this.scaleY);
	}

	/**
	 * sx and sy are percentages: sx 150 gives scaleX 1.5, and a saved width of 80 gives nw 120.
	 * Position and size are first set back to their saved values, and the margins are taken from
	 * those unscaled values, so applyAnchor always starts from the reference geometry.
	 */
	public void setScale(int sx, int sy) {
		this.scaleX = sx / 100.0F;
		this.scaleY = sy / 100.0F;

		int nw = (int) (this.savedWidth * this.scaleX);
		int nh = (int) (this.savedHeight * this.scaleY);

		if (this.savedLeft != -1) {
			this.left = this.savedLeft;
		}

		if (this.savedTop != -1) {
			this.top = this.savedTop;
		}

		if (this.savedWidth != -1) {
			this.width = this.savedWidth;
		}

		if (this.savedHeight != -1) {
			this.height = this.savedHeight;
		}

		if (this.parent != null) {
			this.marginRight = this.parent.width - this.left - this.width;
			this.marginBottom = this.parent.height - this.top - this.height;
		}

		applyAnchor(nw, nh);

		// Children get the same percentages and scale their own references in the same way.
		if (this.controls != null) {
			for (Control c : this.controls) {
				c.setScale(sx, sy);
			}
		}
	}

	/**
	 * Used by the scale tasks. applyRectangle first writes the saved geometry back with no events,
	 * and the new size is computed from those values. The percentages then pass to every child.
	 */
	private void applyScale(int sw, int sh) {
		applyRectangle();
		this.scaleX = sw / 100.0F;
		this.scaleY = sh / 100.0F;

		applyAnchor((int) (this.width * this.scaleX), (int) (this.height * this.scaleY));

		if (this.controls != null) {
			for (Control c : this.controls) {
				c.applyScale(sw, sh);
			}
		}
	}

	/**
	 * Runs after this control's width or height changes. Depending on each child's anchor value,
	 * it stretches the child's width or height, or moves its left or top, so the child's stored
	 * margin stays fixed. For example, a parent that grows from 200 to 300 wide moves a child with
	 * marginRight 20 and width 50 to left 230.
	 */
	private void reanchorChildren() {
		if (controls != null) {
			for (Control cb : controls) {
				switch (cb.anchor) {
					case 4112:
						cb.setWidthInternal(this.width - cb.marginRight - cb.left);
						break;

					case 4352:
						cb.setLeftInternal(this.width - cb.marginRight - cb.width);
						break;

					case 65537:
						cb.setHeightInternal(this.height - cb.marginBottom - cb.top);
						break;

					case 65552:
						cb.setWidthInternal(this.width - cb.marginRight - cb.left);
						cb.setHeightInternal(this.height - cb.marginBottom - cb.top);
						break;

					case 65792:
						cb.setLeftInternal(this.width - cb.marginRight - cb.width);
						cb.setHeightInternal(this.height - cb.marginBottom - cb.top);
						break;

					case 1048577:
						cb.setTopInternal(this.height - cb.marginBottom - cb.height);
						break;

					case 1048592:
						cb.setWidthInternal(this.width - cb.marginRight - cb.left);
						cb.setTopInternal(this.height - cb.marginBottom - cb.height);
						break;

					case 1048832:
						cb.setLeftInternal(this.width - cb.marginRight - cb.width);
						cb.setTopInternal(this.height - cb.marginBottom - cb.height);
						break;

					default:
						break;
				}
			}
		}
	}

	public final float getScaleX() {
		return scaleX;
	}

	public final float getScaleY() {
		return scaleY;
	}

	/**
	 * Empty hook that visibility, enabled, colour and text changes call; subclasses override it to
	 * redraw.
	 */
	public void refresh() {

	}

	private void refreshParent() {
		if (this.parent != null) {
			this.parent.refresh();
		}
	}

	public void setShader(int shader) {
		this.shader = shader;
	}

	public void setShader(int shader, boolean applyToChildren) {
		setShader(shader);

		// Walks the children only when isContainer() is true, since controls is null otherwise.
		if (applyToChildren && isContainer()) {
			for (Control control : controls) {
				control.setShader(shader, applyToChildren);
			}
		}
	}

	/**
	 * x and y are in the parent's coordinates, the same space as left and top. The client
	 * rectangle is local, so the point is shifted by left and top before that test.
	 */
	private boolean containsPoint(int x, int y) {
		return responseClientRectangle ? this.clientRectangle.contains(x - this.left, y - this.top) :
									this.getRenderRectangle().contains(x, y);
	}

	/**
	 * Returns clientRectangle itself or the shared renderRect shifted to local (0,0), so callers
	 * must not keep or change the result.
	 */
	public final Rectangle getClientArea() {
		Rectangle rc;
		if (responseClientRectangle) {
			rc = clientRectangle;
		} else {
			rc = getRenderRectangle();
			rc.x -= this.left;
			rc.y -= this.top;
		}
		return rc;
	}

	/**
	 * point is in this control's local coordinates. Children are tried from last to first, so the
	 * top-most painted child wins; each is given the point shifted into its own space, and a child
	 * that misses puts it back.
	 */
	protected boolean hitTest(MouseState point, int index, Hashtable<Integer, Control> table) {
		boolean hit = false;
		boolean childHit;
		if (controls != null && controls.size() > 0 && visible) {
			childHit = false;
			for (int i = controls.size() - 1; i >= 0; i--) {
				Control control = controls.get(i);
				if (control.visible && control.containsPoint(point.getX(), point.getY())) {
					point.setPosition(point.getX() - control.left, point.getY() - control.top);
					childHit = control.hitTest(point, index, table);
					if (childHit) {
						return true;
					}
				}
			}
		} else {
			childHit = false;
		}

		// If a child took the hit, ignore this one.
		int hx = point.getX();
		// hitX and hitY are the point in the parent's coordinates, which containsPoint expects. On
		// a miss the point is set back to them, so the caller sees its own coordinates again.
		int hitX = left + hx;
		int hy = point.getY();
		int hitY = top + hy;
		// Even when a child did not take the hit, this control can claim it only for pointer index
		// 0 or when hitTestBlocked is set.
		if (!childHit && (hitTestBlocked || index == 0) && containsPoint(hitX, hitY)) {
			if (this.interactionMode != 1) {
				if (this.enabled) {
					if (sendEvent(MOUSE_DOWN_KEY, point) && soundId > 0) {
						VibrationHelper.vibrate(soundId);
					}
				} else if (sendEvent(DISABLED_MOUSE_DOWN_KEY, point) && soundId > 0) {
					VibrationHelper.vibrate(soundId);
				}
			}

			// The local hit point is kept in touchPoint and lastHitX/lastHitY, and the pointer
			// index is mapped to this control, so later moves and the release go to it.
			lastHitX = point.getX();
			lastHitY = point.getY();
			touchPoint.setPosition(this.lastHitX, this.lastHitY);

			table.put(index, this);
			hit = true;
		} else {
			// Restore the coordinates of the parent.
			point.setPosition(hitX, hitY);
		}
		return hit;
	}

	/*
	 * Respond to the release of a touch.
	 */
	protected final boolean releaseTouch(MouseState point, int index, Hashtable<Integer, Control> table) {
		// The entry is removed from the table whether or not the release is handled, so a pointer
		// index ends its touch here.
		Control c = table.get(index);

		table.remove(Integer.valueOf(index));

		boolean hit;
		if (c != null) {
			MouseState np = c.touchPoint;
			if (np == null) {
				np = new MouseState();
			}
			// Converts the release point from form coordinates to this control's local space;
			// bounds is the shared renderRect in form coordinates.
			Rectangle bounds = c.getRenderRectangleToForm();
			np.setPositionAndType(point.getX() - bounds.x, point.getY() - bounds.y, 1);

			switch (c.mode) {
				case 0:
				case 2:
					// With responseClientRectangle set, the inside test uses the client area
					// placed at the control's form position.
					if (c.responseClientRectangle) {
						bounds.x += c.clientRectangle.x;
						bounds.y += c.clientRectangle.y;
						bounds.width = c.clientRectangle.width;
						bounds.height = c.clientRectangle.height;
					}

					if (bounds.contains(point.getX(), point.getY())) {
						c.onTouchRelease(np);
					}

					// onReleased runs even when the release lands outside, so subclasses can end a
					// pressed state; only the mouse-up event depends on the bounds.
					c.onReleased();
					hit = true;
					break;

				case 1:
					c.onTouchRelease(np);
					c.onReleased();
					hit = true;
					break;

				// For other mode values, nothing is sent and false is returned, but the table
				// entry is already gone.
				default:
					hit = false;
					break;
			}
		} else {
			hit = false;
		}

		return hit;
	}

	/**
	 * Hook called after each release that releaseTouch or hitTestChild handles.
	 */
	protected void onReleased() {

	}

	/**
	 * Moves the touch point to the last hit point plus dx and dy, using grid and ratio. In mode 2,
	 * once the pointer leaves the client area in form coordinates, the release is sent at once.
	 * The table entry is kept, so a later releaseTouch for the same index still reaches this
	 * control.
	 */
	protected boolean hitTestChild(MouseState point, int index, int dx, int dy, int grid, int ratio, Hashtable<Integer, Control> table) {
		Control c = table.get(index);
		boolean hit;
		if (c != null && c.created) {
			c.touchPoint.setPositionDelta(c.lastHitX + dx, c.lastHitY + dy, grid, ratio);
			if (c.mode == 2) {
				Rectangle rc = c.getRenderRectangleToForm();
				rc.x += c.clientRectangle.x;
				rc.y += c.clientRectangle.y;
				rc.width = c.clientRectangle.width;
				rc.height = c.clientRectangle.height;

				c.touchPoint.setPositionAndType(point.getX(), point.getY(), 1);
				if (!rc.contains(c.touchPoint.getX(), c.touchPoint.getY())) {
					c.onTouchRelease(c.touchPoint);
					c.onReleased();
				}
			} else {
				// Other modes pass the moved point to the enabled or disabled move handlers,
				// unless interactionMode is 1.
				MouseState np = c.touchPoint;
				if (c.interactionMode != 1) {
					if (c.enabled) {
						c.sendEvent(MOUSE_MOVE_KEY, np);
					} else {
						c.sendEvent(DISABLED_MOUSE_MOVE_KEY, np);
					}
				}
			}
			hit = true;
		} else {
			hit = false;
		}
		return hit;
	}

	/**
	 * Appends, so the new child paints on top and is hit-tested first. A non-container hands the
	 * child to its own parent, which must exist. The CONTROL_ADDED event fires on this control
	 * even in that case.
	 */
	public void addControl(Control c) {
		if (isContainer()) {
			c.layer = (short) this.controls.size();
			this.controls.add(c);
			c.setParent(this);
		} else {
			// Insert control on parent if not container
			Control p = this.parent;
			c.layer = (short) p.controls.size();
			p.controls.add(c);
			c.setParent(p);
		}

		if (parentForm != null) {
			c.setParentForm(parentForm);
		}

		// Notify of added control
		controlEvents.setControl(c);
		this.fireControlAdded(controlEvents);
	}

	/**
	 * Places the child at index j with layer j; siblings after it keep their old layer values. A
	 * non-container ignores j and appends to its parent.
	 */
	public void insertControl(int j, Control c) {
		if (isContainer()) {
			c.layer = (short) j;
			this.controls.add(j, c);
			c.setParent(this);
		} else {
			// Add controls to parent if not container
			Control p = this.parent;
			c.layer = (short) p.controls.size();
			p.controls.add(c);
			c.setParent(p);
		}

		if (parentForm != null) {
			c.setParentForm(parentForm);
		}

		// Notify of added control
		controlEvents.setControl(c);
		this.fireControlAdded(controlEvents);
	}

	/**
	 * The child's parent field is not cleared; the child is kept in removedControls until
	 * releaseResources disposes it. CONTROL_REMOVED fires even if c was not in the list.
	 */
	public void removeControl(Control c) {
		this.controls.remove(c);

		// Notify of removed control
		this.controlEvents.setControl(c);
		ControlEvent ce = this.controlEvents;
		sendEvent(CONTROL_REMOVED_KEY, ce);

		if (removedControls == null) {
			removedControls = new ArrayList<>();
		}
		removedControls.add(c);
	}

	public void removeControl(int i) {
		removeControl(this.controls.get(i));
	}

	public final void removeAllControls() {
		// Remove in opposite order, remove top control first.
		for (int i = controls.size() - 1; i >= 0; i--) {
			removeControl(controls.get(i));
		}
	}

	public final boolean containsControl(Control c) {
		return this.controls.contains(c);
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		// Without a set name, falls back to the base class's toString(); toString() in this class
		// calls getName, so the super call avoids looping.
		return this.name != null ? this.name : super.toString();
	}

	public int getLeft() {
		return left;
	}

	/**
	 * The first value ever passed becomes savedLeft, the reference that setScale goes back to. For
	 * example, setLeft(40) stores 40, and a later setScale starts from left 40. When the value
	 * changes, the margin is updated, the overlay moved and the parent refreshed before MOVE and
	 * LOCATION_CHANGED fire.
	 */
	protected final void setLeftInternal(int left) {
		// Store the first value as reference for scaling
		if (this.savedLeft == -1) {
			this.savedLeft = left;
		}

		if (this.left != left) {
			this.left = left;

			if (this.parent != null) {
				this.marginRight = this.parent.width - this.left - this.width;
			}

			if (this.webView != null) {
				this.webView.setX(this.getLeftToScreen());
			}
			this.refreshParent();
			fireLocationChanged(Sentinel.NULL);
		}
	}

	public void setLeft(int left) {
		// Resetting the reference makes this value the new base for later scaling.
		this.savedLeft = -1;
		setLeftInternal(left);
	}

	public void addLeft(int dx) {
		setLeft(this.left + dx);
	}

	public int getTop() {
		return top;
	}

	protected final void setTopInternal(int top) {
		// Store the first value as reference for scaling
		if (this.savedTop == -1) {
			this.savedTop = top;
		}

		if (this.top != top) {
			this.top = top;

			if (this.parent != null) {
				this.marginBottom = this.parent.height - this.top - this.height;
			}

			if (this.webView != null) {
				this.webView.setY(this.getTopToScreen());
			}
			refreshParent();
			fireLocationChanged(Sentinel.NULL);
		}
	}

	public void setTop(int top) {
		savedTop = -1;
		setTopInternal(top);
	}

	public void addTop(int dy) {
		setTop(this.top + dy);
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Same reference rule as setLeftInternal. reanchorChildren runs before the parent refresh and
	 * SIZE_CHANGED, so children already fit the new width when handlers run.
	 */
	protected void setWidthInternal(int width) {
		// Store the first value as reference for scaling
		if (this.savedWidth == -1) {
			this.savedWidth = width;
		}

		if (width != this.width) {
			this.width = width;

			if (this.parent != null) {
				this.marginRight = this.parent.width - this.left - this.width;
			}

			if (webView != null) {
				webView.setWidth(this.width);
			}

			reanchorChildren();
			refreshParent();
			fireSizeChanged(Sentinel.NULL);
		}
	}

	public void setWidth(int width) {
		this.savedWidth = -1;
		setWidthInternal(width);
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Mirrors setWidthInternal for height, with marginBottom and the overlay height.
	 */
	protected void setHeightInternal(int height) {
		if (this.savedHeight == -1) {
			this.savedHeight = height;
		}

		if (height != this.height) {
			this.height = height;

			if (this.parent != null) {
				this.marginBottom = this.parent.height - this.top - this.height;
			}

			if (webView != null) {
				webView.setHeight(this.height);
			}

			reanchorChildren();
			refreshParent();
			fireSizeChanged(Sentinel.NULL);
		}
	}

	public void setHeight(int height) {
		this.savedHeight = -1;
		setHeightInternal(height);
	}

	/**
	 * Writes the saved geometry back with no events or refresh. The margins are taken from the
	 * parent's saved size, so they match the unscaled layout.
	 */
	private void applyRectangle() {
		this.left = this.savedLeft;
		this.top = this.savedTop;
		this.width = this.savedWidth;
		this.height = this.savedHeight;

		this.clientRectangle.x = this.savedClientRectangle.x;
		this.clientRectangle.y = this.savedClientRectangle.y;
		this.clientRectangle.width = this.savedClientRectangle.width;
		this.clientRectangle.height = this.savedClientRectangle.height;

		if (this.parent != null) {
			this.marginRight = this.parent.savedWidth - this.left - this.width;
			this.marginBottom = this.parent.savedHeight - this.top - this.height;
		}

		// Apply changes to underlying web browser control.
		if (this.webView != null) {
			this.webView.setBounds(this.getLeftToScreen(), this.getTopToScreen(), this.width, this.height);
		}
	}

	public Control getParent() {
		return this.parent;
	}

	/**
	 * Margins are captured at attach time so that later parent resizes keep them. Nothing changes
	 * and no event fires when the same parent is set again.
	 */
	public void setParent(Control c) {
		if (c != this.parent) {
			this.parent = c;

			// Store current offsets for stable resize
			if (this.parent != null) {
				this.marginRight = this.parent.width - this.left - this.width;
				this.marginBottom = this.parent.height - this.top - this.height;
			}
			Sentinel qo = Sentinel.NULL;
			sendEvent(PARENT_CHANGED_KEY, qo);
		}
	}

	public Control getParentForm() {
		return parentForm;
	}

	/**
	 * parentForm must be non-null. Descendants are assigned first, and the form's FORM_CONTROL_ADDED_KEY list fires
	 * once for each control. The check stops a form being registered with itself.
	 */
	public final void setParentForm(Control parentForm) {
		if (this != parentForm) {
			List<Control> controls = this.getControls();
			if (controls != null) {
				for (Control control : controls) {
					control.setParentForm(parentForm);
				}
			}
			this.parentForm = parentForm;
			this.controlEvents.setControl(this);
			parentForm.fireFormControlAdded(controlEvents);
		}
	}

	public List<Control> getControls() {
		return this.controls;
	}

	public Control getControl(int i) {
		return this.controls.get(i);
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * refresh and VISIBLE_CHANGED happen only on a real change.
	 */
	public void setVisible(boolean b) {
		if (b != this.visible) {
			this.visible = b;
			this.refresh();
			Sentinel qo = Sentinel.NULL;
			sendEvent(VISIBLE_CHANGED_KEY, qo);
		}
	}

	public boolean isPaint() {
		return paint;
	}

	public void setPaint(boolean paint) {
		this.paint = paint;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean b) {
		if (b != this.enabled) {
			this.enabled = b;
			this.refresh();
			Sentinel qo = Sentinel.NULL;
			sendEvent(ENABLED_CHANGED_KEY, qo);
		}
	}

	/**
	 * Children are walked even when this control's value did not change, so a whole subtree can be
	 * brought into line.
	 */
	public void setEnabled(boolean enabled, boolean applyToChildren) {
		setEnabled(enabled);

		if (applyToChildren && isContainer()) {
			for (Control control : controls) {
				control.setEnabled(enabled, applyToChildren);
			}
		}
	}

	public final byte getInteractionMode() {
		return interactionMode;
	}

	public final void setInteractionMode(byte interactionMode) {
		this.interactionMode = interactionMode;
	}

	public final void setMode(byte mode) {
		this.mode = mode;
	}

	public boolean isCreated() {
		return created;
	}

	public void setResponseClientRectangle(boolean responseClientRectangle) {
		this.responseClientRectangle = responseClientRectangle;
	}

	public final boolean isResponseClientRectangle() {
		return responseClientRectangle;
	}

	public final void setHitTestBlocked(boolean hitTestBlocked) {
		this.hitTestBlocked = hitTestBlocked;
	}

	public short getTextAlign() {
		return textAlign;
	}

	public void setTextAlign(short textAlign) {
		this.textAlign = textAlign;
	}

	public int getBackColor() {
		return backColor;
	}

	/**
	 * The long argument lets callers pass values such as 0xffffffffL; only its low 32 bits are
	 * stored.
	 */
	public void setBackColor(long backColor) {
		if (backColor != this.backColor) {
			this.backColor = (int) backColor;
			this.refresh();
			Sentinel qo = Sentinel.NULL;
			sendEvent(BACK_COLOR_CHANGED_KEY, qo);
		}
	}

	public int getForeColor() {
		return foreColor;
	}

	public void setForeColor(long foreColor) {
		if (foreColor != this.foreColor) {
			this.foreColor = (int) foreColor;
			this.refresh();
			this.fireForeColorChanged(Sentinel.NULL);
		}
	}

	public int getForeBorderColor() {
		return foreBorderColor;
	}

	/**
	 * A change here fires FORE_COLOR_CHANGED, the same event as setForeColor.
	 */
	public void setForeBorderColor(long foreBorderColor) {
		if (foreBorderColor != this.foreBorderColor) {
			this.foreBorderColor = (int) foreBorderColor;
			this.refresh();
			this.fireForeColorChanged(Sentinel.NULL);
		}
	}

	public byte getFontSize() {
		return fontSize;
	}

	public void setFontSize(byte fontSize) {
		this.fontSize = fontSize;
	}

	public final byte getTextStyle() {
		return textStyle;
	}

	public final void setTextStyle(byte textStyle) {
		this.textStyle = textStyle;
	}

	public int getBorderColor() {
		return borderColor;
	}

	/**
	 * Unlike the other colour setters, this always refreshes and fires no event.
	 */
	public void setBorderColor(long borderColor) {
		this.borderColor = (int) borderColor;
		this.refresh();
	}

	public String getText() {
		return text;

	}

	/**
	 * Counts "<color=" tags, then parses each colour as hex and takes the text between each tag
	 * and its closing tag. For example, "<color=ffff0000>Hi</color> <color=ff00ff00>yo</color>"
	 * gives colours 0xffff0000 and 0xff00ff00, segments "Hi" and "yo", and plainText "Hiyo"; the
	 * space between the tags is dropped. A colour value that is not hex makes Long.parseLong throw
	 * NumberFormatException.
	 */
	public void setText(String text) {
		textFromGlyphs = false;
		String origText = this.text;
		if (text != null) {
			int start = -1;
			int count = 0;

			// Look for any colour tags
			while ((start = text.indexOf("<color=", start)) >= 0) {
				// Next item, search for more strings
				start++;
				count++;
			}

			// Clean up
			if (textSegments != null) {
				for (int i = 0; i < textSegments.length; i++) {
					textSegments[i] = null;
				}
				textSegments = null;
				colors = null;
			}

			// Any colour strings detected, add reference
			if (count > 0) {
				// Only for new text: tagged text has real newlines turned into a backslash-n pair
				// for the wrap loop in paintText, while untagged text has such pairs turned into
				// real newlines.
				if (!text.equals(origText)) {
					if (text.contains("\n")) {
						text = text.replace("\n", "\\n");
					}
				}
				StringBuffer newLabelText = new StringBuffer();
				textSegments = new String[count];
				colors = new int[count];
				// Recover colour in hex format
				Pattern labelPattern = Pattern.compile("<color=([^>]*)");
				int cw = 0;
				Matcher labelMatcher = labelPattern.matcher(text);
				while (labelMatcher.find()) {
					colors[cw] = (int) Long.parseLong(labelMatcher.group(1), 16);
					cw++;
				}
				// Recover string for each section
				int cc = 0;
				labelPattern = Pattern.compile("<color=.*?>(.*?)</color>");
				labelMatcher = labelPattern.matcher(text);
				while (labelMatcher.find()) {
					textSegments[cc] = labelMatcher.group(1);
					newLabelText.append(textSegments[cc]);
					cc++;
				}
				plainText = newLabelText.toString();
				newLabelText.delete(0, newLabelText.length());
			} else {
				if (!text.equals(origText)) {
					if (text.contains("\\n")) {
						text = text.replace("\\n", "\n");
					}
				}
				plainText = text;
			}
		}
		this.text = text;
		this.refresh();
		fireTextChanged(Sentinel.NULL);
	}

	/**
	 * resourceIndex picks an entry of the game data's actor array, which must be a LevelIndex; its
	 * offset is passed to the renderer. Any earlier colour segments are left as they were.
	 */
	public void setText(String text, short resourceIndex) {
		// Set text from the glyph library of the game data
		if (glyphText == null) {
			glyphText = new TextRenderer();
		}
		this.text = text;
		textFromGlyphs = true;

		LevelIndex media = (LevelIndex) PlatformBridge.getInstance().getGameDataAddin().getActors()[resourceIndex];

		glyphText.reset();

		glyphText.resetCursor();

		glyphText.setText(text, media.getOffset());

		this.refresh();
		fireTextChanged(Sentinel.NULL);

	}

	public void setDigitalText(int i, short resourceIndex) {
		// Set number from the glyph library of the game data
		if (glyphText == null) {
			glyphText = new TextRenderer();
		}
		// text keeps the decimal form of i, so getText and TEXT_CHANGED handlers see the number as
		// a string.
		text = String.valueOf(i);
		textFromGlyphs = true;

		LevelIndex media = (LevelIndex) PlatformBridge.getInstance().getGameDataAddin().getActors()[resourceIndex];

		glyphText.reset();

		glyphText.resetCursor();

		glyphText.setNumber(i, media.getOffset());

		this.refresh();
		fireTextChanged(Sentinel.NULL);
	}

	public final void setSoundId(short soundId) {
		this.soundId = soundId;
	}

	public int getAnchor() {
		return anchor;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public final void setAnchorFlag(boolean anchorFlag) {
		this.anchorFlag = anchorFlag;
	}

	public final void setZOrder(int zOrder) {
		this.zOrder = zOrder;
	}

	public final int getZOrder() {
		return this.zOrder;
	}

	public final void setDrawOrder(int drawOrder) {
		this.drawOrder = drawOrder;
	}

	public final int getDrawOrder() {
		return drawOrder;
	}

	/**
	 * Overriding this to return false leaves controls null and makes addControl place children on
	 * this control's parent.
	 */
	public boolean isContainer() {
		return true;
	}

	public short getLayer() {
		return layer;
	}

	public void setLayer(short layer) {
		this.layer = layer;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setFlipX(boolean flipX) {
		this.flipX = flipX;
	}

	public final boolean isFlipX() {
		return flipX;
	}

	public Rectangle getClientRectangle() {
		return this.clientRectangle;
	}

	/**
	 * Scaling rebuilds clientRectangle from this copy, so a client-rectangle change that is not
	 * saved here is replaced on the next setScale or scale step.
	 */
	public final void saveClientRectangle() {
		this.savedClientRectangle.x = this.clientRectangle.x;
		this.savedClientRectangle.y = this.clientRectangle.y;
		this.savedClientRectangle.width = this.clientRectangle.width;
		this.savedClientRectangle.height = this.clientRectangle.height;
	}

	/**
	 * Fills and returns the shared renderRect in parent coordinates; after releaseResources it
	 * returns Rectangle.DEFAULT.
	 */
	public final Rectangle getRenderRectangle() {
		Rectangle rect;

		if (this.renderRect != null) {
			this.renderRect.x = this.left;
			this.renderRect.y = this.top;
			this.renderRect.width = this.width;
			this.renderRect.height = this.height;
			rect = this.renderRect;
		} else {
			rect = Rectangle.DEFAULT;
		}
		return rect;
	}

	/**
	 * Same shared rectangle, but placed in coordinates relative to the form.
	 */
	private Rectangle getRenderRectangleToForm() {
		int childLeft = this.getLeftToForm();
		int childTop = this.getTopToForm();

		Rectangle r;
		if (this.renderRect == null) {
			r = Rectangle.DEFAULT;
		} else {
			this.renderRect.x = childLeft;
			this.renderRect.y = childTop;
			this.renderRect.width = this.width;
			this.renderRect.height = this.height;
			r = this.renderRect;
		}
		return r;
	}

	/* Return immediate top and left positions. */
	public Coordinate getLocation() {
		// Reuses one Coordinate, so a caller that keeps it sees later positions.
		if (this.location == null) {
			this.location = new Coordinate(this.left, this.top);
		} else {
			this.location.setX(this.left);
			this.location.setY(this.top);
		}
		return this.location;
	}

	/* Left position relative to the given ancestor */
	public final int getLeftTo(Control dt) {
		// Adds the lefts of ancestors below dt, leaving out dt's own left. When dt is not an
		// ancestor, the sum runs to the top, the same as getLeftToScreen.
		int value = this.left;

		Control control = this.parent;
		while (control != null) {
			if (control == dt) {
				break;
			}
			value += control.left;
			control = control.parent;
		}
		return value;
	}

	/* Top position relative to the given ancestor */
	public final int getTopTo(Control dt) {
		int value = this.top;
		Control control = this.parent;
		while (control != null) {
			if (control == dt) {
				break;
			}
			value += control.top;
			control = control.parent;
		}

		return value;
	}

	/**
	 * Stops at the ancestor with no parent. For the chain top(left 5), form(10), panel(20),
	 * this(3), the result is 3 + 20 + 10 = 33, while getLeftToScreen gives 38.
	 */
	public int getLeftToForm() {
		int left = this.left;

		// The root control is not included in the calculation.
		Control control = this.parent;
		while (control != null && control.parent != null) {
			left += control.left;
			control = control.parent;
		}

		return left;
	}

	public int getLeftToScreen() {
		int left = this.left;

		Control control = this.parent;
		while (control != null) {
			left += control.left;
			control = control.parent;
		}

		return left;
	}

	public int getTopToForm() {
		int top = this.top;

		// The root control is not included in the calculation.
		Control control = this.parent;
		while (control != null && control.parent != null) {
			top += control.top;
			control = control.parent;
		}

		return top;
	}

	public int getTopToScreen() {
		int top = this.top;

		Control control = this.parent;
		while (control != null) {
			top += control.top;
			control = control.parent;
		}

		return top;
	}

	/**
	 * Copies geometry, references, flags, colours and text settings only; children, handlers,
	 * tasks, the parent, colour segments and glyphText stay as they were on this control.
	 */
	public void copyFrom(Control control) {
		// Duplicate locations and sizes
		this.left = control.left;
		this.top = control.top;
		this.width = control.width;
		this.height = control.height;
		this.marginBottom = control.marginBottom;
		this.marginRight = control.marginRight;
		this.anchor = control.anchor;
		this.scaleX = control.scaleX;
		this.scaleY = control.scaleY;
		this.savedLeft = control.savedLeft;
		this.savedTop = control.savedTop;
		this.savedWidth = control.savedWidth;
		this.savedHeight = control.savedHeight;

		// Duplicate render rectangle
		this.renderRect.x = control.renderRect.x;
		this.renderRect.y = control.renderRect.y;
		this.renderRect.width = control.renderRect.width;
		this.renderRect.height = control.renderRect.height;

		// Duplicate client rectangle
		this.clientRectangle.x = control.clientRectangle.x;
		this.clientRectangle.y = control.clientRectangle.y;
		this.clientRectangle.width = control.clientRectangle.width;
		this.clientRectangle.height = control.clientRectangle.height;

		this.savedClientRectangle.x = control.savedClientRectangle.x;
		this.savedClientRectangle.y = control.savedClientRectangle.y;
		this.savedClientRectangle.width = control.savedClientRectangle.width;
		this.savedClientRectangle.height = control.savedClientRectangle.height;

		this.paint = control.paint;
		this.visible = control.visible;
		this.enabled = control.enabled;
		this.anchorFlag = control.anchorFlag;
		this.responseClientRectangle = control.responseClientRectangle;
		this.hitTestBlocked = control.hitTestBlocked;
		this.mode = control.mode;
		this.zOrder = control.zOrder;
		this.drawOrder = control.drawOrder;
		this.fontSize = control.fontSize;
		this.textStyle = control.textStyle;

		// Duplicate colours
		this.backColor = control.backColor;
		this.borderColor = control.borderColor;
		this.foreColor = control.foreColor;
		this.foreBorderColor = control.foreBorderColor;

		this.text = control.text;
		this.textAlign = control.textAlign;
		this.textFromGlyphs = control.textFromGlyphs;
	}

	protected void fireActivated(Sentinel home) {
		this.sendEvent(ACTIVATED_KEY, home);
	}

	protected void firePaint(RenderContext context) {
		this.sendEvent(PAINT_KEY, context);
	}

	private void fireFormControlAdded(ControlEvent ce) {
		this.sendEvent(FORM_CONTROL_ADDED_KEY, ce);
	}

	protected void fireLoad(Sentinel home) {
		this.sendEvent(LOAD_KEY, home);
	}

	private void fireMove(Sentinel home) {
		this.sendEvent(MOVE_KEY, home);
		// Shifts the alpha byte down. For backColor 0x80ffffff it is 128, below 255, so the parent
		// area behind a see-through background is refreshed.
		if ((backColor >> 24 & 0xffL) < 255) {
			this.refresh();
		}
	}

	private void fireLocationChanged(Sentinel home) {
		// MOVE fires before LOCATION_CHANGED on each position change.
		fireMove(Sentinel.NULL);
		this.sendEvent(LOCATION_CHANGED_KEY, home);
	}

	private void fireSizeChanged(Sentinel home) {
		this.sendEvent(SIZE_CHANGED_KEY, home);
	}

	private void fireForeColorChanged(Sentinel home) {
		this.sendEvent(FORE_COLOR_CHANGED_KEY, home);
	}

	private void fireTextChanged(Sentinel home) {
		this.sendEvent(TEXT_CHANGED_KEY, home);
	}

	private void onTouchRelease(MouseState np) {
		// A release never sends events when interactionMode is 1.
		if (this.interactionMode != 1) {
			if (this.enabled) {
				this.sendEvent(MOUSE_UP_KEY, np);
			} else {
				this.sendEvent(DISABLED_MOUSE_UP_KEY, np);
			}
		}
	}

	private void fireControlAdded(ControlEvent ce) {
		this.sendEvent(CONTROL_ADDED_KEY, ce);
	}

	protected final void firePathFinished(Sentinel home) {
		this.sendEvent(PATH_FINISHED_KEY, home);
	}

	protected final void fireMoveFinished(Sentinel home) {
		this.sendEvent(MOVE_FINISHED_KEY, home);
	}

	protected final void fireActionFinished(Sentinel home) {
		this.sendEvent(ACTION_FINISHED_KEY, home);
	}

	protected final void fireCountdownFinished(Sentinel home) {
		this.sendEvent(COUNTDOWN_FINISHED_KEY, home);
	}

	public final void addActivatedHandler(EventHandler eh) {
		getEvents().addHandler(ACTIVATED_KEY, eh);
	}

	public final void removeActivatedHandler(EventHandler eh) {
		getEvents().removeHandler(ACTIVATED_KEY, eh);
	}

	public final void addTouchAction(short id, ListenerRegistry h) {
		this.addTouchAction(null, id, h);
	}

	/**
	 * A registry is added to touchActions once, but each call adds a binding of action and id to
	 * it. A null registry is ignored.
	 */
	public final void addTouchAction(Animation action, short id, ListenerRegistry h) {
		if (h != null) {
			if (this.touchActions == null) {
				this.touchActions = new ArrayList<>();
			}
			// Add handler
			if (!this.touchActions.contains(h)) {
				this.touchActions.add(h);
			}
			h.add(action, id);
		}
	}

	public final void removeTouchAction(ListenerRegistry h) {
		if (this.touchActions != null) {
			this.touchActions.remove(h);
			h.dispose();
		}
	}

	/**
	 * For each binding, dispatches when the animation's current frame delay equals the binding's
	 * frame flag. A binding with no checked action matches any animation, and one with a checked
	 * action matches only that animation. Each dispatch passes this control and the binding, with
	 * the binding's action and frame set first.
	 */
	protected final void dispatchTouchActions(AnimationPlayer state, Animation action) {
		if (this.touchActions != null) {
			for (ListenerRegistry h : this.touchActions) {
				if (h.listeners != null) {
					for (FrameBinding fh : h.listeners) {
						if (fh.getFrameFlagCheckedAction() == null) {
							Frame frame = state.frameAt(action);
							if (frame.getDelay() == fh.getFrameFlag()) {
								fh.setAction(action);
								fh.setFrame(frame);
								h.dispatch(new Object[] { this, fh });
							}
						} else if (fh.getFrameFlagCheckedAction() == action) {
							// Only for the action the binding is checked against
							Frame frame = state.frameAt(action);
							if (frame.getDelay() == fh.getFrameFlag()) {
								fh.setAction(action);
								fh.setFrame(frame);
								h.dispatch(new Object[] { this, fh });
							}
						}
					}
				}
			}
		}
	}

	public void addUIAction(Animation action, int x, int y) {
		addUIAction(action, x, y, false);
	}

	public void addUIAction(Animation action, int x, int y, int scaleX, int scaleY) {
		addUIAction(action, x, y, scaleX, scaleY, false, false);
	}

	public void addUIAction(Animation action, int x, int y, int scaleX, int scaleY, boolean animate) {
		addUIAction(action, x, y, scaleX, scaleY, false, animate);
	}

	public void addUIAction(Animation action, int x, int y, boolean mask) {
		addUIAction(action, x, y, 100, 100, mask, false);
	}

	/**
	 * scaleX and scaleY are percentages, and the shorter overloads pass 100. A second call for the
	 * same animation is ignored, keeping the first position and scale.
	 */
	public void addUIAction(Animation action, int x, int y, int scaleX, int scaleY,
			boolean mask, boolean animate) {
		if (this.actionHandlers.get(action) == null) {
			ActionState s = new ActionState(action.getOwner());
			this.actionStates.put(action, s);

			FrameDrawAction event = new FrameDrawAction(this, x, y, scaleX, scaleY, s, action, animate, mask);

			this.actionHandlers.put(action, event);

			this.addPaintHandler(event);
		}
	}

	/**
	 * Advances the animation, dispatches the touch bindings for the frame just reached, then draws
	 * that frame; an animation with null frames does nothing.
	 */
	protected void drawAction(Canvas canvas, ActionState state, Animation action, int x, int y,
			boolean mask, float alpha, float sx, boolean animate) {
		// If the action is empty, do not apply.
		if (action.getFrames() != null) {
			state.advance(action);

			this.dispatchTouchActions(state, action);

			state.drawAnimation(canvas, action, x, y, mask, alpha, sx);
		}
	}

	/**
	 * The handler is removed, then added, so a restart leaves it in the ACTION_FINISHED_KEY list once. Animations never
	 * added here are ignored.
	 */
	public final void startAction(Animation action, int delay, boolean loop, EventHandler event) {
		ActionState state = this.actionStates.get(action);
		if (state != null) {
			state.setAction(delay, loop, event);

			if (event != null) {
				this.getEvents().removeHandler(ACTION_FINISHED_KEY, event);
				this.getEvents().addHandler(ACTION_FINISHED_KEY, event);
			}
		}
	}

	/**
	 * Takes the finishing handler that startAction registered out of ACTION_FINISHED, then
	 * releases the state.
	 */
	public void removeUIAction(Animation action) {
		PaintHandler pc = this.actionHandlers.get(action);
		if (pc != null) {
			this.actionHandlers.remove(action);
			removePaintHandler(pc);
		}

		ActionState state = this.actionStates.get(action);
		if (state != null) {
			EventHandler event = state.getAction();
			if (event != null) {
				this.getEvents().removeHandler(ACTION_FINISHED_KEY, event);
			}

			state.release();
			this.actionStates.remove(action);
		}
	}

	/**
	 * Empties all of the ACTION_FINISHED_KEY list, including handlers that startAction did not add.
	 */
	public void clearUIAction() {
		// States are released before the handlers leave the PAINT_KEY list and both maps are
		// emptied.
		for (Map.Entry<Animation, ActionState> entry : this.actionStates.entrySet()) {
			ActionState s = entry.getValue();
			s.release();
		}
		this.actionStates.clear();
		for (Map.Entry<Animation, PaintHandler> entry : this.actionHandlers.entrySet()) {
			PaintHandler p = entry.getValue();
			this.removePaintHandler(p);
		}
		this.actionHandlers.clear();

		getEvents().clear(ACTION_FINISHED_KEY);
	}

	public void clearUIActions() {
		clearUIAction();
		// Recurses only for containers, whose controls list exists.
		if (isContainer()) {
			for (Control control : this.controls) {
				control.clearUIActions();
			}
		}
	}

	/**
	 * Resets the painter's state and sets its frame flag; painters never added are ignored.
	 */
	public void setUIPainterAction(ActionFactory painter, short frame) {
		ActionState s = this.painterStates.get(painter);
		if (s != null) {
			s.reset();
			s.setFrameFlag(frame);
		}
	}

	/**
	 * Unlike startAction, this does not add the handler to the ACTION_FINISHED list.
	 */
	public final void startPainterAction(ActionFactory painter, int delay,
			boolean loop, EventHandler event) {
		ActionState s = this.painterStates.get(painter);
		if (s != null) {
			s.setAction(delay, loop, event);
		}
	}

	public void addUIPainter(EffectFactory painter, int x, int y, boolean mask) {
		addUIPainter(painter, x, y, 100, 100, mask);
	}

	/**
	 * EffectFactory values are stored in the ActionFactory-keyed maps, so removeUIPainter and
	 * clearUIPainter handle both kinds of painter.
	 */
	public void addUIPainter(EffectFactory painter, int x, int y, int sx, int sy, boolean mask) {
		if (this.painterHandlers.get(painter) == null) {
			ActionState s = new ActionState(painter.getRenderer());
			this.painterStates.put(painter, s);
			ScaledFrameHandler p = new ScaledFrameHandler(this, x, y, sx, sy, painter, s, mask);
			this.painterHandlers.put(painter, p);
			addPaintHandler(p);
		}
	}

	public void addUIPainter(ActionFactory painter, int x, int y) {
		addUIPainter(painter, x, y, 100, 100);
	}

	public void addUIPainter(ActionFactory painter, int x, int y, int sx, int sy) {
		if (this.painterHandlers.get(painter) == null) {
			ActionState s = new ActionState(painter.getRenderer());
			this.painterStates.put(painter, s);
			EffectHandler p = new EffectHandler(this, x, y, sx, sy, painter, s);
			this.painterHandlers.put(painter, p);
			addPaintHandler(p);
		}
	}

	public void removeUIPainter(ActionFactory painter) {
		PaintHandler pc = this.painterHandlers.get(painter);
		if (pc != null) {
			this.painterHandlers.remove(painter);
			removePaintHandler(pc);
		}
		ActionState s = this.painterStates.get(painter);
		if (s != null) {
			s.release();
			this.painterStates.remove(painter);
		}
	}

	public void clearUIPainter() {
		for (Map.Entry<ActionFactory, ActionState> entry : this.painterStates.entrySet()) {
			ActionState s = entry.getValue();
			s.release();
		}
		this.painterStates.clear();
		for (Map.Entry<ActionFactory, PaintHandler> entry : this.painterHandlers.entrySet()) {
			PaintHandler p = entry.getValue();
			this.removePaintHandler(p);
		}
		this.painterHandlers.clear();
	}

	public void clearUIPainters() {
		clearUIPainter();
		if (isContainer()) {
			for (Control control : this.controls) {
				control.clearUIPainters();
			}
		}
	}

	/**
	 * Resets every painter and animation state on this control only, not on its children.
	 */
	public void resetAsc() {
		for (Map.Entry<ActionFactory, ActionState> entry : this.painterStates.entrySet()) {
			entry.getValue().reset();
		}
		for (Map.Entry<Animation, ActionState> entry : this.actionStates.entrySet()) {
			entry.getValue().reset();
		}
	}

	public final void addPaintHandler(PaintHandler pc) {
		getEvents().addHandler(PAINT_KEY, pc);
	}

	public final void removePaintHandler(PaintHandler pc) {
		getEvents().removeHandler(PAINT_KEY, pc);
	}

	/**
	 * RwHandler instances go in the INVALIDATED_KEY list.
	 */
	public final void addRwHandler(RwHandler rw) {
		getEvents().addHandler(INVALIDATED_KEY, rw);
	}

	public final void removeRwHandler(RwHandler rw) {
		getEvents().removeHandler(INVALIDATED_KEY, rw);
	}

	public final void addParentChangedHandler(EventHandler eh) {
		getEvents().addHandler(PARENT_CHANGED_KEY, eh);
	}

	public final void removeParentChangedHandler(EventHandler eh) {
		getEvents().removeHandler(PARENT_CHANGED_KEY, eh);
	}

	public final void addFormControlAddedHandler(WidgetHandler ch) {
		getEvents().addHandler(FORM_CONTROL_ADDED_KEY, ch);
	}

	public final void addGotFocusHandler(EventHandler eh) {
		getEvents().addHandler(GOT_FOCUS_KEY, eh);
	}

	public final void removeGotFocusHandler(EventHandler eh) {
		getEvents().removeHandler(GOT_FOCUS_KEY, eh);
	}

	public final void addLoseFocusHandler(EventHandler eh) {
		getEvents().addHandler(LOSE_FOCUS_KEY, eh);
	}

	public final void removeLoseFocusHandler(EventHandler eh) {
		getEvents().removeHandler(LOSE_FOCUS_KEY, eh);
	}

	public final void addLoadHandler(EventHandler eh) {
		getEvents().addHandler(LOAD_KEY, eh);
	}

	public final void removeLoadHandler(EventHandler eh) {
		getEvents().removeHandler(LOAD_KEY, eh);
	}

	public final void addMoveHandler(EventHandler eh) {
		getEvents().addHandler(MOVE_KEY, eh);
	}

	public final void removeMoveHandler(EventHandler eh) {
		getEvents().removeHandler(MOVE_KEY, eh);
	}

	public final void addLocationChangedHandler(EventHandler eh) {
		getEvents().addHandler(LOCATION_CHANGED_KEY, eh);
	}

	public final void removeLocationChangedHandler(EventHandler eh) {
		getEvents().removeHandler(LOCATION_CHANGED_KEY, eh);
	}

	public final void addSizeChangedHandler(EventHandler eh) {
		getEvents().addHandler(SIZE_CHANGED_KEY, eh);
	}

	public final void removeSizeChangedHandler(EventHandler eh) {
		getEvents().removeHandler(SIZE_CHANGED_KEY, eh);
	}

	public final void addResizeHandler(EventHandler eh) {
		getEvents().addHandler(RESIZE_KEY, eh);
	}

	public final void removeResizeHandler(EventHandler eh) {
		getEvents().removeHandler(RESIZE_KEY, eh);
	}

	public final void addBackColorChangedHandler(EventHandler eh) {
		getEvents().addHandler(BACK_COLOR_CHANGED_KEY, eh);
	}

	public final void removeBackColorChangedHandler(EventHandler eh) {
		getEvents().removeHandler(BACK_COLOR_CHANGED_KEY, eh);
	}

	public final void addKeyUpHandler(FrameHandler eh) {
		getEvents().addHandler(KEY_UP_KEY, eh);
	}

	public final void removeKeyUpHandler(FrameHandler eh) {
		getEvents().removeHandler(KEY_UP_KEY, eh);
	}

	public final void addKeyDownHandler(FrameHandler eh) {
		getEvents().addHandler(KEY_DOWN_KEY, eh);
	}

	public final void removeKeyDownHandler(FrameHandler eh) {
		getEvents().removeHandler(KEY_DOWN_KEY, eh);
	}

	public final void addMouseUpHandler(MouseHandler eh) {
		getEvents().addHandler(MOUSE_UP_KEY, eh);
	}

	public final void removeMouseUpHandler(MouseHandler eh) {
		getEvents().removeHandler(MOUSE_UP_KEY, eh);
	}

	public final void addMouseDownHandler(MouseHandler eh) {
		getEvents().addHandler(MOUSE_DOWN_KEY, eh);
	}

	public final void removeMouseDownHandler(MouseHandler eh) {
		getEvents().removeHandler(MOUSE_DOWN_KEY, eh);
	}

	public final void addMouseMoveHandler(MouseHandler eh) {
		getEvents().addHandler(MOUSE_MOVE_KEY, eh);
	}

	public final void removeMouseMoveHandler(MouseHandler eh) {
		getEvents().removeHandler(MOUSE_MOVE_KEY, eh);
	}

	public final void addDisabledMouseUpHandler(MouseHandler eh) {
		getEvents().addHandler(DISABLED_MOUSE_UP_KEY, eh);
	}

	public final void removeDisabledMouseUpHandler(MouseHandler eh) {
		getEvents().removeHandler(DISABLED_MOUSE_UP_KEY, eh);
	}

	public final void addDisabledMouseDownHandler(MouseHandler eh) {
		getEvents().addHandler(DISABLED_MOUSE_DOWN_KEY, eh);
	}

	public final void removeDisabledMouseDownHandler(MouseHandler eh) {
		getEvents().removeHandler(DISABLED_MOUSE_DOWN_KEY, eh);
	}

	public final void addDisabledMouseMoveHandler(MouseHandler eh) {
		getEvents().addHandler(DISABLED_MOUSE_MOVE_KEY, eh);
	}

	public final void removeDisabledMouseMoveHandler(MouseHandler eh) {
		getEvents().removeHandler(DISABLED_MOUSE_MOVE_KEY, eh);
	}

	public final void addVisibleChangedHandler(EventHandler eh) {
		getEvents().addHandler(VISIBLE_CHANGED_KEY, eh);
	}

	public final void removeVisibleChangedHandler(EventHandler eh) {
		getEvents().removeHandler(VISIBLE_CHANGED_KEY, eh);
	}

	public final void addEnabledChangedHandler(EventHandler eh) {
		getEvents().addHandler(ENABLED_CHANGED_KEY, eh);
	}

	public final void removeEnabledChangedHandler(EventHandler eh) {
		getEvents().removeHandler(ENABLED_CHANGED_KEY, eh);
	}

	public final void addControlAddedHandler(WidgetHandler ch) {
		getEvents().addHandler(CONTROL_ADDED_KEY, ch);
	}

	public final void removeControlAddedHandler(WidgetHandler ch) {
		getEvents().removeHandler(CONTROL_ADDED_KEY, ch);
	}

	public final void addControlRemovedHandler(WidgetHandler ch) {
		getEvents().addHandler(CONTROL_REMOVED_KEY, ch);
	}

	public final void removeControlRemovedHandler(WidgetHandler ch) {
		getEvents().removeHandler(CONTROL_REMOVED_KEY, ch);
	}

	/**
	 * Scale values are percentages. The first task in an empty queue applies its start scale at
	 * once; a task queued behind others starts from its own start value when it reaches the head.
	 */
	public final void addScaleTask(int startScaleX, int startScaleY, int endScaleX, int endScaleY, int frames,
			EventHandler action) {
		if (moveTasks == null) {
			moveTasks = new ArrayList<>();
		}
		MoveState ms = new MoveState(startScaleX, startScaleY, endScaleX, endScaleY, frames, action);
		if (moveTasks.size() == 0) {
			applyScale(startScaleX, startScaleY);
		}
		moveTasks.add(ms);
	}

	/**
	 * Same queue rule as addScaleTask. applyToChildren is kept in the task and used on every step.
	 */
	public final void addAlphaTask(int from, int to, int frames, boolean applyToChildren, EventHandler action) {
		if (alphaTasks == null) {
			alphaTasks = new ArrayList<>();
		}
		TweenState alphaState = new TweenState(from, to, frames, applyToChildren, action);
		if (alphaTasks.size() == 0) {
			setAlpha(from, applyToChildren);
		}
		alphaTasks.add(alphaState);
	}

	/**
	 * Disposes and empties the queue but keeps the list; the alpha reached so far stays on the
	 * control.
	 */
	public void clearAlpha() {
		if (alphaTasks != null) {
			for (int i = 0; i < alphaTasks.size(); i++) {
				alphaTasks.get(i).dispose();
			}
			alphaTasks.clear();
		}
	}

	/**
	 * Stores the value without clamping; only the alpha-task steps in paint clamp to 0..255.
	 */
	public void setAlpha(int alpha, boolean applyToChildren) {
		this.alpha = alpha;
		if (applyToChildren && controls != null) {
			for (Control control : controls) {
				control.setAlpha(alpha, true);
			}
		}
	}

	/**
	 * Negative durations are ignored. Restarting an action resets its count to 0 and keeps its
	 * existing CountdownAction, so the original duration stays. The handler joins the COUNTDOWN_FINISHED_KEY list only
	 * when that CountdownAction is created.
	 */
	public final void startCountdown(int duration, EventHandler action) {
		if (duration >= 0) {
			if (countdowns == null) {
				countdowns = new HashMap<>();
			}
			CountdownState counter = countdowns.get(action);
			if (counter == null) {
				counter = new CountdownState();
				// Add state for later retrieval
				countdowns.put(action, counter);
			}
			counter.count = 0;
			if (counter.owner == null) {
				getEvents().addHandler(COUNTDOWN_FINISHED_KEY, action);
				// The CountdownAction runs from the PAINT_KEY list, so it steps only while this
				// control is painted.
				counter.owner = new CountdownAction(this, counter, duration, action);
				addPaintHandler(counter.owner);
			}
		}
	}

	/**
	 * The handler is removed from the COUNTDOWN_FINISHED_KEY list even when no countdown exists for it.
	 */
	public final void stopCountdown(EventHandler action) {
		// Takes the countdown's handler out of PAINT_KEY before disposing the state and forgetting
		// it.
		if (countdowns != null) {
			CountdownState counter = countdowns.get(action);
			if (counter != null) {
				removePaintHandler(counter.owner);
				counter.dispose();
				countdowns.remove(action);
			}
		}
		getEvents().removeHandler(COUNTDOWN_FINISHED_KEY, action);
	}

	/**
	 * Splits the straight line into frames equal steps. From (0,0) to (30,40) over 5 frames, the
	 * distance is 50, so each step is 10, split by the angle's cosine and sine into 6 and 8. That
	 * gives points (0,0), (6,8), (12,16), (18,24), (24,32). The SequenceHandler is given the exact
	 * target x,y.
	 */
	public final void moveTo(int x, int y, int frames, EventHandler action) {
		int i = 0;
		if (action != null) {
			getEvents().addHandler(MOVE_FINISHED_KEY, action);
		}
		int dx = x - this.left;
		int dy = y - this.top;

		if (frames > 0 && (dx != 0 || dy != 0)) {
			// Precompute the points of a straight path
			arcIndex = 0;
			double angle = Math.atan2(dy, dx);
			// No negative radians
			if (angle < 0.0) {
				angle += 6.283185307179586;
			}
			float left = this.left;
			float top = this.top;

			float segments = (float) Math.pow(dx * dx + dy * dy, 0.5) / frames;
			float xp = (float) (segments * Math.cos(angle));
			float yp = (float) (Math.sin(angle) * segments);
			arcPoints = new Coordinate[frames];
			for (; i < frames; i++) {
				arcPoints[i] = new Coordinate((int) left, (int) top);
				left += xp;
				top += yp;
			}

			this.moveAnimation = new SequenceHandler(this, frames, x, y, action);
			this.addPaintHandler(moveAnimation);
		} else {
			// With no frames or no distance, the control jumps at once, the finished event fires,
			// and the handler is taken out again so it does not stay in the list.
			this.setLeftInternal(x);
			this.setTopInternal(y);
			this.fireMoveFinished(Sentinel.NULL);
			if (action != null) {
				this.getEvents().removeHandler(MOVE_FINISHED_KEY, action);
			}
		}
	}

	/**
	 * Clears all of the MOVE_FINISHED_KEY list, not only the handler that moveTo registered.
	 */
	public final void stopMove() {
		// Also drops the precomputed points, so a move cannot be resumed.
		if (moveAnimation != null) {
			removePaintHandler(moveAnimation);
			moveAnimation = null;
		}

		clearArcPoints();

		getEvents().clear(MOVE_FINISHED_KEY);
	}

	public final void startPath(int group, int index, EventHandler action) {
		// Ignored while a path is running. The polygon comes from the platform's addin 8 by group
		// and index, and no path starts when that entry is null.
		if (pathAnimation == null) {
			PolygonMap m = (PolygonMap) PlatformBridge.getInstance().getAddin(8);
			if (action != null) {
				getEvents().addHandler(PATH_FINISHED_KEY, action);
			}
			arcIndex = 0;
			endTop = top;
			Polygon model = m.getPolygons(group)[index];

			if (model != null) {
				pathAnimation = new PathAnimationAction(this, model, action);
				this.addPaintHandler(pathAnimation);
			}
		}
	}

	public final void stopPath() {
		if (pathAnimation != null) {
			removePaintHandler(pathAnimation);
			pathAnimation = null;
		}
		getEvents().clear(PATH_FINISHED_KEY);
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setTag(Object tag, boolean applyToChildren) {
		setTag(tag);

		if (applyToChildren && this.isContainer()) {
			for (Control control : controls) {
				control.setTag(tag, applyToChildren);
			}
		}
	}

	/**
	 * The long colour is narrowed to its low 32 bits. An equal shape already present is not added
	 * again.
	 */
	public void addLine(int x1, int y1, int x2, int y2, int lineWidth, long color) {
		this.addShape(0, x1, y1, x2, y2, lineWidth, (int) color);
	}

	public void removeLine(int x1, int y1, int x2, int y2, int lineWidth, long color) {
		this.removeShape(0, x1, y1, x2, y2, lineWidth, (int) color);
	}

	public void addRectangle(int x1, int y1, int x2, int y2, long color) {
		this.addShape(1, x1, y1, x2, y2, 0, (int) color);
	}

	public void addFilledRectangle(int x1, int y1, int x2, int y2, long color) {
		this.addShape(2, x1, y1, x2, y2, 0, (int) color);
	}

	public void removeFilledRectangle(int x1, int y1, int x2, int y2, long color) {
		this.removeShape(2, x1, y1, x2, y2, 0, (int) color);
	}

	/**
	 * Empties the list but leaves shapeEvent in the PAINT_KEY list, so later shapes draw with no
	 * re-registration.
	 */
	public void clearShape() {
		if (this.shapes != null) {
			this.shapes.clear();
		}
	}

	public void clearShapes() {
		clearShape();
		if (isContainer()) {
			for (Control control : this.controls) {
				control.clearShapes();
			}
		}
	}

	/**
	 * ViewState.DEFAULT is a shared probe: it is filled, compared with List.contains, and only a
	 * copy is stored, so later probes cannot change stored shapes.
	 */
	private void addShape(int type, int x1, int y1, int x2, int y2, int lineWidth, int color) {
		if (shapes == null) {
			shapes = new ArrayList<>();
			addPaintHandler(shapeEvent);
		}
		ViewState.DEFAULT.assign(type, x1, y1, x2, y2, lineWidth, color);
		if (!shapes.contains(ViewState.DEFAULT)) {
			shapes.add(ViewState.DEFAULT.copy());
		}
	}

	private void removeShape(int type, int x1, int y1, int x2, int y2, int lineWidth, int color) {
		if (shapes != null) {
			// Removes the first stored shape equal to the probe, so the arguments must match those
			// used to add it.
			ViewState.DEFAULT.assign(type, x1, y1, x2, y2, lineWidth, color);
			shapes.remove(ViewState.DEFAULT);
		}
	}

	/**
	 * The overlay is placed at this control's screen position and size; later geometry changes
	 * move it through the setters.
	 */
	public Overlay createWebViewClient() {
		this.webView = PlatformBridge.getInstance().getDeviceInfo();
		if (this.webView != null) {
			this.webView.setBounds(this.getLeftToScreen(), this.getTopToScreen(), this.width, this.height);
		}
		return webView;
	}

	@Override
	public String toString() {
		// Returns the name, or the base class's text when no name is set.
		return getName();
	}

	@Override
	public abstract Object clone();

	public abstract void paintSelf(RenderContext context);
}
