/*
 * Stacks the given widgets in one overlapping cell, since both axes use a parallel group, under
 * the settings-value theme.
 */
package com.dortarix.switch_.final_.ui.widgets;

import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Widget;

public final class LabelValueRow extends DialogLayout {
   public LabelValueRow(Widget... cols) {
      this.setTheme("label-settings-value");
      ParallelGroup hGroup = this.createParallelGroup(cols);
      this.setHorizontalGroup(hGroup);
      ParallelGroup vGroup = this.createParallelGroup(cols);
      this.setVerticalGroup(vGroup);
   }
}
