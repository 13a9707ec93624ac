/*
 * Runs a three-row points contest between two sides from a byte table, or shows a single message
 * naming both battlers, depending on a mode fixed at construction. In the scoring mode, apply
 * first locks input. It then queues row messages whose callbacks push each row to the screen,
 * tallies the points in the same loop, and shows the result messages. It then queues removal
 * animations for the loser's battler, or for both battlers on a draw. An action that unlocks input
 * is queued last.
 */
package com.dortarix.switch_.battle.effect.basic;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.effect.BattleEffect;
import com.dortarix.switch_.u.final_.actions.ActionType;
import com.dortarix.switch_.u.final_.actions.BattleAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.switch_.ui.effects.int_.UnitRemovalAnimation;
import com.dortarix.switch_.u.final_.actions.AnimationByIndexAction;

/**
 * Compares three stat values of the two sides.
 * 
 * <p>Mode 0 steps through the three rows; each row gives two points to the
 * higher value, or one point to each side on a tie. The side with fewer
 * points has its Pokémon removed; on a draw both are removed. Input is
 * locked while the comparison is shown.</p>
 * 
 * <p>Any other mode only shows message 206008 with both Pokémon's names.</p>
 */
public final class StatComparisonEffect extends Item implements BattleEffect {
    
    /**
     * Apply handles only 0 (scoring) and 1 (the two-name message); any other value makes apply do
     * nothing.
     */
    private final byte mode;
    /**
     * Two rows indexed by side number 0 and 1, each read at columns 0 to 2; it is null unless mode
     * is 0.
     */
    private final byte[][] results;
    
    /**
     * Creates a stat comparison with its data.
     * 
     * @param mode comparison mode, must be 0
     * @param results the stat rows of both sides
     * @throws RuntimeException if mode is not 0
     */
    public StatComparisonEffect(byte mode, byte[][] results) {
        this.mode = mode;
        // Together with the other constructor, this check makes every mode-0 object come from
        // here, so the scoring path never gets the table that the data-less constructor leaves
        // null.
        if (mode != 0) {
            throw new RuntimeException();
        }
        this.results = results;
    }
    
    /**
     * Creates a stat comparison without data.
     * 
     * @param mode comparison mode, must not be 0
     * @throws RuntimeException if mode is 0
     */
    public StatComparisonEffect(byte mode) {
        this.mode = mode;
        if (mode == 0) {
            // Mode 0 requires results
            throw new RuntimeException();
        }
        this.results = null;
    }
    
    @Override
    public final void apply(PartyPokemon user, PartyPokemon target,
                            boolean critical, short moveId, boolean contact,
                            GameScreen screen, Bucket random) {
        
        switch (mode) {
            case 0:
            	// A final local that the anonymous callbacks below capture.
            	final byte[][] table = results;
                // Input is locked before any message is shown; only the action queued at the end
                // unlocks it again.
                screen.setInputEnabled(false, true);

                // Each row hands out two points in total, so the two scores always add up to 6 and
                // a tie can only be 3 to 3.
                final byte[] scores = new byte[2];

                for (int i = 0; i < 3; i++) {
                    // Only before the first row, message 206001 is shown and its callback pushes
                    // row 0, so row 0 is on screen before 206002 appears.
                    if (i == 0) {
                        screen.showMessageThen(Messages.get(206001), new Runnable() {
                            @Override
                            public final void run() {
                                screen.updateData(0, table);
                            }
                        });
                    }

                    // Each row's message pushes the next row: 206002 pushes row 1, 206003 pushes
                    // row 2, and 206004 pushes nothing.
                    final int nextIndex = i + 1;

                    screen.showMessageThen(Messages.get(206002 + i), new Runnable() {
                        @Override
                        public final void run() {
                            if (nextIndex < 3) {
                                screen.updateData(nextIndex, table);
                            }
                        }
                    });

                    // For example, rows (5,3), (2,2) and (1,4) give side 0 scores of 2+1+0=3 and
                    // side 1 scores of 0+1+2=3, which is a draw.
                    if (table[0][i] == table[1][i]) {
                        scores[0]++;
                        scores[1]++;
                    } else if (table[0][i] > table[1][i]) {
                        scores[0] += 2;
                    } else {
                        scores[1] += 2;
                    }
                }

                // On a draw, both names fill slots 5 and 6 of message 205360, and then the
                // opponent's battler is queued for removal before the own battler.
                if (scores[0] == scores[1]) {
                    screen.showMessage(Messages.get(206007));
                    screen.showMessage(Messages.getFormatted(205360, new byte[]{5, 6}, new String[]{screen.getState().getBattler(screen.getState().getOwnSide(), (byte) 0).getDisplayName(), screen.getState().getBattler(screen.getState().getOpponentIndex(), (byte) 0).getDisplayName()}));

                    screen.enqueueAction(new AnimationByIndexAction(new UnitRemovalAnimation(screen, screen.getState().getBattler(screen.getState().getOpponentIndex(), (byte) 0))));
                    screen.enqueueAction(new AnimationByIndexAction(new UnitRemovalAnimation(screen, screen.getState().getBattler(screen.getState().getOwnSide(), (byte) 0))));
                } else {
                    // Winner and loser are table row indices that are then used as side numbers,
                    // so row order must match the state's side numbering.
                    final byte winner = (byte) (scores[0] > scores[1] ? 0 : 1);
                    final byte loser = (byte) (scores[0] > scores[1] ? 1 : 0);

                    // Fills the own score, the opponent score, the winner slot's name and the
                    // winner's first battler name; with own side 0 and scores 4 and 2, the text
                    // reads 4 then 2.
                    screen.showMessage(Messages.getFormatted(206005, new byte[]{0, 1, 35, 5}, new String[]{scores[screen.getState().getOwnSide()] + "", scores[screen.getState().getOpponentIndex()] + "", screen.getState().getSlot(winner).getName(), screen.getState().getBattler(winner, (byte) 0).getDisplayName()}));
                    // Uses key 205358 when the own side won and 205359 otherwise, with the own
                    // battler's name and then the opponent battler's name.
                    screen.showMessage(Messages.getFormatted((screen.getState().getOwnSide() == winner ? 358 : 359) + 205000, new byte[]{5, 6}, new String[]{screen.getState().getBattler(screen.getState().getOwnSide(), (byte) 0).getDisplayName(), screen.getState().getBattler(screen.getState().getOpponentIndex(), (byte) 0).getDisplayName()}));

                    // Only the loser's battler at index 0 is removed.
                    screen.enqueueAction(new AnimationByIndexAction(new UnitRemovalAnimation(screen, screen.getState().getBattler(loser, (byte) 0))));
                }

                // Queued after the messages and removals; it reports itself finished at once and
                // only re-enables input.
                screen.enqueueAction(new BattleAction() {
                    @Override
                    public final ActionType getType() {
                        return ActionType.TEXT;
                    }
                    @Override
                    public final boolean isFinished() {
                        return true;
                    }
                    @Override
                    public final void execute() {
                        screen.setInputEnabled(true, true);
                    }
                });

                break;
            case 1:
                // Either battler may be null here, and a missing name becomes an empty string in
                // the message below.
                final PartyPokemon player = screen.getState().getBattler(screen.getState().getOwnSide(), (byte) 0);
                final PartyPokemon cpu = screen.getState().getBattler(screen.getState().getOpponentIndex(), (byte) 0);

                screen.showMessage(Messages.getFormatted(206008, new byte[]{5, 6}, new String[]{player == null ? "" : player.getDisplayName(), cpu == null ? "" : cpu.getDisplayName()}));
            break;
        }
    }
    
    @Override
    public final byte getOrder() {
        // Constant order value 81.
        return 81;
    }
    
    @Override
    public final boolean isSelectable() {
        // Never offered for selection, whatever the mode.
        return false;
    }
}
