/*
 * Feeds libGDX input to both gesture recognition and the game. Each touch call first runs the
 * GestureDetector logic, which reports gestures to the AppListener, then forwards the raw event to
 * the Application's matching handler. Every handler returns true, so the event counts as consumed.
 */
package com.segment.radial.entry;

public final class GameInputProcessor extends com.badlogic.gdx.input.GestureDetector {
    private Application app;

    public GameInputProcessor(Application app, AppListener listener) {
        super(listener);
        this.app = app;
    }

    @Override
    public final boolean touchUp(int x, int y, int pointer, int button) {
        super.touchUp(x, y, pointer, button);
        this.app.onTouchUp(x, y, pointer);
        return true;
    }

    @Override
    public final boolean touchDragged(int x, int y, int pointer) {
        super.touchDragged(x, y, pointer);
        this.app.onTouchDragged(x, y, pointer);
        return true;
    }

    @Override
    public final boolean touchDown(int x, int y, int pointer, int button) {
        super.touchDown(x, y, pointer, button);
        this.app.onTouchDown(x, y, pointer);
        return true;
    }

    // key code 4 is the back key
    @Override
    public final boolean keyUp(int keyCode) {
        // The back key reaches only onBackKey, never onKeyUp.
        if (keyCode == 4) {
            this.app.onBackKey();
        } else {
            this.app.onKeyUp(keyCode);
        }
        return true;
    }

    @Override
    public final boolean keyDown(int keyCode) {
        // Every key, the back key included, goes to onKeyDown.
        this.app.onKeyDown(keyCode);
        return true;
    }
}
