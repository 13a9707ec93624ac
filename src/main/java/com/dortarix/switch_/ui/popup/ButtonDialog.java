/*
 * Wraps a caller-supplied DialogLayout in a fullscreen popup, stacking it above a close button and
 * centering the pair on each layout pass. Building one first removes and destroys an earlier
 * ButtonDialog found among the GUI's children. Pressing the close button removes and destroys this
 * one, then runs closeCallback if it is set.
 */
package com.dortarix.switch_.ui.popup;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.u.final_.appearance.PopupWidget;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Widget;

public class ButtonDialog extends PopupWidget {

	 private Runnable closeCallback;
	 final DialogLayout contentLayout;
	 final Button closeButton;

	 public ButtonDialog(final MainGui gui, DialogLayout contentWidget) {

		 // One matching child is removed and destroyed before this dialog builds its own widgets;
		 // the new dialog is not attached to gui here.
		 if (WidgetHelper.hasChildOfType(gui, ButtonDialog.class)) {
			 final Widget widget = WidgetHelper.findChildOfType(gui, ButtonDialog.class);
			 gui.removeChild(widget);
			 widget.destroy();
		 }
		 this.setTheme("dialog-widget");

		 this.contentLayout = new DialogLayout();
		 this.contentLayout.setTheme("item-panel");

		 this.closeButton = new Button(Messages.get(52));
		 this.closeButton.addCallback(new Runnable() {

			 @Override
			 public final void run() {
				 // Removal comes before destroy, and the callback runs last, once the dialog is
				 // already gone from the GUI.
				 gui.removeChild(ButtonDialog.this);
				 ButtonDialog.this.destroy();
				 if (ButtonDialog.this.closeCallback != null) {
					 ButtonDialog.this.closeCallback.run();
				 }
			 }

		 });

		 // Vertically the content sits above the close button with a trailing gap; horizontally
		 // both share one parallel group and so take the same column.
		 this.contentLayout.setVerticalGroup(
				 this.contentLayout.createSequentialGroup().addWidget(contentWidget).addWidget(this.closeButton).addGap()
				);

		 this.contentLayout.setHorizontalGroup(this.contentLayout.createParallelGroup()
				 .addWidget(contentWidget).addWidget(this.closeButton)
				);

		 this.add(this.contentLayout);
	 }



	 @Override
	 protected void layout() {
		 super.layout();

		 // The popup itself fills the screen, while the inner panel is shrunk to its preferred
		 // size and then centered inside it.
		 this.setFullscreen();

		 this.contentLayout.adjustSize();
		 this.contentLayout.setPosition(Alignment.CENTER);
	 }

}
