/*
 * Applies an experience gain to a party member. It announces the gain, works out how far the XP
 * bar should fill, queues bar updates and level-up effects for the on-field battlers that match
 * this member, and then writes the new level and experience back and notifies the session.
 * expGained is the new experience total, not the amount gained: the announced amount is expGained
 * minus the stored experience, and setExp stores expGained itself.
 */
package com.dortarix.switch_.battle.action;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.battle.Stat;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.actions.XpUpdateAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.switch_.ui.effects.int_.LevelUpEffect;
import com.dortarix.switch_.u.final_.actions.AnimationByIndexAction;

public final class ExperienceAction extends Effect {
    private PartyPokemon pokemon;

    public byte targetLevel;
    public int expGained;

    public ExperienceAction(PartyPokemon pokemon, byte targetLevel, int expGained) {
        this.pokemon = pokemon;
        this.targetLevel = targetLevel;
        this.expGained = expGained;
    }

    @Override
    public final void apply(GameScreen screen) {
        BattleState state = screen.getState();
        screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 42, pokemon.getName(), "" + (expGained - pokemon.data.getExperience())));

        int level = pokemon.data.level;
        float xpBarProgress;
        int levels = 0;

        // Climbs one level at a time while the total passes the next threshold and targetLevel
        // allows it, leaving xpBarProgress as the fraction into the last level reached. With
        // thresholds 100, 200 and 300 for levels 5, 6 and 7, a total of 250 and a targetLevel of
        // 7, the loop rises from level 5 to 6, then stops at a fraction of (250-200)/(300-200) =
        // 0.5.
        while (true) {
            int currentLevelExp = pokemon.species.growthRate.getExperienceForLevel(level);
            int nextLevelExp = pokemon.species.growthRate.getExperienceForLevel(level + 1);
            xpBarProgress = ((float) (expGained - currentLevelExp) / (nextLevelExp - currentLevelExp));

            if (expGained > nextLevelExp && targetLevel >= level + 1) {
                levels += 1;
                level += 1;
            } else {
                break;
            }
        }

        // The fraction is capped at 0.99 so that the integer part stays equal to the number of
        // levels crossed; the example above gives 1.5.
        xpBarProgress = levels + (xpBarProgress >= 1.0F ? 0.99f : xpBarProgress);

        // A battler on the own side matches when its personality equals this member's index; the
        // same test is used for the level-up effects below.
        for (byte index = 0; index < state.getRowLength(state.getOwnSide()); index++) {
            if (state.getBattler(state.getOwnSide(), index) != null && state.getBattler(state.getOwnSide(), index).personality == pokemon.index)
                screen.enqueueAction(new XpUpdateAction(xpBarProgress, screen.getSettingsAt(state.getOwnSide(), (byte) index)));
        }

        if (pokemon.data.level != targetLevel) {
            for (byte i = 0; i < state.getRowLength(state.getOwnSide()); i++) {
                com.dortarix.switch_.battle.context.PartyPokemon findOwned = state.getBattler(state.getOwnSide(), i);
                if (findOwned != null && findOwned.personality == pokemon.index) {
                    // The matching field battler is refreshed from the party data before its
                    // level-up effect is queued.
                    pokemon.data.setLevel(targetLevel);

                    findOwned.gender = targetLevel;
                    findOwned.maxHp = pokemon.stats.getStat(Stat.HP);
                    findOwned.setHp((short) pokemon.data.currentHp);
                    screen.enqueueAction(new AnimationByIndexAction(new LevelUpEffect(findOwned, screen.getSettingsAt(state.getOwnSide(), (byte) i))));
                }
            }
            screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 60, pokemon.getName(), "" + targetLevel));
        }

        // Read before setExp overwrites it, because the threshold check below compares the old
        // total with the new one.
        int previousExp = pokemon.data.getExperience();

        pokemon.data.setLevel(targetLevel);
        pokemon.data.setExp(expGained);

        // Below level 100, a message for the next level is shown when the new total already
        // reaches that level's threshold while the old total was under the threshold two levels
        // up.
        if (pokemon.data.level < 100) {
            if (pokemon.data.getExperience() >= pokemon.species.growthRate.getExperienceForLevel(pokemon.data.level + 1) &&
                    previousExp < pokemon.species.growthRate.getExperienceForLevel(pokemon.data.level + 2)) {
                screen.showMessage(Messages.format(5028, pokemon.getName(), "" + (pokemon.data.level + 1)));
            }
        }

        Globals.session.onPokemonUpdate(pokemon);
    }

    /**
     * Returns 0 when no pokemon is set.
     */
    public final int getPokemonId() {
        return pokemon == null ? 0 : pokemon.index;
    }
}
