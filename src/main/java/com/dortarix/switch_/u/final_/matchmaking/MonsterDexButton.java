/*
 * A fixed-size button for a RentalWindow that shows a monster's sprite and a zero-padded record
 * number. A normal click adds the button's slot to the window. A right click, when enabled, asks
 * the main GUI to open its default window for the monster.
 */
package com.dortarix.switch_.u.final_.matchmaking;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;

import de.matthiasmann.twl.Event;

import java.text.DecimalFormat;

public final class MonsterDexButton extends SizedButton {

    private final RentalWindow dexScreen;
    final PartyPokemon monster;

    private final boolean rightClickEnabled;

    @Override
    protected final boolean handleEvent(final Event evt) {
        if (!isEnabled() || !rightClickEnabled)
            return super.handleEvent(evt);

        // Only the release of the right button (index 1) is taken here. Presses, wheel events and
        // other buttons go to the normal button handling.
        if (evt.isMouseEventNoWheel() && evt.getType() == Event.Type.MOUSE_BTNUP && evt.getMouseButton() == 1) {
            // The window is opened through libGDX's postRunnable, so it runs on the application
            // thread on a later frame instead of inside event dispatch.
            Gdx.app.postRunnable(new Runnable() {

                public void run() {
                    MainGui.getInstance().openDefaultWindow(monster, dexScreen);
                }

            });
            return true;
        } else {
            return super.handleEvent(evt);
        }
    }

    public MonsterDexButton(final RentalWindow dexScreen, final PartyPokemon monster, final byte slotIndex, final boolean rightClickEnabled) {
        super("999", 46, 46);

        overlay.setFrames(SpriteCache2.getInstance().getLazySprites(monster.getSpeciesId(), monster.getGender())[0]);
        overlay.setOffset(5, -6);
        setTheme("monsterdex-button");

        this.dexScreen = dexScreen;
        this.monster = monster;
        this.rightClickEnabled = rightClickEnabled;

        // Without a session or player, the label stays empty and no click callback is added, so
        // left clicks do nothing.
        if (Globals.session == null || Globals.session.getPlayer() == null) {
            setText("");
        } else {
            // The number is padded to three digits, so record id 7 shows as 007.
            setText(new DecimalFormat("000").format(monster.species.getRecordId((byte) -1)));

            addCallback(new Runnable() {

                public final void run() {
                    dexScreen.addToSlot(slotIndex);
                }

            });
            setTooltipDelay(200);
        }

    }

}
