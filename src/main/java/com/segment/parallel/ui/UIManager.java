/*
 * Singleton manager for a stack of window forms, the last of which is on top. addForm and
 * removeForm only queue changes, and paint applies those queues before drawing visible forms
 * bottom to top. After the forms it draws tips, runs runnables posted since the last frame once,
 * and runs named mainloop tasks every frame. Mouse events go to forms top first, with per-form
 * flags deciding whether lower forms also see them. Dialogs are read from asset streams as an
 * animation ID list followed by a control tree keyed by type bytes. The host, animator, resource
 * pool and update executor used along the way arrive through onEvent.
 */
package com.segment.parallel.ui;

import com.segment.platform.graphics.Canvas;
import com.segment.core.effect.base.Effect;
import com.segment.display.MouseState;
import com.segment.display.RenderContext;
import com.segment.display.Sentinel;
import com.segment.geometry.Coordinate;
import com.segment.parallel.module.AnimationManager;
import com.segment.parallel.module.entry.EntryPool;
import com.segment.parallel.pack.FrameSet;
import com.segment.parallel.game.sequence.SequenceAnimation;
import com.segment.parallel.script.ScriptHost;
import com.segment.parallel.script.proxy.ActionProxy;
import com.segment.parallel.script.proxy.DescriptorProxy;
import com.segment.parallel.script.proxy.DualArgProxy;
import com.segment.parallel.script.proxy.EventProxy;
import com.segment.parallel.script.proxy.PageEventProxy;
import com.segment.parallel.script.proxy.ObjectCallbackProxy;
import com.segment.parallel.script.proxy.ObjectWrapperProxy;
import com.segment.parallel.script.proxy.ReflectiveHandlerProxy;
import com.segment.parallel.script.proxy.ReflectiveProxy;
import com.segment.parallel.script.proxy.RequestProxy;
import com.segment.parallel.script.proxy.ResponseProxy;
import com.segment.parallel.script.proxy.ResultCallbackProxy;
import com.segment.parallel.script.proxy.RunnableTask;
import com.segment.parallel.script.proxy.ValueProxy;
import com.segment.parallel.particle.ParticleEmitter;
import com.segment.parallel.addin.ui.tip.TipRenderer;
import com.segment.parallel.core.GameEngine;
import com.segment.radial.media.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class UIManager extends AnimationManager{
	public static UIManager getInstance(){
		// instance is null before construction and again after dispose, so callers in either
		// window get this exception.
		if(instance == null) throw new NullPointerException("UIAddin未初始化!");
		return instance;
	}
	
	private static UIManager instance;
	
	public UIManager(){
		// Construction registers the new object as the singleton, replacing any earlier one.
		instance = this;
		forms = new ArrayList<WindowForm>();
		pendingRunnables = new ArrayList<Runnable>();
		renderArgs = new Sentinel();
		screenMouseEventArgs = new MouseState();
		mouseEventArgs = new MouseState();
		formRenderArgs = new RenderContext();
		loadedAnimationIDs = new ArrayList<Short>();
		formsToAdd = new ArrayList<WindowForm>();
		formsToRemove = new ArrayList<WindowForm>();
		mouseDownPoints = new Hashtable<Integer, Coordinate>();
		mainloopRunnables = new ArrayList<RunnableTask>();
		tipManager = new ParticleEmitter();
	}
	
	private ParticleEmitter tipManager;
	
	public final void addTipText(int x, int y, String text,
			long life, byte linking,
			byte direction, short speed, short accellerate, short gravity, short clip){
		// Passes a fixed colour value and forwards every other argument in order to the emitter.
		tipManager.spawn(x, y, text, life, 0x00FFFFFFL, linking, direction, speed, accellerate, gravity, clip);
	}
	
	public final void clearTipText(){
		tipManager.reclaimAll();
	}
	
	
	/**
	 * The runnable runs once at the end of a later paint, after forms and tips are drawn.
	 */
	public final void postRunnable(Runnable p1) {
		pendingRunnables.add(p1);
		pendingRunnableCount++;
	}
	
	public final void addMainloopRunnable(String caption){
		for(RunnableTask executor : mainloopRunnables){
			// A finished task with the same caption does not block, so a fresh one is added while
			// the old one waits for paint to release it.
			if(executor.isNamed(caption) && !executor.finished) return;
		}
		// New tasks go to index 0, and paint walks from the end, so the newest task runs last each
		// frame.
		mainloopRunnables.add(0, new RunnableTask(host, caption));
	}
	
	public final void removeMainloopRunnable(String caption){
		for(RunnableTask executor : mainloopRunnables){
			// The list starts with the newest task, so this marks the most recently added task
			// with that caption; paint does the actual release.
			if(executor.isNamed(caption)){
				executor.finished = true;
				break;
			}
		}
	}
	
	private List<RunnableTask> mainloopRunnables;
	
	
	private List<Runnable> pendingRunnables;
	/**
	 * Tracks additions since the last drain so paint can skip copying when nothing was posted.
	 */
	private int pendingRunnableCount;

	@Override
	public final void onEvent(Object p1) {
		// Dependencies are wired by runtime type. The host must be set before any proxy factory or
		// playElement callback is used, and the FrameSet and SequenceAnimation before createDialog
		// and paint.
		if(p1 instanceof ScriptHost)
			this.host = (ScriptHost)p1;
		else if(p1 instanceof FrameSet){
			StringBuilder sb = AssetLoader.appendEntry2(AssetLoader.appendTable(new StringBuilder(), (byte)7));
			// The animator part's name is built from asset table 7, the same table used when
			// loading animation entries.
			animator = ((FrameSet)p1).addPart(sb.toString());
		} else if(p1 instanceof EntryPool)
			this.resourceLoader = (EntryPool)p1;
		else if(p1 instanceof SequenceAnimation)
			this.updateExecutor = (SequenceAnimation)p1;
	}

	@Override
	public final void load(GameEngine p1) {
		super.load((Object) this);
	}

	@Override
	public final void dispose() {
		// Teardown clears every collection and disposes forms not yet disposed. It nulls instance,
		// so getInstance throws afterwards, and releases the tip renderer singleton.
		pendingRunnables.clear();
		pendingRunnables = null;
		formRenderArgs.dispose();
		formRenderArgs = null;
		renderArgs = null;
		screenMouseEventArgs = null;
		mouseEventArgs = null;
		animator = null;
		for(WindowForm form : forms) {
			if(!form.isDisposed())
				form.dispose();
		}
		forms.clear();
		forms = null;
		mainloopRunnables.clear();
		mainloopRunnables = null;
		formsToAdd.clear();
		formsToAdd = null;
		formsToRemove.clear();
		formsToRemove = null;
		loadedAnimationIDs.clear();
		loadedAnimationIDs = null;
		mouseDownPoints.clear();
		mouseDownPoints = null;
		host = null;
		updateExecutor = null;
		resourceLoader = null;
		if(formCache != null){
			formCache.clear();
			formCache = null;
		}
		instance = null;
		TipRenderer.getInstance().release();
		tipManager.dispose();
		tipManager = null;
	}
	

	private List<WindowForm> forms;
	private RenderContext formRenderArgs;
	/**
	 * After paint processes its queues, this is the last form in the stack, or null when the stack
	 * is empty.
	 */
	private WindowForm activeForm;
	private MouseState screenMouseEventArgs;
	private Sentinel renderArgs;
	private MouseState mouseEventArgs;
	private List<Short> loadedAnimationIDs;
	/**
	 * Exclusion list consulted by the next dialog read only; readAnimationIDs resets it to null.
	 */
	private short[] donotLoadAnimationIDs;
	private List<WindowForm> formsToAdd;
	private List<WindowForm> formsToRemove;
	private Hashtable<Integer, Coordinate> mouseDownPoints;
	private EntryPool resourceLoader;
	ScriptHost host;
	private SequenceAnimation updateExecutor;
	/**
	 * Created lazily on the first playElement with a callback name; it maps each name to a single
	 * reused proxy.
	 */
	private Hashtable<String, Effect.Listener> formCache;

	// Forms already queued for removal are skipped.
	private boolean anyAcceptsKey(List<WindowForm> array, short key){
		for(WindowForm form : array){
			if(formsToRemove.contains(form))
				continue;
			if(form.acceptsKey(key))
				return true;
		}
		return false;
	}

	public final void removeAnimation(Short key){
		// Example: if key 5 is accepted only by a form already queued for removal, neither list
		// counts it, so 5 is dropped from the loaded list.
		if(!anyAcceptsKey(forms, key) && !anyAcceptsKey(formsToAdd, key))
			loadedAnimationIDs.remove(key);
	}

	public final List<WindowForm> getForms(){
		return forms;
	}

	public final void addForm(WindowForm p0){
		// Duplicate queue entries are ignored; the form joins the stack at the next paint.
		if(!formsToAdd.contains(p0))
			formsToAdd.add(p0);
	}

	public final void removeForm(WindowForm p0){
		if(!formsToRemove.contains(p0))
			formsToRemove.add(p0);
	}
	
	public final void paint(Canvas canvas){
		WindowForm form;
		// Removals are applied before additions, so a form added and removed in one frame is still
		// added afterwards.
		if(formsToRemove.size() != 0){
			for(WindowForm removed : formsToRemove){
				if(!removed.isDisposed()){
					removed.dispose();
				
					// Forms stacked above the removed one are disposed as well.
					int formsCount = forms.size();
					// Example: with forms [A,B,C,D] and B removed, formsCount goes from 4 to 3, D
					// and then C are disposed, and B is removed below, leaving [A].
					int formIndex = forms.indexOf(removed);
					if(formIndex != -1){
						formsCount--;
						while(formsCount > formIndex){
							WindowForm childForm = forms.get(formsCount);
							childForm.reanchorChildren();
							childForm.dispose();
							forms.remove(childForm);
							formsCount--;
						}
					}
				}
				// A form already disposed before this point is still taken out of the stack here.
				forms.remove(removed);
			}
			formsToRemove.clear();
			// The new top form is reactivated, the update executor runs, and the form refreshes.
			activeForm = forms.size() > 0 ? forms.get(forms.size() - 1) : null;
			if(activeForm != null){
				activeForm.fireActivated(renderArgs);
				updateExecutor.execute();
				activeForm.refresh();
			}
		}
		if(formsToAdd.size() != 0){
			// size() is re-read each pass, so forms queued by fireLoad callbacks are added in this
			// same frame. The last one added becomes active, and null entries are skipped.
			for(int i = 0; i < formsToAdd.size(); i++){
				form = formsToAdd.get(i);
				if(form != null){
					forms.add(form);
					activeForm = form;
					form.fireLoad(renderArgs);
					form.fireActivated(renderArgs);
					updateExecutor.execute();
				}
			}
			formsToAdd.clear();
		}
		// With no forms nothing further runs: tips are not drawn, and posted runnables and
		// mainloop tasks wait until a form exists.
		if(forms.size() == 0) return;
		int formsCount;
		int formIndex;
		int clipX = canvas.getClipX(), clipY = canvas.getClipY(), clipWidth = canvas.getClipWidth(), clipHeight = canvas.getClipHeight();
		formRenderArgs.setGraphics(canvas);
		formRenderArgs.setClip(clipX, clipY, clipWidth, clipHeight);
		// Disposed forms found while drawing are only queued, so the forms list is not changed
		// during iteration; they leave the stack next frame.
		if(activeForm != null) for(WindowForm window : forms){
			if(window.isDisposed()){
				removeForm(window);
				continue;
			}
			if(window.refreshParent() || !window.isVisible()) 
				continue;
			window.paint(formRenderArgs);
			updateExecutor.draw(canvas, window);
		}


		TipRenderer.getInstance().draw(canvas);
	    tipManager.render(canvas, 0, 0);
		if(pendingRunnableCount > 0){
			// A copy is run so that runnables posting more runnables queue them for the next
			// frame.
			List<Runnable> running = new ArrayList<Runnable>(pendingRunnables);
			pendingRunnables.clear();
			pendingRunnableCount = 0;
			for(Runnable runnable : running){
				runnable.run();
			}
		}
		if((formsCount = mainloopRunnables.size()) > 0){
			// Walking backwards lets finished tasks be removed by index without skipping the
			// entries not yet visited.
			for(formIndex = formsCount - 1; formIndex >= 0; formIndex--){
				RunnableTask executor = mainloopRunnables.get(formIndex);
				if(executor.finished){
					executor.release();
					mainloopRunnables.remove(formIndex);
				} else executor.run();
			}
		}
	}
	

	public final void closeActiveForm(){
		if(activeForm != null)
			activeForm.addBackKeyHandler(Sentinel.NULL);
	}
	
	public final WindowForm getActiveForm(){
		return activeForm;
	}

	public final MouseState getScreenMouseEventArgs(){
		return screenMouseEventArgs;
	}

	// Event types: 0 = down, 1 = up, 2 = move relative to the down point.
	public final void dispatchMouseEvent(int eventType, int screenX, int screenY, int dx, int dy, int pointerID){
		WindowForm form;
		int i;
		Coordinate downPoint;
		int relativeX, relativeY;
		// Nothing is dispatched without an active form, and the screen-level state is recorded
		// before any form sees the event.
		if(activeForm == null) return;
		screenMouseEventArgs.setPositionAndType(screenX, screenY, eventType);
		switch(eventType){
		case 0:
			// The down point is kept per pointer so moves can report an offset from it.
			mouseDownPoints.put(pointerID, new Coordinate(screenX, screenY));
			// Forms are tried top first. A form that handles the event stops it unless
			// isMousePenetrate is set, and one that does not handle it stops it unless
			// isMousePenetrateOutside is set. Example: with [A,B], if B rejects the event and its
			// outside flag is false, A never sees it.
			for(i = forms.size() - 1; i >= 0; i--){
				form = forms.get(i);
				if(form.refreshParent() || !form.isVisible() || form.isDisposed()) continue;
				mouseEventArgs.setPositionAndType(screenX, screenY, eventType);
				if(form.dispatchPointerDown(mouseEventArgs, pointerID)){
					if(form.isMousePenetrate()) continue;
					break;
				} else {
					if(form.isMousePenetrateOutside()) continue;
					break;
				}
			}
			break;
		case 1:
			mouseDownPoints.remove(pointerID);
			// Every eligible form receives the up event whatever it returns, and no penetration
			// flags are checked.
			for(i = forms.size() - 1; i >= 0; i--){
				form = forms.get(i);
				if(form.refreshParent() || !form.isVisible() || form.isDisposed()) continue;
				mouseEventArgs.setPositionAndType(screenX, screenY, eventType);
				form.dispatchPointerUp(mouseEventArgs, pointerID);
			}
			break;
		case 2:
			// Moves from a pointer with no recorded down point are dropped. Example: down at
			// (100,50) and a move to (130,40) give a relative offset of (30,-10), while dx and dy
			// pass through unchanged.
			if((downPoint = mouseDownPoints.get(pointerID)) != null){
				mouseEventArgs.setPositionAndType(screenX, screenY, eventType);
				relativeX = screenX - downPoint.getX();
				relativeY = screenY - downPoint.getY();
				for(i = forms.size() - 1; i >= 0; i--){
					form = forms.get(i);
					if(form.refreshParent() || !form.isVisible() || form.isDisposed()) continue;
					if(form.dispatchPointerOther(mouseEventArgs, pointerID, relativeX, relativeY, dx, dy)){
						if(form.isMousePenetrate()) continue;
						break; 
					} else {
						if(form.isMousePenetrateOutside()) continue;
						break;
					}
				}
			}
			break;
		}
	}
	
	public final void setDonotLoadAnimationIDs(short... ids){
		this.donotLoadAnimationIDs = ids;
	}

	public final WindowForm createDialog(String path ){
		WindowForm window = null;
		try{
			StringBuilder p7 = AssetLoader.appendMarkedStringC(new StringBuilder(), path);
			path = p7.toString();
			p7.delete(0, p7.length());
			InputStream ins = AssetLoader.openStream(path);
			DataInputStream dis = new DataInputStream(ins);
			short[] ids = readAnimationIDs(dis);
			// The root element is cast to WindowForm, so the control tree must start with type
			// byte 4.
			window = (WindowForm)readElement(dis);
			window.setAcceptedKeys(ids);
			dis.close();
			window.addLoadHandler(new EventDispatcher(this));
		}catch(Exception e){
			// The error is printed and the window built so far is returned, which is null when the
			// failure came before the root element was read.
			e.printStackTrace();
		}
		return window;
	}

	private boolean isLoadable(short id){
		// Without an exclusion list every ID is loadable.
		if(donotLoadAnimationIDs == null) return true;
		for(short exception : donotLoadAnimationIDs)
			if(exception == id) return false;
		return true;
	}

	// Reads the animation IDs a dialog needs, skipping excluded ones, and loads them.
	private short[] readAnimationIDs(DataInputStream p1) throws Exception{
		short[] tmpArray = null;
		List<Short> loadList = null;
		int i;
		short p0 = p1.readShort();
		// Without exclusions, IDs are written straight into an array of the stream's count. With
		// exclusions, they are filtered into a list and copied afterwards. Example: stream IDs
		// [3,7,9] with exclusion [7] return [3,9].
		if(donotLoadAnimationIDs == null)
			tmpArray = new short[p0];
		else loadList = new ArrayList<Short>(p0);
		for(i = 0; i < p0; i++){
			short id2 = p1.readShort();
			if(donotLoadAnimationIDs == null){
				tmpArray[i] = id2;
				if(!loadedAnimationIDs.contains(id2)) loadedAnimationIDs.add(id2);
			} else {
				if(isLoadable(id2)) loadList.add(id2);
			}
		}
		if(loadList != null){
			tmpArray = new short[loadList.size()];
			for(i = 0; i < tmpArray.length; i++){
				short id2 = loadList.get(i);
				tmpArray[i] = id2;
				if(!loadedAnimationIDs.contains(id2)) loadedAnimationIDs.add(id2);
			}
			loadList.clear();
		}
		// Loads the whole accumulated loaded list, not only this dialog's new IDs.
		animator.loadEntries(AssetLoader.stringTable[7], loadedAnimationIDs);
		donotLoadAnimationIDs = null;
		return tmpArray;
	}

	@Override
	public final boolean loadAnimation(short id){
		// Records the ID first so removeAnimation can later drop it, then loads it from the same
		// table 7 used for dialogs.
		if(!loadedAnimationIDs.contains(id)) loadedAnimationIDs.add(id);
		return super.loadFromFile(AssetLoader.stringTable[7], id);
	}

	public static ThemedControl readElement(DataInputStream p0) throws Exception{
		// A type byte with no case in createControl yields null, so this load call throws
		// NullPointerException.
		return createControl(p0.readByte()).load(p0);
	}

	public final void playElement(String path, ThemedControl newRef, int delay, int duration, boolean loop, String paramRef){
		Effect effect = resourceLoader.getByName(path);
		Effect.Listener callback = null;
		if(paramRef != null){
			if(formCache == null) formCache = new Hashtable<String, Effect.Listener>();
			// Repeated plays with the same callback name reuse one DualArgProxy, and a null name
			// plays with no callback.
			if((callback = formCache.get(paramRef)) == null){
				callback = new DualArgProxy(host, paramRef);
				formCache.put(paramRef, callback);
			}
		}
		// When the control does not accept the effect, the effect's dirty state is cleared.
		if(!newRef.playEffect(effect, delay, duration, loop, callback))
			effect.clearDirty();
	}

	public final void loadElement(String path, ThemedControl oldRef){
		// Looks the effect up by name and stops it on the given control.
		Effect effect = resourceLoader.findByName(path);
		oldRef.stopEffect(effect);
	}
	
	// Maps the serialized type byte to a control instance.
	private static ThemedControl createControl(byte p0){
		switch(p0){
		case 1:
			return new LeafControl();
		case 2:
			return new SimpleControl();
		case 3:
			return new Box();
		case 4:
			return new WindowForm();
		case 5:
			return new FlowScrollPanel();
		case 6:
			return new ListItem();
		case 7:
			return new BasicControl();
		case 9:
			return new CheckableItem();
		case 10:
			return new DirectionControl();
		case 11:
			return new SliderControl();
		case 12:
			return new RotatingControl();
		}
		// Bytes 8, 0 and anything above 12 reach this line.
		return null;
	}
	
	
	/**
	 * Each factory below returns a new proxy bound to the current host and the given method name,
	 * with no caching, so the host must already be set through onEvent.
	 */
	public final ObjectCallbackProxy objectCallback(String methodName){
		return new ObjectCallbackProxy(host, methodName);
	}
	
	public final ActionProxy action(String methodName){
		return new ActionProxy(host, methodName);
	}
	
	public final ValueProxy value(String methodName){
		return new ValueProxy(host, methodName);
	}
	
	public final ReflectiveHandlerProxy reflectiveHandler(String methodName){
		// The null target leaves it to the proxy to decide what to invoke on.
		return new ReflectiveHandlerProxy(host, null, methodName);
	}
	
	public final ReflectiveHandlerProxy reflectiveHandler(Object target, String methodName){
		return new ReflectiveHandlerProxy(host, target, methodName);
	}
	
	public final EventProxy event(String methodName){
		return new EventProxy(host, methodName);
	}
	
	public final PageEventProxy mouse(String methodName){
		return new PageEventProxy(host, methodName);
	}
	
	
	public final ReflectiveProxy reflective(String methodName){
		return new ReflectiveProxy(host, null, methodName);
	}
	
	public final ReflectiveProxy reflective(Object target, String methodName){
		return new ReflectiveProxy(host, target, methodName);
	}
	
	
	public final DescriptorProxy descriptor(String methodName){
		return new DescriptorProxy(host, methodName);
	}
	
		
	public final ObjectWrapperProxy wrapper(String methodName){
		return new ObjectWrapperProxy(host, methodName);
	}

	
	public final RequestProxy request(String methodName){
		return new RequestProxy(host, methodName);
	}
	
	public final ResultCallbackProxy resultCallback(String methodName){
		return new ResultCallbackProxy(host, methodName);
	}
	
	public final ResponseProxy response(String methodName){
		return new ResponseProxy(host, methodName);
	}
}
