/*
 * Stores the new weather in the screen state and shows a message for the change. Keeping the same
 * weather shows a text only for sandstorm and hail. Moving to NORMAL shows an ended text for the
 * old weather. Any other change shows a start text, except EVENT_DARKNESS, which has its own fixed
 * message. SHITTY_RAIN is stored as is but is compared and announced as RAIN.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.battle.Weather;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.ax.super_.text.Messages;

public final class WeatherChangeEffect extends Item implements BattleEffect {
    private final Weather weather;
    private final byte option;

    public WeatherChangeEffect(Weather weather, byte option) {
        this.weather = weather;
        this.option = option;
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon defender, boolean success, short move, boolean critical, GameScreen screen, Bucket bucket) {
        Weather previous = screen.getState().weather;
        Weather current = this.weather;
        // The state is updated before the mapping below, so the stored weather keeps its exact
        // value even when the message uses RAIN.
        screen.getState().weather = current;
        // Shitty rain is announced like ordinary rain
        if (current == Weather.SHITTY_RAIN) {
            current = Weather.RAIN;
        }
        // Because of the mapping, going from RAIN to SHITTY_RAIN counts as no change and shows
        // nothing.
        if (previous == current) {
            switch (current) {
                case SANDSTORM:
                    screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 95));
                    break;
                case HAIL:
                    screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 96));
                    break;
                default:
                    break;
            }
        } else if (current == Weather.NORMAL) {
            // The ended message is the previous id plus 88, so id 3 gives 91; every id above
            // FOG shares 94.
            int endedMessage = previous.id + 88;
            int message = previous.id > Weather.FOG.id ? 94 : endedMessage;
            screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, message));
        } else if (previous != current) {
            switch (current) {
                case SHITTY_RAIN:
                    current = Weather.RAIN;
                    break;
                case EVENT_DARKNESS:
                    screen.showMessage(Messages.get(200381));
                    // Returning skips the generic start message, so the darkness text is the only
                    // one shown.
                    return;
                default:
                    break;
            }
            // The start message is the id plus 83, so id 2 gives 85.
            screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, current.id + 83));
        }
    }

    @Override
    public final byte getOrder() {
        return 12;
    }
}
