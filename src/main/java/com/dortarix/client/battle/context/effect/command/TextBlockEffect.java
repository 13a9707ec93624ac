/*
 * Shows a fixed block of text lines, then hands the stored two-dimensional short array to the
 * battle screen as its layout. apply sets a header status text, shows four lines looked up by key
 * plus an empty line, and queues a TextWaitAction. That action installs the array when it executes
 * and holds the queue until the battle screen reports its text done.
 */
package com.dortarix.client.battle.context.effect.command;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.effect.BattleEffect;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.actions.ActionType;
import com.dortarix.switch_.u.final_.actions.BattleAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.switch_.u.final_.view.battle.BattleScreen;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.game.graphics.math.ByteStrings;
import com.dortarix.ax.super_.text.Messages;

public final class TextBlockEffect extends Item implements BattleEffect {
    protected byte mode;
    protected short[][] texts;

    public TextBlockEffect(byte mode, short[][] texts) {
        this.mode = mode;
        this.texts = texts;
    }

    /**
     * Looks in Messages first. A key missing there is resolved through ByteStrings with the error
     * handler's two values.
     */
    private static String lookupText(int key) {
        if (Messages.has(key)) return Messages.get(key);
        return ByteStrings.lookup(key, true, Globals.errorHandler.primary, Globals.errorHandler.secondary);
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon defender, boolean success, short move, boolean critical, GameScreen screen, Bucket bucket) {
        if (this.mode >= -1) {
            long headerKey = 310270L;
            int headerId = (int)headerKey;
            String header = Messages.get(headerId);
            screen.setStatusText(header);
            screen.showMessage(lookupText(271038997));
            screen.showMessage(lookupText(271039024));
            screen.showMessage(lookupText(271039148));
            screen.showMessage(lookupText(271039269));
            screen.showMessage("");
            // The queued action reads texts from the outer instance when it runs, not at queue
            // time.
            screen.enqueueAction(new TextWaitAction(screen, (byte)0));
        }
    }

    @Override
    public final byte getOrder() {
        return 101;
    }

    private final class TextWaitAction extends BattleAction {
        private GameScreen screen;

        private TextWaitAction(GameScreen screen) {
            this.screen = screen;
        }

        TextWaitAction(GameScreen screen, byte unused) {
            this(screen);
        }

        @Override
        public final ActionType getType() {
            return ActionType.ANIMATION;
        }

        @Override
        public final boolean isFinished() {
            // Non-battle screens count as finished at once, so the queue never waits on them.
            return !(this.screen instanceof BattleScreen) ? true : ((BattleScreen)this.screen).isTextDone();
        }

        @Override
        public final void execute() {
            if (this.screen instanceof BattleScreen) {
                ((BattleScreen)this.screen).setLayout(TextBlockEffect.this.texts);
            }
        }
    }
}
