/*
 * Turns a Safari battle event into a single on-screen message built from battler names and slot
 * descriptions.
 */
package com.dortarix.switch_.battle.action;

import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.shared.battle.SafariAction;
import com.dortarix.ax.super_.text.Messages;

public final class SafariEffect extends Effect {
    private final SafariAction safariEvent;
    /**
     * Side index: a wild-monster event names the battler on this side, while rock and bait use
     * this slot's description and name the opposing side's first battler.
     */
    private final byte battlerIndex;
    /**
     * Picks among four wild-monster messages; values outside 0 to 3 show nothing.
     */
    private final byte variant;

    public SafariEffect(final SafariAction safariEvent, final byte battlerIndex, final byte variant) {
        this.safariEvent = safariEvent;
        this.battlerIndex = battlerIndex;
        this.variant = variant;
    }

    @Override
    public final void apply(final GameScreen session) {
        switch (this.safariEvent) {
            case SAFARI_WILD_MONSTER: {
                // Takes the name from position 0 of the battlerIndex side.
                String species = session.getState().getBattler(this.battlerIndex, (byte) 0).getSpeciesName();
                switch (this.variant) {
                    case (byte) 0:
                        session.showMessage(Messages.getFormatted(200273, new byte[]{6}, new String[]{species}));
                        break;
                    case (byte) 1:
                        session.showMessage(Messages.getFormatted(200274, new byte[]{6}, new String[]{species}));
                        break;
                    case (byte) 2:
                        session.showMessage(Messages.getFormatted(200275, new byte[]{6}, new String[]{species}));
                        break;
                    case (byte) 3:
                        session.showMessage(Messages.getFormatted(200148, new byte[]{15}, new String[]{species}));
                        break;
                }
                break;
            }
            case SAFARI_ROCK: {
                String description = session.getState().getSlot(this.battlerIndex).getDescription();
                // The opposing side is 1 when battlerIndex is 0 and 0 for any other value, so
                // index 1 names the first battler on side 0; the message receives the description
                // first, then the species.
                String species = session.getState().getBattler((byte) (this.battlerIndex == 0 ? 1 : 0), (byte) 0).getSpeciesName();
                session.showMessage(Messages.getFormatted(200271, new byte[]{}, new String[]{description, species}));
                break;
            }
            case SAFARI_BAIT: {
                String description = session.getState().getSlot(this.battlerIndex).getDescription();
                // Same lookups as the rock case, differing only in the message id.
                String species = session.getState().getBattler((byte) (this.battlerIndex == 0 ? 1 : 0), (byte) 0).getSpeciesName();
                session.showMessage(Messages.getFormatted(200272, new byte[]{}, new String[]{description, species}));
                break;
            }
        }
    }
}
