/*
 * Menu entry drawn as a button with an icon overlay. The icon comes either from a lazily loaded
 * atlas texture or from a texture region handle, and the two constructor families fix different
 * offsets and sizes. createMenuWidget doubles these values on touch input. Pressing the button
 * always closes the menu, and the optional callback runs before or after that close depending on
 * closeAfter.
 */
package com.dortarix.ui.menu;

import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.MenuElement;
import de.matthiasmann.twl.MenuManager;
import de.matthiasmann.twl.Widget;

public final class IconMenuElement extends MenuElement {
    private LazyTexture sprite;
    private TextureRegionHandle spriteRef;
    private final int offsetX;
    private final int offsetY;
    private int scale = (Globals.isTouchInput() ? 2 : 1);
    private Runnable callback;
    private boolean closeAfter = false;
    private final int width;
    private final int height;

    public IconMenuElement(String name, LazyTexture sprite, Runnable callback) {
        this(name, sprite, callback, false);
    }

    public IconMenuElement(String name, LazyTexture sprite, Runnable callback,
            boolean closeAfter) {
        super(name);
        this.sprite = sprite;
        this.offsetX = 3;
        this.offsetY = 3;
        this.callback = callback;
        this.closeAfter = closeAfter;
        this.width = 24;
        this.height = 24;
    }

    public IconMenuElement(String name, TextureRegionHandle spriteRef,
            Runnable callback) {
        // Delegates to a private constructor whose byte parameter only gives it a signature
        // distinct from the public four-argument one.
        this(name, spriteRef, callback, (byte) 0);
    }

    private IconMenuElement(String name, TextureRegionHandle spriteRef,
            Runnable callback, byte marker) {
        super(name);
        this.spriteRef = spriteRef;
        this.offsetX = 0;
        this.offsetY = -6;
        this.callback = callback;
        this.closeAfter = false;
        // A zero width and height tell createMenuWidget to scale the region instead of setting an
        // explicit overlay size.
        this.width = 0;
        this.height = 0;
    }

    @Override
    protected final Widget createMenuWidget(MenuManager menuManager, int index) {
        SizedButton button = new SizedButton(getName());
        if (spriteRef != null) {
            button.overlay.setFrames(spriteRef);
        }
        if (sprite != null) {
            button.overlay.setAtlasFrames(sprite);
        }
        // Offsets scale with the input mode. A texture icon's offset of 3 becomes 6 on touch
        // input, and a region icon's offset of -6 becomes -12.
        button.overlay.setOffset(offsetX * scale, offsetY * scale);
        setWidgetTheme(button, "sprite-menu-button");
        // Texture icons get a fixed 24 by 24 box, or 48 by 48 on touch input. Region icons keep
        // their own size and are only scaled.
        if (width != 0 && height != 0) {
            button.overlay.setSize(width * scale, height * scale);
        } else {
            button.overlay.setScale(scale);
        }
        // The callback is added ahead of the close callback when closeAfter is set, and after it
        // otherwise. Only one of these two branches can add it, so it is never registered twice.
        if (closeAfter && callback != null) {
            button.addCallback(callback);
        }
        button.addCallback(menuManager.getCloseCallback());
        if (!closeAfter && callback != null) {
            button.addCallback(callback);
        }

        return button;
    }

}
