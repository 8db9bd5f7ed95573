/*
 * On click, closes the owning text panel and then refreshes it, using static helpers on
 * SimpleTextPanel.
 */
package com.segment.parallel.battle.ui;

import com.segment.display.ClickHandler;
import com.segment.display.NullEvent;

final class RefreshOwnerListener extends ClickHandler {

  final SimpleTextPanel owner;

  RefreshOwnerListener(SimpleTextPanel panel) {
    owner = panel;
  }

  @Override
  public final void handleClick(Object sender, NullEvent e) {
    // The close call runs before the refresh.
    SimpleTextPanel.closePanel(owner);
    SimpleTextPanel.refreshPanel(owner);
  }

}
