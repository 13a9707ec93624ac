/*
 * Applies a server-side delta to one Pokémon, identified by entryId, wherever it is stored.
 * readBody reads an int id, then a 16-bit presence mask, then the fields of each set flag in
 * ascending bit order. process searches every BoxType container for the entry and, if found,
 * applies each present group, setting the data's dirty flag and invalidating the affected
 * containers along the way. The position group can move the Pokémon between party, PC, trade and
 * daycare containers. onPokemonUpdate runs once after all groups. If no container holds the entry,
 * the whole packet is dropped.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.action.Effect;
import com.dortarix.switch_.battle.action.ExperienceAction;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.pokemon.party.switch_.PokemonContainer;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.render.Globals;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.pokemon.data.PokemonData;
import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.ContestStyle;
import com.dortarix.ax.battle.Stat;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class PokemonUpdatePacket extends InboundMessage
{
    /**
     * Bit masks over presentMask, one per field group. The layout of each group is set by its
     * block in readBody, and process reads the same fields. For example, FLAG_FRIENDSHIP carries
     * one short stored in heldItemId, which process hands to setFriendship.
     */
    private static final short FLAG_CATCH_INFO = 0x0001;
    private static final short FLAG_STATS = 0x0002;
    private static final short FLAG_MOVES_PP = 0x0004;
    private static final short FLAG_FRIENDSHIP = 0x0008;
    private static final short FLAG_STATUS = 0x0010;
    private static final short FLAG_ABILITY = 0x0020;
    private static final short FLAG_POSITION = 0x0040;
    private static final short FLAG_CONDITIONS = 0x0080;
    private static final short FLAG_MAX_HP = 0x0100;
    private static final short FLAG_HP = 0x0200;
    private static final short FLAG_LEVEL = 0x0400;
    private static final short FLAG_POWDER_MOVES = 0x0800;
    private static final short FLAG_ITEM_GAIN = 0x1000;
    private static final short FLAG_FORM = 0x2000;
    private static final short FLAG_MET_AT = 0x4000;
    /**
     * Short.MIN_VALUE is 0x8000, the sign bit of the 16-bit mask, so this flag is set exactly when
     * presentMask is negative.
     */
    private static final short FLAG_RARE_UPDATE = Short.MIN_VALUE;
    private int entryId;
    /**
     * Fields of groups whose bit is clear keep their Java defaults (0, false or null) and are
     * never read by process, since every apply block checks the same bit first.
     */
    private short presentMask;

    private byte slotByte;
    private int pid;
    private Map<Stat, Short> statTotals;
    private short[] evValues;
    private byte[] ppUpsValues;
    private byte moodValue;
    private short abilityId;
    private byte locationType;
    private byte ballId;
    private short heldItemId;
    private short messageId;
    private byte ballSpecies;
    private BoxType targetBox;
    private short locationIndex;
    private short[] contestValues;
    private short ribbonValue;

    private short happiness;
    private int level;
    private boolean shinyFlag;
    private byte contestRank;
    private short[] tagValues;
    private short[] contestStatValues;
    private byte trailingByte;

    private int experience;
    private int moveTurns;
    private byte metLevel;
    private byte originGame;
    private byte cosmeticValue;

    private short weatherId;
    private int metTime;

    public PokemonUpdatePacket(ByteBuffer buffer, GameConnection connection)
    {
        super(buffer, connection);
    }

    @Override
    protected final void readBody()
    {
        // The id comes before the mask, so both are always present regardless of which groups
        // follow.
        this.entryId = this.readInt();
        this.presentMask = this.readShort();

        if((this.presentMask & FLAG_CATCH_INFO) != 0)
        {
            this.slotByte = this.readByte();
            this.pid = this.readInt();
        }

        if((this.presentMask & FLAG_STATS) != 0)
        {
            // One short for each Stat in Stat.ALL order, skipping excluded stats. Changing
            // Stat.ALL or any stat's excluded flag therefore changes the wire layout.
            this.statTotals = new HashMap<>();
            for(Stat stat : Stat.ALL)
            {
                if(!stat.excluded)
                {
                    this.statTotals.put(stat, this.readShort());
                }
            }
        }

        if((this.presentMask & FLAG_MOVES_PP) != 0)
        {
            // Four interleaved pairs, each a short followed by a byte, then one trailing byte: 13
            // bytes in total.
            this.evValues = new short[4];
            this.ppUpsValues = new byte[4];
            for(int i = 0; i < 4; ++i)
            {
                this.evValues[i] = this.readShort();
                this.ppUpsValues[i] = this.readByte();
            }
            this.moodValue = this.readByte();
        }

        if((this.presentMask & FLAG_FRIENDSHIP) != 0)
        {
            this.heldItemId = this.readShort();
        }

        if((this.presentMask & FLAG_STATUS) != 0)
        {
            this.ballId = this.readByte();
        }

        if((this.presentMask & FLAG_ABILITY) != 0)
        {
            this.abilityId = this.readShort();
            this.locationType = this.readByte();
        }

        if((this.presentMask & FLAG_POSITION) != 0)
        {
            this.targetBox = BoxType.fromValue(this.readByte());
            this.locationIndex = readShort();
        }

        if((this.presentMask & FLAG_CONDITIONS) != 0)
        {
            // The array is sized by Stat.ALL.length and indexed by stat.index, so excluded stats
            // leave 0 at their index. Every stat.index has to be below Stat.ALL.length.
            this.contestValues = new short[Stat.ALL.length];
            for(Stat stat : Stat.ALL)
            {
                if(!stat.excluded)
                {
                    this.contestValues[stat.index] = this.readShort();
                }
            }
        }

        if((this.presentMask & FLAG_MAX_HP) != 0)
        {
            this.ribbonValue = this.readShort();
        }

        if((this.presentMask & FLAG_HP) != 0)
        {
            this.happiness = this.readShort();
        }

        if((this.presentMask & FLAG_LEVEL) != 0)
        {
            this.experience = this.readInt();
            this.moveTurns = this.readInt();
            this.metLevel = this.readByte();
            this.originGame = this.readByte();
            this.cosmeticValue = this.readByte();
        }

        if((this.presentMask & FLAG_POWDER_MOVES) != 0)
        {
            this.weatherId = this.readShort();
        }

        if((this.presentMask & FLAG_ITEM_GAIN) != 0)
        {
            this.messageId = this.readShort();
        }

        if((this.presentMask & FLAG_FORM) != 0)
        {
            this.ballSpecies = this.readByte();
        }

        if((this.presentMask & FLAG_MET_AT) != 0)
        {
            this.metTime = this.readInt();
        }

        if((this.presentMask & FLAG_RARE_UPDATE) != 0)
        {
            // Only an unsigned value of exactly 1 counts as true; 0, 2 or 255 all give false.
            this.shinyFlag = this.readUnsignedByte() == 1;
            this.level = this.readInt();
            this.contestRank = this.readByte();
            this.tagValues = new short[4];
            for(int i = 0; i < 4; ++i)
            {
                this.tagValues[i] = this.readShort();
            }
            // One short for each ContestStyle, in VALUES order; process later indexes this array
            // by style.code.
            this.contestStatValues = new short[ContestStyle.VALUES.length];
            for(int i = 0; i < this.contestStatValues.length; ++i)
            {
                this.contestStatValues[i] = this.readShort();
            }
            this.trailingByte = this.readByte();
        }
    }

    @Override
    protected final void process()
    {
        PartyPokemon pokemon = null;
        // Containers are tried in BoxType.values() order and the first one holding the entry wins.
        // Boxes with no container are skipped.
        for(BoxType boxType : BoxType.values())
        {
            PokemonContainer container = this.getSession().getContainer(boxType);
            if(container != null)
            {
                pokemon = container.getSlot(this.entryId);
                if(pokemon != null)
                {
                    break;
                }
            }
        }

        if(pokemon != null)
        {
            if((this.presentMask & FLAG_CATCH_INFO) != 0)
            {
                // During a battle whose rules are not DUMMY_BATTLE, the catch group is queued as
                // an ExperienceAction instead of being written to the data. Outside such a battle,
                // slotByte and pid go straight to setPokerus and setHp.
                if(Globals.battleState != null && Globals.battleState.rules != BattleType.DUMMY_BATTLE)
                {
                    BattleState battle = Globals.battleState;
                    ExperienceAction action = new ExperienceAction(pokemon, this.slotByte, this.pid);
                    boolean merged = false;
                    // At most one pending ExperienceAction per Pokémon id is kept. If one is
                    // already queued, its targetLevel and expGained are overwritten and the new
                    // action is discarded. Otherwise the new action is appended to the end of
                    // pendingEvents.
                    for(Effect effect : battle.pendingEvents)
                    {
                        if(effect instanceof ExperienceAction && ((ExperienceAction) effect).getPokemonId() == action.getPokemonId())
                        {
                            ExperienceAction existing = (ExperienceAction) effect;
                            existing.targetLevel = action.targetLevel;
                            existing.expGained = action.expGained;
                            merged = true;
                            break;
                        }
                    }
                    if(!merged)
                    {
                        battle.pendingEvents.add(action);
                    }
                }
                else
                {
                    pokemon.data.setPokerus(this.slotByte);
                    pokemon.data.setHp(this.pid);
                }
            }

            if((this.presentMask & FLAG_STATS) != 0)
            {
                for(Map.Entry<Stat, Short> entry : this.statTotals.entrySet())
                {
                    Stat key = entry.getKey();
                    int sv = entry.getValue();
                }
            }

            if((this.presentMask & FLAG_MOVES_PP) != 0)
            {
                for(int i = 0; i < 4; ++i)
                {
                    // Slot i takes its move value from evValues[i] and its PP from ppUpsValues[i].
                    // After the loop, packedFlags takes the trailing byte of this group.
                    pokemon.data.moves[i] = this.evValues[i];
                    pokemon.data.dirty = true;
                    pokemon.data.setPp(i, this.ppUpsValues[i]);
                }
                pokemon.data.packedFlags = this.moodValue;
                pokemon.data.dirty = true;
            }

            if((this.presentMask & FLAG_FRIENDSHIP) != 0)
            {
                pokemon.data.setFriendship(this.heldItemId);
                // A value of zero or below also clears the egg flag, after setFriendship has
                // already stored it.
                if(this.heldItemId <= 0)
                {
                    pokemon.data.state |= 0;
                    pokemon.data.egg = false;
                    pokemon.data.dirty = true;
                }

                this.getSession().getContainer(BoxType.PARTY).invalidate();
            }

            if((this.presentMask & FLAG_STATUS) != 0)
            {
                pokemon.data.setState(this.ballId);
                this.getSession().getContainer(BoxType.PARTY).invalidate();
            }

            if((this.presentMask & FLAG_ABILITY) != 0)
            {
                // Species id, ability index and the species object from PokemonTable are set
                // together, so the cached species follows the stored id.
                pokemon.data.setSpeciesId(this.abilityId);
                pokemon.data.setAbilityIndex(this.locationType);
                pokemon.setSpecies(PokemonTable.getInstance().getSpecies(this.abilityId));
                this.getSession().getContainer(BoxType.PARTY).invalidate();
            }

            if((this.presentMask & FLAG_POSITION) != 0)
            {
                // speciesData holds the Pokémon's current BoxType. If the target box is the same,
                // only setHeldItem runs. Otherwise the Pokémon is removed from its old container
                // by pokemon.index, its box field is switched, and it is added to the new
                // container.
                if(this.targetBox == pokemon.data.speciesData)
                {
                    pokemon.data.setHeldItem(this.locationIndex);
                }
                else
                {
                    switch(pokemon.data.speciesData)
                    {
                        case PARTY:
                            this.getSession().getContainer(BoxType.PARTY).removeSlot(pokemon.index);
                        break;
                        case PC:
                            this.getSession().getContainer(BoxType.PC).removeSlot(pokemon.index);
                        break;
                        case TRADE:
                            // The TRADE container is the current battle slot, so both removal and
                            // insertion for TRADE are skipped when there is no battle.
                            if(this.getSession().getBattle() != null)
                            {
                                this.getSession().getBattle().getCurrentSlot().removeSlot(pokemon.index);
                            }
                        break;
                        case DAYCARE:
                            this.getSession().getContainer(BoxType.DAYCARE).removeSlot(pokemon.index);
                        break;
                    }
                    // The box field and held item are updated before addMember, so the receiving
                    // container gets the Pokémon already in its new state.
                    pokemon.data.speciesData = this.targetBox;
                    pokemon.data.dirty = true;
                    pokemon.data.setHeldItem(this.locationIndex);
                    switch(this.targetBox)
                    {
                        case PARTY:
                            this.getSession().getContainer(BoxType.PARTY).addMember(pokemon);
                        break;
                        case PC:
                            this.getSession().getContainer(BoxType.PC).addMember(pokemon);
                        break;
                        case TRADE:
                            if(this.getSession().getBattle() != null)
                            {
                                this.getSession().getBattle().getCurrentSlot().addMember(pokemon);
                            }
                        break;
                        case DAYCARE:
                            this.getSession().getContainer(BoxType.DAYCARE).addMember(pokemon);
                        break;
                    }
                }

                // After any position update the party is always invalidated, while the PC and the
                // battle slot are invalidated only when they exist.
                if(this.getSession().getContainer(BoxType.PC) != null)
                {
                    this.getSession().getContainer(BoxType.PC).invalidate();
                }
                this.getSession().getContainer(BoxType.PARTY).invalidate();
                if(this.getSession().getBattle() != null)
                {
                    this.getSession().getBattle().getCurrentSlot().invalidate();
                }
            }
            if((this.presentMask & FLAG_CONDITIONS) != 0)
            {
                for(Stat stat : Stat.ALL)
                {
                    if(!stat.excluded)
                    {
                        PokemonData data = pokemon.data;
                        short v = this.contestValues[stat.index];
                        if(!stat.excluded)
                        {
                            byte i = stat.index;
                            // each value is kept within 0..252 and all values together within 510
                            if(v > 252)
                            {
                                v = 252;
                            }
                            if(v < 0)
                            {
                                v = 0;
                            }
                            // Example: if the other stats already sum to 400 and v is 200, v is
                            // lowered to 110. sumEvsExcept(i) is evaluated again in the
                            // assignment.
                            if(data.sumEvsExcept(i) + v > 510)
                            {
                                v = (short) (510 - data.sumEvsExcept(i));
                            }
                            data.evs[i] = v;
                            data.dirty = true;
                        }
                    }
                }
            }
            if((this.presentMask & FLAG_MAX_HP) != 0)
            {
                pokemon.data.setSleepCounter(this.ribbonValue);
                this.getSession().getContainer(BoxType.PARTY).invalidate();
            }
            if((this.presentMask & FLAG_HP) != 0)
            {
                PokemonData data = pokemon.data;
                short v = this.happiness;
                // Clamped to 0..255 before being stored in ability; for example, 300 becomes 255
                // and -4 becomes 0.
                if(v < 0)
                {
                    v = 0;
                }
                else if(v > 255)
                {
                    v = 255;
                }
                data.ability = v;
                data.dirty = true;
            }
            if((this.presentMask & FLAG_LEVEL) != 0)
            {
                pokemon.data.personality = this.experience;
                // computeNature runs immediately after the new personality is stored and before
                // the other fields of this group are assigned.
                pokemon.data.computeNature();
                pokemon.data.dirty = true;
                pokemon.data.creationTime = this.moveTurns;
                pokemon.data.originGame = this.metLevel;
                pokemon.data.dirty = true;
                pokemon.data.ballType = this.originGame;
                pokemon.data.dirty = true;
                byte cosmetic = this.cosmeticValue;
                // Values outside 0..3 fall back to 0: a cosmetic value of 2 is kept, while 5 or -1
                // become 0.
                pokemon.data.level = (cosmetic < 0 || cosmetic > 3) ? 0 : cosmetic;
                pokemon.data.dirty = true;
            }

            if((this.presentMask & FLAG_POWDER_MOVES) != 0)
            {
                pokemon.data.flags = this.weatherId;
                pokemon.data.dirty = true;
                this.getSession().getContainer(BoxType.PARTY).invalidate();
            }

            // Shown only when no battle state is set. The item id is read from the body either
            // way.
            if((this.presentMask & FLAG_ITEM_GAIN) != 0 && Globals.battleState == null)
            {
                // The item's nameKey is resolved through Messages, then message 6009 is formatted
                // with the item name and the Pokémon's name. getOrCreateItem is used, so an
                // unknown id still yields an item.
                String item = Messages.get(ItemRegistry.getInstance().getOrCreateItem(this.messageId).nameKey);
                this.getSession().showNotification(Messages.format(6009, item, pokemon.getName()));
            }

            if((this.presentMask & FLAG_FORM) != 0)
            {
                byte form = this.ballSpecies;
                // Form index is limited to 0..32; anything else, including negative bytes, becomes
                // 0.
                pokemon.data.formIndex = (form < 0 || form > 32) ? 0 : form;
                pokemon.data.dirty = true;
            }

            if((this.presentMask & FLAG_MET_AT) != 0)
            {
                pokemon.data.flagBits = this.metTime;
                pokemon.data.dirty = true;
                this.getSession().getContainer(BoxType.PARTY).invalidate();
            }

            if((this.presentMask & FLAG_RARE_UPDATE) != 0)
            {
                pokemon.data.setShiny(this.shinyFlag);
                pokemon.data.ivPacked = this.level;
                pokemon.data.dirty = true;
                byte rank = this.contestRank;
                // Ranks outside 0..2 become 0.
                pokemon.data.metAt = (rank < 0 || rank > 2) ? 0 : rank;
                pokemon.data.dirty = true;
                for(int i = 0; i < this.tagValues.length; ++i)
                {
                    pokemon.data.ppUps[i] = this.tagValues[i];
                }
                for(ContestStyle style : ContestStyle.VALUES)
                {
                    PokemonData data = pokemon.data;
                    // contestStatValues is indexed by style.code, so every code has to be a valid
                    // index below VALUES.length. Values are narrowed to byte, so a value of 300 is
                    // stored as 44.
                    short v = this.contestStatValues[style.code];
                    switch(style)
                    {
                        case COOL:
                            data.coolStat = (byte) v;
                        break;
                        case BEAUTY:
                            data.beautyStat = (byte) v;
                        break;
                        case CUTE:
                            data.cuteStat = (byte) v;
                        break;
                        case SMART:
                            data.smartStat = (byte) v;
                        break;
                        case TOUGH:
                            data.toughStat = (byte) v;
                        break;
                    }
                    data.dirty = true;
                }
                // The group's last byte is passed to updateCachedKey before the party is
                // invalidated.
                pokemon.data.updateCachedKey(this.trailingByte);
                this.getSession().getContainer(BoxType.PARTY).invalidate();
            }

            // Called once per packet after every present group has been applied, whichever groups
            // those were.
            this.getSession().onPokemonUpdate(pokemon);
        }
    }
}
