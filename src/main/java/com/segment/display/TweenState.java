package com.segment.display;

import com.segment.base.lifecycle.Disposable;

public final class TweenState implements Disposable {
  public EventHandler target; // 回调EventHandler
  public boolean looping; // 是否循环动画
  public float start; // 开始值
  public int end; // 结束值
  public int duration; // 动画时长
  public int counter = 0; // 动画计数器
  public float step; // 每步增量

  /**
   * @param s 起始
   * @param e 结束
   * @param duration 时间
   * @param l 循环
   * @param t EventHandler对象
   */
  public TweenState(int s, int e, int duration, boolean l, EventHandler t) {
    this.duration = duration;
    this.start = s;
    this.end = e;
    this.target = t;
    this.looping = l;
    // For s=0, e=100 and duration=20, step is 5.0. A duration of zero gives Infinity, or NaN when
    // e equals s.
    this.step = (float) (e - s) / duration;
  }

  @Override
  public final void dispose() {
    counter = 0;
    target = null;
  }
}
