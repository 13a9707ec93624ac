/*
 * Builds a DialogLayout that shows a move's description text beside a column holding its type icon
 * above its category icon.
 */
package com.dortarix.switch_.u.final_.ui.panels;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.ui.text.TextFormatter;

import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Label;

public final class InfoLayoutFactory {
    public static DialogLayout createInfoLayout(Move move, PokemonType hiddenPower) {
        Label description = new Label(TextFormatter.getMoveDescription(move, true));
        PokemonType monsterType = move.type;
        // A move with id 237 takes its icon type from hiddenPower when one is given; otherwise
        // move.type is used.
        if (move.id == 237 && hiddenPower != null) {
            monsterType = hiddenPower;
        }
        TextureRegion typeIcon = Skin.getInstance().getTypeIcon(monsterType.code);
        // Both icons are drawn at twice the type icon's region size, the category icon included,
        // so a 16×8 type region gives two 32×16 widgets.
        SpriteLabel typeIconWidget = new SpriteLabel(typeIcon.getRegionWidth() * 2, typeIcon.getRegionHeight() * 2);
        typeIconWidget.sprite.setRegions(typeIcon);
        typeIconWidget.sprite.setSize(typeIcon.getRegionWidth() * 2, typeIcon.getRegionHeight() * 2);
        SpriteLabel categoryIconWidget = new SpriteLabel(typeIcon.getRegionWidth() * 2, typeIcon.getRegionHeight() * 2);
        categoryIconWidget.sprite.setRegions(Skin.getInstance().getCategoryIcon(move.category.id));
        categoryIconWidget.sprite.setSize(typeIcon.getRegionWidth() * 2, typeIcon.getRegionHeight() * 2);
        DialogLayout layout = new DialogLayout();
        // Horizontally the description comes before a parallel icon group, so the icons share one
        // column; vertically they are stacked in sequence alongside the description.
        layout.setHorizontalGroup(layout.createSequentialGroup().addWidget(description).addGroup(layout.createParallelGroup(typeIconWidget, categoryIconWidget)));
        layout.setVerticalGroup(layout.createParallelGroup().addWidget(description).addGroup(layout.createSequentialGroup(typeIconWidget, categoryIconWidget)));
        return layout;
    }
}
