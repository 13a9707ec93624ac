/*
 * Decodes a complete battle or contest setup in readBody into a BattleState kept in currentBlock
 * and a side-by-slot grid of battle Pokémon kept in objects. process then attaches those Pokémon
 * to their parties, installs the state as the global battle, and opens the battle view and scene.
 * process reads both fields, so it relies on readBody having run first. readCommand is recursive
 * for composite units and reads the nested units from the same stream.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.action.WaitAction;
import com.dortarix.switch_.battle.model.style.StyledEntry;
import com.dortarix.switch_.battle.model.slot.BattleUnit;
import com.dortarix.switch_.battle.model.slot.CompositeSlot;
import com.dortarix.switch_.battle.model.slot.EmptyUnit;
import com.dortarix.switch_.battle.model.slot.HordeUnit;
import com.dortarix.switch_.battle.model.slot.NamedSlot;
import com.dortarix.switch_.battle.model.slot.PokemonUnit;
import com.dortarix.client.game.entity.player.parts.Outfit;
import com.dortarix.switch_.inventory.Encounter;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.ui.battle.scene.BattleScene;
import com.dortarix.switch_.ui.native_.native_.HudScene;
import com.dortarix.switch_.u.final_.battle.BattlePanel2;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.shared.battle.Terrain;
import com.dortarix.shared.battle.BattleMode;
import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.Clause;
import com.dortarix.ax.battle.ContestStyle;
import com.dortarix.shared.battle.SlotKind;
import com.dortarix.ax.battle.Tier;
import com.dortarix.ax.try_.av.package_.data.ByteRecord;
import com.dortarix.ax.try_.model.timer.Timer2;
import com.dortarix.ax.sprites.ClothingSlot;

import java.nio.ByteBuffer;

/**
 * Reads a battle setup message: header fields, optional per-side timers, then for each side a
 * time, a unit and its slot entries, plus a style block for contests. process publishes the result
 * as Globals.battleState.
 */
public final class ScriptBlockReader extends InboundMessage {

    /**
     * Built at the end of readBody, as a StyledEntry for contests and as a plain BattleState
     * otherwise.
     */
    private BattleState currentBlock;

    /**
     * Indexed by side, then slot. A null entry is an empty slot (id 0), and a side whose unit is
     * EMPTY keeps all nulls because its slot entries are not read.
     */
    private PartyPokemon[][] objects;

    public ScriptBlockReader(ByteBuffer payload, GameConnection gameConn) {
        super(payload, gameConn);
    }

    /**
     * Reads one unit kind code and that kind's fields, recursing for composite kinds so that
     * nested units share the parent's side and time.
     */
    private BattleUnit readCommand(byte side, short millis) {
        final SlotKind commandType = SlotKind.fromCode(readByte());
        switch (commandType) {
            case NAMED:
                final String name = readString();
                final Outfit outfit;
                // When priority is zero or less, one unsigned byte is consumed and discarded
                // before the outfit id, so the stream stays aligned with the sender's short
                // layout.
                if (priority <= 0) {
                    // short form: no appearance data follows, use an empty record
                    readUnsignedByte();
                    final byte outfitId = readByte();
                    final ByteRecord byteRecord = new ByteRecord();
                    final Encounter[] encounters = new Encounter[0];
                    outfit = new Outfit(outfitId, byteRecord, encounters,
                            true);
                } else {
                    final byte outfitId = readByte();
                    final ByteRecord byteRecord = readOutfit();
                    // Each clothing entry is three bytes: an unsigned slot id, then two signed
                    // bytes.
                    final Encounter[] encounters = new Encounter[readUnsignedByte()];
                    for (int i = 0; i < encounters.length; i++) {
                        encounters[i] = new Encounter(ClothingSlot.fromId(readUnsignedByte()), readByte(), readByte());
                    }
                    outfit = new Outfit(outfitId, byteRecord, encounters, false);
                }
                return new NamedSlot(side, millis, name, outfit);
            case HORDE:
                return new HordeUnit(side);
            case POKEMON:
                return new PokemonUnit(side, millis, readByte(), readShort());
            case POKEMON_DETAILED:
                return new PokemonUnit(side, millis, readByte(), readByte(),
                        readByte(), readInt());
            case COMPOSITE:
            case COMPOSITE_GROUP:
                // COMPOSITE and COMPOSITE_GROUP share the same layout, an unsigned count followed
                // by that many units, and the kind is kept on the CompositeSlot to tell them
                // apart.
                final int len = readUnsignedByte();
                final BattleUnit[] units = new BattleUnit[len];
                for (int i = 0; i < units.length; i++) {
                    units[i] = readCommand(side, millis);
                }
                return new CompositeSlot(side, millis, commandType, units);
            case EMPTY:
                return new EmptyUnit(side);
        }
        return null;
    }

    @Override
    protected final void readBody() {
        final byte type = readByte();
        final BattleType battleType = BattleType.fromCode(type);
        final int id = readInt();
        final Terrain format = Terrain.fromCode(readByte());
        final BattleMode kind = BattleMode.fromCode(readByte());
        final boolean canRun = (readUnsignedByte() == 1);
        final boolean canSwitch = (readUnsignedByte() == 1);
        final byte rules = readByte();
        final Tier[] tiers = Tier.fromMask(readByte());
        final Clause[] clauses = Clause.fromBitmask(readByte());
        final byte numSuperModes = readByte();
        final Timer2[] sides;
        // A zero or negative count means no timers and leaves sides null.
        if (numSuperModes > 0) {
            sides = new Timer2[numSuperModes];
            for (int i = 0; i < sides.length; i++, i = (byte) i) {
                sides[i] = new Timer2();
                // Each timer takes five bytes: a running flag, then an unsigned short passed to
                // start, then an unsigned short of seconds.
                sides[i].start(readUnsignedByte() == 1, readUnsignedShort());
                sides[i].seconds = readUnsignedShort();
            }
        } else {
            sides = null;
        }
        final byte preference = readByte();
        final boolean queuedEntities = readUnsignedByte() == 1;
        final short msPerFrame = readShort();
        final byte len = readByte();
        objects = new PartyPokemon[len][];
        final BattleUnit[] commands = new BattleUnit[len];
        for (byte i = 0; i < objects.length; i++, i = (byte) i) {
            // The slot count per side comes from the battle type, not from the stream, so both
            // ends must agree on it.
            objects[i] = new PartyPokemon[battleType.getSlotCount(i)];
            final short time = readShort();
            commands[i] = readCommand(i, time);
            // The unit is read before the slot entries of its side, and an EMPTY unit skips those
            // entries entirely.
            if (commands[i].getBaseType() != SlotKind.EMPTY) {
                for (byte j = 0; j < objects[i].length; j++, j = (byte) j) {
                    final int pID = readInt();
                    final PartyPokemon pokemon;
                    // An id of 0 marks an empty slot and nothing more is read for it; any other id
                    // is followed by the fixed fields below.
                    if (pID == 0) {
                        pokemon = null;
                    } else {
                        pokemon = new PartyPokemon(i, pID, readShort(), readByte(), readString(),
                                (readUnsignedByte() == 1), readByte(), readByte(), readByte(),
                                readShort(), readShort(), readByte(), readByte());
                        // The low five bits (values 1 to 16) are plain flags, while the bits with
                        // values 32 to 512 each announce an optional block that follows in bit
                        // order. For example, b = 33 sets shiny and reads one extra short as
                        // formId, while b = 0 reads nothing more.
                        final short b = readShort();
                        pokemon.setShiny(((b & 1) != 0));
                        pokemon.isAlpha = ((b & 2) != 0);
                        pokemon.hasHiddenAbility = ((b & 4) != 0);
                        pokemon.isCaught = ((b & 8) != 0);
                        pokemon.isBoss = ((b & 16) != 0);
                        if ((b & 32) != 0) {
                            pokemon.formId = readShort();
                        }
                        if ((b & 64) != 0) {
                            pokemon.lastMoveId = readShort();
                        }
                        if ((b & 128) != 0) {
                            pokemon.setEffortValues(readShort(), readShort());
                        }
                        if ((b & 256) != 0) {
                            final short[] possible_moves = new short[4];
                            for (byte k = 0; k < possible_moves.length; k++) {
                                possible_moves[k] = readShort();
                            }
                            pokemon.possibleMoves = possible_moves;
                        }
                        // This block holds a short, a byte, then four short-and-byte pairs, 15
                        // bytes in all.
                        if ((b & 512) != 0) {
                            final short last_potential_move = readShort();
                            final byte num_pp_shown = readByte();
                            final short[] move_ids = new short[4];
                            final byte[] pp_left = new byte[4];
                            for (byte k = 0; k < move_ids.length; k++) {
                                move_ids[k] = readShort();
                                pp_left[k] = readByte();
                            }
                            pokemon.setMoveInfo(last_potential_move, num_pp_shown, move_ids, pp_left);
                        }
                        // Contest entries carry seven more bytes after the optional blocks: three
                        // stat bytes, a short for tough and a short that is read and discarded.
                        if (kind == BattleMode.CONTEST) {
                            pokemon.contestStats.beauty = readByte();
                            pokemon.contestStats.cool = readByte();
                            pokemon.contestStats.cute = readByte();
                            pokemon.contestStats.tough = readShort();
                            readShort(); // unused short read
                        } // Contest data read
                    }
                    objects[i][j] = pokemon;
                }
            }
        }
        // For contests, three more bytes follow the side data: style, level and tier; other modes
        // end the body here.
        switch (kind) {
            case CONTEST:
                final StyledEntry contestBlock = new StyledEntry(battleType, id, rules, format, kind, canRun,
                        canSwitch, tiers, clauses, preference, queuedEntities,
                        commands, objects);
                contestBlock.style = ContestStyle.fromCode(readByte());
                contestBlock.level = readByte();
                contestBlock.setTier(readByte());
                currentBlock = contestBlock;
                break;
            default:
                currentBlock = new BattleState(battleType, id, rules, format, kind, canRun,
                        canSwitch, tiers, clauses, preference, queuedEntities,
                        commands, objects);
                break;
        }
        currentBlock.sides = sides;
        currentBlock.frameRate = msPerFrame;
        // A WaitAction is queued only when queuedEntities is set and allSlotsReady reports true
        // for the built state.
        if (currentBlock.allSlotsReady() && queuedEntities) {
            currentBlock.addPendingEvent(new WaitAction());
        }
    }

    @Override
    protected final void process() {
        // Assignment happens in process rather than readBody, so Pokémon are attached only when
        // the message is applied; the doubles flag comes from the built state.
        for (byte i = 0; i < objects.length; i++, i = (byte) i) {
            for (byte j = 0; j < objects[i].length; j++, j = (byte) j) {
                if (objects[i][j] != null) {
                    objects[i][j].assignToParty(currentBlock.isDoubles);
                }
            }
        }
        // This replaces any previous Globals.battleState, including a dummy created by another
        // handler.
        Globals.battleState = currentBlock;
        // In doubles the party container is invalidated after assignment and after the global
        // state has been switched.
        if (currentBlock.isDoubles) {
            getSession().getContainer(BoxType.PARTY).invalidate();
        }
        // The battle view and its scene start with the battle; contests use the contest HUD.
        final BattlePanel2 view = new BattlePanel2(currentBlock);
        // The panel is added to the screen before it is sized to the screen's inner area.
        GameScreen.getInstance().add(view);
        view.setSize(GameScreen.getInstance().getInnerWidth(), GameScreen.getInstance().getInnerHeight());
        Globals.screenHost.setBattleScene(currentBlock.mode == BattleMode.CONTEST ? new HudScene(currentBlock, view)
                : new BattleScene(currentBlock, view));
    }
}
