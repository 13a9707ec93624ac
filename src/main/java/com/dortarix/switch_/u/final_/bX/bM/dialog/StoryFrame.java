/*
 * Shows a fixed-size picture frame whose content depends on variant. Variants 0 and 1 draw one
 * sprite frame and three formatted story labels, variant 2 draws two alternate sprite frames and
 * no labels, and other values draw nothing. The frame centres itself when added, takes keyboard
 * focus, and closes on A or B by removing itself and sending mode and 0 to the session. layout
 * places the labels for the current variant on each pass.
 */
package com.dortarix.switch_.u.final_.bX.bM.dialog;

import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.final_.ui.widgets.SpriteDrawer;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.F.at.sprite.SpriteSet;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.util.Description;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;

public final class StoryFrame extends ResizableFrame implements FocusMarker {
   /**
    * Sent to the session as the first byte when the frame closes.
    */
   private byte mode;
   private int scale;
   /**
    * Chooses both the content built in the constructor and the label placement in layout.
    */
   private int variant;
   /**
    * Created only for variants 0 and 1 and null otherwise; layout touches it only in those two
    * cases.
    */
   private Label[] labels;

   public StoryFrame(byte mode, int variant) {
      this.setTheme("base-frame-padded");
      this.setTitle("");
      this.setResizableAxis(ResizableAxis.NONE);
      this.mode = mode;
      // 60% of the screen width divided by 256, with integer truncation; a 1920-wide screen gives
      // 1152/256 = 4.
      this.scale = (int)((double) Globals.screenHost.getWidth() * 0.6) / 256;
      this.variant = variant;
      SpriteLabel spriteLabel;
      SpriteDrawer<SpriteLabel> sprite;
      LazyTexture[] textures;
      SpriteSet sprites;
      switch(variant) {
      case 0:
      case 1:
         sprite = (spriteLabel = new SpriteLabel(0, 0)).sprite;
         textures = new LazyTexture[1];
         sprites = SpriteSet.getInstance();
         int frameIndex;
         if(variant >= 0 && variant <= sprites.frames.length) {
            frameIndex = variant;
         } else {
            frameIndex = 0;
         }

         sprites.frames[frameIndex].release();
         textures[0] = sprites.frames[frameIndex];
         sprite.setAtlasFrames(textures);
         sprite.setScale(this.scale);
         sprite.setOffset(2, 0);
         this.add(spriteLabel);
         this.labels = new Label[3];
         String playerName = "";
         if(Globals.world != null && Globals.world.primaryEntity != null) {
            playerName = Globals.world.primaryEntity.getName();
         }

         // The first line formats story entry 0 with a Description built from the player's name,
         // which is empty when there is no primary entity.
         this.labels[0] = new Label(Messages.getFormattedText((byte)2, MessageMode.STORYLINE, 1, 0, new Description((byte)0, (byte)5, playerName).getDescription()));
         // The middle line depends on variant: entry 1 for variant 0 and entry 6 for variant 1.
         this.labels[1] = new Label(Messages.getFormattedText((byte)2, MessageMode.STORYLINE, 1, variant * 5 + 1));
         this.labels[2] = new Label(Messages.getFormattedText((byte)2, MessageMode.STORYLINE, 1, 3));

         for(int i = 0; i < this.labels.length; ++i) {
            this.add(this.labels[i]);
         }
         break;
      case 2:
         for(int i = 0; i < 2; ++i) {
            sprite = (spriteLabel = new SpriteLabel(0, 0)).sprite;
            textures = new LazyTexture[1];
            sprites = SpriteSet.getInstance();
            int altIndex = i >= 0 && i <= sprites.altFrames.length?i:0;
            textures[0] = sprites.altFrames[altIndex];
            sprite.setAtlasFrames(textures);
            sprite.setScale(this.scale);
            sprite.setOffset(2, 0);
            this.add(spriteLabel);
         }
         break;
      default:
         break;
      }

      // Size is 256 by 192 scaled, plus 3 and 2; at scale 4 that is 1027 by 770.
      this.setMinSize(this.scale * 256 + 3, this.scale * 192 + 2);
      this.setSize(this.scale * 256 + 3, this.scale * 192 + 2);
   }

   protected final void afterAddToGUI(GUI gui) {
      super.afterAddToGUI(gui);
      // Same placement as PartySelectFrame: centred horizontally and a quarter of the spare height
      // down, using the parent's inner bounds.
      this.setPosition(this.getParent().getInnerX() + (this.getParent().getInnerWidth() - this.getWidth()) / 2, this.getParent().getInnerY() + (this.getParent().getInnerHeight() - this.getHeight()) / 4);
      // Takes focus itself so that its handleEvent receives the A and B keys.
      FocusManager.tryRequestFocus(this);
   }

   public final boolean handleEvent(Event event) {
      if(event.isKeyEvent() && event.isKeyPressedEvent()) {
         int keyCode = event.getKeyCode();
         // Either key closes the frame: it is removed and the session reply is sent in the same
         // step.
         if(GameSettings.keysMatch(keyCode, GameSettings.keyA) || GameSettings.keysMatch(keyCode, GameSettings.keyB)) {
            MainGui.instance.removeChild(this);
            Globals.session.sendBytePairB(this.mode, (byte)0);
            return true;
         }
      }

      // Any other event causes a layout pass before the frame's normal handling.
      this.layout();
      return super.handleEvent(event);
   }

   public final void layout() {
      // super.layout runs first, so the inner bounds read below are current.
      super.layout();
      switch(this.variant) {
      case 0:
         this.labels[0].setAlignment(Alignment.CENTER);
         this.labels[1].setAlignment(Alignment.CENTER);
         this.labels[2].setAlignment(Alignment.CENTER);
         // Variant 0 centres the three labels at -70, -10 and 40 times scale from the inner top;
         // at scale 4 that is 280 above, 40 above and 160 below it.
         this.labels[0].setPosition(this.getInnerX(), this.getInnerY() + this.scale * -70);
         this.labels[1].setPosition(this.getInnerX(), this.getInnerY() + this.scale * -10);
         this.labels[2].setPosition(this.getInnerX(), this.getInnerY() + this.scale * 40);
         break;
      case 1:
         this.labels[0].setAlignment(Alignment.TOPLEFT);
         this.labels[1].setAlignment(Alignment.TOPLEFT);
         this.labels[2].setAlignment(Alignment.TOPRIGHT);
         // Variant 1 indents the first two labels 60*scale and right-aligns the third, placed
         // 60*scale to the left and 138*scale down.
         this.labels[0].setPosition(this.getInnerX() + this.scale * 60, this.getInnerY() + this.scale * 20);
         this.labels[1].setPosition(this.getInnerX() + this.scale * 60, this.getInnerY() + this.scale * 44);
         this.labels[2].setPosition(this.getInnerX() + this.scale * -60, this.getInnerY() + this.scale * 138);
         break;
      default:
         break;
      }

   }
}
