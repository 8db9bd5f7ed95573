package com.segment.display;

import com.segment.parallel.pack.Animation;
import com.segment.parallel.pack.Frame;

/**
 * 绑定动画和帧数据
 */
public final class FrameBinding extends Sentinel {
  /**
   * Binds one frame to an animation and a frame flag.
   */
  private Frame frame; // 帧对象
  private Animation action; // 绑定的动画
  private Animation frameFlagCheckedAction; // 帧属性支持绑定的动画
  private short frameFlag; // 动画帧属性事件值

  /**
   * Requires the same checked Animation instance and an equal flag. action, which each dispatch
   * overwrites, is not compared.
   */
  public final boolean matches(Animation anAction, short packedFrameFlag) {
    return this.frameFlagCheckedAction == anAction && this.frameFlag == packedFrameFlag;
  }


  public final Animation getAction() {
    return action;
  }

  public final void setAction(Animation action) {
    this.action = action;
  }

  public final Frame getFrame() {
    return frame;
  }

  public final void setFrame(Frame frame) {
    this.frame = frame;
  }


  public final Animation getFrameFlagCheckedAction() {
    return frameFlagCheckedAction;
  }

  /**
   * Kept separately from action; matches compares this one.
   */
  public final void setFrameFlagCheckedAction(Animation frameFlagCheckedAction) {
    this.frameFlagCheckedAction = frameFlagCheckedAction;
  }

  public final short getFrameFlag() {
    return frameFlag;
  }

  public final void setFrameFlag(short frameFlag) {
    this.frameFlag = frameFlag;
  }
}
