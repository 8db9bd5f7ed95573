/*
 * Base placeholder type whose shared NULL instance is passed where an event argument carries no
 * data, as in SequenceHandler's fireMoveFinished call.
 */
package com.segment.display;

/**
 * 空哨兵
 */
public class Sentinel {
  public static final Sentinel NULL = new Sentinel();
}
