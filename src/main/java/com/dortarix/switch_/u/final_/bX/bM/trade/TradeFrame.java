/*
 * Shows a two-column trade window over a shared SideState. The constructor builds the local column
 * (money adjuster, six party slots, six item slots, confirm and offer buttons) and a disabled
 * mirror column for the partner, and wires the local buttons to session sends. Clicking confirm,
 * or accepting the offer summary, sets the local entry of dirty or changed in the SideState and
 * then calls refreshContents. Each paint polls the SideState's slot change flags and dirtyFlag and
 * calls refreshContents when one is set. The offer buttons stay hidden until both entries of dirty
 * are true, so both sides must confirm before either can offer.
 */
package com.dortarix.switch_.u.final_.bX.bM.trade;

import com.dortarix.ax.battle.Stat;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.client.game.entity.player.parts.SideState;
import com.dortarix.client.game.entity.player.parts.ItemEntry;
import com.dortarix.switch_.u.final_.ui.panels.MenuBuilder;
import com.dortarix.switch_.u.final_.bX.bM.slot.MonsterSlot;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.switch_.final_.ui.widgets.NumberAdjuster;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.ui.menu.MenuPopupManager;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.appearance.ManagedWidget;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.ui.text.TextFormatter;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.ValueAdjusterInt;
import de.matthiasmann.twl.model.IntegerModel;
import de.matthiasmann.twl.model.SimpleIntegerModel;
import de.matthiasmann.twl.utils.TintAnimator;

import java.text.NumberFormat;

/**
 * Trade window with two columns: the local player's offer on the left (editable) and the partner's
 * offer on the right (read-only). Row 0 of partySlots and itemSlots is always the local player and
 * row 1 the partner. SideState arrays are indexed by state.side and getOtherSide() instead, so
 * the code must map between the two.
 */
public final class TradeFrame extends ManagedWidget
{
    /**
     * Shared with whatever updates the trade from the network: paint reads its flags every frame,
     * and the button callbacks write the local side's entries of dirty and changed.
     */
    private final SideState state;
    
    //Players
    private final Button confirmButton; //All client dirty flags set using button
    /**
     * Disabled in the constructor, so it only ever reflects the partner's state through the text
     * refreshContents gives it.
     */
    private final Button otherConfirmButton; //Shows whether the other side has confirmed
    //Offers
    private final Button offerButton; // Opens confirm dialog set changed flag
    /**
     * Disabled and hidden at construction; refreshContents makes it visible once both entries of
     * dirty are true.
     */
    private final Button otherOfferButton; // See if other has changed flag
    //Root group
    private final DialogLayout rootLayout;
    private final DialogLayout confirmLayout;
    /**
     * Bounded to 0..the account's money at construction time. Its callback forwards each new value
     * to the session until the local side has confirmed.
     */
    private final IntegerModel moneyModel;
    /**
     * Wraps moneyModel, so user edits and refreshContents' setValue both go through the model's
     * callback.
     */
    private ValueAdjusterInt moneyAdjuster;
    private final DialogLayout offerLayout;
    /**
     * Read-only display of the partner's offered amount, written by refreshContents from the other
     * side's usageCounts entry.
     */
    private Label moneyLabel; //used to display amount of money offered
    /**
     * Each row holds six slots; refreshContents walks n from 0 to 5 and indexes both rows, so the
     * second dimension must stay at six.
     */
    public MonsterSlot[][] partySlots = new MonsterSlot[2][6];
    /**
     * Same 2x6 shape and row order as partySlots. The offer summary and refreshContents map a
     * SideState side index to a row with (i == side) ? 0 : 1.
     */
    private UsableItemSlot[][] itemSlots = new UsableItemSlot[2][6];
    private final Button infoButton;
    
    /**
     * The whole widget tree is built here, and both columns are bound to tradeState up front.
     * refreshContents must not run before the constructor finishes, since it dereferences every
     * slot and label created below.
     */
    public TradeFrame(final SideState tradeState)
    {
        // The touch-input flag is handed to ManagedWidget, and layout later branches on
        // Globals.isNotForceTouch for positioning.
        super(Globals.isTouchInput());
        this.state = tradeState;
        
        // Closing the window by any route runs this callback, so the session is notified even when
        // the trade was never confirmed.
        addCloseCallback(new Runnable()
        {
            public final void run()
            {
                Globals.session.sendSimpleAction2();
            }
        });
        
        // Every channel is the byte -1, which is 255 when read unsigned, so the tint animator
        // starts from opaque white.
        final Color color = new Color((byte) -1, (byte) -1, (byte) -1, (byte) -1);
        this.setTintAnimator(new TintAnimator(this, color));
        this.setTheme("trade-frame");
        this.setTitle(Messages.get(1950));
        // Resizing is turned off; the size comes from the layouts, or from setFullscreen in the
        // touch branch of layout.
        this.setResizableAxis(ResizableFrame.ResizableAxis.NONE);

        //Init the buttons
        Object obj = Button.STATE_ARMED;
        final String confirmText = Messages.get(1951);
        confirmButton = new Button(confirmText);
        final String otherConfirmText = Messages.get(1952);
        otherConfirmButton = new Button(otherConfirmText);
        // The partner's buttons are created disabled, so clicks on them do nothing; only their
        // text changes.
        otherConfirmButton.setEnabled(false);
        final String changed = Messages.get(1953);
        offerButton = new Button(changed);
        final String otherOfferText = Messages.get(1954);
        otherOfferButton = new Button(otherOfferText);
        otherOfferButton.setEnabled(false);
        
        //Client confirm clicked
        confirmButton.addCallback(new Runnable()
        {
            public final void run()
            {
                // The button is disabled before the send, so a second click cannot send again.
                // refreshContents never re-enables it, so confirming is one-way for this window.
                confirmButton.setEnabled(false);
                confirmButton.setText(Messages.get(1955));
                Globals.session.sendBattleKey();
                
                //Mark this side as confirmed
                tradeState.dirty[tradeState.side] = true;
                
                // Runs after dirty[side] is set, so the refresh disables the money adjuster. If
                // moneyModel.setValue inside it fires the model callback, the dirty check there
                // stops a send.
                refreshContents();
            }
        });

        //Client offer clicked
        offerButton.addCallback(new Runnable()
        {
            // Builds a read-only summary of both offers from the current SideState and shows it in
            // a ConfirmWidget. The session send and the changed flag happen only in the inner
            // callback handed to that widget.
            public final void run()
            {
                //Build a summary layout for each side
                DialogLayout[] layouts = new DialogLayout[2];
                // i is a SideState side index, not a row index of partySlots or itemSlots.
                for (int i = 0; i < 2; i++)
                {
                    // One layout per side index i. Index tradeState.side is later placed on the
                    // left and getOtherSide() on the right.
                    layouts[i] = new DialogLayout();
                    layouts[i].setTheme("/confirm-panel-dialog");

                    // group becomes the horizontal group and group2 the vertical one. Every row
                    // widget is added to both, so the rows stack vertically and share one column
                    // width.
                    final DialogLayout.Group group = layouts[i].createParallelGroup();
                    final DialogLayout.Group group2 = layouts[i].createSequentialGroup();

                    DialogLayout moneyLayout = new DialogLayout();
                    moneyLayout.setTheme("/confirm-panel-dialog");

                    // Uses the default-locale NumberFormat, so usageCounts[i] = 1200 shows as
                    // "$1,200" under a US locale.
                    final Label moneyLabel = new Label("$" + NumberFormat.getInstance().format(tradeState.usageCounts[i]));

                    final SpriteLabel spriteLabel2 = new SpriteLabel(32, 32);
                    spriteLabel2.sprite.setOffset(1, 6);

                    moneyLayout.setHorizontalGroup(moneyLayout.createSequentialGroup().addGroups(moneyLayout.createParallelGroup().addGroups(moneyLayout.createSequentialGroup().addGap(20).addWidgets(spriteLabel2).addGap(20).addWidgets(moneyLabel).addGap(20))));
                    moneyLayout.setVerticalGroup(moneyLayout.createParallelGroup().addGroups(moneyLayout.createSequentialGroup().addGroups(moneyLayout.createParallelGroup().addWidgets(spriteLabel2, moneyLabel))));

                    group2.addWidgets(moneyLayout);
                    group.addWidgets(moneyLayout);

                    //Add Party Monsters Offered
                    for (PartyPokemon ppm : tradeState.slots[i].getAllMembers())
                    {
                        //Skip empty slots
                        if (ppm != null)
                        {
                            // Looked up for every member, even when heldItem is 0. The result is
                            // used only in the label below when heldItem > 0.
                            final Item heldItem = ItemRegistry.getInstance().getOrCreateItem(ppm.data.heldItem);
                            
                            SpriteLabel spriteLabel3 = new SpriteLabel(36, 36);
                            // Only the first entry of the lazily loaded sprite array is used as
                            // the frames.
                            spriteLabel3.sprite.setFrames(SpriteCache2.getInstance().getLazySprites(ppm.data.getAbilityId(), ppm.getGender())[0]);
                            spriteLabel3.sprite.setOffset(1, 6);
                            spriteLabel3.sprite.setSize(36, 36);

                            spriteLabel3.setTooltipDelay(0);
                            // Lists four moves; any id for which getMove returns null shows as
                            // "-". The EVs follow in the fixed order HP, Attack, Defense, Sp.
                            // Attack, Sp. Defense, Speed.
                            spriteLabel3.setTooltipContent("\nMoves: " + ((MoveRepository.getInstance().getMove(ppm.data.moves[0]) == null) ? "-" : Messages.get(MoveRepository.getInstance().getMove(ppm.data.moves[0]).nameKey)) + ", " + ((MoveRepository.getInstance().getMove(ppm.data.moves[1]) == null) ? "-" : Messages.get(MoveRepository.getInstance().getMove(ppm.data.moves[1]).nameKey)) + ", \n" + ((MoveRepository.getInstance().getMove(ppm.data.moves[2]) == null) ? "-" : Messages.get(MoveRepository.getInstance().getMove(ppm.data.moves[2]).nameKey)) + ", " + ((MoveRepository.getInstance().getMove(ppm.data.moves[3]) == null) ? "-" : Messages.get(MoveRepository.getInstance().getMove(ppm.data.moves[3]).nameKey)) + "\n" + "EV's: " + ppm.data.getEv(Stat.HP) + ", " + ppm.data.getEv(Stat.ATTACK) + ", " + ppm.data.getEv(Stat.DEFENSE) + ", " + ppm.data.getEv(Stat.SP_ATTACK) + ", " + ppm.data.getEv(Stat.SP_DEFENSE) + ", " + ppm.data.getEv(Stat.SPEED));

                            moneyLayout = new DialogLayout();
                            moneyLayout.setTheme("/confirm-panel-dialog");
                            
                            // Held item text falls back to "None" whenever heldItem is 0 or
                            // negative, regardless of what getOrCreateItem returned.
                            final Label moneyLabel2 = new Label(ppm.getDisplayName() + " Lv. " + ppm.data.level + " - " + ppm.data.nature.getName() + "\n" + "Shiny: " + (ppm.data.shiny ? "Yes" : "No") + "\nItem Held: " + ((ppm.data.heldItem > 0) ? Messages.get(heldItem.nameKey) : "None"));

                            moneyLayout.setHorizontalGroup(moneyLayout.createSequentialGroup().addGroups(moneyLayout.createParallelGroup().addGroups(moneyLayout.createSequentialGroup().addGap(20).addWidgets(spriteLabel3).addGap(20).addWidgets(moneyLabel2).addGap(20))));
                            moneyLayout.setVerticalGroup(moneyLayout.createParallelGroup().addGroups(moneyLayout.createSequentialGroup().addGroups(moneyLayout.createParallelGroup().addWidgets(spriteLabel3, moneyLabel2))));

                            group2.addWidgets(moneyLayout);
                            group.addWidgets(moneyLayout);
                        }
                    }
                    
                    //Add Item Slots offered, not empty
                    for (UsableItemSlot itemSlot : itemSlots[(i == tradeState.side) ? 0 : 1])
                    {
                        // A slot is listed only if it exists and has both a positive item id and a
                        // positive stack count; a slot cleared with setItem(0, 0, 0) is skipped.
                        if ((itemSlot != null) && (itemSlot.getItemId() > 0) && (itemSlot.getStackCount() > 0))
                        {
                            moneyLayout = new DialogLayout();
                            moneyLayout.setTheme("/confirm-panel-dialog");

                            final Item item = ItemRegistry.getInstance().getOrCreateItem(itemSlot.getItemId());
                            
                            // Guards against a null registry result; such a slot is silently left
                            // out of the summary.
                            if (item != null)
                            {
                                final SpriteLabel spriteLabel4 = new SpriteLabel(32, 32);
                                spriteLabel4.sprite.setAtlasFrames(PixmapCache.getInstance().resolve(item, false));
                                spriteLabel4.sprite.setOffset(1, 6);
                                spriteLabel4.sprite.setSize(24, 24);

                                // The stack count is cast to int before concatenation, so it
                                // prints as a number, e.g. "3x " followed by the item name.
                                final Label moneyLabel3 = new Label((int)itemSlot.getStackCount() + "x " + Messages.get(item.nameKey));

                                moneyLayout.setHorizontalGroup(moneyLayout.createSequentialGroup().addGroups(moneyLayout.createParallelGroup().addGroups(moneyLayout.createSequentialGroup().addGap(20).addWidgets(spriteLabel4).addGap(20).addWidgets(moneyLabel3).addGap(20))));
                                moneyLayout.setVerticalGroup(moneyLayout.createParallelGroup().addGroups(moneyLayout.createSequentialGroup().addGroups(moneyLayout.createParallelGroup().addWidgets(spriteLabel4, moneyLabel3))));

                                group2.addWidgets(moneyLayout);
                                group.addWidgets(moneyLayout);
                            }
                        }
                    }
                    
                    // Horizontal parallel and vertical sequential give one column of rows, in the
                    // order money, party members, then items.
                    layouts[i].setHorizontalGroup(group);
                    layouts[i].setVerticalGroup(group2);
                }
                
                final Label moneyLabel3 = new Label(Messages.get(1964));
                final Label moneyLabel4 = new Label(Messages.get(1963));
                final Label moneyLabel5 = new Label(Messages.get(1965));

                final DialogLayout moneyLayout = new DialogLayout();
                moneyLayout.setTheme("/confirm-panel-dialog");
                // Horizontal: a header across the top, then the local side's summary, a separator
                // label, and the partner's summary side by side with 20-pixel gaps.
                moneyLayout.setHorizontalGroup(moneyLayout.createParallelGroup().addWidget(moneyLabel4).addGroups(moneyLayout.createParallelGroup().addGroups(moneyLayout.createSequentialGroup().addGap(20).addWidgets(moneyLabel5).addGap(20), moneyLayout.createSequentialGroup().addGap(20).addWidgets(layouts[tradeState.side]).addGap(20).addWidgets(moneyLabel3).addGap(20).addWidgets(layouts[tradeState.getOtherSide()]).addGap(20))));
                // Vertical: each summary sits under its own label, and the two label-plus-summary
                // stacks run in parallel beneath the header.
                moneyLayout.setVerticalGroup(moneyLayout.createSequentialGroup().addWidget(moneyLabel4).addGroups(moneyLayout.createParallelGroup().addGroups(moneyLayout.createSequentialGroup().addWidgets(moneyLabel5, layouts[tradeState.side]), moneyLayout.createSequentialGroup().addWidgets(moneyLabel3, layouts[tradeState.getOtherSide()]))));
                
                //Ask the player to confirm the offer
                GameScreen.getInstance().showDialog(new ConfirmWidget(moneyLayout, new Runnable()
                {
                    // Runs when the ConfirmWidget invokes it. It disables and relabels the offer
                    // button first, then notifies the session, sets changed[side], and refreshes
                    // so the flag-driven texts match.
                    public final void run()
                    {
                        //Deactivate buttons for sender
                        offerButton.setEnabled(false);
                        // The same text refreshContents sets when changed[side] is true, so a
                        // later refresh keeps it unchanged.
                        offerButton.setText(Messages.get(1956));
                        
                        //Change trade panel state
                        Globals.session.sendSimpleAction1();
                        
                        //Offering trade
                        tradeState.changed[tradeState.side] = true;
                        
                        // Refreshing after setting changed[side] keeps the window consistent with
                        // SideState. refreshContents only sets text here and never re-enables the
                        // button.
                        refreshContents();
                    }
                }));
            }
        });
        
        // Both offer buttons start hidden. refreshContents is the only place that shows them, once
        // dirty[0] and dirty[1] are both true.
        offerButton.setVisible(false);
        otherOfferButton.setVisible(false);
        
        //Prepare layouts
        this.rootLayout = new DialogLayout();
        // confirmLayout holds the local column and offerLayout the partner's; rootLayout places
        // them side by side.
        this.confirmLayout = new DialogLayout();
        
        //Money offered cannot exceed what the player has
        final int maxMoney = Globals.session.getAccount().money;
        // SimpleIntegerModel(min, max, value): with 500 money the adjuster ranges 0..500 and
        // starts at 0. The maximum is fixed here and is not updated if the account's money changes
        // later.
        this.moneyModel = new SimpleIntegerModel(0, maxMoney, 0);
        this.moneyModel.addCallback(new Runnable()
        {
            public final void run()
            {
                // After the local confirm, value changes are no longer sent. The adjuster is also
                // disabled by refreshContents in that state.
                if (!tradeState.dirty[tradeState.side])
                {
                    Globals.session.sendBattleOrder(TradeFrame.this.moneyModel.getValue());
                }
            }
        });
        // The adjuster is themed further down with "valueadjuster-bg" once the party slots are
        // created.
        this.moneyAdjuster = new NumberAdjuster(TradeFrame.this.moneyModel);
        this.moneyAdjuster.setDisplayPrefix("$");
        
        //Init the client sided party
        for (short index = 0; index < this.partySlots[0].length; ++index)
        {
            Object dragState = MonsterSlot.dragActiveState;
            // Each local slot is bound to the local side's slot set at position index, which
            // matches the order refreshContents reads with getSlots()[n].
            this.partySlots[0][index] = new MonsterSlot(tradeState.slots[tradeState.side], index);
            this.partySlots[0][index].setTheme("partyslot");
            
            //Click for options
            final MonsterSlot slot = this.partySlots[0][index];
            // Only local slots get a click action. The partner's slots get none and are disabled.
            slot.onClick = new Runnable()
            {
                public final void run()
                {
                    MenuPopupManager.openMenu(MenuBuilder.createPartyMenu(slot), slot);
                }
            };
        }
        
        this.moneyAdjuster.setTheme("valueadjuster-bg");
        
        //Client sided layouts
        final String moneyTitleText = Messages.get(1957);
        final Label moneyTitle = new Label(moneyTitleText);
        // The party title is built from message key 0 plus ": ", and the same text is reused for
        // the partner's column.
        final String partyTitleText = Messages.get(0) + ": ";
        final Label partyTitle = new Label(partyTitleText);
        
        final DialogLayout frameLayout = new DialogLayout();

        frameLayout.setTheme("pokeframe");
        // Six slots laid out as two rows of three (0-2 over 3-5) with 20-pixel side gaps. The
        // vertical group lists the same two rows so DialogLayout can place each widget on both
        // axes.
        frameLayout.setHorizontalGroup(frameLayout.createSequentialGroup().addGroups(frameLayout.createParallelGroup().addGroups(frameLayout.createSequentialGroup().addGap(20).addWidgets(this.partySlots[0][0], this.partySlots[0][1], this.partySlots[0][2]).addGap(20), frameLayout.createSequentialGroup().addGap(20).addWidgets(this.partySlots[0][3], this.partySlots[0][4], this.partySlots[0][5]).addGap(20))));
        frameLayout.setVerticalGroup(frameLayout.createParallelGroup().addGroups(frameLayout.createSequentialGroup().addGroups(frameLayout.createParallelGroup().addWidgets(this.partySlots[0][0], this.partySlots[0][1], this.partySlots[0][2]), frameLayout.createParallelGroup().addWidgets(this.partySlots[0][3], this.partySlots[0][4], this.partySlots[0][5]))));
        
        //Client item slots
        final String itemsTitleText = Messages.get(1967);
        final Label itemsTitle = new Label(itemsTitleText);
        
        //Add the item slots
        for (short index = 0; index < this.itemSlots[0].length; ++index)
        {
            // Local item slots pass true as the second argument; the partner's slots below pass
            // false.
            this.itemSlots[0][index] = new UsableItemSlot(index, true);

            //Show item menu
            final int slotIndex = index;
            this.itemSlots[0][index].clickAction = new Runnable()
            {
                public final void run()
                {
                    // Opens the item menu for this exact slot, filtered by
                    // MenuBuilder.privateItemFilter and anchored at the slot widget.
                    MenuPopupManager.openMenu(MenuBuilder.createTargetItemMenu(itemSlots[0][slotIndex], MenuBuilder.privateItemFilter, false), itemSlots[0][slotIndex]);
                }
            };
        }
        
        final DialogLayout itemLayout = new DialogLayout();
        itemLayout.setTheme("pokeframe");
        // Same two-by-three arrangement as the party frame, applied to the six local item slots.
        itemLayout.setHorizontalGroup(itemLayout.createSequentialGroup().addGroups(itemLayout.createParallelGroup().addGroups(itemLayout.createSequentialGroup().addGap(20).addWidgets(this.itemSlots[0][0], this.itemSlots[0][1], this.itemSlots[0][2]).addGap(20), itemLayout.createSequentialGroup().addGap(20).addWidgets(this.itemSlots[0][3], this.itemSlots[0][4], this.itemSlots[0][5]).addGap(20))));
        itemLayout.setVerticalGroup(itemLayout.createParallelGroup().addGroups(itemLayout.createSequentialGroup().addGroups(itemLayout.createParallelGroup().addWidgets(this.itemSlots[0][0], this.itemSlots[0][1], this.itemSlots[0][2]), itemLayout.createParallelGroup().addWidgets(this.itemSlots[0][3], this.itemSlots[0][4], this.itemSlots[0][5]))));
        
        //Add the sections
        final DialogLayout.Group hSeq = this.confirmLayout.createSequentialGroup();
        final DialogLayout.Group hParallel = this.confirmLayout.createParallelGroup();
        
        hSeq.addGroup(hParallel);
        hParallel.addWidgets(moneyTitle, this.moneyAdjuster);
        hParallel.addWidgets(partyTitle, frameLayout);
        // addGap(6) here adds a gap to the parallel group, which only adds width; the 6-pixel
        // spacing between rows comes from the vertical group below.
        hParallel.addWidgets(itemsTitle, itemLayout).addGap(6);
        hParallel.addWidget(this.confirmButton);
        hParallel.addWidget(this.offerButton);    
        this.confirmLayout.setHorizontalGroup(hSeq);
        
        final DialogLayout.Group vParallel = this.confirmLayout.createParallelGroup();
        // The vertical sequence repeats the widgets of the horizontal group in the same order,
        // with 6-pixel gaps, so each widget has a place on both axes.
        final DialogLayout.Group vSeq = this.confirmLayout.createSequentialGroup();

        vParallel.addGroup(vSeq);
        vSeq.addGap(6);
        vSeq.addWidgets(moneyTitle, this.moneyAdjuster).addGap(6);
        vSeq.addWidgets(partyTitle, frameLayout).addGap(6);
        vSeq.addWidgets(itemsTitle, itemLayout).addGap(6);
        vSeq.addWidget(this.confirmButton);
        vSeq.addWidget(this.offerButton).addGap(6);
        this.confirmLayout.setVerticalGroup(vParallel);
        
        //Other client
        this.offerLayout = new DialogLayout();
        // Starts at "$0" and is disabled. refreshContents overwrites its text with the partner's
        // amount.
        moneyLabel = new Label();
        moneyLabel.setText("$0");
        moneyLabel.setEnabled(false);
        moneyLabel.setTheme("label-horizontal-value");
        
        for (short index = 0; index < this.partySlots[1].length; ++index)
        {
            Object dragState = MonsterSlot.dragActiveState;
            // Bound to the partner's slot set from getOtherSlotSet. Setting enabled to false and
            // giving no onClick leaves these slots for display only.
            this.partySlots[1][index] = new MonsterSlot(tradeState.getOtherSlotSet(), index);
            this.partySlots[1][index].setTheme("partyslot");
            this.partySlots[1][index].enabled = false;
        }
        
        //Otherclient string display
        final String otherMoneyTitleText = Messages.get(1957);
        final Label otherMoneyTitle = new Label(otherMoneyTitleText);
        final String otherPartyTitleText = Messages.get(0) + ": ";
        final Label otherPartyTitle = new Label(otherPartyTitleText);
        
        final DialogLayout frameLayout2 = new DialogLayout();
        frameLayout2.setTheme("pokeframe");
        frameLayout2.setHorizontalGroup(frameLayout2.createSequentialGroup().addGroups(frameLayout2.createParallelGroup().addGroups(frameLayout2.createSequentialGroup().addGap(20).addWidgets(this.partySlots[1][0], this.partySlots[1][1], this.partySlots[1][2]).addGap(20), frameLayout2.createSequentialGroup().addGap(20).addWidgets(this.partySlots[1][3], this.partySlots[1][4], this.partySlots[1][5]).addGap(20))));
        frameLayout2.setVerticalGroup(frameLayout2.createParallelGroup().addGroups(frameLayout2.createSequentialGroup().addGroups(frameLayout2.createParallelGroup().addWidgets(this.partySlots[1][0], this.partySlots[1][1], this.partySlots[1][2]), frameLayout2.createParallelGroup().addWidgets(this.partySlots[1][3], this.partySlots[1][4], this.partySlots[1][5]))));
        
        //Add item slots
        final String otherItemsTitleText = Messages.get(1967);
        final Label otherItemsTitle = new Label(otherItemsTitleText);
        for (short index = 0; index < this.itemSlots[1].length; ++index)
        {
            // The partner's item slots get no click action, so their contents change only through
            // setItem in refreshContents.
            this.itemSlots[1][index] = new UsableItemSlot(index, false);
        }
        
        final DialogLayout frameLayout3 = new DialogLayout();
        frameLayout3.setTheme("pokeframe");
        // Mirrors the local item frame so the two columns line up row for row.
        frameLayout3.setHorizontalGroup(frameLayout3.createSequentialGroup().addGroups(frameLayout3.createParallelGroup().addGroups(frameLayout3.createSequentialGroup().addGap(20).addWidgets(this.itemSlots[1][0], this.itemSlots[1][1], this.itemSlots[1][2]).addGap(20), frameLayout3.createSequentialGroup().addGap(20).addWidgets(this.itemSlots[1][3], this.itemSlots[1][4], this.itemSlots[1][5]).addGap(20))));
        frameLayout3.setVerticalGroup(frameLayout3.createParallelGroup().addGroups(frameLayout3.createSequentialGroup().addGroups(frameLayout3.createParallelGroup().addWidgets(this.itemSlots[1][0], this.itemSlots[1][1], this.itemSlots[1][2]), frameLayout3.createParallelGroup().addWidgets(this.itemSlots[1][3], this.itemSlots[1][4], this.itemSlots[1][5]))));
        
        // Despite the names, hPar is a sequential group and hSeq2 a parallel one. This reproduces
        // the local column's structure: one parallel column inside a sequential horizontal group.
        final DialogLayout.Group hPar = this.offerLayout.createSequentialGroup();
        final DialogLayout.Group hSeq2 = this.offerLayout.createParallelGroup();
        hPar.addGroup(hSeq2);
        hSeq2.addWidgets(otherMoneyTitle, this.moneyLabel);
        hSeq2.addWidgets(otherPartyTitle, frameLayout2);
        hSeq2.addWidgets(otherItemsTitle, frameLayout3).addGap(6);
        hSeq2.addWidget(this.otherConfirmButton);
        hSeq2.addWidget(this.otherOfferButton);
        this.offerLayout.setHorizontalGroup(hPar);
        // Here too the names are swapped: vSeq2 is parallel and vPar2 sequential, again matching
        // the local column.
        final DialogLayout.Group vSeq2 = this.offerLayout.createParallelGroup();
        final DialogLayout.Group vPar2 = this.offerLayout.createSequentialGroup();
        vSeq2.addGroup(vPar2);
        vPar2.addGap(6);
        vPar2.addWidgets(otherMoneyTitle, this.moneyLabel).addGap(6);
        vPar2.addWidgets(otherPartyTitle, frameLayout2).addGap(6);
        vPar2.addWidgets(otherItemsTitle, frameLayout3).addGap(6);
        vPar2.addWidget(this.otherConfirmButton);
        vPar2.addWidget(this.otherOfferButton).addGap(6);
        this.offerLayout.setVerticalGroup(vSeq2);
        
        //Root layout
        final String playerName = Globals.world.primaryEntity.getName();
        // The left name comes from the world's primary entity and the right one from
        // tradeState.label. Their order matches confirmLayout on the left and offerLayout on the
        // right.
        final Label playerNameLabel = new Label(playerName);
        
        final String uName = tradeState.label;
        final Label partnerNameLabel = new Label(uName);
        
        // Two horizontal bands in parallel: the name labels, then the two columns. The
        // default-sized gaps between and around them centre the pairs.
        this.rootLayout.setHorizontalGroup(this.rootLayout.createParallelGroup().addGroups(this.rootLayout.createSequentialGroup().addGap().addWidget(playerNameLabel, Alignment.CENTER).addGap().addWidget(partnerNameLabel, Alignment.CENTER).addGap(), this.rootLayout.createSequentialGroup().addGap().addWidget(this.confirmLayout, Alignment.CENTER).addGap().addWidget(this.offerLayout, Alignment.CENTER).addGap()));
        // Vertically, the names row sits above the columns row, and each row places its pair in
        // parallel.
        this.rootLayout.setVerticalGroup(this.rootLayout.createSequentialGroup().addGroups(this.rootLayout.createParallelGroup().addWidgets(playerNameLabel, partnerNameLabel), this.rootLayout.createParallelGroup().addWidgets(confirmLayout, offerLayout)));
        
        // Only rootLayout and infoButton are added directly. infoButton is positioned by hand in
        // layout rather than by a DialogLayout.
        this.add(this.rootLayout);
        
        //Button
        final int width = Globals.isTouchInput() ? 60 : 16;
        // Touch input gets a 60x60 button, otherwise 16x16.
        final int height = Globals.isTouchInput() ? 60 : 16;
        this.infoButton = new SizedButton("", width, height);
        this.infoButton.setTheme("tooltip-button");
        
        //Tooltip
        final DialogLayout tooltip = new DialogLayout();
        // The tooltip pairs a hint text with a sample slot drawn in the "partyslot-shiny" theme,
        // the same theme refreshContents gives shiny members.
        final String shinyHintText = Messages.get(7000);
        final Label shinyHint = new Label(shinyHintText);
        
        final SizedButton shinyDoll = new SizedButton("", 40, 30);
        shinyDoll.overlay.setFrames(SpriteCache2.getInstance().getLazySprites((short) 25, (byte) 0));
        shinyDoll.overlay.setOffset(1, -4);
        shinyDoll.setTheme("partyslot-shiny");
        
        tooltip.setHorizontalGroup(tooltip.createParallelGroup().addGroups(tooltip.createSequentialGroup().addWidget(shinyHint), tooltip.createSequentialGroup().addWidgets(shinyDoll)));
        tooltip.setVerticalGroup(tooltip.createSequentialGroup().addGroups(tooltip.createParallelGroup().addWidgets(shinyHint), tooltip.createParallelGroup().addWidgets(shinyDoll)));
        
        // A zero delay shows the hint as soon as the pointer rests on the button.
        this.infoButton.setTooltipDelay(0);
        this.infoButton.setTooltipContent(tooltip);
        this.add(this.infoButton);
    }

    /**
     * Overrides with an empty body, so nothing from themeInfo is applied at this level.
     */
    protected final void applyThemeMinSize(final ThemeInfo themeInfo)
    {
        
    }

    /**
     * Places infoButton by hand after the frame's own layout, because it is added outside
     * rootLayout.
     */
    protected final void layout()
    {
        if (Globals.isNotForceTouch())
        {
            super.layout();
            // Non-touch: 35 pixels left of the frame's right inner edge and 45 below its top,
            // computed after super.layout so the size is current.
            this.infoButton.setPosition(this.getX() + this.getInnerWidth() - 35, this.getY() + 45);
        }
        else
        {
            // Touch: the frame is made fullscreen before super.layout so that pass uses the
            // fullscreen size; then the button is sized and aligned to the top.
            this.setFullscreen();
            super.layout();
            this.infoButton.adjustSize();
            this.infoButton.setPosition(Alignment.TOP);
        }    
    }
    
    /**
     * Polls the shared SideState once per frame and calls refreshContents only when something
     * changed, so incoming updates show on the next paint.
     */
    protected final void paint(final GUI gui)
    {
        //Update gui if state modified client or other
        boolean c = false;
        
        final SideState trade = this.state;
        // Stops at the first slot set whose takeChangedFlag returns true. Flags on later sets are
        // left for a later frame, which then triggers another refresh.
        for (int i = 0; i < trade.slots.length; ++i)
        {
            if (trade.slots[i].takeChangedFlag())
            {
                c = true;
                break;
            }
        }
        // dirtyFlag is consumed only when no slot flag fired. For example, if slots[0] was flagged
        // and dirtyFlag is also set, this frame refreshes from the slot flag and a later frame
        // consumes dirtyFlag and refreshes again.
        if (!c && trade.dirtyFlag)
        {
            trade.dirtyFlag = false;
            c = true;
        }
        
        if (c)
        {
            // The refresh runs before super.paint, so this frame is drawn with the updated
            // contents.
            this.refreshContents();
        }
        
        super.paint(gui);
    }
    
    /**
     * Copies SideState into the widgets. It is safe to call repeatedly: it only sets text, themes
     * and slot contents, and it never re-enables a button or the adjuster.
     */
    public final void refreshContents()
    {
        //Update the money offered display
        this.moneyLabel.setText("$" + NumberFormat.getInstance().format(this.state.usageCounts[this.state.getOtherSide()]));
        // The label above shows the partner's amount while the model takes the local one. With
        // side 1 and usageCounts {1200, 300}, the label reads "$1,200" and the adjuster moves to
        // 300.
        this.moneyModel.setValue(this.state.usageCounts[this.state.side]);
        
        final SpriteCache2 instance = SpriteCache2.getInstance();
        for (int i = 0; i < 2; ++i)
        {
            // Six positions per row, matching the 2x6 partySlots array and getSlots() indexing.
            for (short n = 0; n < 6; ++n)
            {
                // Row i of partySlots maps to a SideState side: row 0 is the local side, row 1
                // the other.
                final byte side = (i == 0) ? this.state.side : this.state.getOtherSide();
                // side picks the SideState side for row i, so row 0 reads the local slot set and
                // row 1 the partner's.
                final PartyPokemon ppm = this.state.slots[side].getSlots()[n];

                if (ppm != null)
                {
                    // The theme is chosen anew on every refresh, so a slot that held a shiny
                    // member and now holds a normal one goes back to "partyslot".
                    if (ppm.data.shiny)
                    {
                        this.partySlots[i][n].setThemeAndReapply("partyslot-shiny");
                    }
                    else
                    {
                        this.partySlots[i][n].setThemeAndReapply("partyslot");
                    }
                    
                    // The first frame of the member's sprite array is handed to setEventHandler,
                    // and updateSlot then stores the member itself.
                    this.partySlots[i][n].setEventHandler(instance.getLazySprites(ppm.data.getAbilityId(), ppm.getGender())[0]);
                    this.partySlots[i][n].updateSlot(ppm);
                    // The tooltip is rebuilt from TextFormatter on every refresh, so it follows
                    // changes to the member's data.
                    this.partySlots[i][n].setTooltipContent(new Label(TextFormatter.getPartyMemberInfo(ppm, false)));
                    this.partySlots[i][n].setTooltipDelay(100);
                }
                else
                {
                    // Empty positions clear the sprite, the stored member and the tooltip, and the
                    // theme is reset; a slot emptied after holding a shiny member does not keep
                    // the shiny look.
                    this.partySlots[i][n].setEventHandler(null);
                    this.partySlots[i][n].updateSlot(null);
                    this.partySlots[i][n].setTooltipContent(null);
                    this.partySlots[i][n].setThemeAndReapply("partyslot");
                }
            }
        }
        
        for (int i = 0; i < 2; i++)
        {
            for (short n = 0; n < 6; n++)
            {
                // Here i is a SideState side index, and it is mapped to row 0 or 1 below.
                final ItemEntry entry = this.state.getEntry(i, n);

                // A missing entry is written as item 0, count 0, kind 0, which the offer summary
                // treats as empty because it needs a positive id and count.
                if (entry == null)
                {
                    itemSlots[(i == state.side) ? 0 : 1][n].setItem((short) 0, (short) 0, (byte) 0);
                }
                else
                {
                    // The entry's position, value and kind are passed to setItem unchanged, into
                    // the row that belongs to side i.
                    itemSlots[(i == state.side) ? 0 : 1][n].setItem(entry.position, entry.value, entry.kind);
                }
            }
        }
        
        //Disable elements if trade offers have been confirmed by the owning clients
        if (state.dirty[state.side])
        {
            // Only text and the adjuster change here. Nothing is re-enabled, so after the local
            // confirm the adjuster stays disabled even if dirty[side] is later cleared.
            confirmButton.setText(Messages.get(1955));
            moneyAdjuster.setEnabled(false);
        }
        // The partner's confirm shows only as a text change on its disabled button.
        if (state.dirty[state.getOtherSide()])
        {
            otherConfirmButton.setText(Messages.get(1955));
        }
        // The changed flags drive the offer buttons' text the same way the dirty flags drive the
        // confirm buttons.
        if (state.changed[state.side])
        {
            offerButton.setText(Messages.get(1956));
        }
        if (state.changed[state.getOtherSide()])
        {
            otherOfferButton.setText(Messages.get(1956));
        }
        // Uses the raw indexes 0 and 1, since both sides must have confirmed whichever is local.
        // Once shown, the offer buttons are never hidden again here.
        if (state.dirty[0] && state.dirty[1])
        {
            offerButton.setVisible(true);
            otherOfferButton.setVisible(true);
        }
    }
}
