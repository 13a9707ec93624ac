/*
 * Shows a centred dialog with two text fields, a name of up to 16 characters and a code of up to
 * 4, and then asks for confirmation before sending them. OK hides the notification panel, destroys
 * this widget and opens a ConfirmWidget whose message is formatted with both texts. Only when that
 * confirmation's action runs is the pair sent through the session. Cancel removes the widget from
 * the MainGui and destroys it, and nothing is sent.
 */
package com.dortarix.switch_.u.final_.dialog;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;

public final class ConfirmWidget2 extends Widget {
   private final DialogLayout panel;
   private final EditField nameField;
   private final EditField codeField;
   private final Button okButton;
   private final Button cancelButton;

   public ConfirmWidget2(final MainGui mainGui) {
      setTheme("confirm-widget");
      panel = new DialogLayout();
      panel.setTheme("confirm-panel");
      Label label = new Label(Messages.get(100011));
      nameField = new EditField();
      codeField = new EditField();
      // These length limits apply before the letter filter that runs on every edit below.
      nameField.setMaxTextLength(16);
      codeField.setMaxTextLength(4);
      // After every key, the field and a character class of ASCII and accented Latin letters are
      // handed to WidgetHelper.filterText, so the text is checked again on each change.
      nameField.addCallback(new EditField.Callback() {
         public void callback(int key) {
            WidgetHelper.filterText(nameField, "[a-zA-ZÀÁÂÃÄÅÆÇÈÉÊËÌÍÎÏÐÑÒÓÔÕÖØÙÚÛÜÝÞßàáâãäåæçèéêëìíîïðñòóôõöøùúûüýþÿ]");
         }
      });
      // This uses the same class as the name field, so the 4-character code is letters only as
      // well.
      codeField.addCallback(new EditField.Callback() {
         public void callback(int key) {
            WidgetHelper.filterText(codeField, "[a-zA-ZÀÁÂÃÄÅÆÇÈÉÊËÌÍÎÏÐÑÒÓÔÕÖØÙÚÛÜÝÞßàáâãäåæçèéêëìíîïðñòóôõöøùúûüýþÿ]");
         }
      });
      Label label2 = new Label(Messages.get(2729));
      Label label3 = new Label(Messages.get(2730));
      okButton = new Button(Messages.get(52));
      okButton.addCallback(new Runnable() {
         public final void run() {
            mainGui.setNotificationPanel(false);
            destroy();
            // The texts are copied into the confirmation message here, but the confirm action
            // reads the fields again when it runs.
            GameScreen.getInstance().showDialog(new ConfirmWidget(
               Messages.format(100013,
               nameField.getText(),
               codeField.getText()),

               new Runnable(){
               public void run() {
                  // confirm
                  Globals.session.sendShortStrings((short)1004, nameField.getText(), codeField.getText());
               }},
               ConfirmWidget2.this));
         }
      });
      cancelButton = new Button(Messages.get(53));
      cancelButton.addCallback(new Runnable() {
         public final void run() {
            // Cancel detaches this widget from the MainGui before destroying it, which the OK path
            // does not do.
            mainGui.removeChild(ConfirmWidget2.this);
            destroy();
         }
      });
      panel.setVerticalGroup(
         panel.createSequentialGroup().addWidget(label).addGroup(panel.createParallelGroup().addWidgets(label2, nameField)).addGroup(panel.createParallelGroup().addWidgets(label3, codeField)).addGroup(panel.createSequentialGroup().addWidgets(okButton, cancelButton)).addGap()
      );
      panel.setHorizontalGroup(
         panel.createParallelGroup().addWidget(label).addGroup(panel.createSequentialGroup().addWidgets(label2, nameField)).addGroup(panel.createSequentialGroup().addWidgets(label3, codeField)).addGroup(panel.createParallelGroup().addWidget(okButton).addWidget(cancelButton))
      );
      this.add(panel);
   }

   @Override
   protected final void afterAddToGUI(GUI gui) {
      super.afterAddToGUI(gui);
      // The name field is focused once the widget is part of a GUI; asking before that point would
      // have no GUI to take the focus.
      FocusManager.tryRequestFocus(nameField);
   }

   @Override
   protected final void layout() {
      super.layout();
      // The panel is sized first so that adjustSize on this widget can fit around it, and the
      // result is then centred on the screen.
      panel.adjustSize();
      adjustSize();
      setPositionFullScreen(Alignment.CENTER);
   }
}
