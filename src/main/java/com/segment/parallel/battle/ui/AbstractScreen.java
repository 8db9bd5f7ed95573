/*
 * Screen step that, unless suspended, refreshes the delegate's selection and visible sprites on
 * each update; dispose clears the inherited references through super and then drops the font.
 */
package com.segment.parallel.battle.ui;

import com.segment.platform.graphics.Font;
import com.segment.radial.media.FontAtlas;

public abstract class AbstractScreen extends DialogHolder {

  private boolean suspended;

  protected Font scene = FontAtlas.getDefault();

  public final void setSuspended(boolean suspended) {
    this.suspended = suspended;
  }

  @Override
  public void onUpdate() {
    // super.onUpdate is not called here, so while this runs the script runner is not advanced and
    // no scene switch happens.
    if (!suspended) {
      delegate.refreshSelection();
      delegate.updateVisibleSprites();
    }
  }

  @Override
  public void dispose() {
    super.dispose();
    scene = null;
  }

}
