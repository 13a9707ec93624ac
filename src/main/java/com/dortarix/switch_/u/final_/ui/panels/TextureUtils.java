/*
 * Both methods return null for null input; otherwise Globals.screenHost must be set, since its
 * renderer is read directly, and each image gets a white tint.
 */
package com.dortarix.switch_.u.final_.ui.panels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.renderer.DynamicImage;
import de.matthiasmann.twl.renderer.twl.TWLDynamicImage;

/**
 * Wraps libGDX textures as TWL dynamic images using the renderer on Globals.screenHost.
 */
public final class TextureUtils {
    public static DynamicImage textureToDynamicImage(Texture texture) {
        if (texture == null) {
            return null;
        }
        // The whole texture is used, so width and height are passed both as region size and as
        // texture size.
        return new TWLDynamicImage(Globals.screenHost.renderer, texture, texture.getWidth(), texture.getHeight(), texture.getWidth(), texture.getHeight(), Color.WHITE);
    }

    public static DynamicImage regionToDynamicImage(TextureRegion textureRegion) {
        if (textureRegion == null) {
            return null;
        }
        // For example, a 64×64 region at (32,0) of a 256×128 texture passes 32, 0, 64, 64, then
        // 256, 128.
        TWLDynamicImage image = new TWLDynamicImage(Globals.screenHost.renderer, textureRegion.getTexture(), textureRegion.getRegionX(), textureRegion.getRegionY(), textureRegion.getRegionWidth(), textureRegion.getRegionHeight(), textureRegion.getTexture().getWidth(), textureRegion.getTexture().getHeight(), Color.WHITE);
        return image;
    }
}
