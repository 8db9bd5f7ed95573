/*
 * Groups the updaters bound to one (actor, type, slot) key and pushes changes to them. A watcher
 * is keyed either by an actor object or by a short actor id. When an id is known, matchesActor
 * re-resolves a missing or disposed actor through PlatformBridge before comparing. notifyBindings
 * calls each updater's update with the watcher's current actor, type and slot. release must be the
 * last call on a watcher, since it drops the binding list.
 */
package com.segment.parallel.script.proxy.binding;

import com.segment.base.lifecycle.Disposable;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.actor.GameActor;

import java.util.ArrayList;

public final class ActorWatcher implements Disposable{
	private GameActor actor;
	private short actorId;
	private byte type;
	private int slot;
	private ArrayList<BaseUpdater> bindings;
	public ActorWatcher(GameActor actor,byte type,int slot){
		this.actor = actor;
		if(actor != null){
			this.actorId = actor.baseInfo[10];//cache the actor id
		}else{
			this.actorId = -1;//cache
		}
		this.type = type;
		this.slot = slot;
		this.bindings = new ArrayList<BaseUpdater>();
	}
	/**
	 * The actor stays null here and is looked up only when matchesActor first runs.
	 */
	public ActorWatcher(short actorId,byte type,int slot){
		this.actorId = actorId;
		this.type = type;
		this.slot = slot;
		this.bindings = new ArrayList<BaseUpdater>();
	}
	/**
	 * Example: a watcher built for id 5 that holds a disposed actor fetches actor 5 again, then
	 * compares it by reference with onChange.
	 */
	protected boolean matchesActor(GameActor onChange,byte type,int slot){
		if(actorId != -1){
			if(actor == null || actor.isDisposed()){
				actor = PlatformBridge.getInstance().getActor(actorId);//auto update refs.
			}
		}
		return (actor == onChange) &&  this.type == type && this.slot == slot;
	}
	/**
	 * Compares the cached id only and never touches or resolves the actor reference.
	 */
	protected boolean matchesId(short id,byte type,int slot){
		return (actorId == id) &&  this.type == type && this.slot == slot;
	}
	public void notifyBindings(){
		for(BaseUpdater updater : bindings){
			updater.update(actor, type, slot);
		}
	}
	public void addBinding(BaseUpdater updater){
		bindings.add(updater);
	}
	public void removeBinding(int index){
		bindings.remove(index);
	}
	public ArrayList<BaseUpdater> getBindings() {
		return bindings;
	}
	public void clearBindings(){
		bindings.clear();
	}
	@Override
	public void release(){
		bindings.clear();
		actor = null;
		bindings = null;
	}

}
