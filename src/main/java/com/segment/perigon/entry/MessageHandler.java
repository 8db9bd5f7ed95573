/*
 * Runs on the activity's Handler and turns numbered messages into UI work. Code 0 quits through
 * the billing plugin or a confirmation, 1 shows a message dialog, 2 and 3 show or dispose the
 * browser dialog, and 4 shows the retry dialog.
 */
package com.segment.perigon.entry;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class MessageHandler implements Handler.Callback
{
	final Entry entry;

	MessageHandler(Entry arg0) {
		entry = arg0;
	}

	public final boolean handleMessage(Message msg)
	{
		switch(msg.what)
    	{
    		case 0:
    			// When a billing plugin exists, its onDetach handles the quit and no confirmation
    			// appears.
    			entry.billingPlugin = entry.findBillingPlugin();
    			if(entry.billingPlugin != null)
    				entry.billingPlugin.onDetach(entry);
    			else
    				entry.updateOrientation();
    			break;

    		case 1:
    		{
    			Entry.DialogInfo dialogInfo = (Entry.DialogInfo)msg.obj;
    			// Failures while building the dialog are printed and swallowed, so the callback
    			// then never fires.
    			try
    			{
	    			AlertDialog.Builder builder = new AlertDialog.Builder(entry);
					builder.setTitle(dialogInfo.title);
					builder.setMessage(dialogInfo.message);
					builder.setCancelable(false);
					// Both buttons receive the DialogInfo so they can report to its callback.
					builder.setPositiveButton(ResourceIds.StyleIds.positiveButton, new DismissClickListener(entry, dialogInfo));
					builder.setNegativeButton(ResourceIds.StyleIds.negativeButton, new ResultDismissListener(entry, dialogInfo));
					builder.show();
    			}
    			catch(Exception e)
    			{
    				e.printStackTrace();
    			}
    			break;
    		}

    		case 2:
    			com.segment.perigon.radial.browser.BrowserLauncher.getInstance().showDialog(entry);
    			break;

    		case 3:
    			com.segment.perigon.radial.browser.BrowserLauncher.getInstance().dispose();
    			break;

    		case 4:
    		{
    			AlertDialog.Builder builder = new AlertDialog.Builder(entry);
				builder.setTitle(entry.getString(ResourceIds.StyleIds.dialogTitle));
				builder.setMessage(ResourceIds.StyleIds.retryMessage);
				builder.setCancelable(false);
				builder.setPositiveButton(ResourceIds.StyleIds.positiveButton, new RetryClickListener(entry));
				builder.show();
    			break;
    		}
    	}

		// Returning false lets the Handler's own handleMessage run after this callback, per the
		// Handler.Callback contract.
		return false;
	}
}
