/*
 * Event handler that calls Control.releaseResources on the receiver argument cast to Control, not
 * on the stored view.
 */
package com.segment.display;

final class ViewTrigger extends EventHandler {

  final Control view;

  ViewTrigger(Control view2) {
    this.view = view2;
  }

  @Override
  public final void handle(Object rPtr, Sentinel param) {
    Control.releaseResources(((Control) rPtr));
  }

}
