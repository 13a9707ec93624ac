/*
 * Base for popups that swallow mouse clicks and moves so they do not fall through to widgets
 * underneath. Wheel events are still passed on.
 */
package com.dortarix.switch_.u.final_.appearance;

import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.Widget;

/**
 * Base of the in-GUI popups: mouse events that reach it are not passed on to the widgets below.
 */
public class PopupWidget extends Widget {

    @Override
    protected boolean handleEvent(Event evt) {
        // Returns true when the default handling used the event or it is any mouse event except
        // the wheel. A wheel event the popup does not use returns false and can reach the widgets
        // below.
        return super.handleEvent(evt) || evt.isMouseEventNoWheel();
    }
}
