/*
 * Writes a randomly chosen tile position, taken from the map's tiles of one category, into two
 * unifiedData slots of the bound actor. resetMissingId fetches the candidate tile indices. applyTo
 * picks from all of them in mode 1, or only from those inside the scroll area in mode 0, and
 * dispose drops both lists.
 */
package com.segment.parallel.actions.script;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

import com.segment.ui.serial.InputReadable;
import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.model.TileMap;
import com.segment.parallel.scene.script.ScriptIterationValue;

public class RandomScatter extends ScriptIterationValue implements InputReadable {

	private short xIndex;
	private short yIndex;
	private byte category;
	private byte mode;
	private List<Integer> candidates;
	private List<Integer> filteredCandidates;

	@Override
	public final void readFields(DataInputStream arg0) throws Exception {
		super.valueId = arg0.readShort();
		this.xIndex = arg0.readShort();
		this.yIndex = arg0.readShort();
		this.category = arg0.readByte();
		this.mode = arg0.readByte();
	}

	@Override
	public final void resetMissingId(GameActor tmpActor) {
		super.resetMissingId(tmpActor);
		// the candidate list is fetched once per resetMissingId, and dispose drops it, so
		// resetMissingId has to run again before the next apply
		this.candidates = tmpActor.getTileMap().getTypeIndices(this.category);
	}

	@Override
	protected final void applyTo(GameActor tmpActor, GameActor boundActor) {
		TileMap map = boundActor.getTileMap();
		// Any mode other than 0 or 1 leaves the actor unchanged.
		switch(this.mode) {
		case 0:
			if(this.filteredCandidates == null) {
				this.filteredCandidates = new ArrayList<Integer>();
			}
			
			// The filtered list is reused across calls and cleared each time, so it holds only
			// this call's matches.
			this.filteredCandidates.clear();
			// keep only the tiles that lie inside the current scroll area
			for(int tmpIndex : candidates) {
				// Tile indices are row-major: with a map width of 20, index 47 is row 2, column 7,
				// so its left edge is 7 times the tile pixel width.
				int deltaY = (tmpIndex / map.getMapWidth());
				int relX = (tmpIndex - (deltaY * map.getMapWidth())) * map.getPixelWidthShort();
				int relY = (deltaY * map.getTileHeight());
				if(relX >= TileMap.getScrollY() && relX <= TileMap.getScrollRight() && relY >= TileMap.getScrollBoundY() && relY <= TileMap.getScrollBottom()) {
					this.filteredCandidates.add(tmpIndex);
				}
			}
			
			this.placeRandom(map, boundActor, this.filteredCandidates);
			break;
		case 1:
			this.placeRandom(map, boundActor, this.candidates);
			break;
		}
	}
	
	private void placeRandom(TileMap map, GameActor boundActor, List<Integer> candidatePool) {
		// An empty pool leaves both slots unchanged.
		if(candidatePool.isEmpty()) {
			return;
		}
		int chosenIndex = candidatePool.get(ComparisonUtil.randomIndex(candidatePool.size())).intValue();
		int deltaY = (chosenIndex / map.getMapWidth());
		int relX = (chosenIndex - (deltaY * map.getMapWidth()));
		// The stored point is the tile's centre: with tile width 16, column 7 gives 7*16 + 8 =
		// 120.
		boundActor.unifiedData[this.xIndex] = (relX * map.getPixelWidthShort()) + (map.getPixelWidthShort() >> 1);
		boundActor.unifiedData[this.yIndex] = (deltaY * map.getTileHeight()) + (map.getTileHeight() >> 1);
	}

	@Override
	public final void dispose() {
		super.dispose();
		// both lists are dropped so the next resetMissingId fetches a fresh candidate list
		if(this.filteredCandidates != null) {
			this.filteredCandidates.clear();
			this.filteredCandidates = null;
		}
		this.candidates = null;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
