/*
 * Handles a list-item click by storing the dialog list's selected index as flags on the rich text
 * panel, then moving the panel to its next page and closing its dialog.
 */
package com.segment.parallel.battle.ui;

import com.segment.display.ListItemClickDispatcher;
import com.segment.display.ListItemClickInfo;
import com.segment.parallel.ui.FlowScrollPanel;

final class DialogConfirmListener extends ListItemClickDispatcher {

  final RichTextPanel gameView;

  final FlowScrollPanel dialog;

  DialogConfirmListener(RichTextPanel view, FlowScrollPanel dialogPanel) {
    gameView = view;
    dialog = dialogPanel;
  }

  @Override
  public final void handle(Object sender, ListItemClickInfo info) {
    gameView.data.setFlags(dialog.getSelectedIndex());
    gameView.advancePage();
    gameView.dialog.close();
  }

}
