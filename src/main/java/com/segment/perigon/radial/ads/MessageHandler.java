/*
 * Message 0 shows an ad for the action named by msg.obj, which must be non-null, and message 1
 * shows the dialog of the active AdPanel if there is one. Returning false lets the Handler run its
 * own handleMessage too.
 */
package com.segment.perigon.radial.ads;

import android.os.Handler;
import android.os.Message;

final class MessageHandler implements Handler.Callback {

    final AdController host;

    MessageHandler(AdController host) { this.host = host; }

    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                AdController.showAdForAction(host, msg.obj.toString());
                break;
            case 1:
                AdPanel ad = host.getActiveAd();
                if (ad != null) ad.showDialog();
                break;
        }
        return false;
    }

}
