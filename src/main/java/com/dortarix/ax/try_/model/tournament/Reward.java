/*
 * A tournament reward whose shape follows category: 0 means a creature prize with species, shiny
 * and gift marks and a set of offered choices, and any other value means a money and/or points
 * prize. Each constructor throws RuntimeException for the other shape's category, both then clear
 * the move choice for certain species, and describe builds the display text.
 */
package com.dortarix.ax.try_.model.tournament;

import com.dortarix.ax.super_.text.Messages;

import java.text.NumberFormat;

public final class Reward {
   public Reward(int slotId, byte trainerClass, byte label, byte color, int money, int id) {
      // This form takes only nonzero categories; category 0 must go through the creature
      // constructor below.
      if (color == 0) {
         throw new RuntimeException();
      } else {
         this.seed = slotId;
         this.kind = trainerClass;
         this.nature = label;
         this.category = color;
         this.money = money;
         this.points = id;
         this.stripIllegalMoves();
      }
   }

   public Reward(
      int slotId,
      byte trainerClass,
      byte label,
      byte color,
      short speciesId,
      boolean gift,
      boolean shiny,
      byte ivRange,
      boolean natureChoice,
      byte moves,
      byte ivCount,
      byte ivStat,
      byte ivRest
   ) {
      if (color != 0) {
         throw new RuntimeException();
      } else {
         this.seed = slotId;
         this.kind = trainerClass;
         this.nature = label;
         this.category = color;
         this.speciesId = speciesId;
         this.gift = gift;
         this.shiny = shiny;
         this.ivRange = ivRange;
         this.natureChoice = natureChoice;
         this.moves = moves;
         this.ivCount = ivCount;
         this.ivStat = ivStat;
         this.ivRest = ivRest;
         this.money = 0;
         this.points = 0;
         this.stripIllegalMoves();
      }
   }

   private void stripIllegalMoves() {
      // Only category 0 rewards that offer moves are touched: species 132, 201 and 235 get moves
      // set to 0, so describe leaves the moves choice out.
      if (this.category == 0 && this.moves > 0) {
         switch (this.speciesId) {
            case 132:
            case 201:
            case 235:
               this.moves = 0;
         }
      }
   }

   public final String describe() {
      String text;
      switch (this.category) {
         case 0:
            StringBuilder builder = new StringBuilder();
            if (this.shiny) {
               builder.append("Shiny ");
            }

            if (this.gift) {
               builder.append("Gift ");
            }

            // Species names are message ids offset by 150000, so speciesId 25 reads message
            // 150025.
            builder.append(Messages.get(150000 + this.speciesId));
            builder.append("\nYour choice of ");
            // hasChoice puts ", " only between choices and " + " only after at least one choice.
            boolean hasChoice = false;
            if (this.natureChoice) {
               builder.append("nature");
               hasChoice = true;
            }

            if (this.moves > 0) {
               if (hasChoice) {
                  builder.append(", ");
               }

               builder.append(this.moves + " moves");
               hasChoice = true;
            }

            if (this.ivCount > 0) {
               if (hasChoice) {
                  builder.append(", ");
               }

               builder.append(this.ivCount + "x" + this.ivStat + " IVs");
               hasChoice = true;
            }

            if (hasChoice) {
               builder.append(" + ");
            }

            // 6 - ivCount is computed before the text is joined; with natureChoice set, no moves,
            // ivCount 2, ivStat 31 and ivRest 0, the second line reads "Your choice of nature,
            // 2x31 IVs + 4x0 IVs".
            text = builder.append(6 - this.ivCount + "x" + this.ivRest + " IVs").toString().trim();
            break;
         case 1:
            // NumberFormat.getInstance follows the default locale, so 1500000 may print as
            // 1,500,000 or with other separators.
            text = "$" + NumberFormat.getInstance().format(this.money);
            break;
         case 2:
            text = NumberFormat.getInstance().format(this.points) + " " + Messages.get(3002);
            break;
         case 3:
            text = "$" + NumberFormat.getInstance().format(this.money) + " OR " + NumberFormat.getInstance().format(this.points) + " " + Messages.get(3002);
            break;
         default:
            text = "???";
      }

      return text;
   }

   private int seed;

   public byte kind;
   public byte nature;
   public byte category;
   public short speciesId;
   public boolean gift;
   public boolean shiny;
   public byte ivRange;
   public boolean natureChoice;
   public byte moves;
   public byte ivCount;
   public byte ivStat;
   private byte ivRest;
   public int money;
   public int points;
}
