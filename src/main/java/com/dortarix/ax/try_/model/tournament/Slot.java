package com.dortarix.ax.try_.model.tournament;

public final class Slot {
   /**
    * The short form leaves the position empty. battleIndex -1 makes Tournament.getBattleAt return
    * null, and level and experience start at 0.
    */
   public Slot(int id, short round) {
      this(id, round, (short)-1, (byte)0, 0);
   }

   public Slot(int slotId, short effectFlag, short effectId, byte extraFlag, int effectValue) {
      this.personalityValue = slotId;
      this.species = effectFlag;
      this.battleIndex = effectId;
      this.level = extraFlag;
      this.experience = effectValue;
   }


   private int personalityValue;
   public short species;
   public short battleIndex;
   public byte level;
   public int experience;
}
