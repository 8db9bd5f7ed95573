package com.segment.parallel.animation2;

import com.segment.framework.common.Bindable;
import com.segment.framework.common.Component;
import com.segment.base.lifecycle.Disposable;
import com.segment.parallel.core.GameEngine;

public abstract class AnimationBase extends Component implements Disposable, Bindable {
  @Override
  public abstract void dispose();

  public abstract void load(final GameEngine engine);
}
