/*
 * Builds and tears down a 3D scene for one party member. The scene holds a camera, decal and model
 * batches, a scene stage and spin effect loaded from an archive, and an animated avatar model. It
 * also holds two sprites, each sliced into a grid of small tile decals with staggered delays. All
 * setup happens in the constructor, which ends by sizing the view through applyLayout, showing a
 * formatted message, starting sound and unpausing the screen host. dispose undoes this: it
 * detaches and pauses the host, may send a value for the party index, releases sprite handles, and
 * disposes every batch and effect it created.
 */
package com.dortarix.switch_.ui.native_.native_;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.VectorTargetHelper;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatchExt;
import com.badlogic.gdx.graphics.g3d.decals.DecalExt;
import com.badlogic.gdx.graphics.g3d.decals.DecalExtGroupStrategy;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.F.atlas.AnimationPreviewer;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.ax.util.GlobalState;
import com.dortarix.switch_.animation.DecalPair;
import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.switch_.world.else_.synchronized_.ModelShaderProvider;
import com.dortarix.switch_.display.UiScale;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.client.ui.scene3d.world.SceneStage;
import com.dortarix.switch_.u.final_.view.BattleHost;

public final class TitleScene3D implements Disposable {
    
    public PartyPokemon party;
    /**
     * Starts at 0 and is compared against 17.5 by isOverheated. The field is public and is not
     * raised anywhere in this class.
     */
    public float heat = 0.0F;
    public BattleHost settings;
    public SceneStage assetLoader;
    public int width;
    public int height;
    public int x;
    public int y;
    public Rectangle bounds;
    private DecalExtGroupStrategy strategy;
    public DecalBatchExt decalBatch;
    public ModelBatch modelBatch;
    public BattleActor camera;
    /**
     * One DecalPair per grid cell that produced a tile in either sprite, together with its offset
     * and start delay.
     */
    public Array<DecalPair> tiles = new Array<DecalPair>();
    public DecalExt[] decals;
    public ParticleEffect extraEffect;
    private ParticleEffect spinEffect;
    public AnimatedModelInstance avatar;
    public AnimationPreviewer[] frames;
    /**
     * Sprite handles per side, filled only when that side's sprite was cached; dispose removes
     * this scene as a holder from each handle.
     */
    private TextureRegionHandle[][] tileGroups;

    public short partyIndex;
    public short boxIndex;

    public TitleScene3D(PartyPokemon party, BattleHost settings) {
        this.decals = new DecalExt[2];
        this.frames = new AnimationPreviewer[2];
        this.tileGroups = new TextureRegionHandle[2][];
        // These zeros are overwritten a few lines below by the party's heldItem and cooldown
        // values.
        this.partyIndex = 0;
        this.boxIndex = 0;
        this.party = party;
        this.settings = settings;
        partyIndex = party.data.heldItem;
        boxIndex = party.cooldown;
        this.camera = new BattleActor();
        // The camera sits at z = -1, looks at the origin, and has a far plane of 0.75.
        this.camera.near = 0.0F;
        this.camera.far = 0.75F;
        this.camera.position.set(0.0F, 0.0F, -1.0F);
        this.camera.lookAt(0.0F, 0.0F, 0.0F);
        this.strategy = new DecalExtGroupStrategy(this.camera);
        this.decalBatch = new DecalBatchExt(1000, this.strategy);
        this.modelBatch = new ModelBatch(new ModelShaderProvider((byte) 0));
        this.assetLoader = new SceneStage(this.camera);
        // Parses the same archive file the avatar model is later built from. The stage's asset
        // loading is then finished before the spin effect is requested from it.
        this.assetLoader.sceneRoot = new TreeArchiveReader().parse(Globals.errorHandler.extraSlot, Globals.errorHandler.extraSlot.getTree().getFile("/a/1/8/2"));
        this.assetLoader.assetManager.finishLoading();
        // Caster and target are both set to the camera's position before the spin effect starts.
        VectorTargetHelper.caster.set(0.0F, 0.0F, -1.0F);
        VectorTargetHelper.target.set(0.0F, 0.0F, -1.0F);
        this.spinEffect = this.assetLoader.loadEffect("special/spinme");
        this.assetLoader.addEffect(this.spinEffect);
        this.spinEffect.start();
        SoundArchive skin = Globals.errorHandler.extraSlot;

        ModelFactory.begin();
        // ModelFactory.begin is called just before the avatar part is created. The avatar then
        // plays its first visibility track at speed 2.
        this.avatar = ModelFactory.createPart(new TreeArchiveReader().parse(skin, skin.getTree().getFile("/a/1/8/2")), 8, 6, 9, -1, 7);
        this.avatar.activateVisibilityTrack(this.avatar.keyNames.get(0), true);
        this.avatar.speed = 2.0F;
        TextureRegion[] regions = new TextureRegion[2];
        // Marks sides whose tiles must be cut right to left from the texture.
        boolean[] mirrored = new boolean[]{false, false};

        int side;
        short spriteId;
        // Side 0 uses the sprite from getAbilityId; side 1 uses the form index built from cooldown
        // and abilityIndex.
        for (side = 0; side < 2; ++side) {
            if (side == 0) {
                spriteId = party.data.getAbilityId();
            } else {
                spriteId = SpriteCache2.getFormIndex(party.cooldown, party.data.abilityIndex);
            }

            // A cached sprite comes as handles. Each handle registers this scene as a holder, and
            // the first region becomes the side's decal.
            if (SpriteCache2.getInstance().isCached(spriteId, false, party.getGender(), party.data.shiny)) {
                TextureRegionHandle[] handles = SpriteCache2.getInstance().getSprites(spriteId, false, false, party.getGender(), party.data.shiny);
                tileGroups[side] = handles;
                TextureRegion[] handleRegions = new TextureRegion[handles.length];
                int index = 0;

                while (index < handleRegions.length) {
                    handleRegions[index] = handles[index].getTextureRegion();
                    handles[index].addHolder(this);

                    ++index;
                }

                regions[side] = handleRegions[0];
                decals[side] = DecalExt.newDecal(regions[side]);
            } else {
                // An uncached sprite is loaded as parts. With GlobalState.active, the single frame
                // region is used and marked for mirrored slicing. Otherwise the default atlas
                // supplies the first region, and all its regions go into the decal.
                this.frames[side] = SpriteCache2.getInstance().loadSpriteParts(spriteId, false, party.getGender(), party.data.shiny);
                if (GlobalState.active) {
                    mirrored[side] = true;
                    regions[side] = this.frames[side].getFrameRegion();
                    this.decals[side] = DecalExt.newDecal(regions[side]);
                } else {
                    regions[side] = (TextureRegion) this.frames[side].buildDefaultAtlas().getRegions().get(0);
                    this.decals[side] = DecalExt.newDecal(this.frames[side].buildDefaultAtlas().getRegions());
                }
            }

            // Both side decals share one position, offset from the camera by -0.07 in x and 0.225
            // in y, and the same 0.0125 scale as the tiles.
            this.decals[side].setPosition(this.camera.position.cpy().add(-0.07F, 0.225F, 0.0F));
            this.decals[side].setScale(0.0125F);
        }

        this.tiles.clear();
        this.heat = 0.0F;
        // slice both sprites into 8x4 tiles; each tile is delayed by its running index
        int tileIndex = 0;
        int row = 0;

        // Rows 0 to 124 in steps of 4 and columns 0 to 184 in steps of 8 give 32 by 24 = 768
        // cells. tileIndex counts every cell, even one where neither layer yields a tile, so the
        // last delay is 767 * 0.0125 = 9.5875.
        while (row < 128) {
            int column = 0;

            while (column < 192) {
                DecalExt first = null;
                DecalExt second = null;

                for (int layer = 0; layer < 2; ++layer) {
                    DecalExt tile;
                    // Mirrored regions are cut with x = 192 - column and width -8, so column 0
                    // reads the 8 pixels left of x 192 in reverse. These cuts use texture
                    // coordinates directly, not the region's x or y.
                    if (mirrored[layer]) {
                        tile = DecalExt.newDecal(new TextureRegion(regions[layer].getTexture(), 192 - column, row, -8, 4));
                    } else if (regions[layer].getRegionWidth() == 192 && regions[layer].getRegionHeight() == 128) {
                        tile = DecalExt.newDecal(new TextureRegion(regions[layer].getTexture(), regions[layer].getRegionX() + column, row, 8, 4));
                    } else {
                        // Smaller regions are centred on the grid. A 96 by 64 region gives left 48
                        // and top 32, so only columns 48 to 143 and rows 32 to 95 produce tiles.
                        // For any other cell, continue skips just this layer and leaves its tile
                        // null.
                        int left = 96 - regions[layer].getRegionWidth() / 2;
                        int top = 64 - regions[layer].getRegionHeight() / 2;
                        if (column - left < 0 || row - top < 0 || column - left >= regions[layer].getRegionWidth() || row - top >= regions[layer].getRegionHeight()) {
                            continue;
                        }

                        tile = DecalExt.newDecal(new TextureRegion(regions[layer].getTexture(), regions[layer].getRegionX() + (column - left), row - top, 8, 4));
                    }

                    tile.setPosition(this.camera.position.cpy());
                    tile.getPosition().add(0.0F, 1.0F, 0.0F);
                    // -column / 8 is integer division applied before the scale, so each 8-pixel
                    // column step moves the tile 0.1 along x and each 4-pixel row step moves it
                    // 0.05 down. Column 16 and row 8 end up at +0.2 x and +0.9 y relative to the
                    // camera.
                    tile.getPosition().sub((float) (-column / 8) * 0.1F, (float) (row / 4) * 0.05F, 0.0F);
                    tile.setScale(0.0125F);
                    if (layer == 0) {
                        first = tile;
                    } else {
                        second = tile;
                    }
                }

                int nextIndex = tileIndex + 1;
                float delay = 0.0125F * (float) tileIndex;
                // A cell is kept when at least one layer produced a tile; the stored vector
                // matches the offset subtracted above.
                if (first != null || second != null) {
                    this.tiles.add(new DecalPair(first, second, new Vector3((float) (-column / 8) * 0.1F, (float) (row / 4) * 0.05F, 0.0F), delay));
                }

                column += 8;
                tileIndex = nextIndex;
            }

            row += 4;
        }

        // applyLayout runs only after the tiles exist, and sets the camera viewport and bounds.
        this.applyLayout();
        this.settings.showMessage(Messages.format(MessageMode.MESSAGES, 172, 0, party.getName()));
        Globals.soundManager.playSoundEffectMuted((byte) 2, (short) 1010, false);
        Globals.soundManager.playBackgroundLoop((byte) 2, (short) 1011);
        // The screen host is unpaused here and paused again in dispose.
        Globals.screenHost.setPaused(false);
    }

    public final void applyLayout() {
        int screenWidth = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();
        // Touch input uses the whole screen. Otherwise the scaled battle size is centred
        // horizontally with a 50-pixel gap above y + height. For example, a 1280 by 720 screen
        // with a 640 by 360 scale gives x 320 and y 310.
        if (Globals.isTouchInput()) {
            this.width = screenWidth;
            this.height = screenHeight;
            this.x = 0;
            this.y = 0;
        } else {
            UiScale.applyScale(GameSettings.battleSize, false);
            this.width = UiScale.scaledWidth;
            this.height = UiScale.scaledHeight;
            this.x = (screenWidth - this.width) / 2;
            this.y = screenHeight - this.height - 50;
        }

        this.camera.viewportWidth = (float) this.width;
        this.camera.viewportHeight = (float) this.height;
        this.camera.update();
        // bounds is created once and then updated in place, so any held reference to it sees later
        // layout changes.
        if (this.bounds == null) {
            this.bounds = new Rectangle((float) this.x, (float) this.y, (float) this.width, (float) this.height);
        } else {
            this.bounds.set((float) this.x, (float) this.y, (float) this.width, (float) this.height);
        }

    }

    @Override
    public final void dispose() {
        this.settings.detach();
        Globals.screenHost.setPaused(true);
        // The party index is sent only when the host allows exit and a session exists.
        if (this.settings.isCanExit() && Globals.session != null) {
            Globals.session.sendIntBoolean(this.party.index, false);
        }

        Globals.soundManager.playBackgroundLoop((byte) 0, (short) 0);
        this.avatar.disposeModel();
        // frames entries, and likewise tileGroups entries below, are null for sides that took the
        // other loading path, hence the null checks.
        if (this.frames[0] != null) {
            this.frames[0].dispose();
        }

        if (this.frames[1] != null) {
            this.frames[1].dispose();
        }

        for (TextureRegionHandle[] group : this.tileGroups) {
            if (group != null) {
                for (TextureRegionHandle handle : group) {
                    handle.removeHolder(this);
                }
            }
        }

        this.modelBatch.dispose();
        this.decalBatch.dispose();
        this.strategy.dispose();
        this.assetLoader.dispose();
        this.spinEffect.dispose();
        if (this.extraEffect != null) {
            this.extraEffect.dispose();
        }

    }

    public final boolean isOverheated() {
        // Returns true when heat exceeds 17.5, since heat * 2 > 35 (heat 18 gives 36), or whenever
        // the host reports that it can exit.
        return this.heat * 2.0F > 35.0F || this.settings.isCanExit();
    }
}
