package com.segment.display;

import com.segment.parallel.pack.Animation;
import com.segment.parallel.pack.ResourcePack;
import com.segment.platform.graphics.Canvas;

/**
 * Interface for constructing paintable image animation.
 */
public interface ActionFactory {
	/**
	 * Creates an animation for the given action state.
	 */
	public Animation create(Canvas gg, ActionState st, int value, int tempTranslateY, float baseWidth,
			float baseHeight);

	/**
	 * Obtains the resource pack used to create actions.
	 */
	public ResourcePack getRenderer();

	/**
	 * Gets whether this factory is enabled.
	 */
	public boolean isEnabled();
}
