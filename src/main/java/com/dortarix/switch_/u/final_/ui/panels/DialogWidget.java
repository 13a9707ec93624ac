/*
 * A bare TWL widget whose only setup assigns the theme dialoglayout.
 */
package com.dortarix.switch_.u.final_.ui.panels;

import de.matthiasmann.twl.Widget;

public final class DialogWidget extends Widget {
    public DialogWidget() {
        setTheme("dialoglayout");
    }
}
