/*
 * Shows up to four side-by-side slots built from an AnimationTable, each with a background sprite,
 * a figure sprite and a name label, then plays that table's message sequence one entry at a time.
 * Once added to the GUI, the frame positions itself and calls advanceMessage; each message's
 * handler calls advanceMessage again until frameIndices runs out, and then close removes the frame
 * and sends mode back to the session. highlightSlot, set for each message, is read by paint to
 * place the active component over that slot.
 */
package com.dortarix.switch_.u.final_.bX.bM.dialog;

import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.final_.ui.widgets.SpriteDrawer;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.switch_.final_.ui.battle.movetutor.ActionWidget;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.view.window.Component;
import com.dortarix.switch_.u.final_.view.window.Handler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.ax.battle.GameSession;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.F.at.sprite.AnimationSet;
import com.dortarix.ax.super_.F.at.sprite.AnimationTable;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.time.DayNightClock;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.Widget;

public final class PartySelectFrame extends ResizableFrame implements FocusMarker {
   /**
    * Sent to the session as the first byte when the frame closes.
    */
   private byte mode;
   private AnimationTable slotData;
   /**
    * Number of leading slots, at most 4, with a non-negative header byte; it sizes slotLabels and
    * the frame width.
    */
   private int slotCount;
   private Label[] slotLabels;
   private int scale;
   /**
    * Starts at -1 because advanceMessage increments before reading, so the first message shown is
    * entry 0.
    */
   private int messageIndex = -1;
   /**
    * -1 means no slot is highlighted, and paint then skips positioning the popup.
    */
   private byte highlightSlot = -1;

   public PartySelectFrame(byte mode, int tableId) {
      this.setTheme("base-frame-padded");
      this.setTitle(Messages.get(ItemRegistry.getInstance().getOrCreateItem((short)5621).nameKey));
      this.setResizableAxis(ResizableAxis.NONE);
      this.mode = mode;
      SoundArchive archive = AnimationSet.getInstance().archive;
      this.slotData = new AnimationTable(archive, tableId);
      this.slotCount = 0;

      // Counting stops at the first negative header byte, so a negative byte at slot 1 gives one
      // slot even if slots 2 and 3 are valid.
      for(int slot = 0; slot < 4 && this.slotData.getHeaderByte(slot) >= 0; ++slot) {
         ++this.slotCount;
      }

      int defaultWidth = (int)((double) Globals.screenHost.getWidth() * 0.75 / 4.0);
      // Touch input uses a quarter of the full width, otherwise a quarter of 75% of it, and
      // integer division by 128 gives the scale. On a 1280-wide screen that is 240/128 = 1 without
      // touch and 320/128 = 2 with touch.
      this.scale = (Globals.isTouchInput()?Globals.screenHost.getWidth() / 4:defaultWidth) / 128;
      String playerName = "";
      byte gender = 0;
      // Without the primary entity the name stays empty and gender stays 0.
      if(Globals.world.primaryEntity != null) {
         playerName = Globals.world.primaryEntity.getName();
         gender = Globals.world.primaryEntity.gender;
      }

      this.slotLabels = new Label[this.slotCount];

      for(byte slot = 0; slot < this.slotCount; ++slot) {
         SpriteLabel leftLabel = new SpriteLabel(0, 0);
         AnimationTable table = this.slotData;
         // A slot outside the footer array falls back to footer entry 3.
         byte footerSlot = slot >= 0 && slot < table.footer.length?slot:3;
         int leftIndex = table.footer[footerSlot];
         // Evening and night use the later background frames
         switch(DayNightClock.getInstance().period) {
         case EVENING:
            ++leftIndex;
            break;
         case NIGHT:
         case NIGHT_AFTER_MIDNIGHT:
            leftIndex += 2;
            break;
         default:
            break;
         }

         SpriteDrawer<SpriteLabel> leftSprite = leftLabel.sprite;
         LazyTexture[] leftTextures = new LazyTexture[1];
         AnimationSet leftAnimations = AnimationSet.getInstance();
         if(leftIndex < 0 || leftIndex >= leftAnimations.leftFrames.length) {
            leftIndex = 0;
         }

         leftTextures[0] = leftAnimations.leftFrames[leftIndex];
         leftSprite.setAtlasFrames(leftTextures);
         leftLabel.sprite.setScale(this.scale);
         // Each slot is shifted 128*scale to the right of the previous one, plus 2; at scale 2,
         // slot 1 starts at x = 258.
         leftLabel.sprite.setOffset(slot * 128 * this.scale + 2, 0);
         this.add(leftLabel);
         SpriteLabel rightLabel = new SpriteLabel(0, 0);
         SpriteDrawer<SpriteLabel> rightSprite = rightLabel.sprite;
         LazyTexture[] rightTextures = new LazyTexture[1];
         AnimationSet rightAnimations = AnimationSet.getInstance();
         int rightIndex;
         // Header bytes 0 and 5 pick a figure by gender (2 when gender is 0, otherwise 1); bytes 1
         // to 4 map to fixed frames, and any other byte maps to frame 0.
         switch(this.slotData.getHeaderByte(slot)) {
         case 0:
         case 5:
            if(gender == 0) {
               rightIndex = 2;
               break;
            }

            rightIndex = 1;
            break;
         case 1:
            rightIndex = 3;
            break;
         case 2:
            rightIndex = 4;
            break;
         case 3:
            rightIndex = 0;
            break;
         case 4:
            rightIndex = 5;
            break;
         default:
            rightIndex = 0;
            break;
         }

         if(rightIndex < 0 || rightIndex > rightAnimations.rightFrames.length) {
            rightIndex = 0;
         }

         rightTextures[0] = rightAnimations.rightFrames[rightIndex];
         rightSprite.setAtlasFrames(rightTextures);
         rightLabel.sprite.setScale(this.scale);
         rightLabel.sprite.setOffset(slot * 128 * this.scale + 2, 0);
         // Only kinds 0 and 5, the same kinds labelled with the player's name, get a black tint.
         if(this.slotData.getHeaderByte(slot) == 0 || this.slotData.getHeaderByte(slot) == 5) {
            rightLabel.sprite.setTint(Color.BLACK);
         }

         this.add(rightLabel);
         String labelText;
         if(slot >= 0 && slot < this.slotData.header.length) {
            byte kind = this.slotData.header[slot];
            // Kinds 0 and 5 show the player's name; any other kind gets formatted message 198 with
            // the kind as its argument.
            labelText = kind != 0 && kind != 5?Messages.getFormattedText((byte)2, MessageMode.MESSAGES, 198, kind):playerName;
         } else {
            labelText = "";
         }

         this.slotLabels[slot] = new Label(labelText);
         this.slotLabels[slot].setAlignment(Alignment.CENTER);
         this.add(this.slotLabels[slot]);
      }

      // Width fits slotCount slots plus 3 and height is 192*scale plus 2; three slots at scale 2
      // give 771 by 386.
      this.setMinSize(this.slotCount * 128 * this.scale + 3, this.scale * 192 + 2);
      this.setSize(this.slotCount * 128 * this.scale + 3, this.scale * 192 + 2);
   }

   /**
    * Each call shows the next message. The handler given to showEntityMessage calls back here, so
    * every handled message moves the chain on until the frame closes.
    */
   private void advanceMessage() {
      ++this.messageIndex;
      // Past the last entry the chain ends; an empty frameIndices closes the frame on the first
      // call.
      if(this.messageIndex >= this.slotData.frameIndices.length) {
         this.close();
      } else {
         String playerName = Globals.world != null && Globals.world.primaryEntity != null?Globals.world.primaryEntity.getName():"";
         // The message table id is the table's index plus 191, with the current frame index and
         // the player name as arguments.
         String message = Messages.getFormattedText((byte)2, MessageMode.MESSAGES, this.slotData.index + 191, this.slotData.getFrameIndex(this.messageIndex), playerName);
         // Set before the message is shown, so paint can anchor it over this slot.
         this.highlightSlot = this.slotData.getFrameValue(this.messageIndex);
         Globals.componentHost.showEntityMessage(message.trim(), GameSession.CLIENT_ONLY, -2, new Handler() {
            public final void handle(byte status) {
               PartySelectFrame.this.advanceMessage();
            }
         });
      }
   }

   /**
    * Removes the frame from MainGui and replies with mode and 0, the same reply StoryFrame sends
    * on close.
    */
   private void close() {
      MainGui.instance.removeChild(this);
      Globals.session.sendBytePairB(this.mode, (byte)0);
   }

   protected final void afterAddToGUI(GUI gui) {
      super.afterAddToGUI(gui);
      // Centred horizontally and placed a quarter of the spare height down; this has to run after
      // the frame is added because it reads the parent's inner bounds.
      this.setPosition(this.getParent().getInnerX() + (this.getParent().getInnerWidth() - this.getWidth()) / 2, this.getParent().getInnerY() + (this.getParent().getInnerHeight() - this.getHeight()) / 4);
      // The message chain starts only once the frame has a parent.
      this.advanceMessage();
   }

   public final boolean handleEvent(Event event) {
      // On touch input, a click anywhere on the frame passes the B key to the active component's
      // tryAccept.
      if(Globals.isTouchInput() && event.isMouseEvent() && event.getType() == Event.Type.MOUSE_CLICKED) {
         Component active;
         if((active = Globals.componentHost.getActiveComponent()) != null) {
            ((ActionWidget)active).tryAccept(GameSettings.keyB);
         }
      }

      // The event then still goes to normal frame handling.
      return super.handleEvent(event);
   }

   public final void layout() {
      super.layout();

      // One label per slot, 20 high and 10 below the inner top, at the same x as that slot's
      // sprites.
      for(int slot = 0; slot < this.slotCount; slot++, slot = (byte)slot) {
         this.slotLabels[slot].setAlignment(Alignment.CENTER);
         this.slotLabels[slot].setSize(this.scale * 128, 20);
         this.slotLabels[slot].setPosition(this.getInnerX() + 2 + slot * 128 * this.scale, this.getInnerY() + 10);
      }

   }

   protected final void paint(GUI gui) {
      Component active = Globals.componentHost.getActiveComponent();
      if(this.highlightSlot != -1 && active != null) {
         // Anchors the popup at the slot's horizontal centre, 64*scale in, and 45*scale down; slot
         // 1 at scale 2 gives innerX + 384 and innerY + 90.
         Globals.componentHost.positionPopup(active, this.getInnerX() + this.highlightSlot * 128 * this.scale + this.scale * 64, this.getInnerY() + this.scale * 45);
         // Keyboard focus passes to the active component only while this frame holds it.
         if(this.hasKeyboardFocus()) {
            FocusManager.tryRequestFocus((Widget)active);
         }
      }

      super.paint(gui);
   }
}
