/*
 * Stores two text ids read as ints, name first and then description. Each getter call resolves its
 * id to a string through the PlatformBridge singleton. Nothing is cached, so the text is whatever
 * the bridge returns at the time of the call.
 */
package com.segment.parallel.gamedata;

import com.segment.parallel.core.PlatformBridge;
import java.io.DataInputStream;

public final class LocalizedText implements GameDataEntry {
    private int nameId;
    private int descriptionId;

    protected LocalizedText() {

    }

    @Override
    public final GameDataEntry readFrom(DataInputStream input) throws Exception {
        this.nameId = input.readInt();
        this.descriptionId = input.readInt();
        return (this);
    }

    public final String getName() {
        return PlatformBridge.getInstance().getText(this.nameId);
    }

    public final String getDescription() {
        return PlatformBridge.getInstance().getText(this.descriptionId);
    }

    @Override
    public final void dispose() {
    }

}
