/*
 * Bracket model sized by roundCount: the constructor stores the settings, derives tiers from the
 * trainerClass mask and creates roundCount - 1 empty slots. roundOf, log2Size and getBattlePair
 * find rounds by halving roundCount repeatedly. battles stays null until assigned, so it must be
 * set before getBattleAt or getBattlePair reach it; first-round pairs come straight from battles
 * and later ones through slots.
 */
package com.dortarix.ax.try_.model.tournament;

import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.Tier;
import com.dortarix.ax.super_.text.Messages;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tournament {
   public Tournament(
      int id,
      byte trainerClasses,
      byte type,
      String headerImage,
      short roundCount,
      byte trainerClass,
      BattleType battleMode,
      long filters,
      byte createdTime,
      int prizeAmount,
      byte prizeType
   ) {
      this.trainers = new Trainer[0];
      this.timeLimitMinutes = 15;
      this.started = false;
      this.battles = null;
      this.rewards = new HashMap<>();
      this.tournamentId = id;
      this.tier = trainerClasses;
      this.difficulty = type;
      this.name = headerImage;
      this.roundCount = roundCount;
      this.trainerClass = trainerClass;
      this.battleMode = battleMode == null ? BattleType.SINGLE_BATTLE : battleMode;
      this.tiers = Arrays.asList(Tier.fromMask(this.trainerClass));
      // Parameters land in differently named fields: filters in createdTime, the createdTime byte
      // in prizeType, and the prizeType byte in timeLimitMinutes, replacing the 15 set above.
      this.createdTime = filters;
      this.prizeType = createdTime;
      this.prizeAmount = prizeAmount;
      this.timeLimitMinutes = prizeType;
      // roundCount 8 gives 7 slots, one per match across rounds of 4, 2 and 1; roundCount 0 gives
      // length -1 and a NegativeArraySizeException.
      this.slots = new Slot[(short)(this.roundCount - 1)];

      for (short index = 0; index < this.slots.length; index++) {
         this.slots[index] = new Slot(id, index);
      }
   }

   public final String typeNames() {
      StringBuilder builder = new StringBuilder();

      for (Tier tier : Tier.fromMask(this.trainerClass)) {
         if (builder.length() > 0) {
            builder.append(", ");
         }

         builder.append(Messages.get(tier.displayId));
      }

      if (builder.length() == 0) {
         builder.append("???");
      }

      return builder.toString();
   }

   public final int timeLimitMillis() {
      return this.timeLimitMinutes * 60 * 1000;
   }

   public final String getName() {
      return Messages.get(9200 + this.tier);
   }

   public final Battle getBattleAt(short index) {
      // Null for an index outside slots or for a slot whose battleIndex is -1; otherwise it reads
      // battles, which throws NullPointerException while battles is null.
      return index >= 0 && index < this.slots.length ? (this.slots[index].battleIndex != -1 ? this.battles[this.slots[index].battleIndex] : null) : null;
   }

   /**
    * Steps past each round while the index lies beyond that round's end: for roundCount 8, index 5
    * passes round 0 (slots 0-3) and stops in round 1.
    */
   public final short roundOf(short index) {
      short round = 0;
      int offset = 0;

      for (int size = this.roundCount; size / 2 > 0 && size / 2 + offset <= index; size /= 2) {
         offset += size / 2;
         round++;
      }

      return round;
   }

   public final Collection<Reward> rewardValues() {
      return this.rewards.values();
   }

   public final short log2Size() {
      short exponent = 0;
      int size = this.roundCount;

      // 8 gives 3; a size that is not a power of two, such as 10, also gives 3 (10, 5, 2, 1).
      while (size / 2 > 0) {
         exponent++;
         size /= 2;
      }

      return exponent;
   }

   public final String describePrize() {
      String text;
      switch (this.prizeType) {
         case 1:
            text = Messages.get(9121);
            break;
         case 2:
            text = "$" + NumberFormat.getInstance().format(this.prizeAmount);
            break;
         case 3:
            text = NumberFormat.getInstance().format(this.prizeAmount) + " " + Messages.get(121);
            break;
         default:
            text = Messages.get(61);
      }

      return text;
   }

   public final Battle[] getBattlePair(short index) {
      Battle[] pair = new Battle[2];
      short previousOffset = 0;
      short offset = 0;

      // Start offsets of the round containing the index and of the round before it
      for (int size = this.roundCount; size / 2 > 0 && size / 2 + offset <= index; size /= 2) {
         previousOffset = offset;
         offset += size / 2;
      }

      // First-round indexes read consecutive entries of battles directly: index 2 takes battles[4]
      // and battles[5].
      if (index < this.roundCount / 2) {
         pair[0] = this.battles[index * 2 + 0];
         pair[1] = this.battles[index * 2 + 1];
      } else {
         // This is previousOffset + (index * 2) % offset, the two feeding slots in the previous
         // round: for roundCount 8, index 5 gives 0 + 10 % 4 = 2, so slots 2 and 3, and index 6
         // gives 4 + 12 % 6 = 4, so slots 4 and 5.
         index = (short)(previousOffset + index * 2 % offset);
         pair[0] = this.getBattleAt(index);
         pair[1] = this.getBattleAt((short)(index + 1));
      }

      return pair;
   }

   public int tournamentId;
   public short roundCount;
   public Slot[] slots;
   public byte tier;
   public byte difficulty;
   public String name;
   private List<Tier> tiers;
   public byte trainerClass;
   public BattleType battleMode;
   public long createdTime;
   public byte prizeType;
   private byte timeLimitMinutes;
   private int prizeAmount;
   private boolean started;
   public Trainer[] trainers;
   public Battle[] battles;
   public Map<Byte, Reward> rewards;
}
