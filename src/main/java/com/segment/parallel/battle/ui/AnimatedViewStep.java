/*
 * Drives a WipeTransition as a screen step: init passes it the animation ids, onCreate clears its
 * visibility and forward draws it.
 */
package com.segment.parallel.battle.ui;

import com.segment.platform.graphics.Canvas;
import com.segment.parallel.scene.WipeTransition;

public class AnimatedViewStep extends BaseGameScreen {

	private WipeTransition view;

	public final void init(WipeTransition view, byte animId, short textureId, short groupId) {
		this.view = view;
		view.setParams(animId, textureId, groupId);
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		view.clearVisibility();
	}

	@Override
	public final void onUpdate() {
		// The base update runs only once advance returns false.
		if (!view.advance()) {
			super.onUpdate();
		}
	}

	@Override
	public final void forward(Canvas output) {
		view.draw(output);
	}
}
