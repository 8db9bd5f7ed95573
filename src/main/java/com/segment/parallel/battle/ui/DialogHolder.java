/*
 * Screen base that can hook a form's closing so that closing it sends the platform back to scene
 * 1.
 */
package com.segment.parallel.battle.ui;

import com.segment.parallel.ui.WindowForm;

public class DialogHolder extends BaseGameScreen {

  public final void setCloseHandler(WindowForm form) {
    form.addClosingHandler(new ReturnToGameListener(this));
  }

}
