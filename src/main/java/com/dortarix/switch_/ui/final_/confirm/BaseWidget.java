/*
 * Empty TWL Widget subclass that the confirm dialogs extend; adds no behaviour.
 */
package com.dortarix.switch_.ui.final_.confirm;

import de.matthiasmann.twl.Widget;

public class BaseWidget extends Widget {
}
