/*
 * Builds a two-column DialogLayout of stats for one battle format from the Creature entry that
 * Globals.session.eventQueue returns for that format. The left column holds a title row and three
 * rows, each with a caption, an "a / b" count and the share a of (a + b) as a percentage. The
 * right column stacks two sprite labels, one for the rate and one for the code. Their size depends
 * on touch input. The values are read once, so the layout does not follow later changes to the
 * entry.
 */
package com.dortarix.switch_.u.final_.matchmaking;

import com.dortarix.ax.battle.BattleFormat;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.tiles.TileAtlas;
import com.dortarix.ax.try_.av.package_.data.Creature;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;

import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Label;

import java.text.DecimalFormat;

public final class StatsLayoutFactory {
  /**
   * Two decimals and at least one integer digit, so 0.5 gives "0.50" and 200/3 gives "66.67".
   */
  private static DecimalFormat percentFormat = new DecimalFormat("#0.00");

  public static DialogLayout createStatsLayout(BattleFormat format) {
    Creature creature = Globals.session.eventQueue.getEntry(format);

    // Sprite labels are 260x85 with touch input and 190x70 otherwise; the rate goes through
    // percentFormat into message 5653.
    SpriteLabel valueSprite = new SpriteLabel(Messages.format(5653, percentFormat.format(creature.rate)), Globals.isTouchInput() ? 260 : 190, Globals.isTouchInput() ? 85 : 70);
    valueSprite.sprite.setAtlasFrames(TileAtlas.getInstance().getBlock(0, 0));
    valueSprite.sprite.setSize(16, 20);
    // A code above zero shows as "#" plus its int value, e.g. 12 gives "#12"; zero or below shows
    // "N/A".
    SpriteLabel rankSprite = new SpriteLabel(Messages.format(5654, creature.code > 0 ? "#" + (int)creature.code : "N/A"), Globals.isTouchInput() ? 260 : 190, Globals.isTouchInput() ? 85 : 70);
    rankSprite.sprite.setAtlasFrames(TileAtlas.getInstance().getBlock(0, 26));
    rankSprite.sprite.setSize(16, 20);
    rankSprite.setTheme("label-mmr");
    valueSprite.setTheme("label-mmr");

    // The share is hp of hp plus maxHp, not of maxHp alone: hp 3 and maxHp 1 give 3/4*100, shown
    // as "75.00%". When hp is zero or below the guard gives "0%" without dividing, so both values
    // at zero never reach 0/0.
    String hpRate = creature.hp > 0 ? percentFormat.format((double)creature.hp / (creature.hp + creature.maxHp) * 100d) + "%" : "0%";
    Label hpCount = new Label(creature.hp+" / "+creature.maxHp);
    Label hpRateLabel = new Label(hpRate);
    Label hpLabel = new Label(Messages.get(5655));

    hpLabel.setTheme("label-title");
    hpCount.setTheme("label-stats");
    hpRateLabel.setTheme("label-stats");

    // Same pattern for defense against speed: defense 1 and speed 2 give "33.33%".
    String atkRate = creature.defense > 0 ? percentFormat.format((double)creature.defense / (creature.defense + creature.speed) * 100d) + "%" : "0%";
    Label atkCount = new Label(creature.defense+" / "+creature.speed);
    Label atkRateLabel = new Label(atkRate);
    Label atkLabel = new Label(Messages.get(5656));

    atkLabel.setTheme("label-title");
    atkCount.setTheme("label-stats");
    atkRateLabel.setTheme("label-stats");

    // Same pattern for accuracy against evasion.
    String accRate = creature.accuracy > 0 ? percentFormat.format((double)creature.accuracy / (creature.accuracy + creature.evasion) * 100d) + "%" : "0%";
    Label accCount = new Label(creature.accuracy+" / "+creature.evasion);
    Label accRateLabel = new Label(accRate);
    Label accLabel = new Label(Messages.get(5657));

    accLabel.setTheme("label-title");
    accCount.setTheme("label-stats");
    accRateLabel.setTheme("label-stats");

    Label statLabel = new Label(Messages.get(5658));

    statLabel.setTheme("label-title");

    DialogLayout statsLayout = new DialogLayout();
    statsLayout.setTheme("stats-layout");
    // Horizontally each row runs caption, count and percentage left to right, and the sprite
    // column sits to the right of the stats column.
    statsLayout
      .setHorizontalGroup(statsLayout.createSequentialGroup()
        .addGroups(statsLayout.createParallelGroup()
          .addGroups(
            statsLayout.createSequentialGroup(statLabel),
            statsLayout.createSequentialGroup(hpLabel, hpCount, hpRateLabel),
            statsLayout.createSequentialGroup(atkLabel, atkCount, atkRateLabel),
            statsLayout.createSequentialGroup(accLabel, accCount, accRateLabel)),
          statsLayout.createParallelGroup()
            .addGroups(
                statsLayout.createSequentialGroup(valueSprite),
                statsLayout.createSequentialGroup(rankSprite)
        )));

    // Each widget appears here as it does in the horizontal group; the parallel groups keep the
    // caption, count and percentage of a row on one line, and the sprite column is stacked beside
    // the rows.
    statsLayout.setVerticalGroup(
        statsLayout.createParallelGroup()
          .addGroups(
            statsLayout.createSequentialGroup()
              .addGroups(
                statsLayout.createParallelGroup(statLabel),
                statsLayout.createParallelGroup(hpLabel, hpCount, hpRateLabel),
                statsLayout.createParallelGroup(atkLabel, atkCount, atkRateLabel),
                statsLayout.createParallelGroup(accLabel, accCount, accRateLabel)),
            statsLayout.createSequentialGroup()
              .addGroups(
                statsLayout.createParallelGroup(valueSprite),
                statsLayout.createParallelGroup(rankSprite)
        )));

    return statsLayout;
  }

}
