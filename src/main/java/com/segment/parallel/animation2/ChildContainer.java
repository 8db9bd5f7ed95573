package com.segment.parallel.animation2;

import com.segment.framework.lifecycle.Disposable;

public interface ChildContainer extends Disposable {
  void setChildren(AnimationBase[] children);

  AnimationBase[] getChildren();
}
