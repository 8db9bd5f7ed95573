/*
 * Holds the data for one gradual move from a start point to an end point, together with a step
 * counter and the handler to call back. The constructor derives the per-step increments. dispose
 * resets the counter and drops the handler but leaves the coordinates and steps as they were.
 */
package com.segment.display;

import com.segment.base.lifecycle.Disposable;

/**
 * 移动处理数据
 */
public final class MoveState implements Disposable {
  public EventHandler target; // 回调EventHandler
  public float startX; // 开始X坐标
  public int endX; // 结束X坐标
  public int duration; // 动画时长
  public int counter = 0; // 动画计数器
  public float stepX; // X方向每步增量
  public float startY; // 开始Y坐标
  public int endY;// 结束Y坐标
  public float stepY;

  /**
   * 渐进移动
   * 
   * @param duration 时间
   * @param t EventHandler对象
   */
  public MoveState(int sx, int sy, int ex, int ey, int duration, EventHandler t) {
    this.duration = duration;
    this.startX = sx;
    this.startY = sy;
    this.endX = ex;
    this.endY = ey;
    this.target = t;
    // The subtraction is cast to float before dividing; e.g. sx 0, ex 10, duration 4 gives stepX
    // 2.5. With a duration of 0 the result is infinity or NaN rather than an exception.
    this.stepX = (float) (ex - sx) / duration;
    this.stepY = (float) (ey - sy) / duration;
  }

  @Override
  public final void dispose() {
    counter = 0;
    target = null;
  }
}
