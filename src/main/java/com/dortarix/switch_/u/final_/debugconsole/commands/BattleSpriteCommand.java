/*
 * Console command "ba" that inspects or changes the battle sprite of one battler while a battle is
 * active. execute checks the argument count and Globals.battleState, parses an optional team and
 * slot (both default to 0), and looks up that battler and its battleLayout sprite. It then acts on
 * the subcommand word: setsprite swaps the species and rebuilds the sprite on the GL task queue,
 * info prints the sprite's position, alpha, stretch and tint, and reset restores default stretch,
 * tint, alpha, size and offset.
 */
package com.dortarix.switch_.u.final_.debugconsole.commands;

import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.display.GlTaskQueue;
import com.dortarix.switch_.ui.handlers.CommandHandler;
import com.dortarix.client.graphics.gui.battle.appearance.petition.debugconsole.DebugConsole;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.sprite.Sprite2;
import com.dortarix.switch_.render.Globals;

public final class BattleSpriteCommand extends CommandHandler {

    public BattleSpriteCommand() {
        super("ba ");
    }

    @Override
    protected final void execute(final String[] args) {

        // args[0] holds the command word, so fewer than two entries means no subcommand was given
        // and only the usage line is printed.
        if (args.length < 2) {
            DebugConsole.getInstance().println(">ba <spawn|despawn|reset|setsprite|info> [team_id] [slot_id]");

        } else {
            if (Globals.battleState == null) {
                DebugConsole.getInstance().printlnColored("You need to be in battle in order to use this command.",
                        "red");
            } else {

                byte teamId = 0;
                byte slotId = 0;

                // With exactly three entries only the team is given and the slot stays 0, e.g. "ba
                // info 1" picks team 1, slot 0; a value outside the byte range -128..127 also
                // throws NumberFormatException and aborts.
                if (args.length == 3) {
                    try {
                        teamId = Byte.parseByte(args[2]);
                    } catch (final NumberFormatException e) {
                        DebugConsole.getInstance().printlnColored("Error parsing team_id check your request.", "red");
                        return;
                    }
                }

                // Four or more entries parse both ids; setsprite reads the species from a fifth
                // entry.
                if (args.length >= 4) {
                    try {
                        teamId = Byte.parseByte(args[2]);
                        slotId = Byte.parseByte(args[3]);
                    } catch (final NumberFormatException e) {
                        DebugConsole.getInstance().printlnColored("Error parsing team_id check your request.", "red");
                        return;
                    }
                }

                final BattleState battle = Globals.battleState;

                final ScreenHost scene = Globals.screenHost;
                final PartyPokemon pokemon = battle.getBattler(teamId, slotId);
                final Sprite2 sprite = pokemon.battleLayout;
                // True when the opponent index equals the other team's index: team 0 is compared
                // against 1, and any other team is compared against 0; the flag is passed to
                // refreshStats when the sprite is rebuilt.
                final boolean self = battle.getOpponentIndex() == (teamId == 0 ? 1 : 0);

                if (args[1].equals("setsprite")) {
                    // Needs exactly five entries (ba setsprite team slot species), so the team and
                    // slot are always given explicitly here.
                    if (args.length == 5) {
                        short pokemonId = 0;
                        try {
                            pokemonId = Short.parseShort(args[4]);
                        } catch (final NumberFormatException e) {
                            DebugConsole.getInstance().printlnColored("Error parsing pokemon_id check your request.",
                                    "red");
                            return;
                        }

                        // The species id changes at once, while the stat refresh and the sprite
                        // offset are applied later by the queued task.
                        pokemon.speciesId = pokemonId;

                        final boolean refresh = self;

                        // the sprite is rebuilt through the task queue instead of directly here
                        GlTaskQueue.enqueue(new GlTaskQueue.Task() {

                            @Override
                            public final void run() {
                                pokemon.refreshStats(refresh);
                                // The offset comes from the battler's defense score and stat bonus
                                // for this battle, the same pair that reset uses.
                                pokemon.battleLayout.setOffset(pokemon.getDefenseScore(battle),
                                        pokemon.getStatBonus(battle));

                            }
                        });

                    } else {
                        DebugConsole.getInstance().println(">ba setsprite <team_id> <slot_id> <pokemon_id>");
                    }
                } else if (args[1].equals("info")) {

                    DebugConsole.getInstance().println("\n");
                    DebugConsole.getInstance().println(">> pos = " + pokemon.battleLayout.offsetX + " / "
                            + pokemon.battleLayout.offsetY);
                    DebugConsole.getInstance().println(">> alpha = " + pokemon.battleLayout.alpha);
                    DebugConsole.getInstance().println(">> scale x/y = " + pokemon.battleLayout.stretchX + " / "
                            + pokemon.battleLayout.stretchY);
                    DebugConsole.getInstance().println(">> scale y = " + pokemon.battleLayout.stretchY);
                    DebugConsole.getInstance().println(">> color = " + pokemon.battleLayout.tint);
                    DebugConsole.getInstance().println(">> coloralpha = " + pokemon.battleLayout.getTintAlpha());

                    // Besides printing, info also sets the sprite size to getWidth2 by getHeight2,
                    // as reset does.
                    sprite.setSize(sprite.getWidth2(), sprite.getHeight2());

                } else if (args[1].equals("reset")) {
                    // Returns the sprite to stretch 1 by 1, no tint with tint alpha 1, alpha 255,
                    // a size of getWidth2 by getHeight2, and the same offset that setsprite
                    // computes.
                    sprite.setStretch(1.0f, 1.0f);
                    sprite.setTint(null);
                    sprite.setTintAlpha(1.0f);
                    sprite.setAlpha(255);
                    sprite.setSize(sprite.getWidth2(), sprite.getHeight2());
                    sprite.setOffset(pokemon.getDefenseScore(battle), pokemon.getStatBonus(battle));
                }
            }
        }

    }
}
