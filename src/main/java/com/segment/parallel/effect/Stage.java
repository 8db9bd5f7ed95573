/*
 * Plays effect node groups read from a stage file through a pool of Walker objects. load fills the
 * group lists, and attach supplies the resource pack and polygon map. begin picks a group, finds
 * an anchor point and hands each node to a walker. update, render, stopEffects and finish then act
 * only on walkers whose stopActiveEffect() returns true; the other walkers count as free and are
 * reused by later begin calls.
 */
package com.segment.parallel.effect;

import com.segment.parallel.module.AnimationBase;
import com.segment.parallel.pack.Frame;
import com.segment.parallel.pack.ResourcePack;
import com.segment.parallel.model.PolygonMap;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.core.GameEngine;
import com.segment.geometry.Rectangle;
import com.segment.platform.graphics.Canvas;
import com.segment.radial.media.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class Stage extends AnimationBase {
	/**
	 * Pool of walkers that is reused between effects; it only grows, except through clearWalkers
	 * and release.
	 */
	private ArrayList<Walker> walkers = new ArrayList<Walker>();
	/**
	 * Indexed by groupListIndex in begin; filled in file order by load.
	 */
	private EffectGroupList[] groupLists;
	private ResourcePack resourcePack;

	private PolygonMap polygonMap;

	public final int begin(int groupListIndex, int groupIdx, int offsetX,
			int offsetY, GameActor source, GameActor target, byte targetType,
			short rate, short maxDistanceY, boolean addPhysicalAttack,
			boolean addMagicAttack, boolean evadable, boolean blockable,
			boolean applyDefense, boolean drainRolls, boolean reflectRolls,
			boolean resistCritical, boolean pierce, boolean alwaysCritical,
			boolean alwaysDrain, boolean attackerGainsMana, boolean forceGuardState,
			boolean percent, boolean absolute, boolean singleTarget,
			int maxHits) {
		EffectNodeGroup group = groupLists[groupListIndex].getGroup(groupIdx);
		// With absolute set, the offsets are passed unchanged as the draw position and 0 is
		// returned even though every node starts.
		if (absolute) {
			// offsets are used as given; no node count is reported
			beginNodes(group, source, target, offsetX, offsetY, targetType,
					rate, maxDistanceY, addPhysicalAttack, addMagicAttack, evadable,
					blockable, applyDefense, drainRolls, reflectRolls,
					resistCritical, pierce, alwaysCritical, alwaysDrain,
					attackerGainsMana, forceGuardState, percent, singleTarget,
					maxHits);
			return 0;
		} else {
			short drawX, drawY;
			// Integer.MIN_VALUE offsets mean: center on the source's current frame
			if (offsetX != Integer.MIN_VALUE && offsetY != Integer.MIN_VALUE) {
				// The cast to short keeps only the low 16 bits, so a sum beyond the short range
				// wraps.
				drawX = (short) (source.getX() + offsetX);
				drawY = (short) (source.getY() + offsetY);
			} else {
				Frame frame = source.getLoadedFrame();
				if (null != frame && frame.isVisible()) {
					Rectangle bounds = source.getRectFor(frame);
					if (!bounds.isEmpty()) {
						// Centre of the frame bounds, for example x=10 and width=20 give drawX=20.
						drawX = (short) (bounds.x + (bounds.width >> 1));
						drawY = (short) (bounds.y + (bounds.height >> 1));
					} else {
						// the actor has no visible pixel at this frame
						return 0;
					}
				} else {
					// the actor has no visible pixel at this frame
					return 0;
				}
			}
			return beginNodes(group, source, target, drawX, drawY, targetType,
					rate, maxDistanceY, addPhysicalAttack, addMagicAttack, evadable,
					blockable, applyDefense, drainRolls, reflectRolls,
					resistCritical, pierce, alwaysCritical, alwaysDrain,
					attackerGainsMana, forceGuardState, percent, singleTarget,
					maxHits);
		}
	}

	private int beginNodes(EffectNodeGroup group, GameActor source,
			GameActor target, int offsetX, int offsetY, byte targetType,
			short rate, short maxDistanceY, boolean addPhysicalAttack,
			boolean addMagicAttack, boolean evadable, boolean blockable,
			boolean applyDefense, boolean drainRolls, boolean reflectRolls,
			boolean resistCritical, boolean pierce, boolean alwaysCritical,
			boolean alwaysDrain, boolean attackerGainsMana, boolean forceGuardState,
			boolean percent, boolean singleTarget, int maxHits) {
		// Once a search fails, every later node gets a new walker, because searching again could
		// not succeed.
		boolean overBound = false;
		EffectNode[] nodes = group.getNodes();
		for (int i = 0; i < nodes.length; i++) {
			Walker walker = null;
			if (!overBound)
				walker = findFreeWalker(i);
			if (null == walker) {
				overBound = true;
			}
			if (overBound) {
				// A new walker gets whatever pack attach last stored.
				walker = new Walker(resourcePack);
				walkers.add(walker);
			}
			walker.begin((short) (offsetX), (short) (offsetY), nodes[i],
					source, target, targetType, rate, maxDistanceY, addPhysicalAttack,
					addMagicAttack, evadable, blockable, applyDefense,
					drainRolls, reflectRolls, resistCritical, pierce,
					alwaysCritical, alwaysDrain, attackerGainsMana,
					forceGuardState, percent, singleTarget, maxHits);
		}

		// Reports how many nodes were started.
		return nodes.length;
	}

	/**
	 * A null source matches every walker. A style other than 0, 1 or 2 changes nothing.
	 */
	public final void stopEffects(GameActor source, byte style) {
		int size = walkers.size();
		switch (style) {
		// Deactivates a walker only when both checks return true. stopPassiveEffect is reached
		// only after stopActiveEffect returned true.
		case 0:
			for (int i = 0; i < size; i++) {
				Walker walker = walkers.get(i);
				if (walker.getSprite() == source || null == source) {
					if (walker.stopActiveEffect()) {
						if (walker.stopPassiveEffect()) {
							walker.setActive(false);
						}
					}
				}
			}
			break;

		// Deactivates a walker when the active check is true and the passive check is false.
		case 1:
			for (int i = 0; i < size; i++) {
				Walker walker = walkers.get(i);
				if (walker.getSprite() == source || null == source) {
					if (walker.stopActiveEffect()) {
						if (!walker.stopPassiveEffect()) {
							walker.setActive(false);
						}
					}
				}
			}
			break;

		// Deactivates a walker on the active check alone.
		case 2:
			for (int i = 0; i < size; i++) {
				Walker walker = walkers.get(i);
				if (walker.getSprite() == source || null == source) {
					if (walker.stopActiveEffect()) {
						walker.setActive(false);
					}
				}
			}
			break;
		}
	}

	public final void update(SpriteMap map) {
		// The size is read once, so walkers that walker.update appends to the shared list are not
		// visited until the next call.
		int size = walkers.size();
		for (int i = 0; i < size; i++) {
			Walker walker = walkers.get(i);
			if (walker.stopActiveEffect()) {
				walker.update(map, walkers);
			}
		}
	}

	public final void render(Canvas g, int descX, int descY, int originX,
			int originY, int width, int height) {
		int size = walkers.size();
		for (int i = 0; i < size; i++) {
			Walker walker = walkers.get(i);
			if (walker.stopActiveEffect()) {
				// Drawing happens only when isBlocked returns true for the given view rectangle.
				if (walker.isBlocked(originX, originY, width, height)) {
					walker.render(g, descX, descY);
				}
			}
		}
	}

	public final void finish() {
		int size = walkers.size();
		for (int i = 0; i < size; i++) {
			Walker walker = walkers.get(i);
			if (walker.stopActiveEffect()) {
				walker.setActive(false);
			}
		}
	}

	/**
	 * Returns the first walker at or after start whose stopActiveEffect() is false, or null.
	 */
	private Walker findFreeWalker(int start) {
		Walker walker = null;
		for (int i = start; i < walkers.size(); i++) {
			Walker w = walkers.get(i);
			if (!w.stopActiveEffect()) {
				walker = w;
				break;
			}
		}
		return walker;
	}

	public final ArrayList<Walker> getWalkers() {
		return walkers;
	}

	@Override
	public final void load(GameEngine engine) {
		String stageFile = AssetLoader.appendEntry8(new StringBuilder()).toString();
		try {
			InputStream utf = AssetLoader.openStream(stageFile);
			DataInputStream stream = new DataInputStream(utf);
			// The count comes first. Each EffectGroupList then reads its own fields from the same
			// stream, so the lists must be read in order.
			int numGroups = stream.readInt();
			groupLists = new EffectGroupList[numGroups];

			// load each animation nodes group list
			for (int i = 0; i < numGroups; i++) {
				groupLists[i] = new EffectGroupList(this);
				groupLists[i].readFields(stream);
			}
			stream.close();
			utf.close();
		} catch (Exception e) {
			// A read error is only printed, and super.load still runs with whatever was loaded.
			e.printStackTrace();
		}
		super.load((Object) this);
	}

	@Override
	public final void release() {
		for (int i = 0; i < groupLists.length; i++) {
			groupLists[i].release();
			groupLists[i] = null;
		}
		groupLists = null;
		for (int i = 0; i < walkers.size(); i++) {
			walkers.get(i).release();
		}
		walkers.clear();
		// After release the pool is gone, unlike clearWalkers, which keeps an empty list for
		// reuse.
		walkers = null;
	}

	public final void clearWalkers() {
		for (int i = 0; i < walkers.size(); i++) {
			walkers.get(i).release();
		}
		walkers.clear();
	}

	@Override
	public final void attach(Object utility) {
		// Values of any other type are ignored.
		if (utility instanceof ResourcePack) {
			resourcePack = (ResourcePack) utility;
		} else if (utility instanceof PolygonMap) {
			polygonMap = (PolygonMap) utility;
		}
	}

	public final PolygonMap getPolygonMap() {
		return polygonMap;
	}
}
