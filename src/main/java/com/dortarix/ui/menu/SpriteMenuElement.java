/*
 * Submenu entry drawn as a button with a 24 by 24 sprite overlay taken from a lazily loaded atlas
 * texture. The overlay is scaled by 2 on touch input. Pressing the button asks the menu manager to
 * open this element's own items as a submenu. While the button is in the GUI, it copies the
 * element's enabled state, tooltip and name whenever the element fires a property change.
 */
package com.dortarix.ui.menu;

import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.MenuManager;
import de.matthiasmann.twl.Widget;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A scrollable element which creates a sprite button.
 */
public final class SpriteMenuElement extends ScrollableMenu {
    private LazyTexture sprite;
    private int offsetX;
    private int offsetY;
    private int scale = Globals.isTouchInput() ? 2 : 1;

    public SpriteMenuElement(String text, LazyTexture sprite) {
        super(text);
        this.sprite = sprite;
        // A fixed 3 pixel overlay offset on both axes, multiplied by the scale when the button is
        // built.
        offsetX = 3;
        offsetY = 3;
    }

    final class SpriteMenuButton extends SpriteButtonWidget implements Runnable {
        private final MenuManager menuManager;
        private final int index;

        public SpriteMenuButton(MenuManager menuManager, int index, LazyTexture sprite, int offsetX, int offsetY) {
            super(SpriteMenuElement.this.getName(), sprite, offsetX, offsetY);
            this.menuManager = menuManager;
            this.index = index;
            addCallback(this);
        }

        @Override
        public final void run() {
            // Passes back the value that createMenuWidget received, the same way
            // HeadshotMenuElement opens its submenu.
            menuManager.openSubMenu(index, SpriteMenuElement.this, this, true);
        }
    }

    @Override
    protected final Widget createMenuWidget(MenuManager menuManager, int index) {
        SpriteMenuButton b = new SpriteMenuButton(menuManager, index, sprite, offsetX, offsetY);
        setWidgetTheme(b, "sprite-menu-button");
        return b;
    }


    class SpriteButtonWidget extends SizedButton implements PropertyChangeListener {
        public SpriteButtonWidget(String text, LazyTexture sprite, int offsetX, int offsetY) {
            super(text);
            overlay.setAtlasFrames(sprite);
            // On touch input the offsets 3, 3 become 6, 6, and the overlay box becomes 48 by 48.
            overlay.setOffset(SpriteMenuElement.this.scale * offsetX, SpriteMenuElement.this.scale * offsetY);
            overlay.setSize(SpriteMenuElement.this.scale * 24, SpriteMenuElement.this.scale * 24);
            // This runs during construction, so the button shows the element's current state
            // before any change event arrives.
            refreshState();
        }

        private void refreshState() {
            setEnabled(SpriteMenuElement.this.isEnabled());
            setTooltipContent(SpriteMenuElement.this.getTooltipContent());
            setText(SpriteMenuElement.this.getName());
        }

        @Override
        protected void afterAddToGUI(GUI gui) {
            super.afterAddToGUI(gui);
            // The listener is added only once the button is in a GUI, and it is removed before the
            // button leaves. A discarded button therefore stops being refreshed and is no longer
            // held by the element.
            SpriteMenuElement.this.addPropertyChangeListener(this);
        }

        @Override
        protected void beforeRemoveFromGUI(GUI gui) {
            SpriteMenuElement.this.removePropertyChangeListener(this);
            super.beforeRemoveFromGUI(gui);
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            refreshState();
        }
    }
}
