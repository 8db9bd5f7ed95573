/*
 * Holds the last pointer position, a pointer type code and a movement delta. setPositionDelta is
 * the only setter that writes the delta, and it always sets the type to 2 through
 * setPositionAndType. setPosition and setMouseType leave the delta at its previous value.
 */
package com.segment.display;

/**
 * 鼠标状态
 */
public class MouseState {
  // //////////////////////////////////////////////////////////////////////////
  // Fields
  // //////////////////////////////////////////////////////////////////////////

  private int x = -1;
  /**
   * Position and type start at -1 before any setter runs.
   */
  private int y = -1;
  private int mouseType = -1;
  private int deltaX;
  private int deltaY;

  // /////////////////////////////////////////////////////////////////////////
  // Methods
  // /////////////////////////////////////////////////////////////////////////

  /**
   * 设置鼠标坐标
   */
  public final void setPosition(int aX, int aY) {
    this.x = aX;
    this.y = aY;
  }

  /**
   * 设置鼠标坐标与鼠标类型
   */
  public final void setPositionAndType(int aX, int aY, int aType) {
    this.x = aX;
    this.y = aY;
    this.mouseType = aType;
  }

  /**
   * 设置鼠标坐标与位移，鼠标类型设为2
   */
  public final void setPositionDelta(int aX, int aY, int aDX, int aDY) {
    // Routing through setPositionAndType updates position and type together, and the delta is
    // written afterwards.
    this.setPositionAndType(aX, aY, 2);
    this.deltaX = aDX;
    this.deltaY = aDY;
  }

  public int getDeltaX() {
    return deltaX;
  }

  public int getDeltaY() {
    return deltaY;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public int getMouseType() {
    return mouseType;
  }

  public final void setMouseType(int aType) {
    this.mouseType = aType;
  }
}
