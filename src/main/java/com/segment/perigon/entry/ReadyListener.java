package com.segment.perigon.entry;

import com.segment.common.callback.DisplayReadyListener;
import com.segment.perigon.radial.BaseEntryModule;

/**
 * Starts plugin onCreate once the display is ready.
 */
final class ReadyListener implements DisplayReadyListener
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
