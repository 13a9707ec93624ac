/*
 * Shows one daycare monster in a breeding column. updateSlot stores the monster, picks the egg or
 * empty item sprite, the sprite handler and the tooltip, then fires the slot's action callbacks.
 * getMonster hands the stored monster back to the window. Slot size and overlay are fixed once
 * from the input mode.
 */
package com.dortarix.switch_.u.final_.breeding;

import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.ax.super_.tiles.TileAtlas;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.u.final_.bX.bM.slot.MonsterSlot;
import com.dortarix.switch_.u.final_.ui.panels.TextureUtils;
import com.dortarix.switch_.ui.text.TextFormatter;

import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.renderer.Image;

public class BreedingSlot extends MonsterSlot
{
    public PartyPokemon pokemon;
    public boolean showNickname = true;

    public BreedingSlot(short index_)
    {
        // The slot reads from the daycare container at the given index. Touch input gets a
        // 100-pixel slot with a doubled overlay, and other input gets a 48-pixel slot.
        super(Globals.session.getContainer(BoxType.DAYCARE), index_);

        if (Globals.isTouchInput())
        {
            setFixedSize2(100, 100);
            overlay.setOffset(14, 4);
            overlay.scale = 2;
        } else
        {
            setFixedSize2(48, 48);
            overlay.setOffset(6, 5);
        }
    }

    @Override
    public void updateSlot(PartyPokemon pm)
    {
        this.pokemon = pm;
        if (pokemon == null)
        {
            setEventHandler(null);
            setTooltipContent(null);
            itemSlot.sprite.clear();
            // A null monster clears the handler, tooltip and item sprite but still fires the
            // callbacks, so listeners also see the slot emptied.
            getModel().fireActionCallback();
            return;
        }
        if (pm.isEgg())
            itemSlot.sprite.setRegions(Skin.getInstance().eggRegion);
        else
            itemSlot.sprite.clear();

        setEventHandler(SpriteCache2.getInstance().getLazySprites(pm.getSpeciesId(), pm.getGender())[0]);
        // Index 1 is the window's egg column, which shows only the name as its tooltip. Parent
        // slots show the full party-member label.
        if (index == 1)
            setTooltipContent(pokemon.getName());
        else
            setTooltipContent(new Label(TextFormatter.getPartyMemberInfo(pm, showNickname)));
        setTooltipDelay(200);

        getModel().fireActionCallback();
    }

    @Override
    public Image getOverlayIcon() {
        // The cover image appears only for a stored monster whose species id is positive;
        // otherwise no overlay is drawn.
        return pokemon != null && pokemon.data.speciesId > 0 ? TextureUtils.regionToDynamicImage(TileAtlas.getInstance().cover.getTextureRegion()) : null;
    }

    @Override
    public final PartyPokemon getMonster() {
        return pokemon;
    }

    @Override
    protected void layout()
    {
        super.layout();
        // Set after super.layout() so the item sprite sits one pixel inside the slot's corner.
        itemSlot.setPosition(getX() + 1, getY() + 1);
    }
}
