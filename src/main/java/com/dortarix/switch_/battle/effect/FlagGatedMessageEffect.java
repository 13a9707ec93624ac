/*
 * Checks preconditions in a fixed order and returns at the first one that fails, before any
 * showMessage call. A call therefore shows nothing, or the used line followed by at most one
 * follow-up. The first target is required on every call. The flag bits then gate a second pokemon
 * lookup in screen state, a MoveRepository lookup and an ItemRegistry lookup. After the checks
 * pass, a switch on messageCode picks the follow-up line, if any.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;

/**
 * Battle effect: shows a "used" line for the first target, then a follow-up message
 * chosen by the message code. The flags add preconditions: bit 0 resolves a second
 * pokemon, bit 1 requires the move to exist, bit 3 resolves an item. Any failed
 * lookup shows nothing at all.
 */
public final class FlagGatedMessageEffect extends com.dortarix.ax.try_.model.item.Item implements BattleEffect {

    /**
     * Bit mask tested through hasFlag2; apply tests only bits 0, 1 and 3, so no other bit changes
     * what it does.
     */
    private final byte flags3;
    /**
     * Read twice: added to 210000 to look up the move name text, and as the switch selector for
     * the follow-up message.
     */
    private final short messageCode;
    private final int targetIndex;
    private final int secondTargetIndex;
    /**
     * Used as the id for the move lookup under bit 1 and also for the item lookup under bit 3.
     */
    private final short moveId;
    /**
     * Read only in case 36, added to 210000 in the same way as messageCode.
     */
    private final short secondCode;

    public FlagGatedMessageEffect(byte flags3, short messageCode, int targetIndex,
            int secondTargetIndex, short moveId, short secondCode) {
        this.flags3 = flags3;
        this.messageCode = messageCode;
        this.targetIndex = targetIndex;
        this.secondTargetIndex = secondTargetIndex;
        this.moveId = moveId;
        this.secondCode = secondCode;
    }

    /**
     * True when every bit of flag is also set in flags3, because OR-ing then adds nothing; for
     * flags3 = 11 (binary 1011), 11 | 2 = 11 is true but 11 | 4 = 15 is false. Both operands widen
     * to int with the same sign extension, so a negative flags3 compares correctly too.
     */
    private boolean hasFlag2(byte flag) {
        return (flags3 | flag) == flags3;
    }

    @Override
    public void apply(PartyPokemon effectPokemon, PartyPokemon battleReference,
            boolean toggle, short value, boolean toggle2,
            GameScreen screen, Bucket bucket) {
        // Fetched before any check, so this lookup runs even on calls that later return without
        // showing anything.
        String moveName = Messages.get(210000 + messageCode);

        // Looked up by id in screen state; a null result ends the call before any message.
        PartyPokemon pkemon1 = screen.getState().findImportById(targetIndex);
        if (pkemon1 == null) {
            return;
        }

        // flags3 bit 0: a second pokemon must be present.
        PartyPokemon pkemon2 = null;
        if (hasFlag2((byte) 1)) {
            pkemon2 = screen.getState().findImportById(secondTargetIndex);
            if (pkemon2 == null) {
                return;
            }
        }

        // flags3 bit 1: the move must exist.
        if (hasFlag2((byte) 2)) {
            if (MoveRepository.getInstance().getMove(moveId) == null) {
                return;
            }
        }

        // flags3 bit 3: the item must exist.
        Item item = null;
        if (hasFlag2((byte) 8)) {
            // Reuses moveId as the item id, so with bits 1 and 3 both set the same number must
            // resolve as both a move and an item.
            item = ItemRegistry.getInstance().getOrCreateItem(moveId);
            if (item == null) {
                return;
            }
        }

        // Group 15, entry 103, with the first target's name and the move name prefixed by seven
        // spaces; it is always shown before the follow-up.
        screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 103,
                pkemon1.getDisplayName(),
                "       " + moveName));

        // Codes 23, 42 and 71 share template 869, and unlisted codes add nothing after the used
        // line; for example, messageCode 64 shows the used line and then the template 457 message
        // for the first target.
        switch (messageCode) {
            case 23:
            case 42:
            case 71:
                screen.showMessage(
                        Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(869, pkemon1),
                                pkemon1.getDisplayName(), moveName));
                break;
            case 56:
                // Uses the second pokemon for both the message id lookup and the name argument;
                // the move name follows.
                screen.showMessage(
                        Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(330, pkemon2),
                                pkemon2.getDisplayName(), moveName));
                break;
            case 64:
                screen.showMessage(
                        Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(457, pkemon1),
                                pkemon1.getDisplayName(), moveName));
                break;
            case 500:
                // Formats a direct message id instead of one from countForImport, and adds the
                // resolved item's name text as a third argument.
                screen.showMessage(
                        Messages.format(200380,
                                pkemon1.getDisplayName(), moveName,
                                Messages.get(item.nameKey)));
                break;
            case 502:
                // Also uses a direct id; the arguments are the first target's name, the move name
                // and the second pokemon's name.
                screen.showMessage(
                        Messages.format(200384,
                                pkemon1.getDisplayName(), moveName, pkemon2.getDisplayName()));
                break;
            case 36: {
                // A second "used" line with the name given by the second code.
                String secondName = Messages.get(210000 + secondCode);
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 103,
                        pkemon1.getDisplayName(),
                        "       " + secondName));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean isSkip() {
        return false;
    }

    @Override
    public byte getOrder() {
        return 51;
    }
}
