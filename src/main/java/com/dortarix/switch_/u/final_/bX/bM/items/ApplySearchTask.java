/*
 * Runs when the search dialog's OK button is pressed. It puts the box tabs back in place of the
 * dialog, rebuilds the static PcFrame.searchFilters list from the dialog's controls, and then
 * refreshes the boxes. PcFrame.showSearchDialog hands over the dialog's own widgets, so their
 * state at the moment of the press decides the filters. Only selections that differ from a
 * control's default add a condition.
 */
package com.dortarix.switch_.u.final_.bX.bM.items;

import com.dortarix.ax.battle.Stat;
import com.dortarix.ax.battle.Tier;
import com.dortarix.game.model.market.condition.BoolCondition;
import com.dortarix.game.model.market.condition.EitherSideCondition;
import com.dortarix.game.model.market.condition.GroupCondition;
import com.dortarix.game.model.market.condition.MaxCondition;
import com.dortarix.game.model.market.condition.MinCondition;
import com.dortarix.game.model.market.condition.MinLevelCondition;
import com.dortarix.game.model.market.condition.RankCondition;
import com.dortarix.game.model.market.condition.SlotCondition;

import de.matthiasmann.twl.ComboBox;
import de.matthiasmann.twl.ValueAdjusterInt;

final class ApplySearchTask implements Runnable {
  final PcFrame pcFrame;
  final ComboBox LVLSelect;
  final ComboBox natureSelect;
  final ComboBox tierSelect;
  final ComboBox[] minMaxSelect;
  final ComboBox eggGroupSelect;
  final ComboBox shinySelect;
  final ValueAdjusterInt[][] ivAdjusters;
  
  ApplySearchTask(PcFrame pcFrame, ComboBox lVLSelect, ComboBox natureSelect, ComboBox tierSelect, ComboBox[] minMaxSelect, ComboBox eggGroupSelect, ComboBox shinySelect, ValueAdjusterInt[][] ivAdjusters) {
    this.pcFrame = pcFrame;
    this.LVLSelect = lVLSelect;
    this.natureSelect = natureSelect;
    this.tierSelect = tierSelect;
    this.minMaxSelect = minMaxSelect;
    this.eggGroupSelect = eggGroupSelect;
    this.shinySelect = shinySelect;
    this.ivAdjusters = ivAdjusters;
  }

  public void run() {
    pcFrame.tabContainer.removeAllChildren();
    pcFrame.tabContainer.add(pcFrame.boxTabs);
    pcFrame.searchActive = false;
    // The filters are rebuilt from scratch each time, so a control left at its default drops any
    // earlier condition of that kind.
    PcFrame.searchFilters.clear();
    PcFrame.selectedTier = null;
    
    // check level conditions
    if (LVLSelect.getSelected() > 0) {
      // Index 0 is "--" and every other index is stored minus one, so index 1 stores 0.
      PcFrame.searchFilters.add(new MinLevelCondition((byte) (LVLSelect.getSelected() - 1)));
    }
    
    // check nature
    if (natureSelect.getSelected() > 0) {
      PcFrame.searchFilters.add(new GroupCondition((byte) (natureSelect.getSelected() - 1)));
    }
    
    // check tier
    if (tierSelect.getSelected() > 0) {
      PcFrame.searchFilters.add(new RankCondition((byte) (tierSelect.getSelected() - 1)));
      PcFrame.selectedTier = Tier.fromId((byte) (tierSelect.getSelected() - 1));
    } else {
      PcFrame.selectedTier = null;
    }
    
    // check values
    if (minMaxSelect[0].getSelected() > 0) {
      // Item i of the min/max lists shows the number i + 1, and that number is what gets stored,
      // so index 4 shows and stores 5. Index 0 ("1") and index 99 ("100") are the open ends and
      // add no condition.
      PcFrame.searchFilters.add(new MinCondition((byte) (minMaxSelect[0].getSelected() + 1)));
    }
    if (minMaxSelect[1].getSelected() < 99) {
      PcFrame.searchFilters.add(new MaxCondition((byte) (minMaxSelect[1].getSelected() + 1)));
    }
    
    // check egg group conditions
    if (eggGroupSelect.getSelected() > 0) {
      PcFrame.searchFilters.add(new EitherSideCondition((byte) eggGroupSelect.getSelected()));
    }
    
    // check shiny status
    if (shinySelect.getSelected() > 0) {
      PcFrame.searchFilters.add(new BoolCondition((byte) shinySelect.getSelected()));
    }
    
    for (Stat stat : Stat.ALL_STATS) {
      // Excluded stats have no adjusters in the dialog, and their array entries stay null, so they
      // must be skipped here.
      if (stat.excluded) continue;
      
      // Each adjuster runs from 0 to 31. The leading 5 and 6 are the same codes getIvFilterValue
      // looks up to restore the lower and upper adjusters.
      if (ivAdjusters[stat.statIndex][0].getValue() > 0) {
        PcFrame.searchFilters.add(new SlotCondition((byte) 5, stat, (byte) ivAdjusters[stat.statIndex][0].getValue()));
      }
      if (ivAdjusters[stat.statIndex][1].getValue() < 31) {
        PcFrame.searchFilters.add(new SlotCondition((byte) 6, stat, (byte) ivAdjusters[stat.statIndex][1].getValue()));
      } 
    }
    
    // The clear button is enabled only when at least one condition was added.
    pcFrame.clearButton.setEnabled(!PcFrame.searchFilters.isEmpty());
    pcFrame.refreshBoxTabs();
  }
}
