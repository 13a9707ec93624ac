package com.dortarix.switch_.u.final_.bX.bM.items;

import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.client.game.entity.player.parts.SideState;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.appearance.MessageBox;
import com.dortarix.switch_.ui.final_.appearance.preview.TooltipPreviewWidget;
import com.dortarix.switch_.u.final_.battle.InventoryScreen;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.ui.text.TextFormatter;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.Widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the available inventory items of a given category, grouped by sort key, and allows the
 * player to drag them onto item slots or into a message box.
 */
public final class ItemSelectionPanel extends DialogLayout {
    public ScrollPane contentScroll;
    private Label titleLabel;
    private Label contentLabel;
    private final InventoryScreen owner;

    private ItemSlotWidget selectedSlot;
    /**
     * Both maps are keyed by row number 0, 1, 2, … in build order. flushRow fills both together,
     * so the same key refers to the same row in each.
     */
    public Map<Integer, Button[]> rowButtons;
    public Map<Integer, ItemSlot[]> rowItems;
    /**
     * Every item button, in display order. applyFilter walks this list.
     */
    private List<DragItemSource> slots = new ArrayList();
    /**
     * This is non-null only between dragStarted and dragEnded. updateHover and dragEnded ignore
     * events while it is null.
     */
    private DragItemSource dragSource;

    public ItemSelectionPanel(final InventoryScreen owner, final ItemCategory category) {
        super();
        setTheme("dialoglayout");
        this.owner = owner;

        this.titleLabel = new Label("");
        this.contentLabel = new Label("");

        DialogLayout layoutItems = new DialogLayout();

        // Entries are kept when their record status matches the current map kind or is -1, which
        // matches any kind.
        final byte difficulty = Globals.world.currentKind;

        //Fetch all inventory items that match this category
        List<ItemSlot> items = new ArrayList<ItemSlot>();
        for (ItemSlot entry : Globals.session.getWindowSlot(StorageLocation.INVENTORY).toArray2()) {
            //Verify that the item should be available, and add it
            if (entry.data.category != category) {
                continue;
            }
            if (entry.item.status != difficulty && entry.item.status != -1) {
                continue;
            }
            items.add(entry);
        }

        // Grouping below starts a new header whenever the sort key changes, so entries with equal
        // keys must be adjacent after this sort.
        Collections.sort(items);

        //Need to make sure we get some notification when a drag event on an item entry ends
        final DraggableItemButton.DragListener dragListener = new DraggableItemButton.DragListener() {
            @Override
            public final void dragStarted(DraggableItemButton source, Event evt) {
                dragSource = source;

                updateHover(evt);
            }

            @Override
            public final void dragEnded(DraggableItemButton source, Event evt) {
                if (dragSource == null) {
                    return;
                }
                updateHover(evt);

                // Dropping onto a highlighted slot takes precedence over the HUD and message-box
                // targets.
                if (selectedSlot != null) {
                    selectedSlot.selectItem(source.getItem());
                } else {
                    Widget widgetInQuestion = GameScreen.getInstance().getWidgetAt(evt.getMouseX(), evt.getMouseY());
                    // A drop on a child of the HUD slot container assigns the item there. Anywhere
                    // else, the widget and its parents are searched for a message box.
                    if (MainGui.instance == null || MainGui.instance.hudPanel == null || MainGui.instance.hudPanel.slotContainer != widgetInQuestion.getParent()) {
                        //Look for a message box among the widget and its parents
                        MessageBox box = null;
                        while (true) {
                            if (widgetInQuestion instanceof MessageBox) {
                                box = (MessageBox) widgetInQuestion;
                                break;
                            }

                            if (widgetInQuestion.getParent() == null) {
                                break;
                            }
                            widgetInQuestion = widgetInQuestion.getParent();
                        }

                        if (box != null) {
                            ItemSlot itemSlot = source.getItem();
                            if (itemSlot != null) {
                                //Set the text entry field to contain the item code.
                                box.inputField.setText(box.inputField.getText() + "{I:" + itemSlot.item.address + "}");

                                //Request focus on the box
                                FocusManager.tryRequestFocus(box.inputField);
                            }
                        }
                    } else {
                        MainGui.instance.hudPanel.assignItem(source.getItem());
                    }
                }

                //Regardless of what happened, end the drag now and clear our selection
                setSelected(null);
                dragSource = null;
            }

            @Override
            public final void dragMoved(Event evt) {
                updateHover(evt);
            }
        };

        final ScrollPane scroller = new ScrollPane();
        scroller.setFixed(ScrollPane.Fixed.HORIZONTAL);
        scroller.setContent(contentLabel);

        // The TM category uses 2 columns and the others 9. Touch input always uses a single
        // column.
        int numCols = (category == ItemCategory.MOVE_LEARNER_TOOLS ? 2 : 9);

        numCols = Globals.isTouchInput() ? 1 : numCols;
        int rowItemCount = 0;

        final ArrayList<Button> chunkList = new ArrayList<Button>();
        final ArrayList<ItemSlot> itemSlots = new ArrayList<ItemSlot>();
        rowButtons = new HashMap<Integer, Button[]>();
        rowItems = new HashMap<Integer, ItemSlot[]>();

        //Rows are stacked vertically, the buttons of a row are laid out horizontally
        Group verGroup = layoutItems.createSequentialGroup();
        Group horGroup = layoutItems.createParallelGroup();

        // Reserved amounts are subtracted from the quantity shown. For example, 3 owned with 3
        // reserved gives 0, and the item is hidden.
        SideState teamCount = Globals.session.getBattle();

        //Populate the items themselves
        int currentGroup = 0;
        for (ItemSlot entry : items) {
            //Check how many of this item we have.  If it's >0, then show it!
            short quantity = entry.item.length;

            if (teamCount != null) {
                quantity -= teamCount.findValueById(entry.item.address);
            }
            if (quantity <= 0) {
                continue;
            }

            //Check for a new group
            if (currentGroup != entry.data.getSortKey()) {
                flushRow(chunkList, itemSlots, layoutItems, verGroup, horGroup);

                currentGroup = entry.data.getSortKey();
                // The header text id is the sort key plus 10000, so sort key 4 reads message
                // 10004. Keys without a message get no header.
                if (Messages.has(currentGroup + 10000)) {
                    Label groupLabel = new Label(Messages.get(currentGroup + 10000));
                    verGroup.addGroup(layoutItems.createParallelGroup(groupLabel));
                    horGroup.addGroup(layoutItems.createSequentialGroup(groupLabel));
                }

                // Each group starts a fresh row, even if the previous row was partly filled.
                rowItemCount = 0;
            }

            //Based on whether or not we're in this category, the behavior changes a slight bit
            Button button;
            Move move;
            if (category == ItemCategory.MOVE_LEARNER_TOOLS) {
                //TMs show the move name as well
                button = new DraggableTmButton(owner, entry);

                //Set up the texts
                if (entry.data.mapId > 0) {
                    move = MoveRepository.getInstance().getMove(entry.data.mapId);
                    if (category == ItemCategory.MOVE_LEARNER_TOOLS) {
                        ((DraggableTmButton) button).setText(Messages.get(entry.data.nameKey));
                        ((DraggableTmButton) button).setSubText(quantity + "x " + Messages.get(move.nameKey));
                    }
                }

                //Drag listener
                DraggableTmButton.TmDragListener dragListener2 = new DraggableTmButton.TmDragListener() {

                    @Override
                    public final void dragStarted(DragItemSource source, Event evt) {
                        dragSource = source;

                        updateHover(evt);
                    }

                    @Override
                    public final void dragEnded(DragItemSource source, Event evt) {
                        if (dragSource == null) {
                            return;
                        }
                        updateHover(evt);

                        if (selectedSlot != null) {
                            selectedSlot.selectItem(source.getItem());
                        } else {
                            Widget widgetInQuestion = GameScreen.getInstance().getWidgetAt(evt.getMouseX(), evt.getMouseY());
                            if (MainGui.instance == null || MainGui.instance.hudPanel == null || MainGui.instance.hudPanel.slotContainer != widgetInQuestion.getParent()) {
                                //Look for a message box among the widget and its parents
                                MessageBox box = null;
                                while (true) {
                                    if (widgetInQuestion instanceof MessageBox) {
                                        box = (MessageBox) widgetInQuestion;
                                        break;
                                    }

                                    if (widgetInQuestion.getParent() == null) {
                                        break;
                                    }
                                    widgetInQuestion = widgetInQuestion.getParent();
                                }

                                if (box != null) {
                                    ItemSlot itemSlot = source.getItem();
                                    if (itemSlot != null) {
                                        //Set the text entry field to contain the item code.
                                        box.inputField.setText(box.inputField.getText() + "{I:" + itemSlot.item.address + "}");

                                        //Request focus on the box
                                        FocusManager.tryRequestFocus(box.inputField);
                                    }
                                }
                            } else {
                                MainGui.instance.hudPanel.assignItem(source.getItem());
                            }
                        }

                        //Regardless of what happened, end the drag now and clear our selection
                        setSelected(null);
                        dragSource = null;
                    }

                    @Override
                    public final void dragMoved(Event evt) {
                        updateHover(evt);
                    }

                };
                ((DraggableTmButton) button).dragListener = dragListener2;
            } else {
                // Every mouse event on an item button counts as screen activity before normal
                // handling.
                button = new DraggableItemButton(this.owner, entry, quantity) {
                    @Override
                    protected final boolean handleEvent(Event evt) {
                        if (evt.isMouseEvent()) {
                            GameScreen.getInstance().onMouseActivity();
                        }
                        return super.handleEvent(evt);
                    }
                };

                //Set up the drag listener, with exemptions for touch controls
                if (!Globals.isTouchInput()) {
                    ((DraggableItemButton) button).dragListener = dragListener;
                }
            }

            //Add the button as both a button and a drag source
            slots.add((DragItemSource) button);

            //Add the button to the current row.
            chunkList.add(button);
            itemSlots.add(entry);
            rowItemCount++;

            // Tooltips are set only when touch is not forced. Items with appearance data get a
            // preview widget instead of text.
            if (Globals.isNotForceTouch()) {
                button.setTooltipDelay(1);
                if (entry.data.form != null) {
                    TooltipPreviewWidget prev = new TooltipPreviewWidget(entry.data, entry.item.extra);
                    button.setTooltipContent(prev);
                } else {
                    button.setTooltipContent(TextFormatter.getItemDescription(entry.data, true));
                }
            }

            //Check to see if we need to start a new row
            if (rowItemCount % numCols == 0) {
                flushRow(chunkList, itemSlots, layoutItems, verGroup, horGroup);

                rowItemCount = 0;
            }
        }

        // This flushes the last, possibly partial, row.
        flushRow(chunkList, itemSlots, layoutItems, verGroup, horGroup);

        //Add the vertical and horizontal groups now
        layoutItems.setVerticalGroup(verGroup);
        layoutItems.setHorizontalGroup(horGroup);

        this.contentScroll = new ScrollPane();
        this.contentScroll.setFixed(ScrollPane.Fixed.HORIZONTAL);
        this.contentScroll.setContent(layoutItems);

        setHorizontalGroup(createParallelGroup().addGroups(createSequentialGroup().addWidgets(this.contentScroll)));
        setVerticalGroup(createSequentialGroup().addGroups(createParallelGroup().addWidgets(this.contentScroll)));

        // The search text is applied at once, so a reopened panel already shows the current
        // filter.
        applyFilter();
    }

    /**
     * Adds the currently collected button row to the layout groups and remembers it.
     */
    private void flushRow(ArrayList<Button> chunkList, ArrayList<ItemSlot> itemSlots, final DialogLayout layoutItems, Group verGroup, Group horGroup) {
        // Because of this empty check, callers can flush at every group change without producing
        // empty rows.
        if (chunkList.isEmpty()) {
            return;
        }

        Button[] buttons = chunkList.toArray(new Button[chunkList.size()]);
        // Using the current size as the key numbers rows consecutively from 0.
        rowButtons.put(rowButtons.size(), buttons);

        ItemSlot[] items = itemSlots.toArray(new ItemSlot[itemSlots.size()]);
        rowItems.put(rowItems.size(), items);

        verGroup.addGroup(layoutItems.createParallelGroup(buttons));
        horGroup.addGroup(layoutItems.createSequentialGroup(buttons));

        //Don't forget to clear this list at the end
        chunkList.clear();
        itemSlots.clear();
    }

    /**
     * Set the currently selected drop area and switch its state to 'ready to drop', so that
     * only one drop area is highlighted at a time.
     */
    private void setSelected(ItemSlotWidget selectedSlot) {
        // Re-selecting the same slot does nothing, so its drop state is not toggled off and back
        // on.
        if (selectedSlot == this.selectedSlot) {
            return;
        }

        //Switch off the hover state for the old selected slot
        if (this.selectedSlot != null) {
            this.selectedSlot.setDropState(false, false);
        }

        this.selectedSlot = selectedSlot;

        //Switch on the hover state for the new selected slot
        if (this.selectedSlot != null) {
            this.selectedSlot.setDropState(true, true);
        }
    }

    private void updateHover(Event evt) {
        //First: find the topmost widget at this location on the screen, if any
        if (dragSource == null || MainGui.instance == null) {
            return;
        }

        Widget widgetInQuestion = MainGui.instance.getWidgetAt(evt.getMouseX(), evt.getMouseY());
        // Only draggable ItemSlotWidgets become drop targets. Hovering over anything else keeps
        // the previous selection highlighted.
        if (widgetInQuestion instanceof ItemSlotWidget) {
            ItemSlotWidget itemWidget = (ItemSlotWidget) widgetInQuestion;
            if (itemWidget.draggable) {
                setSelected(itemWidget);
            }
        }
    }

    /**
     * Filter the current item list using the owner's search text.
     *
     * @return The first filtered widget in the list, for focus purposes.
     */
    public final Widget applyFilter() {
        String text = owner.getSearchText();
        Widget firstVisible = null;

        for (DragItemSource w1 : slots) {
            // Empty search text matches every item. Non-matching buttons get
            // setDropHighlight(true), and the first matching button is returned for focus.
            if (text.isEmpty() || BufferUtils2.containsText(w1.getItem().data.getDisplayName(), text)) {
                w1.setDropHighlight(false);
                if (firstVisible == null) {
                    firstVisible = (Widget) w1;
                }
            } else {
                w1.setDropHighlight(true);
            }
        }

        return firstVisible;
    }

    @Override
    protected final void layout() {
        // The minimum size and border apply only without touch input, and they are set again on
        // every layout.
        if (!Globals.isTouchInput()) {
            setMinSize(448, 180);
            setBorderSize(10);
        }
        super.layout();
    }

}
