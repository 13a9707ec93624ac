package com.dortarix.switch_.u.final_.bX.bM.slot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.pokemon.party.stats.StatCalculator;
import com.dortarix.switch_.pokemon.party.switch_.PokemonContainer;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.client.ui.scene3d.world.SceneStage;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.appearance.ManagedWidget;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.switch_.final_.ui.widgets.SpriteToggleButton;
import com.dortarix.ui.menu.EditFieldMenuElement;
import com.dortarix.ui.menu.MenuPopupManager;
import com.dortarix.ui.menu.ScrollableMenu;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.ui.panels.InfoLayoutFactory;
import com.dortarix.ax.super_.F.atlas.AnimationPreviewer;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.common.assets.sprites.IconSheet;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.ax.super_.tiles.TileAtlas;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.ContestStyle;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.battle.Nature;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.battle.Stat;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.ax.util.GlobalState;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Menu;
import de.matthiasmann.twl.ProgressBar;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.TabbedPane;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.AutoCompletionDataSource;
import de.matthiasmann.twl.model.AutoCompletionResult;
import de.matthiasmann.twl.model.SimpleAutoCompletionResult;
import de.matthiasmann.twl.theme.GridImage;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * Fixed-size frame that also acts as a FocusMarker: width and height are settled once in the
 * constructor, then reapplied as minimum, maximum and current size in the constructor and in each
 * layout pass. getMinWidth and getMinHeight return the same numbers, and applyThemeMinSize does
 * nothing, so the theme cannot change the size.
 */
public final class MonsterFrame extends ManagedWidget implements FocusMarker {
    /**
     * Index of a monster that a later frame's touch neighbour row must leave out; -1 means none.
     * It is static so it outlives the frame whose box button set it, and the touch branch of the
     * constructor resets it to -1 once the row is built.
     */
    private static int pendingIndex = -1;
    /**
     * Background tint chosen by applyThemeBackground from monsterType; it stays null until the
     * theme is applied and is handed to openWindow when a team button switches to another monster.
     */
    private Color tintColor;
    /**
     * At most one nickname dialog is kept: the name button removes the previous one before adding
     * a new one. While this dialog has keyboard focus, handleEvent passes every event to the
     * default handling instead of the tab and close shortcuts.
     */
    NicknameDialog nicknameDialog;
    /**
     * Created on the application thread after the frame joins a GUI on touch input, and taken out
     * of the GUI's input multiplexer again in beforeRemoveFromGUI; it stays null on other input.
     */
    private GestureDetector gestureDetector;
    /**
     * Fixed frame size: 500 by 382 by default, 506 by 316 on desktop, and the whole screen on
     * touch input. Touch wins because its check runs last.
     */
    private int width;
    private int height;
    /**
     * Neighbouring monsters shown as team buttons on touch input, in slot order. It is filled only
     * in the touch branch of the constructor and holds at most seven when taken from a PC box.
     */
    private Array<PartyPokemon> teamMonsters;
    /**
     * Widget that closeFrame returns keyboard focus to when the window closes; it is also passed
     * to the next window when a team button switches monsters.
     */
    public Widget focusTarget;
    /**
     * Number of level toggle presses. Its remainder modulo 3 picks level 50, level 5 or the real
     * level, and it is bumped an extra time to skip a level that equals the real one.
     */
    private int levelToggleCount;
    /**
     * Set by destroy so paintBackground stops rendering the scene stage that destroy has disposed.
     */
    private boolean disposed;
    /**
     * Resources released in destroy: the scene stage when particles are enabled and the loaded
     * sprite animation when the sprite was not cached; it can stay empty.
     */
    private Array<Disposable> disposables;
    public Color color;
    /**
     * Copied from the constructor argument b; when true, onFadeOut asks FocusManager to focus this
     * frame.
     */
    private boolean unfocusOnClose;
    /**
     * Type used for the background tint, the particle effect name and the particle camera offset.
     * It is NONE for eggs, so no tint case matches and the tint stays white.
     */
    private PokemonType monsterType;
    /**
     * Index read from getIndex at construction. The right-click move menu looks up the party slot
     * with it, and the close key closes the window registered under it.
     */
    private int playerSlot;
    private final TabbedPane tabbedPane;
    private SpriteLabel spriteLabel;
    private AnimationPreviewer animation;
    private SpriteLabel genderIcon;
    private SpriteLabel heldItemIcon;
    private DialogLayout nameplate;
    private SpriteLabel typeIcon;
    private DialogLayout itemplate;
    private PartySlotIcon partySlot;
    private DialogLayout contentLayout;
    private ProgressBar xpBar;
    private DialogLayout statsLayout;
    /**
     * Six value labels indexed by Stat.index, created and refilled by updateStats. The statsGrid
     * rows take their widgets from this array, so it must be filled before those rows are built.
     */
    private final Label[] statLabels;
    private ProgressBar hpBar;
    private Button levelToggle;
    private DialogLayout statsGrid;
    private SceneStage sceneStage;
    private ParticleEffect particleEffect;
    private SpriteLabel secondTypeIcon;
    private DialogLayout originArea;
    private DialogLayout effortArea;
    private DialogLayout ivArea;
    private DialogLayout contestArea;
    private DialogLayout statsArea2;
    private DialogLayout ribbonsArea;
    private DialogLayout commandArea;
    /**
     * Tab id of the page the user last picked, updated by each tab's callback. It is handed to
     * openWindow when switching monsters, so the next window opens on the same page.
     */
    public int selectedTab;
    /**
     * Container the touch neighbour row was built from: the party when it holds this monster, the
     * PC box when the track panel is open, otherwise null.
     */
    private PokemonContainer container;
    /**
     * Toggle buttons in the same order as teamMonsters; the button for this monster is made
     * active, and cycleMonster steps from the active one. Null unless on touch input.
     */
    private Array<SpriteToggleButton> teamButtons;

    /**
     * Builds the whole window from partyPokemon. initialTab selects the opening page, b is stored
     * as unfocusOnClose, withBack is passed inverted to the superclass, color is kept in the
     * public color field, and mainGui receives the close requests.
     */
    public MonsterFrame(final MainGui mainGui, final PartyPokemon partyPokemon, final int initialTab, boolean b, final boolean withBack, final Color color) {
        super(Globals.isTouchInput(), !withBack);
        this.width = 500;
        this.height = 382;
        this.teamMonsters = new Array<PartyPokemon>(7);
        this.focusTarget = null;
        this.levelToggleCount = 0;
        this.disposed = false;
        this.disposables = new Array<Disposable>(2);
        if (Globals.isTouchInput()) {
            this.setTheme("monster-frame-mobile");
        } else {
            this.setTheme("monster-frame");
        }
        this.color = color;
        // Desktop size and drag behaviour are set before the touch check, so when both checks are
        // true the touch size, the full screen, replaces them.
        if (Globals.isDesktop()) {
            this.width = 506;
            this.height = 316;
            this.setDraggableAnywhere(true);
        }
        if (Globals.isTouchInput()) {
            this.width = Globals.screenHost.getWidth();
            this.height = Globals.screenHost.getHeight();
        }
        this.unfocusOnClose = b;
        // The close callback closes the window registered under partyPokemon.index and then hands
        // focus back through closeFrame.
        this.addCloseCallback(new Runnable() {
            @Override
            public final void run() {
                mainGui.closeWindowById(partyPokemon.index);
                MonsterFrame.this.closeFrame();
            }
        });
        // Eggs get NONE, which skips the particle setup below and leaves the tint white.
        if (partyPokemon.isEgg()) {
            this.monsterType = PokemonType.NONE;
        } else {
            this.monsterType = partyPokemon.getSpecies().getPrimaryGrowth();
            // A NORMAL primary type gives way to a different secondary type: NORMAL with GRASS
            // becomes GRASS, while NORMAL with NORMAL stays NORMAL and GRASS with NORMAL stays
            // GRASS.
            if (this.monsterType.getCode() == PokemonType.NORMAL.getCode() && this.monsterType.getCode() != partyPokemon.getSpecies().getSecondaryGrowth().getCode()) {
                this.monsterType = partyPokemon.getSpecies().getSecondaryGrowth();
            }
            // NONE or QUESTIONQUESTIONQUESTION fall back to NORMAL, so a non-egg monster reaches
            // the tint and effect code with NORMAL instead.
            if (this.monsterType == PokemonType.NONE || this.monsterType == PokemonType.QUESTIONQUESTIONQUESTION) {
                this.monsterType = PokemonType.NORMAL;
            }
            // With particles enabled, a scene stage is created on the screen host camera and
            // registered for disposal whether or not the effect below loads.
            if (GameSettings.particles) {
                (this.sceneStage = new SceneStage(Globals.screenHost.camera)).setEnvironment(Globals.config.effectSettings);
                this.disposables.add(this.sceneStage);
                // The effect name is "special/type_" followed by the type code. When loadEffect
                // returns null, particleEffect stays null and paintBackground returns before
                // rendering.
                if ((this.particleEffect = this.sceneStage.loadEffect("special/type_" + (int) this.monsterType.getCode())) != null) {
                    this.particleEffect.start();
                    // Clearing the stage first leaves this effect as its only content.
                    this.sceneStage.clear();
                    this.sceneStage.addEffect(this.particleEffect);
                }
            }
        }
        this.playerSlot = partyPokemon.getIndex();
        final DialogLayout infoPage = new DialogLayout();
        this.tabbedPane = new TabbedPane();
        this.tabbedPane.setScrollTabs(false);
        this.setTitle(Messages.get(0) + " "
        + Messages.get(1801));
        // Events reaching the sprite are handed to the frame's own handleEvent, so the tab,
        // monster and close keys still work when the sprite has the focus.
        this.spriteLabel = new SpriteLabel("", 160, 160) {
            @Override
            protected final boolean handleEvent(final Event event) {
                return MonsterFrame.this.handleEvent(event);
            }
        };
        // animationFlags is the whole-number scale applied to the sprite. lookupFrame supplies it,
        // and a result of zero or less falls back to 3 on touch input and 2 elsewhere.
        byte animationFlags = SpriteCache2.getInstance().lookupFrame(partyPokemon.getSpeciesId(), (byte) 2);
        if (animationFlags <= 0) {
            animationFlags = (byte) (Globals.isTouchInput() ? 3 : 2);
        }
        // Sprites are keyed by the id from getAbilityId, gender and shiny flag. Element 0 is the
        // front sprite, whose region size drives the offsets and size below.
        final TextureRegionHandle[] sprites = SpriteCache2.getInstance().getSprites(partyPokemon.getData().getAbilityId(), false, false, partyPokemon.getGender(), partyPokemon.getData().isShiny());
        final TextureRegionHandle frontSprite = sprites[0];
        TextureRegionHandle[] animFrames = null;
        int[] frameOffsets = null;
        // When the sprite is not cached, its parts are loaded into an animation that destroy
        // disposes and paintBackground posts on each paint. The scale then becomes 4 on touch
        // input or 2 elsewhere.
        if (!SpriteCache2.getInstance().isCached(partyPokemon.getData().getAbilityId(), false, partyPokemon.getGender(), partyPokemon.getData().isShiny())) {
            this.animation = SpriteCache2.getInstance().loadSpriteParts(partyPokemon.getData().getAbilityId(), false, partyPokemon.getGender(), partyPokemon.getData().isShiny());
            this.disposables.add(this.animation);
            animationFlags = (byte) (Globals.isTouchInput() ? 4 : 2);
        }
        // When the cache reports the sprite ready, the same array becomes the animation frames,
        // with per-frame values from getFrameOffsets.
        if (SpriteCache2.getInstance().isReady(partyPokemon.getData().getAbilityId(), false, partyPokemon.getGender(), partyPokemon.getData().isShiny())) {
            animFrames = sprites;
            frameOffsets = SpriteCache2.getInstance().getFrameOffsets(partyPokemon.getData().getAbilityId(), false, partyPokemon.getGender(), partyPokemon.getData().isShiny());
        }
        // Centres the scaled front sprite on (129, 100): a 64 by 64 region at scale 2 gives a 128
        // by 128 sprite, halfScale 1.0 and offset (129 - 64, 100 - 64) = (65, 36).
        final double halfScale = 0.5 * animationFlags;
        int spriteWidth = frontSprite.getTextureRegion().getRegionWidth() * animationFlags;
        int spriteHeight = frontSprite.getTextureRegion().getRegionHeight() * animationFlags;
        final int offsetX = 129 - (int)(frontSprite.getTextureRegion().getRegionWidth() * halfScale);
        final int offsetY = 100 - (int)(halfScale * frontSprite.getTextureRegion().getRegionHeight());
        this.spriteLabel.getSprite().setOffset(offsetX, offsetY);
        // More than two cached frames play as a hover animation. Otherwise the loaded animation is
        // used if there is one, and the static front sprite if not.
        if (animFrames != null && animFrames.length > 2) {
            this.spriteLabel.getSprite().setFrames(animFrames);
            this.spriteLabel.getSprite().setFrameDurations(frameOffsets);
            this.spriteLabel.getSprite().hoverAnimated = true;
        } else if (this.animation != null) {
            // With GlobalState.active, the animation runs once now and its current frame is shown,
            // centred on (113, 89). Otherwise the regions of its default atlas are shown as a
            // hover animation around the same point.
            if (GlobalState.active) {
                this.animation.run();
                final int frameX = 113 - this.animation.getFrameRegion().getRegionWidth() * animationFlags / 2;
                final int frameY = 89 - this.animation.getFrameRegion().getRegionHeight() * animationFlags / 2;
                this.spriteLabel.getSprite().setRegions(this.animation.getFrameRegion());
                this.spriteLabel.getSprite().setOffset(frameX, frameY);
                // The animated sprite gets a fixed box of 192 by 128 times the scale, so scale 2
                // gives 384 by 256 whatever the frame size.
                spriteWidth = animationFlags * 192;
                spriteHeight = animationFlags * 128;
            } else {
                final TextureRegion[] regions = this.animation.buildDefaultAtlas().getRegions().toArray(TextureRegion.class);
                final int regionX = 113 - regions[0].getRegionWidth() * animationFlags / 2;
                final int regionY = 89 - regions[0].getRegionHeight() * animationFlags / 2;
                this.spriteLabel.getSprite().setRegions(regions);
                this.spriteLabel.getSprite().setOffset(regionX, regionY);
                this.spriteLabel.getSprite().hoverAnimated = true;
                this.spriteLabel.getSprite().hoverAnimated = true;
                spriteWidth = animationFlags * 192;
                spriteHeight = animationFlags * 128;
            }
        } else {
            this.spriteLabel.getSprite().setFrames(frontSprite);
        }
        // Applies whichever size the branches above settled on: the scaled front sprite, or the
        // fixed animation box.
        this.spriteLabel.getSprite().setSize(spriteWidth, spriteHeight);
        final SpriteLabel speciesIcon = new SpriteLabel(16, 16);
        // The small nameplate icon shows the atlas tile for the data's ball type value.
        speciesIcon.getSprite().setAtlasFrames(TileAtlas.getInstance().getTile(partyPokemon.getData().getBallType()));
        this.genderIcon = new SpriteLabel(16, 16);
        this.heldItemIcon = new SpriteLabel(24, 24);
        // heldItemIcon shows the skin's variant icon only for shiny non-egg data. For others it
        // stays empty, although it is still added and positioned.
        if (partyPokemon.getData().isShiny() && !partyPokemon.isEgg()) {
            this.heldItemIcon.getSprite().setRegions(Skin.getInstance().getVariantIcon());
            if (Globals.isTouchInput()) {
                this.heldItemIcon.getSprite().setScale(2.0f);
            }
        }
        // On touch input the gender and ball icons are drawn at double scale, with negative
        // offsets that pull them up and left.
        if (Globals.isTouchInput()) {
            this.genderIcon.getSprite().scale = 2.0f;
            this.genderIcon.getSprite().setOffset(-4, -4);
            speciesIcon.getSprite().scale = 2.0f;
            speciesIcon.getSprite().setOffset(-16, -6);
        }
        final Label nameLabel = new Label();
        String displayName = partyPokemon.getName();
        // Names over 11 characters are cut to 11 plus "..." and the full name moves to a tooltip:
        // a 14-character name shows its first 11 characters followed by the dots.
        if (displayName.length() > 11) {
            displayName = displayName.substring(0, 11) + "...";
            nameLabel.setTooltipContent(partyPokemon.getName());
            nameLabel.setTooltipDelay(150);
        }
        nameLabel.setText(displayName);
        // A gender value below zero, or an egg, leaves the gender icon empty.
        if (!partyPokemon.isEgg() && partyPokemon.getGender() >= 0) {
            this.genderIcon.getSprite().setRegions(Skin.getInstance().getGenderIcon(partyPokemon.getGender()));
        }
        // Eggs show "???" instead of a level.
        final Label levelLabel = new Label(Messages.get(59) + " " + (partyPokemon.isEgg() ? "???" : String.valueOf(partyPokemon.getData().getLevel())));
        levelLabel.setTheme("label");
        (this.nameplate = new DialogLayout()).setTheme("nameplate");
        this.typeIcon = new SpriteLabel(55, 22);
        // Eggs get an empty type label that is not added to the frame, and secondTypeIcon stays
        // null.
        if (partyPokemon.isEgg()) {
            this.typeIcon.setText("");
        } else if (partyPokemon.getSpecies().getPrimaryGrowth().getCode() != partyPokemon.getSpecies().getSecondaryGrowth().getCode()) {
            // Two different types give two icons with a small offset, both added to the frame. A
            // single type gets one icon offset 37 pixels, and layout places it at a different x
            // position than the pair.
            this.secondTypeIcon = new SpriteLabel(53, 22);
            this.typeIcon.getSprite().setRegions(Skin.getInstance().getTypeIcon(partyPokemon.getSpecies().getPrimaryGrowth().getCode()));
            this.typeIcon.getSprite().setOffset(5, 4);
            this.secondTypeIcon.getSprite().setRegions(Skin.getInstance().getTypeIcon(partyPokemon.getSpecies().getSecondaryGrowth().getCode()));
            this.secondTypeIcon.getSprite().setOffset(5, 4);
            this.add(this.typeIcon);
            this.add(this.secondTypeIcon);
            if (Globals.isTouchInput()) {
                this.typeIcon.getSprite().setScale(2.0f);
                this.secondTypeIcon.getSprite().setScale(2.0f);
            }
        } else {
            this.typeIcon.getSprite().setRegions(Skin.getInstance().getTypeIcon(partyPokemon.getSpecies().getPrimaryGrowth().getCode()));
            this.typeIcon.getSprite().setOffset(37, 4);
            if (Globals.isTouchInput()) {
                this.typeIcon.getSprite().setScale(2.0f);
            }
            this.add(this.typeIcon);
        }
        // Nameplate row: ball icon, name and gender icon, then a flexible gap that pushes the
        // level label to the right edge, 3 pixels in.
        this.nameplate.setHorizontalGroup(this.nameplate.createSequentialGroup().addGroup(this.nameplate.createSequentialGroup().addWidgets(speciesIcon, nameLabel, this.genderIcon).addGap().addWidget(levelLabel, Alignment.RIGHT).addGap(3)));
        this.nameplate.setVerticalGroup(this.nameplate.createParallelGroup().addGroups(this.nameplate.createParallelGroup(speciesIcon, nameLabel, this.genderIcon, levelLabel)));
        final Label itemTitle = new Label(Messages.get(1802) + ": ");
        // Events on the item text are passed to partySlot, so the text behaves like the slot icon.
        // The field is read when an event arrives, after it has been assigned below.
        final Label itemLabel = new Label(Messages.get(61)) {
            @Override
            protected final boolean handleEvent(final Event event) {
                return MonsterFrame.this.partySlot.handleEvent(event);
            }
        };
        itemLabel.setTheme("label");
        (this.itemplate = new DialogLayout()).setTheme("itemplate");
        final short itemId = partyPokemon.getData().getHeldItem();
        // The slot icon gets this frame, the monster, the item label it updates and the held item
        // id from getHeldItem.
        this.partySlot = new PartySlotIcon(this, partyPokemon, itemLabel, itemId);
        itemLabel.setTheme("label2");
        this.itemplate.setHorizontalGroup(this.itemplate.createParallelGroup().addGroups(this.itemplate.createSequentialGroup(itemTitle, itemLabel)));
        this.itemplate.setVerticalGroup(this.itemplate.createSequentialGroup().addGroups(this.itemplate.createParallelGroup(itemTitle, itemLabel)));
        this.contentLayout = new DialogLayout();
        // Desktop puts the tabbed pane and the sprite side by side in contentLayout, with the
        // sprite 25 pixels down and 10 pixels of right margin. Touch input adds both directly and
        // layout positions them.
        if (!Globals.isTouchInput()) {
            this.contentLayout.setHorizontalGroup(this.contentLayout.createParallelGroup().addGroups(this.contentLayout.createSequentialGroup().addWidgets(this.tabbedPane).addGroup(this.contentLayout.createParallelGroup(this.spriteLabel)).addGap(10)));
            this.contentLayout.setVerticalGroup(this.contentLayout.createSequentialGroup().addGroups(this.contentLayout.createParallelGroup().addGroup(this.contentLayout.createSequentialGroup().addGap(25).addWidgets(this.spriteLabel)).addWidgets(this.tabbedPane)));
            this.add(this.contentLayout);
        } else {
            this.add(this.tabbedPane);
            this.add(this.spriteLabel);
        }
        this.add(this.nameplate);
        this.add(this.itemplate);
        this.setResizableAxis(ResizableFrame.ResizableAxis.NONE);
        final Label dexTitle = new Label(Messages.get(1) + ":");
        final Label nameTitle = new Label(Messages.get(1803));
        final Label secondaryTitle = new Label(Messages.get(1804));
        final Label natureTitle = new Label(Messages.get(1805));
        final Label tertiaryTitle = new Label(Messages.get(1828));
        // Dex ids are padded to three digits: 7 shows as "007", while 1000 keeps all four digits.
        final String dexNumber = String.format("%03d", partyPokemon.getBaseSpecies().getDexId());
        final Label dexLabel = new Label(dexNumber);
        final SizedButton nameButton = new SizedButton(partyPokemon.getDisplayName(), Alignment.RIGHT);
        final Label natureLabel = new Label(partyPokemon.isEgg() ? "???" : partyPokemon.getData().getNature().getName());
        // One formatter serves the met date, the history text and the origin summary. Creation
        // time is stored in seconds and multiplied by 1000 for milliseconds, and the JVM's default
        // time zone applies, unlike the copy button, which uses UTC.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
        final Label metDateLabel = new Label(dateFormat.format(partyPokemon.getData().getCreationTime() * 1000L));
        // Nature tooltip: none for eggs, a fixed message when the nature lowers no stat, and
        // otherwise the raised and lowered stats with +10% and -10%.
        if (partyPokemon.isEgg()) {
            natureLabel.setTheme("label-monster-value");
            natureLabel.setTooltipContent(null);
        } else if (partyPokemon.getData().getNature().getDecreasedStat() == null) {
            natureLabel.setTheme("label-monster-value-tooltip");
            natureLabel.setTooltipContent(Messages.get(1806));
        } else {
            natureLabel.setTheme("label-monster-value-tooltip");
            natureLabel.setTooltipContent("+10% " + partyPokemon.getData().getNature().getIncreasedStat() + "\n"
            + "-10% " + partyPokemon.getData().getNature().getDecreasedStat());
        }
        natureLabel.setTooltipDelay(150);
        dexTitle.setTheme("label-monster-title");
        nameTitle.setTheme("label-monster-title");
        secondaryTitle.setTheme("label-monster-title");
        natureTitle.setTheme("label-monster-title");
        tertiaryTitle.setTheme("label-monster-title");
        dexLabel.setTheme("label-monster-value-name");
        nameButton.setTheme("label-monster-value");
        metDateLabel.setTheme("label-monster-value");
        final Label trainerTitle = new Label(Messages.get(1807));
        trainerTitle.setTooltipContent(Messages.get(1808));
        final Label expTitle = new Label(Messages.get(1810));
        final Label nextTitle = new Label(Messages.get(1829));
        final Label happinessTitle = new Label(Messages.get(1811));
        final Label trainerLabel = new Label();
        // The stored name is cut when longer than 11 characters, but to 10 characters plus "...":
        // a 12-character name shows 10 characters and the dots, with the full name in the tooltip.
        String trainerName = partyPokemon.getData().getNickname();
        if (trainerName.length() > 11) {
            trainerName = (String)(trainerName.substring(0, 10) + "...");
            trainerLabel.setTooltipContent(partyPokemon.getData().getNickname());
        }
        Avatar avatar;
        if (Globals.world == null) {
            avatar = null;
        } else {
            avatar = Globals.world.getPrimary();
        }
        // When pid is zero or negative and the stored name equals the player's avatar name,
        // ignoring case, " *" is appended and the tooltip becomes message 2538, replacing the
        // full-name tooltip set above.
        if (partyPokemon.getData().getPid() <= 0 && avatar != null) {
            if (partyPokemon.getData().getNickname().equalsIgnoreCase(avatar.getName())) {
                trainerName = trainerName + " *";
                trainerLabel.setTooltipContent(Messages.get(2538));
            }
        }
        trainerLabel.setTooltipDelay(150);
        trainerLabel.setText(trainerName);
        // Happiness as a whole percentage of 255 with integer division: friendship 200 gives 200 *
        // 100 / 255 = 78%.
        final Label happinessLabel = new Label(partyPokemon.isEgg() ? "???" : (partyPokemon.getData().getFriendship() * 100 / 255) + "%");
        Label expLabel;
        Label nextLabel;
        float expProgress;
        if (partyPokemon.isEgg()) {
            expLabel = new Label("???");
            nextLabel = new Label("???");
            expProgress = 0.0f;
        } else {
            // Progress within the current level: with 1000 experience needed for the current
            // level, 1331 for the next and 1100 held, levelSpan is 331 and gained is 100. The bar
            // shows about 0.30, and the labels read 100 and 231.
            final int experience = partyPokemon.getData().getExperience();
            final int expForLevel = partyPokemon.getSpecies().getGrowthRate().getExperienceForLevel(partyPokemon.getData().getLevel());
            final int nextLevelExp = partyPokemon.getSpecies().getGrowthRate().getExperienceForLevel(partyPokemon.getData().getLevel() + 1);
            final int levelSpan = nextLevelExp - expForLevel;
            final int gained = experience - expForLevel;
            expProgress = (float) gained / levelSpan;
            expLabel = new Label(String.valueOf(gained));
            nextLabel = new Label("" + (levelSpan - gained));
            // At level 100 the label shows the experience for level 100, the next label shows "-"
            // and the bar is full.
            if (partyPokemon.getData().getLevel() == 100) {
                expLabel.setText("" + partyPokemon.getSpecies().getGrowthRate().getExperienceForLevel(partyPokemon.getData().getLevel()));
                nextLabel = new Label("-");
                expProgress = 1.0f;
            } else if (levelSpan - gained < 0) {
                // When held experience passes the next level's requirement, the remaining amount
                // would be negative. The label then shows the span with "+", and the next label
                // shows message 1879 with an instant tooltip.
                expLabel.setText(nextLevelExp - expForLevel + "+");
                nextLabel = new Label(Messages.get(1879));
                nextLabel.setTooltipContent(Messages.get(1880));
                nextLabel.setTooltipDelay(0);
            }
        }
        // The name button becomes an edit button only for non-eggs whose move list is empty and
        // whose pid is 0, or equals both the original owner id and the primary avatar's index.
        // With no primary avatar, that index compares as -1.
        if (!partyPokemon.isEgg() && partyPokemon.getData().getMoves().isEmpty()) {
            if (partyPokemon.getData().getPid() == 0 || (partyPokemon.getData().getPid() == partyPokemon.getData().getOriginalOwnerId() && partyPokemon.getData().getPid() == ((Globals.world.getPrimary() == null) ? -1 : Globals.world.getPrimary().getIndex()))) {
                nameButton.addCallback(new Runnable() {
                    @Override
                    public final void run() {
                        final MonsterFrame frame = MonsterFrame.this;
                        final PartyPokemon monster = partyPokemon;
                        if (monster != null) {
                            // A second click removes the open dialog before adding a new one, so
                            // nicknameDialog refers to the only one.
                            if (frame.nicknameDialog != null) {
                                frame.removeChild(frame.nicknameDialog);
                            }
                            frame.add(frame.nicknameDialog = new NicknameDialog(frame, monster));
                        }
                    }
                });
                nameButton.getOverlay().setRegions(Skin.getInstance().getEditIcon());
            }
        }
        trainerTitle.setTheme("label-monster-title");
        happinessTitle.setTheme("label-monster-title");
        expTitle.setTheme("label-monster-title");
        nextTitle.setTheme("label-monster-title");
        trainerLabel.setTheme("label-monster-value");
        expLabel.setTheme("label-monster-value");
        nextLabel.setTheme("label-monster-value");
        happinessLabel.setTheme("label-monster-value");
        (this.xpBar = new ProgressBar()).setTheme("monsterframe-xp-progressbar");
        this.xpBar.setValue(expProgress);
        // Tooltip percentages truncate: progress 0.302 shows as 30%.
        this.xpBar.setTooltipContent((int)(100.0f * expProgress) + "%");
        this.xpBar.setTooltipDelay(0);
        expLabel.setTooltipContent((int)(expProgress * 100.0f) + "%");
        expLabel.setTooltipDelay(0);
        final ProgressBar happinessBar = new ProgressBar();
        happinessBar.setTheme("monsterframe-happiness-progressbar");
        // Happiness bar value in 0 to 1: friendship 200 gives 200 * 100 / 255 / 100, about 0.78.
        happinessBar.setValue(partyPokemon.getData().getFriendship() * 100.0f / 255.0f / 100.0f);
        (this.statsLayout = new DialogLayout()).setTheme("label-monster-area");
        DialogLayout.Group nameRowH;
        DialogLayout.Group nameRowV;
        if (!partyPokemon.isEgg() && partyPokemon.getData().getMoves().isEmpty() && (partyPokemon.getData().getPid() == 0 || (partyPokemon.getData().getPid() == partyPokemon.getData().getOriginalOwnerId() && partyPokemon.getData().getPid() == ((Globals.world.getPrimary() == null) ? -1 : Globals.world.getPrimary().getIndex())))) {
            nameRowH = this.statsLayout.createSequentialGroup(nameTitle, nameButton);
            nameRowV = this.statsLayout.createParallelGroup(nameTitle, nameButton);
        } else {
            nameRowH = this.statsLayout.createSequentialGroup(nameTitle, nameButton);
            nameRowV = this.statsLayout.createParallelGroup(nameTitle, nameButton);
            nameButton.setTheme("label-monster-value");
        }
        final SizedButton dexButton = new SizedButton(dexNumber, Alignment.RIGHT);
        dexButton.getOverlay().setAtlasFrames(IconSheet.getInstance().getLinkIcon());
        dexButton.getOverlay().setSize(24, 24);
        dexButton.setTheme("label-monster-value");
        dexButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                // Opens the dex window if it is closed, then shows this species in it.
                if (MainGui.getInstance().targetPanel == null) {
                    MainGui.getInstance().toggleTargetPanel();
                }
                if (MainGui.getInstance().targetPanel != null) {
                    MainGui.getInstance().targetPanel.setSpecies(partyPokemon.getBaseSpecies());
                }
            }
        });
        // Info page rows, top to bottom: dex number button, name, nature, stored name, experience,
        // experience to next level and the experience bar. DialogLayout needs the horizontal and
        // vertical groups to list the same widgets.
        this.statsLayout.setHorizontalGroup(this.statsLayout.createParallelGroup().addGroups(this.statsLayout.createSequentialGroup(dexTitle, dexButton), nameRowH, this.statsLayout.createSequentialGroup(natureTitle, natureLabel), this.statsLayout.createSequentialGroup(trainerTitle, trainerLabel), this.statsLayout.createSequentialGroup(expTitle, expLabel), this.statsLayout.createSequentialGroup(nextTitle, nextLabel), this.statsLayout.createSequentialGroup().addWidget(this.xpBar)));
        this.statsLayout.setVerticalGroup(this.statsLayout.createSequentialGroup().addGroups(this.statsLayout.createParallelGroup(dexTitle, dexButton), nameRowV, this.statsLayout.createParallelGroup(natureTitle, natureLabel), this.statsLayout.createParallelGroup(trainerTitle, trainerLabel), this.statsLayout.createParallelGroup(expTitle, expLabel), this.statsLayout.createParallelGroup(nextTitle, nextLabel), this.statsLayout.createParallelGroup().addWidget(this.xpBar)));
        infoPage.setHorizontalGroup(infoPage.createParallelGroup().addGroups(infoPage.createSequentialGroup().addGap(5).addWidgets(this.statsLayout)));
        infoPage.setVerticalGroup(infoPage.createSequentialGroup().addGroups(infoPage.createParallelGroup().addWidgets(this.statsLayout)));
        final Label hpTitle = new Label(Messages.get(1809));
        final Label attackTitle = new Label(Messages.get(1812));
        final Label defenseTitle = new Label(Messages.get(1813));
        final Label spAttackTitle = new Label(Messages.get(1814));
        final Label spDefenseTitle = new Label(Messages.get(1815));
        final Label speedTitle = new Label(Messages.get(1816));
        hpTitle.setTheme("label-monster-title");
        attackTitle.setTheme("label-monster-title");
        defenseTitle.setTheme("label-monster-title");
        spAttackTitle.setTheme("label-monster-title");
        spDefenseTitle.setTheme("label-monster-title");
        speedTitle.setTheme("label-monster-title");
        // The array must exist before updateStats writes the labels into it, and updateStats must
        // run before statsGrid reads those labels. This first call uses the real level with no
        // suffix, so HP reads current over maximum.
        this.statLabels = new Label[6];
        this.updateStats(partyPokemon, partyPokemon.getData().getLevel(), "");
        (this.hpBar = new ProgressBar()).setTheme("monsterframe-hp-progressbar" + (Globals.isTouchInput() ? "-new" : ""));
        // HP bar as current HP over the HP stat: 30 of 60 gives 0.5.
        this.hpBar.setValue(partyPokemon.getData().getHp() / (float)partyPokemon.getStats().getStat(Stat.HP));
        (this.levelToggle = new Button()).setTooltipContent(Messages.get(1858));
        this.levelToggle.setTooltipDelay(100);
        this.levelToggle.setTheme("level-toggle");
        // Eggs get no level toggle: it is disabled and hidden.
        this.levelToggle.setEnabled(!partyPokemon.isEgg());
        this.levelToggle.setVisible(!partyPokemon.isEgg());
        // cycles the shown stats through level 50, level 5 and the actual level
        this.levelToggle.addCallback(new Runnable() {
            @Override
            public final void run() {
                // Worked sequence: a level 30 monster shows 50, 5, 30, 50 on successive presses.
                // At level 50 the extra increment skips straight to 5, so the display alternates 5
                // and 50. At level 5 the second press bumps the count to 3 and shows 5 without a
                // suffix, so the display alternates 50 and 5. A level-capped monster ignores
                // presses.
                byte b6 = 5;
                if (!partyPokemon.isLevelCapped()) {
                    MonsterFrame.this.levelToggleCount++;
                    final byte currentLevel = partyPokemon.data.level;
                    switch (MonsterFrame.this.levelToggleCount % 3) {
                        case 1: {
                            if (partyPokemon.data.level == 50) {
                                ++MonsterFrame.this.levelToggleCount;
                                break;
                            }
                            b6 = 50;
                            break;
                        }
                        case 2: {
                            if (partyPokemon.data.level == 5) {
                                ++MonsterFrame.this.levelToggleCount;
                            }
                            break;
                        }
                        default: {
                            b6 = currentLevel;
                            break;
                        }
                    }
                    // A level other than the real one appends message 1859 with that level to each
                    // value, and the HP label then shows the computed HP instead of current over
                    // maximum.
                    MonsterFrame.this.updateStats(partyPokemon, b6, (b6 != partyPokemon.data.level) ? Messages.format(1859, String.valueOf(b6)) : "");
                }
            }
        });
        final DialogLayout statsPage = new DialogLayout();
        (this.statsGrid = new DialogLayout()).setTheme("label-monster-area");
        // Stats page rows: HP with its bar, happiness with its bar, the five other stats, and the
        // level toggle pushed to the right by a flexible gap.
        this.statsGrid.setHorizontalGroup(this.statsGrid.createParallelGroup().addGroups(this.statsGrid.createSequentialGroup(hpTitle, this.statLabels[Stat.HP.getIndex()]), this.statsGrid.createSequentialGroup(this.hpBar), this.statsGrid.createSequentialGroup(happinessTitle, happinessLabel), this.statsGrid.createSequentialGroup(happinessBar), this.statsGrid.createSequentialGroup(attackTitle, this.statLabels[Stat.ATTACK.getIndex()]), this.statsGrid.createSequentialGroup(defenseTitle, this.statLabels[Stat.DEFENSE.getIndex()]), this.statsGrid.createSequentialGroup(spAttackTitle, this.statLabels[Stat.SP_ATTACK.getIndex()]), this.statsGrid.createSequentialGroup(spDefenseTitle, this.statLabels[Stat.SP_DEFENSE.getIndex()]), this.statsGrid.createSequentialGroup(speedTitle, this.statLabels[Stat.SPEED.getIndex()]), this.statsGrid.createSequentialGroup().addGap().addWidget(this.levelToggle)));
        this.statsGrid.setVerticalGroup(this.statsGrid.createSequentialGroup().addGroups(this.statsGrid.createParallelGroup(hpTitle, this.statLabels[Stat.HP.getIndex()]), this.statsGrid.createParallelGroup(this.hpBar), this.statsGrid.createParallelGroup(happinessTitle, happinessLabel), this.statsGrid.createParallelGroup(happinessBar), this.statsGrid.createParallelGroup(attackTitle, this.statLabels[Stat.ATTACK.getIndex()]), this.statsGrid.createParallelGroup(defenseTitle, this.statLabels[Stat.DEFENSE.getIndex()]), this.statsGrid.createParallelGroup(spAttackTitle, this.statLabels[Stat.SP_ATTACK.getIndex()]), this.statsGrid.createParallelGroup(spDefenseTitle, this.statLabels[Stat.SP_DEFENSE.getIndex()]), this.statsGrid.createParallelGroup(speedTitle, this.statLabels[Stat.SPEED.getIndex()]), this.statsGrid.createParallelGroup(this.levelToggle)));
        statsPage.setHorizontalGroup(statsPage.createSequentialGroup().addGroups(statsPage.createSequentialGroup().addGap(5).addWidgets(this.statsGrid)));
        statsPage.setVerticalGroup(statsPage.createParallelGroup().addGroups(statsPage.createParallelGroup().addWidgets(this.statsGrid)));
        final Label historyTitle = new Label(Messages.get(1846));
        // The owner note stays empty when pid matches the primary player's id and is message 1871
        // otherwise.
        String ownerNote = (partyPokemon.getData().getPid() == Globals.world.getPrimaryId()) ? "" : Messages.get(1871);
        String metNote = Messages.get(1872);
        String metPlace;
        // Met location 84 uses message 1876 as the place and clears the owner note; other
        // locations build a message key from region and location.
        switch (partyPokemon.getData().getMetLocation()) {
            case 84: {
                metPlace = Messages.get(1876);
                ownerNote = "";
                break;
            }
            default: {
                int locationKey;
                // Region 0 maps the low byte of the location to 140000 plus it minus 88, so
                // location 100 gives 140012. Region 2, location 5 gives 140000 + 2000 + 5 =
                // 142005.
                if (partyPokemon.getData().getMetRegion() == 0) {
                    locationKey = 140000 + ((partyPokemon.getData().getMetLocation() & 0xFF) - 88);
                } else {
                    locationKey = 140000 + partyPokemon.getData().getMetRegion() * 1000 + (partyPokemon.getData().getMetLocation() & 0xFF);
                }
                // The location message is used only when that key exists and the met level is
                // non-zero. Otherwise the region name at 250000 plus the region is used, and
                // either is wrapped in message 1877.
                metPlace = Messages.format(1877, Messages.get(Messages.has(locationKey) ? ((partyPokemon.getData().getMetLevel() != 0) ? locationKey : (250000 + partyPokemon.getData().getMetRegion())) : (250000 + partyPokemon.getData().getMetRegion())));
                break;
            }
        }
        String metLevelNote = Messages.format(1875, "" + (int) partyPokemon.getData().getMetLevel());
        // Met level -1 swaps in message 1873 and drops the level text, and a met level of 0 also
        // drops it. A level therefore appears only when positive, for example message 1875 with
        // "5".
        if (partyPokemon.getData().getMetLevel() == -1) {
            metNote = Messages.get(1873);
            metLevelNote = "";
        } else if (partyPokemon.getData().getMetLevel() <= 0) {
            metLevelNote = "";
        }
        String shownOwner;
        String shownMet;
        String shownLevel;
        // Eggs show message 1874 with no owner or level text, but keep the place computed above.
        if (partyPokemon.isEgg()) {
            shownMet = Messages.get(1874);
            shownOwner = "";
            shownLevel = "";
        } else {
            shownOwner = ownerNote;
            shownMet = metNote;
            shownLevel = metLevelNote;
        }
        final String metDate = Messages.format(1878, dateFormat.format(partyPokemon.getData().getCreationTime() * 1000L));
        // History text is message 1870 filled with owner note, met note, level text, place and
        // date, in that order.
        final Label historyLabel = new Label(Messages.format(1870, shownOwner, shownMet, shownLevel, metPlace, metDate));
        historyTitle.setTheme("label-monster-title");
        historyLabel.setTheme("label-monster-value");
        final Button copyButton = new Button("Copy Data");
        // Builds one tab-separated line: uid, creation time of day in UTC, display name with the
        // form index in brackets, stored name and nature name. Then come the six individual values
        // for HP, ATTACK, DEFENSE, SP_ATTACK, SP_DEFENSE and SPEED, each followed by a tab, so the
        // line ends with a tab.
        copyButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                final com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();
                sb.append(partyPokemon.data.uid).append('\t');
                final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a z");
                // The time zone is fixed to UTC, so copied times do not depend on the machine's
                // zone; the pattern holds hours, minutes, seconds, marker and zone but no date.
                timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                sb.append(timeFormat.format(partyPokemon.data.creationTime * 1000L)).append('\t');
                sb.append(partyPokemon.getDisplayName()).append(" (").append(partyPokemon.data.getFormIndex()).append(")").append('\t');
                sb.append(partyPokemon.data.nickname).append('\t');
                sb.append(partyPokemon.data.nature.getName()).append('\t');
                sb.append(partyPokemon.data.getIv(Stat.HP)).append('\t');
                sb.append(partyPokemon.data.getIv(Stat.ATTACK)).append('\t');
                sb.append(partyPokemon.data.getIv(Stat.DEFENSE)).append('\t');
                sb.append(partyPokemon.data.getIv(Stat.SP_ATTACK)).append('\t');
                sb.append(partyPokemon.data.getIv(Stat.SP_DEFENSE)).append('\t');
                sb.append(partyPokemon.data.getIv(Stat.SPEED)).append('\t');
                // The notification is shown before the clipboard is written.
                Globals.session.showNotification("Copied to clipboard");
                Gdx.app.getClipboard().setContents(sb.toString());
            }
        });
        // The copy button is shown and enabled only when Globals.isBaseVersion is true.
        copyButton.setVisible(Globals.isBaseVersion());
        copyButton.setEnabled(Globals.isBaseVersion());
        // An empty widget takes the bottom slot of the history page when hasPpUps is false, so the
        // layout groups have a widget to hold in either case.
        Widget eggMovesWidget = new Widget();
        // With hasPpUps true, the bottom slot becomes the sprite at getMaxBaseIndex, at its
        // natural size, with a tooltip of message 1860 listing move names.
        if (partyPokemon.getData().hasPpUps()) {
            final TextureRegionHandle eggSprite = SpriteCache2.getInstance().getSprites(SpriteCache2.getMaxBaseIndex(), false, false, (byte)0, false)[0];
            final SpriteLabel eggIcon = new SpriteLabel(eggSprite.getTextureRegion().getRegionWidth(), eggSprite.getTextureRegion().getRegionHeight());
            eggMovesWidget = eggIcon;
            eggIcon.getSprite().setFrames(eggSprite);
            final com.badlogic.gdx.utils.StringBuilder eggMoveNames = new com.badlogic.gdx.utils.StringBuilder();
            // Reads the four getPpUp values; positive ones are looked up as move ids, unknown ids
            // are skipped, and names are joined with newlines without a leading one.
            for (int slot = 0; slot < 4; ++slot) {
                if (partyPokemon.getData().getPpUp(slot) > 0) {
                    final Move eggMove = MoveRepository.getInstance().getMove(partyPokemon.getData().getPpUp(slot));
                    if (eggMove != null) {
                        if (eggMoveNames.length() > 0) {
                            eggMoveNames.append("\n");
                        }
                        eggMoveNames.append(eggMove.getName());
                    }
                }
            }
            eggIcon.setTooltipContent(Messages.format(1860, eggMoveNames.toString()));
            eggIcon.setTooltipDelay(0);
        }
        final DialogLayout historyPage = new DialogLayout();
        (this.originArea = new DialogLayout()).setTheme("label-monster-area");
        this.originArea.setHorizontalGroup(this.originArea.createParallelGroup().addGroups(this.originArea.createSequentialGroup(historyTitle), this.originArea.createSequentialGroup(historyLabel), this.originArea.createSequentialGroup(copyButton), this.originArea.createSequentialGroup(eggMovesWidget)));
        // The flexible gap before the last row pushes that widget to the bottom of the history
        // area.
        this.originArea.setVerticalGroup(this.originArea.createSequentialGroup().addGroups(this.originArea.createParallelGroup(historyTitle), this.originArea.createParallelGroup(historyLabel), this.originArea.createParallelGroup(copyButton)).addGap().addGroup(this.originArea.createParallelGroup(eggMovesWidget)));
        historyPage.setHorizontalGroup(historyPage.createSequentialGroup().addGroups(historyPage.createSequentialGroup().addGap(5).addWidgets(this.originArea)));
        historyPage.setVerticalGroup(historyPage.createParallelGroup().addGroups(historyPage.createParallelGroup().addWidgets(this.originArea)));
        final SizedButton evHelp = new SizedButton("", 16, 16);
        evHelp.setTheme("tooltip-button2");
        evHelp.setTooltipDelay(0);
        evHelp.setTooltipContent(Messages.get(1839));
        // On touch input the help button is fixed at 60 by 60.
        if (Globals.isTouchInput()) {
            evHelp.setFixedSize2(60, 60);
        }
        final Label evHint = new Label(Messages.get(1838));
        final Label evHpTitle = new Label(Messages.get(1817));
        final Label evAttackTitle = new Label(Messages.get(1818));
        final Label evDefenseTitle = new Label(Messages.get(1819));
        final Label evSpAttackTitle = new Label(Messages.get(1820));
        final Label evSpDefenseTitle = new Label(Messages.get(1821));
        final Label evSpeedTitle = new Label(Messages.get(1822));
        final Label evTotalTitle = new Label(Messages.get(1726));
        evHpTitle.setTheme("label-monster-title");
        evAttackTitle.setTheme("label-monster-title");
        evDefenseTitle.setTheme("label-monster-title");
        evSpAttackTitle.setTheme("label-monster-title");
        evSpDefenseTitle.setTheme("label-monster-title");
        evSpeedTitle.setTheme("label-monster-title");
        evTotalTitle.setTheme("label-monster-title");
        final Label evHp = new Label("" + (int) partyPokemon.getData().getEv(Stat.HP));
        final Label evAttack = new Label("" + (int) partyPokemon.getData().getEv(Stat.ATTACK));
        final Label evDefense = new Label("" + (int) partyPokemon.getData().getEv(Stat.DEFENSE));
        final Label evSpAttack = new Label("" + (int) partyPokemon.getData().getEv(Stat.SP_ATTACK));
        final Label evSpDefense = new Label("" + (int) partyPokemon.getData().getEv(Stat.SP_DEFENSE));
        final Label evSpeed = new Label("" + (int) partyPokemon.getData().getEv(Stat.SPEED));
        // The total line shows the sum from getTotalEvs against a fixed 510; the individual values
        // page below does the same with 186.
        final Label evTotal = new Label((int) partyPokemon.getData().getTotalEvs() + " / 510");
        evHp.setTheme("label-monster-value");
        evAttack.setTheme("label-monster-value");
        evDefense.setTheme("label-monster-value");
        evSpAttack.setTheme("label-monster-value");
        evSpDefense.setTheme("label-monster-value");
        evSpeed.setTheme("label-monster-value");
        evTotal.setTheme("label-monster-value");
        final DialogLayout evPage = new DialogLayout();
        (this.effortArea = new DialogLayout()).setTheme("label-monster-area");
        this.effortArea.setHorizontalGroup(this.effortArea.createParallelGroup().addGroups(this.effortArea.createSequentialGroup(evHpTitle, evHp), this.effortArea.createSequentialGroup(evAttackTitle, evAttack), this.effortArea.createSequentialGroup(evDefenseTitle, evDefense), this.effortArea.createSequentialGroup(evSpAttackTitle, evSpAttack), this.effortArea.createSequentialGroup(evSpDefenseTitle, evSpDefense), this.effortArea.createSequentialGroup(evSpeedTitle, evSpeed), this.effortArea.createSequentialGroup(evTotalTitle, evTotal), this.effortArea.createSequentialGroup().addGap(15).addWidgets(evHint, evHelp)));
        this.effortArea.setVerticalGroup(this.effortArea.createSequentialGroup().addGroups(this.effortArea.createParallelGroup(evHpTitle, evHp), this.effortArea.createParallelGroup(evAttackTitle, evAttack), this.effortArea.createParallelGroup(evDefenseTitle, evDefense), this.effortArea.createParallelGroup(evSpAttackTitle, evSpAttack), this.effortArea.createParallelGroup(evSpDefenseTitle, evSpDefense), this.effortArea.createParallelGroup(evSpeedTitle, evSpeed), this.effortArea.createParallelGroup(evTotalTitle, evTotal), this.effortArea.createParallelGroup(evHint, evHelp)));
        evPage.setHorizontalGroup(evPage.createSequentialGroup().addGroups(evPage.createSequentialGroup().addGap(5).addWidgets(this.effortArea)));
        evPage.setVerticalGroup(evPage.createParallelGroup().addGroups(evPage.createParallelGroup().addWidgets(this.effortArea)));
        final SizedButton ivHelp = new SizedButton("", 16, 16);
        ivHelp.setTheme("tooltip-button2");
        ivHelp.setTooltipDelay(0);
        ivHelp.setTooltipContent(Messages.get(1837));
        if (Globals.isTouchInput()) {
            ivHelp.setFixedSize2(60, 60);
        }
        final Label ivHint = new Label(Messages.get(1836));
        final Label ivHpTitle = new Label(Messages.get(1830));
        final Label ivAttackTitle = new Label(Messages.get(1831));
        final Label ivDefenseTitle = new Label(Messages.get(1832));
        final Label ivSpAttackTitle = new Label(Messages.get(1833));
        final Label ivSpDefenseTitle = new Label(Messages.get(1834));
        final Label ivSpeedTitle = new Label(Messages.get(1835));
        final Label ivTotalTitle = new Label(Messages.get(1726));
        ivHpTitle.setTheme("label-monster-title");
        ivAttackTitle.setTheme("label-monster-title");
        ivDefenseTitle.setTheme("label-monster-title");
        ivSpAttackTitle.setTheme("label-monster-title");
        ivSpDefenseTitle.setTheme("label-monster-title");
        ivSpeedTitle.setTheme("label-monster-title");
        ivTotalTitle.setTheme("label-monster-title");
        final Label ivHp = new Label("" + (int) partyPokemon.getData().getIv(Stat.HP));
        final Label ivAttack = new Label("" + (int) partyPokemon.getData().getIv(Stat.ATTACK));
        final Label ivDefense = new Label("" + (int) partyPokemon.getData().getIv(Stat.DEFENSE));
        final Label ivSpAttack = new Label("" + (int) partyPokemon.getData().getIv(Stat.SP_ATTACK));
        final Label ivSpDefense = new Label("" + (int) partyPokemon.getData().getIv(Stat.SP_DEFENSE));
        final Label ivSpeed = new Label(partyPokemon.getData().getIv(Stat.SPEED) + "");
        final Label ivTotal = new Label((int) partyPokemon.getData().getTotalIvs() + " / 186");
        ivHp.setTheme("label-monster-value");
        ivAttack.setTheme("label-monster-value");
        ivDefense.setTheme("label-monster-value");
        ivSpAttack.setTheme("label-monster-value");
        ivSpDefense.setTheme("label-monster-value");
        ivSpeed.setTheme("label-monster-value");
        ivTotal.setTheme("label-monster-value");
        final DialogLayout ivPage = new DialogLayout();
        (this.ivArea = new DialogLayout()).setTheme("label-monster-area");
        this.ivArea.setHorizontalGroup(this.ivArea.createParallelGroup().addGroups(this.ivArea.createSequentialGroup(ivHpTitle, ivHp), this.ivArea.createSequentialGroup(ivAttackTitle, ivAttack), this.ivArea.createSequentialGroup(ivDefenseTitle, ivDefense), this.ivArea.createSequentialGroup(ivSpAttackTitle, ivSpAttack), this.ivArea.createSequentialGroup(ivSpDefenseTitle, ivSpDefense), this.ivArea.createSequentialGroup(ivSpeedTitle, ivSpeed), this.ivArea.createSequentialGroup(ivTotalTitle, ivTotal), this.ivArea.createSequentialGroup().addGap(15).addWidgets(ivHint, ivHelp)));
        this.ivArea.setVerticalGroup(this.ivArea.createSequentialGroup().addGroups(this.ivArea.createParallelGroup(ivHpTitle, ivHp), this.ivArea.createParallelGroup(ivAttackTitle, ivAttack), this.ivArea.createParallelGroup(ivDefenseTitle, ivDefense), this.ivArea.createParallelGroup(ivSpAttackTitle, ivSpAttack), this.ivArea.createParallelGroup(ivSpDefenseTitle, ivSpDefense), this.ivArea.createParallelGroup(ivSpeedTitle, ivSpeed), this.ivArea.createParallelGroup(ivTotalTitle, ivTotal), this.ivArea.createParallelGroup(ivHint, ivHelp)));
        ivPage.setHorizontalGroup(ivPage.createSequentialGroup().addGroups(ivPage.createSequentialGroup().addGap(5).addWidgets(this.ivArea)));
        ivPage.setVerticalGroup(ivPage.createParallelGroup().addGroups(ivPage.createParallelGroup().addWidgets(this.ivArea)));
        // The arrays hold one slot per contest style plus one for the total. Styles are stored at
        // their code and the total sits in slot 5, so the layout, which reads slots 0 to 5, needs
        // codes 0 to 4.
        final Label[] contestLabels = new Label[ContestStyle.VALUES.length + 1];
        final ProgressBar[] contestBars = new ProgressBar[ContestStyle.VALUES.length + 1];
        int contestTotal = 0;
        for (final ContestStyle contestStyle : ContestStyle.VALUES) {
            contestTotal += partyPokemon.getData().getContestStat(contestStyle);
            contestLabels[contestStyle.getCode()] = new Label(Messages.get(contestStyle.getStringId()) + ":");
            contestLabels[contestStyle.getCode()].setTheme("label-monster-title-full");
            (contestBars[contestStyle.getCode()] = new ProgressBar()).setTheme("monsterframe-progressbar-contest-" + contestStyle.getCode());
            // Each bar is the stat over 255: 51 gives 0.2.
            contestBars[contestStyle.getCode()].setValue(partyPokemon.getData().getContestStat(contestStyle) / 255.0f);
        }
        (contestLabels[5] = new Label(Messages.get(1726))).setTheme("label-monster-title-full");
        (contestBars[5] = new ProgressBar()).setTheme("monsterframe-progressbar-contest-total");
        // The total bar divides the sum of all styles by 640: a total of 320 gives 0.5.
        contestBars[5].setValue(contestTotal / 640.0f);
        final DialogLayout contestPage = new DialogLayout();
        (this.contestArea = new DialogLayout()).setTheme("label-monster-area");
        // Contest labels and bars alternate in a single column, each label above its bar.
        this.contestArea.setHorizontalGroup(this.contestArea.createParallelGroup(contestLabels[0], contestBars[0], contestLabels[1], contestBars[1], contestLabels[2], contestBars[2], contestLabels[3], contestBars[3], contestLabels[4], contestBars[4], contestLabels[5], contestBars[5]));
        this.contestArea.setVerticalGroup(this.contestArea.createSequentialGroup(contestLabels[0], contestBars[0], contestLabels[1], contestBars[1], contestLabels[2], contestBars[2], contestLabels[3], contestBars[3], contestLabels[4], contestBars[4], contestLabels[5], contestBars[5]));
        contestPage.setHorizontalGroup(contestPage.createSequentialGroup().addGroups(contestPage.createSequentialGroup().addGap(5).addWidgets(this.contestArea)));
        contestPage.setVerticalGroup(contestPage.createParallelGroup().addGroups(contestPage.createParallelGroup().addWidgets(this.contestArea)));
        final DialogLayout movesPage = new DialogLayout();
        final Label[] moveIcons = new Label[4];
        final SizedButton[] moveButtons = new SizedButton[4];
        Button[] infoButtons;
        // Info buttons exist only on touch input; otherwise the array is null.
        if (Globals.isTouchInput()) {
            infoButtons = new Button[4];
        } else {
            infoButtons = null;
        }
        for (int i = 0; i < 4; ++i) {
            (moveIcons[i] = new SpriteLabel(16, 16)).setTheme("label-monster-title-wide");
            final Move move = MoveRepository.getInstance().getMove(partyPokemon.getData().getMove(i));
            final String moveName = (move == null) ? "-" : move.getName();
            final int slot = i;
            // Each row of the forced touch layout holds an info button, an empty slot's too.
            if (infoButtons != null) {
                (infoButtons[i] = new Button()).setTheme("tooltip-button2");
            }
            // Button text is the move name, or "-" when the lookup returns null, then a PP line.
            // The line shows current PP over the maximum from applyNatureBoost, which is fed 0
            // when there is no move.
            moveButtons[i] = new SizedButton(moveName + "\n" + "PP: " + partyPokemon.getData().getPp(i) + " / " + partyPokemon.getData().applyNatureBoost(i, (move == null) ? 0 : move.pp), 0, 0) {
                @Override
                protected final boolean handleEvent(final Event event) {
                    boolean b = true;
                    // Anything other than a right-button press (button 1 in TWL) with
                    // Globals.meetsVersion(8) true gets the button's normal handling. The right
                    // press opens a move search menu instead.
                    if (!Globals.meetsVersion(8) || !event.isMouseEvent() || event.getType() != Event.Type.MOUSE_BTNDOWN || event.getMouseButton() != 1) {
                        b = super.handleEvent(event);
                        return b;
                    }
                    // The member is looked up in the party container at playerSlot at click time;
                    // when that slot is empty, the click gets normal handling.
                    final PartyPokemon member = Globals.session.getContainer(BoxType.PARTY).getSlot(MonsterFrame.this.playerSlot);
                    if (member == null) {
                        b = super.handleEvent(event);
                        return b;
                    }
                    // dbId and slot are captured by the menu's callbacks and sent as the first two
                    // arguments of the setskill chat command.
                    final int dbId = member.index;
                    final Menu menu = new ScrollableMenu();
                    // Each setText call stores the text and normalizes it. When the normalized
                    // text is not empty, it sends the setskill command for the first move in
                    // repository order whose localized name contains it, then stops.
                    final EditField editField = new EditField() {
                        @Override
                        public final void setText(final String s) {
                            super.setText(s);
                            final String v = BufferUtils2.normalize(s);
                            if (v.isEmpty()) {
                                return;
                            }
                            final Iterator<Move> iterator = MoveRepository.getInstance().getMoves().iterator();
                            while (iterator.hasNext()) {
                                final Move candidate = iterator.next();
                                if (!BufferUtils2.containsText(Messages.get(candidate.nameKey), v)) {
                                    continue;
                                }
                                Globals.session.sendNormalChat("//setskill " + dbId + " " + slot + " " + candidate.id);
                                return;
                            }
                        }
                    };
                    editField.setTheme("editfield");
                    editField.setAutoCompletion(new AutoCompletionDataSource() {
                        @Override
                        public final AutoCompletionResult collectSuggestions(final String s, final int n, final AutoCompletionResult autoCompletionResult) {
                            // Suggestions use the normalized text up to the cursor and list every
                            // localized move name containing it; an empty list yields null.
                            final String v = BufferUtils2.normalize(s.substring(0, n));
                            final ArrayList<String> list = new ArrayList<String>();
                            for (final Move entry : MoveRepository.getInstance().getMoves()) {
                                if (BufferUtils2.containsText(Messages.get(entry.nameKey), v)) {
                                    list.add(Messages.get(entry.nameKey));
                                }
                            }
                            return list.isEmpty() ? null : new SimpleAutoCompletionResult(v, 0, list);
                        }
                    });
                    final EditFieldMenuElement menuElement = new EditFieldMenuElement("", editField);
                    menu.add(menuElement);
                    menuElement.callback = new EditField.Callback() {
                        @Override
                        public final void callback(final int key) {
                            // Return runs the same first-match lookup on the current text.
                            if (key == Event.KEY_RETURN) {
                                final String v = BufferUtils2.normalize(menuElement.editField.getText());
                                if (v.isEmpty()) {
                                    return;
                                }
                                final Iterator<Move> iterator = MoveRepository.getInstance().getMoves().iterator();
                                while (iterator.hasNext()) {
                                    final Move candidate = iterator.next();
                                    if (!BufferUtils2.containsText(Messages.get(candidate.nameKey), v)) {
                                        continue;
                                    }
                                    Globals.session.sendNormalChat("//setskill " + dbId + " " + slot + " " + candidate.id);
                                    return;
                                }
                            }
                        }
                    };
                    // The menu opens at this row's button, and the press counts as handled since b
                    // is still true.
                    MenuPopupManager.openMenu(menu, moveButtons[slot]);
                    return b;
                }
            };
            moveButtons[i].setTheme("label-skill-name");
            // Type icon, tooltip and use action are set only for a found move with a positive id.
            if (move != null) {
                if (move.getMoveId() > 0) {
                    PokemonType moveType = move.getType();
                    // For move id 237 the type comes from partyPokemon.getExperience instead of
                    // the move.
                    if (move.getMoveId() == 237) {
                        moveType = partyPokemon.getExperience();
                    }
                    if (Globals.isTouchInput()) {
                        moveButtons[i].getOverlay().setRegions(Skin.getInstance().getTypeIcon(moveType.getCode()));
                        moveButtons[i].getOverlay().setOffset(140, 26);
                        moveButtons[i].getOverlay().setScale(2.0f);
                    } else {
                        moveButtons[i].getOverlay().setRegions(Skin.getInstance().getTypeIcon(moveType.getCode()));
                        moveButtons[i].getOverlay().setOffset(110, 6);
                    }
                    moveButtons[i].setTooltipDelay(200);
                    // Where Globals.isNotForceTouch is true, the details appear as a hover
                    // tooltip; otherwise this row's info button opens them in a ButtonDialog on
                    // the main GUI.
                    if (Globals.isNotForceTouch()) {
                        moveButtons[i].setTooltipContent(InfoLayoutFactory.createInfoLayout(move, partyPokemon.getExperience()));
                    } else {
                        infoButtons[i].addCallback(new Runnable() {
                            @Override
                            public final void run() {
                                MainGui.getInstance().add(new com.dortarix.switch_.ui.popup.ButtonDialog(MainGui.getInstance(), InfoLayoutFactory.createInfoLayout(move, partyPokemon.getExperience())));
                            }
                        });
                    }
                    // When the primary player is the original owner, the move ids listed below get
                    // the use theme and a callback. The callback sends the monster index and move
                    // id with sendSlotOrMove, then closes the window.
                    if (Globals.world.getPrimaryId() == partyPokemon.getData().getOriginalOwnerId()) {
                        switch (move.getMoveId()) {
                            case 15:
                            case 19:
                            case 57:
                            case 70:
                            case 91:
                            case 100:
                            case 127:
                            case 148:
                            case 230:
                            case 249:
                            case 291:
                                moveButtons[i].setTheme("label-skill-use-name");
                                moveButtons[i].addCallback(new Runnable() {
                                    @Override
                                    public final void run() {
                                        Globals.session.sendSlotOrMove(partyPokemon.index, move.id);
                                        mainGui.closeWindowById(partyPokemon.index);
                                        MonsterFrame.this.closeFrame();
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        (this.statsArea2 = new DialogLayout()).setTheme("label-monster-area");
        // Reorder arrows: the first row has only a down arrow and the last only an up arrow, each
        // 32 pixels tall with its icon moved 8 down. The middle rows stack a 16-pixel up and down
        // pair, and on touch input all sizes are 0.
        final SizedButton moveDown0 = (SizedButton)((SizedButton)new SizedButton("", Globals.isTouchInput() ? 0 : 16, Globals.isTouchInput() ? 0 : 32).getOverlay().setRegions(Skin.getInstance().getArrowDownIcon())).getOverlay().setOffset(0, 8);
        final SizedButton moveDown1 = (SizedButton)new SizedButton("", Globals.isTouchInput() ? 0 : 16, Globals.isTouchInput() ? 0 : 16).getOverlay().setRegions(Skin.getInstance().getArrowDownIcon());
        final SizedButton moveDown2 = (SizedButton)new SizedButton("", Globals.isTouchInput() ? 0 : 16, Globals.isTouchInput() ? 0 : 16).getOverlay().setRegions(Skin.getInstance().getArrowDownIcon());
        final SizedButton moveUp1 = (SizedButton)new SizedButton("", Globals.isTouchInput() ? 0 : 16, Globals.isTouchInput() ? 0 : 16).getOverlay().setRegions(Skin.getInstance().getArrowUpIcon());
        final SizedButton moveUp2 = (SizedButton)new SizedButton("", Globals.isTouchInput() ? 0 : 16, Globals.isTouchInput() ? 0 : 16).getOverlay().setRegions(Skin.getInstance().getArrowUpIcon());
        final SizedButton moveUp3 = (SizedButton)((SizedButton)new SizedButton("", Globals.isTouchInput() ? 0 : 16, Globals.isTouchInput() ? 0 : 32).getOverlay().setRegions(Skin.getInstance().getArrowUpIcon())).getOverlay().setOffset(0, 8);
        // Each arrow sends the monster index with the current slot and its neighbour: down from
        // slot 0 sends (0, 1), and up from slot 3 sends (3, 2).
        moveDown0.addCallback(new Runnable() {
            @Override
            public final void run() {
                Globals.session.sendIntAndTwoBytes(partyPokemon.index, (byte)0, (byte)1);
            }
        });
        moveDown1.addCallback(new Runnable() {
            @Override
            public final void run() {
                Globals.session.sendIntAndTwoBytes(partyPokemon.index, (byte)1, (byte)2);
            }
        });
        moveDown2.addCallback(new Runnable() {
            @Override
            public final void run() {
                Globals.session.sendIntAndTwoBytes(partyPokemon.index, (byte)2, (byte)3);
            }
        });
        moveUp1.addCallback(new Runnable() {
            @Override
            public final void run() {
                Globals.session.sendIntAndTwoBytes(partyPokemon.index, (byte)1, (byte)0);
            }
        });
        moveUp2.addCallback(new Runnable() {
            @Override
            public final void run() {
                Globals.session.sendIntAndTwoBytes(partyPokemon.index, (byte)2, (byte)1);
            }
        });
        moveUp3.addCallback(new Runnable() {
            @Override
            public final void run() {
                Globals.session.sendIntAndTwoBytes(partyPokemon.index, (byte)3, (byte)2);
            }
        });
        final Label traitTitle = new Label(Messages.get(1824));
        traitTitle.setTheme("label-monster-title");
        // Ability name and description messages are keyed at 210000 and 220000 plus the id from
        // getAbilityId; eggs show "???" and no description.
        final short traitId = partyPokemon.getAbilityId();
        final Label traitLabel = new Label("" + Messages.get(210000 + traitId));
        final Label traitDescription = new Label(Messages.get(traitId + 220000) + "");
        if (partyPokemon.isEgg()) {
            traitLabel.setText("???");
            traitDescription.setText("");
        }
        traitLabel.setTheme("label-monster-value");
        traitDescription.setTheme("label");
        moveDown0.setTheme("label-skill-arrowdown");
        moveDown1.setTheme("label-skill-arrowdown");
        moveDown2.setTheme("label-skill-arrowdown");
        moveUp1.setTheme("label-skill-arrowup");
        moveUp2.setTheme("label-skill-arrowup");
        moveUp3.setTheme("label-skill-arrowup");
        // Desktop rows put the arrows between the move icon and the button; the touch rows put the
        // button and its info button first and the arrows last.
        if (Globals.isNotForceTouch()) {
            this.statsArea2.setHorizontalGroup(this.statsArea2.createParallelGroup().addGroups(this.statsArea2.createSequentialGroup(moveIcons[0], moveDown0, moveButtons[0]), this.statsArea2.createSequentialGroup(moveIcons[1]).addGroup(this.statsArea2.createParallelGroup(moveUp1, moveDown1)).addWidget(moveButtons[1]), this.statsArea2.createSequentialGroup(moveIcons[2]).addGroup(this.statsArea2.createParallelGroup(moveUp2, moveDown2)).addWidget(moveButtons[2]), this.statsArea2.createSequentialGroup(moveIcons[3], moveUp3, moveButtons[3]), this.statsArea2.createSequentialGroup(traitTitle, traitLabel), this.statsArea2.createSequentialGroup().addGap(15).addWidget(traitDescription)));
            this.statsArea2.setVerticalGroup(this.statsArea2.createSequentialGroup().addGroups(this.statsArea2.createParallelGroup(moveIcons[0], moveDown0, moveButtons[0]), this.statsArea2.createParallelGroup(moveIcons[1]).addGroup(this.statsArea2.createSequentialGroup(moveUp1, moveDown1)).addWidget(moveButtons[1]), this.statsArea2.createParallelGroup(moveIcons[2]).addGroup(this.statsArea2.createSequentialGroup(moveUp2, moveDown2)).addWidget(moveButtons[2]), this.statsArea2.createParallelGroup(moveIcons[3], moveUp3, moveButtons[3]), this.statsArea2.createParallelGroup(traitTitle, traitLabel), this.statsArea2.createParallelGroup(traitDescription)));
        } else {
            this.statsArea2.setHorizontalGroup(this.statsArea2.createParallelGroup().addGroups(this.statsArea2.createSequentialGroup(moveIcons[0], moveButtons[0], infoButtons[0], moveDown0), this.statsArea2.createSequentialGroup(moveIcons[1]).addWidgets(moveButtons[1], infoButtons[1]).addGroup(this.statsArea2.createSequentialGroup(moveUp1, moveDown1)), this.statsArea2.createSequentialGroup(moveIcons[2]).addWidgets(moveButtons[2], infoButtons[2]).addGroup(this.statsArea2.createSequentialGroup(moveUp2, moveDown2)), this.statsArea2.createSequentialGroup(moveIcons[3], moveButtons[3], infoButtons[3], moveUp3), this.statsArea2.createSequentialGroup(traitTitle, traitLabel), this.statsArea2.createSequentialGroup().addGap(15).addWidget(traitDescription)));
            this.statsArea2.setVerticalGroup(this.statsArea2.createSequentialGroup().addGroups(this.statsArea2.createParallelGroup(moveIcons[0], moveButtons[0], infoButtons[0], moveDown0), this.statsArea2.createParallelGroup(moveIcons[1]).addWidgets(moveButtons[1], infoButtons[1]).addGroup(this.statsArea2.createParallelGroup(moveUp1, moveDown1)), this.statsArea2.createParallelGroup(moveIcons[2]).addWidgets(moveButtons[2], infoButtons[2]).addGroup(this.statsArea2.createParallelGroup(moveUp2, moveDown2)), this.statsArea2.createParallelGroup(moveIcons[3], moveButtons[3], infoButtons[3], moveUp3), this.statsArea2.createParallelGroup(traitTitle, traitLabel), this.statsArea2.createParallelGroup(traitDescription)));
        }
        // A battle state or touch input clears the arrow icons. Touch with a battle state also hides the
        // arrows.
        if (Globals.battleState != null || Globals.isTouchInput()) {
            moveDown0.getOverlay().clear();
            moveDown1.getOverlay().clear();
            moveDown2.getOverlay().clear();
            moveUp1.getOverlay().clear();
            moveUp2.getOverlay().clear();
            moveUp3.getOverlay().clear();
            if (Globals.isTouchInput() && Globals.battleState != null) {
                moveDown0.setVisible(false);
                moveDown1.setVisible(false);
                moveDown2.setVisible(false);
                moveUp1.setVisible(false);
                moveUp2.setVisible(false);
                moveUp3.setVisible(false);
            }
        }
        movesPage.setHorizontalGroup(movesPage.createSequentialGroup().addGroups(movesPage.createSequentialGroup().addGap(5).addWidgets(this.statsArea2)));
        movesPage.setVerticalGroup(movesPage.createParallelGroup().addGroups(movesPage.createParallelGroup().addWidgets(this.statsArea2)));
        final Label ribbonsTitle = new Label(Messages.get(1847));
        // Summary text is built with String.format: owner and met notes, a space, then the level
        // text. A space follows the level only when it is not empty, then comes the place, then a
        // new line starting with "on" and the date.
        final Label originSummary = new Label(String.format("%s%s %s%s%s\non %s", shownOwner, shownMet, shownLevel, shownLevel.isEmpty() ? "" : " ", metPlace, dateFormat.format(partyPokemon.getData().getCreationTime() * 1000L)));
        ribbonsTitle.setTheme("label-monster-title");
        originSummary.setTheme("label-monster-value");
        final DialogLayout ribbonsPage = new DialogLayout();
        (this.ribbonsArea = new DialogLayout()).setTheme("label-monster-area");
        // Each ribbon row becomes one sequential group inside ribbonColumns for the horizontal
        // axis and one parallel group inside ribbonRows for the vertical axis.
        final DialogLayout.Group ribbonColumns = this.ribbonsArea.createParallelGroup();
        final DialogLayout.Group ribbonRows = this.ribbonsArea.createSequentialGroup();
        final DialogLayout.Group specialRowH = this.ribbonsArea.createSequentialGroup();
        final DialogLayout.Group specialRowV = this.ribbonsArea.createParallelGroup();
        // This ribbon appears only when its flag is set. The next four are shown in any case and
        // are dimmed with a half-transparent black tint while their single-bit flags are clear.
        if (partyPokemon.getData().hasFlag(2097152)) {
            final SpriteLabel regionRibbon = new SpriteLabel(32, 32);
            regionRibbon.getSprite().setAtlasFrames(TileAtlas.getInstance().getBlock(0, 14));
            if (Globals.isTouchInput()) {
                regionRibbon.getSprite().setSize(64, 64);
                regionRibbon.setFixedSize(80, 64);
            }
            regionRibbon.setTooltipDelay(0);
            regionRibbon.setTooltipContent(Messages.format(1844, Messages.get(250000 + partyPokemon.getData().getMetRegion())));
            specialRowH.addWidget(regionRibbon);
            specialRowV.addWidget(regionRibbon);
        }
        final SpriteLabel firstRibbon = new SpriteLabel(32, 32);
        firstRibbon.getSprite().setAtlasFrames(TileAtlas.getInstance().getBlock(0, 8));
        // A null tint leaves the earned ribbon in full colour; the tooltip lines come from
        // MessageMode.MESSAGES entries in group 170.
        firstRibbon.getSprite().setTint(partyPokemon.getData().hasFlag(65536) ? null : new Color((byte)0, (byte)0, (byte)0, (byte)127));
        if (Globals.isTouchInput()) {
            firstRibbon.getSprite().setSize(64, 64);
            firstRibbon.setFixedSize(80, 64);
        }
        firstRibbon.setTooltipDelay(0);
        firstRibbon.setTooltipContent(Messages.format(MessageMode.MESSAGES, 170, 0) + "\n" + Messages.format(MessageMode.MESSAGES, 170, 80));
        specialRowH.addWidget(firstRibbon);
        specialRowV.addWidget(firstRibbon);
        final SpriteLabel secondRibbon = new SpriteLabel(32, 32);
        secondRibbon.getSprite().setAtlasFrames(TileAtlas.getInstance().getBlock(0, 38));
        secondRibbon.getSprite().setTint(partyPokemon.getData().hasFlag(4194304) ? null : new Color((byte)0, (byte)0, (byte)0, (byte)127));
        if (Globals.isTouchInput()) {
            secondRibbon.getSprite().setSize(64, 64);
            secondRibbon.setFixedSize(80, 64);
        }
        secondRibbon.setTooltipDelay(0);
        secondRibbon.setTooltipContent(Messages.format(MessageMode.MESSAGES, 170, 42) + "\n" + Messages.format(MessageMode.MESSAGES, 170, 122));
        specialRowH.addWidget(secondRibbon);
        specialRowV.addWidget(secondRibbon);
        final SpriteLabel thirdRibbon = new SpriteLabel(32, 32);
        thirdRibbon.getSprite().setAtlasFrames(TileAtlas.getInstance().getBlock(0, 39));
        thirdRibbon.getSprite().setTint(partyPokemon.getData().hasFlag(8388608) ? null : new Color((byte)0, (byte)0, (byte)0, (byte)127));
        if (Globals.isTouchInput()) {
            thirdRibbon.getSprite().setSize(64, 64);
            thirdRibbon.setFixedSize(80, 64);
        }
        thirdRibbon.setTooltipDelay(0);
        thirdRibbon.setTooltipContent(Messages.format(MessageMode.MESSAGES, 170, 43) + "\n" + Messages.format(MessageMode.MESSAGES, 170, 123));
        specialRowH.addWidget(thirdRibbon);
        specialRowV.addWidget(thirdRibbon);
        final SpriteLabel fourthRibbon = new SpriteLabel(32, 32);
        fourthRibbon.getSprite().setAtlasFrames(TileAtlas.getInstance().getBlock(2, 8));
        fourthRibbon.getSprite().setTint(partyPokemon.getData().hasFlag(1048576) ? null : new Color((byte)0, (byte)0, (byte)0, (byte)127));
        if (Globals.isTouchInput()) {
            fourthRibbon.getSprite().setSize(64, 64);
            fourthRibbon.setFixedSize(80, 64);
        }
        fourthRibbon.setTooltipDelay(0);
        fourthRibbon.setTooltipContent(Messages.format(MessageMode.MESSAGES, 170, 51) + "\n" + Messages.format(MessageMode.MESSAGES, 170, 131));
        specialRowH.addWidget(fourthRibbon);
        specialRowV.addWidget(fourthRibbon);
        // The trailing flexible gap keeps each row's icons packed to the left.
        ribbonColumns.addGroup(specialRowH.addGap());
        ribbonRows.addGroup(specialRowV);
        // Grid of five rows by four columns: the ribbon at (row, col) shows atlas block (row, col
        // - 1) and is earned when isStatAtLeast(row, col) holds.
        for (int row = 0; row < 5; ++row) {
            final DialogLayout.Group rowH = this.ribbonsArea.createSequentialGroup();
            final DialogLayout.Group rowV = this.ribbonsArea.createParallelGroup();
            for (int col = 1; col < 5; ++col) {
                final SpriteLabel ribbon = new SpriteLabel(32, 32);
                ribbon.getSprite().setAtlasFrames(TileAtlas.getInstance().getBlock(row, col - 1 + 0));
                ribbon.getSprite().setTint(partyPokemon.getData().isStatAtLeast(row, col) ? null : new Color((byte)0, (byte)0, (byte)0, (byte)127));
                if (Globals.isTouchInput()) {
                    ribbon.getSprite().setSize(64, 64);
                    ribbon.setFixedSize(80, 64);
                }
                ribbon.setTooltipDelay(0);
                // Tooltip entries run four per row: row 1, col 3 reads entries 1 * 4 + 2 + 2 = 8
                // and 1 * 4 + 82 + 2 = 88.
                ribbon.setTooltipContent(Messages.format(MessageMode.MESSAGES, 170, row * 4 + 2 + (col - 1)) + "\n" + Messages.format(MessageMode.MESSAGES, 170, row * 4 + 82 + (col - 1)));
                rowH.addWidget(ribbon);
                rowV.addWidget(ribbon);
            }
            ribbonColumns.addGroup(rowH.addGap());
            ribbonRows.addGroup(rowV);
        }
        this.ribbonsArea.setHorizontalGroup(this.ribbonsArea.createParallelGroup().addGroups(this.ribbonsArea.createSequentialGroup(ribbonsTitle), ribbonColumns));
        this.ribbonsArea.setVerticalGroup(this.ribbonsArea.createSequentialGroup().addGroups(this.ribbonsArea.createParallelGroup(ribbonsTitle), ribbonRows));
        ribbonsPage.setHorizontalGroup(ribbonsPage.createSequentialGroup().addGroups(ribbonsPage.createSequentialGroup().addGap(5).addWidgets(this.ribbonsArea)));
        ribbonsPage.setVerticalGroup(ribbonsPage.createParallelGroup().addGroups(ribbonsPage.createParallelGroup().addWidgets(this.ribbonsArea)));
        final DialogLayout boxPage = new DialogLayout();
        (this.commandArea = new DialogLayout()).setTheme("label-monster-area");
        final Label boxInfo = new Label(Messages.format(1825, Messages.get(0)));
        final Button boxButton = new Button(Messages.get(1826));
        boxButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                // On touch with at least two neighbours, the id is remembered so the rebuilt row
                // skips this monster, and the view moves to the previous neighbour. Otherwise the
                // window is closed.
                // Moves the monster into the first free slot of the PC box, if there is one.
                final PokemonContainer pcBox = Globals.session.getContainer(BoxType.PC);
                if (pcBox != null) {
                    final PartyPokemon[] pcSlots = pcBox.getSlots();
                    // Scans the PC box for the first empty slot and sends a swap into it. With no
                    // empty slot, or no PC container, nothing is sent, but the window still closes
                    // or cycles below.
                    for (short free = 0; free < pcSlots.length; free++) {
                        if (pcSlots[free] == null) {
                            Globals.session.sendSwapSlot(partyPokemon.index, free);
                            break;
                        }
                    }
                }
                // This branch needs touch mode and at least two neighbours in teamMonsters.
                if (!Globals.isNotForceTouch() && MonsterFrame.this.teamMonsters.size >= 2) {
                    MonsterFrame.pendingIndex = partyPokemon.index;
                    MonsterFrame.this.cycleMonster(true);
                } else {
                    mainGui.closeWindowById(partyPokemon.index);
                }
            }
        });
        this.commandArea.setHorizontalGroup(this.commandArea.createParallelGroup().addGroup(this.commandArea.createSequentialGroup(boxInfo)).addWidget(boxButton));
        this.commandArea.setVerticalGroup(this.commandArea.createSequentialGroup().addGroup(this.commandArea.createParallelGroup(boxInfo)).addWidget(boxButton));
        boxPage.setHorizontalGroup(boxPage.createSequentialGroup().addGroups(boxPage.createSequentialGroup().addGap(5).addWidgets(this.commandArea)));
        boxPage.setVerticalGroup(boxPage.createParallelGroup().addGroups(boxPage.createParallelGroup().addWidgets(this.commandArea)));
        // The fixed size is applied here and again on each layout pass.
        this.setMinSize(this.width, this.height);
        this.setMaxSize(this.width, this.height);
        this.setSize(this.width, this.height);
        // Tab order: info comes first. Eggs then get history and moves; others get stats, effort,
        // individual, contest when feature 1 is on, history, moves and ribbons. A PC box monster
        // gets the box page last.
        final TabbedPane.Tab infoTab = this.tabbedPane.addTab("", infoPage);
        infoTab.setTheme("monster-frame-tab-info");
        infoTab.addCallback(new Runnable() {
            @Override
            public final void run() {
                MonsterFrame.this.selectedTab = MonsterTab.INFO;
            }
        });
        // For eggs, selectedTab starts at INFO, and only MOVES and HISTORY from initialTab switch
        // the opening page; other ids keep the info page.
        if (partyPokemon.isEgg()) {
            this.selectedTab = MonsterTab.INFO;
            final TabbedPane.Tab historyTab = this.tabbedPane.addTab("", historyPage);
            historyTab.setTheme("monster-frame-tab-history");
            historyTab.addCallback(new Runnable() {
                @Override
                public final void run() {
                    MonsterFrame.this.selectedTab = MonsterTab.HISTORY;
                }
            });
            final TabbedPane.Tab movesTab = this.tabbedPane.addTab("", movesPage);
            movesTab.setTheme("monster-frame-tab-attack");
            movesTab.addCallback(new Runnable() {
                @Override
                public final void run() {
                    MonsterFrame.this.selectedTab = MonsterTab.MOVES;
                }
            });
            if (initialTab == MonsterTab.MOVES) {
                this.tabbedPane.setActiveTab(movesTab);
            } else if (initialTab == MonsterTab.HISTORY) {
                this.tabbedPane.setActiveTab(historyTab);
            }
        } else {
            final TabbedPane.Tab statsTab = this.tabbedPane.addTab("", statsPage);
            statsTab.setTheme("monster-frame-tab-stats");
            statsTab.addCallback(new Runnable() {
                @Override
                public final void run() {
                    MonsterFrame.this.selectedTab = MonsterTab.STATS;
                }
            });
            final TabbedPane.Tab evTab = this.tabbedPane.addTab("", evPage);
            evTab.setTheme("monster-frame-tab-stats2");
            evTab.addCallback(new Runnable() {
                @Override
                public final void run() {
                    MonsterFrame.this.selectedTab = MonsterTab.STATS2;
                }
            });
            final TabbedPane.Tab ivTab = this.tabbedPane.addTab("", ivPage);
            ivTab.setTheme("monster-frame-tab-stats3");
            ivTab.addCallback(new Runnable() {
                @Override
                public final void run() {
                    MonsterFrame.this.selectedTab = MonsterTab.STATS3;
                }
            });
            // The contest page exists only when the config has feature 1, so a CONTEST initial tab
            // opens it only then.
            if (Globals.config.hasFeature((byte) 1)) {
                final TabbedPane.Tab contestTab = this.tabbedPane.addTab("", contestPage);
                contestTab.setTheme("monster-frame-tab-stats4");
                contestTab.addCallback(new Runnable() {
                    @Override
                    public final void run() {
                        MonsterFrame.this.selectedTab = MonsterTab.CONTEST;
                    }
                });
                if (initialTab == MonsterTab.CONTEST) {
                    this.tabbedPane.setActiveTab(contestTab);
                }
            }
            final TabbedPane.Tab historyTab = this.tabbedPane.addTab("", historyPage);
            historyTab.setTheme("monster-frame-tab-history");
            historyTab.addCallback(new Runnable() {
                @Override
                public final void run() {
                    MonsterFrame.this.selectedTab = MonsterTab.HISTORY;
                }
            });
            final TabbedPane.Tab movesTab = this.tabbedPane.addTab("", movesPage);
            movesTab.setTheme("monster-frame-tab-attack");
            movesTab.addCallback(new Runnable() {
                @Override
                public final void run() {
                    MonsterFrame.this.selectedTab = MonsterTab.MOVES;
                }
            });
            final TabbedPane.Tab ribbonsTab = this.tabbedPane.addTab("", ribbonsPage);
            ribbonsTab.setTheme("monster-frame-tab-ribbons");
            ribbonsTab.addCallback(new Runnable() {
                @Override
                public final void run() {
                    MonsterFrame.this.selectedTab = MonsterTab.RIBBONS;
                }
            });
            if (initialTab == MonsterTab.RIBBONS) {
                this.tabbedPane.setActiveTab(ribbonsTab);
            }
            // RIBBONS is checked separately from this chain; an id matching none of these leaves
            // the active tab as the TabbedPane set it.
            if (initialTab == MonsterTab.STATS) {
                this.tabbedPane.setActiveTab(statsTab);
            } else if (initialTab == MonsterTab.STATS2) {
                this.tabbedPane.setActiveTab(evTab);
            } else if (initialTab == MonsterTab.MOVES) {
                this.tabbedPane.setActiveTab(movesTab);
            } else if (initialTab == MonsterTab.HISTORY) {
                this.tabbedPane.setActiveTab(historyTab);
            } else if (initialTab == MonsterTab.STATS3) {
                this.tabbedPane.setActiveTab(ivTab);
            }
            // selectedTab takes initialTab as given, so switching monsters later passes the same
            // id on.
            this.selectedTab = initialTab;
        }
        // The box page is added for non-eggs whose getSpeciesData value is BoxType.PC; it is the
        // last tab and reuses the info tab theme.
        if (!partyPokemon.isEgg() && partyPokemon.getData().getSpeciesData() == BoxType.PC) {
            final TabbedPane.Tab boxTab = this.tabbedPane.addTab("", boxPage);
            boxTab.setTheme("monster-frame-tab-info");
            boxTab.addCallback(new Runnable() {
                @Override
                public final void run() {
                    MonsterFrame.this.selectedTab = MonsterTab.PC_ACTIONS;
                }
            });
            if (initialTab == MonsterTab.PC_ACTIONS) {
                this.tabbedPane.setActiveTab(boxTab);
            }
        }
        // Added after the layouts, so the icon and the item slot come later in the child list than
        // the pages.
        this.add(this.heldItemIcon);
        this.add(this.partySlot);
        // Touch input builds a row of neighbouring monsters. Party members are used when this
        // monster is in the party; otherwise PC neighbours are used only while the track panel is
        // open, and with neither the row stays empty.
        if (Globals.isTouchInput()) {
            final PokemonContainer party = Globals.session.getContainer(BoxType.PARTY);
            final PokemonContainer pcBox = Globals.session.getContainer(BoxType.PC);
            this.teamMonsters.clear();
            if (party.getSlot(partyPokemon.getIndex()) != null) {
                this.container = party;
                this.teamMonsters.addAll(party.getAllMembers());
            } else if (mainGui.getTrackPanel() != null) {
                this.container = pcBox;
                // up to 3 monsters before and the rest after this one, within the same 60-slot box
                final int boxSlot = partyPokemon.getData().getHeldItem();
                // page is the 60-slot box holding boxSlot: boxSlot 65 gives page 1, covering slots
                // 60 to 119.
                final int page = boxSlot / 60;
                // Walks backward from the slot before this one down to the page start, keeping the
                // first three non-empty monsters found that are not pendingIndex; for boxSlot 65
                // it checks 64 down to 60.
                for (int slotIndex = (short)(boxSlot - 1); slotIndex >= page * 60; --slotIndex, slotIndex = (short)slotIndex) {
                    final PartyPokemon neighbour = pcBox.getSlotAt((short)slotIndex);
                    if (this.teamMonsters.size < 3) {
                        if (neighbour != null) {
                            if (MonsterFrame.pendingIndex != neighbour.getIndex()) {
                                this.teamMonsters.add(neighbour);
                            }
                        }
                    }
                }
                // The backward walk collected nearest-first, so reversing puts them in slot order.
                this.teamMonsters.reverse();
                // Walks forward from this monster's own slot to the page end, adding monsters
                // until the row holds seven. This monster is included when its slot is filled.
                for (int nextSlot = boxSlot; nextSlot < (page + 1) * 60; ++nextSlot, nextSlot = (short)nextSlot) {
                    final PartyPokemon nextNeighbour = pcBox.getSlotAt((short)nextSlot);
                    if (this.teamMonsters.size < 7) {
                        if (nextNeighbour != null) {
                            if (MonsterFrame.pendingIndex != nextNeighbour.getIndex()) {
                                this.teamMonsters.add(nextNeighbour);
                            }
                        }
                    }
                }
            }
            // Reset so only the frame built right after a box move skips that monster.
            MonsterFrame.pendingIndex = -1;
            this.teamButtons = new Array<SpriteToggleButton>(6);
            for (final PartyPokemon monster : this.teamMonsters) {
                final SpriteToggleButton tabButton = new SpriteToggleButton();
                tabButton.setTheme("/monster-tab");
                final SpriteCache2 cache = SpriteCache2.getInstance();
                // A null entry gets a disabled, empty button; a filled one shows its lazily loaded
                // sprite at 72 by 72.
                tabButton.setEnabled(monster != null);
                if (monster != null) {
                    tabButton.getState().setFrames(cache.getLazySprites(monster.getData().getAbilityId(), monster.getGender()));
                    tabButton.getState().setSize(72, 72);
                    tabButton.getState().setOffset(-6, -12);
                    // Buttons for other monsters close this window and open one for that monster
                    // with the same tab, focus target and tint, then give it keyboard focus. This
                    // monster's button gets no callback and is marked active.
                    if (partyPokemon.getIndex() != monster.getIndex()) {
                        tabButton.addCallback(new Runnable() {
                            @Override
                            public final void run() {
                                MainGui.getInstance().closeWindowById(partyPokemon.index);
                                MainGui.getInstance().openWindow(monster, MonsterFrame.this.focusTarget, MonsterFrame.this.selectedTab, true, MonsterFrame.this.tintColor).requestKeyboardFocus();
                            }
                        });
                    }
                    if (partyPokemon.getIndex() == monster.getIndex()) {
                        tabButton.setActive(true);
                    }
                }
                this.add(tabButton);
                this.teamButtons.add(tabButton);
            }
        }
    }

    /**
     * Focus goes back to focusTarget only while it is visible and enabled; otherwise nothing is
     * focused here.
     */
    private void closeFrame() {
        if (this.focusTarget != null && this.focusTarget.isVisible() && this.focusTarget.isEnabled()) {
            FocusManager.tryRequestFocus(this.focusTarget);
        }
    }

    /**
     * Finds the first active team button and fires the callback of the button before it (previous)
     * or after it. With no active button, previous does nothing and next picks index 0. The fired
     * callback closes this window and opens the other monster.
     */
    private void cycleMonster(final boolean previous) {
        if (this.teamButtons != null) {
            int activeIndex = -1;
            for (short i = 0; i < this.teamButtons.size; ++i, i = (short)i) {
                if (this.teamButtons.get(i) != null && this.teamButtons.get(i).isActive()) {
                    activeIndex = i;
                    break;
                }
            }
            if (previous && activeIndex > 0) {
                final SpriteToggleButton target = this.teamButtons.get(activeIndex - 1);
                if (target != null && target.isEnabled()) {
                    target.setActive(true);
                    target.getModel().fireActionCallback();
                }
            }
            if (!previous && activeIndex < this.teamButtons.size - 1) {
                final SpriteToggleButton target = this.teamButtons.get(activeIndex + 1);
                if (target != null && target.isEnabled()) {
                    target.setActive(true);
                    target.getModel().fireActionCallback();
                }
            }
        }
    }

    /**
     * Refreshes the six stat labels for the given level, creating them on first use, and gives
     * each a tooltip that breaks the value into its parts.
     */
    private void updateStats(final PartyPokemon monster, final byte level, final String suffix) {
        for (final Stat stat : Stat.VALUES) {
            if (!stat.hidden) {
                if (this.statLabels[stat.index] == null) {
                    this.statLabels[stat.index] = new Label();
                }
                // HP shows current over maximum only with an empty suffix, that is, at the real
                // level. With a suffix, HP shows the computed value with the suffix like the other
                // stats.
                if (stat == Stat.HP && suffix.isEmpty()) {
                    this.statLabels[stat.index].setText((int) monster.data.currentHp + " / " + (int) monster.stats.getStat(stat));
                } else {
                    this.statLabels[stat.index].setText((int) monster.stats.calculateStat(stat, level) + suffix);
                }
                this.statLabels[stat.index].setTheme("label-monster-value");
                // Five StatCalculator runs at the shown level with the species base stat. The
                // first is plain, with zero individual and effort values and NATURE0; the others
                // add individual values, effort values, both, and finally the data's nature.
                final short plain = StatCalculator.computeStat(stat, (byte)0, (short)0, level, Nature.NATURE0, monster.species.getStat(stat));
                final short withIv = StatCalculator.computeStat(stat, monster.data.getIv(stat), (short)0, level, Nature.NATURE0, monster.species.getStat(stat));
                final short withEv = StatCalculator.computeStat(stat, (byte)0, monster.data.getEv(stat), level, Nature.NATURE0, monster.species.getStat(stat));
                final short withBoth = StatCalculator.computeStat(stat, monster.data.getIv(stat), monster.data.getEv(stat), level, Nature.NATURE0, monster.species.getStat(stat));
                final short withNature = StatCalculator.computeStat(stat, monster.data.getIv(stat), monster.data.getEv(stat), level, monster.data.nature, monster.species.getStat(stat));
                // The pattern prints a sign on both sides: 7 gives "+7", -3 gives "-3" and 0 gives
                // "+0". The tooltip is message 1848 with plain, withIv - plain, withEv - plain and
                // withNature - withBoth; plain 50 and withIv 57 give "+7".
                final DecimalFormat decimalFormat = new DecimalFormat("+#;-#");
                this.statLabels[stat.index].setTooltipContent(
                		Messages.format(
                				1848,
                				"" + plain, decimalFormat.format(withIv - plain),
                				decimalFormat.format(withEv - plain), decimalFormat.format(withNature - withBoth)));
                this.statLabels[stat.index].setTooltipDelay(150);
            }
        }
    }

    /**
     * After the fade-out, a frame built with b true asks FocusManager to focus itself.
     */
    @Override
    protected final void onFadeOut() {
        super.onFadeOut();
        if (this.unfocusOnClose) {
            FocusManager.tryRequestFocus(this);
        }
    }

    /**
     * On touch input a fling detector is inserted at position 0 of the GUI's input multiplexer, so
     * it sees input before the other processors.
     */
    @Override
    protected final void afterAddToGUI(final GUI gui) {
        super.afterAddToGUI(gui);
        if (Globals.isTouchInput()) {
            // The multiplexer change is queued with postRunnable and so runs later on the
            // application thread.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    // Each boolean listener method returns false, so no gesture consumes the input
                    // and touches still reach the GUI.
                    gui.getMultiplexer().addProcessor(0, MonsterFrame.this.gestureDetector = new GestureDetector(new GestureDetector.GestureListener() {
                        @Override
                        public final boolean touchDown(final float x, final float y, final int pointer, final int button) {
                            return false;
                        }
                        
                        @Override
                        public final boolean tap(final float x, final float y, final int count, final int button) {
                            return false;
                        }
                        
                        @Override
                        public final boolean longPress(final float x, final float y) {
                            return false;
                        }
                        
                        @Override
                        public final boolean fling(final float velocityX, final float velocityY, final int button) {
                            // Flings count only while this frame is attached to a GUI and holds
                            // keyboard focus.
                            if (MonsterFrame.this.getParent() == null || MonsterFrame.this.getGUI() == null || !MonsterFrame.this.hasKeyboardFocus()) {
                                return false;
                            }
                            // The larger axis decides. A horizontal fling faster than 250 to the
                            // left opens the next tab if one exists, and to the right the previous
                            // one if this is not the first. A vertical fling faster than 150
                            // upward moves to the next monster, and downward to the previous one.
                            // For example, a fling of (-400, 100) opens the next tab.
                            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                                if (velocityX < -250.0f && MonsterFrame.this.tabbedPane.getNumTabs() > MonsterFrame.this.tabbedPane.getActiveTabIndex() + 1) {
                                    MonsterFrame.this.tabbedPane.setActiveTab(MonsterFrame.this.tabbedPane.getTab(MonsterFrame.this.tabbedPane.getActiveTabIndex() + 1));
                                } else if (velocityX > 250.0f && MonsterFrame.this.tabbedPane.getActiveTabIndex() > 0) {
                                    MonsterFrame.this.tabbedPane.setActiveTab(MonsterFrame.this.tabbedPane.getTab(MonsterFrame.this.tabbedPane.getActiveTabIndex() - 1));
                                }
                            } else if (velocityY < -150.0f) {
                                MonsterFrame.this.cycleMonster(false);
                            } else if (velocityY > 150.0f) {
                                MonsterFrame.this.cycleMonster(true);
                            }
                            return false;
                        }
                        
                        @Override
                        public final boolean pan(final float x, final float y, final float deltaX, final float deltaY) {
                            return false;
                        }
                        
                        @Override
                        public final boolean zoom(final float initialDistance, final float distance) {
                            return false;
                        }
                        
                        @Override
                        public final boolean pinch(final Vector2 initialPointer1, final Vector2 initialPointer2, final Vector2 pointer1, final Vector2 pointer2) {
                            return false;
                        }
                        
                        @Override
                        public final void pinchStop() {
                        }
                        
                        @Override
                        public final boolean panStop(final float x, final float y, final int pointer, final int button) {
                            return false;
                        }
                    }));
                }
            });
        }
    }

    /**
     * Tints the themed background by monsterType when it is a GridImage. Types without a case
     * here, and eggs, keep white.
     */
    @Override
    protected final void applyThemeBackground(final ThemeInfo themeInfo) {
        super.applyThemeBackground(themeInfo);
        if (this.getBackground() instanceof GridImage) {
            final GridImage background = (GridImage)this.getBackground();
            this.tintColor = Color.WHITE;
            switch (this.monsterType) {
                case ICE: {
                	this.tintColor = new Color((byte)-80, (byte)-66, (byte)-60, (byte)-1);
                    break;
                }
                case FIRE: {
                	this.tintColor = new Color((byte)-1, (byte)126, (byte)126, (byte)-1);
                    break;
                }
                case WATER: {
                	this.tintColor = new Color((byte)0, (byte)-52, (byte)-1, (byte)-1);
                    break;
                }
                case GRASS: {
                	this.tintColor = new Color((byte)126, (byte)-1, (byte)-106, (byte)-1);
                    break;
                }
                case NORMAL: {
                	this.tintColor = new Color((byte)-24, (byte)-49, (byte)-124, (byte)-1);
                    break;
                }
                case BUG: {
                	this.tintColor = new Color(-5516419);
                    break;
                }
                case DARK: {
                	this.tintColor = new Color(-12369050);
                    break;
                }
                case DRAGON: {
                	this.tintColor = new Color(-10259268);
                    break;
                }
                case ELECTRIC: {
                	this.tintColor = new Color((byte)-1, (byte)-12, (byte)126, (byte)-1);
                    break;
                }
                case FIGHTING: {
                	this.tintColor = new Color(-554912);
                    break;
                }
                case GHOST: {
                	this.tintColor = new Color(-5659169);
                    break;
                }
                case GROUND: {
                	this.tintColor = new Color(-1398141);
                    break;
                }
                case POISON: {
                	this.tintColor = new Color((byte)-46, (byte)-119, (byte)-45, (byte)-1);
                    break;
                }
                case PSYCHIC: {
                	this.tintColor = new Color(-5928280);
                    break;
                }
                case ROCK: {
                	this.tintColor = new Color(-3884411);
                    break;
                }
                default:
                    break;
            }
            // Touch input uses the one-argument tinted copy; desktop passes 3 as a second
            // argument.
            if (Globals.isTouchInput()) {
                this.setBackground(background.createTintedVersion(this.tintColor));
            } else {
                this.setBackground(background.createTintedVersion(this.tintColor, 3));
            }
        }
    }

    /**
     * Left empty so the theme sets no minimum size; the size comes from width and height instead.
     */
    @Override
    protected final void applyThemeMinSize(final ThemeInfo themeInfo) {
    }

    /**
     * The gesture detector is removed with postRunnable too, on the same thread that added it.
     */
    @Override
    protected final void beforeRemoveFromGUI(final GUI gui) {
        super.beforeRemoveFromGUI(gui);
        if (this.gestureDetector != null) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    gui.getMultiplexer().removeProcessor(MonsterFrame.this.gestureDetector);
                }
            });
        }
    }

    /**
     * Marks the frame disposed before freeing the scene stage and animation, so paintBackground,
     * which checks the flag, stops using the stage.
     */
    @Override
    public final void destroy() {
        super.destroy();
        this.disposed = true;
        for (final Disposable disposable : this.disposables) {
            disposable.dispose();
        }
    }

    /**
     * Both minimum size getters return the fixed size, matching what layout forces.
     */
    @Override
    public final int getMinHeight() {
        return this.height;
    }

    @Override
    public final int getMinWidth() {
        return this.width;
    }

    /**
     * Keyboard shortcuts: left and right cycle tabs. On touch input with team buttons, up goes to
     * the previous monster and down to the next; otherwise the B key closes the window. Other
     * events go to the default handling.
     */
    @Override
    public final boolean handleEvent(final Event event) {
        boolean handled = true;
        // While the nickname dialog has keyboard focus, every event goes to the default handling,
        // so keys typed into the dialog do not cycle tabs or close the window.
        if (this.nicknameDialog != null && this.nicknameDialog.hasKeyboardFocus()) {
            handled = super.handleEvent(event);
        } else if (event.isKeyEvent() && event.isKeyPressedEvent()) {
            final int keyCode = event.getKeyCode();
            if (GameSettings.keysMatch(keyCode, GameSettings.keyLeft)) {
                this.tabbedPane.cycleTabs(-1);
                handled = true;
            } else if (GameSettings.keysMatch(keyCode, GameSettings.keyRight)) {
                this.tabbedPane.cycleTabs(1);
                handled = true;
            } else if (Globals.isTouchInput() && this.teamButtons != null) {
                // In touch mode with team buttons, the B key falls through to default handling,
                // because this branch is taken before the B key check.
                if (GameSettings.keysMatch(keyCode, GameSettings.keyUp)) {
                    this.cycleMonster(true);
                    handled = true;
                } else if (GameSettings.keysMatch(keyCode, GameSettings.keyDown)) {
                    this.cycleMonster(false);
                    handled = true;
                } else {
                    handled = super.handleEvent(event);
                }
            } else if (GameSettings.keysMatch(keyCode, GameSettings.keyB)) {
            	// Closes by playerSlot, unlike the close callback, which closes by
            	// partyPokemon.index.
            	MainGui.instance.closeWindowById(this.playerSlot);
                this.closeFrame();
                handled = true;
            } else {
                handled = super.handleEvent(event);
            }
        } else {
            handled = super.handleEvent(event);
        }
        return handled;
    }
    
    /**
     * Forces the fixed size and a 400 by 300 content layout, lets the superclass lay out, then
     * places the nameplate, item row, slot, icons and team buttons by hand.
     */
    @Override
    protected final void layout() {
        this.setMinSize(this.width, this.height);
        this.setMaxSize(this.width, this.height);
        this.setSize(this.width, this.height);
        this.contentLayout.setMinSize(400, 300);
        this.contentLayout.setSize(400, 300);
        super.layout();
        // Desktop positions are fixed offsets from the frame's corner: two type icons sit at x +
        // 270 and 50 pixels further, a single one at x + 240, all at y + 242.
        if (Globals.isNotForceTouch()) {
            if (this.typeIcon != null && this.secondTypeIcon != null) {
                this.typeIcon.setPosition(this.getX() + 270, this.getY() + 242);
                this.secondTypeIcon.setPosition(this.typeIcon.getX() + 50, this.getY() + 242);
            } else if (this.typeIcon != null) {
                this.typeIcon.setPosition(this.getX() + 240, this.getY() + 242);
            }
            this.nameplate.setMinSize(226, 24);
            this.nameplate.setMaxSize(226, 24);
            this.nameplate.setSize(226, 24);
            this.nameplate.setPosition(this.getX() + 274, this.getY() + 34);
            this.itemplate.adjustSize();
            this.itemplate.setPosition(this.getX() + 275, this.getY() + 257);
            this.partySlot.setPosition(this.getX() + 460, this.getY() + 271);
            this.heldItemIcon.setPosition(this.getX() + 472, this.getY() + 235);
        } else {
            // Touch positions are aligned to the frame's edges and then chained from the sprite
            // and item row, so those two are placed before the slot and icons that read their
            // positions.
            this.tabbedPane.adjustSize();
            this.tabbedPane.setPosition(Alignment.TOPLEFT, 0, 0);
            this.nameplate.setMinSize(300, 24);
            this.nameplate.setMaxSize(300, 24);
            this.nameplate.setSize(300, 24);
            this.nameplate.setPosition(Alignment.TOPRIGHT, -150, 110);
            this.spriteLabel.adjustSize();
            this.spriteLabel.setPosition(Alignment.RIGHT, -250, -70);
            this.itemplate.adjustSize();
            this.itemplate.setPosition(Alignment.CENTER, 330, 220);
            this.partySlot.setPosition(this.itemplate.getX() + this.itemplate.getWidth() - 64, this.itemplate.getY() + 35);
            if (this.typeIcon != null && this.secondTypeIcon != null) {
                this.typeIcon.setPosition(this.spriteLabel.getX(), this.itemplate.getY() - 30);
                this.secondTypeIcon.setPosition(this.typeIcon.getX() + 100, this.typeIcon.getY());
            } else if (this.typeIcon != null) {
                this.typeIcon.setPosition(this.spriteLabel.getX() + 25, this.itemplate.getY() - 30);
            }
            this.heldItemIcon.setPosition(this.spriteLabel.getX(), this.spriteLabel.getY());
            if (this.teamButtons != null) {
                int index = 0;
                // Team buttons sit 60 pixels apart along the bottom edge, starting at (width -
                // 360) / 2 so six buttons are centred. A 1280-wide frame starts them at 460, and a
                // seventh button extends past the centred span.
                int left = (this.getWidth() - 360) / 2;
                for (final Widget widget : this.teamButtons) {
                    widget.adjustSize();
                    widget.setPosition(left + index * 60, this.getHeight() - widget.getHeight());
                    ++index;
                }
            }
        }
    }

    @Override
    protected final void paint(final GUI gui) {
        super.paint(gui);
    }

    /**
     * Each paint posts the sprite animation to run on the application thread. It then renders the
     * particle scene when one exists, particles are enabled and the frame is not disposed.
     */
    @Override
    protected final void paintBackground(final GUI gui) {
        super.paintBackground(gui);
        if (this.animation != null) {
            Gdx.app.postRunnable(this.animation);
        }
        if (this.particleEffect == null || this.sceneStage == null) {
            return;
        }
        if (!GameSettings.particles || this.disposed) {
            return;
        }
        final SpriteBatch spriteBatch = Globals.screenHost.spriteBatch;
        final Viewport viewport = Globals.screenHost.getViewport();
        // Ending the sprite batch flushes the sprites already queued before the 3D scene draws; it
        // is restarted after the model batch ends.
        spriteBatch.end();
        final ModelBatch modelBatch = Globals.screenHost.modelBatch;
        final BattleActor battleActor = Globals.screenHost.camera;
        // Desktop draws into a 224 by 227 area 275 pixels right and 35 down from the frame corner.
        // Touch replaces it with the full screen width and the screen height minus 120, starting
        // at y 60.
        final Rectangle area = new Rectangle(this.getX() + 275, this.getY() + 35, 224.0f, 227.0f);
        // PSYCHIC, WATER and DARK effects get a camera offsetX of -10; other types use 0.
        if (this.monsterType == PokemonType.PSYCHIC || this.monsterType == PokemonType.WATER || this.monsterType == PokemonType.DARK) {
            battleActor.offsetX = -10.0f;
        } else {
            battleActor.offsetX = 0.0f;
        }
        battleActor.offsetY = 0.0f;
        // Touch uses a different camera offset and aim point than desktop; both use view scale 2
        // and take their viewport size from the area.
        if (Globals.isTouchInput()) {
            area.set(0.0f, 60.0f, Globals.screenHost.getWidth(), Globals.screenHost.getHeight() - 120);
            battleActor.viewportWidth = area.width;
            battleActor.viewportHeight = area.height;
            battleActor.viewScale = 2.0f;
            battleActor.cameraOffset.set(-2.5f, -0.5f, -2.25f);
            battleActor.aimAt(-3.0f, 0.0f, 1.0f);
        } else {
            battleActor.viewportWidth = area.width;
            battleActor.viewportHeight = area.height;
            battleActor.viewScale = 2.0f;
            battleActor.cameraOffset.set(0.0f, 0.0f, -3.25f);
            battleActor.aimAt(0.0f, 0.0f, 0.0f);
        }
        // The scissor rectangle is computed from the area through the viewport and pushed,
        // clipping the scene to the area until it is popped after the sprite batch restarts.
        final Rectangle scissors = new Rectangle();
        viewport.calculateScissors(spriteBatch.getTransformMatrix(), area, scissors);
        ScissorStack.pushScissors(scissors);
        // Where Globals.isNotForceTouch is true, the GL viewport is narrowed to the area by
        // dividing frame units by the screen scale and flipping y. At scale 1, a frame at (100,
        // 50) on a 720-high screen gives x 375, y 720 - 50 - 262 = 408, size 224 by 227.
        if (Globals.isNotForceTouch()) {
            Gdx.gl.glViewport(
            		(int)((this.getX() + 275) / Globals.screenHost.getScale()),
            		(int)((Globals.screenHost.getHeight() - this.getY() - 226 - 36) / Globals.screenHost.getScale()),
            		(int)(224.0f / Globals.screenHost.getScale()),
            		(int)(227.0f / Globals.screenHost.getScale()));
        }
        // The camera settings above take effect through update before the model batch begins with
        // it. The stage is then prepared, advanced, given its effects and finished before
        // rendering.
        battleActor.update();
        modelBatch.begin(battleActor);
        this.sceneStage.prepare();
        this.sceneStage.update();
        this.sceneStage.applyEffects();
        this.sceneStage.finish();
        modelBatch.render(this.sceneStage);
        modelBatch.end();
        spriteBatch.begin();
        ScissorStack.popScissors();
        // The GL viewport is reset to the full back buffer so later 2D drawing is not confined to
        // the area.
        Gdx.gl20.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }
}
