/*
 * Builds the monsterdex grid cell for one species form. It shows the form's sprite over its record
 * number, zero-padded to three digits. A click sends the species, without the form, to the owning
 * MonsterdexFrame.
 */
package com.dortarix.switch_.u.final_.bX.bM.evolution;

import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;

import java.text.DecimalFormat;

/**
 * Dex entry: the species sprite over its dex number; clicking it shows the species in the dex.
 */
public final class SpeciesButton extends SizedButton {

    public SpeciesButton(final MonsterdexFrame frame, final Species species, byte form) {
        // The "000" pattern pads to at least three digits: record 7 shows "007", 25 shows "025",
        // and 1234 stays "1234". The cell is fixed at 46 by 46.
        super(new DecimalFormat("000").format(species.getRecordId(form)), 46, 46);
        this.setTheme("monsterdex-button");
        this.setTooltipContent(species.getName());
        this.overlay.setFrames(SpriteCache2.getInstance().getLazySprites(species.id, form));
        this.overlay.setOffset(5, -6);
        this.addCallback(new Runnable() {
            public void run() {
                // Only the species is passed on; the form chosen for this button is not.
                frame.setSpecies(species);
            }
        });
    }
}
