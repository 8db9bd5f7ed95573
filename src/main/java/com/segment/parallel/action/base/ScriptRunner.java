/*
 * Runs script blocks: loadBlocks reads blocks through the pool, run walks a thread's rules from
 * its position until one rule starts its actions, and update steps those actions each frame until
 * one pauses or the group ends. It also keeps an actor-id substitution map that checks and actions
 * use. setPool must be called before loadBlocks, and setOnFinish before any rule can start.
 */
package com.segment.parallel.action.base;

import com.segment.parallel.core.GameEngine;
import com.segment.parallel.module.AnimationBase;
import com.badlogic.gdx.utils.IntIntMap;
import com.segment.radial.media.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * 企划播放器
 */
public final class ScriptRunner extends AnimationBase {

	private Condition condition;
	private ScriptPool pool;
	private ScriptThread current;
	private int actionIndex;
	private int actionCount;
	private CompletionCallback onFinish;	
	private IntIntMap replaceActors;

	/**
	 * Maps destID to fromID; for example, after addReplaceActor(5, 12), getReplaceActorID(5) is 12
	 * while an unmapped 7 stays 7.
	 */
	public final void addReplaceActor(int destID, int fromID) {
		if (replaceActors == null) {
			replaceActors = new IntIntMap();
		}
		replaceActors.put(destID, fromID);
	}

	public final void removeReplaceActor(int actorID) {
		if (replaceActors != null) {
			replaceActors.remove(actorID, actorID);
		}
	}

	public final void clearReplaceActor() {
		if (replaceActors != null) {
			replaceActors.clear();
		}
	}

	public final int getReplaceActorID(int actorID) {
		return replaceActors != null ? replaceActors
				.get(actorID, actorID) : actorID;
	}

	@Override
	public final void load(GameEngine engine) {
		super.register((Object) this);
	}

	@Override
	public final void dispose() {
		condition = null;
		pool.dispose();
		pool = null;
		if (replaceActors != null) {
			replaceActors.clear();
			replaceActors = null;
		}
	}

	public final void setCondition(Condition condition) {
		this.condition = condition;
	}

	public final void setPool(ScriptPool pool) {
		this.pool = pool;
	}

	protected final ScriptPool getPool() {
		return pool;
	}

	/**
	 * File layout is a short block count followed by each block's rules; the stream is closed
	 * after the last block has loaded.
	 */
	public final ScriptBlock[] loadBlocks(String file) throws Exception {
		InputStream is = AssetLoader.openStream(file);
		DataInputStream r = new DataInputStream(is);
		short len = r.readShort();
		ScriptBlock[] ret = new ScriptBlock[len];

		for (int i = 0; i < len; i++) {
			ret[i] = new ScriptBlock(this);
			ret[i].load(r);
		}

		r.close();
		return ret;
	}

	@Override
	public final void setDataSource(Object source) {
	}

	/**
	 * 查找当前所属的区块，并执行
	 */
	public final void run(ScriptThread thread) {
		int startIndex = thread.getPosition();
		ScriptBlock block = thread.getBlock();
		ScriptRule[] rules = block.getRules();
		for (int i = startIndex; i < rules.length; i++) {
			ScriptRule rule = rules[i];
			int flowtype = rule.flowType;
			if (flowtype == 0) {
				if (rule.tryExecute(this, condition, thread, i)) {
					return;
				}
			} else if (flowtype == 1) {
				// 前一条规则已满足或已略过时，本条略过
				ScriptRule prev = rules[i - 1];
				if (prev.state != 1 && prev.state != 2) {
					if (rule.tryExecute(this, condition, thread, i)) {
						return;
					}
				} else {
					rule.state = 2;
				}
			} else if (flowtype == 2) {
				if (rule.tryExecute(this, condition, thread, i)) {
					// Jumping to the end makes the next run skip the rest of the block and reset
					// the position to 0.
					thread.setPosition(rules.length);
					return;
				}
			} else if (flowtype == 3) {
				ScriptRule prev = rules[i - 1];
				if (prev.state != 1 && prev.state != 2) {
					if (rule.tryExecute(this, condition, thread, i)) {
						thread.setPosition(rules.length);
						return;
					}
				} else {
					rule.state = 2;
				}
			}
		}
		thread.setPosition(0);
	}

	public final boolean update() {
		boolean continu = false;
		byte status = 0;
		// Status 1 returns false with actionIndex already past the pausing action, so the next
		// update resumes there; status 2 ends the group early.
		while (actionIndex < actionCount) {
			ScriptAction action = current.getActions()[(actionIndex++)];
			status = action.execute(this.current);
			if (status == 0) {
				continue;
			}

			if (status == 2) {
				break;
			} else if (status == 1) {
				return continu;
			}
		}
		if (current != null) {
			current.setPaused(false);
			current = null;
		}

		continu = true;
		return continu;
	}

	public final void start(ScriptThread thread) {
		current = thread;
		actionIndex = 0;
		actionCount = thread.getActions().length;
		onFinish.onComplete();
	}

	public final void setOnFinish(CompletionCallback onFinish) {
		this.onFinish = onFinish;
	}
	

	
}
