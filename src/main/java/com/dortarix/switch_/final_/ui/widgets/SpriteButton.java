/*
 * Button that draws a player's head beside its text, with the left border widened to leave room
 * for the sprite at the chosen scale.
 */
package com.dortarix.switch_.final_.ui.widgets;

import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.ui.final_.appearance.preview.PlayerSpriteRenderer;

import de.matthiasmann.twl.Border;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.ThemeInfo;

public class SpriteButton extends Button {
	private final PlayerSpriteRenderer spriteRenderer;
	private final Avatar avatar;
	private int spriteIndex;

	public SpriteButton(String text, int scale, Avatar avatar) {
		super(text);
		setTheme("spritelabel");
		
		// A null avatar falls back to the world's primary entity for the field that paintOverlay
		// checks.
		if (avatar == null)
			this.avatar = Globals.world.primaryEntity;
		else
			this.avatar = avatar;
		
		spriteRenderer = new PlayerSpriteRenderer(this, avatar);
		spriteRenderer.scale = scale;
		// The scale also drives the border padding and the head offset.
		spriteIndex = scale;
	}
	
	@Override
	public void adjustSize() {
		// Clamps the preferred size between min and max on each axis, then lays out immediately.
		setSize(computeSize(getMinWidth(), getPreferredWidth(), getMaxWidth()),
				computeSize(getMinHeight(), getPreferredHeight(), getMaxHeight()));
		validateLayout();
	}
	
	@Override
	protected void applyThemeBorder(ThemeInfo themeInfo) {
		Border border = themeInfo.getParameterValue("border", false, Border.class);
		if (border != null) {
			// The left border grows by 20 pixels per scale step, so scale 2 adds 40.
			setBorderSize(border.getBorderTop(), 
					border.getBorderLeft() + spriteIndex * 20,
					border.getBorderBottom(), 
					border.getBorderRight());
		}
	}
	
	@Override
	public void paintOverlay(GUI gui) {
		if (avatar != null)
			spriteRenderer.drawHead(((spriteIndex - 1) * -16) - 12, ((spriteIndex - 1) * -10) - 12);
	}
}
