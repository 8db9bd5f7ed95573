/*
 * Maps (actor, type, slot) keys to ActorWatcher instances, each holding the updaters for that key.
 * Listeners are added or removed either by actor object or by short id. Adding to an existing key
 * appends to its watcher; otherwise a new watcher is created. notifyChange pushes a change to the
 * first matching watcher and falls back to the inherited script invoke when nothing matches.
 * release tears down every watcher and drops the list.
 */
package com.segment.parallel.script.proxy.binding;

import com.segment.display.Control;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.script.ScriptHost;
import com.segment.parallel.script.proxy.ProxyBase;

import java.util.ArrayList;
import java.util.List;

public final class BindingRegistry extends ProxyBase {
	private List<ActorWatcher> bindings;

	public BindingRegistry(ScriptHost scriptHost, String function) {
		super(scriptHost, function);
		bindings = new ArrayList<ActorWatcher>();
	}
	/**
	 * Only the first matching watcher is notified, and the script function runs only when no
	 * watcher matches, not in addition.
	 */
	public void notifyChange(GameActor actor,byte type,int slot){
		for(ActorWatcher watcher : bindings){
			if(watcher.matchesActor(actor,type,slot)){
				watcher.notifyBindings();
				return;
			}
		}
		super.invoke(actor,type,slot);
	}
	/**
	 * Because an existing match is reused, each key normally has a single watcher, which is why
	 * notify and remove stop at the first hit.
	 */
	public void addListener(GameActor actor,byte type,int slot,BaseUpdater bindingTarget){
		for(ActorWatcher watcher : bindings){
			if(watcher.matchesActor(actor,type,slot)){
				watcher.addBinding(bindingTarget);
				return;
			}
		}
		ActorWatcher watcher = new ActorWatcher(actor,type,slot);
		watcher.addBinding(bindingTarget);
		bindings.add(watcher);
	}
	public void removeListener(GameActor actor,byte type,int slot){
		// Walks backwards so that removing index i leaves the lower, not yet visited indices
		// unchanged.
		for(int i = bindings.size()-1;i>=0;i--){
			ActorWatcher watcher = bindings.get(i);
			if(watcher.matchesActor(actor,type,slot)){
				bindings.remove(i);
				watcher.release();
				return;
			}
		}
	}
	/**
	 * Matching goes through matchesId, which only compares the stored id, so a listener can be
	 * registered by id without resolving an actor.
	 */
	public void addListenerById(short actorId,byte type,int slot,BaseUpdater bindingTarget){
		for(ActorWatcher watcher : bindings){
			if(watcher.matchesId(actorId,type,slot)){
				watcher.addBinding(bindingTarget);
				return;
			}
		}
		ActorWatcher watcher = new ActorWatcher(actorId,type,slot);
		watcher.addBinding(bindingTarget);
		bindings.add(watcher);
	}
	public void removeListenerById(short actorId,byte type,int slot){
		for(int i = bindings.size()-1;i>=0;i--){
			ActorWatcher watcher = bindings.get(i);
			if(watcher.matchesId(actorId,type,slot)){
				bindings.remove(i);
				watcher.release();
				return;
			}
		}
	}
	/**
	 * Retargets the text id only on DigitalTextUpdater bindings for this exact Control; other
	 * updater kinds on the same control are left unchanged.
	 */
	public void updateTextId(Control text,GameActor actor,byte type,int slot,short textId){
		for(ActorWatcher watcher : bindings){
			if(watcher.matchesActor(actor,type,slot)){
				for(BaseUpdater binding : watcher.getBindings()){
					if(binding.getTarget() == text){
						if(binding instanceof DigitalTextUpdater){
							((DigitalTextUpdater)binding).setTextId(textId);
						}
					}
				}
				return;
			}
		}
	}
	public void updateTextIdById(Control text,short actorId,byte type,int slot,short textId){
		for(ActorWatcher watcher : bindings){
			if(watcher.matchesId(actorId,type,slot)){
				for(BaseUpdater binding : watcher.getBindings()){
					if(binding.getTarget() == text){
						if(binding instanceof DigitalTextUpdater){
							((DigitalTextUpdater)binding).setTextId(textId);
						}
					}
				}
				return;
			}
		}
	}
	/**
	 * Removes every binding that targets this control across all watchers, then discards the
	 * watchers left empty, so the control gets no further updates.
	 */
	public void removeBindingsOf(Control text){
		for(int i = bindings.size()-1;i>=0;i--){
			ActorWatcher watcher = bindings.get(i);
			// The inner loop also runs backwards so that removeBinding(j) does not shift bindings
			// that are still to be checked.
			for(int j = watcher.getBindings().size()-1;j >=0; j--){
				if(watcher.getBindings().get(j).getTarget() == text){
					watcher.removeBinding(j);
				}
			}
			if(watcher.getBindings().size() == 0){
				bindings.remove(i);
				watcher.release();
			}
		}
	}
	/**
	 * Unlike removeListener and release, this empties the watchers without calling their release.
	 */
	public void clearAll(){
		for(ActorWatcher watcher : bindings){
			watcher.clearBindings();
		}
		bindings.clear();
	}
	@Override
	public void release(){
		super.release();
		// The null check lets release be called more than once.
		if(bindings != null){
			for(ActorWatcher watcher : bindings){
				watcher.release();
			}
			bindings.clear();
			bindings = null;
		}
	}
}
