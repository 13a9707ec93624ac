/*
 * Decodes game records from a network buffer. Each method pulls fields through the inherited
 * DataReader primitives in one fixed wire order, and larger readers call smaller ones: readMap
 * chains readSpriteSheet, readOutfit, readOptionalInfo, readUnit and readFlagMap, while readBlock
 * and readCommand use readAppearance, readLayer and readConstant. Java evaluates constructor
 * arguments left to right, so the order of arguments in each call is the byte order on the wire,
 * and reordering them changes the format. All methods share one buffer position, so every read
 * must match the sender's layout exactly. Optional sections are guarded by a flag byte that counts
 * as present only when it equals 1.
 */
package com.dortarix.errors;

import com.net.ClientConnection;
import com.engine.net.io.DataReader;
import com.dortarix.ax.weighted.WeightedItem;
import com.dortarix.ax.sprites.ClothingSlot;
import com.dortarix.ax.util.YearlyWindow;
import com.dortarix.ax.util.Description;
import com.dortarix.ax.battle.ShopSection;
import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.BattleFormat;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.try_.zone.EntryTable;
import com.dortarix.ax.try_.zone.LocationType;
import com.dortarix.game.model.ban.BanEntry;
import com.dortarix.game.model.ban.BanType;
import com.dortarix.game.model.ban.Note;
import com.dortarix.game.model.market.Category;
import com.dortarix.game.model.market.Search;
import com.dortarix.ax.try_.model.tournament.Battle;
import com.dortarix.ax.try_.model.tournament.Reward;
import com.dortarix.ax.try_.model.tournament.Slot;
import com.dortarix.ax.try_.model.tournament.Tournament;
import com.dortarix.ax.try_.model.tournament.Trainer;
import com.dortarix.ax.try_.model.effect.Effect;
import com.dortarix.ax.try_.model.effect.ListEffect;
import com.dortarix.ax.try_.model.effect.RatioEffect;
import com.dortarix.ax.try_.model.effect.StatusEffect;
import com.dortarix.ax.try_.model.effect.ValueEffect;
import com.dortarix.ax.try_.pokemon.data.PokemonData;
import com.dortarix.ax.try_.av.pokemon.package_.Pokemon;
import com.dortarix.client.game.pokemon.info.entries.TextRecord;
import com.dortarix.ax.try_.av.package_.data.ByteRecord;
import com.dortarix.ax.try_.av.package_.data.Creature;
import com.dortarix.ax.try_.av.package_.data.BaseStats;
import com.dortarix.ax.try_.av.package_.data.Envelope;
import com.dortarix.ax.try_.av.package_.data.ExtendedStats;
import com.dortarix.game.domain.pokemon.entity.info.ItemEntry;
import com.dortarix.ax.try_.av.package_.data.NameRecord;
import com.dortarix.ax.try_.guild.static_.GuildMember;
import com.dortarix.ax.try_.guild.static_.Rank;
import com.dortarix.ax.try_.guild.static_.GuildInfo;
import com.dortarix.ax.try_.party.PokemonSlot;
import com.dortarix.core.model.format.RecordEntry;
import com.dortarix.core.model.shop.ItemInfo;

import gnu.trove.map.hash.TShortByteHashMap;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractDataReader<T extends ClientConnection> extends DataReader<T> {

	public AbstractDataReader(ByteBuffer buf, int len) {
		super(buf, len);
	}


	/**
	 * The id comes from the caller, not the stream. fieldType picks the body layout. Type 0 reads
	 * a short, two flags, a byte, a flag and four bytes. Any other type reads two ints.
	 */
	private Reward readLayer(int id) {
		byte kind = readByte(), group = readByte(), fieldType = readByte();
		Reward p = null;
		switch (fieldType) {
			case 0:
				p = new Reward(id, kind, group, fieldType, readShort(),
						readUnsignedByte() == 1, readUnsignedByte() == 1, readByte(),
						readUnsignedByte() == 1, readByte(), readByte(), readByte(), readByte());
				break;
			default:
				p = new Reward(id, kind, group, fieldType, readInt(), readInt());
				break;

		}
		return p;
	}
	/**
	 * count is an unsigned byte, so it runs from 0 to 255, and each entry is a short key followed
	 * by a byte value. With a count of 0, indexMap is left untouched. A repeated key replaces the
	 * earlier value.
	 */
	private void readFlagMap(PokemonSlot c) {
		int count = readUnsignedByte();
		for (int i = 0; i < count; i++) {
			short key = readShort();
			byte value = readByte();
			// The map is created lazily on the first entry
			if (c.indexMap == null) {
				c.indexMap = new TShortByteHashMap();
			}
			c.indexMap.put(key, value);
		}
	}


	/**
	 * Reads a sprite sheet in its full form, then an outfit, an optional ban entry, an optional
	 * note, a counted list of units and finally the flag map, in that order.
	 */
	public final PokemonSlot readMap() {
		Pokemon f = readSpriteSheet(true);
		ByteRecord ie = readOutfit();
		BanEntry yo = readOptionalInfo();
		PokemonSlot c = new PokemonSlot(f, ie, yo);
		// A flag of 1 means a string and an int follow. The note's third value is the constant
		// "--", which is never read from the stream.
		c.stats = readUnsignedByte() == 1 ? new Note(readString(), readInt(), "--") : null;
		int count = readUnsignedByte();
		Collection<PokemonData> ul = new ArrayList<PokemonData>();
		for (int i = 0; i < count; i++) {
			ul.add(readUnit());
		}
		c.moves = ul;
		// The timestamp records the local time of decoding and is not part of the stream.
		c.timestamp = System.currentTimeMillis();
		readFlagMap(c);
		return c;
	}


	/**
	 * The header has eleven fields. Only when full is true are the battles, slots, trainers and
	 * rewards read after it.
	 */
	protected final Tournament readBlock(boolean full) {
		Tournament s = new Tournament(readInt(), readByte(), readByte(),
				readString(), readShort(), readByte(), BattleType.fromId(readByte()), readLong(), readByte(), readInt(), readByte());
		if (full) {
			// Each round's battle is optional; missing ones stay null
			Battle[] ss = new Battle[s.roundCount];
			// A single flag guards the whole battle list. If it is not 1, no per-round bytes are
			// read and every round stays null.
			if (readUnsignedByte() == 1) {
				for (short i = 0; i < ss.length; i++) {
					if (readUnsignedByte() == 0)
						continue;
					ss[i] = new Battle(s.tournamentId, i, readInt());
					ss[i].append(readAppearance());
				}
			}
			// Battles are placed by their own weather value rather than by read order. A value
			// outside 0 to roundCount-1 throws ArrayIndexOutOfBoundsException.
			s.battles = new Battle[s.roundCount];
			for (Battle a : ss) {
				if (a != null) {
					s.battles[a.weather] = a;
				}
			}

			// There is one slot fewer than rounds. For example, roundCount 4 gives 3 slots of 7
			// bytes each (short, byte, int). A roundCount of 0 gives length -1 and throws
			// NegativeArraySizeException.
			Slot[] cs = new Slot[(short) (s.roundCount - 1)];
			for (short i = 0; i < cs.length; i++) {
				cs[i] = new Slot(s.tournamentId, i, readShort(), readByte(), readInt());
			}
			// Fresh slots carry only the tournament id and index. The loop below copies the parsed
			// values into them by each parsed slot's species value, not by its position.
			s.slots = new Slot[(short) (s.roundCount - 1)];
			for (short i = 0; i < s.slots.length; i++) {
				s.slots[i] = new Slot(s.tournamentId, i);
			}
			for (Slot c : cs) {
				if (c != null) {
					s.slots[c.species].battleIndex = c.battleIndex;
					s.slots[c.species].level = c.level;
					s.slots[c.species].experience = c.experience;
				}
			}

			// The trainer count is an unsigned byte. Each trainer is a byte and an int followed by
			// an appearance.
			Trainer[] ass = new Trainer[readUnsignedByte()];
			for (int i = 0; i < ass.length; i++) {
				ass[i] = new Trainer(s.tournamentId, readByte(), readInt());
				ass[i].append(readAppearance());
			}
			s.trainers = ass;

			Reward[] assc = new Reward[readUnsignedByte()];
			for (int i = 0; i < assc.length; i++) {
				assc[i] = readLayer(s.tournamentId);
			}
			// Rewards are keyed by kind, so when two rewards share a kind, the one read later
			// wins.
			Map<Byte, Reward> assass = new HashMap<Byte, Reward>();
			for (Reward a : assc) {
				assass.put(a.kind, a);
			}
			s.rewards = assass;
		}
		return s;
	}


	/**
	 * The layout is an int, a format byte, a float, a short and thirteen ints. readItemEntry reads
	 * the same fields and then an appearance.
	 */
	protected final Creature readEntity() {
		return new Creature(readInt(), BattleFormat.fromCode(readByte()),
				readFloat(), readShort(), readInt(), readInt(), readInt(), readInt(),
				readInt(), readInt(), readInt(), readInt(), readInt(), readInt(), readInt(),
				readInt(), readInt());
	}


	/**
	 * The fixed part is an int, a category byte, three ints and a short. state and total exist
	 * only in full records. sortKey and status appear when the record is full or the category is
	 * ITEM. For example, a non-full ITEM record reads sortKey and status but skips state and
	 * total.
	 */
	protected final Search readNpc(boolean full) {
		Search s = new Search(readInt(),
				Category.fromCode(readUnsignedByte()));
		s.priority = readInt();
		s.slotIndex = readInt();
		s.count = readInt();
		s.offset = readShort();

		if (full) {
			s.state = readByte();
			s.total = readShort();
		}
		if (full || s.category == Category.ITEM) {
			s.sortKey = readShort();
			s.status = readByte();
		}
		if (s.category == Category.MONSTER) {
			boolean hasUser = readUnsignedByte() == 1;
			if (hasUser) {
				s.player = readUnit();
				// This writes exactly six shorts, so ids must hold at least six entries.
				for (byte i = 0; i < 6; i++) {
					s.ids[i] = readShort();
				}
			}
		}
		return s;
	}


	protected final ItemEntry readItemEntry() {
		ItemEntry s =  new ItemEntry(readInt(), BattleFormat.fromCode(readByte()),
				readFloat(), readShort(), readInt(), readInt(), readInt(), readInt(),
				readInt(), readInt(), readInt(), readInt(), readInt(), readInt(), readInt(),
				readInt(), readInt());
		s.appearance = readAppearance();
		return s;
	}


	/**
	 * Reads a param byte and a type byte, then a value whose shape depends on the type. For
	 * example, a type byte of 0x85 has its high bit set: it becomes type 5, a mode byte follows,
	 * and then a string. Without the high bit, the mode stays 0.
	 */
	protected final Description readConstant() {
		byte param = readByte();
		byte dataType = readByte();
		byte type = 0;
		// A set high bit marks a following mode byte
		if ((dataType & 0x80) != 0) {
			dataType = (byte) (dataType & 127);
			type = readByte();
		}
		Description c = null;
		switch (dataType) {
			case 5:
			case 18:
				c = new Description(param, dataType, readString());
				c.mode = type;
				break;
			case 9:
			case 10:
			case 17:
				c = new Description(param, dataType, readInt());
				c.mode = type;
				break;
			default:
				// Any type other than 5, 18, 9, 10 or 17 is read as a list of shorts, prefixed by
				// an unsigned byte count.
				int length = readUnsignedByte();
				short[] pro = new short[length];
				for (int i = 0; i < length; i++) {
					pro[i] = readShort();
				}
				c = new Description(param, dataType, pro);
				c.mode = type;
				break;
		}
		return c;
	}


	/**
	 * Reads a string, a byte, an int and a status byte, then two bytes for each of four clothing
	 * slots in a fixed order: hair, eyes, facial hair, hat.
	 */
	protected final Envelope readAppearance() {
		Envelope oa = new Envelope(readString(), readByte(), readInt());
		oa.status = readByte();
		oa.setMask(ClothingSlot.HAIR, readByte(), readByte());
		oa.setMask(ClothingSlot.EYES, readByte(), readByte());
		oa.setMask(ClothingSlot.FACIAL_HAIR, readByte(), readByte());
		oa.setMask(ClothingSlot.HAT, readByte(), readByte());
		return oa;
	}


	/**
	 * The seventh value is present only in full records; otherwise it becomes "". Full records add
	 * three flagged sections in a fixed order: graphic, trigger with six shorts, and state.
	 */
	protected final TextRecord readCreature(boolean full) {
		TextRecord m = 
				new TextRecord(readInt(), readInt(), readInt(), readString(), readInt(), readString(),
						full ? readString() : "", readInt(), readInt(), readInt(), readInt(), readByte(),
						readUnsignedByte() == 1);
		if (full) {
			if (readUnsignedByte() == 1) {
				// RecordEntry.read consumes directly from the shared buffer, so it advances the
				// same position the later reads continue from.
				m.graphic = RecordEntry.read(buffer);
			}
			if (readUnsignedByte() == 1) {
				m.trigger = readUnit();
				for (byte i = 0; i < 6; i++) {
					m.stats[i] = readShort();
				}
			}
			if (readUnsignedByte() == 1) {
				// The reward id is taken from the record's reserved field, which was already read
				// above, rather than from the stream.
				m.state = readLayer(m.reserved);
			}
		}
		return m;
	}


	public final GuildMember readTexture() {
		GuildMember gm = 
				new GuildMember(readInt(), readInt(), Rank
						.fromCode(readByte()), readInt());
		gm.append(readAppearance());
		return gm;
	}


	/**
	 * Types 0 and 2 carry six ints after the short, while types 1, 3 and 5 carry four. Any other
	 * type throws after the id and type bytes have already been consumed. After that comes an
	 * optional window of four bytes.
	 */
	protected final ItemInfo readAction() {
		int id = readInt();
		byte type = readByte();
		ItemInfo s = null;
		switch (type) {
			case 0:
			case 2:
				s = new ItemInfo(id, ShopSection.fromId(readByte()), type, readShort(),
						readInt(), readInt(), readInt(), readInt(), readInt(), readInt(), readByte());
				break;
			case 1:
			case 3:
			case 5:
				s = new ItemInfo(id, ShopSection.fromId(readByte()), type, readShort(),
						readInt(), readInt(), readInt(), readInt(), readByte());
				break;
		}
		if (s == null) {
			throw new RuntimeException("Invalid Type");
		}
		if (readUnsignedByte() == 1) {
			s.icon = new YearlyWindow(readByte(), readByte(), readByte(), readByte());
		}
		return s;
	}


	/**
	 * After the flag come an int, a ban type byte, two ints and two strings. If the flag is not 1,
	 * the result is null and nothing more is read.
	 */
	protected final BanEntry readOptionalInfo() {
		return readUnsignedByte() == 1 ? new BanEntry(readInt(), BanType.fromCode(readByte()),
				readInt(), readInt(), readString(), readString()) : null;
	}


	/**
	 * When full is true, the sixth and seventh values are not read and become 0 and 0L. A non-full
	 * stream therefore carries an extra int and long, 12 bytes in all. setFlags then consumes
	 * eight more values.
	 */
	public final Pokemon readSpriteSheet(boolean full) {
		Pokemon d = new Pokemon(readInt(), readString(), readInt(), readByte(),
				readInt(), full ? 0 : readInt(), full ? 0 : readLong(), readInt(),
				readInt(), readInt(), readInt(), readShort(), readInt(), readByte(),
				readString(), readByte(), readByte(), readInt(), readByte(),
				readByte(), readByte(), readByte(), readByte(), readByte(),
				readByte(), readByte(), readShort(), readByte(), readShort(), readByte(),
				readByte(), readByte(), readByte());
		d.setFlags(readByte(), readByte(), readByte(), readUnsignedByte() == 1,
				readShort(), readShort(), readByte(), readByte());
		return d;
	}


	public final NameRecord readPosition() {
		return new NameRecord(readInt(), readString(), readString(), readInt());
	}


	/**
	 * Eighteen consecutive bytes are read.
	 */
	protected final ByteRecord readOutfit() {
		ByteRecord ie = new ByteRecord();
		ie.set(readByte(), readByte(), readByte(), readByte(),
				readByte(), readByte(), readByte(), readByte(),
				readByte(), readByte(), readByte(), readByte(),
				readByte(), readByte(), readByte(), readByte(),
				readByte(), readByte());
		return ie;
	}


	/**
	 * Six single bytes are widened to short by a cast, which sign-extends them, so a byte of 0xFF
	 * becomes -1, not 255.
	 */
	protected final PokemonData readUnit() {
		PokemonData m = new PokemonData(readInt());
		m.populate(readInt(), BoxType.fromCode(readByte()), readShort(), readShort(),
				readInt(), readInt(), readString(), readString(), readByte(), readByte(),
				readByte(), readByte(), readShort(), readShort(), readInt(), readByte(),
				readShort(), readShort(), readShort(), readShort(), readShort(), readByte(),
				readByte(), readByte(), readByte(), readShort(), readShort(), readShort(),
				readShort(), (short) readByte(), (short) readByte(), (short) readByte(),
				(short) readByte(), (short) readByte(), (short) readByte(), readByte(), readByte(),
				readByte(), readByte(), readByte(), readByte(), readByte(), readByte(),
				readByte(), readByte(), readByte(), readByte(), readInt(), readByte(),
				readInt(), readUnsignedByte() == 1, readInt(), readShort(), readByte());
		return m;
	}


	protected final ExtendedStats readStats() {
		return new ExtendedStats(readInt(), readByte(), readByte(), readByte(),
				readByte(), readShort(), readShort(), readShort(), readShort(),
				readShort(), readString(), readString(), readString(), readShort());
	}


	protected final WeightedItem readSignature() {
		// The second value is always "" and is not read from the stream.
		return new WeightedItem(readByte(), "", readString(), readShort(), readByte());
	}


	protected final EntryTable readTrigger() {
		return new EntryTable(readInt(), LocationType.fromCode(readByte()),
				readByte(), readBlob(readRawBytes()));
	}


	/**
	 * The leading tag byte selects the effect type. Any tag other than -1 to 3 yields an empty
	 * ListEffect(0) without consuming further bytes.
	 */
	public final Effect readCommand() {
		Effect s = null;
		switch (readByte()) {
			// -1 means no effect
			case -1:
				break;
			case 0:
				int id = readInt();
				Description[] cons = new Description[readUnsignedByte()];
				for (int i = 0; i < cons.length; i++) {
					cons[i] = readConstant();
				}
				s = new ListEffect(id, cons);
				break;
			case 1:
				byte effect = readByte();
				short[] stats = new short[readUnsignedByte()];
				for (int i = 0; i < stats.length; i++) {
					stats[i] = readShort();
				}
				s = new ValueEffect(effect, stats);
				break;
			case 2:
				s = new StatusEffect(readByte(), readShort(), readByte());
				break;
			case 3:
				s = new RatioEffect(readByte(), MessageMode.fromId(readByte()),
						readShort(), readShort());
				break;
			default:
				s = new ListEffect(0);
				break;
		}
		return s;
	}


	public final GuildInfo readPropertyBlock() {
		return new GuildInfo(readInt(), readString(), readString(), readInt(),
				readString(), readInt(), readShort(), readShort(), readShort(),
				readShort(), readShort(), readInt());
	}


	/**
	 * The fully qualified name is required because the tournament Slot import already takes the
	 * simple name. The record is two ints and a flag, followed by an appearance.
	 */
	public final com.dortarix.ax.try_.av.package_.data.Slot readAttribute() {
		com.dortarix.ax.try_.av.package_.data.Slot oa = new com.dortarix.ax.try_.av.package_.data.Slot(readInt(), readInt(), readUnsignedByte() == 1);
		oa.append(readAppearance());
		return oa;
	}


	/**
	 * This reads the same first ten fields as readStats, without its three trailing strings and
	 * final short.
	 */
	protected final BaseStats readMeta() {
		return new BaseStats(readInt(), readByte(), readByte(), readByte(),
				readByte(), readShort(), readShort(), readShort(), readShort(),
				readShort());
	}

}
