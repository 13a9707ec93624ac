/*
 * A container of freely placed, overlapping children. The child that gains keyboard focus moves to
 * the end of the child list, which TWL paints last, so it appears in front. Layout keeps each
 * child's own position and size but clamps them into the inner area.
 */
package com.dortarix.switch_.final_.ui.widgets;

import de.matthiasmann.twl.Widget;

public class ZOrderLayout extends Widget {
   public ZOrderLayout() {
      this.setFocusKeyEnabled(false);
   }

   /**
    * Does nothing for a foreign widget or for a child that is already last.
    */
   private void bringChildToFront(Widget child) {
      if (child.getParent() == this) {
         int fromIdx = this.getChildIndex(child);
         if (fromIdx >= 0) {
            int numChildren = this.getNumChildren();
            if (fromIdx < numChildren - 1) {
               int toIdx = numChildren - 1;
               this.moveChild(fromIdx, toIdx);
            }
         }
      }
   }

   protected void keyboardFocusChildChanged(Widget child) {
      super.keyboardFocusChildChanged(child);
      this.raiseFocusedChild(child);
   }

   // Shrinks each child to the inner area where possible and keeps it inside the bounds.
   protected void layout() {
      int y = this.getInnerY();
      int x = this.getInnerX();
      int right = this.getInnerRight();
      int bottom = this.getInnerBottom();
      int maxWidth = Math.max(0, right - x);
      int maxHeight = Math.max(0, bottom - y);
      int num = this.getNumChildren();

      for(int i = 0; i < num; ++i) {
         Widget child = this.getChild(i);
         // Shrinks to the inner size but not below the child's minimum, and never grows. For
         // example, inner width 300, min 100 and width 400 give 300, while width 200 stays 200.
         int width = Math.min(Math.max(maxWidth, child.getMinWidth()), child.getWidth());
         int height = Math.min(Math.max(maxHeight, child.getMinHeight()), child.getHeight());
         child.setSize(width, height);
         // Clamps into [top, bottom − height]. If the child is taller than the area, the outer max
         // puts it at the top edge.
         int cy = Math.max(y, Math.min(bottom - child.getHeight(), child.getY()));
         int cx = Math.max(x, Math.min(right - child.getWidth(), child.getX()));
         child.setPosition(cx, cy);
      }

   }

   public final void raiseFocusedChild(Widget child) {
      // Skipped while the container is not attached to a GUI or the child is null.
      if (this.getGUI() != null && child != null) {
         this.bringChildToFront(child);
      }

   }
}
