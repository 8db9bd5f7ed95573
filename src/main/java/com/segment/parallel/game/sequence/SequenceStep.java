/*
 * A single guided step waits for a form with a given title and finds a target control. If a named
 * script predicate accepts that control, the step locks the form's controls, leaves only the
 * target active and listens for the mouse on it. draw then highlights the target and plays an
 * optional animation centered on it. readFields must run before tryStart, and tryStart must
 * succeed before draw, which needs the render context it creates.
 */
package com.segment.parallel.game.sequence;

import com.segment.common.util.ComparisonUtil;
import com.segment.display.Control;
import com.segment.display.MouseHandler;
import com.segment.display.RenderContext;
import com.segment.parallel.ui.UIManager;
import com.segment.parallel.ui.WindowForm;
import com.segment.parallel.pack.Animation;
import com.segment.parallel.pack.AnimationPlayer;
import com.segment.parallel.calc.ScriptOperations;
import com.segment.parallel.core.GameEngine;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.input.InputManager;
import com.segment.base.lifecycle.Disposable;
import com.segment.platform.graphics.Canvas;
import com.segment.ui.serial.InputReadable;

import java.io.DataInputStream;
import java.util.List;

public final class SequenceStep implements InputReadable, Disposable {
	short animationIndex;
	short flags;
	/**
	 * Stays 0 until the step's mouse handler fires and then becomes 1. isDone tests for 1, and
	 * tryStart only starts at 0.
	 */
	byte state;
	
	MouseHandler stepHandler = new StepHandler(this);
	StepGroup group;
	private SequenceAnimation owner;
	WindowForm form;
	Control target;
	Animation animation;
	UIManager ui;
	GameEngine engine;
	
	public SequenceStep(SequenceAnimation owner, StepGroup group) {
		this.group = group;
		this.owner = owner;
		this.ui = owner.getUi();
		this.engine = PlatformBridge.getInstance();
	}
	
	private String formTitle;
	private String controlName;
	private short subIndex;
	private Object[] argValues;
	private String[] argStrings;
	private ScriptPredicate predicate;
	public final boolean tryStart(WindowForm form) {
		// Starts only on a form that is not disposed and whose refreshParent returns false.
		if(!form.isDisposed() && !form.refreshParent()) {
			if(form.getTitle().equals(this.formTitle) && this.state == 0) {
				Control target = null;
				// Flag bit 1: the control is looked up on the form, otherwise a script call supplies it
				if(ScriptOperations.hasBits(this.flags, 1)) {
					target = form.getControl(this.controlName);
				} else {
					try {
						// Without flag bit 1, controlName names a script function called with no
						// arguments, and its result is cast to Control. A failing call is printed
						// and leaves target null, so the step does not start.
						target = (Control)this.engine.getScriptEngine().callFunction(this.controlName, SequenceStep.EMPTY_ARGS);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if(target != null) {
					// Slot 0 is reserved for the target; readFields fills only slots 1 and up.
					this.argValues[0] = target;
					// argValues[0] stays set even when the predicate rejects, until the next try
					// or dispose.
					if(this.predicate.test(this.argValues)) {
						InputManager.resetStates();
						if(ScriptOperations.hasBits(this.flags, 4))
							this.engine.gamePause();
						
						this.form = form;
						this.target = target;
						this.renderContext = new RenderContext();
						// The whole form tree gets mode 1 first, so setting the target to mode 2
						// afterwards is not overwritten.
						this.setModeRecursive(form, (byte) 1);
						this.target.setInteractionMode((byte) 2);
						// Flag bit 2 listens for move and up events, otherwise for down and up.
						// StepHandler removes the same pair by the same test.
						if(ScriptOperations.hasBits(this.flags, 2)) {
							this.target.addMouseMoveHandler(this.stepHandler);
							this.target.addMouseUpHandler(this.stepHandler);
						} else {
							this.target.addMouseDownHandler(this.stepHandler);
							this.target.addMouseUpHandler(this.stepHandler);
						}
						
						// Both indexes must differ from -1. A failed load leaves animation null,
						// so draw shows only the highlight.
						if (this.animationIndex != -1 && this.subIndex != -1) {
							try {
								this.ui.loadAnimation(this.animationIndex);
								this.animation = this.ui.getAnimator()
										.getEntries()[this.animationIndex]
										.getAnimations()[this.subIndex];
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public final boolean isDone() {
		return this.state == 1;
	}
	
	public final WindowForm getForm() { return this.form; }
	public final StepGroup getGroup() { return this.group; }
	
	/**
	 * Goes depth first over the control and all its descendants, and a null child list ends that
	 * branch.
	 */
	void setModeRecursive(Control control, byte mode) {
		control.setInteractionMode(mode);
		List<Control> children = control.getControls();
		if(children != null) {
			for(Control child : children) {
				this.setModeRecursive(child, mode);
			}
		}
	}
	
	private RenderContext renderContext;
	/**
	 * Paints the target at half alpha inside its own clip rectangle, moving the canvas origin to
	 * the target and back. The animation is centered: for x=40, w=100, y=20, h=30 it is drawn at
	 * (90, 35).
	 */
	public final void draw(Canvas g, AnimationPlayer player) {
		int x = this.target.getLeftToScreen();
		int y = this.target.getTopToScreen();
		int w = this.target.getWidth();
		int h = this.target.getHeight();
		this.renderContext.setGraphics(g);
		this.renderContext.setClip(x, y, w, h);
		g.setAlpha(128);
		g.setClip(0, 0, g.getWidth() , g.getHeight() );
		g.translate(x, y);
		if(this.target.isVisible()) this.target.paintSelf(this.renderContext);
		g.translate(-x, -y);
		
		if(this.animation != null) {
			player.advance(this.animation);
			int ax = (w >> 1) + x;
			int ay = y + (h >> 1);
			player.drawAnimation(g, this.animation, ax, ay, false, 1.0f, 1.0f);
		}
	}
	
	@Override
	public final void dispose() {
		if(this.argValues != null) {
			this.argValues[0] = null;
			// argValues is one longer than argStrings, so slot i+1 pairs with argStrings[i].
			for(int i = 0; i < this.argStrings.length; i++) {
				this.argValues[i+1] = null;
				this.argStrings[i] = null;
			}
		}
		this.argValues = null;
		this.argStrings = null;
		this.animation = null;
		
		this.group = null;
		this.engine = null;
		this.owner = null;
		this.ui = null;
		this.formTitle = null;
		this.controlName = null;
		
		this.predicate.dispose();
		this.predicate = null;
		this.stepHandler = null;
		if(this.renderContext != null) {
			this.renderContext.dispose();
			this.renderContext = null;
		}
	}

	@Override
	public final void readFields(DataInputStream in) throws Exception {
		this.formTitle = in.readUTF();
		this.flags = in.readShort();
		this.controlName = in.readUTF();
		this.animationIndex = in.readShort();
		this.subIndex = in.readShort();
		
		// First entry names the predicate, the rest are its arguments
		String[] args = in.readUTF().split(",");
		String name = args[0].trim();
		// For "check, 3, true, tab" the name is "check", argStrings is ["3","true","tab"], and
		// argValues becomes [null, 3, TRUE, "tab"] if isNumeric accepts "3".
		this.argValues = new Object[args.length];
		this.argStrings = new String[args.length - 1];
		for(int i = 0; i < args.length - 1; i++) {
			this.argStrings[i] = args[i+1].trim();
			if(ComparisonUtil.isNumeric(this.argStrings[i])) {
				this.argValues[i + 1] = Integer.parseInt(this.argStrings[i]);
			} else if(this.argStrings[i].equals("true")) {
				this.argValues[i + 1] = Boolean.TRUE;
			} else if(this.argStrings[i].equals("false")) {
				this.argValues[i + 1] = Boolean.FALSE;
			} else {
				this.argValues[i + 1] = this.argStrings[i];
			}
		}
		this.predicate = this.owner.getPredicate(name);
	}

	private static final Object[] EMPTY_ARGS = new Object[0];
}
