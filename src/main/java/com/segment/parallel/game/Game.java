package com.segment.parallel.game;

import com.segment.platform.graphics.Canvas;
import com.segment.parallel.core.PlatformBridge;
import com.segment.radial.entry.Application;

/**
 * Forwards every lifecycle, drawing and input callback to the PlatformBridge singleton. initialize()
 * must run first, because every other override dereferences engine.
 */
public class Game extends Application {
	private PlatformBridge engine;
	
	@Override
	public final void initialize() {
		engine = PlatformBridge.getInstance();
		engine.setApplication(this);
	}

	@Override
	public final void resizeStage(int x, int y, int width, int height) {
		super.resizeStage(x, y, width, height);
		engine.initResolution(x, y, width, height);
	}

	@Override
	public final void setSize(int width, int height) {
		super.setSize(width, height);
		engine.setDesignSize(width, height);
	}

	@Override
	public final void drawFrame(Canvas canvas) {
		engine.drawFrame(canvas);
	}

	@Override
	public final void onTouchDown(int pId, int x, int y) {
		engine.onTouchDown(pId, x, y);
	}

	@Override
	public final void onTouchUp(int pId, int x, int y) {
		engine.onTouchUp(pId, x, y);
	}

	@Override
	public final void onTouchDragged(int pId, int x, int y) {
		engine.onTouchMove(pId, x, y);
	}

	@Override
	public final void onGesture(float x1, float y1, float x2, float y2) {
		engine.onRectEvent(x1, y1, x2, y2);
	}

	@Override
	public final void onKeyDown(int keyCode) {
		engine.keyPressed(keyCode);		
	}

	@Override
	public final void onKeyUp(int keyCode) {
		engine.keyReleased(keyCode);		
	}

	@Override
	public final void dispose() {
		engine.dispose();
		// After dispose, engine is null, so any later callback throws NullPointerException.
		engine = null;
	}
	
	@Override
	public final Object invokeFunctionForThirdparty(final String functionName, Object...object) throws Exception {
        // Exceptions from the script call reach the caller unchanged, as the throws clause allows.
        return engine.getScriptEngine().callFunction(functionName, object);
    }

	@Override
	public final void onBackKey() {
		engine.updateUI();
	}

	/**
	 * The script's exit request (exitGameMessageBox); Entry asks first, and its confirmation comes
	 * back here.
	 */
	public void quit() {
		exit();
	}

	/** The shell's retry dialog confirms here: the main script starts again. */
	public void retry() {
		engine.restart();
	}

	/** Sharing is offered by Entry; here it does nothing. */
	public void share() {
	}

	public void shareWithMessage(String contents) {
	}

}
