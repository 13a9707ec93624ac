/*
 * Turns a numeric command id into battle-screen output. apply formats a message from the id, the
 * defender and the move, then either shows it directly or queues one of the nested BattleAction
 * subclasses on the screen. Each queued action is an animation: its execute changes screen or
 * sprite state, and its isFinished tells the queue when to move on, either after a fixed delay or
 * once the screen reports ready. The first extra constructor argument, or 0 when none was given,
 * becomes the action's index, stage or value. A static timestamp, shared by all instances,
 * throttles one sound.
 */
package com.dortarix.client.battle.context.effect.command;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.effect.BattleEffect;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.actions.ActionType;
import com.dortarix.switch_.u.final_.actions.BattleAction;
import com.dortarix.switch_.u.final_.actions.PlaySoundAction;
import com.dortarix.switch_.ui.final_.state.action.SetIndexTask;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.switch_.u.final_.view.battle.BattleScreen;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.util.TimingCounters;

public final class CommandEffect extends Item implements BattleEffect {
    public static byte MODE_NONE = -1;
    public static byte MODE_NORMAL = (byte)0;
    public static byte MODE_TWO = (byte)2;
    public static byte MODE_THREE = (byte)3;
    public static byte MODE_FOUR = (byte)4;
    /**
     * Tick stamp of the last time SetSoundAction played sound 36. It is static, so the 100-tick
     * throttle spans all instances and all sprites.
     */
    private static long lastSoundTime = 0L;
    /**
     * Command id: it sets both the message key (id + 310200) and the branch apply takes.
     */
    protected short moveId;
    /**
     * Optional parameters from the varargs constructor; only the first is ever read, through
     * firstArg.
     */
    private short[] args;

    public CommandEffect(short moveId, short... args) {
        this.moveId = moveId;
        this.args = args;
    }

    private short firstArg() {
        // An empty array yields 0, so a command built without arguments acts with index, stage or
        // value 0.
        return this.args.length > 0 ? this.args[0] : (short)0;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon defender, boolean success, short move, boolean critical, GameScreen screen, Bucket bucket) {
        // Without a defender nothing happens at all, not even the error message.
        if (defender != null) {
            short id = this.moveId;
            Move moveInfo = MoveRepository.getInstance().getMove(move);
            // An unknown move id stops here with a fixed error text and queues nothing.
            if (moveInfo == null) {
                screen.showMessage("Error 243");
            } else {
                String name = defender.getDisplayName();
                PokemonType type = moveInfo.getType();
                // The type-name key is 310388 plus the type's index, so index 5 reads key 310393.
                // A missing key leaves an empty string instead of failing.
                String typeName = Messages.has(310388 + type.index) ? Messages.get(type.index + 310388) : "";
                // Two ids reuse the message slots: 181 puts the defender's name where the type
                // name goes, and 182 puts the move's own name into the second slot.
                switch (id) {
                    case 181:
                        typeName = defender.getDisplayName();
                        break;
                    case 182:
                        name = Messages.get(moveInfo.nameKey);
                        break;
                    default:
                        break;
                }
                // The message key is the command id plus 310200, so id 177 reads 310377. The three
                // strings fill placeholders 2, 3 and 4, with the defender's name always first.
                String text = Messages.getFormatted(id + 310200, new byte[]{2, 3, 4}, new String[]{defender.getDisplayName(), name, typeName});
                // Commands from 1000 on drive sprite and sound actions instead of plain text
                switch (this.moveId) {
                    // 176 and 178 show the text expanded and 177 shows it collapsed. 177 also
                    // queues sound 391 ahead of its display action.
                    case 176:
                    case 178:
                        screen.enqueueAction(new CommandEffect.SetDisplayAction(screen, true, this.firstArg(), text));
                        break;
                    case 177:
                        screen.enqueueAction(new PlaySoundAction((byte)1, (short)391));
                        screen.enqueueAction(new CommandEffect.SetDisplayAction(screen, false, this.firstArg(), text));
                        break;
                    case 1000:
                        screen.enqueueAction(new CommandEffect.ChangeStageAction(screen, defender, this.firstArg()));
                        break;
                    case 1001:
                        // The sound is picked by the first argument: 0, 1-2, 3-5 and 6 map to four
                        // sounds and other values play none. The wait action is queued in every
                        // case.
                        switch (this.firstArg()) {
                            case 0:
                                screen.enqueueAction(new PlaySoundAction((byte)1, (short)32));
                                break;
                            case 1:
                            case 2:
                                screen.enqueueAction(new PlaySoundAction((byte)1, (short)31));
                                break;
                            case 3:
                            case 4:
                            case 5:
                                screen.enqueueAction(new PlaySoundAction((byte)1, (short)45));
                                break;
                            case 6:
                                screen.enqueueAction(new PlaySoundAction((byte)1, (short)21));
                                break;
                            default:
                                break;
                        }
                        screen.enqueueAction(new CommandEffect.WaitAction(screen, this.firstArg()));
                        break;
                    case 1002:
                        // The byte casts keep only the low eight bits, so an argument of 300
                        // becomes 44.
                        screen.enqueueAction(new SetIndexTask(screen, defender, (byte)this.firstArg()));
                        break;
                    case 1003:
                        screen.enqueueAction(new CommandEffect.SetSoundAction(screen, defender, (byte)this.firstArg()));
                        break;
                    case 1004:
                        screen.enqueueAction(new CommandEffect.SetSpeedAction(screen, defender, (byte)this.firstArg()));
                        break;
                    case 1005:
                        screen.enqueueAction(new CommandEffect.SetCatchAction(screen, defender, (byte)this.firstArg()));
                        break;
                    default:
                        // Any id without a case, unknown ones included, just shows the formatted
                        // text and queues nothing.
                        screen.showMessage(text);
                        break;
                }
            }
        }
    }

    @Override
    public final byte getOrder() {
        return 100;
    }

    /**
     * Sets panel expansion and selection, shows the status text, then holds the queue for two
     * seconds measured from startTime.
     */
    private final class SetDisplayAction extends BattleAction {
        private GameScreen target;
        private boolean expanded;
        private short index;
        private String text;

        public SetDisplayAction(GameScreen target, boolean expanded, short index, String text) {
            this.target = target;
            this.expanded = expanded;
            this.index = index;
            this.text = text;
        }

        @Override
        public final ActionType getType() {
            return ActionType.ANIMATION;
        }

        @Override
        public final boolean isFinished() {
            // The comparison is strictly greater-than, so at exactly 2000 ms the action is still
            // running.
            return System.currentTimeMillis() - this.startTime > 2000L;
        }

        /**
         * Casts the screen to BattleScreen without a check, so this action needs a BattleScreen,
         * unlike WaitAction, which tests first.
         */
        @Override
        public final void execute() {
            ((BattleScreen)this.target).setExpanded(this.expanded);
            ((BattleScreen)this.target).getPanel().select((byte)this.index);
            this.target.setMessageVisible(true);
            this.target.setStatusText(this.text);
        }
    }

    /**
     * Writes the value into the sprite, redraws, and waits until the screen reports ready.
     * SetSpeedAction and SetSoundAction follow the same pattern for other sprite fields.
     */
    private final class SetCatchAction extends BattleAction {
        private GameScreen screen;
        private PartyPokemon pokemon;
        private byte catchValue;

        public SetCatchAction(GameScreen screen, PartyPokemon pokemon, byte catchValue) {
            this.screen = screen;
            this.pokemon = pokemon;
            this.catchValue = catchValue;
        }

        @Override
        public final ActionType getType() {
            return ActionType.ANIMATION;
        }

        @Override
        public final boolean isFinished() {
            return this.screen.isReady();
        }

        @Override
        public final void execute() {
            this.pokemon.getSprite().catchValue = this.catchValue;
            this.screen.updateDisplay();
        }
    }

    private final class SetSpeedAction extends BattleAction {
        private GameScreen screen;
        private PartyPokemon pokemon;
        private byte speed;

        public SetSpeedAction(GameScreen screen, PartyPokemon pokemon, byte speed) {
            this.screen = screen;
            this.pokemon = pokemon;
            this.speed = speed;
        }

        @Override
        public final ActionType getType() {
            return ActionType.ANIMATION;
        }

        @Override
        public final boolean isFinished() {
            return this.screen.isReady();
        }

        @Override
        public final void execute() {
            this.pokemon.getSprite().speed = this.speed;
            this.screen.updateDisplay();
        }
    }

    private final class SetSoundAction extends BattleAction {
        private GameScreen screen;
        private PartyPokemon pokemon;
        private byte soundId;

        public SetSoundAction(GameScreen screen, PartyPokemon pokemon, byte soundId) {
            this.screen = screen;
            this.pokemon = pokemon;
            this.soundId = soundId;
        }

        @Override
        public final ActionType getType() {
            return ActionType.ANIMATION;
        }

        @Override
        public final boolean isFinished() {
            return this.screen.isReady();
        }

        @Override
        public final void execute() {
            this.pokemon.getSprite().soundId = this.soundId;
            this.screen.updateDisplay();
            // Play the sound at most once per 100 ticks
            if (TimingCounters.tickStampA - CommandEffect.lastSoundTime > 100L) {
                // The stamp is updated before playing, so further calls within the window stay
                // silent, while the sprite field is still set each time.
                CommandEffect.lastSoundTime = TimingCounters.tickStampA;
                Globals.soundManager.playSoundEffectMuted((byte)1, (short)36, false);
            }
        }
    }

    /**
     * Keeps an index shown on the battle screen for about 1.5 seconds, then shows -1.
     */
    private final class WaitAction extends BattleAction {
        private boolean finished = false;
        private GameScreen screen;
        private short index;

        public WaitAction(GameScreen screen, short index) {
            this.screen = screen;
            this.index = index;
        }

        @Override
        public final ActionType getType() {
            return ActionType.ANIMATION;
        }

        @Override
        public final boolean isFinished() {
            // Calling execute from isFinished reruns the timer check and the redraw on every poll,
            // so the flag and the shown index change while the queue waits.
            this.execute();
            return this.finished;
        }

        @Override
        public final void execute() {
            if (System.currentTimeMillis() - this.startTime > 1500L) {
                this.finished = true;
            }

            // Non-battle screens skip the display, but finished still turns true after the delay.
            if (this.screen instanceof BattleScreen) {
                // Any status text is blanked on each call while the index is shown.
                this.screen.setStatusText("");
                BattleScreen battleScreen = (BattleScreen)this.screen;
                // Once finished, -1 replaces the index: index 4 is shown until 1500 ms pass, then
                // -1.
                short shown = this.finished ? (short)-1 : this.index;
                battleScreen.showIndex(shown);
            }
        }
    }

    private final class ChangeStageAction extends BattleAction {
        private GameScreen screen;
        private PartyPokemon pokemon;
        private short stage;

        public ChangeStageAction(GameScreen screen, PartyPokemon pokemon, short stage) {
            this.screen = screen;
            this.pokemon = pokemon;
            this.stage = stage;
        }

        @Override
        public final ActionType getType() {
            return ActionType.ANIMATION;
        }

        @Override
        public final boolean isFinished() {
            return this.screen.isReady();
        }

        @Override
        public final void execute() {
            // Clamp the stage to the range -160..160
            if (this.stage > 160) {
                // Clamping writes back into the field, so a stage of 200 stays 160 on any later
                // call.
                this.stage = 160;
            }
            if (this.stage < -160) {
                this.stage = -160;
            }

            this.pokemon.getSprite().stage = this.stage;
            this.screen.updateDisplay();
        }
    }
}
