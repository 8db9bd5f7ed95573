/*
 * Once the display reports ready, calls onCreate on each built plugin in array order, skipping
 * empty slots.
 */
package com.segment.perigon.entry;

import com.segment.perigon.radial.BaseEntryModule;

final class ReadyListener implements com.segment.core.ui.ReadyListener
{
	final Entry entry;

	ReadyListener(Entry arg0) {
		entry = arg0;
	}

	public final void onReady()
	{
		for(BaseEntryModule plugin : entry.plugins)
		{
			if(plugin != null)
				plugin.onCreate();
		}
	}
}
