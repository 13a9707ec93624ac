/*
 * Shows a scrollable, keyboard-driven list of choices in a frame. MoveTables entries that pass a
 * session-flag check and a gender check come first, then the ItemCatalog entries whose index is in
 * the session's pending set, sorted by name, and last a cancel button. Choosing a move sends true
 * with its kind and choosing an item sends false with its index, through sendBooleanShort, and
 * then hideMenu runs. The buttons list matches the on-screen order, and selectedIndex walks it as
 * in ChannelMenu; updateSelection also scrolls the pane.
 */
package com.dortarix.switch_.u.final_.bX.bM.dialog;

import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.ax.super_.data.moves.ItemCatalog;
import com.dortarix.ax.super_.data.moves.MoveData;
import com.dortarix.ax.super_.data.moves.MoveTables;
import com.dortarix.ax.super_.sections.SectionEntry;
import com.dortarix.ax.super_.sections.SectionRegistry;
import com.dortarix.ax.super_.text.Messages;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class OptionListFrame extends ResizableFrame implements FocusMarker {
   private DialogLayout layout;
   /**
    * Rows in display order: moves, then sorted items, then cancel as the final entry, which the B
    * key fires.
    */
   private List<Button> buttons;
   private int selectedIndex = 0;
   /**
    * Wraps the DialogLayout; updateSelection scrolls it to keep the cursor in view.
    */
   private ScrollPane scrollPane;

   public OptionListFrame() {
      this.buttons = new ArrayList();
      this.setTheme("base-frame-padded");
      this.setTitle(Messages.get(8));
      this.setResizableAxis(ResizableAxis.NONE);
      this.layout = new DialogLayout();
      this.layout.setHorizontalGroup(this.layout.createParallelGroup());
      this.layout.setVerticalGroup(this.layout.createSequentialGroup());
      this.scrollPane = new ScrollPane(this.layout);
      this.add(this.scrollPane);

      Button button;
      // Moves appear in the map's own iteration order; only the item entries below are sorted.
      for(MoveData move : MoveTables.getInstance().types.values()) {
         // A power of -1 skips the flag check; any other value is tested, together with category,
         // as a session flag that must be set.
         if(move.power == -1 || Globals.session.getSessionData().isFlagSet(move.category, move.power)) {
            // A flag of -1 shows the entry to everyone; any other value must equal the primary
            // entity's gender.
            if(move.flag == -1 || move.flag == Globals.world.primaryEntity.gender) {
               // Copied into an effectively final local so the anonymous callback can capture it.
               short kind = (short)move.kind;
               (button = new Button(move.name + " " + move.getDescription())).addCallback(new Runnable() {
                  public final void run() {
                     // true marks a move choice; the item buttons send false with the item index
                     // instead.
                     Globals.session.sendBooleanShort(true, kind);
                     OptionListFrame.hideMenu();
                  }
               });
               this.layout.getHorizontalGroup().addWidget(button);
               this.layout.getVerticalGroup().addWidget(button);
               this.buttons.add(button);
            }
         }
      }

      List<ItemCatalog.ItemEntry> entries = new ArrayList<>();

      for(ItemCatalog.ItemEntry entry : ItemCatalog.getInstance().entries.valueCollection()) {
         // Only catalog entries whose index the session lists as pending get a button.
         if(Globals.session.getSessionData().pending.contains(entry.index)) {
            entries.add(entry);
         }
      }

      // Sorted by name with String.compareTo, which is case-sensitive, so "Zeta" sorts before
      // "alpha".
      Collections.sort(entries, new Comparator<ItemCatalog.ItemEntry>() {
         public final int compare(ItemCatalog.ItemEntry first, ItemCatalog.ItemEntry second) {
            return first.getName().compareTo(second.getName());
         }
      });

      for(ItemCatalog.ItemEntry entry : entries) {
         short itemIndex = entry.index;
         // A missing section entry gives the label the prefix "???" in place of the section's
         // text.
         SectionEntry section = SectionRegistry.getInstance().getEntry((byte)1, entry.index);
         (button = new Button((section != null?Messages.get(190120 + section.getTypeId()):"???") + " " + entry.getName())).addCallback(new Runnable() {
            public final void run() {
               Globals.session.sendBooleanShort(false, itemIndex);
               OptionListFrame.hideMenu();
            }
         });
         this.layout.getHorizontalGroup().addWidget(button);
         this.layout.getVerticalGroup().addWidget(button);
         this.buttons.add(button);
      }

      (button = new Button(Messages.get(65))).addCallback(new Runnable() {
         public final void run() {
            OptionListFrame.hideMenu();
         }
      });
      this.layout.getHorizontalGroup().addWidget(button);
      this.layout.getVerticalGroup().addWidget(button);
      this.buttons.add(button);
      // The frame starts at 210 by 250 and cannot shrink below that, matching the pane size set in
      // layout.
      this.setMinSize(210, 250);
      this.setSize(210, 250);
   }

   /**
    * Same clamp as ChannelMenu: selectedIndex is forced into 0 to size-1, and null is returned
    * only for an empty list, which cannot happen because cancel is always added.
    */
   private Button selectedButton() {
      if(this.selectedIndex >= this.buttons.size()) {
         this.selectedIndex = this.buttons.size() - 1;
      }

      if(this.selectedIndex < 0) {
         this.selectedIndex = 0;
      }

      return this.selectedIndex >= this.buttons.size()?null:(Button)this.buttons.get(this.selectedIndex);
   }

   /**
    * Every choice, including cancel, ends here; it switches off MainGui's loading panel and does
    * not remove this frame directly.
    */
   protected static void hideMenu() {
      MainGui.instance.toggleLoadingPanel(false);
   }

   private void updateSelection() {
      if(this.selectedButton() != null) {
         FocusManager.tryRequestFocus(this.selectedButton());
         // Rows are taken as 35 pixels high. Index 7 gives (7-4)*35 = 105, which keeps the
         // selected row fifth from the top; indices 0 to 4 keep the pane at the top.
         if(this.scrollPane != null) {
            // Keep the selected button visible once the list scrolls past the fifth entry
            this.scrollPane.setScrollPositionY(this.selectedIndex < 5?0:(this.selectedIndex - 4) * 35);
         }
      }

   }

   protected final void afterAddToGUI(GUI gui) {
      super.afterAddToGUI(gui);
      this.updateSelection();
   }

   public final boolean focusFirstChild() {
      this.updateSelection();
      return true;
   }

   /**
    * Same key handling as ChannelMenu: Up and Down move the cursor, A fires the selected button,
    * and B fires the last button.
    */
   public final boolean handleEvent(Event event) {
      if(event.isKeyEvent() && event.isKeyPressedEvent()) {
         int keyCode = event.getKeyCode();
         if(GameSettings.keysMatch(keyCode, GameSettings.keyUp)) {
            --this.selectedIndex;
            this.updateSelection();
            return true;
         }

         if(GameSettings.keysMatch(keyCode, GameSettings.keyDown)) {
            ++this.selectedIndex;
            this.updateSelection();
            return true;
         }

         if(GameSettings.keysMatch(keyCode, GameSettings.keyA)) {
            this.selectedButton().getModel().fireActionCallback();
            return true;
         }

         if(GameSettings.keysMatch(keyCode, GameSettings.keyB)) {
            this.buttons.get(this.buttons.size() - 1).getModel().fireActionCallback();
            return true;
         }
      }

      // Events not consumed above, such as mouse clicks and scrolling, go to the frame's normal
      // handling.
      return super.handleEvent(event);
   }

   /**
    * On each layout pass, the list gets a minimum width of 186 and is sized to its buttons. The
    * pane is pinned at 210 by 250 with a border of 7, and only then does the frame lay out its
    * children using those sizes.
    */
   public final void layout() {
      this.layout.setMinSize(186, 10);
      this.layout.adjustSize();
      this.scrollPane.setMinSize(210, 250);
      this.scrollPane.adjustSize();
      this.scrollPane.setBorderSize(7);
      super.layout();
   }
}
