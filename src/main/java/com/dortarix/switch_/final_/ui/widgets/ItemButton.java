/*
 * Market button labelled with a species or a recipe, with an overlay image placed near its right
 * end. On touch input the button doubles in size and the recipe overlay moves to the left edge.
 */
package com.dortarix.switch_.final_.ui.widgets;

import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.switch_.inventory.Recipe;
import com.dortarix.switch_.render.Globals;

public final class ItemButton extends SizedButton {
	public ItemButton(Species species) {
		super("", 160, 32);
		this.setTheme("market-button");
		this.setText(species.getName());
		this.overlay.setFrames(SpriteCache2.getInstance().getLazySprites(species.id, (byte) 0));
		this.overlay.setOffset(123, -7);
		this.overlay.setSize(36, 36);
        
		if (Globals.isTouchInput())
        	this.setFixedSize(320, 64);
	}
    
    public ItemButton(Recipe recipe, boolean displayQuantity) {
    	super("", 160, 32);
    	this.setTheme("market-button");
        
        if (recipe.species != null) {
        	// The quantity prefix appears when price exceeds 1 or displayQuantity is set; the cast
        	// drops any fraction, so price 3 gives "3x Name" and price 1 without displayQuantity
        	// gives just the name.
        	this.setText((((recipe.price > 1 || displayQuantity) ? (int) recipe.price + "x " : "")
        			+ recipe.species.getName()));
        } else {
            this.setText((((recipe.price > 1 || displayQuantity) ? (int) recipe.price + "x " : "")
            		+ recipe.item.getDisplayName()));
            // Overlay frames are set here only for item recipes, not for species recipes.
            overlay.setAtlasFrames(PixmapCache.getInstance().resolve(recipe.item, false));
            overlay.setOffset(123, 3);
            overlay.setSize(24, 24);
        }
        
        if (Globals.isTouchInput()) {
        	this.setFixedSize(400, 64);
        	// Moves the overlay to the left edge and centres the 48-pixel image against half the
        	// minimum height.
        	this.overlay.setOffset(3, getMinHeight() / 2 - 24);
        	this.overlay.setSize(48, 48);
        }
    }
}
