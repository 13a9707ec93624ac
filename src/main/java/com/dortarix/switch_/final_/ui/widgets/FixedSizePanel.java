/*
 * A DialogLayout pinned to 212×40. The constructor sets min, max and current size; layout
 * reapplies them each pass; the min-size getters return the constants; and the empty theme hooks
 * stop theme values from overriding them.
 */
package com.dortarix.switch_.final_.ui.widgets;

import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.ThemeInfo;

public final class FixedSizePanel extends DialogLayout {
   private final int fixedWidth;
   private final int fixedHeight;

   public FixedSizePanel() {
      this.fixedWidth = 212;
      this.fixedHeight = 40;
      this.setMinSize(212, 40);
      this.setMaxSize(212, 40);
      this.setSize(212, 40);
   }

   // Theme sizes are ignored so the panel keeps its fixed size.
   protected final void applyThemeMaxSize(ThemeInfo theme) {
   }

   protected final void applyThemeMinSize(ThemeInfo theme) {
   }

   public final int getMinHeight() {
      return this.fixedHeight;
   }

   public final int getMinWidth() {
      return this.fixedWidth;
   }

   /**
    * Reapplied every pass in case something resized the panel since construction.
    */
   protected final void layout() {
      this.setMinSize(this.fixedWidth, this.fixedHeight);
      this.setMaxSize(this.fixedWidth, this.fixedHeight);
      this.setSize(this.fixedWidth, this.fixedHeight);
      super.layout();
   }
}
