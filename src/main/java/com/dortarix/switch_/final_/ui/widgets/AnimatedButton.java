/*
 * A TWL button that can be pinned to a fixed size and can draw an image layer over itself. The
 * layer is either a two-frame flash or a single image. The fixed width and height come from the
 * three-argument constructor or from setFixedSize, and layout applies them on every pass.
 * paintOverlay draws whichever of frames and overlayImage is non-null, at overlayX/overlayY
 * relative to the button and sized overlayWidth by overlayHeight.
 */
package com.dortarix.switch_.final_.ui.widgets;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.renderer.DynamicImage;

public final class AnimatedButton extends Button {
   private int fixedWidth;
   private int fixedHeight;
   private DynamicImage[] frames;
   private long lastFlashTime;
   private int overlayX;
   private int overlayY;
   private int overlayWidth;
   private int overlayHeight;
   private DynamicImage overlayImage;

   public AnimatedButton(String label) {
      super(label);
   }

   /**
    * Fixed sizes take effect only when both width and height are positive, because layout checks
    * both.
    */
   public AnimatedButton(String label, int width, int height) {
      super(label);
      this.fixedWidth = width;
      this.fixedHeight = height;
   }

   /**
    * Returns 0 while no fixed size is set, for example after the one-argument constructor.
    */
   public final int getMinHeight() {
      return this.fixedHeight;
   }

   public final int getMinWidth() {
      return this.fixedWidth;
   }

   // Return is not handled by this button.
   protected final boolean handleEvent(Event evt) {
      // Returning false leaves the key unconsumed, so it passes on instead of activating the
      // button.
      if (evt.isKeyEvent() && evt.getKeyCode() == Event.KEY_RETURN) {
         return false;
      } else {
         return super.handleEvent(evt);
      }
   }

   protected final void layout() {
      // With the default size of 0, the button keeps its theme-driven sizing.
      if (this.fixedWidth > 0 && this.fixedHeight > 0) {
         this.setMinSize(this.fixedWidth, this.fixedHeight);
         this.setMaxSize(this.fixedWidth, this.fixedHeight);
         this.setSize(this.fixedWidth, this.fixedHeight);
      }

      super.layout();
   }

   // Alternates between the two frames every 250 ms.
   protected final void paintOverlay(GUI gui) {
      if (this.frames != null) {
         int flip = 0;
         // lastFlashTime starts at 0, so the first paint sees a huge elapsed time and resets the
         // clock. After that, 0–249 ms shows frame 0 and 250–499 ms shows frame 1; for example,
         // 300 ms gives flip 1. Past 500 ms the clock restarts, so frames must hold at least two
         // entries.
         long flashFrameInterval = System.currentTimeMillis() - this.lastFlashTime;
         if (flashFrameInterval >= 250L) {
            if (flashFrameInterval < 500L) {
               flip = 1;
            } else if (flashFrameInterval > 500L) {
               this.lastFlashTime = System.currentTimeMillis();
            }
         }

         this.frames[flip].draw(this.getAnimationState(), this.getX() + this.overlayX, this.getY() + this.overlayY, this.overlayWidth, this.overlayHeight);
      }

      if (this.overlayImage != null) {
         this.overlayImage.draw(this.getAnimationState(), this.getX() + this.overlayX, this.getY() + this.overlayY, this.overlayWidth, this.overlayHeight);
      }

   }

   public final void setFixedSize(int w, int h) {
      this.fixedWidth = w;
      this.fixedHeight = h;
   }
}
