/*
 * Holds two Mod slots that both start as the given default and can be replaced one at a time. It
 * passes a null file and a null entry name to Mod, so it has no archive of its own.
 */
package com.dortarix.core.model.mod;

import com.badlogic.gdx.graphics.Pixmap;

public final class ModVariants extends Mod {
    public Mod[] variants = new Mod[2];

    public ModVariants(Mod defaultMod) {
        super(null, null);

        for(int i = 0; i < 2; ++i) {
            this.variants[i] = defaultMod;
        }

    }

    public final void setVariant(byte variant, Mod mod) {
        // Indices outside 0 and 1 are ignored silently; for example, setVariant(2, m) changes
        // nothing.
        if(variant >= 0 && variant < this.variants.length) {
            this.variants[variant] = mod;
        }

    }

    @Override
    public final Pixmap getPixmap() {
        throw new RuntimeException("Not supported");
    }
}
