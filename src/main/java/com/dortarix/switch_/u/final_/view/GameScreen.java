package com.dortarix.switch_.u.final_.view;

import com.dortarix.game.model.shop.Bucket;
import com.dortarix.game.model.shop.Pair;
import com.dortarix.ax.try_.model.effect.Effect;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.action.FaintAction;
import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.u.final_.actions.BattleAction;
import com.dortarix.switch_.u.final_.view.battle.Settings2;

import java.util.List;
import java.util.Queue;

/**
 * Battle screen contract covering slot settings, the action queue, animations, pairs and input
 * state; slots are addressed by a byte side and a byte slot.
 */
public interface GameScreen {
    Settings2 getSettings(PartyPokemon pokemon);

    BattleState getState();

    void showNotice(String notice);

    void setInputEnabled(boolean enabled, boolean immediate);

    void setLoading(boolean loading);

    void setBusy(boolean busy);

    boolean isOverlayOpen();

    Settings2 getSettingsAt(byte side, byte slot);

    void onAction(Item event);

    void setStatusText(String text);

    void updateData(int id, byte[][] data);

    void addOption(String label, Runnable callback);

    boolean isAnimating();

    void playAnimation(BattleAnimation animation);

    void enqueueAction(BattleAction action);

    boolean isFinished();

    void resetView();

    void dispose();

    void updateDisplay();

    boolean isInputLocked();

    void registerPair(Pair pair);

    Queue<BattleAction> getActionQueue();

    List<Pair> getPairs();

    /**
     * The two boolean flags sit apart but share a type, so swapping them still compiles; keep
     * argument order exact at every call.
     */
    void applyMove(PartyPokemon source, PartyPokemon target, Item item, boolean first, short value, boolean second, Bucket bucket);

    boolean hasPending();

    BattleAction getCurrentAction();

    void setPairActive(Pair pair, boolean active);

    void bindPair(PartyPokemon pokemon, Pair pair);

    boolean applyEffect(Effect effect);

    void onFaint(FaintAction action);

    /**
     * side, slot and state are all bytes and first and second are both booleans, so a misordered
     * call compiles without complaint.
     */
    void setSlotState(byte side, byte slot, short value, byte state, boolean first, boolean second);

    void showDialog(String text);

    void setSlotName(byte slot, String name);

    void clearScreen();

    void setBackground(String background);

    /** Queues a line of battle text; it shows once the actions before it have finished. */
    void showMessage(String text);

    /** Queues a line of battle text that waits for the player and then runs the callback. */
    void showMessageThen(String text, Runnable callback);

    /** True when no action is queued or running, so the next battle event may be applied. */
    boolean isReady();

    /** True while a slot waits for the player's command. */
    boolean isBusy();

    /** Shows or hides the info boxes of the battle slots. */
    void setPanelsShown(boolean shown);

    /** Shows or hides the battle text box. */
    void setMessageVisible(boolean visible);

    /** Lets the player make the choice the battle waits for (a monster to send in). */
    void advance();
}
