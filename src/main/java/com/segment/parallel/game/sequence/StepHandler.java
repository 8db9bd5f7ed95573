/*
 * A mouse handler that completes a step on the first event it receives.
 */
package com.segment.parallel.game.sequence;

import com.segment.parallel.calc.ScriptOperations;
import com.segment.display.MouseState;
import com.segment.display.MouseHandler;

final class StepHandler extends MouseHandler {
	final SequenceStep step;
	
	StepHandler(SequenceStep step) {
		this.step = step;
	}
	
	@Override
	public final void handle(Object sender, MouseState cfg) {
		// Both registered events share this handler and the first one removes both, so the step
		// fires once. state goes from 0 to 1, the group advances, the form's controls return to
		// mode 0, and the game resumes if the step ran on the game form.
		this.step.state++;
		this.step.animation = null;
		this.step.group.advance();
		SequenceStep s = this.step;
		s.setModeRecursive(this.step.target.getParentForm(), (byte) 0);
		if (ScriptOperations.hasBits(this.step.flags, 2)) {
			s.target.removeMouseMoveHandler(this.step.stepHandler);
			s.target.removeMouseUpHandler(this.step.stepHandler);
		} else {
			s.target.removeMouseDownHandler(this.step.stepHandler);
			s.target.removeMouseUpHandler(this.step.stepHandler);
		}
		
		this.step.ui.removeAnimation(Short.valueOf(this.step.animationIndex));
		
		if (this.step.form == this.step.engine.getGameForm()) {
			this.step.engine.gameResume();
		}
	}
}
