/*
 * Base for actions that also need the render addin, which is fetched from the platform bridge at
 * construction.
 */
package com.segment.parallel.action.base;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.scene.filter.CrtFilterScene;

public abstract class StateBase extends ScriptAction {
	
	protected CrtFilterScene uiAddin;	
	protected boolean active;
	
	public StateBase() {
		uiAddin = PlatformBridge.getInstance().getRenderAddin();
	}
	
}
