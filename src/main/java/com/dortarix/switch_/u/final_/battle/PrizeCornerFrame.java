/*
 * Shows a list of prizes in a draggable, fixed-size frame and lets the player pick one and redeem
 * it through the session. Each prize becomes an ItemButton in a single scrolling column. Clicking
 * a button, or moving with the up and down keys, stores the chosen Recipe and its row, fills the
 * name, description and cost labels, and enables the redeem button. Redeeming sends the slot and
 * the one-based row to Globals.session, unless the prize is an item with a form, in which case an
 * ActionPreviewDialog is opened inside the frame. Closing the frame or pressing B sends the slot
 * with a code one past the last row.
 */
package com.dortarix.switch_.u.final_.battle;

import com.dortarix.ax.battle.GameSession;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.inventory.Recipe;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.final_.ui.widgets.ItemButton;
import com.dortarix.switch_.ui.final_.appearance.preview.ActionPreviewDialog;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.utils.TintAnimator;

import java.util.List;

public final class PrizeCornerFrame extends ResizableFrame implements FocusMarker
{
    private MainGui parentScreen;
    private final GameSession session;

    /**
     * Identifies this shop in every message the frame sends; it is always the first byte of the
     * pair.
     */
    private final byte slotIndex;

    private final ScrollPane scrollPane;
    private final Label pointsLabel;
    final Label nameLabel, descriptionLabel, costLabel;
    final Button redeemButton;
    final Label countLabel;
    /**
     * Holds one button per prize in list order, so a button's position is the row whose one-based
     * number is sent on redemption.
     */
    private Button[] prizeButtons;
    private DialogLayout listLayout, emptyLayout, detailLayout;

    public PrizeCornerFrame(MainGui parentScreen, final GameSession session, final byte slotIndex, final List<Recipe> prizes)
    {
        this.parentScreen = parentScreen;
        this.session = session;
        this.slotIndex = slotIndex;
        // Closing the frame through its own close control takes the same path as pressing B, so
        // the server always hears that the shop was left.
        addCloseCallback(new Runnable()
                         {
                            @Override
                            public void run()
                            {
                                leaveShop();
                            }
                        }
        );
        setTintAnimator(new TintAnimator(this, new Color((byte) -1, (byte) -1, (byte) -1, (byte) -1)));

        setTheme("gc-shop");
        setTitle(Messages.get(0) + " PRIZE CORNER");
        setResizableAxis(ResizableAxis.NONE);
        setDraggable(true);

        scrollPane = new ScrollPane();
        scrollPane.setFixed(ScrollPane.Fixed.HORIZONTAL);

        pointsLabel = new Label("N/A");

        final DialogLayout layout = new DialogLayout();
        final DialogLayout.Group verticalGroup = layout.createSequentialGroup();
        final DialogLayout.Group horizontalGroup = layout.createParallelGroup();

        nameLabel = new Label("");
        descriptionLabel = new Label("");
        costLabel = new Label("");
        redeemButton = new Button(Messages.get(56));
        redeemButton.setEnabled(false);

        countLabel = new Label(Messages.format(1925, "0"));

        redeemButton.addCallback(new Runnable()
        {
            @Override
            public void run()
            {
                // Does nothing until a prize has been chosen; the button also starts disabled.
                if (selectedPrize != null)
                {
                    // Prizes without an item, or whose item has no form, are redeemed at once,
                    // with the row sent as selectedIndex + 1, so the first prize is code 1.
                    if (selectedPrize.item == null || selectedPrize.item.form == null)
                    {
                        parentScreen.closeBubblePanel();
                        Globals.session.sendBytePairB(slotIndex, (byte) (selectedIndex + 1));
                    }
                    else
                    {
                        ActionPreviewDialog prizeDetail = new ActionPreviewDialog(selectedPrize, slotIndex, (byte) (selectedIndex + 1));
                        // A preview is attached only when none is showing; a press while one is
                        // open builds a dialog that is then dropped. removeChild clears the
                        // reference so a later press can open a new one.
                        if (PrizeCornerFrame.this.prizeDetail == null)
                        {
                            PrizeCornerFrame.this.prizeDetail = prizeDetail;
                            PrizeCornerFrame.this.add(PrizeCornerFrame.this.prizeDetail);
                        }
                    }
                }
            }
        });

        prizeButtons = new ItemButton[prizes.size()];

        // Counts rows while the buttons are built; each button captures its own value below.
        int index = 0;

        for (final Recipe r : prizes)
        {
            final Button b;

            // Move prizes use the move-based ItemButton constructor, and every other recipe passes
            // the recipe itself.
            if (r.move != null)
            {
                b = new ItemButton(r.move);
            }
            else
            {
                b = new ItemButton(r, false);
            }
            // The row is copied into a final local so each callback remembers its own position
            // rather than the loop's last value.
            final byte rowIndex = (byte) index;
            b.addCallback(new Runnable()
            {
                @Override
                public void run()
                {
                    selectedPrize = r;
                    selectedIndex = rowIndex;
                    if (selectedPrize == null)
                    {
                        nameLabel.setText("");
                        descriptionLabel.setText("");
                        costLabel.setText("");
                        countLabel.setText(Messages.format(1925, "0"));
                    }
                    else
                    {
                        // The name source is chosen in the order move, species, item; moves get no
                        // description, and the others turn each |br| marker into a newline.
                        if (selectedPrize.move != null)
                        {
                            nameLabel.setText(selectedPrize.move.getName());
                            descriptionLabel.setText("");
                        }
                        else if (selectedPrize.species != null)
                        {
                            nameLabel.setText(selectedPrize.species.getName());
                            descriptionLabel.setText(selectedPrize.species.getDescription().replace("|br|", "\n"));
                        }
                        else
                        {
                            nameLabel.setText(selectedPrize.item.getDisplayName());
                            descriptionLabel.setText(selectedPrize.item.getDescription((byte) -1).replace("|br|", "\n"));
                        }

                        // Cost and count labels both show the recipe level, through different
                        // message templates.
                        costLabel.setText(Messages.format(1940, "" + selectedPrize.getLevel()));
                        countLabel.setText(Messages.format(1925, "" + selectedPrize.getLevel()));
                    }

                    // The caption mirrors the redeem path: an item with a form, which opens a
                    // preview, gets a different caption from prizes that are sent directly.
                    if (selectedPrize.move == null && selectedPrize.species == null && selectedPrize.item.form != null)
                    {
                        redeemButton.setText(Messages.get(3006));
                    }
                    else
                    {
                        redeemButton.setText(Messages.get(56));
                    }

                    if (selectedPrize == null)
                    {
                        redeemButton.setEnabled(false);
                    }
                    else
                    {
                        redeemButton.setEnabled(true);
                    }
                }
            });

            prizeButtons[index] = b;
            index++;
        }

        // Adding the same buttons to a sequential vertical group and a parallel horizontal group
        // stacks them in one column inside the scroll pane.
        verticalGroup.addWidgets(prizeButtons);
        horizontalGroup.addWidgets(prizeButtons);

        layout.setVerticalGroup(verticalGroup);
        layout.setHorizontalGroup(horizontalGroup);
        scrollPane.setContent(layout);

        listLayout = new DialogLayout();
        // The list column is the scroll pane followed by a flexible gap.
        listLayout.setHorizontalGroup(listLayout.createParallelGroup().addGroups(listLayout.createSequentialGroup().addWidgets(scrollPane).addGap()));
        listLayout.setVerticalGroup(listLayout.createSequentialGroup().addGroups(listLayout.createParallelGroup().addWidgets(scrollPane)));
        add(listLayout);

        emptyLayout = new DialogLayout();

        detailLayout = new DialogLayout();
        detailLayout.setTheme("label-area-market");
        detailLayout.setHorizontalGroup(detailLayout.createParallelGroup()
                                                    .addGroups(detailLayout.createSequentialGroup(nameLabel),
                                                               detailLayout.createSequentialGroup(descriptionLabel),
                                                               detailLayout.createSequentialGroup(costLabel)));
        detailLayout.setVerticalGroup(detailLayout.createSequentialGroup()
                                                  .addGroups(detailLayout.createParallelGroup(nameLabel),
                                                             detailLayout.createParallelGroup(descriptionLabel),
                                                             detailLayout.createParallelGroup(costLabel)));

        emptyLayout.setHorizontalGroup(emptyLayout.createParallelGroup());
        emptyLayout.setVerticalGroup(emptyLayout.createSequentialGroup());

        // The bottom widgets are added without layout groups; their sizes and positions are set by
        // hand in layout().
        DialogLayout bottomLayout = new DialogLayout();

        countLabel.setTheme("label");
        pointsLabel.setTheme("label");

        bottomLayout.add(redeemButton);
        bottomLayout.add(countLabel);
        bottomLayout.add(pointsLabel);
        bottomLayout.add(detailLayout);

        add(bottomLayout);

        // Fills the points label as soon as the frame is built.
        updatePointsLabel();
    }

    /**
     * Refreshes the selection: firing the button's action reruns its callback, which fills the
     * detail labels and the redeem button, then focus and scrolling follow that button.
     */
    private void selectAndScroll()
    {
        final Button button = getSelectedButton();

        if (button != null)
        {
            button.getModel().fireActionCallback();
            FocusManager.tryRequestFocus(button);
            scrollPane.scrollToChildY(button);
        }
    }

    // Clamps the selected index into the button range before returning the button
    private Button getSelectedButton()
    {
        // With 5 buttons, an index of 5, reached by pressing down on the last row, becomes 4. With
        // no buttons the index becomes -1, then 0, and the final check returns null so callers do
        // nothing.
        if (selectedIndex >= prizeButtons.length)
        {
            selectedIndex = (byte) (prizeButtons.length - 1);
        }
        if (selectedIndex < 0)
        {
            selectedIndex = 0;
        }

        return selectedIndex >= prizeButtons.length ? null : prizeButtons[selectedIndex];
    }

    /**
     * Sends one past the last row as the leave code: with 3 prizes the rows are 1 to 3 and leaving
     * sends 4. The bubble panel is closed first, as on direct redemption.
     */
    private void leaveShop()
    {
        parentScreen.closeBubblePanel();
        Globals.session.sendBytePairB(slotIndex, (byte) (prizeButtons.length + 1));
    }


    private static int getPoints()
    {
        // Returns 0 when there is no session or no player data, so the label still gets a number.
        return Globals.session != null && Globals.session.getPlayerData() != null ? (int) Globals.session.getPlayerData().points : 0;
    }

    @Override
    protected void afterAddToGUI(final GUI gui)
    {
        super.afterAddToGUI(gui);

        // The index starts at 0, so once the frame is on screen the first prize is selected and
        // its details are shown.
        selectAndScroll();
    }

    @Override
    public boolean handleEvent(final Event event)
    {
        boolean result;
        // Only key presses are handled here; releases and all other events go to the frame.
        if (event.isKeyEvent() && event.isKeyPressedEvent())
        {
            final int key = event.getKeyCode();

            if (GameSettings.keysMatch(key, GameSettings.keyUp))
            {
                // Up stops at the first row; down has no bound here and relies on
                // getSelectedButton to clamp the index back.
                if (selectedIndex > 0)
                {
                    selectedIndex--;
                    selectAndScroll();
                }
                result = true;
            }
            else if (GameSettings.keysMatch(key, GameSettings.keyDown))
            {
                selectedIndex++;
                selectAndScroll();
                result = true;
            }
            else if (GameSettings.keysMatch(key, GameSettings.keyA))
            {
                // A behaves like a click on the redeem button by firing its callback directly.
                redeemButton.getModel().fireActionCallback();
                result = true;
            }
            else if (GameSettings.keysMatch(key, GameSettings.keyB))
            {
                leaveShop();
                result = true;
            }
            else
            {
                // Unmatched keys fall through to the default frame handling.
                result = super.handleEvent(event);
            }
        }
        else
        {
            result = super.handleEvent(event);
        }

        return result;
    }

    @Override
    protected void layout()
    {
        // The frame size and child geometry are fixed on every layout pass, matching the NONE
        // resize axis set in the constructor.
        setSize(472, 350);
        redeemButton.setMinSize(250, 25);
        redeemButton.setSize(250, 25);

        detailLayout.setMinSize(260, 200);
        detailLayout.setSize(260, 200);
        listLayout.setSize(170, 250);

        // The right column starts 200 pixels from the frame's left edge and the detail area 67
        // pixels below its top; a frame at (100, 50) puts the detail area at (300, 117) and the
        // redeem button at (300, 360).
        final int x = getX() + 180 + 20;
        final int y = getY() + 25 + 42;

        redeemButton.setPosition(x, getY() + 310);
        detailLayout.setPosition(x, y);
        // The count label sits 170 pixels right of the points label on the same row, 12 pixels
        // above the redeem button.
        countLabel.setPosition(x + 170, getY() + 298);
        pointsLabel.setPosition(x, getY() + 298);

        super.layout();
    }

    /**
     * Public so the points can be refreshed after the frame is built; each call reads the value
     * again through getPoints.
     */
    public void updatePointsLabel()
    {
        pointsLabel.setText(Messages.format(1941, "" + getPoints()));
    }

    /**
     * At most one preview dialog is kept as a child; null means none is attached.
     */
    ActionPreviewDialog prizeDetail;

    /**
     * Row of the current selection, kept as a byte because it is sent as one; key handling can
     * push it past the list ends until getSelectedButton clamps it.
     */
    byte selectedIndex;
    /**
     * Recipe chosen last; stays null until a prize button fires.
     */
    Recipe selectedPrize;

    @Override
    public boolean removeChild(final Widget child)
    {
        // Forgetting the removed preview lets the redeem button open a new one.
        if (child == prizeDetail)
        {
            prizeDetail = null;
        }
        return super.removeChild(child);
    }
}
