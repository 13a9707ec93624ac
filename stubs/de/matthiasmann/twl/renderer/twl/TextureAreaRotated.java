// Stand-in for the TWL libGDX renderer (de.matthiasmann.twl.renderer.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer.twl;

/**
 * Rotated texture areas: this backend creates none, so there is never a repeat cache to drop.
 */
class TextureAreaRotated {

    void destroyRepeatCache() {
    }
}
