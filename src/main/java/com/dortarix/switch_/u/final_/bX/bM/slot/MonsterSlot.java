/*
 * Shows one entry of a PokemonContainer, the one at position index, as a button with a level
 * label, a health bar or radial arc, gender and shiny icons, and an overlay icon. The constructor
 * sizes the slot by box type and input mode. setMonster refreshes the display when the entry
 * changes, layout places the children, and the paint methods draw the arc, drag image and icons.
 * handleEvent turns mouse drags into SlotDragListener calls, and turns button releases into
 * session requests, dialogs, menus or windows. No method caches the entry: each reads
 * slots.getSlots()[index] afresh, so those two fields are the state every member shares.
 */
package com.dortarix.switch_.u.final_.bX.bM.slot;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.Stat;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.ax.super_.tiles.TileAtlas;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.final_.ui.widgets.ArcSegmentRenderer;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.pokemon.party.switch_.PokemonContainer;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.bX.bM.items.PartyBoxPanel;
import com.dortarix.switch_.u.final_.bX.bM.items.PcFrame;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.breeding.BreedingWindow;
import com.dortarix.switch_.u.final_.ui.panels.TextureUtils;
import com.dortarix.switch_.u.final_.view.Provider;

import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ProgressBar;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.model.ToggleButtonModel;
import de.matthiasmann.twl.renderer.AnimationState;
import de.matthiasmann.twl.renderer.Image;

public class MonsterSlot
   extends SizedButton
   implements Provider {
    /**
     * Theme animation keys. dragActive is on while a drag is in progress, dropOk and dropBlocked
     * are set through setDropState, and filtered and obey are switched off here when the slot
     * becomes empty.
     */
    public static final AnimationState.StateKey dragActiveState = AnimationState.StateKey.get("dragActive");
    public static final AnimationState.StateKey dropOkState = AnimationState.StateKey.get("dropOk");
    public static final AnimationState.StateKey dropBlockedState = AnimationState.StateKey.get("dropBlocked");
    public static final AnimationState.StateKey filteredState = AnimationState.StateKey.get("filtered");
    public static final AnimationState.StateKey obeyState = AnimationState.StateKey.get("obey");
    /**
     * Texture source behind cachedIcon. It is reset in setMonster, and its lastUsed stamp is
     * refreshed whenever the cached icon is returned.
     */
    private LazyTexture cachedAnimation;
    /**
     * Built lazily by getOverlayIcon and cleared by setMonster so that a new entry gets a new
     * icon.
     */
    private Image cachedIcon;
    /**
     * Run on a left-button release that no earlier modifier branch in handleEvent claimed.
     */
    public Runnable onClick;
    /**
     * Optional; when it is null, drags still switch the dragging state but no one is notified.
     */
    public SlotDragListener dragListener;
    /**
     * Set through setOverlayRegion and drawn at offset (32,16) by paintOverlay while no drag is
     * active.
     */
    Image overlayImage;
    /**
     * Container this slot reads from; setMonster may replace it.
     */
    public PokemonContainer slots;
    /**
     * Position in slots.getSlots(). getCode returns it, and the menu calls pass index / 60.
     */
    public short index;
    protected Label levelLabel;
    private ProgressBar healthBar;
    private SpriteLabel iconSlot;
    protected SpriteLabel itemSlot;
    /**
     * Created only for PARTY slots under touch input. When it is non-null, setMonster colours the
     * arc instead of clamping the bar, and applyTheme and paintBackground set it up and draw it.
     */
    private ArcSegmentRenderer radialProgress;
    private Image radialImage;
    public boolean enabled = true;
    public boolean highlighted = false;
    /**
     * True from the first accepted drag event until the drag-end event; paintOverlay draws nothing
     * while it is set.
     */
    private boolean dragging;
    
    /**
     * Base size depends on box type: PC is 58x48, TRADE is 70x32 and every other type is 46x40.
     * Under touch input the switch then replaces the size and overlay settings for PC, PARTY and
     * TRADE only, so types such as DAYCARE or RENTAL_PARTY keep their base size.
     */
    public MonsterSlot( PokemonContainer slots, short index) {
        // Nested ternaries pick width and height. For example, a PARTY container matches neither
        // PC nor TRADE and gets 46 by 40.
        super(slots.type == BoxType.PC ? 58 : (slots.type == BoxType.TRADE ? 70 : 46 ),
        slots.type == BoxType.PC ? 48 : (slots.type == BoxType.TRADE ? 32 : 40));
        // Horizontal offset is 12 for PC, 5 for TRADE and 1 otherwise, with vertical -4; the touch
        // branches below may overwrite it.
        overlay.setOffset(slots.type == BoxType.PC ? 12 : (slots.type == BoxType.TRADE ? 5 : 1), -4);
        if (Globals.isTouchInput() ){
            switch(slots.type){
                case PC   : {
                    setFixedSize2(80,80);
                    overlay.scale = 2.f;
                    overlay.setOffset(0,0);
                } break;
                case PARTY   : {
                    setFixedSize2(100,100);
                    overlay.scale = 2.f;
                    overlay.setOffset(10,8);
                    // The only place the arc is created, so touch PARTY slots are the only ones
                    // that get it.
                    radialProgress = new ArcSegmentRenderer();
                } break;
                case TRADE   : {
                    setFixedSize2(76,76);
                    overlay.scale = 2.f;
                    overlay.setOffset(0,0);
                } break;
            }
        }

        if (slots.type == BoxType.PC) {
            // PC slots use a toggle model so isSelected2 and setSelected2 can keep a
            // multi-selection; other types keep whatever model the base class set.
            setModel(new ToggleButtonModel());
        }

        // Generic theme first; PC slots switch to "pc-slot" further down.
        this.setTheme("monster-slot");
        // Must be assigned before the getMonster calls below, because getMonster reads this.slots.
        this.slots = slots;
        this.index = index;

        // The child widgets forward paintDragOverlay to the slot, so the dragged image is drawn by
        // the slot's own rule even when the call reaches a child.
        this.levelLabel = new Label("") {
            @Override
            protected final void paintDragOverlay( GUI gui, int x, int y, int z) {
                MonsterSlot.this.paintDragOverlay(gui, x, y, z);
            }
        };
        this.levelLabel.setTheme("label-dark");

        this.healthBar = new ProgressBar() {
            @Override
            protected final void paintDragOverlay( GUI gui, int x, int y, int z) {
                MonsterSlot.this.paintDragOverlay(gui, x, y, z);
            }
        };
        // Starts full until setMonster computes the real ratio.
        this.healthBar.setValue(1.0F);
        this.healthBar.setTheme("slot-health-progressbar");

        // Icon and item labels pass their events to the slot's handleEvent, so clicks and drags on
        // them act as if made on the slot itself.
        this.iconSlot = new SpriteLabel( 16, 16) {
            @Override
            protected final boolean handleEvent(Event evt) {
                return MonsterSlot.this.handleEvent(evt);
            }

            @Override
            protected final void paintDragOverlay( GUI gui, int x, int y, int z) {
                MonsterSlot.this.paintDragOverlay(gui, x, y, z);
            }
        };
        this.itemSlot = new SpriteLabel( 16, 16) {
            @Override
            protected final boolean handleEvent(Event evt) {
                return MonsterSlot.this.handleEvent(evt);
            }

            @Override
            protected final void paintDragOverlay( GUI gui, int x, int y, int z) {
                MonsterSlot.this.paintDragOverlay(gui, x, y, z);
            }
        };
        this.add( this.iconSlot);
        this.add( this.itemSlot);

        // PC slots show the gender frame in iconSlot, shiny frames in itemSlot and a level text;
        // setMonster repeats the same logic on each refresh.
        if (slots.type == BoxType.PC) {
            this.setTheme("pc-slot");
            if (this.getMonster() != null) {

                if (this.getMonster().data.shiny) {
                    this.itemSlot.sprite.setRegions(Skin.getInstance().shinyFrames);
                } else {
                    this.itemSlot.sprite.clear();
                }
                // Gender is used as an index into the skin frames, so a negative gender or an egg
                // clears the icon instead.
                if (this.getMonster().getGender() >= 0 && !(this.getMonster()).isEgg()) {
                    this.iconSlot.sprite.setRegions( new TextureRegion[]{Skin.getInstance().frames[(this.getMonster()).getGender()]});
                } else {
                    this.iconSlot.sprite.clear();
                }

                if ( (this.getMonster()).isEgg()) {
                    this.levelLabel.setText("");
                } else {
                    // Text is message 59, a space, then the level truncated to int.
                    this.levelLabel.setText(Messages.get(59) + " " + (int) (this.getMonster()).data.level);
                }
            }
        } else if ((slots.type == BoxType.PARTY || slots.type == BoxType.RENTAL_PARTY) && !Globals.isTouchInput() &&
            this.getMonster() != null && !this.getMonster().isEgg()) {
            this.add(this.healthBar);
        }

        // Added last, for every box type.
        this.add( this.levelLabel);
    }

    /**
     * Hands the given frame handle to the overlay as its animation frames.
     */
    public final void setEventHandler( TextureRegionHandle animation) {
        this.overlay.setFrames(animation);
    }

    /**
     * Refreshes the slot with a new entry while keeping the current container.
     */
    public void updateSlot( PartyPokemon slot) {
        this.setMonster(slot, this.slots);
    }

    /**
     * Reads the button model; only PC slots have a toggle model that keeps selection.
     */
    public final boolean isSelected2() {
        return this.getModel().isSelected();
    }

    /**
     * Rebuilds the display for a new entry and container. In the PC branch the gender and egg
     * tests read getMonster(), the container entry at index, while shiny and level read the slot
     * parameter. The two agree only when the container already holds slot at that position.
     */
    public final void setMonster( PartyPokemon slot, PokemonContainer slots) {
        this.slots = slots;

        // Clearing both caches makes the next getOverlayIcon call rebuild the icon for the new
        // entry.
        this.cachedIcon = null;
        this.cachedAnimation = null;
        float ratio;
        if (slots.type == BoxType.PC) {
            this.setThemeAndReapply("pc-slot");
            if (slot != null) {
                if (this.getMonster().getGender() >= 0 && !slot.isEgg()) {
                    this.iconSlot.sprite.setRegions( new TextureRegion[]{Skin.getInstance().frames[(this.getMonster()).getGender()]});
                } else {
                    this.iconSlot.sprite.clear();
                }
                if (slot.data.shiny) {
                    this.itemSlot.sprite.setRegions(Skin.getInstance().shinyFrames);
                } else {
                    this.itemSlot.sprite.clear();
                }
                
                if (this.getMonster().isEgg()) {
                    this.levelLabel.setText("");
                } else {
                    this.levelLabel.setText(Messages.get(59) + " " + (int) slot.data.level);
                }
            } else {
                this.levelLabel.setText("");
                this.iconSlot.sprite.clear();
                this.itemSlot.sprite.clear();
            }
        } else if ((slots.type == BoxType.PARTY || slots.type == BoxType.RENTAL_PARTY) && slot != null) {
            // Fraction of current HP to the HP stat, e.g. 30 / 120 = 0.25. Both values are cast to
            // float, so the division is done in floating point.
            ratio = (float)slot.data.currentHp / (float)slot.stats.getStat(Stat.HP);
            if (radialProgress != null) {
                // Tint is reset on every refresh so the faint tint set for zero HP does not stay
                // once HP is above zero.
                overlay.tint = null;
                // Thresholds are tested top-down. Above 0.5, or any egg, gets the first colour.
                // Above 0.2 gets the second, above 0 the third, and exactly 0 the fourth. For
                // example, 0.25 fails the first test and passes the second.
                if (( ratio > 0.5  || slot.isEgg())) {
                    radialProgress.color.set(0x2ECC71DF);
                } else
                if ((ratio > 0.2  )) {
                    radialProgress.color.set(0xF39C12DF);
                } else
                if (( ratio > 0.0  )) {
                    radialProgress.color.set(0xE74C3CDF);
                } else
                if (( ratio == 0.0)) {
                    radialProgress.color.set(0x9B59B6DF);
                    // Zero is raised to a tiny positive rotation, and the overlay is tinted to
                    // mark the fainted state.
                    ratio = 0.00001f;
                    overlay.tint = new Color(0xB0FFFFFF);
                }

                radialProgress.setRotation(ratio);
            } else {
                // Bar mode keeps a living entry visible. For example, 5 / 100 = 0.05 is raised to
                // 0.13, while 0 HP stays at 0.
                if (slot.data.currentHp > 0&& ratio < 0.13  ) {
                    ratio =   0.13f; // to prevent health bar from disappearing
                }
            } 
            // Set in both modes, even when the bar is not currently a child.
            this.healthBar.setValue( ratio);
         
        }

        // Keeps bar membership in step with the entry. The getChildIndex check stops the bar from
        // being added twice on repeated refreshes.
        if ((slots.type == BoxType.PARTY || slots.type == BoxType.RENTAL_PARTY) && !Globals.isTouchInput()) {
            if (slot != null && !slot.isEgg()) {
                if ( this.getChildIndex(this.healthBar) < 0) {
                    this.add(this.healthBar);
                }
            } else {
                 this.removeChild(this.healthBar);
            }
        }
        // Notifies the model's listeners once the display has been refreshed.
        this.getModel().fireActionCallback();

        // An empty slot drops the filtered and obey states and shrinks the arc to a near-zero
        // rotation.
        if (slot == null) {
            de.matthiasmann.twl.AnimationState as = this.getAnimationState();
            as.setAnimationState(filteredState, false) ;
            as.setAnimationState(obeyState, false) ;
            if (radialProgress != null) radialProgress.setRotation(0.0001f);
        }
    }

    /**
     * Only a non-egg entry can change selection; for an empty slot or an egg the request is
     * ignored and the model keeps its state.
     */
    public final void setSelected2( boolean selected) {
        if (this.getMonster() != null && !this.getMonster().isEgg()) {
            this.getModel().setSelected(selected);
        }
    }

    /**
     * Returns the cached icon after stamping cachedAnimation.lastUsed with
     * TimingCounters.tickStampA. Otherwise it builds the icon: TRADE slots use frames from
     * PixmapCache for the speciesId, and other slots use the TileAtlas cover region. An empty
     * entry, or a speciesId of 0 or less, leaves the icon null, so paintOverlay draws no icon.
     */
    public Image getOverlayIcon() {
        if (cachedIcon != null) {
            if (cachedAnimation != null) {
                cachedAnimation.lastUsed = TimingCounters.tickStampA;
            }
            return cachedIcon;
        } else {
            final PokemonContainer slots = this.slots;
            PartyPokemon monster = slots.getSlots()[this.index];
            if (monster != null && this.slots.type == BoxType.TRADE && monster.data.speciesId > 0) {
                if (cachedAnimation == null) {
                    cachedAnimation = PixmapCache.getInstance().getFramesFor(monster.data.speciesId, false);
                    cachedIcon = TextureUtils.textureToDynamicImage(cachedAnimation.getTexture());
                }
                cachedIcon = TextureUtils.textureToDynamicImage(cachedAnimation.getTexture());
            } else if (monster != null && monster.data.speciesId > 0) {
                if (cachedAnimation == null) {
                    cachedAnimation = TileAtlas.getInstance().cover.texture;
                }
                cachedIcon = TextureUtils.regionToDynamicImage(TileAtlas.getInstance().cover.getTextureRegion());
            }
            return cachedIcon;
        }
    }

    /**
     * Reads the container array on every call, so it reflects changes to the container without
     * setMonster; it returns null for an empty position.
     */
    public PartyPokemon getMonster()         {
        final PokemonContainer slots = this.slots;
        return slots.getSlots()[this.index];
    }

    @Override
    protected void applyTheme( ThemeInfo themeInfo) {
        super.applyTheme(themeInfo);
        if (Globals.isTouchInput() && this.radialProgress != null) {
            this.radialImage = themeInfo.getImage("radial-progress");
            if (this.radialImage != null) {
                TextureRegion i = this.radialImage.getTextureRegion();
                if (i != null) {
                    ArcSegmentRenderer progress = this.radialProgress;
                    progress.texture = i;
                    progress.originX = i.getU();
                    progress.originY = i.getV();
                    progress.scaleX = i.getU2() - i.getU();
                    progress.scaleY = i.getV2() - i.getV();
                    progress.baseAngle = 90.0F;
                }
            }
        }

    }

    @Override
    public final BoxType getData() {
        return this.slots.type;
    }

    @Override
    public final short getCode() {
        return this.index;
    }

    /**
     * With event false both drop states turn off. With event true, active selects dropOk and not
     * active selects dropBlocked.
     */
    public final void setDropState( boolean event, boolean active) {
        de.matthiasmann.twl.AnimationState as = this.getAnimationState();
        as.setAnimationState(dropOkState, event && active);
        as.setAnimationState(dropBlockedState, event && !active);
    }

    @Override
    protected boolean handleEvent( Event evt) {
        if (!evt.isMouseEventNoWheel()) {
            return !evt.isMouseEvent() || evt.getMouseWheelDelta() == 0?super.handleEvent(evt):true;
        } else {
            String message;
            // While dragging, a drag-end event notifies the listener and clears the drag state,
            // and any other mouse event is reported as a move.
            if (this.dragging) {
                if (evt.isMouseDragEnd()) {
                    if (this.dragListener != null) {
                        this.dragListener.onDragEnd(evt);
                    }

                    this.dragging = false;
                    this.getAnimationState().setAnimationState(dragActiveState, false);
                } else if (this.dragListener != null) {
                    this.dragListener.onDragMove(evt);
                }
            } else if (evt.isMouseDragEvent() && this.slots.type.draggable) {
                this.dragging = true;
                this.getAnimationState().setAnimationState(dragActiveState, true);
                if (this.dragListener != null) {
                    this.dragListener.onDragStart(this, evt);
                }
            }

            // Release branches are tested in order and the first match wins. A release that
            // matches both mask 36 and mask 9 therefore opens the confirm dialog and never reaches
            // the selection toggle.
            if (evt.getType() == Event.Type.MOUSE_BTNUP) {
                // PC left release with both modifier masks on an occupied slot asks for
                // confirmation. It uses message 2311 when speciesId is above 0, or 2310 otherwise.
                if (this.slots.type == BoxType.PC && evt.getMouseButton() == 0 && (evt.getModifiers() & 36) != 0 && (evt.getModifiers() & 9) != 0) {
                    if ( this.slots.getSlots()[this.index] != null) {
                        int massege ;
                        if ( this.slots.getSlots()[this.index].data.speciesId > 0) {
                            massege = 2311;
                        } else {
                            massege = 2310;
                        }
                        // The second format argument is a name looked up through the item registry
                        // with the entry's speciesId.
                        message = Messages.get(ItemRegistry.getInstance().getOrCreateItem(  this.slots.getSlots()[this.index].data.speciesId).nameKey);
                        GameScreen s = GameScreen.getInstance();
                        s.showDialog( new ConfirmWidget(Messages.format(massege,  this.slots.getSlots()[this.index].getDisplayName(), message), new Runnable() {
                            @Override
                            public final void run() {
                                // Runs only on confirm and reads the container again at that
                                // moment, so it sends the index of whatever entry then sits at
                                // this position.
                                Globals.session.sendId( MonsterSlot.this.slots.getSlots()[MonsterSlot.this.index].index);
                            }
                        }, this));
                    }
                } else if (this.slots.type == BoxType.PC && evt.getMouseButton() == 0 && (evt.getModifiers() & 9) != 0) {
                    // PC left release with mask 9 flips selection; setSelected2 ignores it for
                    // empty or egg entries.
                    this.setSelected2( !this.isSelected2());
                } else if (evt.getMouseButton() == 0 && (evt.getModifiers() & 36) != 0) {
                    if (this.getMonster() == null) {
                        // An empty slot has nothing to move or place.
                    } else if (this.slots.type == BoxType.PC) {
                        MonsterSlot slot = MainGui.instance.statusPanel.getSelectedSlot();
                        if (slot != null) {
                            Globals.session.sendSwapSlot(this.getMonster().index, slot.index);
                        }
                    } else if (this.slots.type == BoxType.PARTY && MainGui.instance.chatPanel != null) {
                        BreedingWindow panel = MainGui.instance.chatPanel;
                        PartyPokemon pokemon = this.getMonster();
                        if (panel.slots[0].getMonster() == null) {
                            panel.placePokemon( pokemon, (short)0);
                        } else if (panel.slots[2].getMonster() == null) {
                            panel.placePokemon( pokemon, (short)2);
                        }
                    } else if ((this.slots.type == BoxType.PARTY || this.slots.type == BoxType.RENTAL_PARTY) && MainGui.instance.trackPanel != null) {
                        PcFrame box = MainGui.instance.trackPanel;
                        int tab = box.boxTabs.getActiveTabIndex();
                        MonsterSlot slot = null;
                        MonsterSlot[] pc = box.boxes[tab].slots;
                        int length = pc.length;

                        // Stops at the first empty slot; when every slot is full, no swap is sent.
                        for(int moveFrom = 0; moveFrom < length; ++moveFrom) {
                            MonsterSlot moveTo = pc[moveFrom];
                            if (moveTo.getMonster() == null) {
                                slot = moveTo;
                                break;
                            }
                        }

                        if (slot != null) {
                            Globals.session.sendSwapSlot(this.getMonster().index, slot.index);
                        }
                    } else if ((this.slots.type == BoxType.PARTY || this.slots.type == BoxType.RENTAL_PARTY) && MainGui.instance.equipmentPanel != null) {
                        MonsterSlot emptySlot = null;
                        MonsterSlot[] row = MainGui.instance.equipmentPanel.partySlots[0];
                        int length = row.length;

                        for(int i = 0; i < length; ++i) {
                            MonsterSlot candidate = row[i];
                            if (candidate.getMonster() == null) {
                                emptySlot = candidate;
                                break;
                            }
                        }

                        if (emptySlot != null) {
                            Globals.session.sendSwapSlot(this.getMonster().index, emptySlot.index);
                        }
                    }
                } else if (this.slots.type == BoxType.PC && evt.getMouseButton() == 0 && (evt.getModifiers() & 1536) != 0) {
                    if (this.isSelected2()) {
                        // Casts the parent, so this path requires the slot to sit in a
                        // PartyBoxPanel.
                        MonsterSlot[] selected = ((PartyBoxPanel)this.getParent()).getOccupiedSlots();
                        if (selected.length > 0) {
                            GameScreen.getInstance().showPcMenu(selected, MainGui.instance.trackPanel, this.index / 60, evt.getMouseX(), evt.getMouseY());
                        }
                    } else {
                        GameScreen.getInstance().showPcMenu(new MonsterSlot[]{this}, MainGui.instance.trackPanel, this.index / 60, evt.getMouseX(), evt.getMouseY());
                    }
                } else if (evt.getMouseButton() == 0 && !evt.isMouseDragEvent()) {
                    if (this.onClick != null) {
                        this.onClick.run();
                    }

                    if (Globals.isTouchInput() && this.slots.type == BoxType.PC) {
                        if (this.isSelected2()) {
                            MonsterSlot[] selected = ((PartyBoxPanel)this.getParent()).getOccupiedSlots();
                            if (selected.length > 0) {
                                GameScreen.getInstance().showPcMenu(selected, MainGui.instance.trackPanel, this.index / 60, evt.getMouseX(), evt.getMouseY());
                            }
                        } else {
                            GameScreen.getInstance().showPcMenu(new MonsterSlot[]{this}, MainGui.instance.trackPanel, this.index / 60, evt.getMouseX(), evt.getMouseY());
                        }
                    }
                } else if (evt.getMouseButton() == 1 && (evt.getModifiers() & 36) != 0) {
                    MainGui.instance.openDefaultWindow( this.slots.getSlots()[this.index], this);
                } else if (evt.getMouseButton() == 1) {
                    if (this.slots.type == BoxType.PC) {
                        if (this.isSelected2()) {
                            MonsterSlot[] selected = ((PartyBoxPanel)this.getParent()).getOccupiedSlots();
                            if (selected.length > 0) {
                                GameScreen.getInstance().showPcMenu(selected, MainGui.instance.trackPanel, this.index / 60, evt.getMouseX(), evt.getMouseY());
                            }
                        } else {
                            GameScreen.getInstance().showPcMenu(new MonsterSlot[]{this}, MainGui.instance.trackPanel, this.index / 60, evt.getMouseX(), evt.getMouseY());
                        }
                    } else {
                        MainGui gui = MainGui.instance;
                        PartyPokemon monster;
                        if (this.getMonster() == null) {
                            monster =  this.slots.getSlots()[this.index];
                        } else {
                            monster = this.getMonster();
                        }

                        gui.openDefaultWindow(monster, null);
                    }
                }
            }

            // Every wheel-free mouse event is consumed here, so parents never see it.
            return true;
        }
    }

    /**
     * Converted once here so paintOverlay can draw it each frame.
     */
    public final void setOverlayRegion( TextureRegion overlay) {
        this.overlayImage = TextureUtils.regionToDynamicImage(overlay);
    }

    @Override
    protected void layout() {
        int levelLabelh = 40;
        if (Globals.isNotForceTouch() ) {             
            this.levelLabel.setPosition(this.getX() + 4, this.getY() + 36);

            this.healthBar.setSize(40, 8);
            this.healthBar.setPosition(this.getX() + 2, this.getY() + 30);

            this.iconSlot.setPosition(this.getX() + 1, this.getY() + 1);
            this.itemSlot.setPosition(this.getX() + 42, this.getY() + 1);
        } else if (Globals.isTouchInput() ) {
            this.levelLabel.setPosition(this.getX(), this.getY());
            int containerw;
            if (overlay.scale > 1) {
                containerw = 72;
            } else {
                containerw = levelLabelh;
            }

            this.healthBar.setSize(containerw, 8);

            this.healthBar.setPosition(this.getX() + 4, this.getY() + 65);

            this.iconSlot.setPosition(this.getX() + 1, this.getY() + 4);
            this.itemSlot.setPosition(this.getX() + 64, this.getY() + 64);
             if (this.radialProgress != null){
                 radialProgress.setOffset( this.getX()                 , this.getY());
             }
        } 
        // Runs after the children are placed so the base class lays out with their final
        // positions.
        super.layout();
    }

   @Override
   protected void paintBackground( GUI gui) { 
       if (this.radialProgress != null) {
            this.radialProgress.setOffset( this.getX(), this.getY());
            ArcSegmentRenderer progress = this.radialProgress;
            SpriteBatch batch = Globals.screenHost.spriteBatch;
            if (progress.texture != null) {
                batch.draw(progress.texture.getTexture(), progress.vertexData, 0, progress.vertexCount);
            }
       } 
       super.paintBackground( gui);
   }

    @Override
    protected void paintDragOverlay( GUI gui, int mouseX, int mouseY, int modifier) {
        if (this.slots.type.draggable) {
            this.overlay.drawCentered(mouseX, mouseY);
        }

    }

    @Override
    protected void paintOverlay( GUI gui) {
        if (!this.dragging) {
             if (this.overlayImage != null) {
                this.overlayImage.draw(this.getAnimationState(), this.getX() + 32, this.getY() + 16, this.overlayImage.getWidth(), this.overlayImage.getHeight());
            }
            super.paintOverlay(gui);
            Image overlayIcon = this.getOverlayIcon();
            if (overlayIcon != null) {
                switch(this.slots.type) {
                    case PARTY: 
                    case DAYCARE: 
                    case RENTAL_PARTY: {
                         if (Globals.isTouchInput()) {
                         overlayIcon.draw(this.getAnimationState(), this.getX() + 42, this.getY() + 20, 13, 10);
                         } else {
                         overlayIcon.draw(this.getAnimationState(), this.getX() + 31, this.getY() + 4, 13, 10);
                        }
                         } break;
                    case PC: {
                        if (Globals.isTouchInput()) {
                           overlayIcon.draw(this.getAnimationState(),  this.getX() + 2, this.getY() + 65, 13, 10);
                        } else {
                           overlayIcon.draw(this.getAnimationState(),  this.getX() + 42, this.getY() + 17, 13, 10);
                        }
                         } break;
                    case TRADE: {
                        overlayIcon.draw(this.getAnimationState(), this.getX() + 38, this.getY() + 4, overlayIcon.getWidth(), overlayIcon.getHeight());
                         } break;
                }
            }
        }

    }

    /**
     * handleEvent calls onDragStart once with the source slot, onDragMove for each later mouse
     * event during the drag, and onDragEnd on the drag-end event.
     */
    public interface SlotDragListener {
        void onDragEnd( Event evt);

        void onDragMove( Event evt);

        void onDragStart( MonsterSlot slot, Event evt);
    }
}
