/*
 * Disposable holder whose child add-ins are set and read back as one array.
 */
package com.segment.parallel.module;

import com.segment.base.lifecycle.Disposable;

public interface ChildContainer extends Disposable {
  void setChildren(AnimationBase[] children);

  AnimationBase[] getChildren();
}
