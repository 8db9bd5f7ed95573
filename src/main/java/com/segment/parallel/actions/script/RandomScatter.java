package com.segment.parallel.actions.script;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

import com.segment.ui.serial.InputReadable;
import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.model.TileMap;
import com.segment.parallel.scene.script.ScriptIterationValue;

/**
 * picks one tile index of the given category at random and writes that tile's centre into the
 * bound actor's xIndex and yIndex slots
 */
public class RandomScatter extends ScriptIterationValue implements InputReadable {

	private short xIndex;
	private short yIndex;
	private byte category;
	private byte mode;
	private List<Integer> candidates;
	private List<Integer> filteredCandidates;

	@Override
	public final void readFrom2(DataInputStream arg0) throws Exception {
		super.valueId = arg0.readShort();
		this.xIndex = arg0.readShort();
		this.yIndex = arg0.readShort();
		this.category = arg0.readByte();
		this.mode = arg0.readByte();
	}

	@Override
	public final void prepare(GameActor tmpActor) {
		super.prepare(tmpActor);
		// the candidate list is fetched once per prepare, and reset drops it, so prepare has to
		// run again before the next apply
		this.candidates = super.gameActor.getStageInfo().getTypeIndices(this.category);
	}

	@Override
	protected final void applyTo(GameActor tmpActor, GameActor boundActor) {
		TileMap map = boundActor.getStageInfo();
		// mode 0 draws only from tiles inside the scroll area, mode 1 from all candidates; any
		// other mode leaves the actor unchanged
		switch(this.mode) {
		case 0:
			// the filtered list is reused between calls and cleared each time, so tiles from
			// earlier calls never carry over
			if(this.filteredCandidates == null) {
				this.filteredCandidates = new ArrayList<Integer>();
			}
			
			this.filteredCandidates.clear();
			// keep only the tiles that lie inside the current scroll area
			for(int tmpIndex : candidates) {
				int deltaY = (tmpIndex % map.getMapHeight());
				int relX = (tmpIndex - (deltaY * map.getMapWidth())) * map.getMapWidth();
				int relY = (deltaY * map.getMapHeight());
				if(relX >= TileMap.getScrollX() && relX <= TileMap.getScrollRight() && relY >= TileMap.getScrollBoundY() && relY <= TileMap.getScrollBottom()) {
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
		int chosenIndex = candidatePool.get(ComparisonUtil.randomIndex(candidatePool.size())).intValue();
		int deltaY = (chosenIndex % map.getMapHeight());
		int relX = (chosenIndex - (deltaY * map.getMapWidth()));
		// half a tile is added to reach the centre, e.g. tile width 16 adds 8
		boundActor.unifiedData[this.xIndex] = (relX * map.getMapWidth()) + (map.getTileWidth() >> 1);
		boundActor.unifiedData[this.yIndex] = (deltaY * map.getMapHeight()) + (map.getTileHeight() >> 1);
	}

	@Override
	public final void reset() {
		super.reset();
		// both lists are dropped so the next prepare fetches a fresh candidate list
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
