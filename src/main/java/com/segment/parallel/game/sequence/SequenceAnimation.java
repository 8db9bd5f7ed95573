/*
 * Plays guided steps over the game's windows. attach must supply the UIManager and the ScriptHost
 * before load, because load and step parsing use both. load reads step groups from an asset stream
 * and gives them to a PrepRecordStore, which marks recorded groups finished. execute picks a step
 * to start, draw paints it each frame and moves on once it is done, and onGroupComplete records
 * each finished group.
 */
package com.segment.parallel.game.sequence;

import com.segment.parallel.ui.UIManager;
import com.segment.parallel.ui.WindowForm;
import com.segment.parallel.module.AnimationBase;
import com.segment.parallel.pack.AnimationPlayer;
import com.segment.parallel.core.GameEngine;
import com.segment.parallel.script.ScriptHost;
import com.segment.parallel.script.proxy.VarargsProxy;
import com.segment.platform.graphics.Canvas;
import com.segment.radial.media.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SequenceAnimation extends AnimationBase {
	/**
	 * Caches one proxy per predicate name, so all steps naming the same predicate share one
	 * instance.
	 */
	public final ScriptPredicate getPredicate(String name) {
		ScriptPredicate p = this.predicates.get(name);
		if(p == null) {
			p = new VarargsProxy(this.host, name);
			this.predicates.put(name, p);
		}
		return p;
	}
	
	private List<StepGroup> groups;
	private HashMap<String, ScriptPredicate> predicates;
	
	private SequenceStep current;
	private int currentIndex = -1;
	/**
	 * The first incomplete group in list order wins, trying each open form in turn, and findStep
	 * has already installed the step's handlers when it succeeds. If no step starts, current stays
	 * as it was.
	 */
	public void execute() {
		if(this.groups != null) {
			List<WindowForm> forms = this.ui.getForms();
			for(int i = 0; i < this.groups.size(); i++) {
				StepGroup g = this.groups.get(i);
				if(!g.isComplete()) {
					for(WindowForm f : forms) {
						SequenceStep step = g.findStep(f);
						if(step != null) {
							this.current = step;
							this.currentIndex = i;
							this.player.reset();
							return;
						}
					}
				}
			}
		}
	}
	
	public final void draw(Canvas g, WindowForm form) {
		if(this.current != null && form == this.current.getForm()) {
			if(this.current.isDone()) {
				// The handler has already advanced the group, so this asks for its next step on
				// the same form. A null result stops drawing until execute runs again.
				this.current = this.current.getGroup().findStep(form);
				this.player.reset();
			} else {
				this.current.draw(g, this.player);
			}
		}
	}
	
	private PrepRecordStore store;
	public final void onGroupComplete(StepGroup group) {
		this.store.add(group.getId());
	}
	
	private UIManager ui;
	private ScriptHost host;
	public final UIManager getUi() { return this.ui; }
	@Override
	public final void attach(Object o) {
		if(o instanceof UIManager) this.ui = (UIManager)o;
		else if(o instanceof ScriptHost) this.host = (ScriptHost)o;
	}
	
	@Override
	public final void dispose() {
		this.ui = null;
		this.host = null;
		this.current = null;
		this.currentIndex = -1;
		
		if(this.store != null) {
			this.store.dispose();
			this.store = null;
		}
		
		if(this.groups != null) {
			this.groups.clear();
			this.groups = null;
		}
		
		if(this.predicates != null) {
			this.predicates.clear();
			this.predicates = null;
		}
		
		if(this.player != null) {
			this.player.release();
			this.player = null;
		}
	}
	
	private AnimationPlayer player;
	@Override
	public final void load(GameEngine engine) {
		try {
			StringBuilder builder = new StringBuilder();
			InputStream is = AssetLoader.openStream(AssetLoader.appendEntry11(builder).toString());
			DataInputStream dis = new DataInputStream(is);
			
			int count = dis.readInt();
			// With no groups, the groups, store and player fields stay null, which execute and
			// dispose check for.
			if(count > 0) {
				this.groups = new ArrayList<StepGroup>();
				this.predicates = new HashMap<String, ScriptPredicate>();
				this.player = new AnimationPlayer(this.ui.getAnimator());
				// Each group is stored as its id followed by its steps
				for(int i = 0; i < count;i++) {
					int id = dis.readInt();
					StepGroup step = new StepGroup(this, id);
					step.readFields(dis);
					this.groups.add(step);
				}
				
				// The store is created after every group is read, so stored ids can mark any of
				// them finished.
				this.store = new PrepRecordStore(this.groups);
			}
			
			dis.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached even when reading fails, after the exception is printed.
		super.onLoaded(this);
	}
}
