/*
 * Resets the search from the dialog's reset button: it restores the box tabs, drops all filters
 * and the cached dialog so the dialog is rebuilt with defaults, and refreshes the boxes.
 */
package com.dortarix.switch_.u.final_.bX.bM.items;

final class ClearSearchTask implements Runnable {
  final PcFrame pcFrame;
  
  ClearSearchTask(PcFrame pcFrame) {
    this.pcFrame = pcFrame;
  }
  
  public void run() {
    pcFrame.tabContainer.removeAllChildren();
    pcFrame.tabContainer.add(pcFrame.boxTabs);
    pcFrame.clearButton.setEnabled(false);
    pcFrame.searchActive = false;
    pcFrame.searchDialog = null;
    PcFrame.searchFilters.clear();
    PcFrame.selectedTier = null;
    pcFrame.refreshBoxTabs();
  }
}
