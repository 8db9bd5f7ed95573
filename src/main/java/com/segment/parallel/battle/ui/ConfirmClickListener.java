/*
 * Handles a list-item click by copying the dialog list's selected index into the text panel's data
 * flags and then closing the pending form.
 */
package com.segment.parallel.battle.ui;

import com.segment.display.ListItemClickDispatcher;
import com.segment.display.ListItemClickInfo;
import com.segment.parallel.ui.FlowScrollPanel;
import com.segment.parallel.ui.WindowForm;

final class ConfirmClickListener extends ListItemClickDispatcher {

  final SimpleTextPanel gameView;

  final FlowScrollPanel dialog;

  final WindowForm pendingDialog;

  ConfirmClickListener(SimpleTextPanel view, FlowScrollPanel dialogPanel,
      WindowForm form) {
    gameView = view;
    dialog = dialogPanel;
    pendingDialog = form;
  }

  @Override
  public final void handle(Object sender, ListItemClickInfo info) {
    // The selected index is stored before the form closes, so the choice is recorded whichever
    // close handlers then run.
    gameView.data.setFlags(dialog.getSelectedIndex());
    pendingDialog.close();
  }

}
