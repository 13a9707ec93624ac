/*
 * Passes the stored slot to the target's setBoxSlot and reports the resulting state through battle
 * messages chosen by the mode. Mode 0 takes a snapshot of six of the target's status predicates,
 * updates, then shows one message for each predicate whose value flipped, using one base index for
 * true-to-false and another for false-to-true. Modes 215 and 312 update without any message. A
 * negative mode updates and then reports the predicates that are now true, inserting a status name
 * taken from its low 12 bits. Every call, whatever the mode, ends by enqueueing a
 * StatusAilmentAction for the target with the same slot.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.StatusAilmentAction;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Applies Pokemon flag changes and status ailment updates.
 *
 * <p>Handles the state modification and shows message text when status
 * flags change.
 *
 * @see com.dortarix.switch_.u.final_.actions.StatusAilmentAction
 */
public final class FlagChangeEffect extends Item implements BattleEffect {

    /**
     * Handed unchanged to setBoxSlot and to StatusAilmentAction; it is not read in any other way.
     */
    private final byte slot;
    /**
     * Used both as a switch key and, when negative, as a packed status index. A negative value
     * never matches 0, 215 or 312, so a mode takes only one of the two paths.
     */
    private final short mode;

    /**
     * Creates a flag change effect with the specified settings.
     *
     * @param itemSlot the value passed to the target's flag update
     * @param changeMode the mode controlling which messages are shown
     */
    public FlagChangeEffect(byte itemSlot, short changeMode) {
        this.slot = itemSlot;
        this.mode = changeMode;
    }

    /**
     * Applies the flag change and queues the status action.
     *
     * <p>For mode 0, detects which flags actually changed and shows
     * the matching messages.
     */
    @Override
    public final void apply(PartyPokemon source, PartyPokemon target,
                          boolean isTrainerAttack, short moveIndex,
                          boolean isCritical, GameScreen context,
                          Bucket bucket) {

        // These defaults are read only inside mode 0, where all six are overwritten before
        // setBoxSlot runs.
        boolean wasFlagged = false;
        boolean wasParalyzed = false;
        boolean wasPoisoned = false;
        boolean wasShiny = false;
        boolean wasBurned = false;
        boolean oldStatus = false;

        switch (mode) {
            // The snapshot has to come before setBoxSlot. Read afterwards, each old value would
            // equal the new one and no message would ever appear.
            case 0:
                // Check which flags changed before update
                oldStatus = target.hasStatus();
                wasParalyzed = target.isParalyzed();
                wasPoisoned = target.isPoisoned();
                wasShiny = target.isShiny();
                wasBurned = target.isBurned();
                wasFlagged = target.isFlagged();

                // Update the flags
                target.setBoxSlot(slot);

                // Show appropriate messages for changed flags
                if (oldStatus != target.hasStatus()) {
                    // A true oldStatus means the predicate went from true to false, which uses
                    // base 312; otherwise it went from false to true, which uses base 306. Each
                    // later block follows the same pattern with its own pair of bases.
                    if (oldStatus) {
                        context.showMessage(Messages.format(
                                MessageMode.MESSAGES, 14,
                                context.getState().countForImport(312, target),
                                target.getDisplayName()));
                    } else {
                        context.showMessage(Messages.format(
                                MessageMode.MESSAGES, 14,
                                context.getState().countForImport(306, target),
                                target.getDisplayName()));
                    }
                }

                // The blocks run in a fixed order, so when several predicates flip in one call,
                // showMessage is called in this order. For example, a target that loses hasStatus
                // and gains isBurned gets the 312-based message, then the 273-based one.
                if (wasParalyzed != target.isParalyzed()) {
                    if (wasParalyzed) {
                        context.showMessage(Messages.format(
                                MessageMode.MESSAGES, 14,
                                context.getState().countForImport(246, target),
                                target.getDisplayName()));
                    } else {
                        context.showMessage(Messages.format(
                                MessageMode.MESSAGES, 14,
                                context.getState().countForImport(234, target),
                                target.getDisplayName()));
                    }
                }

                if (wasPoisoned != target.isPoisoned()) {
                    if (wasPoisoned) {
                        context.showMessage(Messages.format(
                                MessageMode.MESSAGES, 14,
                                context.getState().countForImport(264, target),
                                target.getDisplayName()));
                    } else {
                        context.showMessage(Messages.format(
                                MessageMode.MESSAGES, 14,
                                context.getState().countForImport(255, target),
                                target.getDisplayName()));
                    }
                }

                if (wasShiny != target.isShiny()) {
                    if (wasShiny) {
                        context.showMessage(Messages.format(
                                MessageMode.MESSAGES, 14,
                                context.getState().countForImport(294, target),
                                target.getDisplayName()));
                    } else {
                        context.showMessage(Messages.format(
                                MessageMode.MESSAGES, 14,
                                context.getState().countForImport(288, target),
                                target.getDisplayName()));
                    }
                }

                if (wasBurned != target.isBurned()) {
                    if (wasBurned) {
                        context.showMessage(Messages.format(
                                MessageMode.MESSAGES, 14,
                                context.getState().countForImport(279, target),
                                target.getDisplayName()));
                    } else {
                        context.showMessage(Messages.format(
                                MessageMode.MESSAGES, 14,
                                context.getState().countForImport(273, target),
                                target.getDisplayName()));
                    }
                }

                if (wasFlagged != target.isFlagged()) {
                    if (wasFlagged) {
                        context.showMessage(Messages.format(
                                MessageMode.MESSAGES, 14,
                                context.getState().countForImport(246, target),
                                target.getDisplayName()));
                    } else {
                        context.showMessage(Messages.format(
                                MessageMode.MESSAGES, 14,
                                context.getState().countForImport(237, target),
                                target.getDisplayName()));
                    }
                }
                break;

            // Makes the same setBoxSlot call as mode 0, but with no snapshot and therefore no
            // message.
            case 215:
            case 312:
                // Silent flag update for these modes
                target.setBoxSlot(slot);
                break;

            // Any other non-negative mode leaves the target untouched, yet the StatusAilmentAction
            // below is still enqueued with the slot.
            default:
                break;
        }

        // Negative modes carry a status index in their low 12 bits
        if (mode < 0) {
            // The short is sign-extended to int before masking, so only the low 12 bits remain.
            // For example, (short) 0x8005, which is -32763, gives 5 and the key 210005, while mode
            // -1 gives 4095 and the key 214095.
            int statusIndex = mode & 0xFFF;
            target.setBoxSlot(slot);
            // The name is looked up once and inserted only into the flagged, paralysis and poison
            // messages. The burn and hasStatus messages pass just the display name.
            String statusName = Messages.get(210000 + statusIndex);

            // isFlagged takes precedence over isParalyzed: when both are true, only the 240-based
            // message is shown. The three checks after this are independent, so a target that is
            // poisoned, burned and has a status gets all three messages.
            if (target.isFlagged()) {
                context.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14,
                        context.getState().countForImport(240, target),
                        target.getDisplayName(),
                        statusName));
            } else if (target.isParalyzed()) {
                context.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14,
                        context.getState().countForImport(234, target),
                        target.getDisplayName(),
                        statusName));
            }

            if (target.isPoisoned()) {
                context.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14,
                        context.getState().countForImport(258, target),
                        target.getDisplayName(),
                        statusName));
            }

            if (target.isBurned()) {
                context.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14,
                        context.getState().countForImport(273, target),
                        target.getDisplayName()));
            }

            if (target.hasStatus()) {
                context.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14,
                        context.getState().countForImport(306, target),
                        target.getDisplayName()));
            }
        }

        // Reached on every path, unknown modes included, so the action is always enqueued after
        // every showMessage call made by this apply.
        context.enqueueAction(new StatusAilmentAction(context, target, slot));
    }

    @Override
    public final byte getOrder() {
        // A fixed order value that depends on neither slot nor mode.
        return 2;
    }
}
