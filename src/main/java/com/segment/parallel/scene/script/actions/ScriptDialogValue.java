/*
 * Script action that shows the dialog built from its id and then may hide or close the game form.
 */
package com.segment.parallel.scene.script.actions;

import java.io.DataInputStream;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptValue;
import com.segment.parallel.ui.UIManager;
import com.segment.ui.serial.InputReadable;

/**
 * 对话框脚本值
 */
public class ScriptDialogValue extends ScriptValue implements InputReadable {
    private short dialogId;
    private byte closeMode;

    @Override
    public final void readFields(DataInputStream stream) throws Exception {
        // The close mode byte comes before the dialog id in the stream.
        this.closeMode = stream.readByte();
        this.dialogId = stream.readShort();
    }

    @Override
    public final void resetMissingId(GameActor actor) {
        super.resetMissingId(actor);
    }

    @Override
    public final int execute(GameActor actor) {
        // The dialog name is the id with a ".u" suffix, so id 12 opens "12.u".
        UIManager.getInstance().createDialog(this.dialogId + ".u").showDialog();
        PlatformBridge bridge = PlatformBridge.getInstance();

        // Only mode 2 makes execute return 1; mode 1 and every other value return 0, and values
        // other than 1 and 2 leave the form as it is.
        switch (this.closeMode) {
            case 1:
                bridge.getGameForm().hide();
                return 0;
            case 2:
                bridge.getGameForm().close();
                return 1;
        }
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
