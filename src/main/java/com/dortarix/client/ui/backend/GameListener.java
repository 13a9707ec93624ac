/*
 * Drives the game through libGDX's ApplicationListener callbacks. create() must run first, because
 * it fills the shared Globals slots that render(), resize(), pause() and dispose() read: the error
 * handler, config lighting, screen host, sound manager, input handler and view handler. ROM
 * loading records what it found on the ErrorHandler, and create() reads its romsMissing flag once
 * the GUI exists. Each render() ticks the frame clock, runs queued GL work, draws the screen host
 * and the TWL GUI, then throttles to the focused or unfocused fps cap.
 */
package com.dortarix.client.ui.backend;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.decals.DecalExt;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.aM.actions.ActionRegistry;
import com.dortarix.ax.super_.aM.records.EventRecordRegistry;
import com.dortarix.ax.super_.aM.tilemap.TileTable;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.archive.sound.SpriteArchive;
import com.dortarix.ax.super_.data.moves.MoveTables;
import com.dortarix.ax.super_.data.tables.TableLoader;
import com.dortarix.ax.super_.map.MapRegistry;
import com.dortarix.ax.super_.registry.VersionRegistry;
import com.dortarix.ax.super_.sections.SectionRegistry;
import com.dortarix.client.display.profile.ProfileRegistry;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.text.MessageTables;
import com.dortarix.ax.super_.tiles.IconSpriteCache;
import com.dortarix.ax.super_.tiles.MapTileRenderer;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.ax.super_.tiles.SpriteAtlas;
import com.dortarix.ax.super_.tiles.SpriteFrameCache;
import com.dortarix.ax.super_.tiles.SpriteLoader;
import com.dortarix.ax.super_.tiles.SpriteSheet;
import com.dortarix.ax.super_.tiles.TileAtlas;
import com.dortarix.ax.super_.tiles.TileRegistry;
import com.dortarix.ax.super_.tiles.TileSetLoader;
import com.dortarix.ax.util.GlobalState;
import com.dortarix.ax.util.ThreadGuard;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.client.AndroidInput;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.rom.RomFile;
import com.dortarix.client.sound.SoundManager;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.client.ui.sprite.SpriteCache2;
import com.dortarix.switch_.animation.RegionModelCache;
import com.dortarix.switch_.avatar.render.EntityOverlay;
import com.dortarix.switch_.battle.loader.DataPakLoader;
import com.dortarix.switch_.display.FrameLimiter;
import com.dortarix.switch_.display.GlTaskQueue;
import com.dortarix.switch_.final_.ui.widgets.SpriteDrawer;
import com.dortarix.switch_.init.EffectRegistry;
import com.dortarix.switch_.init.ResourceIds;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.sprite.ShaderSettings;
import com.dortarix.switch_.stats.FrameProfiler;
import com.dortarix.switch_.tween.accessors.ActorTweenAccessor;
import com.dortarix.switch_.tween.accessors.CameraAccessor;
import com.dortarix.switch_.tween.accessors.ColorAccessor;
import com.dortarix.switch_.tween.accessors.DecalTweenAccessor;
import com.dortarix.switch_.tween.accessors.EntityAccessor;
import com.dortarix.switch_.tween.accessors.MaterialColorAccessor;
import com.dortarix.switch_.tween.accessors.ModelAccessor;
import com.dortarix.switch_.tween.accessors.RectTweenAccessor;
import com.dortarix.switch_.tween.accessors.ScrollPaneAccessor;
import com.dortarix.switch_.tween.accessors.SpriteAccessor;
import com.dortarix.switch_.tween.accessors.SpriteTweenAccessor;
import com.dortarix.switch_.tween.accessors.TwlColorAccessor;
import com.dortarix.switch_.tween.accessors.Vector2Accessor;
import com.dortarix.switch_.tween.accessors.Vector3Accessor;
import com.dortarix.switch_.tween.accessors.WidgetAccessor;
import com.dortarix.switch_.type.GameDataCache;
import com.dortarix.switch_.u.final_.battle.GameScreen;

import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Widget;

import eu.garrivo.client.AndroidLauncher;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The game's side of the libGDX application that AndroidLauncher starts. create() sets up, in
 * order, the error handler and the one-time registries, the user's ROM files, the screen host, the
 * sound manager, the TWL renderer, theme and GUI with the root GameScreen (which opens the login
 * screen), and the input chain; render() runs one frame.
 */
public class GameListener implements ApplicationListener
{
    private static final Logger log = LoggerFactory.getLogger(GameListener.class);

    private final AndroidLauncher launcher;
    /**
     * Set in create(). render() and dispose() use it without a null check.
     */
    private GUI gui;
    private GameScreen root;
    /**
     * Null unless GameConfig.gpuProfile was on during create, which is why render() checks it
     * before each use.
     */
    private FrameProfiler profiler;
    /**
     * Starts true. pause() clears it and resume() sets it again, choosing which fps cap render()
     * passes to FrameLimiter.
     */
    private boolean focused = true;
    /**
     * The last error message shown as a dialog, so each distinct message opens one dialog rather
     * than one per frame.
     */
    private String shownError;

    public GameListener(AndroidLauncher launcher)
    {
        this.launcher = launcher;
    }

    @Override
    public void create()
    {
        log.info("Creating the game on " + Gdx.app.getType() + ", screen " + Gdx.graphics.getWidth() + "x"
            + Gdx.graphics.getHeight());
        // The render thread owns the UI and map state.
        ThreadGuard.ownerThread = Thread.currentThread();
        // The handler must exist before loadRoms, which stores the loaded ROM files and the
        // romsMissing flag on it.
        Globals.errorHandler = new ErrorHandler();
        // Accessors are registered here, before any screen or animation exists that could tween an
        // object.
        registerTweenAccessors();
        // The accessors tween up to four values at once (a colour with its alpha); the engine allows three.
        Tween.setCombinedAttributesLimit(4);
        // When the flag is off, profiling stays disabled and profiler stays null.
        if (GameConfig.gpuProfile)
        {
            Globals.glProfiler = new GLProfiler(Gdx.graphics);
            Globals.glProfiler.enable();
            profiler = FrameProfiler.create();
        }

        VersionRegistry.initialize();
        EffectRegistry.registerEffects();
        // loadRoms catches exceptions from its ROM-reading steps, so a bad ROM file does not stop
        // create. The data pak, profile and id steps still run afterwards.
        loadRoms();
        // The data pak's sections change the species and items the ROMs gave.
        if (!DataPakLoader.loadDataPak())
        {
            // A failed data pak is only logged, and startup goes on with the data the ROMs gave.
            log.error("Could not load data/data.pak");
        }
        // The texts of the language chosen in the ROM dialog, from its imported profile.
        ProfileRegistry.getInstance().selectProfile(GameSettings.language);
        // The text ids go into the message tables that the ROMs filled.
        ResourceIds.registerIds();

        // This replaces whatever environment the config held with white ambient light, all four
        // components set to 1.
        Globals.config.effectSettings = new Environment();
        Globals.config.effectSettings.set(new ColorAttribute(ColorAttribute.AmbientLight, 1f, 1f, 1f, 1f));
        // Created before the first render(), which calls open() on it every frame.
        Globals.regionModels = new RegionModelCache();
        // The player sprites: the clothing forms of addons.pak, then their images.
        com.dortarix.ax.sprites.SpriteLoader.load(Gdx.files.internal(SpriteCache2.PAK));
        (Globals.playerSprites = new SpriteCache2()).init();
        // The screen host has to exist before the tileset size is read from its renderer and
        // before the GUI is built on that renderer.
        Globals.screenHost = new ScreenHost();
        // Tileset pages are sized by GL_MAX_TEXTURE_SIZE, which the TWL renderer asked the GL for.
        GlobalState.state = Globals.screenHost.renderer.maxTextureSize;
        Globals.soundManager = new SoundManager();

        // The Android input handler replaces the plain one in Globals and binds the controllers.
        new AndroidInput();
        // The root is built after AndroidInput has replaced Globals.inputHandler, so the GUI below
        // is wired to the Android handler.
        root = new GameScreen();
        gui = new GUI(root, Globals.screenHost.renderer, Globals.inputHandler);
        // The handler keeps a reference back to the GUI it feeds.
        Globals.inputHandler.gui = gui;
        // Nameplates and marks over the map's entities.
        EntityOverlay overlay = new EntityOverlay();
        // The same overlay serves both as the global view handler and as a child of the root.
        Globals.viewHandler = overlay;
        root.add(overlay);
        // Sizes the screen host to the current screen before the theme loads. Later size changes
        // arrive through resize().
        Globals.screenHost.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // A theme failure is only logged, and startup continues.
        loadTheme();

        // Set in loadRoms whenever no sound data was loaded, whatever happened to the other files.
        if (Globals.errorHandler.romsMissing)
        {
            log.info("The required ROM data is missing: showing the ROM dialog");
            root.openReport();
        }

        // The handler joins the multiplexer only after the GUI is wired. The multiplexer becomes
        // libGDX's input processor last, so no input reaches the game during setup.
        Globals.inputMultiplexer.addProcessor(Globals.inputHandler);
        Gdx.input.setInputProcessor(Globals.inputMultiplexer);
        log.info("Game created");
    }

    /** Tweens find an accessor by the target's class, then its superclasses. */
    private static void registerTweenAccessors()
    {
        // Two classes named Sprite2 from different packages need different accessors, so both are
        // written with full names.
        Tween.registerAccessor(com.dortarix.switch_.sprite.Sprite2.class, new SpriteTweenAccessor());
        Tween.registerAccessor(com.dortarix.ax.sprite.Sprite2.class, new EntityAccessor());
        Tween.registerAccessor(DecalExt.class, new DecalTweenAccessor());
        Tween.registerAccessor(Color.class, new ColorAccessor());
        Tween.registerAccessor(Material.class, new MaterialColorAccessor());
        Tween.registerAccessor(ShaderSettings.class, new ModelAccessor());
        Tween.registerAccessor(Vector2.class, new Vector2Accessor());
        Tween.registerAccessor(Vector3.class, new Vector3Accessor());
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        Tween.registerAccessor(Actor.class, new ActorTweenAccessor());
        Tween.registerAccessor(ScrollPane.class, new ScrollPaneAccessor());
        // A tween on a BattleActor goes through CameraAccessor, while any other Actor uses
        // ActorTweenAccessor.
        Tween.registerAccessor(BattleActor.class, new CameraAccessor());
        Tween.registerAccessor(SpriteDrawer.class, new RectTweenAccessor());
        Tween.registerAccessor(Widget.class, new WidgetAccessor());
        // TWL's Color is a separate class from the libGDX Color registered above, so it needs an
        // accessor of its own.
        Tween.registerAccessor(de.matthiasmann.twl.Color.class, new TwlColorAccessor());
    }

    /**
     * Loads the ROM files that the settings name (client.roms.*), as the ROM dialog does when the
     * user picks them. The sound data (client.roms.nds2) is required; without it romsMissing is set.
     */
    private void loadRoms()
    {
        // Every result is stored on the error handler, where create() later reads romsMissing.
        ErrorHandler handler = Globals.errorHandler;
        try
        {
            // An empty setting is skipped and leaves its slot null, so each later loader may
            // receive null for a ROM that was not chosen.
            if (!GameSettings.frRoms.isEmpty())
            {
                handler.primary = new RomFile(new File(GameSettings.frRoms));
            }
            if (!GameSettings.emRoms.isEmpty())
            {
                handler.secondary = new RomFile(new File(GameSettings.emRoms));
            }
            if (!GameSettings.nds2Roms.isEmpty())
            {
                // The archive is stored only after loadAll returns. If loading throws, extraSlot
                // stays null and romsMissing ends up true.
                SoundArchive sound = new SoundArchive(new File(GameSettings.nds2Roms));
                sound.loadAll();
                handler.extraSlot = sound;
            }
            if (!GameSettings.ndsRoms.isEmpty())
            {
                // The samples, tiles and frames are all read before the archive is stored. A
                // failure in any of them leaves trainerInfo null.
                SpriteArchive sprites = new SpriteArchive(new File(GameSettings.ndsRoms));
                sprites.loadSamples();
                sprites.loadTiles();
                SpriteLoader.getInstance().loadFrames(sprites);
                handler.trainerInfo = sprites;
            }
            // The tables of the two ROMs; one whose offset is not registered ends the loading here.
            SectionRegistry.getInstance().loadArchives(handler.primary, handler.secondary);
            // The loaders run in a fixed order with both ROMs, either of which may be null. An
            // exception from any loader skips every step after it, including the sound-data block.
            ItemRegistry.getInstance().load(handler.primary, handler.secondary);
            MapRegistry.getInstance().loadMaps(handler.primary, handler.secondary);
            PixmapCache.getInstance().loadFrameData(handler.primary, handler.secondary);
            TileRegistry.getInstance().loadTiles(handler.primary, handler.secondary);
            EventRecordRegistry.getInstance().loadRecords(handler.primary, handler.secondary);
            TileTable.getInstance().load(handler.primary, handler.secondary);
            // The species, items' data, pictures and tile textures come from the sound data; the
            // species' ROM record numbers from the ROMs that are there.
            if (handler.extraSlot != null)
            {
                // The species must be loaded from the sound data before readSpeciesRecords adds
                // their ROM record numbers.
                PokemonTable.getInstance().load(handler.extraSlot);
                ItemRegistry.getInstance().loadFromArchive(handler.extraSlot);
                PixmapCache.getInstance().loadPixmaps(handler.extraSlot);
                // TileAtlas gets the sound data and sprite archive here, and trainerInfo may be
                // null. Its ROM sources follow at loadSources.
                TileAtlas.getInstance().loadFrom(handler.extraSlot, handler.trainerInfo);
                PokemonTable.getInstance().readSpeciesRecords(handler.primary, handler.secondary);
            }
            TableLoader.getInstance().load(handler.primary, handler.secondary);
            MoveTables.getInstance().load(handler.primary, handler.secondary);
            ActionRegistry.getInstance().load(handler.primary, handler.secondary);
            TileSetLoader.getInstance().load(handler.primary, handler.secondary);
            TileAtlas.getInstance().loadSources(handler.primary, handler.secondary);
            IconSpriteCache.getInstance().loadRegions(handler.primary, handler.secondary);
            SpriteAtlas.getInstance().loadSprites(handler.primary, handler.secondary);
            SpriteSheet.getInstance().load(handler.primary, handler.secondary);
            MapTileRenderer.getInstance().load(handler.primary, handler.secondary);
            SpriteFrameCache.getInstance().loadFrames(handler.primary, handler.secondary);
        }
        catch (Exception e)
        {
            log.error("Could not load the ROM files named in the settings", e);
            // Only a failure that ErrorHandler.isOutOfMemory recognizes gets a message for the
            // user; all other failures are only logged.
            if (ErrorHandler.isOutOfMemory(e))
            {
                handler.showOutOfMemoryMessage();
            }
        }
        // This runs outside the try, so it happens even after a failed ROM step. Anything it
        // throws propagates out of loadRoms and create.
        MessageTables.getInstance().load(handler.primary, handler.secondary);
        if (handler.extraSlot != null)
        {
            // GameDataCache is set up only when the sound data loaded.
            GameDataCache.init(handler.extraSlot);
        }
        // Only the sound data decides romsMissing. A missing primary ROM, secondary ROM or sprite
        // archive does not set it.
        handler.romsMissing = handler.extraSlot == null;
        log.info("ROM check: primary " + (handler.primary != null) + ", secondary " + (handler.secondary != null)
            + ", sound data " + (handler.extraSlot != null) + ", sprite data " + (handler.trainerInfo != null));
    }

    private void loadTheme()
    {
        // The configured theme is used only if its theme.xml exists under data/themes. Otherwise
        // "default" is applied without checking that it exists.
        String theme = Gdx.files.internal("data/themes/" + GameSettings.theme + "/theme.xml").exists()
            ? GameSettings.theme : "default";
        try
        {
            Globals.screenHost.applyTheme(null, theme);
            log.info("Theme " + theme + " applied");
        }
        catch (Exception e)
        {
            log.error("Could not load theme " + theme, e);
        }
    }

    @Override
    public void resize(int width, int height)
    {
        // Only the screen host is told. create() already made the same call once with the starting
        // size.
        Globals.screenHost.resize(width, height);
    }

    @Override
    public void render()
    {
        // The frame clock that movement, fades and animations read.
        TimingCounters.tickStampA = System.currentTimeMillis();
        if (profiler != null)
        {
            profiler.begin();
        }
        // Queued GL tasks run first, on the render thread, before anything is drawn this frame.
        GlTaskQueue.runPending();
        Globals.regionModels.open();
        Globals.inputHandler.updateField();

        // The colour and depth buffers are cleared to opaque black, so the screen host's drawing
        // starts from an empty depth buffer.
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        // Each message that differs from the last one shown opens one dialog. For example, the
        // sequence "A", then "B", then "A" opens three dialogs, while "A" kept on later frames
        // opens just one.
        if (Globals.config.errorMessage != null && !Globals.config.errorMessage.equals(shownError))
        {
            shownError = Globals.config.errorMessage;
            root.showDialog(shownError, null);
        }
        // The screen host draws first, so the GUI drawn next lands on top of it.
        Globals.screenHost.render(Gdx.graphics.getDeltaTime());
        // The projection is refreshed from the viewport camera every frame, so a resize applies to
        // the next GUI pass.
        Globals.screenHost.spriteBatch.setProjectionMatrix(Globals.screenHost.getViewport().getCamera().combined);
        Globals.screenHost.spriteBatch.begin();
        // gui.update() runs between begin and end of the host's sprite batch, so the batch is open
        // while the GUI updates and draws.
        gui.update();
        Globals.screenHost.spriteBatch.end();

        if (profiler != null)
        {
            profiler.endFrame();
        }
        // The cap is maxFps while focused and maxFpsUnfocused after pause(). The sleep falls after
        // endFrame, so the profiler's frame does not include it.
        FrameLimiter.sync(focused ? GameSettings.maxFps : GameSettings.maxFpsUnfocused);
    }

    @Override
    public void pause()
    {
        focused = false;
        // Sound stops only if the setting asks for it and the manager exists. resume() does not
        // restart it.
        if (GameSettings.musicMuteWhenUnfocused && Globals.soundManager != null)
        {
            Globals.soundManager.stopAll();
        }
    }

    @Override
    public void resume()
    {
        focused = true;
    }

    @Override
    public void dispose()
    {
        log.info("Disposing the game");
        // The GUI is destroyed before the screen host whose renderer it was built with.
        gui.destroy();
        Globals.screenHost.dispose();
    }
}
