/*
 * Lays out ListItem children in a flow, either as a grid or as a single column or row, and scrolls
 * them by shifting every child's position from paint. While scrollSpeed is nonzero, each paint
 * calls move(), which shifts items by the speed, eases them back after an overscroll and decays
 * the speed toward zero. fixedMove precomputes each item's target into itemIndex or itemCount;
 * once the speed reaches zero, paint snaps items to those targets and passes a ScrollDirection to
 * the move listener. readControls takes a template ListItem from the stream, and its position sets
 * the start offsets and margins; with autofill on, the panel is filled with clones of it. Every
 * item added and each of its descendants gets the shared drag, down and up mouse handlers.
 */
package com.segment.parallel.ui;

import com.segment.ui.base.Listener;
import com.segment.display.Control;
import com.segment.display.ListItemClickDispatcher;
import com.segment.display.ListItemClickInfo;
import com.segment.display.MouseHandler;
import com.segment.display.RenderContext;

import java.io.DataInputStream;
import java.util.List;

public final class FlowScrollPanel extends Markers {
	/**
	 * Static, so every panel registers and fires selection events under the same key in getEvents
	 * and sendEvent.
	 */
	private static final Object lock = new Object();
	/**
	 * Set while move() is pulling items back from an overscroll; the per-frame decay at the end of
	 * move() only runs when this is false.
	 */
	boolean animating;
	/**
	 * Pixels per frame added to every item's position by move(); the sign gives the direction, and
	 * any nonzero value makes paint keep animating.
	 */
	float scrollSpeed;
	/**
	 * Template read in readControls; it is not added as a child, and fixedMove compares the first
	 * or last item against its position.
	 */
	private ListItem srcListItem;
	private ScrollDirection scrollDirection;
	/**
	 * Looked up by name in fixedMove and called with scrollDirection when a fixed move finishes.
	 */
	private ValueHandler moveListener;
	private BasicControl srcSeparator;
	float mouseMoveX;
	String mouseMoveTarget;
	boolean enabled2;
	// ----- move  direction -----
	private boolean horizontalLayout = false;
	/** indicate that whether is vertical flow layout */
	boolean verticalLayout = true;
	/**  indicate that whether it is moving horizontally*/
	private boolean horizontalScroll = false;
	/**
	 * When true and horizontalLayout is false, readControls fills the panel with clones of the
	 * template.
	 */
	private boolean autoFill = true;
	// ----- move -----
	private int startLeft = 0;
	/**
	 * The template's position; move() treats it as the rest edge for the first item, and
	 * applyAnchor never places the first item before it.
	 */
	private int startTop = 0;
	// ----- layout -----
	private int itemMarginX = 0;
	private int itemMarginY = 0;

	// ----- about mouse drag on scroll panel-----
	boolean scrollable = false;
	/**
	 * Taken off the speed's magnitude on each frame that is not easing back; for example, a speed
	 * of 3 reaches zero after six frames.
	 */
	private float scrollDecay = 0.5f;
	/** 判断是否是固定距离的移动 */
	private boolean fixedMoving = false;
	int sensitivity = 3;
	/**
	 * -1 means nothing is selected; setSelectedIndex accepts values from -1 to size-1.
	 */
	int selectedIndex = -1;
	
	boolean canClickDisabledItem = true;
	
	/**
	 * Negative values are stored as their magnitude.
	 */
	public final void setSensitivity(int sensitivity) {
		this.sensitivity = Math.abs(sensitivity);
	}

	public final void setFixedMouseMove(float val, String mmt) {
		mouseMoveX = val;
		mouseMoveTarget = mmt;
	}

	public final void setCanClickUnenabledItem(boolean val) {
		this.canClickDisabledItem = val;
	}

	/**
	 * attachHandlers and detachHandlers add and remove these exact instances, so replacing a field
	 * while items are attached would leave the old handler on those items.
	 */
	private MouseHandler mouseMoveHandler = new DragHandler(this);
	private MouseHandler mouseDownHandler = new FlagSetter(this);
	private MouseHandler mouseUpHandler = new ReleaseHandler(this);
	ListItemClickInfo clickInfo = new ListItemClickInfo();

	public FlowScrollPanel() {
		super();
		// The panel itself only gets the drag handler; the down and up handlers are attached to
		// each item in attachHandlers.
		addMouseMoveHandler(mouseMoveHandler);
	}

	/**
	 * Only starts when the panel is idle (speed 0 and no fixed move pending) and val is nonzero.
	 * The item at the end it would move toward is compared with the template to decide whether any
	 * movement is possible. If it is, the direction is recorded and each item's target is stored
	 * for paint to apply once move() has brought the speed back to zero.
	 */
	public final void fixedMove(float val, String nv) {
		if (scrollSpeed == 0.0f && val != 0 && !fixedMoving) {
			animating = false;
			fixedMoving = true;
			scrollSpeed = val;
			if (nv != null) {
				moveListener = resolvePainter(nv);
			} else {
				moveListener = null;
			}
			if (scrollDirection == null) {
				scrollDirection = new ScrollDirection();
			}

			boolean couldMove = true;
			int total = getControls().size();

			// An empty panel cannot move, so the start is undone below.
			if (total == 0) {
				couldMove = false;
			} else if (val < 0) {
				// A negative val checks the last item: if it sits level with the template there is
				// nothing left to reveal; otherwise the direction is 3 when scrolling horizontally
				// or 1 when vertical.
				ListItem item = (ListItem) getControl(total - 1);
				if (horizontalScroll) {
					if (item.getLeft() == srcListItem.getLeft()) {
						couldMove = false;
					} else {
						scrollDirection.setDirection((byte) 3);
					}
				} else if (verticalLayout) {
					if (item.getTop() == srcListItem.getTop()) {
						couldMove = false;
					} else {
						scrollDirection.setDirection((byte) 1);
					}
				}
			} else if (val > 0) {
				// A positive val checks the first item in the same way, giving direction 2 when
				// scrolling horizontally or 0 when vertical.
				ListItem item = (ListItem) getControl(0);
				if (horizontalScroll) {
					if (item.getLeft() == srcListItem.getLeft()) {
						couldMove = false;
					} else {
						scrollDirection.setDirection((byte) 2);
					}
				} else if (verticalLayout) {
					if (item.getTop() == srcListItem.getTop()) {
						couldMove = false;
					} else {
						scrollDirection.setDirection((byte) 0);
					}
				}
			}
			// Resetting the flags lets scrollStop() report idle again and lets a later fixedMove
			// begin.
			if (!couldMove) {
				scrollSpeed = 0f;
				animating = false;
				fixedMoving = false;
			} else {
				// Target = position ± (start offset + item size). For example, left 100, width 80
				// and startLeft 10 with val > 0 gives 190; horizontal targets go into itemIndex
				// and vertical ones into itemCount.
				for (int i = 0; i < total; ++i) {
					ListItem item = (ListItem) getControl(i);
					if (horizontalScroll) {
						int left = item.getLeft();
						if (val > 0) {
							left += startLeft;
						} else {
							left -= startLeft;
						}
						if (val > 0) {
							left += item.getWidth();
						} else {
							left -= item.getWidth();
						}
						item.itemIndex = (left);
					} else if (verticalLayout) {
						int top = item.getTop();
						if (val > 0) {
							top += startTop;
						} else {
							top -= startTop;
						}
						if (val > 0) {
							top += item.getHeight();
						} else {
							top -= item.getHeight();
						}
						item.itemCount = (top);
					}
				}
			}
		}
	}

	/**
	 * fixedMove also requires this to hold, as well as no fixed move being pending.
	 */
	public final boolean scrollStop() {
		return scrollSpeed == 0.0f;
	}

	/**
	 * Removes only the drag handler, and only from the panel and its direct children; the down and
	 * up handlers stay attached.
	 */
	public final void removeMoveEvent() {
		removeMouseMoveHandler(mouseMoveHandler);
		for (Control item : getControls()) {
			item.removeMouseMoveHandler(mouseMoveHandler);
		}
	}

	/**
	 * Shared by the per-frame speed step and the ease-back steps in move().
	 */
	private static void shiftLeft(List<Control> controls, int offset) {
		for (int l = 0; l < controls.size(); l++) {
			Control item = controls.get(l);
			item.setLeft(item.getLeft() + offset);
		}
	}

	private static void shiftTop(List<Control> controls, int offset) {
		for (int l = 0; l < controls.size(); l++) {
			Control item = controls.get(l);
			item.setTop(item.getTop() + offset);
		}
	}

	@Override
	public final void paint(RenderContext rc) {
		// A running scroll takes priority; the fixedMove targets are applied only on the first
		// paint after the speed reaches zero.
		if (scrollSpeed != 0.0f) {
			move();
		} else if (fixedMoving) {
			// Copies the targets fixedMove stored: itemCount for a vertical layout, itemIndex for
			// horizontal scrolling.
			if (verticalLayout) {
				for (int l = 0; l < getControls().size(); l++) {
					ListItem item = (ListItem) getControl(l);
					item.setTop(item.itemCount);
				}
				if (moveListener != null) {
					moveListener.onValueEvent(this, scrollDirection);
				}
			} else if (horizontalScroll) {
				for (int l = 0; l < getControls().size(); l++) {
					ListItem item = (ListItem) getControl(l);
					item.setLeft(item.itemIndex);
				}
				if (moveListener != null) {
					moveListener.onValueEvent(this, scrollDirection);
				}
			}
			// Cleared even when there is no listener, so the next fixedMove is accepted.
			fixedMoving = false;
		}
		super.paint(rc);
	}

	/**
	 * Advances the scroll animation by one frame and eases the items back
	 * when they have been moved past their bounds.
	 */
	void move() {

		List<Control> controls = getControls();
		int count = controls.size();

		if (count == 0) {
			scrollSpeed = 0.0f;
			animating = false;
			return;
		}
		// bottom is how far the first item sits past its rest edge, where positive means a gap
		// before it. top is how far the last item's far edge reaches past the panel size minus the
		// start offset, where negative means a gap after it.
		int bottom = 0;
		int top = 0;
		int offset = 0;

		if (verticalLayout) {
			Control last = controls.get(count - 1);
			bottom = controls.get(0).getTop() - startTop;
			top = last.getTop() + last.getHeight()
					- (this.getHeight() - startTop);
			// Both ends are within bounds, for example when all content fits, so the scroll stops
			// and a pending fixed move reports completion.
			if (bottom >= 0 && top <= 0) {
				scrollSpeed = 0.0f;
				animating = false;
				if (fixedMoving && moveListener != null) {
					moveListener.onValueEvent(this, scrollDirection);
					fixedMoving = false;
				}
				return;
			}
			if (scrollSpeed > 0.0f) {
				if (bottom > 0) {
					// The arithmetic shift rounds toward minus infinity, so the step is never 0
					// here. For example, bottom 10 gives -3, then 7 gives -2, and 3 gives -1,
					// until the edge is reached.
					offset = (-bottom) >> 2;
					if (offset == 0) {
						offset = -1;
					}
					animating = true;
					shiftTop(controls, offset);
					return;
				}
				// The first item is exactly at its rest edge while moving forward, so the scroll
				// stops.
				if (bottom == 0) {
					scrollSpeed = 0.0f;
					animating = false;
					if (fixedMoving && moveListener != null) {
						moveListener.onValueEvent(this, scrollDirection);
						fixedMoving = false;
					}
					return;
				}
			} else if (scrollSpeed < 0.0f) {
				if (top < 0) {
					// A positive value shifted right rounds down, so gaps of 1 to 3 give 0, which
					// is raised to 1. For example, top -10 steps by 2, 2, 1, 1, 1, then 1 at a
					// time.
					offset = (-top) >> 2;
					if (offset == 0) {
						offset = +1;
					}
					animating = true;
					shiftTop(controls, offset);
					return;
				}
				if (top == 0) {
					scrollSpeed = 0.0f;
					animating = false;
					if (fixedMoving && moveListener != null) {
						moveListener.onValueEvent(this, scrollDirection);
						fixedMoving = false;
					}
					return;
				}
			}
			// Only the integer part of the speed moves items, so speeds below 1 move nothing while
			// they decay to zero.
			shiftTop(controls, (int) scrollSpeed);
		} else if (horizontalScroll) {
			Control last = controls.get(count - 1);
			bottom = controls.get(0).getLeft() - startLeft;
			top = last.getLeft() + last.getWidth()
					- (this.getWidth() - startLeft);
			if (bottom >= 0 && top <= 0) {
				scrollSpeed = 0.0f;
				animating = false;
				if (fixedMoving && moveListener != null) {
					moveListener.onValueEvent(this, scrollDirection);
					fixedMoving = false;
				}
				return;
			}
			if (scrollSpeed > 0.0f) {
				if (bottom > 0) {
					offset = (-bottom) >> 2;
					if (offset == 0) {
						offset = -1;
					}
					animating = true;
					shiftLeft(controls, offset);
					return;
				}
				if (bottom == 0) {
					scrollSpeed = 0.0f;
					animating = false;
					if (fixedMoving && moveListener != null) {
						moveListener.onValueEvent(this, scrollDirection);
						fixedMoving = false;
					}
					return;
				}
			} else if (scrollSpeed < 0.0f) {
				if (top < 0) {
					offset = (-top) >> 2;
					if (offset == 0) {
						offset = +1;
					}
					animating = true;
					shiftLeft(controls, offset);
					return;
				}
				if (top == 0) {
					scrollSpeed = 0.0f;
					animating = false;
					if (fixedMoving && moveListener != null) {
						moveListener.onValueEvent(this, scrollDirection);
						fixedMoving = false;
					}
					return;
				}
			}
			shiftLeft(controls, (int) scrollSpeed);
		}
		// Moves the speed toward zero without crossing it, whichever sign it has.
		if (!animating) {
			if (scrollSpeed > 0.0f) {
				scrollSpeed = Math.max(0.0f, scrollSpeed - scrollDecay);
			} else if (scrollSpeed < 0.0f) {
				scrollSpeed = Math.min(0.0f, scrollSpeed + scrollDecay);
			}
		}
	}

	/**
	 * Goes through the overridden addControl, so handlers are attached and only the new last item
	 * is positioned.
	 */
	public final void add(ListItem item) {
		addControl(item);
	}

	/**
	 * Calls super.addControl directly, which skips the ListItem check and per-item layout; the
	 * whole list is laid out once at the end.
	 */
	public final void addRange(ListItem[] items) {
		for (int l = 0; l < items.length; l++) {
			attachHandlers(items[l]);
			super.addControl(items[l]);
		}
		applyAnchor(0, 0);
	}

	public final void insert(int index, ListItem item) {
		insertControl(index, item);
	}

	/**
	 * Both removals go through the overrides below, which detach handlers and lay the list out
	 * again from index 0.
	 */
	public final void removeAt(int index) {
		removeControl(index);
	}

	public final void remove(ListItem item) {
		removeControl(item);
	}

	public final void clear() {
		removeAllControls();
	}

	public final boolean contains(ListItem item) {
		return super.containsControl(item);
	}

	/**
	 * The template and separator are held outside the child list, so they are disposed here
	 * separately.
	 */
	@Override
	public final void dispose() {
		super.dispose();

		if (srcListItem != null) {
			srcListItem.dispose();
			srcListItem = null;
		}
		if (srcSeparator != null) {
			srcSeparator.dispose();
			srcSeparator = null;
		}

		clickInfo = null;
		moveListener = null;
		mouseMoveHandler = null;
		mouseUpHandler = null;
		mouseDownHandler = null;
	}

	/**
	 * The listener name is resolved once through UIManager and cached in paintCache; the response
	 * must be a ListItemClickDispatcher or the cast throws.
	 */
	public final void addSelectedIndexChanged(String listener) {
		Listener callback = paintCache
				.get(listener);
		if (callback == null) {
			callback = (Listener) UIManager.getInstance()
					.response(listener);
			paintCache.put(listener, callback);
		}
		attachSelectionListener((ListItemClickDispatcher) callback);
	}

	/**
	 * Only names cached by addSelectedIndexChanged can be removed, because the lookup goes through
	 * paintCache.
	 */
	public final void removeSelectedIndexChanged(String listener) {
		Listener callback = paintCache
				.remove(listener);
		if (callback != null) {
			super.getEvents().removeHandler(lock, (ListItemClickDispatcher) callback);
		}
	}

	public final void attachSelectionListener(ListItemClickDispatcher dispatcher) {
		super.getEvents().addHandler(lock, dispatcher);
	}

	/**
	 * Sends the click info to every dispatcher registered under lock.
	 */
	protected final void attachEvents(ListItemClickInfo info) {
		super.sendEvent(lock, info);
	}

	@Override
	public final void addControl(Control control) {
		// Controls that are not ListItems are ignored; for an added item, only the new last index
		// is laid out.
		if (control instanceof ListItem) {
			attachHandlers(control);
			super.addControl(control);
			applyAnchor(getControls().size() - 1, 0);
		}
	}

	/**
	 * The mode byte and handlers are applied recursively, so presses on controls nested inside an
	 * item also reach this panel's handlers.
	 */
	private void attachHandlers(Control control) {
		control.setMode((byte) 1);
		control.addMouseDownHandler(mouseDownHandler);
		control.addMouseMoveHandler(mouseMoveHandler);
		control.addMouseUpHandler(mouseUpHandler);
		control.addDisabledMouseMoveHandler(mouseMoveHandler);
		control.addDisabledMouseUpHandler(mouseUpHandler);

		List<Control> controls = control.getControls();
		if (controls != null) {
			for (Control item : controls) {
				attachHandlers(item);
			}
		}
	}

	private void detachHandlers(Control control) {
		control.removeMouseDownHandler(mouseDownHandler);
		control.removeMouseMoveHandler(mouseMoveHandler);
		control.removeMouseUpHandler(mouseUpHandler);
		control.removeDisabledMouseMoveHandler(mouseMoveHandler);
		control.removeDisabledMouseUpHandler(mouseUpHandler);

		List<Control> controls = control.getControls();
		if (controls != null) {
			for (Control item : controls) {
				detachHandlers(item);
			}
		}
	}

	@Override
	public final void removeControl(int index) {
		// The control is looked up first so that the same instance can be detached; layout
		// restarts at 0 because every later item shifts down one index.
		Control control = getControl(index);

		detachHandlers(control);

		super.removeControl(control);
		applyAnchor(0, 0);
	}

	@Override
	public final void removeControl(Control control) {
		detachHandlers(control);

		super.removeControl(control);
		applyAnchor(0, 0);
	}

	public final void relayout() {
		applyAnchor(0, 0);
	}

	/**
	 * Positions items from index onward, and offset shifts the whole flow; setSelectedIndex uses
	 * it to scroll. With verticalLayout and horizontalLayout both set, items stack in one column;
	 * with verticalLayout alone they fill a grid row by row. horizontalScroll mirrors the same two
	 * cases along x.
	 */
	private void applyAnchor(int index, int offset) {

		int count;
		Control control;
		List<Control> controls = getControls();
		count = controls.size();
		if (count == 0) {
			return;
		}

		if (verticalLayout) {
			for (; index < count; index++) {
				control = controls.get(index);

				int tmpY = 0;
				int tmpX;
				int tmpH = control.getHeight();
				if (horizontalLayout) {
					//align to left
					tmpX = itemMarginX;
					if (index == 0) {
						tmpY = ((tmpH + itemMarginY) * index) + offset;
					} else {
						// Each later item starts at the previous item's bottom edge, so the margin
						// added below becomes the gap between them.
						tmpY = controls.get(index - 1).getRenderRectangle().bottom();
					}
				} else {
					int tmpW = control.getWidth();
					// nc is the number of columns that fit. For example, width 300, item width 90
					// and marginX 10 give 3 columns; index 4 then lands in column 1, row 1, at x =
					// 90 + 20 = 110.
					int nc = this.getWidth() / (tmpW + itemMarginX);
					int cc = index % nc;
					int rc = index / nc;
					tmpX = (tmpW * cc) + (itemMarginX * (cc + 1));
					tmpY = (rc * (tmpH + itemMarginY)) + offset;
				}

				control.setLeft(tmpX);
				tmpY += itemMarginY;
				// Only the first item is raised to startTop + offset; later items keep their
				// computed y.
				control.setTop(index != 0 || tmpY >= startTop + offset ? tmpY : (startTop + offset));
			}
		} else if (horizontalScroll) {
			for (; index < count; index++) {
				control = controls.get(index);
				int newX;
				int newY;
				int tmpW = control.getWidth();
				if (!horizontalLayout) {
					if (index == 0) {
						newX = ((tmpW + itemMarginX) * index) + offset;
					} else {
						newX = controls.get(index - 1).getRenderRectangle().right();
					}
					newY = itemMarginY;
				} else {
					int tmpH = control.getHeight();
					// Here nc counts the rows that fit in the panel height, and items fill column
					// by column.
					int nc = this.getHeight() / (tmpH + itemMarginY);
					int rc = index / nc;
					int cc = index % nc;
					newX = (rc * (tmpW + itemMarginX)) + offset;
					newY = (tmpH * cc) + (itemMarginY * (cc + 1));
				}
				newX += itemMarginX;
				// Only the first item is moved forward to startLeft + offset.
				control.setLeft(index != 0 || newX >= startLeft + offset ? newX : (startLeft + offset));
				control.setTop(newY);
			}
		}

	}

	@Override
	public final void insertControl(int index, Control control) {
		if (control instanceof ListItem) {
			attachHandlers(control);
			super.insertControl(index, control);
			applyAnchor(index, 0);
		}
	}

	/**
	 * 设置水平和垂直方向的间距
	 * 
	 * @param valueX
	 *            水平值
	 * @param valueY
	 *            垂直值
	 */
	public final void setItemMarginValue(int valueX, int valueY) {
		itemMarginX = valueX;
		itemMarginY = valueY;
		relayout();
	}

	@Override
	protected final void readHeader(DataInputStream is) throws Exception {
		super.readHeader(is);
		horizontalLayout = is.readBoolean();
		verticalLayout = is.readBoolean();
		horizontalScroll = is.readBoolean();
		autoFill = is.readBoolean();
	}

	@Override
	protected final void readControls(DataInputStream is) throws Exception {
		// Neither the template nor the separator is added as a child; when several ListItems
		// appear, the last one wins. The template's position sets both the start offsets and the
		// margins.
		int len = is.readInt();
		for (int l = 0; l < len; l++) {
			ThemedControl child = UIManager.readElement(is);

			if (child instanceof ListItem) {
				srcListItem = (ListItem) child;
				startLeft = srcListItem.getLeft();
				startTop = srcListItem.getTop();
				itemMarginX = startLeft;
				itemMarginY = startTop;
			} else if (child instanceof BasicControl) {
				srcSeparator = (BasicControl) child;
			}
		}
		if (!horizontalLayout && autoFill) {
			// For example, a 300x200 panel with a 90x40 template at (10,10) gives 3 × 4 = 12
			// clones.
			int _row = getWidth() / (srcListItem.getWidth() + startLeft);
			int _col = getHeight() / (srcListItem.getHeight() + startTop);
			ListItem item;
			for (int l = 0, count = (_row * _col); l < count; l++) {
				item = (ListItem) srcListItem.clone();
				attachHandlers(item);
				super.addControl(item);
			}
			applyAnchor(0, 0);
		}
	}

	public final ListItem getSrcListItem() {
		return srcListItem;
	}

	@Override
	public final Object clone() {
		FlowScrollPanel dup = new FlowScrollPanel();
		dup.copyFrom(this);
		return dup;
	}

	@Override
	public final void copyFrom(Control src) {
		// The cast runs before anything is copied. The template and separator are cloned rather
		// than shared, and relayout reapplies positions using the copied margins.
		FlowScrollPanel scrollPanel = (FlowScrollPanel) src;

		super.copyFrom(src);
		horizontalLayout = scrollPanel.horizontalLayout;
		verticalLayout = scrollPanel.verticalLayout;
		horizontalScroll = scrollPanel.horizontalScroll;
		autoFill = scrollPanel.autoFill;
		startLeft = scrollPanel.startLeft;
		startTop = scrollPanel.startTop;
		itemMarginX = scrollPanel.itemMarginX;
		itemMarginY = scrollPanel.itemMarginY;
		if (scrollPanel.srcListItem != null) {
			srcListItem = (ListItem) scrollPanel.srcListItem.clone();
		}
		if (scrollPanel.srcSeparator != null) {
			srcSeparator = (BasicControl) scrollPanel.srcSeparator.clone();
		}
		relayout();
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Out-of-range values are ignored, and -1 clears the selection without scrolling. When the
	 * item is hidden, the flow is moved by whole rows through applyAnchor's offset, capped so the
	 * last rows stay filled.
	 */
	public final void setSelectedIndex(int value) {
		int total = getControls().size();
		if (value >= total || value < -1) {
			return;
		}
		selectedIndex = value;
		if (value != -1) {
			Control control = getControl(value);

			if (verticalLayout) {
				if (control.getTop() >= 0 && control.getTop()
						+ control.getHeight() < getHeight()) {
					//the selected item is visible,do not anything
				} else {
					// For example, a 300x200 panel with 90x40 items, margins of 10 and 30 items
					// gives col 3, row 4, rows 10 and showRows 6. Index 25 is in row 8, capped to
					// 6, so the offset is -300.
					int col = getWidth() / (control.getWidth() + itemMarginX);
					int row = getHeight()
							/ (control.getHeight() + itemMarginY);
					int rows = getControls().size() / col;
					int showRows = rows - row;
					int curRow = value / col;
					if (curRow >= showRows) curRow = showRows;
					applyAnchor(0, -((control.getHeight() + itemMarginY) * curRow));
				}
			} else if (horizontalScroll) {
				if (control.getLeft() >= 0 && control.getLeft()
						+ control.getWidth() < getWidth()) {
					//the selected item is visible,do not anything
				} else {
					// This mirrors the vertical case, scrolling by whole columns of row items
					// each.
					int row = getHeight()
							/ (control.getHeight() + itemMarginY);
					int col = getWidth() / (control.getWidth() + itemMarginX);
					int cols = getControls().size() / row;
					int showCols = cols - col;
					int curCol = value / row;
					if (curCol >= showCols) curCol = showCols;
					applyAnchor(0, -((control.getWidth() + itemMarginX) * curCol));
				}
			}
		}
	}

	// Returns the nearest control in the parent chain that is a ListItem, or null.
	static ListItem findListItem(Control control) {
		// The search starts with the control itself, so a ListItem argument is returned as it is.
		for (Control current = control; current != null; current = current.getParent()) {
			if (current instanceof ListItem) {
				return (ListItem) current;
			}
		}
		return null;
	}
	
}
