/*
 * Runs the breeding dialog in three columns. Columns 0 and 2 hold the parents, chosen from the
 * party through a popup menu, and column 1 shows the egg odds that showEggOdds fills. Once both
 * parents are set, refreshSlots sends their party indices and clears the egg column. The breed
 * button asks for confirmation, then sends both parents' form bytes with breedingId. Closing the
 * window, or pressing B with both parent slots empty, sends a cancel. Every per-column array uses
 * the same column index, and keyboard focus moves over focusGrid through setFocus.
 */
package com.dortarix.switch_.u.final_.breeding;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.Nature;
import com.dortarix.ax.battle.Stat;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.try_.pokemon.data.IndexCache;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.pokemon.ObjectBase;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.final_.ui.widgets.WrappedLabel;
import com.dortarix.switch_.u.final_.appearance.ManagedWidget;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.bX.bM.slot.MonsterSlot;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.ui.text.TextFormatter;
import com.dortarix.ui.menu.MenuPopupManager;
import com.dortarix.ui.menu.ScrollableMenu;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Menu;
import de.matthiasmann.twl.MenuElement;
import de.matthiasmann.twl.MenuManager;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.Widget;

import gnu.trove.procedure.TByteFloatProcedure;

import java.text.DecimalFormat;
import java.util.TreeSet;

public final class BreedingWindow extends ManagedWidget implements FocusMarker
{

    /**
     * Column 0 and column 2 are the parents and column 1 is the egg preview; the label arrays
     * below use the same index.
     */
    public final MonsterSlot[] slots = new MonsterSlot[3];
    public final Label[] nicknameLabels = new Label[3];
    final SpriteLabel[] iconWidgets = new SpriteLabel[3];
    public final Label[][] ivLabels = new Label[3][6];
    public final Label[][] moveLabels = new Label[3][4];
    public final Label[] natureLabels = new Label[3];
    final Label[][] ivNameLabels = new Label[3][6];
    final SpriteLabel[] speciesWidgets = new SpriteLabel[3];
    public final Label[] extraLabels = new Label[3];
    /**
     * Row and column into focusGrid. setFocus clamps them before storing, so getFocusedButton
     * never reads out of range.
     */
    private int selectedColumn = 0;
    private int selectedRow = 0;
    /**
     * Set on the first desktop layout so the window is centred once and later layouts leave its
     * position alone.
     */
    private boolean positioned = false;
    /**
     * The currently open party popup; openPartyMenu closes it before opening a new one.
     */
    MenuManager popupManager;

    public Button breedButton;
    /**
     * Sent with both the start request and the cancel request.
     */
    final byte breedingId;

    /**
     * Rows have different lengths: two parent slots on the first row, one button on the second.
     */
    private final Button[][] focusGrid;
    final DialogLayout layout;

    public BreedingWindow(final byte breedingId)
    {
        super(Globals.isTouchInput());
        this.breedingId = breedingId;
        // Closing the window counts as cancelling, so the cancel request is also sent on close.
        this.addCloseCallback(new Runnable()
        {
            @Override
            public final void run()
            {
                cancelBreeding();
            }
        });
        setTheme("breed-window");
        setTitle(Messages.get(2525));
        setResizableAxis(ResizableFrame.ResizableAxis.NONE);

        for (short i = 0; i < slots.length; ++i)
        {
            slots[i] = new BreedingSlot(i);
            slots[i].enabled = false;
            // The egg slot is disabled and gets no party-menu callbacks, so it cannot be clicked.
            slots[i].setEnabled(i != 1);
            if (i != 1)
            {
                // A final copy of the loop index is needed because the anonymous runnables capture
                // it.
                final short slotIndex = i;
                slots[i].addCallback(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        openPartyMenu(slotIndex);
                    }
                });
                slots[i].onClick = new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        openPartyMenu(slotIndex);
                    }
                };
            }
            speciesWidgets[i] = new SpriteLabel();
            // The sprite sits at x 56 by default; touch input doubles its scale and moves it to x
            // 44 to fit the larger column.
            speciesWidgets[i].sprite.setOffset(56, 2);
            speciesWidgets[i].setTheme("held-item");
            if (Globals.isTouchInput())
            {
                speciesWidgets[i].sprite.scale = 2;
                speciesWidgets[i].sprite.setOffset(44, 0);
            }

            nicknameLabels[i] = new WrappedLabel();
            nicknameLabels[i].setTheme("shared-value");

            iconWidgets[i] = new SpriteLabel();
            natureLabels[i] = new WrappedLabel();
            natureLabels[i].setTheme("shared-value");
            natureLabels[i].setTooltipDelay(150);

            // Six IV labels per column, indexed by Stat.index, matching the six IV name labels
            // built in the layout loop.
            for (int j = 0; j < ivLabels[i].length; ++j)
            {
                ivLabels[i][j] = new WrappedLabel();
                ivLabels[i][j].setTheme("iv-value");
                ivLabels[i][j].setTooltipDelay(150);
            }

            for (int j = 0; j < moveLabels[i].length; ++j)
            {
                moveLabels[i][j] = new WrappedLabel();
                moveLabels[i][j].setTheme("shared-value");
                moveLabels[i][j].setTooltipDelay(150);
            }

            extraLabels[i] = new WrappedLabel();
            extraLabels[i].setTheme("shared-value");
            extraLabels[i].setTooltipDelay(150);
        }

        layout = new DialogLayout();
        DialogLayout.Group[] vTeam = new DialogLayout.Group[3];
        DialogLayout.Group[] hTeam = new DialogLayout.Group[3];

        for (int i = 0; i < slots.length; ++i)
        {
            DialogLayout.Group bottom = layout.createSequentialGroup();
            DialogLayout.Group leftInfo = layout.createParallelGroup();
            for (int j = 0; j < ivNameLabels[i].length; ++j)
            {
                // Each IV name comes from message key 1830 plus the stat position j.
                ivNameLabels[i][j] = new WrappedLabel(Messages.get(1830 + j));
                ivNameLabels[i][j].setTheme("iv-slot");
                bottom.addGroup(layout.createParallelGroup().addWidgets(ivNameLabels[i][j], ivLabels[i][j]));
                // The egg column is indented 16 pixels and the parent columns 20.
                leftInfo.addGroup(layout.createSequentialGroup().addGap(i == 1 ? 16 : 20).addWidgets(ivNameLabels[i][j], ivLabels[i][j]));
            }

            vTeam[i] = layout.createSequentialGroup()
                    .addGap(0)
                    .addGroup(layout.createParallelGroup().addWidgets(slots[i]))
                    .addGroup(layout.createSequentialGroup()
                            .addWidgets(nicknameLabels[i], iconWidgets[i]))
                    .addGap(7)
                    .addGroup(bottom)
                    .addGap(7)
                    .addWidgets(moveLabels[i])
                    .addGap(7)
                    .addWidget(natureLabels[i])
                    .addGap(7)
                    .addWidget(extraLabels[i]);
            // Only the parent columns get the species widget at the bottom.
            if (i != 1) vTeam[i].addGap(7).addWidget(speciesWidgets[i]);

            // The horizontal group mirrors the vertical one, with gaps on both sides centring the
            // slot and the IV block.
            hTeam[i] = layout.createParallelGroup()
                    .addGroup(layout.createSequentialGroup()
                            .addGap()
                            .addWidgets(slots[i])
                            .addGap())
                    .addGroup(layout.createParallelGroup().addWidgets(nicknameLabels[i], iconWidgets[i]))
                    .addGroup(layout.createSequentialGroup()
                            .addGap()
                            .addGroup(leftInfo)
                            .addGap())
                    .addWidgets(moveLabels[i])
                    .addWidget(natureLabels[i])
                    .addWidget(extraLabels[i]);

            if (i != 1) hTeam[i].addGroup(layout.createSequentialGroup().addGap().addWidgets(speciesWidgets[i]).addGap());

            if (i == 1)
            {
                // Exists only in the egg column and stays hidden until setRowVisible(1, true)
                // shows it.
                breedButton = new Button();
                breedButton.setVisible(false);
                breedButton.addCallback(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        // Breeding starts only after confirmation. The confirm action then sends
                        // both parents.
                        GameScreen.getInstance().showDialog(new ConfirmWidget(Messages.get(16779082), new Runnable() {
                            @Override
                            public final void run() {
                                byte monsters[] = new byte[2];
                                PartyPokemon pm = slots[0].getMonster();
                                // If either parent slot is empty the breeding is cancelled instead
                                // of started. Slot 0's form goes first and slot 2's second, each
                                // narrowed to a byte.
                                if (pm == null) {
                                    cancelBreeding();
                                } else {
                                    monsters[0] = (byte) pm.data.formIndex;
                                    pm = slots[2].getMonster();
                                    if (pm == null) {
                                        cancelBreeding();
                                    } else {
                                        monsters[1] = (byte) pm.data.formIndex;
                                        // The form bytes go out with breedingId, and the hint
                                        // panel is reset only after the request is sent.
                                        Globals.session.sendByteArray(breedingId, monsters);
                                        BreedingWindow.resetBreedingScreen();
                                    }
                                }
                            }
                        }, breedButton));
                    }
                });
                // The minimum gap keeps the button at least 7 pixels below the egg details, and
                // the trailing gap takes any free height.
                vTeam[i].addMinGap(7).addWidget(breedButton).addGap();
                hTeam[i].addWidget(breedButton);
            }
        }
        layout.setVerticalGroup(layout.createParallelGroup().addGroups(vTeam));
        // The three columns sit side by side with 30-pixel gaps, and their vertical groups are
        // laid out in parallel.
        layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(hTeam[0]).addGap(30).addGroup(hTeam[1]).addGap(30).addGroup(hTeam[2]));
        add(layout);

        // Keyboard focus grid: both parent slots on the first row, the breed button on the second
        focusGrid = new Button[][] {
                {slots[0], slots[2]},
                {breedButton}
        };
    }

    private Button getFocusedButton()
    {
        // Indices are always in range because only setFocus changes them and it clamps both first.
        return focusGrid[selectedRow][selectedColumn];
    }

    /**
     * Prompts for the next parent. Once slot 0 is filled, slot 2 is shown and focused through
     * setFocus(0, 1) on the next frame. setFocus skips invisible buttons, so making slot 2 visible
     * must come first. Otherwise the prompt stays on slot 0.
     */
    private void refreshSlots()
    {
        if (slots[0].getMonster() != null)
        {
            slots[2].setVisible(true);
            GameScreen.getInstance().showTooltip(slots[2], Messages.get(2527), Alignment.BOTTOM);
            // Focus the second parent slot on the next frame
            Gdx.app.postRunnable(new Runnable()
            {
                @Override
                public final void run()
                {
                    setFocus(0, 1);
                }
            });
        } else
        {
            FocusManager.tryRequestFocus(slots[0]);
            GameScreen.getInstance().showTooltip(slots[0], Messages.get(2526), Alignment.BOTTOM);
        }
        // Slot 2 can be filled first when slot 0 was cleared, so both are needed here.
        if (slots[0].getMonster() != null && slots[2].getMonster() != null)
        {
            GameScreen.getInstance().hideTooltip();
            Globals.session.sendPartyOrder(slots[0].getMonster().index, slots[2].getMonster().index);
            // Clearing the egg column hides the previous odds until showEggOdds fills it again.
            clearEggSlot();
        }
    }

    protected static void resetBreedingScreen()
    {
        // Hides the hint panel.
        MainGui.instance.toggleHintPanel(false, (byte) 0);
    }

    /**
     * Decides whether pm may go into the parent slot at index. Null passes, eggs fail, and the
     * same party member in both parent slots fails, compared by party index. For example, with
     * member 3 in slot 0, dropping member 3 into slot 2 is refused. Messages show only when
     * showErrorMsg is set.
     */
    private boolean canDropPokemon(PartyPokemon pm, short index, boolean showErrorMsg)
    {
        if (pm != null)
        {
            if (pm.isEgg())
            {
                if (showErrorMsg)
                    GameScreen.getInstance().showMessage("You can't drag eggs in breeding slots.", -1);
                return false;
            }
            ObjectBase master = slots[0].getMonster();
            ObjectBase slave = slots[2].getMonster();

            // Slot 0 may be empty when index is 2, because slot 2 can stay visible after slot 0
            // is cleared.
            if ((index == 2 && master != null && master.index == pm.index) ||
                    (index == 0 && slave != null && slave.index == pm.index))
            {
                if (showErrorMsg)
                    GameScreen.getInstance().showMessage("You can't drag same pokemon in two slots.", -1);
                return false;
            }
        }
        return true;
    }

    /**
     * Calls refreshSlots first, then redraws each filled parent column from its monster and makes
     * the column visible. The egg column is skipped because showEggOdds owns it.
     */
    public final void refreshDisplay()
    {
        refreshSlots();
        for (int i = 0; i < slots.length; ++i)
        {
            if (i == 1) continue;
            if (slots[i].getMonster() != null)
            {
                PartyPokemon pm = slots[i].getMonster();

                if (pm.data.speciesId > 0)
                {
                    // The species id is used as the item key. When the item is null, the widget
                    // keeps whatever it showed before.
                    Item item = ItemRegistry.getInstance().getOrCreateItem(pm.data.speciesId);
                    if (item != null)
                    {
                        speciesWidgets[i].setText(Messages.get(item.nameKey));
                        speciesWidgets[i].sprite.setAtlasFrames(PixmapCache.getInstance().resolve(item, false));
                        speciesWidgets[i].setTooltipContent(TextFormatter.getItemDescription(item, true));
                        speciesWidgets[i].setTooltipDelay(200);
                    }
                }
                else
                {
                    speciesWidgets[i].setText("");
                    speciesWidgets[i].setTooltipContent(null);
                    speciesWidgets[i].sprite.clear();
                }

                nicknameLabels[i].setText(pm.getName());
                byte gender = pm.getGender();
                // A negative gender has no icon; otherwise the gender selects the entry in
                // genderIcons.
                if (gender >= 0)
                {
                    iconWidgets[i].sprite.setRegions(Skin.getInstance().genderIcons[pm.getGender()]);
                    iconWidgets[i].sprite.setOffset(4, -23);
                } else
                    iconWidgets[i].sprite.clear();
                for (Stat stat : Stat.ALL_STATS)
                {
                    // Hidden stats keep their previous text; the others show the IV cast to an
                    // int.
                    if (!stat.hidden)
                        ivLabels[i][stat.index].setText("" + (int) pm.data.getIv(stat));
                }
                for (int j = 0; j < 4; ++j)
                {
                    // Move id 0 is an empty move slot, shown as "-".
                    if (pm.data.moves[j] == 0)
                    {
                        moveLabels[i][j].setText("-");
                        continue;
                    }
                    moveLabels[i][j].setText(Messages.get(MoveRepository.getInstance().getMove(pm.data.moves[j]).nameKey));
                }

                natureLabels[i].setText("" + pm.data.nature.getName());
                extraLabels[i].setText(Messages.format(2539, pm.data.ability));

                setRowVisible(i, true);
            }
            else
            {
                iconWidgets[i].sprite.clear();
                speciesWidgets[i].setTooltipContent(null);
            }
        }
    }

    /**
     * Fills the egg column with the odds the server sent: per stat, the label shows the possible
     * values (lowest-highest) and its tooltip one "value - chance%" line per value; then the
     * possible natures, the moves and the extra value. The labels' themes are reapplied on the
     * next frame so they take the new text's size.
     */
    public final void showEggOdds(IndexCache[] ivs, Nature[] natures, short[] moves, byte extra)
    {
        final DecimalFormat keyFormat = new DecimalFormat("0");
        final DecimalFormat valueFormat = new DecimalFormat("0.##");
        for (final Stat stat : Stat.ALL_STATS)
        {
            // Stats that are hidden or beyond the odds array leave their label unchanged.
            if (stat.hidden || stat.index >= ivs.length)
                continue;
            // The sorted set makes first() the lowest possible value and last() the highest.
            final TreeSet<Byte> set = new TreeSet<Byte>();
            final StringBuilder builder = new StringBuilder();
            ivs[stat.index].indexMap.forEachEntry(new TByteFloatProcedure()
            {
                @Override
                public final boolean execute(byte key, float value)
                {
                    set.add(Byte.valueOf(key));
                    // Each later entry starts on a new line, so the tooltip holds one line per
                    // value.
                    if (builder.length() > 1)
                        builder.append("\n");
                    builder.append(keyFormat.format(key) + " - " + valueFormat.format(value) + "%");
                    return true;
                }
            });
            // A stat with no odds entries keeps its old text and tooltip.
            if (set.isEmpty())
                continue;
            // Keys 5, 20 and 31 show as "5-31"; a single key 12 shows as "12".
            ivLabels[1][stat.index].setText(set.size() > 1 ? set.first() + "-" + set.last() : "" + set.first());
            ivLabels[1][stat.index].setTooltipContent(builder.toString());
            Gdx.app.postRunnable(new Runnable()
            {
                @Override
                public final void run()
                {
                    ivLabels[1][stat.index].reapplyTheme();
                }
            });
        }
        for (int j = 0; j < moveLabels[1].length; ++j)
        {
            final int index = j;
            // Move id 0 or a missing move is an empty slot, shown as "-".
            moveLabels[1][j].setText(j < moves.length && moves[j] != 0 ? Messages.get(MoveRepository.getInstance().getMove(moves[j]).nameKey) : "-");
            Gdx.app.postRunnable(new Runnable()
            {
                @Override
                public final void run()
                {
                    moveLabels[1][index].reapplyTheme();
                }
            });
        }
        StringBuilder names = new StringBuilder();
        // Every possible nature is listed in the tooltip, one per line.
        for (Nature nature : natures)
        {
            if (names.length() > 0)
                names.append("\n");
            names.append(nature.getName());
        }
        // Only a single possible nature is named on the label; none or several show "?".
        natureLabels[1].setText(natures.length == 1 ? natures[0].getName() : "?");
        natureLabels[1].setTooltipContent(names.toString());
        extraLabels[1].setText(Messages.format(2539, extra));
        Gdx.app.postRunnable(new Runnable()
        {
            @Override
            public final void run()
            {
                natureLabels[1].reapplyTheme();
                extraLabels[1].reapplyTheme();
            }
        });
        // Also shows the breed button and resets its text through setMessage(null).
        setRowVisible(1, true);
    }

    /**
     * Places the monster only after canDropPokemon accepts it with messages on, then redraws the
     * whole window.
     */
    public final void placePokemon(PartyPokemon pm, short index)
    {
        if (canDropPokemon(pm, index, true))
        {
            slots[index].updateSlot(pm);
            refreshDisplay();
        }
    }

    /**
     * Clamps the row, then clamps the column to that row's length. For example, from (0, 1),
     * pressing down calls setFocus(1, 1); the column clamps to 0 and the breed button is chosen.
     * If the target is invisible, the stored selection stays and no focus is requested, so down
     * does nothing while the breed button is hidden.
     */
    public final void setFocus(int row, int button)
    {
        Button focus;
        if (row < 0)
            row = 0;
        if (row >= focusGrid.length)
            row = focusGrid.length-1;
        if (button < 0)
            button = 0;
        if (button >= focusGrid[row].length)
            button = focusGrid[row].length-1;
        if (!focusGrid[row][button].isVisible())
            focus = null;
        else
        {
            selectedColumn = button;
            selectedRow = row;
            focus = getFocusedButton();
        }
        if (focus != null)
            FocusManager.tryRequestFocus(getFocusedButton());
    }

    /**
     * A null or empty message restores the breed button's label with the "button" theme. Any other
     * message goes into the egg column's nickname label, and the button is emptied and switched to
     * the "min-button" theme.
     */
    public final void setMessage(String message)
    {
        if (message == null || message.isEmpty())
        {
            breedButton.setText(Messages.get(2528).trim());
            breedButton.setThemeAndReapply("button");
        } else {
            if (Globals.isTouchInput()) message = message.trim();
            nicknameLabels[1].setText(message);
            nicknameLabels[1].setVisible(true);
            breedButton.setText("");
            breedButton.setThemeAndReapply("min-button");
        }
    }

    @Override
    protected final void onFadeOut()
    {
        super.onFadeOut();
        // With slot 0 still empty, refreshSlots shows the first-parent prompt again.
        if (slots[0].getMonster() == null)
            refreshSlots();
    }

    /**
     * Empties the egg slot and hides the whole egg column, including the breed button.
     */
    public final void clearEggSlot()
    {
        slots[1].updateSlot(null);
        setRowVisible(1, false);
    }

    @Override
    protected final void afterAddToGUI(GUI gui)
    {
        super.afterAddToGUI(gui);
        // Hides every column on entry. setRowVisible keeps slot 0 shown, so only the first parent
        // slot can be chosen.
        for (int i = 0; i < slots.length; ++i)
            setRowVisible(i, false);
    }

    /**
     * Builds a popup menu of the party members that canDropPokemon accepts for the slot at index,
     * without messages, each labelled with its display name and gender icon. Choosing one places
     * it through placePokemon. Closing the popup redraws the window.
     */
    final void openPartyMenu(short index)
    {
        if (popupManager != null)
        {
            // Only one party popup is open at a time.
            popupManager.closePopup();
            popupManager = null;
        }
        Menu menu = new ScrollableMenu();
        for (short i = 0; i < Globals.session.getContainer(BoxType.PARTY).getCapacity(); ++i)
        {
            final PartyPokemon pm = Globals.session.getContainer(BoxType.PARTY).getSlots()[i];
            if (pm != null)
            {
                if (!canDropPokemon(pm, index, false)) continue;
                final short slotIndex = index;
                final ObjectBase master = slots[0].getMonster();
                if (index == 2 && master != null && master.index == pm.index) continue;
                final SizedButton button;
                if (pm.getGender() >= 0)
                {
                    button = new SizedButton(pm.getDisplayName(), -1, -1);
                    button.overlay.setRegions(Skin.getInstance().genderIcons[pm.getGender()]);
                    button.overlay.setOffset(2, 6);
                }
                else {
                    button = new SizedButton(pm.getDisplayName(), -1, -1);
                }
                button.addCallback(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        // Reads the popupManager field when run, so it closes whichever popup is
                        // open by then.
                        placePokemon(pm, slotIndex);
                        if (popupManager != null)
                            popupManager.closePopup();
                    }
                });
                menu.add(new MenuElement()
                {
                    @Override
                    protected final Widget createMenuWidget(MenuManager mm, int i)
                    {
                        return button;
                    }
                });
            }
        }
        popupManager = MenuPopupManager.openMenu(menu, slots[index]);
        popupManager.setRequestCloseCallback(new Runnable()
        {
            @Override
            public final void run()
            {
                if (popupManager != null)
                    popupManager.closePopup();
                // Redrawing on close shows the prompt tooltip again, even when nothing was chosen.
                refreshDisplay();
            }
        });
    }

    @Override
    protected final void beforeRemoveFromGUI(GUI gui)
    {
        super.beforeRemoveFromGUI(gui);
        // Removes the prompt tooltip that refreshSlots may have left open.
        GameScreen.getInstance().hideTooltip();
    }

    protected final void cancelBreeding()
    {
        // Sends breedingId with a zero byte, then resets the hint panel as a start does.
        Globals.session.sendBytePairB(breedingId, (byte) 0);
        resetBreedingScreen();
    }

    /**
     * Key presses drive the window. Arrows move the selection through setFocus, which clamps it,
     * and A fires the focused button's callbacks: a parent slot opens the party menu and the breed
     * button opens the confirmation. B steps back one stage: with both parents set, slot 2 and the
     * egg column are cleared first, then slot 0, and with both empty it cancels. Unhandled events
     * go to the superclass.
     */
    @Override
    public final boolean handleEvent(Event evt)
    {
        if (evt.isKeyEvent() && evt.isKeyPressedEvent())
        {
            int key = evt.getKeyCode();

            if (GameSettings.keysMatch(key, GameSettings.keyLeft))
            {
                setFocus(selectedRow, selectedColumn-1);
                return true;
            }
            if (GameSettings.keysMatch(key, GameSettings.keyRight))
            {
                setFocus(selectedRow, selectedColumn+1);
                return true;
            }
            if (GameSettings.keysMatch(key, GameSettings.keyUp))
            {
                setFocus(selectedRow-1, selectedColumn);
                return true;
            }
            if (GameSettings.keysMatch(key, GameSettings.keyDown))
            {
                setFocus(selectedRow+1, selectedColumn);
                return true;
            }
            if (GameSettings.keysMatch(key, GameSettings.keyA))
            {
                // getFocusedButton always returns a grid entry, so this check never fails.
                if (this.getFocusedButton() != null)
                    this.getFocusedButton().getModel().fireActionCallback();
                return true;
            }
            if (GameSettings.keysMatch(key, GameSettings.keyB))
            {
                if (slots[2].getMonster() != null)
                {
                    // Focus returns to the first parent slot before slot 2 is hidden, so it is not
                    // left on a hidden button.
                    setFocus(0, 0);
                    clearEggSlot();
                    slots[2].updateSlot(null);
                    setRowVisible(2, false);
                    refreshDisplay();
                    return true;
                }
                else if (slots[0].getMonster() != null)
                {
                    setFocus(0, 0);
                    slots[0].updateSlot(null);
                    setRowVisible(0, false);
                    refreshDisplay();
                    return true;
                }
                cancelBreeding();
                return true;
            }
        }

        return super.handleEvent(evt);
    }

    @Override
    protected final void layout()
    {
        // Touch input makes the window fullscreen on every layout.
        if (Globals.isTouchInput())
            this.setFullscreen();
        super.layout();
        if (!Globals.isTouchInput() && !positioned)
        {
            positioned = true;
            setPosition(Alignment.CENTER);
        }
    }

    /**
     * Shows or hides every widget of one column. Hiding also clears the tooltips, so no old odds
     * or details stay attached. For the egg column, it also toggles the breed button and resets
     * its message when shown.
     */
    public final void setRowVisible(int index, boolean visible)
    {
        // The first parent slot is never hidden
        if (index > 0 || visible)
            slots[index].setVisible(visible);
        nicknameLabels[index].setVisible(visible);
        natureLabels[index].setVisible(visible);
        if (!visible) natureLabels[index].setTooltipContent(null);
        extraLabels[index].setVisible(visible);
        if (!visible) extraLabels[index].setTooltipContent(null);
        for (int i = 0; i < 6; ++i)
        {
            ivNameLabels[index][i].setVisible(visible);
            ivLabels[index][i].setVisible(visible);
            if (!visible) ivLabels[index][i].setTooltipContent(null);
        }
        for (int i = 0; i < 4; ++i)
        {
            moveLabels[index][i].setVisible(visible);
            if (!visible) moveLabels[index][i].setTooltipContent(null);
        }
        speciesWidgets[index].setVisible(visible);
        if (index == 1)
        {
            breedButton.setVisible(visible);
            if (visible)
                setMessage(null);
        }
    }


}
