/*
 * Handler that, on message 0, starts the plugin named by the attached PluginCall, creating and
 * caching its loader on first use. Failures are printed, not rethrown.
 */
package com.segment.radial.plugin;

import android.os.Handler;
import android.os.Message;

final class LoadHandler extends Handler
{
	final PluginManager manager;
	
	LoadHandler(PluginManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			PluginManager.PluginCall pc = (PluginManager.PluginCall)(msg.obj);
			try {
				PluginLoader loader = manager.plugins.get(pc.name);
				if(loader == null) {
					// The call's name also serves as the archive path given to the loader.
					loader = new PluginLoader(manager.app, pc.name, manager.filesDir);
					manager.plugins.put(pc.name, loader);
				}
				loader.start(manager.app, manager.args, pc.args);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
