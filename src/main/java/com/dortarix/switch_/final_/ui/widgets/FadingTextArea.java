/*
 * A chat line that displays the given text as HTML, lives for 5 seconds, then fades out over 250
 * ms and removes itself. The expiry check happens in paint, so the fade only starts once the
 * widget is painted after expireTime. When the fade finishes, the work is posted to the libGDX
 * application thread: the line's slot is released on Globals.viewHandler and the widget is
 * detached from its parent.
 */
package com.dortarix.switch_.final_.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.util.HtmlEntities;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.TextArea;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.textarea.HTMLTextAreaModel;
import de.matthiasmann.twl.utils.TintAnimator;

public final class FadingTextArea extends TextArea {
   /**
    * Guards against creating a second tint animator on later paints after expiry.
    */
   private boolean fadeStarted = false;
   public HTMLTextAreaModel model = new HTMLTextAreaModel();
   int slotIndex;
   public long expireTime;

   public FadingTextArea(String chatText, int slotIndex) {
      this.setModel(this.model);
      // The text is entity-encoded, so characters such as < in chat show literally instead of
      // being read as markup.
      this.model.setHtml("<div style=\"display: inline; word-wrap: break-word;\">" + HtmlEntities.encodeEntities(chatText) + "\n</div>");
      this.slotIndex = slotIndex;
      this.expireTime = System.currentTimeMillis() + 5000L;
   }

   protected final void layout() {
      // Fits the widget to its wrapped content before the base layout runs.
      this.adjustSize();
      super.layout();
   }

   // Once expired, fades out and then removes itself on the render thread.
   protected final void paint(GUI gui) {
      if (System.currentTimeMillis() >= this.expireTime && !this.fadeStarted) {
         this.fadeStarted = true;
         this.setTintAnimator(new TintAnimator(this));
         this.getTintAnimator().fadeToHide(250);
         final FadingTextArea area = this;
         this.getTintAnimator().addFadeDoneCallback(new Runnable() {
            public final void run() {
               // Defers the release and removal to a posted runnable rather than doing them inside
               // the animator's callback.
               Gdx.app.postRunnable(new Runnable() {
                  public final void run() {
                     if (Globals.viewHandler != null) {
                        Globals.viewHandler.release(area.slotIndex);
                     }

                     Widget parent = area.getParent();
                     if (parent != null) {
                        parent.removeChild(area);
                     }

                  }
               });
            }
         });
      }

      super.paint(gui);
   }
}
