/*
 * A top-level Box that is its own parent form, reads a title and two pass-through flags from its
 * header, and routes pointer input to its children. Each pointer call makes the coordinates
 * form-relative, forwards them to a PointerListener if one is set, then hit-tests controlsByIndex.
 * A press that no child handles raises the outside-mouse event, and so does the next release if it
 * is also unhandled. Handlers named by string are cached in paintCache so that the remove methods
 * find the same object. dispose fires the closing event, then drops the maps, after which pointer
 * calls report unhandled.
 */
package com.segment.parallel.ui;

import com.segment.display.ClickHandler;
import com.segment.display.Control;
import com.segment.display.EventHandler;
import com.segment.display.MouseState;
import com.segment.display.NullEvent;
import com.segment.display.PageEventDispatcher;
import com.segment.display.MouseHandler;
import com.segment.display.Sentinel;
import com.segment.display.WidgetHandler;
import com.segment.ui.base.Listener;
import com.segment.parallel.script.proxy.EventProxy;
import com.segment.parallel.script.proxy.PageEventProxy;

import java.io.DataInputStream;
import java.util.HashMap;
import java.util.Hashtable;

public final class WindowForm extends Box {
   /**
    * Identity keys under which closing, back-key and outside-mouse handlers are registered.
    */
   private static final Object formClosingKey = new Object();
   private static final Object backKeyKey = new Object();
   private static final Object outsideMouseKey = new Object();
   /**
    * Set when a press reached no child, so the matching release may raise the outside-mouse event
    * too.
    */
   private boolean pointerPending;
   private boolean mousePenetrateOutside;
   private boolean mousePenetrate;
   private short[] acceptedKeys;
   boolean forwardMouse;
   PointerListener mouseListener;
   private String title;
   private boolean hidden = false;
   private boolean disposed = false;
   private NullEvent formClosingList = new NullEvent();
   /**
    * controlsByIndex feeds the pointer hit tests and controlsByName feeds getControl; dispose
    * clears both and sets them to null.
    */
   private Hashtable<Integer, Control> controlsByIndex = new Hashtable<>();
   HashMap<String, Control> controlsByName = new HashMap<>();
   private MouseHandler defaultListener = new com.segment.parallel.ui.PointerListener(this);
   private WidgetHandler defaultDispatcher = new ControlRegistrar(this);

   /**
    * Both constructors register ControlRegistrar as the handler for controls added to the form.
    */
   public WindowForm() {
      addFormControlAddedHandler(defaultDispatcher);
   }

   public WindowForm(int width, int height) {
      super(width, height);
      addFormControlAddedHandler(defaultDispatcher);
   }

   @Override
   protected final void readHeader(DataInputStream stream) throws Exception {
      super.readHeader(stream);
      this.title = stream.readUTF();
      this.mousePenetrate = stream.readBoolean();
      this.mousePenetrateOutside = stream.readBoolean();
   }

   public final void setAcceptedKeys(short[] keys) {
      this.acceptedKeys = keys;
   }

   /**
    * Linear search; returns false when no key list is set.
    */
   public final boolean acceptsKey(short key) {
      boolean accepted = false;
      if (this.acceptedKeys != null) {
         short[] keys = this.acceptedKeys;

         for (short k : keys) {
            if (k == key) {
               return true;
            }
         }

         return accepted;
      } else {
         return accepted;
      }
   }

   public final String getTitle() {
      return this.title;
   }

   @Override
   public final String toString() {
      return this.title != null ? this.title : super.toString();
   }

   /**
    * The form's own name returns the form itself; an unknown name returns null from the map.
    */
   public final Control getControl(String name) {
      return !this.getName().equals(name) ? this.controlsByName.get(name) : this;
   }

   @Override
   public final Control getParentForm() {
      return this;
   }

   /**
    * Each call also registers the default mouse handler for down, up and move.
    */
   public final void setMouseListener(PointerListener listener, boolean forward) {
      this.mouseListener = listener;
      this.forwardMouse = forward;
      this.addMouseDownHandler(this.defaultListener);
      this.addMouseUpHandler(this.defaultListener);
      this.addMouseMoveHandler(this.defaultListener);
   }

   public final void addClosingHandler(ClickHandler handler) {
      this.getEvents().addHandler(formClosingKey, handler);
   }

   public final void addBackKeyHandler(Sentinel handler) {
      this.sendEvent(backKeyKey, handler);
   }

   private void notifyPointer(MouseState mouse) {
      this.pointerPending = true;
      this.sendEvent(outsideMouseKey, mouse);
   }

   @Override
   protected final void fireLoad(Sentinel sentinel) {
      super.fireLoad(sentinel);
   }

   @Override
   protected final void fireActivated(Sentinel sentinel) {
      super.fireActivated(sentinel);
   }

   @Override
   public final void addControl(Control control) {
      super.addControl(control);
      control.setParentForm(this);
   }

   public final void showDialog() {
      this.hidden = false;
      UIManager.getInstance().addForm(this);
   }

   /**
    * Removes the UIManager animation keyed by each accepted key, then forgets the keys; close
    * calls it after removing the form.
    */
   public final void reanchorChildren() {
      if (this.acceptedKeys != null) {
         for (short key : this.acceptedKeys) {
            UIManager.getInstance().removeAnimation(Short.valueOf(key));
         }

         this.acceptedKeys = null;
      }
   }

   public final void close() {
      UIManager.getInstance().removeForm(this);
      this.reanchorChildren();
   }

   public final void show() {
      this.hidden = false;
   }

   public final void hide() {
      this.hidden = true;
   }

   /**
    * Returns the flag set by hide and cleared by show and showDialog.
    */
   public final boolean refreshParent() {
      return this.hidden;
   }

   public final boolean isDisposed() {
      return this.disposed;
   }

   @Override
   public final void dispose() {
      this.mouseListener = null;
      NullEvent closing = this.formClosingList;
      this.sendEvent(formClosingKey, closing);
      this.formClosingList = null;
      this.disposed = true;
      this.controlsByIndex.clear();
      this.controlsByIndex = null;
      this.controlsByName.clear();
      this.controlsByName = null;
      super.dispose();
   }

   protected final boolean dispatchPointerDown(MouseState mouse, int button) {
      boolean handled = false;
      // Changes the caller's MouseState in place: with the form at (100, 50), a press at (130, 80)
      // becomes (30, 30).
      mouse.setPosition(mouse.getX() - this.getLeft(), mouse.getY() - this.getTop());
      if (this.forwardMouse && this.mouseListener != null) {
         this.mouseListener.handle(mouse);
      }

      // Cleared before each hit test so a flag from an earlier press cannot carry over.
      this.pointerPending = false;
      if (this.controlsByIndex != null) {
         handled = super.hitTest(mouse, button, this.controlsByIndex);
         if (!handled) {
            this.notifyPointer(mouse);
         }
      }

      return handled;
   }

   protected final boolean dispatchPointerUp(MouseState mouse, int button) {
      boolean handled;
      mouse.setPosition(mouse.getX() - this.getLeft(), mouse.getY() - this.getTop());
      if (this.forwardMouse && this.mouseListener != null) {
         this.mouseListener.handle(mouse);
      }

      if (this.controlsByIndex == null) {
         handled = false;
      } else {
         handled = super.releaseTouch(mouse, button, this.controlsByIndex);
         // Raises the outside-mouse event only when no child took the release and the preceding
         // press was also unhandled.
         if (!handled && this.pointerPending) {
            this.notifyPointer(mouse);
         }
      }

      return handled;
   }

   protected final boolean dispatchPointerOther(MouseState mouse, int arg1, int arg2, int arg3, int arg4, int arg5) {
      mouse.setPosition(mouse.getX() - this.getLeft(), mouse.getY() - this.getTop());
      if (this.forwardMouse && this.mouseListener != null) {
         this.mouseListener.handle(mouse);
      }

      // After dispose the map is null, so these events are reported as not handled.
      return this.controlsByIndex == null
         ? false
         : super.hitTestChild(mouse, arg1, arg2, arg3, arg4, arg5, this.controlsByIndex);
   }

   @Override
   public final Object clone() {
      WindowForm v = new WindowForm();
      v.copyFrom(this);
      return v;
   }

   /**
    * Resolves the name through UIManager.event on first use and caches it; removeFormClosing takes
    * it back from the same cache.
    */
   public final void addFormClosing(String name) {
      Listener handler = this.paintCache.get(name);
      if (handler == null) {
         handler = UIManager.getInstance().event(name);
         this.paintCache.put(name, handler);
      }

      this.addClosingHandler((EventProxy) handler);
   }

   public final void removeFormClosing(String name) {
      ClickHandler handler = (ClickHandler)this.paintCache.remove(name);
      this.getEvents().removeHandler(formClosingKey, handler);
   }

   public final void addBackKey(String name) {
      EventHandler handler = this.resolveAction(name);
      this.getEvents().addHandler(backKeyKey, handler);
   }

   public final void removeBackKey(String name) {
      EventHandler handler = this.removeAction(name);
      this.getEvents().removeHandler(backKeyKey, handler);
   }

   /**
    * Same caching as addFormClosing, resolved through UIManager.mouse and registered under
    * outsideMouseKey.
    */
   public final void addFormOutsideMouse(String name) {
      Listener handler = this.paintCache.get(name);
      if (handler == null) {
         handler = UIManager.getInstance().mouse(name);
         this.paintCache.put(name, handler);
      }

      PageEventProxy outside = (PageEventProxy)handler;
      this.getEvents().addHandler(outsideMouseKey, outside);
   }

   public final void removeFormOutsideMouse(String name) {
      PageEventDispatcher dispatcher = (PageEventDispatcher)this.paintCache.remove(name);
      this.getEvents().removeHandler(outsideMouseKey, dispatcher);
   }

   public final boolean isMousePenetrate() {
      return this.mousePenetrate;
   }

   public final void setMousePenetrate(boolean penetrate) {
      this.mousePenetrate = penetrate;
   }

   public final boolean isMousePenetrateOutside() {
      return this.mousePenetrateOutside;
   }

   public final void setMousePenetrateOutside(boolean penetrate) {
      this.mousePenetrateOutside = penetrate;
   }

   /**
    * Receives each pointer event, already form-relative, when setMouseListener was called with
    * forward true.
    */
   public interface PointerListener {
      void handle(MouseState mouse);
   }
}
