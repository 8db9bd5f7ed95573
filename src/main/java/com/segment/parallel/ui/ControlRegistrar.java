/*
 * Adds the control from each widget event to the owning form's controlsByName map, keyed by the
 * control's name, so the form can later find controls by name.
 */
package com.segment.parallel.ui;

import com.segment.display.Control;
import com.segment.display.ControlEvent;
import com.segment.display.WidgetHandler;

final class ControlRegistrar
    extends WidgetHandler
{

    final WindowForm owner;

    ControlRegistrar(WindowForm form) {
        super();
        owner = form;
    }

    @Override
    final public void handleWidget(Object source, ControlEvent event) {
        Control control = event.getControl();
        owner.controlsByName.put(control.getName(), control);
    }

}
