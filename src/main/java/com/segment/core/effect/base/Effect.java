package com.segment.core.effect.base;

import com.segment.platform.graphics.Canvas;

/**
 * A particle effect drawn at an anchor: loaded once, then copied for each use.
 */
public interface Effect {
    boolean isSameEffect(Effect other);

    void draw(Canvas canvas);

    void setTarget(Anchor anchor);

    void setOffset(int offsetX, int offsetY);

    void setListener(Listener listener);

    Listener getListener();

    /** True while the effect is in use. */
    boolean isDirty();

    void clearDirty();

    void setVisible(boolean visible);

    boolean isVisible();

    void setFlipX(boolean flipX);

    void dispose();

    void play();

    void pause();

    boolean isFinished();

    /**
     * Told when an effect has finished at its anchor.
     */
    interface Listener {
        void onEnd(Anchor anchor, Effect effect);
    }
}
