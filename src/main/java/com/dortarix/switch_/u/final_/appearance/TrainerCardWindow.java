/*
 * Shows a trainer card: name, money, badges, a count of flagged species, play time in hours, a
 * progress value, a start date, a row of eight flag-gated sprites, and a player sprite drawn by a
 * PlayerSpriteRenderer. The constructor builds the widgets once inside a DialogWidget. layout
 * places each widget at fixed pixel offsets from the window origin and then fixes the size at 454
 * by 317. refresh rewrites the label texts from Globals.session and Globals.world and runs again
 * on every paintOverlay, so the values follow the data while the card is open. The close callback,
 * a B key press and any mouse click each call toggleEquipmentPanel on MainGui.
 */
package com.dortarix.switch_.u.final_.appearance;

import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.ui.final_.appearance.preview.PlayerSpriteRenderer;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.switch_.u.final_.ui.panels.DialogWidget;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.ax.super_.tiles.TileAtlas;
import com.dortarix.ax.try_.av.package_.data.Tables;
import com.dortarix.ax.sprites.SpriteKind;

import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TrainerCardWindow extends FadingFrame implements FocusMarker {

    /**
     * Set by refresh from the avatar's variant and passed to the renderer; the constructor uses
     * its own local of the same name, taken from the primary map object's kind.
     */
    private byte variant = 0;

    private Label trainerNameLabel;

    private Label moneyLabel;

    private Label badgeLabel;

    private Label pokemonCountLabel;

    private Label playTimeLabel;

    private Label pokedexLabel;

    private SpriteLabel frontSprite;

    private SpriteLabel backSprite;

    private SpriteLabel sideSprite;

    private SpriteLabel itemSpriteOne;

    private SpriteLabel itemSpriteTwo;

    private Label dateLabel;

    private DialogWidget contentLayout;

    private SpriteLabel[] partySprites;

    private SpriteLabel trainerSprite;

    private PlayerSpriteRenderer renderer;

    public TrainerCardWindow(MainGui owner) {
        super();
        // The close path uses the owner passed in, while handleEvent calls the static
        // MainGui.instance.
        addCloseCallback(new Runnable() {
            @Override
            public void run() {
                owner.toggleEquipmentPanel();
            }
        });
        setTheme("trainercard");
        setTitle("");
        setResizableAxis(ResizableFrame.ResizableAxis.NONE);
        trainerNameLabel = new Label();
        moneyLabel = new Label();
        badgeLabel = new Label();
        pokemonCountLabel = new Label();
        playTimeLabel = new Label();
        pokedexLabel = new Label();
        trainerNameLabel.setTheme("trainer-name");
        frontSprite = new SpriteLabel(32, 32).sprite.setTextures(Skin.getInstance().front);
        backSprite = new SpriteLabel(32, 32).sprite.setTextures(Skin.getInstance().back);
        sideSprite = new SpriteLabel(32, 32).sprite.setTextures(Skin.getInstance().side);
        // Both item icons come from PixmapCache frames and are drawn at 24x24 inside a 32x32
        // label.
        itemSpriteOne = new SpriteLabel(32, 32).sprite.setAtlasFrames(PixmapCache.getInstance().getFramesFor((short) 5431, false));
        itemSpriteOne.sprite.setSize(24, 24);
        itemSpriteTwo = new SpriteLabel(32, 32).sprite.setAtlasFrames(PixmapCache.getInstance().getFramesFor((short) 5216, false));
        itemSpriteTwo.sprite.setSize(24, 24);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        // The timestamp is in seconds; multiplying by the long 1000L keeps the product in long, so
        // a large int timestamp can't overflow on the way to milliseconds.
        date.setTime(Globals.session.getTrainerInfo().timestamp * 1000L);
        dateLabel = new Label(Messages.get(1606) + dateFormat.format(date));
        dateLabel.setTheme("label-centered");
        contentLayout = new DialogWidget();
        byte variant;
        MapObject avatar = Globals.world.getPrimaryObject();
        if (avatar != null) {
            variant = avatar.getKind();
        } else {
            variant = 0;
        }
        partySprites = new SpriteLabel[8];
        for (int i = 0; i < 8; i++) {
            partySprites[i] = new SpriteLabel(32, 32);
            // Slot i gets a frame only when flag base+i is set for this variant; unset slots stay
            // as empty 32x32 labels but are still added, so later slots keep their positions.
            if (Globals.session.getSessionData().isFlagSet(variant, (short) (Tables.baseFor(variant) + i))) {
                TileAtlas atlas = TileAtlas.getInstance();
                // The frame is null when the atlas has no frames for this variant or fewer than
                // i+1 of them.
                partySprites[i].sprite.setFrames(new TextureRegionHandle[] {
                        ((atlas.animFrames[variant] != null) && (atlas.animFrames[variant].length > i)) ? atlas.animFrames[variant][i] : null });
                // Variant 2 is drawn at scale 1, shifted 8 pixels right and sized 16x32; every
                // other variant is drawn at scale 2.
                partySprites[i].sprite.setScale(variant == 2 ? 1f : 2f);
                if (variant == 2) {
                    partySprites[i].sprite.setOffset(8, 0);
                    partySprites[i].sprite.setSize(16, 32);
                }
            }
            contentLayout.add(partySprites[i]);
        }
        contentLayout.add(trainerNameLabel);
        contentLayout.add(moneyLabel);
        contentLayout.add(badgeLabel);
        contentLayout.add(pokemonCountLabel);
        contentLayout.add(playTimeLabel);
        contentLayout.add(dateLabel);
        contentLayout.add(pokedexLabel);
        contentLayout.add(frontSprite);
        contentLayout.add(itemSpriteOne);
        contentLayout.add(sideSprite);
        contentLayout.add(backSprite);
        contentLayout.add(itemSpriteTwo);
        trainerSprite = new SpriteLabel(256, 256);
        trainerSprite.sprite.setOffset(0, -10);
        trainerSprite.setTheme("spritelabeltop");
        trainerSprite.sprite.setSize(512, 512);
        add(contentLayout);
        // Fills the labels before the renderer exists; refresh does not use the renderer.
        refresh();
        renderer = new PlayerSpriteRenderer(this, Globals.world.primaryEntity);
        renderer.viewMode = SpriteKind.PROFILE;
        renderer.scale = 2;
    }

    @Override
    protected final void onFadeOut() {
        super.onFadeOut();
        FocusManager.tryRequestFocus(this);
    }

    @Override
    public boolean handleEvent(Event evt) {
        boolean ret = true;
        // Key presses go to the superclass while GameScreen reports input blocked for this window;
        // otherwise B toggles the panel. A key that isn't a press is neither handled nor passed
        // on, yet still returns true.
        if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
            if (GameScreen.isInputBlocked(this)) {
                ret = super.handleEvent(evt);
            } else {
                if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyB)) {
                    MainGui.instance.toggleEquipmentPanel();
                } else {
                    ret = super.handleEvent(evt);
                }
            }
        } else if (evt.isMouseEvent() && (evt.getType() == Event.Type.MOUSE_CLICKED)) {
            MainGui.instance.toggleEquipmentPanel();
        } else {
            ret = super.handleEvent(evt);
        }
        return ret;
    }

    @Override
    protected void layout() {
        contentLayout.adjustSize();
        trainerNameLabel.adjustSize();
        // All positions are absolute from the window origin: party sprites sit 48 pixels apart, so
        // slot 0 is at startX+38 and slot 7 at startX+374.
        int startX = getX() + 4;
        int startY = getY() + 42;
        dateLabel.setPosition(startX + 83, startY + 45);
        trainerNameLabel.setPosition(startX + 10, startY + 3);
        int i = 0;
        for (SpriteLabel lbl : partySprites) {
            lbl.setPosition(startX + 38 + (i++ * 48), startY + 223);
        }
        int areaX = getX() + 36;
        int areaY = startY - 27;
        // Icon and label pairs form rows 28 pixels apart (100 to 212); each icon sits 12 pixels
        // above its label, at row minus 16 against row minus 4.
        itemSpriteOne.setPosition(areaX + 134, areaY + 100 - 12 - 4);
        pokemonCountLabel.setPosition(areaX + 160, areaY + 100 - 4);
        sideSprite.setPosition(areaX + 134, areaY + 128 - 12 - 4);
        moneyLabel.setPosition(areaX + 160, areaY + 128 - 4);
        backSprite.setPosition(areaX + 134, areaY + 156 - 12 - 4);
        badgeLabel.setPosition(areaX + 160, areaY + 156 - 4);
        frontSprite.setPosition(areaX + 134, areaY + 184 - 12 - 4);
        playTimeLabel.setPosition(areaX + 160, areaY + 184 - 4);
        itemSpriteTwo.setPosition(areaX + 134, areaY + 212 - 12 - 4);
        pokedexLabel.setPosition(areaX + 160, areaY + 212 - 4);
        super.layout();
        // Size is forced after super.layout so the card always ends at 454x317.
        setSize(454, 317);
    }

    public void refresh() {
        // Any missing session, parent screen, world or avatar leaves the previous texts as they
        // were.
        if ((Globals.session == null) || (Globals.session.getParentScreen() == null) || (Globals.world == null)) {
            return;
        }
        Avatar avatar = Globals.world.primaryEntity;
        if (avatar == null) {
            return;
        }
        this.variant = avatar.variant;
        int seen = 0;
        // Counts every species for which isSet((byte) 1, id) holds.
        for (Species species : PokemonTable.getInstance().getSpeciesSortedByIndex((byte) -1)) {
            seen += ((Globals.session.getParentScreen().isSet((byte) 1, species.id)) ? 1 : 0);
        }
        // Integer division truncates: 7199 seconds shows 1 hour.
        int hours = Globals.session.getTrainerInfo().playTime / 3600;
        if (Globals.isTouchInput()) {
            setTitle(avatar.baseName);
        }
        trainerNameLabel.setText(avatar.baseName);
        moneyLabel.setText(Messages.get(1602) + " $" + NumberFormat.getInstance().format(Globals.session.getTrainerInfo().money));
        badgeLabel.setText(Messages.get(1605) + " " + NumberFormat.getInstance().format(Globals.session.getTrainerInfo().badges));
        pokemonCountLabel.setText(Messages.get(1) + ": " + seen);
        playTimeLabel.setText(Messages.format(1603, NumberFormat.getInstance().format(hours)));
        // The progress value is cast to int, so any fraction is dropped.
        pokedexLabel.setText(Messages.format(1607, "" + (int) Globals.session.getProgress().getValue(avatar.slotId)));
    }

    @Override
    protected void paintOverlay(GUI gui) {
        // Runs the full refresh, including the walk over the species list, on every overlay paint.
        refresh();
        renderer.drawAll(variant, 5, 80);
    }
}
