/*
 * Closing handler that RichTextPanel.init registers on its dialog: it empties and drops the
 * panel's wrapped lines and color runs and its control references.
 */
package com.segment.parallel.battle.ui;

import com.segment.display.ClickHandler;
import com.segment.display.NullEvent;

final class ResetListener extends ClickHandler {

    final com.segment.parallel.battle.ui.RichTextPanel owner;

    ResetListener(com.segment.parallel.battle.ui.RichTextPanel owner_) {
        owner = owner_;
    }

    @Override
    public final void handleClick(Object control, NullEvent event) {
        if (owner.lines != null) {
            owner.lines.clear();
            owner.lines = null;
        }
        if (owner.spans != null) {
            owner.spans.clear();
            owner.spans = null;
        }
        // With lines and spans null, drawLines returns at once, so a later paint draws no text;
        // textInfo, data and the renderer are kept.
        owner.title = null;
        owner.listView = null;
        owner.subTextView = null;
        owner.dialog = null;
        owner.contentPane = null;
        owner.textView = null;
    }
}
