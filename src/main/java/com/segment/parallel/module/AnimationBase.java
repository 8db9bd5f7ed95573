package com.segment.parallel.module;

import com.segment.base.lifecycle.Disposable;
import com.segment.parallel.core.GameEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the add-ins that ModuleRegistry builds. a.load(b) registers b as a dependent of a; a's
 * broadcast then hands an object (usually a itself) to each dependent in the order they were
 * registered, and each dependent takes it in the receive hook it overrides.
 */
public abstract class AnimationBase implements Disposable {
  private final List<AnimationBase> dependents = new ArrayList<AnimationBase>();

  public abstract void load(final GameEngine engine);

  // Registers dependent to receive this add-in's broadcasts.
  public final void load(final AnimationBase dependent) {
    dependents.add(dependent);
  }

  // Hands data to every registered dependent.
  protected final void broadcast(final Object data) {
    for (int i = 0; i < dependents.size(); i++) {
      dependents.get(i).receive(data);
    }
  }

  // The broadcast under the other names the add-ins call it by.
  protected final void load(final Object data) {
    broadcast(data);
  }

  protected final void register(final Object data) {
    broadcast(data);
  }

  protected final void init(final Object data) {
    broadcast(data);
  }

  protected final void onLoaded(final Object data) {
    broadcast(data);
  }

  protected final void animationAt(final Object data) {
    broadcast(data);
  }

  // Each add-in overrides one of the hooks below; the others stay empty.
  private void receive(final Object data) {
    onEvent(data);
    onAttach(data);
    setDataSource(data);
    handleMessage(data);
    attach(data);
    bindComponent(data);
  }

  // The receive hook under the names the add-ins override.
  public void onEvent(final Object data) {}

  public void onAttach(final Object data) {}

  public void setDataSource(final Object data) {}

  public void handleMessage(final Object data) {}

  public void attach(final Object data) {}

  public void bindComponent(final Object data) {}
}
