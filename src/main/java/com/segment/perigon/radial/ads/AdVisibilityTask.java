/*
 * Applies the controller's visible flag to its ad container as VISIBLE or GONE; handleCall posts
 * it through runOnUiThread, and it does nothing while the container is null.
 */
package com.segment.perigon.radial.ads;

import android.view.View;

final class AdVisibilityTask implements Runnable {
	final AdController owner;

	AdVisibilityTask(AdController controller) {
		owner = controller;
	}

	@Override
	public final void run() {
		if (owner.adContainer != null)
			owner.adContainer.setVisibility(owner.visible ? View.VISIBLE : View.GONE);
	}
}
