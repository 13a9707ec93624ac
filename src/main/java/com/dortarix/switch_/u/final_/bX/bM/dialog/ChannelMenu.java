/*
 * Builds a small vertical menu of two or three buttons and drives it with the configured Up, Down,
 * A and B keys. The constructor fills buttons in display order and puts every entry into one
 * sequential (vertical) group and one parallel (horizontal) group, so a list index always matches
 * its on-screen row. selectedIndex is the shared cursor: the key handlers move it, selectedButton
 * clamps it into range, and updateSelection hands keyboard focus to that button. Every button
 * callback calls closeWindow, which turns off MainGui's input dialog.
 */
package com.dortarix.switch_.u.final_.bX.bM.dialog;

import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.ax.super_.text.Messages;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChannelMenu extends Widget implements FocusMarker {
   private final DialogLayout layout;
   /**
    * Order matters: index 0 is the top row, and the cancel button is appended last, after the
    * optional middle entry.
    */
   private List<Button> buttons;
   /**
    * May sit one step past either end after a key press until selectedButton pulls it back into
    * range.
    */
   private int selectedIndex = 0;

   public ChannelMenu() {
      this.buttons = new ArrayList();
      this.setTheme("channelwidget");
      this.layout = new DialogLayout();
      DialogLayout.Group sequentialGroup = this.layout.createSequentialGroup();
      DialogLayout.Group parallelGroup = this.layout.createParallelGroup();
      Button button;
      (button = new Button(Messages.get(240361))).addCallback(new Runnable() {
         public final void run() {
            Globals.session.onLoadStatus(true, null);
            ChannelMenu.closeWindow();
         }
      });
      this.buttons.add(button);
      // The middle entry is added only when the session data reports this flag set, so the list
      // holds either two or three buttons.
      if(Globals.session.getSessionData().isFlagSet((byte)1, (short)303)) {
         (button = new Button(Messages.get(8))).addCallback(new Runnable() {
            public final void run() {
               ChannelMenu.closeWindow();
               // Closes this dialog first, then switches on the main GUI's loading panel, the same
               // toggle that OptionListFrame.hideMenu switches off.
               MainGui.getInstance().toggleLoadingPanel(true);
            }
         });
         this.buttons.add(button);
      }

      (button = new Button(Messages.get(65))).addCallback(new Runnable() {
         public final void run() {
            ChannelMenu.closeWindow();
         }
      });
      this.buttons.add(button);
      // Each button goes into both groups in list order, which stacks the buttons vertically and
      // aligns them horizontally.
      Iterator iterator = this.buttons.iterator();

      while(iterator.hasNext()) {
         Button next;
         sequentialGroup.addWidget(next = (Button)iterator.next());
         parallelGroup.addWidget(next);
      }

      this.layout.setVerticalGroup(sequentialGroup.addGap());
      this.layout.setHorizontalGroup(parallelGroup);
      this.add(this.layout);
   }

   /**
    * Clamps selectedIndex in place to the range 0 to size-1 and returns that button; with 3
    * buttons, 3 becomes 2 and -1 becomes 0. It returns null only for an empty list, which this
    * constructor never builds.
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
    * Shared by all three button callbacks; the menu goes away by switching off MainGui's input
    * dialog.
    */
   protected static void closeWindow() {
      MainGui.instance.toggleInputDialog(false);
   }

   /**
    * Runs after every cursor move and when the widget joins the GUI, so keyboard focus follows the
    * clamped selectedIndex.
    */
   private void updateSelection() {
      if(this.selectedButton() != null) {
         FocusManager.tryRequestFocus(this.selectedButton());
      }

   }

   protected final void afterAddToGUI(GUI gui) {
      super.afterAddToGUI(gui);
      this.updateSelection();
   }

   /**
    * Reports focus as handled, because focus goes to the selected button rather than to the first
    * child.
    */
   public final boolean focusFirstChild() {
      this.updateSelection();
      return true;
   }

   public final boolean handleEvent(Event event) {
      if(event.isKeyEvent() && event.isKeyPressedEvent()) {
         int keyCode = event.getKeyCode();
         if(GameSettings.keysMatch(keyCode, GameSettings.keyUp)) {
            // Pressing Up on the top row leaves -1 here, and selectedButton resets it to 0, so the
            // cursor stops at the ends instead of wrapping.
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
            // Fires the same callback a click would, through the button model.
            this.selectedButton().getModel().fireActionCallback();
            return true;
         }

         // Back always triggers the last (cancel) button
         if(GameSettings.keysMatch(keyCode, GameSettings.keyB)) {
            this.buttons.get(this.buttons.size() - 1).getModel().fireActionCallback();
            return true;
         }
      }

      // Non-key events and keys with no binding here fall through to normal Widget handling, such
      // as mouse clicks on the buttons.
      return super.handleEvent(event);
   }

   protected final void layout() {
      // Sizes the inner layout to its buttons, then this widget to fit that layout, then centres
      // it on the screen; each step uses the size set by the step before it.
      this.layout.adjustSize();
      this.adjustSize();
      this.setPositionFullScreen(Alignment.CENTER);
   }
}
