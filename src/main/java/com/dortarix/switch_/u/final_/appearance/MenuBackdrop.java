/*
 * Themed widget used only as a drawn background; it adds no children or input handling.
 */
package com.dortarix.switch_.u.final_.appearance;

import de.matthiasmann.twl.Widget;

/**
 * Themed background drawn behind the menu bar and the side menu; it takes no input.
 */
public final class MenuBackdrop extends Widget {

    public MenuBackdrop() {
        this.setTheme("menubackdrop");
    }
}
