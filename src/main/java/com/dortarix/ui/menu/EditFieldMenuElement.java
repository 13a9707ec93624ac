/*
 * Puts an editable text field into a TWL menu. It either reuses the field given to the constructor
 * or builds one the first time the menu widget is created, and it applies the "editfield" theme in
 * both cases.
 */
package com.dortarix.ui.menu;

import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.MenuElement;
import de.matthiasmann.twl.MenuManager;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.AutoCompletionDataSource;

/**
 * User editable TWL menu element.
 * 
 * 
 */
public final class EditFieldMenuElement extends MenuElement {
    public EditField editField;
    private AutoCompletionDataSource autoCompletion;
    public EditField.Callback callback;

    public EditFieldMenuElement(String text, EditField editField) {
        super(text);
        this.editField = editField;
    }

    @Override
    protected final Widget createMenuWidget(MenuManager menuManager, int index) {
        // The callback and auto-completion are attached only to a field created here. A field
        // passed to the constructor is returned as given, apart from the theme.
        if (editField == null) {
            // The new field is stored, so later menu builds return this same widget instead of
            // building another one.
            this.editField = new EditField();
            if (callback != null) {
                editField.addCallback(callback);
            }
            editField.setAutoCompletion(autoCompletion);
        }
        setWidgetTheme(editField, "editfield");
        return editField;
    }
}
