/*
 * An edit field whose callback, after any key, wipes the whole text if it contains any whitespace
 * character. For example, typing "ab " clears it rather than just dropping the space.
 */
package com.dortarix.switch_.final_.ui.widgets;

import de.matthiasmann.twl.EditField;

public final class NoWhitespaceEditField extends EditField {
   public NoWhitespaceEditField() {
      this.setTheme("editfield");
      final NoWhitespaceEditField field = this;
      this.addCallback(new EditField.Callback() {
         public final void callback(int key) {
            String txt = field.getText();
            boolean hasWhitespace = false;
            if (txt != null) {
               for(int i = 0; i < txt.length(); ++i) {
                  if (Character.isWhitespace(txt.charAt(i))) {
                     hasWhitespace = true;
                     break;
                  }
               }
            }

            if (hasWhitespace) {
               field.setText("");
            }

         }
      });
   }
}
