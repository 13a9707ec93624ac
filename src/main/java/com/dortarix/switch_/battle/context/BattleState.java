/*
 * Holds the client-side state of one battle: the units per side, a grid of party Pokémon per side,
 * the rules and weather, two event queues, and per-slot handler packets that are collected and
 * then sent together. The slot mode given at construction decides which side counts as our own.
 * From that follow the opponent index and the step counts added for foe actions. Effects enter
 * pendingEvents through queueAction or addPendingEvent and queuedEvents through addQueuedEvent,
 * and leave in FIFO order through the matching poll methods. Handler assignment and isSlotFilled
 * lock on the slotHandlers array; the event queues are plain LinkedLists with no lock.
 */
package com.dortarix.switch_.battle.context;

import com.dortarix.shared.battle.BattleMode;
import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.Clause;
import com.dortarix.shared.battle.Terrain;
import com.dortarix.ax.battle.Tier;
import com.dortarix.ax.battle.Weather;
import com.dortarix.game.model.shop.Pair;
import com.dortarix.ax.try_.model.timer.Timer2;
import com.dortarix.switch_.battle.action.Effect;
import com.dortarix.switch_.battle.action.MultiTargetAction;
import com.dortarix.switch_.battle.model.slot.BattleUnit;
import com.dortarix.switch_.battle.model.slot.PokemonUnit;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.bw.outgoing.BattleActionPacket;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

public class BattleState {
    /**
     * Negative values are the special modes read by getOwnSide, isSlotMode and isSingleSlot; zero
     * or more names our own side directly. It is also passed to getSlotCount to size slotOccupied
     * and slotHandlers, and returned as the first half of findFreeSlot's pair.
     */
    private final byte slotMode;

    /**
     * Set by assignHandler when a handler reports isItemUsable; once true, findFreeSlot returns
     * null and isActive returns false.
     */
    public boolean finishedFlag;
    public final boolean allowSwitch;
    public Queue<Effect> pendingEvents;
    public Queue<Effect> queuedEvents;
    public final BattleType rules;
    public final boolean isDoubles;
    public final boolean isTrainer;
    /**
     * Indexed by side number: getSlot, the count methods and getOpponentIndex all look up a unit
     * this way.
     */
    public BattleUnit[] slots;
    /**
     * Read as slotGrid[side][position]; the constructor writes each entry's position into its
     * moveStage.
     */
    public PartyPokemon[][] slotGrid;
    public final Terrain format;
    public final BattleMode mode;
    public boolean dirty;
    public boolean recording;
    public int recordStart;
    public Set<Short> seenIds;
    public short frameRate;
    public long startTime;
    public byte phase;
    public Timer2[] sides;
    public final Tier[] clauses;
    public final Clause[] rulesets;
    public Weather weather;
    public boolean ended;
    /**
     * Marks slots still waiting for a handler, while slotHandlers holds the packet assigned to
     * each; both have getSlotCount(slotMode) entries and are guarded by the slotHandlers lock.
     */
    public boolean[] slotOccupied;
    public BattleActionPacket[] slotHandlers;
    public boolean waiting;
    public boolean battleFlag;

    public BattleState(BattleType type, int mode, byte phase, Terrain format, BattleMode searchType, boolean tournament, boolean boss, Tier[] tiers, Clause[] clauses, byte slotMode, boolean allowSwitch, BattleUnit[] slots, PartyPokemon[][] pokemon) {
        this.finishedFlag = false;
        this.pendingEvents = new LinkedList<>();
        this.queuedEvents = new LinkedList<>();
        this.dirty = false;
        this.recording = false;
        this.recordStart = 0;
        this.seenIds = new HashSet<>();
        this.frameRate = 0;
        this.startTime = 0L;
        this.phase = 0;
        this.sides = null;
        this.weather = Weather.NORMAL;
        this.ended = false;
        this.waiting = false;
        rules = type;
        // mode is a count of seconds already elapsed, so startTime is moved back by it; with mode
        // 30, startTime is 30000 ms before now.
        startTime = System.currentTimeMillis() - mode * 1000;
        this.phase = phase;
        this.format = format;
        this.mode = searchType;
        // The parameter named tournament fills isDoubles and boss fills isTrainer; on the next
        // lines tiers go into clauses and clauses into rulesets.
        this.isDoubles = tournament;
        this.isTrainer = boss;
        this.clauses = tiers;
        this.rulesets = clauses;
        this.slotMode = slotMode;
        this.allowSwitch = allowSwitch;
        this.slots = slots;
        this.slotGrid = pokemon;
        slotOccupied = new boolean[type.getSlotCount(slotMode)];
        slotHandlers = new BattleActionPacket[type.getSlotCount(slotMode)];

        for (int i = 0; i < slotGrid.length; i = (byte) (i + 1)) {
            for (int j = 0; j < slotGrid[i].length; j = (byte) (j + 1)) {
                if (slotGrid[i][j] != null) {
                    // Records each Pokémon's column within its row, so slotGrid[1][2] gets
                    // moveStage 2; null gaps are skipped.
                    slotGrid[i][j].moveStage = (byte) j;
                }
            }
        }
        // Only when slotMode is zero or above do the trainer NPCs of this battle stop spotting the
        // player.
        if (!isSlotMode()) {
            for (BattleUnit unit : slots) {
                if (unit instanceof PokemonUnit) {
                    Globals.world.clearLinkedState(((PokemonUnit) unit).spriteIndex);
                }
            }
        }

    }

    /**
     * Adds 1 when side is a foe whose unit isBoss, 2 for any other foe, and nothing for our own
     * side; with count 10 and a non-boss foe the result is 12.
     */
    private int addSlotCount(int count, byte side) {
        byte ours = this.getOwnSide();
        if (side != ours) {
            BattleUnit unit = this.getSlot(side);
            if (unit.isBoss()) {
                count += 1;
            } else {
                count += 2;
            }
        }
        return count;
    }

    public final void setRecording(boolean flag) {
        recording = flag;
        if (recording) {
            // Stored in whole seconds since the epoch, truncated to int.
            recordStart = (int) (System.currentTimeMillis() / 1000L);
        } else {
            recordStart = 0;
        }
    }

    public final Effect pollQueuedEvent() {
        return queuedEvents.poll();
    }

    public final int countForImport(int count, PartyPokemon pokemon) {
        // A null Pokémon leaves count unchanged; otherwise its side decides the amount through
        // addSlotCount.
        return pokemon != null ? addSlotCount(count, pokemon.side) : count;
    }

    public final BattleUnit getSlot(byte slot) {
        // Out-of-range indices, negative ones included, give null rather than an exception.
        return slot >= 0 && slot < slots.length ? slots[slot] : null;
    }

    public final boolean hasSides() {
        return sides != null;
    }

    public final byte getOpponentIndex() {
        // Any own side other than 1 gives 1, so own side 0 gives opponent 1 and own side 1 gives
        // 0.
        return (byte) (getOwnSide() == 1 ? 0 : 1);
    }

    public final Timer2 getSide(byte side) {
        // side is not range-checked; only a missing sides array yields null.
        return sides == null ? null : sides[side];
    }

    public final PartyPokemon findImportById(int id) {
        // Scans the sides in order and returns the first Pokémon whose personality equals id, or
        // null when none matches.
        for (byte i = 0; i < (byte) slotGrid.length; ++i) {
            for (PartyPokemon pokemon : slotGrid[i]) {
                if (pokemon != null && pokemon.personality == id) {
                    return pokemon;
                }
            }
        }

        return null;
    }

    // Slot modes -2 and -1 map to sides 0 and 1, mode -3 to side 0; others are the side itself.
    public final byte getOwnSide() {
        // A mode below -3 falls through unchanged, so -4 returns -4.
        return slotMode < 0 && slotMode >= -2 ? (byte) (slotMode + 2) : (slotMode == -3 ? (byte) 0 : slotMode);
    }

    public final int countIfNotOwn(int count, byte side) {
        byte our_side = this.getOwnSide();
        return side != our_side ? count + 1 : count;
    }

    public final Pair findFreeSlot() {
        if (!finishedFlag) {
            // Returns the first slot that is occupied but still lacks a handler, paired with
            // slotMode; null means every occupied slot has one, or the battle is finished.
            for (byte i = 0; i < slotOccupied.length; ++i) {
                if (slotOccupied[i] && slotHandlers[i] == null) {
                    return Pair.of(slotMode, i);
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public final void addPendingEvent(Effect event) {
        pendingEvents.add(event);
    }

    public short getActiveSlotValue() {
        // Reads from the opponent's unit, so slots must hold an entry at getOpponentIndex().
        return slots[getOpponentIndex()].getAnimationId();

    }

    public final BattleUnit getSlotAt(byte index, byte subIndex) {
        // Only index is bounds-checked; subIndex is passed on to the unit's withSlot.
        return index >= 0 && index < slots.length ? slots[index].withSlot(subIndex) : null;
    }

    public final byte getRowLength(byte row) {
        return (byte) slotGrid[row].length;
    }

    public byte getActiveSlotKind() {
        return slots[getOpponentIndex()].getCategory();
    }

    public final boolean allSlotsReady() {
        for (BattleUnit p : slots) {
            // A null unit or one whose base type is not ready fails the whole check; an empty
            // slots array passes.
            boolean supported = p != null && p.getBaseType().ready;
            if (!supported) {
                return false;
            }
        }

        return true;
    }

    public final void assignHandler(byte slot, BattleActionPacket packet) {
        // Locks the same array that isSlotFilled locks, so its check never runs in the middle of
        // an assignment or the flush below.
        synchronized (slotHandlers) {
            // A slot not marked occupied ignores the packet.
            if (slotOccupied[slot]) {
                slotHandlers[slot] = packet;

                if (packet.isItemUsable()) {
                    // Because findFreeSlot returns null once this is set, such a packet flushes
                    // the handlers gathered so far at once, even if other occupied slots have
                    // none.
                    finishedFlag = true;
                }

                // Once every occupied slot has a handler, send them all and clear the slots.
                if (findFreeSlot() == null) {
                    for (byte i = 0; i < slotOccupied.length; ++i) {
                        if (slotHandlers[i] != null) {
                            // Slots without a handler are skipped, but every slot's flags are
                            // cleared in the same pass.
                            Globals.session.getConnection().sendPacket(slotHandlers[i]);
                        }

                        slotOccupied[i] = false;
                        slotHandlers[i] = null;
                    }

                }
            }
        }

    }

    public final void queueAction(byte originSlot, com.dortarix.ax.try_.model.effect.Effect[] effects, com.dortarix.ax.try_.model.effect.Effect[] turnEffects, int mode, int ability, com.dortarix.ax.try_.model.effect.Effect[] extraEffects) {
        // In contest mode no action is queued and only dirty is set.
        if (this.mode == BattleMode.CONTEST) {
            dirty = true;
        } else {
            pendingEvents.add(new MultiTargetAction(originSlot, effects, turnEffects, mode, ability, extraEffects));
            dirty = true;
        }
    }

    public final PartyPokemon getBattler(byte side, byte slot) {
        return slotGrid[side][slot];
    }

    public final int countSwitchSteps(int count, PartyPokemon sourcePkmn, PartyPokemon targetPkmn) {
        // A foe source adds 3 to 6 steps: 3 or 4 for a boss unit, 5 or 6 otherwise, the higher
        // value when the target shares the source's side; count 0 with a non-boss foe and a
        // same-side target gives 6. targetPkmn is read in this branch, so it must be non-null
        // here.
        if (sourcePkmn != null && sourcePkmn.side != this.getOwnSide()) {
            BattleUnit unit = this.getSlot(sourcePkmn.side);
            if (unit.isBoss()) {
                return targetPkmn.side == sourcePkmn.side ? count + 4 : count + 3;
            } else {
                return targetPkmn.side == sourcePkmn.side ? count + 6 : count + 5;
            }
        } else {
            // Our own or a null source counts only the target, through countForImport.
            return countForImport(count, targetPkmn);
        }
    }

    public final boolean isSlotFilled(int index) {
        // Out-of-range indices return false before the lock is taken.
        if (index < 0 || index >= this.slotHandlers.length) {
            return false;
        }
        synchronized (slotHandlers) {
            return this.slotOccupied[index] && this.slotHandlers[index] != null;
        }
    }

    public final boolean isSingleSlot() {
        return this.slotMode == -3;
    }

    public final boolean isSlotMode() {
        return slotMode < 0;
    }

    public final Effect pollPendingEvent() {
        return pendingEvents.poll();
    }

    public final void addQueuedEvent(Effect event) {
        queuedEvents.add(event);
    }

    // Further names the battle classes call, joined to the members above.

    /** True while a replay (Globals.replayRunner) plays the battle back, so nothing waits for input. */
    public final boolean isAutoPlaying() {
        return Globals.replayRunner != null && !Globals.replayRunner.finished;
    }

    /** True while the replay also skips the waits between its events. */
    public final boolean isFastForwarding() {
        return this.isAutoPlaying() && ReplayRunner.isSkippingWaits();
    }

    /** A battle stays active until a command ends it (running, or an item that ends it). */
    public final boolean isActive() {
        return !this.finishedFlag;
    }

    /** True once the battle is over; until then the side panels stay closed. */
    public final boolean isReady() {
        return this.ended;
    }

    public final boolean isSignedIn() {
        // Reports the same ended flag as isReady.
        return this.ended;
    }

    public final void setStage(byte stage) {
        // Writes the same phase field that the constructor fills from its phase argument.
        this.phase = stage;
    }
}
