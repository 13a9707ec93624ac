/*
 * Holds UV offset and scale values and writes them into a material's diffuse TextureAttribute. A
 * component equal to 65535 leaves the attribute's current value in place. If both scales end up 0,
 * a fixed fallback region is written.
 */
package com.dortarix.switch_.ui.animation;

import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;

public class TextureScroll {
    
    public float offsetU;
    public float offsetV;
    public float scaleU;
    public float scaleV;
    
    public TextureScroll(float offsetU, float offsetV, float scaleU, float scaleV) {
        this.offsetU = offsetU;
        this.offsetV = offsetV;
        this.scaleU = scaleU;
        this.scaleV = scaleV;
    }

    public void applyTextureAttributes(Material material) {
        // The material must carry a diffuse TextureAttribute; otherwise Material.get returns null
        // and the writes below throw.
        TextureAttribute dif = material.get(TextureAttribute.class, TextureAttribute.Diffuse);
        if (offsetU != 65535) {
            // U is written negated, so 0.25 becomes -0.25; V is written as given.
            dif.offsetU = -offsetU;
        }
        if (offsetV != 65535) {
            dif.offsetV = offsetV;
        }
        if (scaleU != 65535) {
            dif.scaleU = scaleU;
        }
        if (scaleV != 65535) {
            dif.scaleV = scaleV;
        }
        // This check runs after the writes, so zero scales kept from the existing attribute also
        // trigger the fallback.
        if (dif.scaleU == 0 && dif.scaleV == 0) {
            dif.offsetU = .05f;
            dif.offsetV = .05f;
            dif.scaleU = .1f;
            dif.scaleV = .1f;
        }
    }
}
