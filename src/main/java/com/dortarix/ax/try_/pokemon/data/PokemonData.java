package com.dortarix.ax.try_.pokemon.data;

import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.ContestStyle;
import com.dortarix.ax.battle.Nature;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.battle.Stat;
import com.dortarix.ax.super_.tiles.SpriteCache2;

/**
 * The data model for a single Pokémon.
 *
 * <p>This class stores identity (uid, pid, species), moves, PP, PP Ups, EVs, packed IVs,
 * contest stats, flags, nickname and original trainer name.</p>
 *
 * <p>The class implements {@link Cloneable}; {@link #clone()} copies the move, PP, EV and
 * PP Up arrays so the copy can be changed on its own.</p>
 *
 * <p>Packed fields:</p>
 * <ul>
 *   <li>{@code packedFlags} — four 2-bit values at bits 0-1, 2-3, 4-5 and 6-7</li>
 *   <li>{@code ivPacked} — six IVs at 5 bits each</li>
 *   <li>{@code flagBits} — flag bits tested by {@link #hasFlag(int)}; from bit 1 on it also holds
 *       3-bit values read by {@link #isStatAtLeast(int, int)}</li>
 *   <li>{@code state} — a status code in bits 0-2 and single flag bits 3-7</li>
 * </ul>
 *
 * <p>Setters mark the object as {@link #dirty}.</p>
 *
 * @see com.dortarix.ax.battle.Nature
 * @see com.dortarix.ax.battle.Stat
 * @see com.dortarix.ax.battle.PokemonType
 */
public final class PokemonData implements Cloneable {
  private byte origin;

  /**
   * The identifier given to the constructor.
   *
   * <p>Copies made by {@link #clone()} also store it in {@code originalNative}.</p>
   */
  public int uid;

  /** Four 2-bit values, read by {@link #getBitPair(int)}. */
  public byte packedFlags;

  /** Flag bits and 3-bit values starting at bit 1. */
  public int flagBits;

  /**
   * populate stores its box argument here.
   */
  public int pid;

  /** Status code in bits 0-2 and flag bits 3-7. */
  public byte state;

  public int currentHp;

  /**
   * Starts at 3 and keeps that until populate or a direct write replaces it.
   */
  public byte formIndex = 3;

  /** The species data of this Pokémon. */
  public BoxType speciesData;

  private byte metRegion;

  /** The nickname of this Pokémon; empty by default. */
  public String nickname = "";

  /** The name of the original trainer; empty by default. */
  public String originalTrainer = "";

  public byte level;

  private byte spareByte;

  public short speciesId;

  public short heldItem;

  public byte coolStat;

  public byte beautyStat;

  public byte cuteStat;

  public byte smartStat;

  public byte toughStat;

  public byte originGame;

  public short friendship;

  public short sleepCounter;

  /** Bit 0 selects the value returned by {@link #getAbilityId()}. */
  public short flags;

  /** The Effort Values for the 6 stats. */
  public short[] evs = new short[6];

  /** The personality value; the nature is derived from it by {@link #computeNature()}. */
  public int personality;

  public boolean shiny;

  /**
   * Stays NATURE0 until computeNature() runs. The constructor does not call it, and writing
   * personality directly does not refresh it.
   */
  public Nature nature = Nature.NATURE0;

  /** Flag indicating whether this object has modified data. */
  public boolean dirty = false;

  public boolean egg = false;

  /** Cached type key; when null, {@link #getCachedKey()} computes one from the IVs. */
  private PokemonType cachedKey = null;

  /** The uid of the object this one was copied from, or -1. */
  private int originalNative = -1;

  /** Unix timestamp in seconds, set when this object is created. */
  public int creationTime;

  public byte abilityIndex;

  public short ability;

  /** The four move slots; each contains a move ID. */
  public short[] moves = new short[4];

  /** The remaining PP for each of the 4 move slots. */
  public byte[] pp = new byte[4];

  /** PP Up values for each of the 4 move slots. */
  public short[] ppUps = new short[4];

  /** Individual Values (IVs) for all 6 stats, packed at 5 bits each into a single int. */
  public int ivPacked;

  private int experience;

  private byte gender;

  public byte ballType;

  public byte metAt;

  public byte pokerus;

  private int pad;

  /**
   * creationTime comes from the clock in whole seconds; populate later overwrites it with the
   * value it is given.
   */
  public PokemonData(int uid) {
    this.uid = uid;
    creationTime = (int) (System.currentTimeMillis() / 1000L);
  }

  /**
   * Sets the cached key if it differs from the current one.
   * Marks the object as dirty if the cached key changes.
   *
   * @param key the new key, or null to clear it.
   * @see PokemonType
   */
  private void setCachedKey(PokemonType key) {
    // Only update and mark dirty if the key actually changed.
    if (this.cachedKey != key) {
      // Reference comparison: passing the same PokemonType object again, or null when the key is
      // already null, leaves dirty as it is.
      this.cachedKey = key;
      this.dirty = true;
    }
  }

  /**
   * Extracts a 2-bit value from {@code packedFlags}.
   * Returns 0 for index out of range (>3 or <0), otherwise extracts the 2-bit pair.
   *
   * @param index the pair index (0-3).
   */
  private byte getBitPair(int index) {
    // Any index outside 0-3 yields 0, which makes applyNatureBoost return baseStat unchanged.
    if (index < 0 || index > 3) return 0;
    // packedFlags is a signed byte and the shift sign-extends it, but the 0x03 mask keeps only the
    // wanted pair. Example: 0xE4 gives 0 at index 0, 1 at index 1, 2 at index 2 and 3 at index 3.
    return (byte) ((packedFlags >> (index * 2)) & 0x03);
  }

  /**
   * Extracts the status code from the state field.
   * Isolates the lower 3 bits (bits 0-2).
   *
   * @return the status code.
   */
  private byte getStatusCode() {
    // Yields 0-7; bits 3-7 are tested separately by the hasStatusBit methods.
    return (byte) (state & 0x07);
  }

  /**
   * Creates a copy of this Pokémon's data.
   * Clones all arrays (moves, pp, evs, ppUps) and stores the uid in {@code originalNative}.
   *
   * @return the copy, or null on failure.
   * @see PokemonData#clone()
   */
  private PokemonData copy() {
    try {
      // super.clone() copies fields shallowly. The arrays below are replaced so that writes to the
      // copy's moves, PP, EVs or PP Ups do not reach the original. Strings, speciesData and the
      // cached key stay shared with the original.
      PokemonData result = (PokemonData) super.clone();
      result.moves = this.moves.clone();
      result.pp = this.pp.clone();
      result.evs = this.evs.clone();
      result.ppUps = this.ppUps.clone();
      // The copy keeps the same uid, and originalNative records which object it came from. The
      // dirty flag is copied as it stands.
      result.originalNative = this.uid;
      return result;
    } catch (CloneNotSupportedException e) {
      // Not reached while the class implements Cloneable.
      return null;
    }
  }

  /**
   * Checks whether any of this Pokémon's moves still have PP remaining.
   * Returns true if at least one move slot has PP greater than 0.
   *
   * @return true if at least one move has more than 0 PP
   * @see #hasMove(short)
   */
  private boolean hasPpLeft() {
    // A negative PP byte counts as empty. setPp never stores one, but populate copies PP bytes
    // unchecked.
    boolean result = false;
    // Loop through all PP slots.
    for (int i = 0; i < pp.length; i++) {
      // If any slot has PP remaining, return true.
      if (pp[i] > 0) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * @return current HP.
   */
  public final int getHp() {
    return currentHp;
  }

  /**
   * Returns the form index of this Pokémon.
   *
   * @return the form index (3 unless set otherwise).
   */
  public final byte getFormIndex() {
    return formIndex;
  }

  /**
   * Sets the shiny state of this Pokémon to the given value.
   * Marks the object as dirty.
   *
   * @param shiny true to mark as shiny.
   * @see #isShiny()
   */
  public final void setShiny(boolean shiny) {
    // Update the shiny field.
    this.shiny = shiny;
    // Mark as dirty so the change is saved.
    this.dirty = true;
  }

  /**
   * Checks if status bit 5 (value 32) is set.
   *
   * @return true if bit 5 is set
   * @see #hasStatusBit3()
   * @see #hasStatusBit4()
   */
  public final boolean hasStatusBit5() {
    // Same as testing (state & 0x20) != 0, because OR-ing in a bit that is already set leaves the
    // value equal.
    return (state | 0x20) == state;
  }

  /**
   * Returns the creation time as a Unix timestamp in seconds.
   *
   * @return the creation timestamp in seconds (Unix epoch).
   */
  public final int getCreationTime() {
    return creationTime;
  }

  /**
   * Sets the PP of a move slot, clamped to 0-100, and marks as dirty.
   */
  public final void setPp(int index, byte value) {
    // A byte reaches 127, so the upper clamp matters for 101-127. The index is not checked;
    // outside 0-3 the array access throws.
    if (value < 0) value = 0;
    else if (value > 100) value = 100;
    pp[index] = value;
    dirty = true;
  }

  /**
   * Sets the state byte of this Pokémon and marks as dirty.
   *
   * @param value the new state byte
   * @see #hasStatusBit5()
   * @see #hasStatusBit6()
   */
  public final void setState(byte value) {
    state = value;
    dirty = true;
  }

  /**
   * Computes the nature of this Pokémon from its personality value.
   *
   * <p>Nature is derived as {@code personality % 25}, with the personality read as unsigned.</p>
   *
   * @see Nature#fromId(byte)
   */
  public final void computeNature() {
    // The long mask reads personality as unsigned before the modulo, keeping the result in 0-24.
    // Example: -1 becomes 4294967295, which gives 20, whereas a signed -1 % 25 would give -1.
    this.nature = Nature.fromId((byte) ((personality & 0xFFFFFFFFL) % 25));
  }

  /**
   * Returns the Pokémon's level.
   *
   * @return the level.
   */
  public final byte getLevel() {
    return level;
  }

  /**
   * Returns the Effort Value for the given stat.
   *
   * @param stat the stat to query.
   * @return the EV value, or 0 when {@code stat.none} is set.
   * @see Stat
   */
  public final short getEv(Stat stat) {
    // stat.index is used as given. A stat outside 0-5 that is not marked none makes the access
    // throw.
    return stat.none ? 0 : evs[stat.index];
  }

  /**
   * Extracts the Individual Value for the given stat from the packed IV integer.
   *
   * <p>IVs are stored at 5 bits per stat in {@code ivPacked}.</p>
   *
   * @return the IV 0-31, or 0 when {@code stat.none} is set.
   * @see Stat
   */
  public final byte getIv(Stat stat) {
    // Stat index i occupies bits 5i to 5i+4, so indices 0-5 use bits 0-29. Example: ivPacked = 31
    // << 10 gives 31 for index 2 and 0 for the others.
    return stat.none ? 0 : (byte) ((ivPacked >> (stat.index * 5)) & 0x1F);
  }

  /**
   * Returns the item ID currently being held by this Pokémon.
   *
   * @return the held item ID.
   */
  public final short getHeldItem() {
    return heldItem;
  }

  /**
   * Sets the friendship value of this Pokémon and marks as dirty.
   * Values at or below 0 are stored as 0.
   *
   * @param value the new friendship value
   * @see #getFriendship()
   */
  public final void setFriendship(short value) {
    // Only the lower bound is enforced; there is no upper clamp.
    friendship = value <= 0 ? 0 : value;
    dirty = true;
  }

  /**
   * Raises a value by 20% of itself for each step of the 2-bit value at the given index.
   *
   * <p>A value of 1 is returned unchanged.</p>
   *
   * @param natureIndex the index of the 2-bit value in {@code packedFlags} (0-3)
   * @param baseStat the value to raise
   */
  public final byte applyNatureBoost(int natureIndex, byte baseStat) {
    if (baseStat == 1) return 1;
    // Example: baseStat 10 with a pair value of 2 gives 10 + floor(4.0) = 14. A pair value of 3
    // adds at most 60%. A sum above 127 wraps in the byte cast: 100 with 3 gives 160, returned as
    // -96.
    return (byte) (baseStat + Math.floor(baseStat * 0.2 * getBitPair(natureIndex)));
  }

  /**
   * Returns the friendship value of this Pokémon.
   *
   * @return the friendship value.
   */
  public final short getFriendship() {
    return friendship;
  }

  /**
   * Returns the nickname of this Pokémon.
   *
   * @return the nickname.
   * @see #getOriginalTrainer()
   */
  public final String getNickname() {
    return nickname;
  }

  /**
   * Returns the experience value of this Pokémon.
   *
   * @return the experience value.
   */
  public final int getExperience() {
    return experience;
  }

  public final void setExp(int experience) {
    this.experience = experience;
    this.dirty = true;
  }

  public final void setLevel(byte level) {
    this.level = level;
    this.dirty = true;
  }

  /**
   * Checks if status bit 3 (value 8) is set.
   *
   * @return true if bit 3 is set
   * @see #hasStatusBit4()
   * @see #hasStatusBit5()
   */
  public final boolean hasStatusBit3() {
    return (state | 0x08) == state;
  }

  /**
   * Checks if bit 0 is set in the {@code flags} field.
   *
   * @return true if bit 0 is set.
   * @see #getAbilityId()
   */
  public final boolean hasFlagBit0() {
    return (flags & 0x01) != 0;
  }

  /**
   * Sets the held item ID for this Pokémon and marks as dirty.
   *
   * @param heldItem the new held item ID
   * @see #getHeldItem()
   */
  public final void setHeldItem(short heldItem) {
    this.heldItem = heldItem;
    this.dirty = true;
  }

  /**
   * Returns the total sum of all six EV values.
   *
   * <p>Equivalent to {@code sumEvsExcept(-1)}.</p>
   *
   * @return the total EV sum
   * @see #sumEvsExcept(int)
   */
  public final short getTotalEvs() {
    // No EV index equals -1, so nothing is left out.
    return sumEvsExcept(-1);
  }

  /**
   * Returns the move ID for the given move slot (0-3).
   *
   * @param slot the move slot index (0-3).
   * @return the move ID.
   */
  public final short getMove(int slot) {
    return moves[slot];
  }

  /**
   * Returns the contest stat value for the given contest style, read as unsigned.
   *
   * @param stat the contest style
   * @return the contest stat value, or 0 for any other style
   * @see ContestStyle
   */
  public final short getContestStat(ContestStyle stat) {
    // The stats are stored as signed bytes. Masking with 0xFF reads them as 0-255, so a stored -1
    // reports 255.
    switch (stat) {
      case COOL: return (short) (coolStat & 0xFF);
      case BEAUTY: return (short) (beautyStat & 0xFF);
      case CUTE: return (short) (cuteStat & 0xFF);
      case SMART: return (short) (smartStat & 0xFF);
      case TOUGH: return (short) (toughStat & 0xFF);
      default: return 0;
    }
  }

  /**
   * Returns the current PP for the given move slot.
   *
   * @param slot the move slot index (0-3).
   * @return the current PP.
   * @see #hasMove(short)
   */
  public final byte getPp(int slot) {
    return pp[slot];
  }

  /**
   * Returns the ability value of this Pokémon.
   *
   * @see #getAbilityId()
   */
  public final short getAbility() {
    return ability;
  }

  /**
   * Checks if the status code is set.
   * Returns true if status bits 0-2 are non-zero.
   *
   * @see #hasStatusBit3()
   * @see #hasStatusBit4()
   */
  public final boolean hasStatusCode() {
    return getStatusCode() > 0;
  }

  /**
   * Returns the origin game value of this Pokémon.
   */
  public final byte getOriginGame() {
    return originGame;
  }

  /**
   * Returns the sleep counter value.
   *
   * @return the sleep counter.
   */
  public final short getSleepCounter() {
    return sleepCounter;
  }

  /**
   * Returns the sum of all six IV values.
   * Iterates through each IV and adds them together.
   *
   * @return the total IV sum
   * @see #getIv(Stat)
   */
  public final short getTotalIvs() {
    short total = 0;
    for (Stat s : Stat.VALUES) {
      // Each IV is at most 31 and stats marked none add 0, so the short total stays small.
      total += getIv(s);
    }
    return total;
  }

  /**
   * Checks whether any of the given flag bits is set in {@code flagBits}.
   *
   * @param bitPosition the bit mask to test.
   * @return true if any bit of the mask is set.
   */
  public final boolean hasFlag(int bitPosition) {
    // The argument is a mask, not a bit number. hasFlag(8) tests bit 3, and hasFlag(3) is true if
    // bit 0 or bit 1 is set.
    return (flagBits & bitPosition) != 0;
  }

  /**
   * Populates this Pokémon's data from the given values.
   *
   * <p>EVs are stored as unsigned bytes. The cached key is updated from {@code secondBallType}
   * and the nature is computed again.</p>
   */
  public final void populate(int box, BoxType speciesData, short heldItem, short speciesId,
                              int personality, int experience, String nickname,
                              String originalTrainer, byte origin, byte state,
                              byte pokerus, byte metRegion, short friendship,
                              short sleepCounter, int currentHp, byte packedFlags, short ability,
                              short move0, short move1, short move2, short move3,
                              byte pp0, byte pp1, byte pp2, byte pp3,
                              short ppUp0, short ppUp1, short ppUp2, short ppUp3,
                              short ev0, short ev1, short ev2, short ev3, short ev4, short ev5,
                              byte coolStat, byte beautyStat, byte cuteStat, byte smartStat,
                              byte toughStat, byte gender, byte spareByte, byte originGame,
                              byte ballType, byte level, byte formIndex, byte abilityIndex,
                              int ivPacked, byte contestId, int flagBits,
                              boolean shiny, int creationTime, short flags,
                              byte secondBallType) {
    // The box argument is stored in pid.
    this.pid = box;
    this.speciesData = speciesData;
    this.heldItem = heldItem;
    this.speciesId = speciesId;
    this.personality = personality;
    this.experience = experience;
    this.nickname = nickname;
    this.originalTrainer = originalTrainer;
    this.origin = origin;
    this.state = state;
    this.pokerus = pokerus;
    this.metRegion = metRegion;
    this.friendship = friendship;
    this.sleepCounter = sleepCounter;
    this.currentHp = currentHp;
    this.packedFlags = packedFlags;
    this.ability = ability;
    this.moves[0] = move0;
    this.moves[1] = move1;
    this.moves[2] = move2;
    this.moves[3] = move3;
    // PP bytes are stored without the 0-100 clamp that setPp applies.
    this.pp[0] = pp0;
    this.pp[1] = pp1;
    this.pp[2] = pp2;
    this.pp[3] = pp3;
    this.ppUps[0] = ppUp0;
    this.ppUps[1] = ppUp1;
    this.ppUps[2] = ppUp2;
    this.ppUps[3] = ppUp3;
    // Only the low 8 bits of each EV argument are kept, so every EV is 0-255. For example, 300 is
    // stored as 44 and -1 as 255.
    this.evs[0] = (short) (ev0 & 0xFF);
    this.evs[1] = (short) (ev1 & 0xFF);
    this.evs[2] = (short) (ev2 & 0xFF);
    this.evs[3] = (short) (ev3 & 0xFF);
    this.evs[4] = (short) (ev4 & 0xFF);
    this.evs[5] = (short) (ev5 & 0xFF);
    this.coolStat = coolStat;
    this.beautyStat = beautyStat;
    this.cuteStat = cuteStat;
    this.smartStat = smartStat;
    this.toughStat = toughStat;
    this.gender = gender;
    this.spareByte = spareByte;
    this.originGame = originGame;
    this.ballType = ballType;
    this.level = level;
    this.formIndex = formIndex;
    this.abilityIndex = abilityIndex;
    this.ivPacked = ivPacked;
    // contestId is stored in metAt.
    this.metAt = contestId;
    this.flagBits = flagBits;
    this.shiny = shiny;
    this.creationTime = creationTime;
    this.flags = flags;
    this.pad = 0;
    // populate does not set dirty itself; dirty becomes true here only if the cached key changes.
    // A negative secondBallType clears the key, so getCachedKey derives it from the IVs.
    updateCachedKey(secondBallType);
    // Must follow the personality assignment above, since the nature is derived from it.
    computeNature();
  }

  /**
   * Returns the Pokérus value of this Pokémon.
   *
   * @see #setPokerus(byte)
   */
  public final byte getPokerus() {
    return pokerus;
  }

  /**
   * Sets the species ID of this Pokémon and marks as dirty.
   *
   * @param speciesId the new species ID
   */
  public final void setSpeciesId(short speciesId) {
    this.speciesId = speciesId;
    this.dirty = true;
  }

  /**
   * Checks if status bit 6 (value 64) is set.
   *
   * @return true if bit 6 is set
   * @see #hasStatusBit5()
   */
  public final boolean hasStatusBit6() {
    return (state | 0x40) == state;
  }

  /**
   * Checks if any move has PP Ups applied.
   * Returns true if at least one move's PP Ups is greater than 0.
   *
   * @return true if at least one move has PP Up levels applied
   * @see #getPpUp(int)
   */
  public final boolean hasPpUps() {
    boolean any = false;
    for (int i = 0; i < ppUps.length; i++) {
      if (ppUps[i] > 0) { any = true; break; }
    }
    return any;
  }

  /**
   * Returns the cached PokemonType key.
   *
   * <p>If the key was cached, returns it directly. Otherwise, builds a bit mask from
   * the odd IVs and uses it to pick one of the canonical types; the result is not cached.</p>
   *
   * @return the type key.
   * @see PokemonType#fromCode(byte)
   * @see PokemonType#CANONICAL_TYPES
   */
  public final PokemonType getCachedKey() {
    if (this.cachedKey != null) return this.cachedKey;
    byte packed = 0;
    for (Stat stat : Stat.KEY_ORDER) {
      if (stat.none) continue;
      byte iv = getIv(stat);
      // Each stat contributes its IV's lowest bit at bit stat.index, so the order of KEY_ORDER
      // does not affect the mask.
      packed |= (byte) ((iv % 2) << stat.index);
    }
    // With indices 0-5 the mask is 0-63, scaled to 0-15. For example, 63 (all IVs odd) gives 15,
    // and 5 gives 75 / 63 = 1. CANONICAL_TYPES must therefore hold at least 16 entries. The result
    // is not stored, so each call recomputes it.
    byte typeIndex = (byte) (((packed & 0xFF) * 15) / 63);
    return PokemonType.CANONICAL_TYPES[typeIndex];
  }

  /** Returns a copy of this Pokémon's data. Delegates to {@link #copy()}. */
  @Override
  public final Object clone() {
    // Returns null only if super.clone() throws.
    return copy();
  }

  /**
   * Checks if status bit 7 (value 128) is set.
   *
   * @return true if bit 7 is set
   * @see #hasStatusBit6()
   */
  public final boolean hasStatusBit7() {
    // This holds for the sign bit too. With bit 7 set, the byte widens to a negative int that
    // already contains 0x80; for example, -128 | 0x80 == -128.
    return (state | 0x80) == state;
  }

  /**
   * Checks if a Pokémon has a specific move in any of its 4 move slots.
   *
   * <p>Move ID 0 never matches. Move ID 165 also counts as a match when the Pokémon
   * has no remaining PP in any move slot.</p>
   *
   * @param moveId the move to check for.
   * @return true if the Pokémon has the move.
   * @see #hasPpLeft()
   */
  public final boolean hasMove(short moveId) {
    // A slot holding 0 therefore never makes this return true.
    if (moveId == 0) return false;
    // Checked before the slot scan: with no PP left in any slot, 165 matches even if no slot holds
    // it.
    if (moveId == 0xA5 && !hasPpLeft()) return true;
    for (int i = 0; i < moves.length; i++) {
      if (moves[i] == moveId) return true;
    }
    return false;
  }

  /**
   * Checks if status bit 4 (value 16) is set.
   *
   * @return true if bit 4 is set
   * @see #hasStatusBit3()
   * @see #hasStatusBit5()
   */
  public final boolean hasStatusBit4() {
    return (state | 0x10) == state;
  }

  /**
   * Returns the ability ID of this Pokémon for sprite lookup.
   *
   * <p>If bit 0 of {@code flags} is set, the maximum base index is returned; otherwise
   * the ID is remapped from the species ID and ability index.</p>
   *
   * @return the ability lookup ID.
   * @see #hasFlagBit0()
   * @see SpriteCache2#getMaxBaseIndex()
   * @see SpriteCache2#getFormIndex(short, byte)
   */
  public final short getAbilityId() {
    // When flags bit 0 is set, speciesId and abilityIndex are ignored.
    if (hasFlagBit0()) return SpriteCache2.getMaxBaseIndex();
    return SpriteCache2.getFormIndex(speciesId, abilityIndex);
  }

  /**
   * Updates the cached key by byte index.
   * Sets the cached key to null if the index is negative, or looks up the type
   * by code and sets it as the cached key.
   *
   * @param index the type code (negative to reset)
   * @see #setCachedKey(PokemonType)
   * @see PokemonType#fromCode(byte)
   */
  public final void updateCachedKey(byte index) {
    // A byte argument can pass only 0-127 to fromCode; any negative value clears the key.
    if (index < 0) setCachedKey(null);
    else setCachedKey(PokemonType.fromCode(index));
  }

  /**
   * Returns the PP Up value for the given move slot.
   *
   * @param index the move slot index (0-3).
   * @return the PP Up value.
   * @see #getPp(int)
   * @see #hasPpUps()
   */
  public final short getPpUp(int index) {
    return ppUps[index];
  }

  public final byte getMetRegion() {
    return metRegion;
  }

  /** The place this Pokémon was met: the origin byte the record carries (a guess at its meaning). */
  public final byte getMetLocation() {
    return origin;
  }

  /** The level it was met at: the record's otherwise unread spare byte (a guess at its meaning). */
  public final byte getMetLevel() {
    return spareByte;
  }

  /**
   * The record carries no separate original trainer id, only its name, so the owner id (pid)
   * stands for it.
   */
  public final int getOriginalOwnerId() {
    return pid;
  }

  /** The ids of the moves this Pokémon knows, in slot order; empty slots (id 0) are left out. */
  public final java.util.List<Short> getMoves() {
    java.util.List<Short> known = new java.util.ArrayList<>();
    for (short move : moves) {
      if (move != 0) known.add(move);
    }
    return known;
  }

  /** @return the pid of this Pokémon. */
  public final int getPid() {
    return pid;
  }

  /**
   * Sets the sleep counter for this Pokémon and marks as dirty.
   *
   * @see #getSleepCounter()
   */
  public final void setSleepCounter(short sleepCounter) {
    this.sleepCounter = sleepCounter;
    this.dirty = true;
  }

  /** @return the shiny state. */
  public final boolean isShiny() {
    return shiny;
  }

  /** @return the nature of this Pokémon. */
  public final Nature getNature() {
    return nature;
  }

  /**
   * Returns the total EVs excluding the one at the given index.
   *
   * @param exclude the EV index to exclude from the sum
   * @return the sum of all EVs except the one at {@code exclude}
   * @see #getTotalEvs()
   */
  public final short sumEvsExcept(int exclude) {
    short sum = 0;
    for (int i = 0; i < evs.length; i++) {
      if (i == exclude) continue;
      // Sums into a short. EVs stored by populate are 0-255, so six of them reach at most 1530.
      sum += evs[i];
    }
    return sum;
  }

  /**
   * Sets the ability index for this Pokémon and marks as dirty.
   *
   * @param abilityIndex the new ability index
   */
  public final void setAbilityIndex(byte abilityIndex) {
    this.abilityIndex = abilityIndex;
    this.dirty = true;
  }

  /**
   * Sets the current HP value and marks as dirty.
   *
   * @param hp the new HP value
   * @see #getHp()
   */
  public final void setHp(int hp) {
    this.currentHp = hp;
    this.dirty = true;
  }

  /**
   * Returns the original trainer's name of this Pokémon.
   *
   * @see #getNickname()
   */
  public final String getOriginalTrainer() {
    return originalTrainer;
  }

  /**
   * Returns the ball type code for this Pokémon.
   *
   * @return the ball type code
   */
  public final byte getBallType() {
    return ballType;
  }

  /**
   * Sets the Pokérus value of this Pokémon and marks as dirty.
   *
   * @param pokerus the new Pokérus value
   * @see #getPokerus()
   */
  public final void setPokerus(byte pokerus) {
    this.pokerus = pokerus;
    this.dirty = true;
  }

  /**
   * Returns the species data for this Pokémon.
   *
   * @return the species object.
   */
  public final BoxType getSpeciesData() {
    return speciesData;
  }

  /**
   * Checks if a packed 3-bit value is at or above a minimum value.
   *
   * <p>The values are packed at 3 bits each into {@code flagBits}
   * starting at bit 1. Each value ranges from 0-7.</p>
   *
   * @param index the value index.
   * @param minimum the minimum value to check for.
   * @return true if the value is >= minimum.
   * @see #flagBits
   */
  public final boolean isStatAtLeast(int index, int minimum) {
    // Index i reads bits 3i+1 to 3i+3, so indices 0-9 fit within bits 1-30. Example: flagBits
    // 0b1010 gives 5 at index 0. These bits overlap the ones hasFlag tests.
    int value = (flagBits >> (index * 3 + 1)) & 0x07;
    // A minimum of 0 or below is always met.
    return value >= minimum;
  }
}
