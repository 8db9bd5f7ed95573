/*
 * Reads a slot, an operation, two operands, a snap choice and two source slots. On apply it asks
 * cloneSprite for a clone of the bound actor; if one is returned, it moves the clone to the
 * coordinates held in the clone's own unifiedData source slots. The clone's target slot then takes
 * the bound actor's same slot combined through combineRandomValues.
 */
package com.segment.parallel.actions.script;

import java.io.DataInputStream;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.model.TileMap;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.parallel.calc.ScriptOperations;

public class FlagMove extends ScriptIterationValue implements InputReadable {

	private short targetIndex;
	private short sourceXIndex;
	private short sourceYIndex;
	private byte opType;
	private int operandA;
	private int operandB;
	private boolean snapToGrid;

	@Override
	public final void readFields(DataInputStream arg0) throws Exception {
		// Fields are read in stream order, so the two source slots come last even though they are
		// declared before opType.
		super.valueId = arg0.readShort();
		this.targetIndex = arg0.readShort();
		this.opType = arg0.readByte();
		this.operandA = arg0.readInt();
		this.operandB = arg0.readInt();
		this.snapToGrid = arg0.readBoolean();
		this.sourceXIndex = arg0.readShort();
		this.sourceYIndex = arg0.readShort();
	}

	@Override
	protected final void applyTo(GameActor tmpActor, GameActor boundActor) {
		GameActor targetActor = boundActor.getMap().cloneSprite(boundActor);
		if (targetActor != null) {
			TileMap map = boundActor.getTileMap();
			short moveX = (short) targetActor.unifiedData[this.sourceXIndex];
			short moveY = (short) targetActor.unifiedData[this.sourceYIndex];
			targetActor.setPosition(moveX, moveY);
			if (this.snapToGrid) {
				targetActor.setFlag(16);
				if (targetActor.checkFlag(1)) {
					// With flag 1 set, the tile mark is 1 when baseInfo[2] is nonzero and 0 when
					// it is zero; otherwise the tile is marked 2.
					map.setTileFlag(moveX, moveY, targetActor.baseInfo[2] == 0 ? (byte) 0 : (byte) 1);
				} else {
					map.setTileFlag(moveX, moveY, (byte) 2);
				}
			} else {
				targetActor.clearFlag(16);
			}
			
			targetActor.unifiedData[this.targetIndex] = ScriptOperations.combineRandomValues(this.opType, 
					boundActor.unifiedData[this.targetIndex], 
					this.operandA, this.operandB);
		}
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
