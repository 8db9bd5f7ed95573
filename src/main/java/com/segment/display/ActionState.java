/*
 * Extends AnimationPlayer with the handler to run while an animation plays, that action's index,
 * and a frame-flag value for frame-attribute events. setAction stores the index in both the public
 * index and lastIndex, and release drops the handler after the superclass release.
 */
package com.segment.display;

import com.segment.parallel.pack.AnimationPlayer;
import com.segment.parallel.pack.ResourcePack;

public final class ActionState extends AnimationPlayer {
  private EventHandler action;// 动画执行时的动作
  private boolean flagged = false;// 是否是动画属性事件
  private int lastIndex = -1;
  private short frameFlag;// 动画属性事件序号
  public int index = -1;// 动作序号

  public ActionState(ResourcePack res) {
    super(res);
  }

  public final void setFrameFlag(short fameFlag) {
    this.frameFlag = fameFlag;
    // Restores index to the value from the last setAction, undoing any outside change to the
    // public field; e.g. after setAction(3, ...) and a later index = -1, this puts index back to
    // 3.
    index = lastIndex;
  }

  public final short getFrameFlag() {
    return frameFlag;
  }

  /**
   * @param index 当前动作
   * @param flagged 是否是动画属性事件
   * @param action 动画动作
   */
  public final void setAction(int index, boolean flagged, EventHandler action) {
    lastIndex = index;
    this.index = index;
    this.action = action;
    this.flagged = flagged;
  }

  public final boolean isFlagged() {
    return flagged;
  }

  public final EventHandler getAction() {
    return action;
  }

  public final int getLastIndex() {
    return lastIndex;
  }

  @Override
  public final void release() {
    super.release();
    this.action = null;
  }
}
