/*
 * Implements the battle screen on top of a FIFO queue of battle actions. Most text calls queue a
 * TextAction or SetTextAction, and paint drains the queue every frame through runActions, so text
 * appears in call order. Slots waiting for a command are kept in pairs; the command buttons always
 * belong to the pair registered last. Picking a command hands a BattleActionPacket to the state
 * for that pair's index, then setPairActive moves on to the next waiting pair. Slot info widgets
 * and line-up markers are created lazily, the first time a slot is asked for or reported.
 */
package com.dortarix.switch_.u.final_.battle;

import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.try_.model.effect.Effect;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.ax.util.Description;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.client.gui.screen.battle.slot.BattleSlotWidget;
import com.dortarix.client.ui.gui.screen.windows.moves.MoveSelectionPanel;
import com.dortarix.common.battle.BattleActionType;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.game.model.shop.Pair;
import com.dortarix.switch_.battle.action.FaintAction;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.effect.BattleEffect;
import com.dortarix.switch_.battle.model.style.StyledEntry;
import com.dortarix.switch_.final_.ui.widgets.TypewriterLabel;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.bw.outgoing.BattleActionPacket;
import com.dortarix.switch_.u.final_.actions.BattleAction;
import com.dortarix.switch_.u.final_.actions.SetTextAction;
import com.dortarix.switch_.u.final_.actions.TextAction;
import com.dortarix.switch_.u.final_.bX.bM.items.BattleItemPanel;
import com.dortarix.switch_.u.final_.view.battle.BattleScreen;
import com.dortarix.switch_.u.final_.view.battle.Settings2;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Widget;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * The battle view the battle events are applied to: it runs the queued battle actions one after
 * another, shows the battle text, one info box per battle slot and the item panel, and hands the
 * player's commands for the asked slots to the battle state.
 */
public final class BattlePanel2 extends Widget implements BattleScreen {
    private final BattleState state;
    /**
     * Actions wait here in arrival order; runActions takes them from the head.
     */
    private final Queue<BattleAction> actions = new LinkedList<>();
    /**
     * The action now running, or null when none has started.
     */
    private BattleAction current;
    private BattleAnimation animation;
    private final TypewriterLabel textBox;
    private final BattleSlotWidget[][] slotWidgets;
    /**
     * Markers indexed [side][party position], six per side, each null until setSlotState first
     * reports it.
     */
    private final Widget[][] lineUp;
    /**
     * Pairs still waiting for a command. isBusy is true while any remain.
     */
    private final List<Pair> pairs = new ArrayList<>();
    private BattleItemPanel itemPanel;
    private MoveSelectionPanel movePanel;
    /**
     * Buttons now shown in the command row; clearCommands removes them from the widget and from
     * this list together.
     */
    private final List<Button> commands = new ArrayList<>();
    private boolean inputEnabled = true;
    private boolean loading;
    /**
     * New slot widgets take this flag so they match the last setPanelsShown call.
     */
    private boolean panelsShown = true;
    private boolean expanded;
    /**
     * -1 means no index shown yet; showIndex sets it.
     */
    private short highlightIndex = -1;
    private byte selectedIndex = -1;
    private long highlightTime;

    public BattlePanel2(BattleState state) {
        this.state = state;
        this.setTheme("battlegui");
        this.textBox = new TypewriterLabel("");
        this.textBox.enableWaitPrompt();
        this.textBox.setTheme("battle-text");
        this.add(this.textBox);
        this.slotWidgets = new BattleSlotWidget[state.slotGrid.length][];
        // Each side's widget row has the same length as its slotGrid row; entries stay null until
        // getSettingsAt builds them.
        for (int side = 0; side < state.slotGrid.length; side++) {
            this.slotWidgets[side] = new BattleSlotWidget[state.slotGrid[side].length];
        }
        // Six party positions a side.
        this.lineUp = new Widget[state.slotGrid.length][6];
    }

    /**
     * Starts the next queued action once the current one has finished or timed out. Several
     * actions that finish at once all run in the same frame.
     */
    public void runActions() {
        while (true) {
            if (this.current == null) {
                this.current = this.actions.poll();
                if (this.current == null) {
                    return;
                }
                // The start time is reset right before execute, so the timeout counts from when
                // the action starts, not from when it was queued.
                this.current.resetStartTime();
                this.current.execute();
            }
            // Queue [A, B], A done at once: A runs and is cleared, B starts in the same call; if B
            // is still running, the method returns with B as current.
            if (!this.current.isFinished() && !this.current.isTimedOut()) {
                return;
            }
            this.current = null;
        }
    }

    /**
     * The text box spans the bottom 115 pixels (the item panel, when shown, covers it); the command
     * buttons stand in a row above it, the own line-up at its right end and the other sides'
     * line-ups at the top left, one row a side.
     */
    @Override
    protected void layout() {
        this.textBox.setSize(this.getInnerWidth(), 115);
        // With an inner bottom of 600 the text box starts at y 485. A 20-pixel button then sits at
        // y 465, and the buttons run left to right from the inner left edge.
        this.textBox.setPosition(this.getInnerX(), this.getInnerBottom() - 115);
        if (this.itemPanel != null) {
            this.itemPanel.setSize(this.getInnerWidth(), 115);
            this.itemPanel.setPosition(this.getInnerX(), this.getInnerBottom() - 115);
        }
        int x = this.getInnerX();
        for (Button command : this.commands) {
            command.adjustSize();
            command.setPosition(x, this.getInnerBottom() - 115 - command.getHeight());
            x += command.getWidth();
        }
        for (int side = 0; side < this.lineUp.length; side++) {
            for (int slot = 0; slot < this.lineUp[side].length; slot++) {
                Widget marker = this.lineUp[side][slot];
                if (marker != null) {
                    marker.setSize(12, 12);
                    if (side == this.state.getOwnSide()) {
                        // Own-side slot 0 goes 96 pixels left of the inner right edge and slot 5
                        // goes 16 left, at 16 above the text box. Other side 1, slot 2 goes 36
                        // right and 20 down from the inner top-left.
                        marker.setPosition(this.getInnerRight() - (6 - slot) * 16, this.getInnerBottom() - 115 - 16);
                    } else {
                        marker.setPosition(this.getInnerX() + 4 + slot * 16, this.getInnerY() + 4 + side * 16);
                    }
                }
            }
        }
        super.layout();
    }

    @Override
    protected void paint(GUI gui) {
        // Actions advance only from painting, so each drawn frame can start or finish actions
        // before the children are drawn.
        this.runActions();
        super.paint(gui);
    }

    public BattleItemPanel getItemPanel() {
        // Created once, hidden, and added as a child; later calls return the same panel.
        if (this.itemPanel == null) {
            this.itemPanel = new BattleItemPanel(this);
            this.itemPanel.setVisible(false);
            this.add(this.itemPanel);
        }
        return this.itemPanel;
    }

    /** Sends the chosen item for the first slot still waiting for a command. */
    public void sendItemUse(short item, int slot, byte slotPartyMon) {
        Pair pair = this.state.findFreeSlot();
        // With no slot found nothing is sent, but the panel is still hidden below.
        if (pair != null) {
            this.state.assignHandler(pair.index, new BattleActionPacket(pair, BattleActionType.ITEM, item, slot, slotPartyMon));
            this.setPairActive(pair, false);
        }
        this.getItemPanel().setVisible(false);
    }

    @Override
    public Settings2 getSettings(PartyPokemon pokemon) {
        PartyPokemon[] row = this.state.slotGrid[pokemon.side];
        for (byte i = 0; i < row.length; i++) {
            // Matches by identity (==), not equals.
            if (row[i] == pokemon) {
                return this.getSettingsAt(pokemon.side, i);
            }
        }
        // A Pokémon missing from its side's row falls back to slot 0's widget.
        return this.getSettingsAt(pokemon.side, (byte) 0);
    }

    @Override
    public Settings2 getSettingsAt(byte side, byte slot) {
        if (this.slotWidgets[side][slot] == null) {
            this.slotWidgets[side][slot] = new BattleSlotWidget(side, slot, this, this.state);
            // A widget created late gets the current flag, so it does not miss an earlier
            // setPanelsShown.
            this.slotWidgets[side][slot].setFlag(this.panelsShown);
        }
        return this.slotWidgets[side][slot];
    }

    @Override
    public BattleState getState() {
        return this.state;
    }

    @Override
    public void showMessage(String text) {
        this.actions.add(new TextAction(text, this.textBox, null));
    }

    @Override
    public void showMessageThen(String text, Runnable callback) {
        this.actions.add(new TextAction(text, this.textBox, callback));
    }

    @Override
    public void showNotice(String notice) {
        // Bypasses the queue: the text is set at once and may be replaced by the next queued text
        // action.
        this.textBox.setText(notice);
    }

    @Override
    public void showDialog(String text) {
        this.actions.add(new TextAction(text, this.textBox, null));
    }

    @Override
    public void setStatusText(String text) {
        this.actions.add(new SetTextAction(text, this.textBox));
    }

    @Override
    public void clearScreen() {
        this.textBox.setText("");
    }

    @Override
    public boolean isReady() {
        return !this.hasPending();
    }

    @Override
    public boolean isBusy() {
        // Also true while the move replacement panel is open, even with no pair waiting.
        return !this.pairs.isEmpty() || this.movePanel != null;
    }

    @Override
    public void setInputEnabled(boolean enabled, boolean immediate) {
        // The immediate flag is not read; the change always applies at once.
        this.inputEnabled = enabled;
    }

    @Override
    public boolean isInputLocked() {
        return !this.inputEnabled;
    }

    @Override
    public boolean isLocked() {
        return !this.inputEnabled;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean isFrozen() {
        return this.loading;
    }

    @Override
    public void setBusy(boolean busy) {
        // Disables the whole panel, so all child buttons stop taking input while busy.
        this.setEnabled(!busy);
    }

    @Override
    public boolean isOverlayOpen() {
        return this.itemPanel != null && this.itemPanel.isVisible();
    }

    @Override
    public void onAction(Item event) {
        // The item must be a BattleEffect; the cast in applyMove throws ClassCastException
        // otherwise. Source and target are passed as null.
        this.applyMove(null, null, event, false, (short) 0, false, null);
    }

    @Override
    public void updateData(int step, byte[][] table) {
        // An out-of-range step is ignored. Row {3, -1, 7} becomes the status text "3 -1 7"; the
        // bytes are signed.
        if (step >= 0 && step < table.length) {
            StringBuilder line = new StringBuilder();
            for (byte value : table[step]) {
                line.append(line.length() > 0 ? " " : "").append(value);
            }
            this.setStatusText(line.toString());
        }
    }

    @Override
    public void addOption(String label, Runnable callback) {
        Button button = new Button(label);
        button.addCallback(callback);
        // Option buttons share the command list, so the next clearCommands removes them too.
        this.commands.add(button);
        this.add(button);
        this.invalidateLayout();
    }

    @Override
    public boolean isAnimating() {
        return this.animation != null && !this.animation.isFinished();
    }

    @Override
    public void playAnimation(BattleAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void enqueueAction(BattleAction action) {
        this.actions.add(action);
    }

    @Override
    public boolean isFinished() {
        // True only once the state has ended and every queued action has run.
        return this.state.ended && this.isReady();
    }

    @Override
    public void resetView() {
        // Drops queued actions and the running one without finishing them. Slot widgets, line-up
        // markers and the item panel are left as they are.
        this.actions.clear();
        this.current = null;
        this.pairs.clear();
        this.clearCommands();
        this.textBox.setText("");
    }

    @Override
    public void dispose() {
        if (this.getParent() != null) {
            this.getParent().removeChild(this);
        }
        this.resetView();
    }

    @Override
    public void updateDisplay() {
        for (int side = 0; side < this.slotWidgets.length; side++) {
            for (int slot = 0; slot < this.slotWidgets[side].length; slot++) {
                if (this.slotWidgets[side][slot] != null) {
                    // Only widgets that already exist are refreshed, each with the slotGrid entry
                    // at the same side and slot.
                    this.slotWidgets[side][slot].update(this.state.slotGrid[side][slot], false);
                }
            }
        }
    }

    @Override
    public void setPanelsShown(boolean shown) {
        this.panelsShown = shown;
        for (BattleSlotWidget[] side : this.slotWidgets) {
            for (BattleSlotWidget widget : side) {
                if (widget != null) {
                    widget.setFlag(shown);
                }
            }
        }
    }

    @Override
    public void setHidden(boolean hidden) {
        this.setVisible(!hidden);
    }

    /**
     * A slot the battle waits on gets its commands: Fight (then a button per move of its Pokémon),
     * the bag (the item panel), the party (a button per party member, sending the switch to its
     * place in the party) and Run.
     */
    @Override
    public void registerPair(final Pair pair) {
        // A pair already waiting is ignored. A new one replaces the shown buttons with its own
        // top-level commands: Fight, Bag, Party and Run.
        if (!this.pairs.contains(pair)) {
            this.pairs.add(pair);
            this.clearCommands();
            final PartyPokemon pokemon = this.state.getBattler(pair.kind, pair.index);
            this.addCommand("Fight", new Runnable() {
                @Override
                public void run() {
                    clearCommands();
                    // Move ids come from the party data when present, otherwise from the battler.
                    // A null battler leaves the row empty after Fight is pressed.
                    short[] moves = pokemon == null ? null : pokemon.getPartyData() != null ? pokemon.getPartyData().moves : pokemon.moves;
                    if (moves != null) {
                        for (short moveId : moves) {
                            Move move = MoveRepository.getInstance().getMove(moveId);
                            // Ids of 0 or below and ids the repository does not know get no
                            // button.
                            if (moveId > 0 && move != null) {
                                addCommand(move.getName(), pair, new BattleActionPacket(pair, BattleActionType.SKILL, moveId, (byte) 0));
                            }
                        }
                    }
                    invalidateLayout();
                }
            });
            this.addCommand("Bag", new Runnable() {
                @Override
                public void run() {
                    // Only shows the panel; the buttons stay, and sendItemUse later picks the slot
                    // for the item.
                    getItemPanel().setVisible(true);
                }
            });
            this.addCommand("Party", new Runnable() {
                @Override
                public void run() {
                    clearCommands();
                    com.dortarix.switch_.pokemon.party.PartyPokemon[] party = Globals.session.getContainer(BoxType.PARTY).getSlots();
                    // Empty party places are skipped, but numbering keeps the array index. Members
                    // at 0 and 2 send SWAP with 0 and 2.
                    for (short place = 0; place < party.length; place++) {
                        if (party[place] != null) {
                            addCommand(party[place].getDisplayName(), pair, new BattleActionPacket(pair, BattleActionType.SWAP, place));
                        }
                    }
                    invalidateLayout();
                }
            });
            this.addCommand("Run", pair, new BattleActionPacket(pair, BattleActionType.RUN));
            this.invalidateLayout();
        }
    }

    /**
     * The packet is built when the button is made, not when it is clicked. A click hands it to the
     * state for pair.index and retires the pair.
     */
    private void addCommand(String label, final Pair pair, final BattleActionPacket command) {
        this.addCommand(label, new Runnable() {
            @Override
            public void run() {
                state.assignHandler(pair.index, command);
                setPairActive(pair, false);
            }
        });
    }

    /**
     * Does not invalidate the layout; callers do that after adding a batch of buttons.
     */
    private void addCommand(String label, Runnable action) {
        Button button = new Button(label);
        button.addCallback(action);
        this.commands.add(button);
        this.add(button);
    }

    private void clearCommands() {
        for (Button command : this.commands) {
            this.removeChild(command);
        }
        this.commands.clear();
    }

    @Override
    public void setPairActive(Pair pair, boolean active) {
        if (active) {
            this.registerPair(pair);
        } else {
            this.pairs.remove(pair);
            this.clearCommands();
            // registerPair re-adds the pair it was given, so the pair moves to the end of the
            // list. With [P1, P2], deactivating P2 leaves [P1] and shows P1's buttons.
            if (!this.pairs.isEmpty()) {
                this.registerPair(this.pairs.remove(0));
            }
        }
    }

    @Override
    public void bindPair(PartyPokemon pokemon, Pair pair) {
        // Builds the slot widget if needed and shows the given Pokémon in it.
        this.getSettingsAt(pair.kind, pair.index).update(pokemon, false);
    }

    @Override
    public Queue<BattleAction> getActionQueue() {
        // The live queue: callers that add or poll here change what runActions runs next.
        return this.actions;
    }

    @Override
    public List<Pair> getPairs() {
        return this.pairs;
    }

    @Override
    public void applyMove(PartyPokemon source, PartyPokemon target, Item item, boolean first, short value, boolean second, Bucket bucket) {
        ((BattleEffect) item).apply(source, target, first, value, second, this, bucket);
    }

    @Override
    public boolean hasPending() {
        return this.current != null || !this.actions.isEmpty();
    }

    @Override
    public BattleAction getCurrentAction() {
        return this.current;
    }

    /** A reward list shows one line per entry; the other kinds change nothing in this view. */
    @Override
    public boolean applyEffect(Effect effect) {
        // Each entry is queued as its own message in order. Returns false when there are none.
        Description[] entries = effect.getEffects();
        for (Description entry : entries) {
            this.showMessage(entry.getDescription());
        }
        return entries.length > 0;
    }

    /** Opens the panel that lets the player replace a move with the one the Pokémon learns. */
    @Override
    public void onFaint(FaintAction action) {
        // Each call makes a new panel; isBusy stays true until continueBattle removes it.
        this.movePanel = new MoveSelectionPanel(this, action);
        this.add(this.movePanel);
    }

    /** Closes the move panel once the player has chosen; the battle goes on. */
    public void continueBattle() {
        // Does nothing when no panel is open, so extra calls are harmless.
        if (this.movePanel != null) {
            this.removeChild(this.movePanel);
            this.movePanel = null;
        }
    }

    /**
     * The party line-up: one marker per side and party position, made when the position is first
     * reported. second shows it, first (fainted, or taken off the field) greys it out; value and
     * state are not drawn by this view.
     */
    @Override
    public void setSlotState(byte side, byte slot, short value, byte state, boolean first, boolean second) {
        Widget marker = this.lineUp[side][slot];
        // side must fall within slotGrid's side count and slot within 0 to 5, or the array access
        // throws.
        if (marker == null) {
            marker = new Widget();
            marker.setTheme("lineup-ball");
            this.lineUp[side][slot] = marker;
            this.add(marker);
        }
        // Both flags are applied on every call, so a later report can restore a greyed or hidden
        // marker.
        marker.setEnabled(!first);
        marker.setVisible(second);
        this.invalidateLayout();
    }

    @Override
    public void setSlotName(byte slot, String name) {
        // Goes through the queue like any other status text.
        this.setStatusText(name);
    }

    @Override
    public void setBackground(String background) {
        // The name replaces the "battlegui" theme the constructor set.
        this.setTheme(background);
    }

    @Override
    public int getSlotCount() {
        return this.state.slots.length;
    }

    @Override
    public void setSpeed(short speed) {
        this.state.frameRate = speed;
    }

    @Override
    public short getLevel() {
        return this.state.phase;
    }

    @Override
    public void setData(byte[] data) {
        // Wraps the bytes as a one-row table so they print like updateData with step 0.
        this.updateData(0, new byte[][]{data});
    }

    @Override
    public StyledEntry getStyleEntry() {
        return this.state instanceof StyledEntry ? (StyledEntry) this.state : null;
    }

    @Override
    public void setLayout(short[][] layout) {
        StringBuilder text = new StringBuilder();
        for (short[] row : layout) {
            for (short value : row) {
                text.append(value).append(' ');
            }
            text.append('\n');
        }
        this.setStatusText(text.toString().trim());
    }

    @Override
    public long getElapsedTime() {
        // Milliseconds from currentTimeMillis, so state.startTime must come from the same clock.
        return System.currentTimeMillis() - this.state.startTime;
    }

    @Override
    public void setMessageVisible(boolean visible) {
        this.textBox.setVisible(visible);
    }

    @Override
    public void advance() {
        // The only path here back to input enabled besides setInputEnabled itself.
        this.setInputEnabled(true, true);
    }

    @Override
    public boolean isTextDone() {
        return this.textBox.isFinished();
    }

    @Override
    public void setExpanded(boolean expanded) {
        // Stored for isBlinking.
        this.expanded = expanded;
        this.invalidateLayout();
    }

    @Override
    public void setOverlayShown(boolean shown) {
        // Showing the overlay hides the slot panels, and hiding it shows them.
        this.setPanelsShown(!shown);
    }

    @Override
    public void showIndex(short index) {
        this.highlightIndex = index;
        // Records the tick stamp at the time of the call; getStartTime returns it, not the battle
        // start.
        this.highlightTime = TimingCounters.tickStampA;
    }

    @Override
    public BattleScreen getPanel() {
        return this;
    }

    @Override
    public void select(byte index) {
        this.selectedIndex = index;
    }

    @Override
    public short getHighlightIndex() {
        return this.highlightIndex;
    }

    @Override
    public byte getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    public long getStartTime() {
        return this.highlightTime;
    }

    @Override
    public boolean isBlinking() {
        return this.expanded;
    }
}
