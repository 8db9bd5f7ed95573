package com.segment.parallel.battle.ui;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.calc.ScriptOperations;
import com.segment.parallel.gamedata.TextListRecord;
import com.segment.parallel.ui.ListItem;
import com.segment.parallel.ui.UIManager;
import com.segment.parallel.ui.WindowForm;

/**
 * Shows a text record's prompt with one list entry per value in the record.
 */
public class SimpleTextPanel extends AbstractScreen {

	com.segment.parallel.ui.SimpleControl textView;
	com.segment.parallel.gamedata.TextListRecord data;
	private com.segment.parallel.action.commands.TargetValueCommand model;
	com.segment.parallel.ui.FlowScrollPanel contentPane;

	/**
	 * Must run before init, which reads the record loaded here. The target id indexes the text
	 * lists. The dialog name is the dialog id plus ".u", e.g. 7 gives "7.u".
	 */
	public final void open(com.segment.parallel.action.commands.TargetValueCommand entry) {
		model = entry;
		setSuspended(model.isEnabled());
		data = (TextListRecord) PlatformBridge
				.getInstance().getGameDataAddin().getConfigs()[model.getTargetId()];
		WindowForm dialog = UIManager.getInstance()
				.createDialog((int) model.getDialogId() + ".u");
		dialog.showDialog();
		setCloseHandler(dialog);
	}

	public final void init(WindowForm dialog, com.segment.parallel.ui.SimpleControl textCtl,
                           com.segment.parallel.ui.FlowScrollPanel content) {
		textView = textCtl;
		contentPane = content;
	    dialog.addClosingHandler(new RefreshOwnerListener(this));
        contentPane.attachSelectionListener(new ConfirmClickListener(this, content, dialog));
        String text = ScriptOperations.replacePlayerName(data.getText());
		textView.setText(text);
		int[] entries = data.getValues();
		// Each entry clones the list's template item. The prompt and every entry get the player
		// name substituted.
		for (int i = 0; i < entries.length; i++) {
			ListItem item = (ListItem) content.getSrcListItem().clone();
            String filteredText =
                    PlatformBridge.getInstance().getText(entries[i]);
            filteredText = ScriptOperations
                    .replacePlayerName(filteredText);
			item.setText(filteredText);
			content.add(item);
		}
	}

	/**
	 * Run when the dialog closes: drops the controls of the closed form, as RichTextPanel's
	 * ResetListener does.
	 */
	static void closePanel(SimpleTextPanel panel) {
		panel.textView = null;
		panel.contentPane = null;
	}

	/**
	 * Run after closePanel: drops the record and command, which the next open loads again.
	 */
	static void refreshPanel(SimpleTextPanel panel) {
		panel.data = null;
		panel.model = null;
	}
}
