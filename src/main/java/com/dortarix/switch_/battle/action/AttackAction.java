/*
 * Plays out one use of a move on a GameScreen. It stores the attacker's last move, shows an
 * announcement, then handles every target bucket in turn: it decides whether to queue a skill
 * animation, shows a result message chosen from the bucket's flags, passes each item to
 * screen.applyMove and may report a hit count. The switchesSent field is the only state shared
 * between targets, and it is what limits some moves to a single animation. If the attacker or a
 * target cannot be found, an error message is shown and apply returns at once. With
 * GameConfig.timeDebugs set, one more queued action prints the elapsed time.
 */
package com.dortarix.switch_.battle.action;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.client.config.GameConfig;
import com.dortarix.switch_.u.final_.actions.ActionType;
import com.dortarix.switch_.u.final_.actions.BattleAction;
import com.dortarix.switch_.u.final_.actions.SkillEffectAction;
import com.dortarix.switch_.u.final_.view.GameScreen;

import java.util.Collection;
import java.util.regex.Pattern;

public final class AttackAction extends Effect {
    /**
     * set once a skill animation has been queued for this attack
     */
    private boolean switchesSent = false;

    private int attackerId;
    /**
     * Negative ids are not stored as the attacker's last move. Only ids above zero get the
     * move-name announcement, and ids of 1000 and up use a different message from lower ones.
     */
    short moveId;
    /**
     * list of targetted pokemon this move effects
     */
    private Collection<Bucket> defenders;


    public AttackAction(int attackerId, short moveId, Collection<Bucket> targetObjectIds) {
        this.attackerId = attackerId;
        this.moveId = moveId;
        this.defenders = targetObjectIds;
    }


    /**
     * Returns true as soon as any bucket has flag 64, and false when defenders is empty. It is
     * called for the announcement and again for each animated target.
     */
    private boolean hasSpecialFlag() {
        for (Bucket defender : defenders) {
            if (defender.hasFlag((short) 64))
                return true;
        }
        return false;
    }

    @Override
    public final void apply(GameScreen screen) {
        // Taken before any lookup so that the debug print covers the whole of apply plus the
        // queued actions that run before it.
        long startMillis = System.currentTimeMillis();

        BattleState state = screen.getState();
        PartyPokemon attacker = state.findImportById(attackerId);

        if (attacker == null) {
            screen.showMessage("Error has occured, could not find\n attacker" + " with object id: " + attackerId);
            return;
        } else {
            // Zero is stored here even though it gets no announcement below.
            if (moveId >= 0)
                attacker.lastMoveId = moveId;
        }


        // When any target has flag 64, the move-name announcement is replaced by message 14 for
        // the attacker. The cases differ only in the key passed to countForImport: ids 1006 and
        // 467 share one key, and unlisted ids use the default key.
        if (hasSpecialFlag()) {
            switch (moveId) {
                case 19:
                    screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, state.countForImport(529, attacker), attacker.getDisplayName()));
                    break;
                case 13:
                    screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, state.countForImport(547, attacker), attacker.getDisplayName()));
                    break;
                case 1006:
                case 467:
                    screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, state.countForImport(541, attacker), attacker.getDisplayName()));
                    break;
                case 130:
                    screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, state.countForImport(556, attacker), attacker.getDisplayName()));
                    break;
                case 340:
                    screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, state.countForImport(544, attacker), attacker.getDisplayName()));
                    break;
                case 143:
                    screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, state.countForImport(550, attacker), attacker.getDisplayName()));
                    break;
                case 291:
                    screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, state.countForImport(535, attacker), attacker.getDisplayName()));
                    break;
                case 76:
                    screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, state.countForImport(553, attacker), attacker.getDisplayName()));
                    break;
                case 264:
                    screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, state.countForImport(616, attacker), attacker.getDisplayName()));
                    break;
                case 91:
                    screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, state.countForImport(538, attacker), attacker.getDisplayName()));
                    break;
                case 117:
                    screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, state.countForImport(745, attacker), attacker.getDisplayName()));
                    break;
                default:
                    screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, state.countForImport(664, attacker), attacker.getDisplayName()));
                    break;
            }
        } else if (moveId > 0) {
            String moveName = Messages.get(MoveRepository.getInstance().getMove(moveId).nameKey);
            // The colour tags wrap the localized name so that the announcement can highlight it.
            String coloredMoveName = "[#ff8a00]" + moveName + "[#]";

            // Ids below 1000 derive their countForImport key as moveId * 3, so move 33 gives key
            // 99. Every occurrence of the plain name in the formatted text is then swapped for the
            // coloured name, and Pattern.quote stops characters in the name from acting as regex
            // syntax.
            if (moveId < 1000) {
                screen.showMessage(Messages.format(MessageMode.MESSAGES,
                        13,
                        state.countForImport(moveId * 3, attacker),
                        attacker.getDisplayName()).replaceAll(Pattern.quote(moveName), coloredMoveName));
            } else {
                // Ids of 1000 and up skip the replace step and pass the coloured name straight in
                // as a format argument.
                screen.showMessage(Messages.format(MessageMode.MESSAGES,
                        8,
                        52,
                        attacker.getDisplayName(),
                        coloredMoveName));
            }
        }

        for (Bucket bucket : defenders) {
            PartyPokemon defender;
            // A capacity of 0 makes the move target its own user, so no lookup is done.
            if (bucket.capacity == 0)
                defender = attacker;
            else
                defender = state.findImportById(bucket.capacity);


            // Returning here also skips the remaining buckets and the debug timer action.
            if (defender == null) {
                screen.showMessage("Error has occured, could not find\n target " + "with object id: " + bucket.capacity);
                return;
            }

            // decide whether the skill animation is shown for this target
            boolean sendAction;
            // some move animations should only be shown once
            boolean multiHit = MoveRepository.getInstance().getMove(moveId).hasSideEffect();
            if (multiHit && switchesSent) {
                sendAction = false;
            } else {
                // Moves 191, 390, 446, 201, 240, 241 and 258 never animate. Move 57 animates only
                // until a first animation has been queued. Every other move animates unless the
                // bucket has flag 1, 8, 4 or 128, the same flags that select the result messages
                // below that hide the hit count.
                switch (moveId) {
                    case 57:
                        sendAction = !switchesSent;
                        break;
                    case 191:
                    case 390:
                    case 446:
                        sendAction = false;
                        break;
                    case 201:
                    case 240:
                    case 241:
                    case 258:
                        sendAction = false;
                        break;
                    default:
                        sendAction = !bucket.hasFlag((short) 1) && !bucket.hasFlag((short) 8)
                                && !bucket.hasFlag((short) 4) && !bucket.hasFlag((short) 128);
                        break;
                }
            }

            if (sendAction) {
                // The last argument is true when any bucket has flag 64 or when this bucket has
                // flag 2048.
                screen.enqueueAction(new SkillEffectAction(attacker.side,
                        attacker.moveStage,
                        defender.side,
                        defender.moveStage, moveId,
                        hasSpecialFlag()
                                || bucket.hasFlag((short) 2048)
                        ));
                // Set only after an animation has actually been queued, so targets skipped above
                // do not count as sent.
                switchesSent = true;
            }


            // whether the hit count is reported for this target
            boolean shownFailCounter = true;

            // move result messages
            if (bucket.hasFlag((short) 1)) {
                screen.showMessage(Messages.format(
                        MessageMode.MESSAGES,
                        14,
                        state.countForImport(213, defender),
                        defender.getDisplayName()));
                shownFailCounter = false;
            } else if (bucket.hasFlag((short) 4)) {
                // Flag 4096 suppresses the message, but the hit count stays hidden anyway.
                if (!bucket.hasFlag((short) 4096))
                    screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 71));
                shownFailCounter = false;
            } else if (bucket.hasFlag((short) 8)) {
                screen.showMessage(Messages.format(
                        MessageMode.MESSAGES,
                        14,
                        state.countForImport(210, defender),
                        defender.getDisplayName()));
                shownFailCounter = false;
            } else if (bucket.hasFlag((short) 128)) {
                screen.showMessage(Messages.format(
                        MessageMode.MESSAGES,
                        14,
                        state.countForImport(517, defender),
                        defender.getDisplayName()));
                shownFailCounter = false;
            } else if (bucket.hasFlag((short) 16)) {
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 79));
                shownFailCounter = true;
            } else if (bucket.hasFlag((short) 32)) {
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 78));
            }


            // apply each item and count the hits
            int hitCount = 0;
            for (Item item : bucket.items) {
                screen.applyMove(attacker,
                        defender,
                        item,
                        hitCount > 0,
                        moveId,
                        false,
                        bucket);

                // An item counts as a hit only when its order is 0 and it either lacks item flag 1
                // or its cost equals this target's id. Three such order-0 items give a hitCount of
                // 3. MoveMessage (order 86) and StatusMessage (order 85) never count.
                if (item.getOrder() == 0 && (!item.hasFlag((byte) 1) || item.cost == bucket.capacity))
                    hitCount++;
            }

            // The count is reported only above one, so a single hit shows no count message.
            if (shownFailCounter && hitCount > 1) {
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 32, String.valueOf(hitCount)));
            }
        }

        if (GameConfig.timeDebugs) {
            // This action is queued after every other action from this call. It reports itself
            // finished immediately and prints nothing for a moveId of 0 or below.
            screen.enqueueAction(new BattleAction() {
                @Override
                public final ActionType getType() {
                    return ActionType.ANIMATION;
                }

                @Override
                public final boolean isFinished() {
                    return true;
                }

                @Override
                public final void execute() {
                    if (moveId > 0) {
                        String moveName = Messages.get(MoveRepository.getInstance().getMove(moveId).nameKey);
                        System.out.println(moveName + " took " + (System.currentTimeMillis() - startMillis));
                    }
                }
            });
        }
    }
}
