/*
 * Moves the bound actor from the pointer state that PlatformBridge returns, in one of two modes
 * read from the stream. Mode 0 walks the actor toward the pointer's map position in fixed steps,
 * which stepLockedMove spreads across later calls. Mode 1 shifts the actor by how far the pointer
 * moved since the last event. Position lives in baseInfo[7] and baseInfo[8], and the deltas, the
 * remaining step count and the dragging state stay on this instance between calls.
 */
package com.segment.parallel.actions.script;

import java.io.DataInputStream;

import com.segment.display.MouseState;
import com.segment.ui.serial.InputReadable;
import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.model.TileMap;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.parallel.core.PlatformBridge;

public class MouseDrag extends ScriptIterationValue implements InputReadable {

	private byte mode;

	@Override
	public final void readFields(DataInputStream arg0) throws Exception {
		super.valueId = arg0.readShort();
		this.mode = arg0.readByte();
	}

	@Override
	protected final void applyTo(GameActor tmpActor, GameActor boundActor) {
		MouseState state = PlatformBridge.getInstance().getEventBus();
		if (state == null) {
			return;
		}

		switch (this.mode) {
		case 0:
			// move the actor towards the pointer position on the map
			short mouseMapX = (short) (TileMap.getScrollY() + state.getX());
			short mouseMapY = (short) (TileMap.getScrollBoundY() + state.getY());
			switch (state.getMouseType()) {
			case 0:
				this.mDragging = true;
				// While route steps remain, a press advances one step instead of planning a new
				// route; a new route is only planned here, not walked.
				if (!this.stepLockedMove(boundActor)) {
					int targetOffsetX = mouseMapX - boundActor.baseInfo[7];
					int targetOffsetY = mouseMapY - boundActor.baseInfo[8];
					int moveAngle = ComparisonUtil.angle(targetOffsetX, targetOffsetY);
					int distance = ComparisonUtil.distance(targetOffsetX, targetOffsetY);
					short moveSpeed = boundActor.baseInfo[15];
					this.mDeltaX = ComparisonUtil.stepX(moveSpeed, moveAngle);
					this.mDeltaY = ComparisonUtil.stepY(moveSpeed, moveAngle);
					if (moveSpeed != 0) {
						// Only whole steps are counted: a distance of 50 at speed 15 gives 3
						// steps.
						this.mRemainingSteps = distance / moveSpeed;
					} else {
						this.mRemainingSteps = 0;
					}
				}
				break;
			case 1:
				this.mRemainingSteps = 0;
				this.mDragging = false;
				break;
			case 2:
				// A type 2 event sets the position directly only when no route steps remain;
				// otherwise it advances the route by one step.
				if (this.mDragging && !this.stepLockedMove(boundActor)) {
					boundActor.baseInfo[7] = mouseMapX;
					boundActor.baseInfo[8] = mouseMapY;
				}
				break;
			}
			break;
		case 1:
			// drag the actor by the pointer's movement
			switch (state.getMouseType()) {
			case 0:
				// In mode 1 the delta fields hold the last pointer position rather than a step
				// size.
				this.mDeltaX = state.getX();
				this.mDeltaY = state.getY();
				this.mDragging = true;
				break;
			case 1:
				this.mDragging = false;
				break;
			case 2:
				if (this.mDragging) {
					int diffX = state.getX() - this.mDeltaX;
					int diffY = state.getY() - this.mDeltaY;
					// The short cast wraps the sum, so 32767 plus 1 becomes -32768.
					boundActor.baseInfo[7] = (short) (boundActor.baseInfo[7] + diffX);
					boundActor.baseInfo[8] = (short) (boundActor.baseInfo[8] + diffY);
					this.mDeltaX = state.getX();
					this.mDeltaY = state.getY();
				}
				break;
			}
			break;
		}
	}

	private boolean stepLockedMove(GameActor boundActor) {
		if (this.mRemainingSteps != 0) {
			--this.mRemainingSteps;
			boundActor.baseInfo[7] += this.mDeltaX;
			boundActor.baseInfo[8] += this.mDeltaY;
			return true;
		} else {
			return false;
		}
	}

	private int mDeltaX;
	
	private int mDeltaY;

	@Override
	public String toString() {
		return super.toString();
	}
	
	private int mRemainingSteps;
	
	private boolean mDragging;

}
