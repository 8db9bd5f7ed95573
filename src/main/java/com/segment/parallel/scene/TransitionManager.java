/*
 * Holds the active scene's SpriteMap, the current and prior state numbers, and int[][] records for
 * each state, and saves or loads them to record storage. beginTransition runs a MultiTween of
 * clear, start and refresh steps: the old map is finalized and disposed, a WipeTransition is built
 * for the target state, and records filed under that state are restored into it. save and load
 * dispatch on a record type string, and a .product record is paired with a .faciend record whose
 * int becomes DebugFlags.level, which decides which optional sections readState reads.
 */
package com.segment.parallel.scene;

import com.segment.parallel.animation.AnimationTask;
import com.segment.parallel.animation.MultiTween;
import com.segment.parallel.animation.Tween;
import com.segment.parallel.core.GameEngine;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.debug.DebugFlags;
import com.segment.parallel.action.base.ScriptBlock;
import com.segment.parallel.gamedata.GameData;
import com.segment.parallel.gamedata.GameDataEntry;
import com.segment.parallel.gamedata.SystemVariable;
import com.segment.parallel.gamedata.TaskData;
import com.segment.parallel.scene.model.TileMap;
import com.segment.parallel.actor.InventoryManager;
import com.segment.parallel.actor.PlayerUnit;
import com.segment.parallel.actor.PooledCombatant;
import com.segment.parallel.actor.PooledSkill;
import com.segment.base.lifecycle.Disposable;
import com.segment.radial.entry.Application;
import com.segment.radial.media.AssetLoader;
import com.segment.radial.media.RecordStorage;
import com.segment.common.util.ComparisonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class TransitionManager implements Disposable
{
	private ActorScene game;
	private MultiTween transitionChain;

	private Tween clearListener = new ClearTransition(this),
			startListener = new StartTransition(this),
			refreshListener = new RefreshTransition(this);
	private Application app;
	/**
	 * previousState is the current state that getState returns; lastState is the state before it,
	 * and storeRecord files records under it.
	 */
	int previousState, lastState;
	/**
	 * Active map; null before any transition, after dispose or reset, or when createTransition
	 * failed.
	 */
	SpriteMap currentTransition;
	/** key = state << 16 | record id */
	HashMap<Integer, int[][]> records;

	protected TransitionManager(ActorScene game)
	{
		this.game = game;
		records = new HashMap<Integer, int[][]>();
		app = PlatformBridge.getInstance().getApplication();
		transitionChain = new MultiTween();
		// The steps rely on running as clear, start, refresh, because refresh restores records
		// into the map that start has just built.
		transitionChain.attach(clearListener);
		transitionChain.attach(startListener);
		transitionChain.attach(refreshListener);
	}

	public final int getState()
	{
		return previousState;
	}

	public final void setState(int i)
	{
		// Records stored after this call are keyed under the state being left, not under i.
		lastState = previousState;
		previousState = i;
	}

	public final SpriteMap getCurrentTransition()
	{
		return currentTransition;
	}

	/**
	 * @return the SpriteMap produced by the task
	 */
	protected final SpriteMap beginTransition(int target, AnimationTask anim,
			float t)
	{
		// Passes t as the start and 100 as the end; with t 10, createTransition steps the
		// animation to frames 40 and 70.
		transitionChain.interpolate(anim, t, 100, target);
		return currentTransition;
	}

	@Override
	public final void dispose()
	{
		if (currentTransition != null) {
			currentTransition.dispose();
			currentTransition = null;
		}
		// The sprite table is static, so each slot is reset and emptied here rather than being
		// left for the next map.
		for (int i = 0; i < SpriteMap.getSpriteTable().length; i++) {
			PlayerUnit u = SpriteMap.getSpriteTable()[i];
			if (u != null) {
				u.reset();
				SpriteMap.getSpriteTable()[i] = null;
			}
		}
		transitionChain.dispose();
		transitionChain = null;
		PooledCombatant.recycleAll();
		PooledSkill.releaseAll();
	}

	SpriteMap createTransition(AnimationTask anim, float a, float b,
			int target)
	{
		previousState = target;
		// This local shadows the field; StartTransition stores the returned value into the field.
		SpriteMap currentTransition;
		// Splits the span into thirds so the animation moves forward once after each of the two
		// loads.
		float t0 = (b - a) / 3f;
		float start = a + t0;
		try {
			TileMap s0 = game.getEventQueue().loadSet(previousState);
			anim.stepFrames((int) start);
			StringBuilder v = AssetLoader.appendMarkedIntE(
					new StringBuilder(), previousState);
			ScriptBlock[] s1 = game.getWorld().loadBlocks(v.toString());
			anim.stepFrames((int) (start + t0));
			currentTransition = new WipeTransition(game, this);
			currentTransition.setTileLayer(s0);
			currentTransition.setTiles(s1);
			v.delete(0, v.length());
			currentTransition.load(
					AssetLoader.appendMarkedIntF(v, previousState).toString());
		}
		catch (Exception exc) {
			exc.printStackTrace();
			currentTransition = null;
		}
		return currentTransition;
	}

	public final void reset()
	{
		// Unlike dispose, reset keeps the tween chain, so beginTransition still works afterwards;
		// it also drops every stored record.
		game.getEventQueue().releaseModels();
		game.getNavigator().clearWalkers();
		game.getAnimator().releaseAll();
		for (int i = 0; i < SpriteMap.getSpriteTable().length; i++) {
			PlayerUnit u = SpriteMap.getSpriteTable()[i];
			if (u != null) {
				u.reset();
				SpriteMap.getSpriteTable()[i] = null;
			}
		}
		if (currentTransition != null) {
			currentTransition.dispose();
			currentTransition = null;
		}
		records.clear();
	}

	/**
	 * Stores a record under the last state
	 */
	public final void storeRecord(int id, int[][] record)
	{
		// Only the low 16 bits of each part are kept, so lastState 5 with id 3 gives key
		// 0x00050003.
		records.put(((int) (short) lastState) << 16 | (int) (short) id, record);
	}

	/**
	 * Removes the records stored for the given states
	 */
	public final void removeRecords(int... id)
	{
		for (Iterator<Map.Entry<Integer, int[][]>> itr = records.entrySet()
				.iterator(); itr.hasNext();) {
			Map.Entry<Integer, int[][]> entry = itr.next();
			// Decodes the state half the same way RefreshTransition does; an entry goes through
			// the iterator when it matches any listed state, and an empty list removes nothing.
			short key = (short) ((0xFFFF0000 & (int) entry.getKey()) >> 16);
			for (int k : id) {
				if (key == k) {
					itr.remove();
					break;
				}
			}
		}
	}

	/**
	 * Writes the record of the given type into slot "z"
	 */
	public final void save(int z, int w, String pick)
	{
		// A .product record first saves a separate .faciend record holding 3 and then the game
		// state, .divide holds the type 0 and 3 system variables, and any other type stores an
		// empty array.
		try {
			ByteArrayOutputStream c0 = new ByteArrayOutputStream();
			DataOutputStream a = new DataOutputStream(c0);
			if (pick.equals(".product")) {
				save(z, w, ".faciend");
				writeState(a, w);
			}
			else if (pick.equals(".divide"))
				writeTransitions(a, (byte) 0);
			else if (pick.equals(".faciend"))
				a.writeInt(3);
			byte[] b = c0.toByteArray();
			RecordStorage.init(pick);
			RecordStorage.save(z, b, b.length);
			a.close();
			c0.close();
			// Debug builds also mirror the bytes to a file named by slot and type, and load falls
			// back to that file when the store has nothing.
			if (DebugFlags.enabled) {
				StringBuilder v = new StringBuilder();
				v.append(z).append(pick);
				Application.writeFile("/record/", v.toString(), b);
			}
		}
		catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	private void writeState(DataOutputStream h, int z) throws Exception
	{
		GameEngine platform = PlatformBridge.getInstance();
		GameData data = PlatformBridge.getInstance().getGameDataAddin();
		// game state
		h.writeLong(System.currentTimeMillis());
		h.writeInt(platform.frameCount);
		// A negative z saves the current state, and the state and slot count are packed into one
		// int that readState splits again.
		PlayerUnit[] slots = SpriteMap.getSpriteTable();
		// state and slot count packed into one int
		h.writeInt(ComparisonUtil.pack((short) (z < 0 ? previousState : z),
				(short) slots.length));
		h.writeShort(SpriteMap.getCurrentIndex());
		// sprite stats
		for (int i = 0; i < slots.length; i++) {
			// Needs a current map with a sprite for every table slot; readState reads these fields
			// back in the same order.
			PlayerUnit s = (PlayerUnit) currentTransition.getSprite(i);
			// Buffs are reverted around the stat writes and reapplied before equipment is written,
			// which leaves the live unit as it was.
			s.revertBuffs();
			ComparisonUtil.writeShorts(s.baseInfo, h);
			ComparisonUtil.writeInts(s.props, h);
			ComparisonUtil.writeInts(s.customData, h);
			ComparisonUtil.writeInts(s.unifiedData, h);
			s.saveStats(h);
			s.reapplyBuffs();
			s.saveEquipment(h);
		}
		InventoryManager.getInstance().writeTo(h);
		// tasks
		GameDataEntry[] markers = data.getTasks();
		h.writeInt(markers.length);
		for (GameDataEntry task : markers)
			h.writeShort(((TaskData) task).getValue());
		writeTransitions(h, (byte) 1);
		// records
		currentTransition.buildSpriteData();
		// Each record is written as its packed key, then a short row count, then each row through
		// writeInts.
		h.writeInt(records.size());
		for (int rk : records.keySet()) {
			int[][] rv = records.get(rk);
			h.writeInt(rk);
			h.writeShort((short) rv.length);
			for (int[] trio : rv)
				ComparisonUtil.writeInts(trio, h);
		}
	}

	/**
	 * Reads the record of the given type from slot "z"
	 * 
	 * @return true if the record was successfully loaded
	 */
	public final boolean load(int z, int w, String pick)
	{
		// Returns false when neither the store nor, in debug builds, the mirrored file has data
		// for slot z, or when reading throws.
		try {
			RecordStorage.init(pick);
			byte[] b = RecordStorage.load(z);
			if (b == null) {
				if (DebugFlags.enabled)
					b = app.readFile("/record/", z + pick);
				if (b == null)
					return false;
			}
			ByteArrayInputStream c0 = new ByteArrayInputStream(b);
			DataInputStream a = new DataInputStream(c0);
			if (pick.equals(".product")) {
				// The .faciend record is read first so that DebugFlags.level is set before
				// readState chooses its sections; its result is not checked.
				load(z, w, ".faciend");
				readState(a, w);
			}
			else if (pick.equals(".divide"))
				readTransitions(a, (byte) 0, (byte) 3);
			else if (pick.equals(".faciend")) {
				// Zeroing first means a failed readInt leaves the level at 0 rather than at its
				// old value.
				DebugFlags.level = 0;
				DebugFlags.level = a.readInt();
			}
			a.close();
			c0.close();
			return true;
		}
		catch (Exception exc) {
			exc.printStackTrace();
			return false;
		}
	}

	private void readState(DataInputStream i, int w) throws Exception
	{
		GameData data = PlatformBridge.getInstance()
				.getGameDataAddin();
		// game state
		i.readLong();
		PlatformBridge.getInstance().frameCount = i.readInt();
		int u = i.readInt();
		previousState = ComparisonUtil.unpackHigh(u);
		short scenes = ComparisonUtil.unpackLow(u);
		lastState = previousState;
		// A non-negative w replaces the stored state, and lastState ends equal to the state either
		// way.
		if (w >= 0) {
			previousState = w;
			lastState = previousState;
		}
		SpriteMap.setCurrentIndex(
				i.readShort());
		// sprite stats
		PlayerUnit[] slots = SpriteMap.getSpriteTable();
		// A stored slot count of 0 falls back to the full table length.
		int count = scenes == 0 ? slots.length : scenes;
		for (int k = 0; k < count; k++) {
			short[] p0 = ComparisonUtil.readShorts(i);
			int[] p1 = ComparisonUtil.readInts(i);
			int[] p2 = ComparisonUtil.readInts(i);
			// save writes 3 into .faciend, so the records it produces load with both the unified
			// data and the stats sections.
			int[] p3 = DebugFlags.level >= 2 ? ComparisonUtil.readInts(i)
					: null;
			if (slots[k] == null)
				slots[k] = (PlayerUnit) game.createActor(p0[0]);
			slots[k].load(p0, p2, p3);
			System.arraycopy(p1, 0, slots[k].props, 0, p1.length);
			if (DebugFlags.level >= 3)
				slots[k].loadStats(i);
			slots[k].loadEquipment(i);
		}
		InventoryManager.getInstance().readFields(i);
		// tasks
		GameDataEntry[] markers = data.getTasks();
		// Reads only as many task values as there are tasks now and skips the rest; 10 stored
		// against 8 tasks sets 8 and skips 2.
		int stored = i.readInt(), allot = stored;
		if (allot > markers.length)
			allot = markers.length;
		for (int j = 0; j < allot; j++)
			if (j < markers.length)
				((TaskData) markers[j])
						.setValue(i.readShort());
			else
				i.readShort();
		for (int j = allot; j < stored; j++)
			i.readShort();
		readTransitions(i, (byte) 1, (byte) 4);
		// records
		int recordCount = i.readInt();
		// Below level 2 the record count is read but none of its entries; entries that are read
		// join the existing records without clearing them.
		if (DebugFlags.level >= 2)
			for (int j = 0; j < recordCount; j++) {
				int rk = i.readInt();
				int[][] rv = new int[i.readShort()][];
				for (int k = 0; k < rv.length; k++)
					rv[k] = ComparisonUtil.readInts(i);
				records.put(rk, rv);
			}
	}

	/**
	 * Writes the count for the scope, then each system variable of type 0 or 3 for scope 0, or of
	 * type 1 or 4 for scope 1, in table order.
	 */
	private static void writeTransitions(DataOutputStream h, byte scope)
			throws Exception
	{
		int count;
		switch (scope) {
		case 0:
			count = SystemVariable.getZeroTypeCount();
			break;
		case 1:
			count = SystemVariable.getOneTypeCount();
			break;
		default:
			count = 0;
			break;
		}
		h.writeInt(count);
		GameData d = PlatformBridge.getInstance()
				.getGameDataAddin();
		GameDataEntry[] markers = d.getSystemVariates();
		for (GameDataEntry marker : markers) {
			SystemVariable var = (SystemVariable) marker;
			byte type = ((SystemVariable) var).getType();
			switch (scope) {
			case 0:
				if (type == 0 || type == 3)
					var.writeTo(h);
				break;
			case 1:
				if (type == 1 || type == 4)
					var.writeTo(h);
				break;
			}
		}
	}

	/**
	 * Fills system variables of either given type in table order and stops once the stored count
	 * is reached, so the table order must match the order used when writing.
	 */
	private static void readTransitions(DataInputStream h, byte baseScope,
			byte loadScope) throws Exception
	{
		int allot = h.readInt();
		int recordCount = 0;
		GameData d = PlatformBridge.getInstance()
				.getGameDataAddin();
		GameDataEntry[] markers = d.getSystemVariates();
		for (GameDataEntry marker : markers) {
			SystemVariable var = (SystemVariable) marker;
			byte type = ((SystemVariable) var).getType();
			if (type == baseScope || type == loadScope) {
				var.readFields(h);
				recordCount++;
				if (recordCount == allot)
					break;
			}
		}
	}
}
