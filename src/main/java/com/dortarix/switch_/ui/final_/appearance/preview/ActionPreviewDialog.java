/*
 * Shows a clothes preview for a recipe's item and sends the slot color the player picks. Both
 * constructors give the item form's species and index to ClothesPreviewWidget, hook backButton to
 * a confirmation dialog and then call buildLayout. buildLayout sets the theme, makes a new
 * DialogLayout, hooks saveButton to close the dialog without sending, and arranges the inherited
 * widgets. The color is read from the shared renderer when the confirmation is accepted, not when
 * the dialog opens.
 */
package com.dortarix.switch_.ui.final_.appearance.preview;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.inventory.Recipe;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.DialogLayout;

/**
 * Makes use of {@link PlayerSpriteRenderer} and {@link ClothesPreviewWidget}
 */
public final class ActionPreviewDialog extends ClothesPreviewWidget {

    /**
     * Recipe variant: on confirm it sends the recipe item's id with the renderer's current slot
     * color through sendFlaggedPairOne.
     */
    public ActionPreviewDialog(final Recipe recipe) {
        super(recipe.item.form.species, recipe.item.form.index);

        backButton.addCallback(new Runnable() {
            @Override
            public void run() {
                GameScreen.getInstance().showDialog(new ConfirmWidget(Messages.get(2806), new Runnable() {
                    @Override
                    public void run() {
                        // If the dialog was already detached, for example by saveButton,
                        // getParent() is null and nothing is removed or sent.
                        if (getParent() != null) {
                            getParent().removeChild(ActionPreviewDialog.this);
                            // send the selected color to the server
                            Globals.session.sendFlaggedPairOne(recipe.item.id, renderer.getSlotColor());
                        }
                    }
                }, ActionPreviewDialog.this));
            }
        });
        buildLayout();
    }

    /**
     * Variant that sends the two caller-supplied bytes and the color through sendByteArray, and
     * closes MainGui's bubble panel first.
     */
    public ActionPreviewDialog(final Recipe recipe, final byte first, final byte second) {
        super(recipe.item.form.species, recipe.item.form.index);

        setTheme("previewwidget");

        backButton.addCallback(new Runnable() {
            @Override
            public void run() {
                GameScreen.getInstance().showDialog(new ConfirmWidget(Messages.get(2806), new Runnable() {
                    @Override
                    public void run() {
                        if (getParent() != null) {
                            getParent().removeChild(ActionPreviewDialog.this);
                            // send the selected color to the server
                            MainGui.getInstance().closeBubblePanel();
                            Globals.session.sendByteArray(first, second, renderer.getSlotColor());
                        }
                    }
                }, ActionPreviewDialog.this));
            }
        });
        buildLayout();
    }

    /**
     * Must run once per instance, after the base constructor has created the swatch layout,
     * labels, toggles and buttons. A second call would add another layout child and another
     * saveButton callback.
     */
    private void buildLayout() {
        setTheme("previewwidget");
        layout = new DialogLayout();

        saveButton.addCallback(new Runnable() {
            @Override
            public void run() {
                getParent().removeChild(ActionPreviewDialog.this);
            }
        });

        add(layout);

        // Rows top to bottom: the swatch row, the title with the hair toggle, the view label with
        // the view toggle, then back and save stacked.
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroups(layout.createParallelGroup(swatchLayout),
                        layout.createParallelGroup(titleLabel, hairToggle),
                        layout.createParallelGroup(viewLabel, viewToggle), layout.createSequentialGroup(backButton, saveButton)));

        // Flexible gaps on both sides center the swatch row, while the column of controls starts
        // after a fixed 300-pixel gap from the left edge.
        layout.setHorizontalGroup(layout.createParallelGroup().addGroups(
                layout.createSequentialGroup().addGap().addWidget(swatchLayout).addGap(),
                layout.createSequentialGroup()
                        .addGap(300)
                        .addGroup(layout.createParallelGroup()
                                .addGroups(layout.createSequentialGroup(titleLabel).addGap().addWidget(hairToggle),
                                        layout.createSequentialGroup(viewLabel).addGap().addWidget(viewToggle),
                                        layout.createParallelGroup(backButton, saveButton)))));
    }

    @Override
    protected void layout() {
        // The inner layout is sized first so that the dialog's own adjustSize uses its final size,
        // and only then is the dialog centered on the full screen.
        layout.adjustSize();
        adjustSize();
        setPositionFullScreen(Alignment.CENTER);
    }


}
