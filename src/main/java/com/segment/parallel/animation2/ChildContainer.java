package com.segment.parallel.animation2;

import com.segment.base.lifecycle.Disposable;

public interface ChildContainer extends Disposable {
  void setChildren(AnimationBase[] children);

  AnimationBase[] getChildren();
}
