/*
 * Submenu entry drawn as a button that carries an avatar headshot. Each menu build creates one
 * button, and pressing it asks the menu manager to open this element's own items as a submenu.
 * While the button is in the GUI it listens for property changes on the element. After each change
 * it copies the element's enabled state, tooltip and name, so the button follows the element
 * without being rebuilt.
 */
package com.dortarix.ui.menu;

import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.final_.ui.widgets.SpriteButton;

import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.MenuManager;
import de.matthiasmann.twl.Widget;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class HeadshotMenuElement extends ScrollableMenu {
    private final Avatar headshot;

    public HeadshotMenuElement(Avatar headshot, String text) {
        super(text);
        this.headshot = headshot;
    }

    final class HeadshotMenuButton extends HeadshotButtonWidget implements Runnable {
        private final MenuManager menuManager;
        private final int index;

        public HeadshotMenuButton(MenuManager menuManager, int index, Avatar headshot) {
            // The scale is 2 on touch input and 1 otherwise, the same rule the sprite and icon
            // elements use.
            super(HeadshotMenuElement.this.getName(), (Globals.isTouchInput() ? 2 : 1), headshot);
            this.menuManager = menuManager;
            this.index = index;
            addCallback(this);
        }

        @Override
        public final void run() {
            // The value that createMenuWidget received is passed back as the first argument,
            // together with this element as the menu and this button as the widget to open from.
            menuManager.openSubMenu(index, HeadshotMenuElement.this, this, true);
        }
    }

    @Override
    protected final Widget createMenuWidget(MenuManager menuManager, int index) {
        HeadshotMenuButton b = new HeadshotMenuButton(menuManager, index, headshot);
        setWidgetTheme(b, "headshot-menu-button");
        return b;
    }


    class HeadshotButtonWidget extends SpriteButton implements PropertyChangeListener {
        public HeadshotButtonWidget(String text, int scale, Avatar spriteProvider) {
            super(text, scale, spriteProvider);
            // This runs during construction, so the button shows the element's current state
            // before any change event arrives.
            refreshFromOwner();
        }

        private void refreshFromOwner() {
            setEnabled(HeadshotMenuElement.this.isEnabled());
            setTooltipContent(HeadshotMenuElement.this.getTooltipContent());
            setText(HeadshotMenuElement.this.getName());
        }

        @Override
        protected void afterAddToGUI(GUI gui) {
            super.afterAddToGUI(gui);
            // The listener is added only once the button is in a GUI, and it is removed before the
            // button leaves. A discarded button therefore stops being refreshed and is no longer
            // held by the element.
            HeadshotMenuElement.this.addPropertyChangeListener(this);
        }

        @Override
        protected void beforeRemoveFromGUI(GUI gui) {
            HeadshotMenuElement.this.removePropertyChangeListener(this);
            super.beforeRemoveFromGUI(gui);
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            refreshFromOwner();
        }
    }
}
