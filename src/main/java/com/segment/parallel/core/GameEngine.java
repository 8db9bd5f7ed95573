/*
 * Runs a 2D game on a host application by loading a fixed array of add-in modules, keeping an
 * array of screen controllers indexed by scene number, and driving them each frame. initResolution
 * must run first: it loads the add-ins, picks them out by slot, starts the "hs_main" script with
 * this engine as its argument, and builds the controllers. The host then calls gamePaint and
 * drawFrame each frame, and touch and key input is scaled to design coordinates and forwarded.
 * Scene loads run on background threads. Results come back as Runnables posted to the application.
 * Scripts reach platform services, billing, ads, saves and UI data bindings through this engine.
 */
package com.segment.parallel.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.segment.display.ActionFactory;
import com.segment.display.ClickHandler;
import com.segment.display.Control;
import com.segment.display.EventHandler;
import com.segment.display.MouseState;
import com.segment.display.MouseHandler;
import com.segment.display.PaintHandler;
import com.segment.display.RenderContext;
import com.segment.parallel.module.AnimationBase;
import com.segment.parallel.action.base.ScriptRunner;
import com.segment.parallel.action.dispatch.ActionDispatcher;
import com.segment.parallel.gamedata.GameData;
import com.segment.parallel.gamedata.GameDataEntry;
import com.segment.parallel.gamedata.SystemVariable;
import com.segment.parallel.game.sequence.SequenceAnimation;
import com.segment.parallel.scene.script.ScriptLoader;
import com.segment.parallel.scene.model.TileMap;
import com.segment.parallel.animation.updater.ResourceUpdater;
import com.segment.parallel.scene.filter.CrtFilterScene;
import com.segment.parallel.scene.ActorScene;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.script.ProxyRegistry;
import com.segment.parallel.script.ScriptHost;
import com.segment.parallel.script.proxy.MultiCallbackProxy;
import com.segment.parallel.script.proxy.ProgressProxy;
import com.segment.parallel.script.proxy.TimerProxy;
import com.segment.parallel.script.proxy.binding.BindingRegistry;
import com.segment.parallel.script.proxy.binding.DigitalTextUpdater;
import com.segment.parallel.script.proxy.binding.TextUpdater;
import com.segment.parallel.script.proxy.binding.ValuesUpdater;
import com.segment.parallel.module.text.StringTable;
import com.segment.parallel.module.timer.TimerManager;
import com.segment.parallel.ui.FlowScrollPanel;
import com.segment.parallel.ui.LeafControl;
import com.segment.parallel.ui.SimpleControl;
import com.segment.parallel.ui.SliderControl;
import com.segment.parallel.ui.UIManager;
import com.segment.parallel.ui.WindowForm;
import com.segment.parallel.addin.ui.tip.TipRenderer;
import com.segment.parallel.animation.AnimationTask;
import com.segment.parallel.battle.ui.AbstractController;
import com.segment.parallel.battle.ui.AnimatedViewStep;
import com.segment.parallel.battle.ui.BackToMenuScreen;
import com.segment.parallel.battle.ui.BaseGameScreen;
import com.segment.parallel.battle.ui.DelayedStep;
import com.segment.parallel.battle.ui.DialogHolder;
import com.segment.parallel.battle.ui.ExitableScreen;
import com.segment.parallel.battle.ui.GameScreenController;
import com.segment.parallel.battle.ui.MoveAnimation;
import com.segment.parallel.battle.ui.ProgressAnimation;
import com.segment.parallel.battle.ui.RichTextPanel;
import com.segment.parallel.battle.ui.ShopPanel;
import com.segment.parallel.battle.ui.SimpleTextPanel;
import com.segment.parallel.flags.Flags;
import com.segment.parallel.game.Game;
import com.segment.parallel.game.KeyMask;
import com.segment.parallel.input.InputManager;
import com.segment.parallel.input.InputState;
import com.segment.parallel.archive.RecordStore;
import com.segment.parallel.registry.ElementFactory;
import com.segment.parallel.registry.ModuleRegistry;
import com.segment.parallel.registry.ObjectFactory;
import com.segment.parallel.registry.TypeFactory;
import com.segment.api.result.ResultCallback;
import com.segment.platform.graphics.Canvas;
import com.segment.core.api.FloatArrayListener;
import com.segment.api.events.BoolStringListener;
import com.segment.platform.graphics.Font;
import com.segment.core.ui.Overlay;
import com.segment.platform.script.ObjectListener;
import com.segment.radial.entry.Application;
import com.segment.radial.entry.Releasable;
import com.segment.radial.media.AssetLoader;
import com.segment.radial.media.RecordStorage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameEngine implements Releasable {
	/**
	 * Design size is the coordinate space the UI works in, and virtual size is the space the
	 * screen reports touches in; their ratios give scaleX and scaleY.
	 */
	private int designWidth, designHeight, virtualWidth, virtualHeight;
	/**
	 * Factors that turn a virtual coordinate into a design coordinate. For example, virtual width
	 * 960 over design width 1280 gives 0.75.
	 */
	private float scaleX, scaleY;
	Game application;
	MouseState eventBus = new MouseState();
	/**
	 * Index into stateHandlers of the controller that gamePaint updates and draws this frame.
	 */
	int currentScene;
	private int lastScene;
	private int targetScene;
	public boolean loaded = false;
	/**
	 * Scene that was active before switchToGameScreen moved to scene 1, kept so it can be returned
	 * to.
	 */
	public int pendingScene;
	private String[] loadedScripts;
	private WindowForm gameForm;
	/**
	 * Add-in modules filled by ModuleRegistry. Code here finds each module by its fixed slot
	 * number, so the slots and the casts in initResolution must agree.
	 */
	private AnimationBase[] addins;
	private CrtFilterScene renderAddin;
	ActorScene sceneAddin;
	private SequenceAnimation guideAddin;
	private TimerManager timerAddin;
	private GameData gameDataAddin;
	private ResourceUpdater netAddin;
	private ScriptHost scriptEngine;
	private ScriptRunner scriptAddin;
	private UIManager uiAddin;
	/**
	 * Screen controllers built by reflection in a fixed class order. The slot numbers used by
	 * setCurrentScene and the dialog setters depend on that order.
	 */
	private AbstractController[] stateHandlers;
	private RuntimeArchive runtimeArchive;
	private ResultCallback chargeCallback;
	private StringTable textAddin;
	/**
	 * When true, gamePaint skips the update of the current controller but still draws it.
	 */
	private boolean paused;
	/**
	 * Last raw touch point, used by onTouchMove to work out the movement since the previous event.
	 */
	private int lastTouchX, lastTouchY;
	private BindingRegistry updateUIHandler;
	protected ProxyRegistry jsBridge;
	private byte gameLoadType;
	AnimationTask gameLoadCallback;
	/**
	 * Runnables and listeners created once here and reused. Each holds this engine and is handed
	 * to the application or to forms.
	 */
	Runnable startTask = new ProgressStartTask(this);
	Runnable resumeTask = new ProgressUpdateTask(this);
	private Runnable exitTask = new ProgressEndTask(this);
	Runnable errorTask = new DisposeTask(this);
	private MouseHandler inputListener = new MouseInputHandler(this);
	private EventHandler gameFormListener = new ResetHandler(this);
	private PaintHandler paintListener = new GamePaintHandler(this);
	private ClickHandler formListener = new GameDisposeListener(this);

	/*-------------- 运行时 游戏引擎数据 --------------*/
	private long runtime = 0L;
	public int frameCount = 0;
	/**
	 * Target length of one frame in whole milliseconds, set by setFps.
	 */
	private int frameInterval;
	/**
	 * Wall-clock time at which drawFrame last finished its sleep. Both frame pacing and
	 * hasTimeLeft measure from here.
	 */
	private long lastFrameTime;
	/**
	 * Record numbers used to save and load global variables (superRecordID) and the game save slot
	 * (archiveRecordID).
	 */
	private short superRecordID = 0;
	short archiveRecordID = 0;
	/**
	 * Last angle passed to setAngle. -1 in both fields means no angle has been set.
	 */
	short angleDegrees = -1;
	double angleRadians = -1;
	/**
	 * Stores told by setGameArchiveRecordID to initialize again whenever the save record changes.
	 */
	private List<RecordStore> archiveListeners = new ArrayList<RecordStore>();

	public GameEngine() {
		// 60 fps gives a 16 ms frame interval, because 1000 / 60 is rounded down by integer
		// division.
		setFps(60);
		InputManager.init();
		InputState.setMaskMapper(new KeyMask());
		System.out.println("QuickDevelop2D Engine, " + getVersion());
	}

	/** 平台初始化 */
	public final void setApplication(Game s) {
		this.application = s;
	}

	public Application getApplication() {
		return this.application;
	}

	/** 脚本接口注册表 */
	public final ProxyRegistry getJsBridge() {
		return this.jsBridge;
	}

	/** 设置FPS */
	public void setFps(int fps) {
		if (fps > 0) {
			this.frameInterval = 1000 / fps;
			InputState.setDebounceFrames(frameInterval);
		}
	}

	/** 初始化分辨率 */
	public final void initResolution(int designWidth, int designHeight, int virtualWidth, int virtualHeight) {
		/*-------------- 游戏引擎 开始初始化 --------------*/
		runtimeArchive = new RuntimeArchive();
		this.designWidth = designWidth;
		this.designHeight = designHeight;
		this.virtualWidth = virtualWidth;
		this.virtualHeight = virtualHeight;
		// Float division keeps fractional ratios. For example, 960 / 1280 gives 0.75 rather than
		// 0.
		this.scaleX = (float) this.virtualWidth / (float) this.designWidth;
		this.scaleY = (float) this.virtualHeight / (float) this.designHeight;
		ModuleRegistry mr = new ModuleRegistry();
		addins = mr.getChildren();
		mr.setChildren(addins);
		// Each non-null add-in receives this engine in array order. The add-in fields below are
		// still unset while these load calls run.
		for (int i = 0; i < addins.length; i++) {
			if (addins[i] != null) {
				AnimationBase aia = addins[i];
				aia.load(this);
			}
		}
		mr.release();

		/*-------------- 游戏引擎 资源初始化 --------------*/
		renderAddin = (CrtFilterScene) addins[14];
		textAddin = (StringTable) addins[0];
		sceneAddin = (ActorScene) addins[6];
		sceneAddin.setActorFactory(ObjectFactory.create());
		((ScriptLoader) addins[7]).setFactory(new TypeFactory());
		scriptAddin = (ScriptRunner) addins[5];
		ScriptRunner as = scriptAddin;
		as.setCondition(new ActionDispatcher());
		as.setPool(new ElementFactory());
		// The script runner gets a condition dispatcher, an element pool and a finish listener
		// that closes the platform.
		as.setOnFinish(new ClosePlatformListener(this));
		uiAddin = (UIManager) addins[2];
		guideAddin = (SequenceAnimation) addins[13];
		timerAddin = (TimerManager) addins[15];
		gameDataAddin = (GameData) addins[4];
		this.scriptEngine = (ScriptHost) addins[10];
		// jsBridge is created before "hs_main" runs, so the script can already look up callbacks
		// through getJsBridge. An exception from the script is printed and start-up goes on.
		jsBridge = new ProxyRegistry(this.scriptEngine);
		try {
			this.scriptEngine.callFunction("hs_main", this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// netAddin is assigned only after "hs_main" has returned. Within that call, getNetAddin
		// and the player-name methods see this field unset.
		netAddin = (ResourceUpdater) addins[11];
		
		/*-------------- 游戏引擎 外观初始化 --------------*/
		try {
			// The order of this list fixes the slot numbers. Slot 1 is BaseGameScreen, used by
			// switchToGameScreen. Slots 9, 10 and 11 are RichTextPanel, SimpleTextPanel and
			// ShopPanel, used by the dialog setters. If a class fails to instantiate, the
			// exception is printed and that slot and all later ones stay null.
			Class<?>[] clazzs = { GameScreenController.class, BaseGameScreen.class, BackToMenuScreen.class, MoveAnimation.class, AnimatedViewStep.class, ProgressAnimation.class, ExitableScreen.class, DelayedStep.class, DialogHolder.class, RichTextPanel.class, SimpleTextPanel.class, ShopPanel.class };
			stateHandlers = new AbstractController[clazzs.length];
			for (int i = 0; i < stateHandlers.length; i++) {
				stateHandlers[i] = (AbstractController) clazzs[i].newInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		/*-------------- 游戏引擎 状态初始化 --------------*/
		sceneAddin.getSceneController().load(this.superRecordID, -1, ".divide");

	}

	/** 设置引擎尺寸 */
	public final void setDesignSize(int designWidth, int designHeight) {
		this.designWidth = designWidth;
		this.designHeight = designHeight;
		this.scaleX = (float) virtualWidth / (float) this.designWidth;
		this.scaleY = (float) virtualHeight / (float) this.designHeight;
	}

	/** 获得激活宽度 */
	public int getVirtualWidth() {
		return virtualWidth;
	}

	/** 获得激活高度 */
	public int getVirtualHeight() {
		return virtualHeight;
	}

	/** 屏幕设备的宽度 */
	public int getDeviceWidth() {
		return application.getWidth();
	}

	/** 屏幕设备的高度 */
	public int getDeviceHeight() {
		return application.getHeight();
	}

	// ------------------------------------------------
	// 操作游戏的存储记录点
	// ------------------------------------------------
	public final void addArchiveListener(RecordStore listener) {
		archiveListeners.add(listener);
	}

	public void setGameLoadType(byte type) {
		this.gameLoadType = type;
	}

	public byte getGameLoadType() {
		return gameLoadType;
	}

	/** 创建新游戏 */
	public void newGameLoad(int startMapNum) {
		newGameLoad(startMapNum, sceneAddin.getMapVersion());
	}

	/** 创建新游戏 */
	public void newGameLoad(int startMapNum, int mapVer) {
		// Clears pause, then builds the new game on a background thread through ProductTask.
		paused = false;
		new Thread(new ProductTask(this, mapVer, startMapNum)).start();
	}

	/** 继续游戏 */
	public void continueGameLoad() {
		// -1 is passed on as the index for ProductCheckTask to interpret.
		continueGameLoad(-1);
	}

	/** 继续游戏 */
	public void continueGameLoad(int index) {
		paused = false;
		new Thread(new ProductCheckTask(this, index)).start();
	}

	/** 切换场景 */
	public void switchGameLoad(int mapNum, short x, short y, byte faceTo) {
		paused = false;
		sceneAddin.animationAt(mapNum);
		setGameLoadType((byte) 2);
		new Thread(new DelayedCallTask(this, mapNum, x, y, faceTo)).start();
	}

	/** 切换场景，并放置当前角色 */
	public final void switchScene(int mapNum, short x, short y, byte faceTo) {
		paused = false;
		InputManager.resetStates();
		GameActor actor = SpriteMap.getCurrentSprite();
		SpriteMap scene = loadScene(mapNum, false, gameLoadCallback, 1.0f);
		if (scene != null) {
			scene.setSelectedSprite(SpriteMap.getCurrentSprite());
			actor.setPosition(x, y);
			actor.setMovementMode(faceTo, true);
			actor.stopPassiveEffect();
			actor.resetMouseState();
			actor.clearEffects();
			scene.applySelection();
			TileMap.updateDrawOrigin();
			eventBus.setMouseType(-1);
			application.postRunnable(exitTask);
		} else
			application.postRunnable(errorTask);
	}

	/**
	 * Opens the dialog named by the number plus ".u" (for example, 3 gives "3.u"). When that
	 * dialog loads, SwitchSceneHandler carries out the switch. gameForm must already be set,
	 * because it is hidden right after the dialog is shown.
	 */
	public void switchSceneLoad(int mapNum, short x, short y, byte faceTo, int dialogNum) {
		sceneAddin.animationAt(mapNum);
		GameEngine.this.setGameLoadType((byte) 2);
		WindowForm dialog = UIManager.getInstance().createDialog(dialogNum + ".u");
		dialog.addLoadHandler(new SwitchSceneHandler(this, mapNum, x, y, faceTo));
		dialog.showDialog();
		gameForm.hide();
	}

	/**
	 * Resets system variables by type. Types 1 and 4 fall through to reset only when nextGame is
	 * true; types 2 and 5 are reset every time; any other type is left alone.
	 */
	private void updateActors(boolean nextGame) {
		GameData gd = (GameData) addins[4];
		final GameDataEntry[] vars = gd.getSystemVariates();
		for (int i = 0, len = vars.length; i < len; i++) {
			SystemVariable variate = (SystemVariable) vars[i];
			// 类型1、4只在新游戏时重置，类型2、5总是重置
			switch (variate.getType()) {
			case 1:
			case 4:
				// This continue skips the shared reset below; without it, types 1 and 4 would fall
				// through to the reset.
				if (!nextGame)
					continue;
			case 2:
			case 5:
				variate.reset();
			}
		}
	}

	/**
	 * Returns null when the scene add-in cannot create the map, and in that case nothing else
	 * changes. On success the tile view is sized to the virtual screen, rendering resumes,
	 * variables are reset, every controller is bound to the new scene, and the engine returns to
	 * scene 0.
	 */
	private SpriteMap loadScene(int mapNum, boolean nextGame, AnimationTask callback, float rate) {
		SpriteMap scene = sceneAddin.createScene(mapNum, callback, rate);
		if (scene != null) {
			scene.getTileLayer().setViewSize(virtualWidth, virtualHeight);
			renderAddin.resumeRendering();
			updateActors(nextGame);
			bindDelegate(scene);
			setCurrentScene(0);
		}
		return scene;
	}

	/** 加载场景并选中当前角色 */
	boolean loadNewScene(int mapNum, int version, boolean nextGame, AnimationTask callback, float rate) {
		SpriteMap scene = loadScene(mapNum, nextGame, callback, rate);
		if (scene != null) {
			scene.setCurrentSprite(version);
			scene.setSelectedSprite(SpriteMap.getCurrentSprite());
			scene.applySelection();
			TileMap.updateDrawOrigin();
			return true;
		}
		return false;
	}

	/** 切换到状态1，并记住之前的状态 */
	void switchToGameScreen() {
		// The guard stops pendingScene being overwritten with 1 when this is called while already
		// on scene 1.
		if (currentScene != 1) {
			pendingScene = currentScene;
			setCurrentScene(1);
		}
	}

	/**
	 * Every controller gets the new scene as its delegate, so controllers never keep working on a
	 * scene that has been replaced.
	 */
	private void bindDelegate(SpriteMap scene) {
		for (int i = 0; i < stateHandlers.length; i++) {
			AbstractController handler = (AbstractController) stateHandlers[i];
			handler.setDelegate(scene);
		}
	}

	/** 游戏绘制 */
	public void gamePaint(Object source, RenderContext context) {
		Canvas desktop = context.getGraphics();
		InputManager.update();
		int nextScene = currentScene;
		AbstractController handler = stateHandlers[currentScene];
		renderAddin.flushBuffer();
		boolean sleeping = renderAddin.isRendering();
		/*-------------- 游戏引擎 逻辑循环更新 --------------*/
		frameCount++;
		// The frame counter still advances while paused; only this first update is skipped.
		if (!paused)
			handler.onUpdate();
		// A controller may switch scenes inside onUpdate. Each newly entered controller is then
		// updated in the same frame, even when paused, until the scene stops changing. For
		// example, if scene 0 switches to 1, controller 1 updates once before drawing.
		while (nextScene != currentScene) {
			nextScene = currentScene;
			handler = stateHandlers[currentScene];
			handler.onUpdate();
		}
		handler.forward(desktop);
		// Canvas state is saved and restored around stopRendering, so whatever that call changes
		// on the canvas does not carry over into later drawing.
		if (sleeping) {
			desktop.save();
			renderAddin.stopRendering();
			desktop.restore();
		}
	}

	/** 帧绘制 */
	public final void drawFrame(Canvas gpx) {
		uiAddin.paint(gpx);
		timerAddin.tickAll();
		runtime++;

		/*-------------- 帧率控制 --------------*/
		long runtime = System.currentTimeMillis() - lastFrameTime;
		long remaining = frameInterval - runtime;
		if (remaining > 0)
			try {
				Thread.sleep(remaining);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		// The timestamp is taken after the sleep, so the next frame measures its work time from
		// this point.
		lastFrameTime = System.currentTimeMillis();

		/*-------------- 帧率显示 --------------*/
		if (Flags.showFps) {
			// The font fetched here is changed in place before being set back, so its size and
			// scale may also be changed for callers that share it.
			Font style = gpx.getFont();
			style.setSize(30);
			style.setScale(1.0f, 1.0f);
			gpx.setFont(style);
			gpx.setColor(0xffff0000);
			gpx.drawText("fps=" + Application.getRenderMode(), (virtualWidth >> 1), 0, 0x11);
		}
	}

	/** Whether this frame is still within its frame interval (since drawFrame last ended). */
	public final boolean hasTimeLeft() {
		return System.currentTimeMillis() - lastFrameTime < frameInterval;
	}

	/** 切换当前状态 */
	public final void setCurrentScene(int nextScene) {
		// Does nothing until the controllers exist. Otherwise the old controller's onHide always
		// runs before the new controller's onCreate, even when nextScene equals currentScene. An
		// index outside the controller array throws.
		if (stateHandlers != null) {
			lastScene = currentScene;
			stateHandlers[lastScene].onHide();
			targetScene = nextScene;
			stateHandlers[targetScene].onCreate();
			currentScene = targetScene;
		}
	}

	public final AbstractController getStateHandler(int stage) {
		return stateHandlers[stage];
	}

	/** 释放资源 */
	@Override
	public void release() {
		// The runtime counter is saved before the archive is released, so the frame total carries
		// over to the next run.
		if (runtimeArchive != null) {
			runtimeArchive.save();
			runtimeArchive.release();
			runtimeArchive = null;
		}
		loadedScripts = null;
		gameForm = null;
		renderAddin = null;
		eventBus = null;
		// Controllers are released before the add-ins. Each block checks for null first, so a
		// second call skips the parts already released.
		if (stateHandlers != null) {
			for (int i = 0; i < stateHandlers.length; i++) {
				if (stateHandlers[i] != null) {
					stateHandlers[i].release();
					stateHandlers[i] = null;
				}
			}
			stateHandlers = null;
		}
		if (addins != null) {
			for (int i = 0; i < addins.length; i++) {
				if (addins[i] != null) {
					addins[i].release();
					addins[i] = null;
				}
			}
			addins = null;
		}
		chargeCallback = null;
		if (gameLoadCallback != null) {
			gameLoadCallback.release();
			gameLoadCallback = null;
		}
		if (updateUIHandler != null) {
			updateUIHandler.release();
			updateUIHandler = null;
		}
		if (jsBridge != null) {
			jsBridge.release();
			jsBridge = null;
		}
		if (archiveListeners != null) {
			archiveListeners.clear();
			archiveListeners = null;
		}
	}

	public final AnimationBase getAddin(int index) {
		return addins[index];
	}

	public final boolean isFirstScene() {
		return (currentScene == 0);
	}

	public final MouseState getEventBus() {
		return eventBus;
	}

	public final void onTouchDown(int x, int y, int id) {
		// Touch input is dropped until a design size is set and the UI add-in exists, so it is
		// never scaled by zero-size factors.
		if (designWidth != 0 && designHeight != 0 && uiAddin != null) {
			lastTouchX = x;
			lastTouchY = y;
			// Coordinates are scaled and then truncated. For example, x 401 at scale 0.75 gives
			// 300.
			int dx = (int) (x * scaleX);
			int dy = (int) (y * scaleY);
			uiAddin.dispatchMouseEvent(0, dx, dy, 0, 0, id);
		}
	}

	public final void onTouchUp(int x, int y, int id) {
		// Does not update the last touch point, so the next move measures from the last down or
		// move event.
		if (designWidth != 0 && designHeight != 0 && uiAddin != null) {
			int dx = (int) (x * scaleX);
			int dy = (int) (y * scaleY);
			uiAddin.dispatchMouseEvent(1, dx, dy, 0, 0, id);
		}
	}

	public final void onTouchMove(int x, int y, int id) {
		if (designWidth != 0 && designHeight != 0 && uiAddin != null) {
			// Movement is the scaled change from the previous down or move event, sent alongside
			// the scaled absolute position. For example, a move from x 400 to 420 at scale 0.75
			// gives a delta of 15.
			float mx = scaleX * (x - lastTouchX);
			float my = scaleY * (y - lastTouchY);
			lastTouchX = x;
			lastTouchY = y;
			int dx = (int) (x * scaleX);
			int dy = (int) (y * scaleY);
			uiAddin.dispatchMouseEvent(2, dx, dy, (int) mx, (int) my, id);
		}
	}

	public final void onRectEvent(float x, float y, float width, float height) {
		if (designWidth != 0 && designHeight != 0 && uiAddin != null) {
			// Position and size are scaled separately and sent as one event, with 0 as the touch
			// id.
			int dx = (int) (scaleX * x);
			int dy = (int) (scaleY * y);
			float dw = scaleX * width;
			float dh = scaleY * height;
			uiAddin.dispatchMouseEvent(6, dx, dy, (int) dw, (int) dh, 0);
		}
	}

	/** 注入按键 */
	public void keyPressed(int keyCode) {
		InputManager.pressKey(keyCode);
	}

	/** 注入按键 */
	public void keyReleased(int keyCode) {
		InputManager.releaseKey(keyCode);
	}

	public final void setAngle(double rad) {
		angleRadians = rad;
		// Multiplying by 180 / pi turns radians into degrees, which are truncated to an int and
		// then a short. For example, 1.5 rad gives 85. The value -1 is kept as -1 in both fields
		// as the "no angle" marker.
		angleDegrees = (rad == -1 ? -1 : (short) (int) (57.29577951308232 * rad));
	}

	public final short getAngleDegrees() {
		return angleDegrees;
	}

	public final double getAngleRadians() {
		return angleRadians;
	}

	public UIManager getUIAddin() {
		return uiAddin;
	}

	public SequenceAnimation getGuideAddin() {
		return guideAddin;
	}

	public TimerManager getTimerAddin() {
		return timerAddin;
	}

	public ActorScene getSceneAddin() {
		return sceneAddin;
	}

	public ScriptRunner getScriptAddin() {
		return scriptAddin;
	}

	public GameData getGameDataAddin() {
		return gameDataAddin;
	}

	public final ScriptHost getScriptEngine() {
		return scriptEngine;
	}

	public ResourceUpdater getNetAddin() {
		return netAddin;
	}

	public final CrtFilterScene getRenderAddin() {
		return renderAddin;
	}

	/** 查询资源表 */
	public String getText(int textId) {
		return textAddin.getString(textId);
	}

	public String translateText(String key) {
		return textAddin.translate(key);
	}

	// ------------------------------------------------
	// 操作游戏控制面板
	// ------------------------------------------------
	/** 显示文本面板 */
	public void setNoInteractiveDialogForm(int type, WindowForm dialog, LeafControl name, SimpleControl text) {
		((RichTextPanel) stateHandlers[9]).init(dialog, name, text, null, null);
	}

	/** 显示文本面板 */
	public void setNoInteractiveDialogForm(int type, WindowForm dialog, LeafControl name, SimpleControl text, SimpleControl arrow) {
		((RichTextPanel) stateHandlers[9]).init(dialog, name, text, arrow, null);
	}

	/** 显示文本面板 */
	public void setNoInteractiveDialogForm(int type, WindowForm dialog, LeafControl name, SimpleControl text, SimpleControl arrow, FlowScrollPanel listPanel) {
		((RichTextPanel) stateHandlers[9]).init(dialog, name, text, arrow, listPanel);
	}

	/** 设置文本面板的点击控件 */
	public void setNoInteractiveDialogClickControls(Control... targets) {
		((RichTextPanel) stateHandlers[9]).addListeners(targets);
	}

	/** 显示对话面板 */
	public void setInteractiveDialogForm(WindowForm dialog, SimpleControl avatar, FlowScrollPanel listPanel) {
		((SimpleTextPanel) stateHandlers[10]).init(dialog, avatar, listPanel);
	}

	/** 商店面板 */
	public void setShoppingForm(FlowScrollPanel stock, FlowScrollPanel trolley, int deal, int total) {
		((ShopPanel) stateHandlers[11]).fillSlots(stock, trolley, deal, total);
	}

	// ------------------------------------------------
	// 操作游戏窗口
	// ------------------------------------------------
	public void showGameEngineForm() {
		// Replaces any current game form with a new form of virtual size. The form's base painting
		// is removed and the engine's paint listener is added.
		gameForm = new WindowForm(virtualWidth, virtualHeight);
		gameForm.removeBasePaintEvent();
		gameForm.addPaintHandler(new GamePaintListener(this));
		gameForm.showDialog();
	}

	public final WindowForm getGameForm() {
		return gameForm;
	}

	public void setGameForm(WindowForm dialog) {
		setGameForm(dialog, false);
	}

	public void setGameForm(WindowForm dialog, boolean hitEnable) {
		// Installs the shared load, paint and closing listeners on the given form, plus a new
		// mouse listener. hitEnable is passed on with the mouse listener.
		gameForm = dialog;
		gameForm.removeBasePaintEvent();
		gameForm.addLoadHandler(gameFormListener);
		gameForm.addPaintHandler(paintListener);
		gameForm.addClosingHandler(formListener);
		gameForm.setMouseListener(new MouseEventListener(this), hitEnable);
	}

	public void setGameMouseEventControl(Control view) {
		// The same input listener handles down, move and up events for the control.
		view.addMouseDownHandler(inputListener);
		view.addMouseMoveHandler(inputListener);
		view.addMouseUpHandler(inputListener);
	}

	// ------------------------------------------------
	// 订阅UI更新事件通知
	// ------------------------------------------------
	public final void addUpdateUIHandler(GameActor actor, byte type, int index) {
		// Silently does nothing until setJsNotifyUpdateUIEventHandler has created the registry.
		// The add, remove and clear methods below have no such check and need the registry to
		// exist.
		if (updateUIHandler != null)
			updateUIHandler.notifyChange(actor, type, index);
	}

	/** 暂停游戏 */
	public void gamePause() {
		paused = true;
	}

	/** 继续游戏 */
	public void gameResume() {
		paused = false;
	}

	public void gameDispose() {
		// Updates the scene add-in, then clears every UI binding. The binding registry must
		// already exist.
		sceneAddin.update();
		updateUIHandler.clearAll();
	}

	/** 设置JS动态更新游戏角色处理器 */
	public void setJsNotifyUpdateUIEventHandler(String funcName) {
		// Creates a new registry tied to the named script function, replacing the old one and any
		// bindings it held.
		updateUIHandler = new BindingRegistry(scriptEngine, funcName);
	}

	/** 删除更新UI绑定 */
	public void removeUpdateUIHandler(GameActor source, byte type, int index) {
		updateUIHandler.removeListener(source, type, index);
	}

	public void removeUpdateUIHandler(short sourceId, byte type, int index) {
		updateUIHandler.removeListenerById(sourceId, type, index);
	}

	/** 重置更新UI */
	public void clearUpdateUIHandler(Control ctrl) {
		updateUIHandler.removeBindingsOf(ctrl);
	}

	/** 添加更新控件文本 */
	public void addUpdateUITextHandler(Control ctrl, GameActor source, byte type, int index) {
		updateUIHandler.addListener(source, type, index, new TextUpdater(ctrl));
	}

	public void addUpdateUITextHandler(Control ctrl, short sourceId, byte type, int index) {
		updateUIHandler.addListenerById(sourceId, type, index, new TextUpdater(ctrl));
	}

	/** 添加更新控件数字文本 */
	public void addUpdateUIDigitalTextHandler(Control ctrl, GameActor source, byte type, int index, short textId) {
		updateUIHandler.addListener(source, type, index, new DigitalTextUpdater(ctrl, textId));
	}

	/** 初始化更新控件数字文本 */
	public void setUpdateUIDigitalText(Control ctrl, GameActor source, byte type, int index, short textId) {
		updateUIHandler.updateTextId(ctrl, source, type, index, textId);
	}

	public void setUpdateUIDigitalText(Control ctrl, short sourceId, byte type, int index, short textId) {
		updateUIHandler.updateTextIdById(ctrl, sourceId, type, index, textId);
	}

	public void addUpdateUIDigitalTextHandler(Control ctrl, short sourceId, byte type, int index, short textId) {
		updateUIHandler.addListenerById(sourceId, type, index, new DigitalTextUpdater(ctrl, textId));
	}

	/** 添加更新进度条 */
	public ValuesUpdater addUpdateProgressBarHandler(SliderControl ctrl, GameActor source, byte type, int index, int curVal, int maxVal) {
		// Each of these overloads binds a slider to the actor value named by source, type and
		// index, and returns the updater so the caller can keep it. Here the current and maximum
		// values are fixed numbers; in the overloads below they come from other actors or actor
		// ids.
		ValuesUpdater p = new ValuesUpdater(ctrl, curVal, maxVal);
		updateUIHandler.addListener(source, type, index, p);
		return p;
	}

	public ValuesUpdater addUpdateProgressBarHandler(SliderControl ctrl, short sourceId, byte type, int index, int curVal, int maxVal) {
		ValuesUpdater p = new ValuesUpdater(ctrl, curVal, maxVal);
		updateUIHandler.addListenerById(sourceId, type, index, p);
		return p;
	}

	/** 添加更新进度条 */
	public ValuesUpdater addUpdateProgressBarHandler(SliderControl ctrl, GameActor source, byte type, int index, GameActor curValue, byte curType, int curIndex) {
		ValuesUpdater p = new ValuesUpdater(ctrl, curValue, curType, curIndex);
		updateUIHandler.addListener(source, type, index, p);
		return p;
	}

	public ValuesUpdater addUpdateProgressBarHandler(SliderControl ctrl, short sourceId, byte type, int index, short curValueId, byte curType, int curIndex) {
		ValuesUpdater p = new ValuesUpdater(ctrl, curValueId, curType, curIndex);
		updateUIHandler.addListenerById(sourceId, type, index, p);
		return p;
	}

	/** 添加更新进度条 */
	public ValuesUpdater addUpdateProgressBarHandler(SliderControl ctrl, GameActor source, byte type, int index, GameActor curValue, byte curType, int curIndex, GameActor maxValue, byte maxType, int maxIndex) {
		ValuesUpdater p = new ValuesUpdater(ctrl, curValue, curType, curIndex, maxValue, maxType, maxIndex);
		updateUIHandler.addListener(source, type, index, p);
		return p;
	}

	public ValuesUpdater addUpdateProgressBarHandler(SliderControl ctrl, short sourceId, byte type, int index, short curValueId, byte curType, int curIndex, short maxValueId, byte maxType, int maxIndex) {
		ValuesUpdater p = new ValuesUpdater(ctrl, curValueId, curType, curIndex, maxValueId, maxType, maxIndex);
		updateUIHandler.addListenerById(sourceId, type, index, p);
		return p;
	}

	/** 设置游戏加载回调 */
	public void setJsGameLoadEventHandler(String successFuncName, String errorFuncName, String cancelFuncName) {
		// The proxy routes load success, error and cancel to the named script functions. It
		// becomes the callback passed to scene loads.
		gameLoadCallback = new ProgressProxy(scriptEngine, successFuncName, errorFuncName, cancelFuncName);
	}

	/** 游戏存档是否存在 */
	public boolean gameArchiveExist(int index) {
		// Looks first for the external file "record/<index>.product", for example
		// "record/2.product". Only if that file is missing does it check the ".product" record
		// storage.
		StringBuilder buf = new StringBuilder();
		buf.append("record/").append(index).append(".product");
		if (AssetLoader.externalFile(buf.toString()).exists())
			return true;
		RecordStorage.init(".product");
		return RecordStorage.exists(index);
	}

	/** 删除游戏存档 */
	public boolean deleteGameArchive(int index) {
		// Deletes the slot from the ".product" record storage and then the matching external file.
		// Any exception is printed and false is returned, even if part of the delete had already
		// been done.
		try {
			RecordStorage.init(".product");
			RecordStorage.delete(index);
			StringBuilder buf = new StringBuilder();
			buf.append("record/").append(index).append(".product");
			AssetLoader.deleteExternal(buf.toString());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 删除全局变量 */
	public boolean deleteSuperSystemVariate(int index) {
		// Same two-step delete as deleteGameArchive, but for the ".divide" store that holds global
		// variables.
		try {
			RecordStorage.init(".divide");
			RecordStorage.delete(index);
			StringBuilder buf = new StringBuilder();
			buf.append("record/").append(index).append(".divide");
			AssetLoader.deleteExternal(buf.toString());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 写入游戏存档 */
	public void saveGameArchive() {
		// -1 is passed on as the slot index to the scene controller's save.
		saveGameArchive(-1);
	}

	/** 写入游戏存档 */
	public void saveGameArchive(int index) {
		sceneAddin.getSceneController().save(archiveRecordID, index, ".product");
	}

	/** 写入全局变量 */
	public void saveSuperSystemVariates() {
		sceneAddin.getSceneController().save(superRecordID, -1, ".divide");
	}

	/** 设置游戏存档 */
	public void setGameArchiveRecordID(short recordID) {
		// Listeners are told only when the record number really changes, so setting the same
		// number twice does not initialize them again.
		if (archiveRecordID != recordID) {
			archiveRecordID = recordID;
			for (RecordStore saver : archiveListeners) {
				saver.initialize();
			}
		}
	}

	public short getGameArchiveRecordID() {
		return archiveRecordID;
	}

	/** 设置全局变量 */
	public void setSuperSystemVariatesRecordID(short recordID) {
		// System variables are refreshed before the reload from ".divide", so values missing from
		// the chosen record do not keep old data.
		superRecordID = recordID;
		gameDataAddin.refreshSystemVariates();
		sceneAddin.getSceneController().load(superRecordID, -1, ".divide");
	}

	public short getSuperSystemVariatesRecordID() {
		return superRecordID;
	}

	public boolean equalUUID(String externalId) {
		// Only the part of the player UUID before the first "#" is compared, as a prefix. For
		// example, "ab#cd" matches any id starting with "ab". A UUID with no "#" is used whole.
		String[] twoIds = getPlayerUUID().split("#");
		return externalId.startsWith(twoIds[0]);
	}

	@Deprecated
	public int getCurSceneId() {
		return sceneAddin.getCurSceneId();
	}

	@Deprecated
	public int getActorCount(int sceneId) {
		return sceneAddin.getActorCount(sceneId);
	}

	public GameActor getActor(int actorId) {
		return sceneAddin.getActor(actorId);
	}

	@Deprecated
	public GameActor getSceneActor(int uuid) {
		return sceneAddin.getSceneActor(uuid);
	}

	/** 悬浮文本 */
	public void showTips(String text, int textId, long lifetime, long moveTime, long distance, long direction, int option) {
		// Uses the shorter showTip form, which does not take the direction argument. Every long
		// argument is narrowed to int.
		showTips(text, textId, lifetime, moveTime, distance, direction, option, null, -1);
	}

	/** 悬浮文本 */
	public void showTips(String text, int textId, long lifetime, long moveTime, long distance, long direction, int option, ActionFactory interact, int interactArgs) {
		// Size 0 is passed in every overload except the one that takes size explicitly.
		TipRenderer.getInstance().showTip(text, (byte) 0, textId, (int) lifetime, (int) moveTime, (int) distance, option, interact, interactArgs);
	}

	/** 悬浮文本 */
	public void showTips(String text, int textId, long lifetime, long moveTime, long distance, long direction, int option, int layoutSpacing, int charsSpacing, int overHeight) {
		// Passes null for the interaction and -1 for its argument, and reaches the showTip form
		// that takes direction and spacing. The vertical alignment is fixed at -1 in that form.
		showTips(text, textId, lifetime, moveTime, distance, direction, option, layoutSpacing, charsSpacing, overHeight, null, -1);
	}

	/** 悬浮文本 */
	public void showTips(String text, int textId, long lifetime, long moveTime, long distance, long direction, int option, int layoutSpacing, int charsSpacing, int overHeight, ActionFactory interact, int interactArgs) {
		TipRenderer.getInstance().showTip(text, (byte) 0, textId, (int) lifetime, (int) moveTime, (int) distance, (int) direction, option, layoutSpacing, charsSpacing, overHeight, -1, interact, interactArgs);
	}

	/** 悬浮文本 */
	public void showTips(String text, int textId, long lifetime, long moveTime, long distance, long direction, int option, int layoutSpacing, int charsSpacing, int overHeight, int verticalAlign, ActionFactory interact, int interactArgs) {
		TipRenderer.getInstance().showTip(text, (byte) 0, textId, (int) lifetime, (int) moveTime, (int) distance, (int) direction, option, layoutSpacing, charsSpacing, overHeight, verticalAlign, interact, interactArgs);
	}

	/** 悬浮文本 */
	public void showTips(String text, byte size, int textId, long lifetime, long moveTime, long distance, long direction, int option, int layoutSpacing, int charsSpacing, int overHeight, int verticalAlign, ActionFactory interact, int interactArgs) {
		TipRenderer.getInstance().showTip(text, size, textId, (int) lifetime, (int) moveTime, (int) distance, (int) direction, option, layoutSpacing, charsSpacing, overHeight, verticalAlign, interact, interactArgs);
	}

	// ------------------------------------------------
	// 平台功能逻辑, system call request back
	// ------------------------------------------------
	public final void updateUI() {
		// Closes the active UI form if the UI add-in exists.
		if (uiAddin != null)
			uiAddin.closeActiveForm();
	}

	/** 退出 */
	public void exitGameMessageBox() {
		application.quit();
	}

	public final void exitGame() {
		application.exit();
	}

	/** 销毁 */
	public void notifyDestroyed() {
		application.dispose();
	}

	/** 系统提示框 */
	public void show(String message) {
		application.showMessage(message, null, null);
	}

	/** 显示广告 */
	public void showAds(String bannerId) {
		application.loadInDisplay(bannerId);
	}

	/** 分享消息 */
	public void share() {
		application.share();
	}

	/** 分享 */
	public void share(String text) {
		application.shareWithMessage(text);
	}

	/** 推送消息 */
	public boolean push() {
		return false;
	}

	/** 声音 */
	public boolean soundEnableOnEntry() {
		return application.isBillingSupported();
	}

	// ------------------------------------------------
	// 注册传感器监听器
	// ------------------------------------------------
	/** 绑定传感器事件 */
	public void setSensorEventListener(int sensorNumber, String funcName) {
		// The script function is wrapped as a float-array listener and registered for the given
		// sensor number.
		FloatArrayListener listener = jsBridge.getWrapper(funcName);
		application.configureSensor(sensorNumber, listener);
	}

	/** 设置退出游戏回调 */
	public void setExitGameCallback(String funcName) {
		// null removes the exit callback. A function name is installed only when no listener is
		// set yet, so a second name is ignored until the callback has been cleared.
		if (funcName == null)
			application.setInputListener((ObjectListener) null);
		else if (application.getInputListener() == null) {
			ObjectListener listener = jsBridge.getEngine(funcName);
			application.setInputListener(listener);
		}
	}

	// ------------------------------------------------
	// 设置平台监听
	// 监听充值事件
	// ------------------------------------------------
	/** 设置充值回调绑定 */
	public void setJsChargeCallback(String callback) {
		// Becomes the stored callback used by the charge and ad calls that take no callback name.
		chargeCallback = new TimerProxy(scriptEngine, callback);
	}

	/** 充值 */
	public void doCharge(String procuctCode, String productId, String productName, int productCount, Object cp_info) {
		// autoProcess defaults to false here. The other overloads pass their own flag or a
		// callback looked up by script function name instead of the stored one.
		application.dispatchBillingResult(procuctCode, productId, productName, chargeCallback, productCount, cp_info, false);
	}

	/** 充值 */
	public void doCharge(String procuctCode, String productId, String productName, int productCount, Object cp_info, boolean autoProcess) {
		application.dispatchBillingResult(procuctCode, productId, productName, chargeCallback, productCount, cp_info, autoProcess);
	}

	/** 充值 */
	public void doCharge(String procuctCode, String productId, String productName, int productCount, Object cp_info, String callback) {
		ResultCallback chcb = jsBridge.getFunction(callback);
		application.dispatchBillingResult(procuctCode, productId, productName, chcb, productCount, cp_info, false);
	}

	/** 广告播出状态 */
	public boolean incentivizedAdIsReady() {
		return application.isBillingReady();
	}

	/** 播放广告 */
	public boolean watchIncentivizedAds(String adProvider, int adCount, Object cp_info) {
		// Returns whatever the application reports for the request. The overloads differ only in
		// using the stored charge callback or one looked up by name, and in passing extra
		// arguments.
		return application.requestPurchase(adProvider, adCount, cp_info, chargeCallback);
	}

	/** 播放广告 */
	public boolean watchIncentivizedAds(String adProvider, int adCount, Object cp_info, String callback) {
		ResultCallback chcb = jsBridge.getFunction(callback);
		return application.requestPurchase(adProvider, adCount, cp_info, chcb);
	}

	/** 播放广告（可变参数） */
	public boolean watchIncentivizedAds(String adProvider, int adCount, Object cp_info, Object... args) {
		return application.requestPurchaseWithArgs(adProvider, adCount, cp_info, chargeCallback, args);
	}

	/** 播放广告（可变参数） */
	public boolean watchIncentivizedAds(String adProvider, int adCount, Object cp_info, String callback, Object... args) {
		ResultCallback chcb = jsBridge.getFunction(callback);
		return application.requestPurchaseWithArgs(adProvider, adCount, cp_info, chcb, args);
	}

	/** 显示输入框 */
	public void showInputDialog(String labelText, String textHint, String func) {
		// The script function is wrapped as the listener that receives the entered text.
		BoolStringListener inputHandler = jsBridge.getListener(func);
		application.load(labelText, textHint, inputHandler);
	}

	/** 显示消息框 */
	public void showMessageBox(String messageText, String title, String binary) {
		ObjectListener listener = jsBridge.getEngine(binary);
		application.showMessage(messageText, title, listener);
	}

	/** 统计数据 */
	public void statisticalData(String cdnUrl, String packId) {

	}

	// ------------------------------------------------
	// 访问平台数据
	// ------------------------------------------------
	/** 上传 */
	public void reportingData(String eventName, Object... args) {
		application.track(eventName, args);
	}

	/** 上传排行榜信息 */
	public void uploadRankingData(String leadersboard, String tableName, String func) {
		jsBridge.getCallback(func);
	}

	/** 查看排行榜信息 */
	public void viewRankingData(String tableName) {

	}

	/** 上传数据 */
	public void uploadData(HashMap<String, String> data, String func, boolean attach) {
		jsBridge.getCallback(func);
	}

	public void getJSONArray(String key, String func) {
		jsBridge.getEngine(func);
	}

	/** 获取用户信息 */
	public String getPlayerName() {
		// The player name is stored as the resource updater's record URL value, and setPlayerName
		// writes the same field.
		return netAddin.getRecordUrl();
	}

	/** 更新用户信息 */
	public void setPlayerName(String playerName) {
		netAddin.setRecordUrl(playerName);
	}

	/** 获取用户信息 */
	public String getPlayerUUID() {
		return netAddin.getRecordKey();
	}

	/** 更新资源 */
	public void updateResource(String url, String path, String func) {
		// Update progress and results are reported to the named script function through a
		// MultiCallbackProxy.
		netAddin.startUpdate(new MultiCallbackProxy(scriptEngine, url, path, func));
	}

	/** 重新启动脚本 */
	public void restart() {
		// Releases the script engine, starts it again, reloads the script and calls "hs_main"
		// again with this engine. Any exception along the way is printed and stops the remaining
		// steps.
		try {
			scriptEngine.release();
			scriptEngine.initEngine();
			scriptEngine.loadScript();
			scriptEngine.callFunction("hs_main", this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取自定义属性 */
	public Object getCustomProperties(Object key, Object value) {
		// key is not passed on; only value is wrapped by the application.
		return application.wrap(value);
	}

	/** 获取第三方自定义数据 */
	public Object getThirdpartyData(Object key, Object value) {
		return application.resolve(key, value);
	}

	/** 调用第三方自定义接口 */
	public Object invokeThirdpartyInterface(Object key, Object... args) {
		return application.dispatch(key, args);
	}

	// ------------------------------------------------
	// 设备信息
	// ------------------------------------------------
	/** 获取设备信息 */
	public final Overlay getDeviceInfo() {
		return application.getStage();
	}

	/** 获取包名 */
	public String getAppPackageName() {
		return application.getPackageName();
	}

	/** 获得平台 */
	public String getPlatform() {
		return Application.getPlatform().toString();
	}

	/** 获取当前系统设置语言 */
	public String getLanguage() {
		return application.getLanguage();
	}

	/** 获取当前系统设置国家 */
	public String getCountry() {
		return application.getCountry();
	}

	/** 检测网络可用性 */
	public boolean isNetworkAvailable() {
		// Asks Android's ConnectivityManager for the active network. With no active network it
		// returns false.
		ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null)
			return info.isAvailable();
		return false;
	}

	/** 游戏引擎运行的总帧数 */
	public long getRuntime() {
		// Counts frames drawn by drawFrame, on top of the value restored by RuntimeArchive.
		return runtime;
	}

	public void saveRuntime() {
		runtimeArchive.save();
	}
	
	public String getVersion() {
		return "v1.0.0.0381 build-2018.11.19";
	}

	/**
	 * Persists the frame-count field as a single long in the ".dividend" archive. readFields and
	 * writeTo must keep the same layout.
	 */
	final class RuntimeArchive extends RecordStore {

		/**
		 * Restores the frame counter from the stream and prints the value read.
		 */
		@Override
		public final void readFields(DataInputStream dis) throws Exception {
			runtime = dis.readLong();
			System.out.println("read runtime = " + runtime);
		}

		/**
		 * Writes the current frame counter as one long and prints it.
		 */
		@Override
		public final void writeTo(DataOutputStream dos) throws Exception {
			dos.writeLong(runtime);
			System.out.println("write runtime = " + runtime);
		}

		@Override
		protected final String getArchiveName() {
			return ".dividend";
		}

	}
}
