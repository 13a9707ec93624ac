/*
 * Runs each frame of the client's drawing and owns what it draws with. render() first advances
 * tweens and a blocking task. It then swaps between the theme backdrop and a field renderer as a
 * world appears or goes, and updates the map's entities. Last it draws the battle, the model
 * layer, the overlay, the starter choice, the evolution and the effect scene in that order, each
 * over the one before. Setters replace a scene and dispose the previous one, and render() itself
 * drops scenes that report they are finished. resize() keeps the UI viewport, the TWL renderer,
 * the root widgets and the scenes at one size, while clear(), reset() and dispose() tear state
 * down in widening steps.
 */
package com.dortarix.client.ui.screen;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.decals.DecalExt;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.switch_.animation.DecalPair;
import com.dortarix.switch_.fishing.Task;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.u.final_.battle.BattlePanel;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.l.animation.EffectGroup;
import com.dortarix.switch_.u.native_.native_.scene.ModelScene;
import com.dortarix.switch_.u.native_.native_.scene.ResizableLayer;
import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.ui.native_.native_.BattleScene;
import com.dortarix.switch_.ui.native_.native_.PartySelector;
import com.dortarix.switch_.ui.native_.native_.ThemeBackground;
import com.dortarix.switch_.ui.native_.native_.TitleScene3D;
import com.dortarix.switch_.ui.native_.native_.render.FieldRenderer;
import com.dortarix.switch_.ui.native_.native_.render.MapLevel;
import com.dortarix.switch_.ui.native_.native_.render.MapRenderer;

import de.matthiasmann.twl.renderer.twl.FileHandleURL;
import de.matthiasmann.twl.renderer.twl.TWLRenderer;
import de.matthiasmann.twl.theme.ThemeManager;

/**
 * The screen host held in Globals.screenHost. It owns the batches, the UI viewport with its TWL
 * renderer, the 3D camera and the tween manager, and the scenes drawn under the UI: the field
 * renderer while a world is loaded, the battle scene, a model layer, an overlay scene and a
 * full-screen effect scene. Built by GameListener.create(), where a GL context exists.
 */
public final class ScreenHost {
    public final TweenManager tweenManager = new TweenManager();
    public final SpriteBatch spriteBatch;
    public final ModelBatch modelBatch;
    public final BattleActor camera;
    public final TWLRenderer renderer;
    /** A blocking task (an NPC battle start) that runs before the session takes other input. */
    public Task pendingBattle;
    /** The full-screen effect scene being shown; scripts wait while it is set. */
    public EffectGroup pendingScreen;
    /** Run once when pendingScreen has finished. */
    public Runnable onSceneFinished;
    public boolean keyboardNavigation;
    private final ScreenViewport viewport;
    /** The theme's backdrop behind the login screens, while no world is loaded. */
    private ThemeBackground background;
    /**
     * Null while no world is loaded; render() creates it, replaces it and disposes it so that its
     * kind matches the loaded world.
     */
    private FieldRenderer currentScreen;
    private BattleScene battleScene;
    private ResizableLayer activeLayer;
    private ModelScene overlay;
    /**
     * Set by createEvolution() and dropped by render() right after the frame in which it first
     * reports isOverheated().
     */
    private TitleScene3D evolution;
    /**
     * At most one exists at a time, because openStarterSelect() disposes the previous one.
     */
    private PartySelector starterSelect;
    private String currentTheme;
    /**
     * Only read and written through isPaused() and setPaused(); reset() clears it.
     */
    private boolean paused;

    public ScreenHost() {
        this.spriteBatch = new SpriteBatch();
        this.modelBatch = new ModelBatch();
        this.camera = new BattleActor();
        this.viewport = new ScreenViewport();
        // The viewport is sized before the TWL renderer is built on it, so the renderer starts
        // from the window's size and the current guiScale.
        this.updateViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        this.renderer = new TWLRenderer(this.spriteBatch, this.viewport);
    }

    /** Width of the UI in UI units (the viewport's world width). */
    public int getWidth() {
        // Example: a 1280-pixel-wide window with guiScale 0.5 gives 640 UI units, truncated to
        // int.
        return (int) this.viewport.getWorldWidth();
    }

    public int getHeight() {
        return (int) this.viewport.getWorldHeight();
    }

    /** UI units per screen pixel (GameSettings.guiScale). */
    public float getScale() {
        return this.viewport.getUnitsPerPixel();
    }

    public Viewport getViewport() {
        return this.viewport;
    }

    /** Applies the window size and GameSettings.guiScale to the UI viewport, the HUD and the scenes. */
    public void resize(int width, int height) {
        this.updateViewport(width, height);
        // The viewport must be updated first, because the TWL renderer takes its new size from it.
        this.renderer.syncViewportSize();
        if (GameScreen.getInstance() != null) {
            GameScreen.getInstance().setSize(this.getWidth(), this.getHeight());
        }
        if (GameScreen.getMainGui() != null) {
            // The HUD takes the new size at once (the root's layout gives it the same later), so
            // that the panels anchored to its edges re-anchor on it.
            GameScreen.getMainGui().setSize(this.getWidth(), this.getHeight());
            GameScreen.getMainGui().refreshLayout();
        }
        if (this.currentScreen != null) {
            // The scenes get the window size in pixels, not in UI units.
            this.currentScreen.resize(width, height);
        }
        if (this.background != null) {
            this.background.resize(width, height);
        }
    }

    /**
     * GameSettings.guiScale is UI units per pixel. The UI camera is y-down with (0, 0) at the top
     * left, as TWL lays out and the TWL renderer draws.
     */
    private void updateViewport(int width, int height) {
        this.viewport.setUnitsPerPixel(GameSettings.guiScale);
        // The camera is then set y-down over the same world width and height.
        this.viewport.update(width, height, true);
        ((OrthographicCamera) this.viewport.getCamera()).setToOrtho(true, this.viewport.getWorldWidth(),
                this.viewport.getWorldHeight());
    }

    /** Re-reads the window size. */
    public void update() {
        this.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    /** Lays the scenes out again, e.g. after the battle size changed. */
    public void refresh() {
        if (this.currentScreen != null) {
            this.currentScreen.refresh();
        }
        if (this.battleScene != null) {
            this.battleScene.refresh();
        }
    }

    /** One frame: tweens, the pending task, then the scenes from back to front. */
    public void render(float delta) {
        // Tweens advance before anything is drawn, so every scene below draws with the values
        // tweened this frame.
        this.tweenManager.update(delta);
        if (this.pendingBattle != null) {
            this.pendingBattle.update();
            // A task is updated at least once before isDone() is asked; once done it is cleaned up
            // and dropped, so a new one can be set.
            if (this.pendingBattle.isDone()) {
                this.pendingBattle.cleanup();
                this.pendingBattle = null;
            }
        }
        if (Globals.world == null) {
            if (this.currentScreen != null) {
                // Leaving a world disposes the field renderer; renderBackground() then builds the
                // backdrop lazily.
                this.currentScreen.dispose();
                this.currentScreen = null;
            }
            this.renderBackground();
        } else {
            if (this.background != null) {
                // Entering a world frees the backdrop, so it is built again from the theme the
                // next time no world is loaded.
                this.background.dispose();
                this.background = null;
            }
            // The 3D level draws a map of the NDS data, the 2D renderer the others.
            boolean nds = Globals.world.getPrimaryObject() instanceof GameContext;
            // Rebuilds when there is no renderer or its kind no longer fits the world. Example: a
            // MapLevel is shown and the world's primary object is not a GameContext, so nds is
            // false while the renderer is a MapLevel; it is disposed and a MapRenderer takes its
            // place.
            if (this.currentScreen == null || nds != this.currentScreen instanceof MapLevel) {
                if (this.currentScreen != null) {
                    this.currentScreen.dispose();
                }
                this.currentScreen = nds ? new MapLevel(this) : new MapRenderer(this);
            }
        }
        if (this.currentScreen != null) {
            // The entities end their moves and the NPCs wander; while the session is busy only
            // the NPCs' throwing rules go on.
            boolean busy = Globals.session != null && Globals.session.isBusy();
            // Every entity of the world gets the same busy flag, and the primary entity is updated
            // after all of them.
            for (MapEntity entity : Globals.world) {
                entity.update(busy);
            }
            if (Globals.world.primaryEntity != null) {
                Globals.world.primaryEntity.update(busy);
            }
            // FieldRenderer steps the field in pause() and draws it in resume().
            this.currentScreen.pause();
            this.currentScreen.resume();
        }
        if (this.battleScene != null) {
            this.battleScene.render();
        }
        if (this.activeLayer != null) {
            this.activeLayer.update();
            this.activeLayer.render();
            // A layer that reports finished is disposed through setCurrent(null), after its last
            // frame has already been drawn.
            if (this.activeLayer.finished) {
                this.setCurrent(null);
            }
        }
        if (this.overlay != null) {
            this.overlay.update();
            this.overlay.render();
            if (this.overlay.isFinished()) {
                this.setOverlay(null);
            }
        }
        if (this.starterSelect != null) {
            this.renderStarterSelect(delta);
        }
        if (this.evolution != null) {
            this.renderEvolution(delta);
            if (this.evolution.isOverheated()) {
                this.evolution.dispose();
                this.evolution = null;
            }
        }
        if (this.pendingScreen != null) {
            // The effect scene draws in UI units with the y-down UI camera, on top of every scene
            // drawn before it.
            this.spriteBatch.setProjectionMatrix(this.viewport.getCamera().combined);
            this.spriteBatch.begin();
            this.pendingScreen.drawAll(this.spriteBatch);
            this.spriteBatch.end();
            if (this.pendingScreen.isFinished()) {
                this.pendingScreen = null;
                // The callback is taken and cleared before it runs, so it may call showScene() and
                // set a new onSceneFinished without that one being lost.
                Runnable finished = this.onSceneFinished;
                this.onSceneFinished = null;
                if (finished != null) {
                    finished.run();
                }
            }
        }
    }

    /** Opens the starter choice (three models) for the server's dialog. */
    public void openStarterSelect(byte dialogId) {
        if (this.starterSelect != null) {
            this.starterSelect.dispose();
        }
        this.starterSelect = new PartySelector(dialogId);
    }

    private void renderStarterSelect(float delta) {
        PartySelector scene = this.starterSelect;
        // idleTime grows by delta on every frame the choice is shown.
        scene.idleTime += delta;
        for (AnimatedModelInstance model : scene.registeredSlots) {
            model.update(delta, null);
        }
        // The camera is updated before begin(), so the batch uses this frame's matrices.
        scene.worldView.update();
        scene.modelBatch.begin(scene.worldView);
        scene.modelBatch.render(scene.registeredSlots, scene.environment);
        scene.modelBatch.end();
    }

    /**
     * Starts the evolution scene of party on a new battle panel of the root (which TitleScene3D
     * detaches when it is disposed); its return button ends the scene early when cancellable.
     */
    public TitleScene3D createEvolution(PartyPokemon party, boolean cancellable) {
        GameScreen root = GameScreen.getInstance();
        // Requires the root GameScreen to exist. The new panel replaces root.battlePanel and is
        // added to the root before the scene is built on it.
        root.battlePanel = new BattlePanel(cancellable);
        root.add(root.battlePanel);
        this.evolution = new TitleScene3D(party, root.battlePanel);
        return this.evolution;
    }

    /**
     * The evolving sprite changes tile by tile: each tile shows the old species until the scene's
     * time (heat) reaches the tile's delay, then the new one.
     */
    private void renderEvolution(float delta) {
        TitleScene3D scene = this.evolution;
        scene.heat += delta;
        // The decals are drawn into the scene's rectangle in window pixels. The full-window
        // viewport is restored at the end, so later drawing is not confined to that rectangle.
        Gdx.gl.glViewport(scene.x, scene.y, scene.width, scene.height);
        scene.camera.update();
        for (DecalPair pair : scene.tiles) {
            // Example: at heat 0.8 a tile with delay 1.0 still shows first, the old species, and
            // it switches to second once heat reaches 1.0. A null side draws nothing.
            DecalExt tile = scene.heat < pair.delay ? pair.first : pair.second;
            if (tile != null) {
                scene.decalBatch.add(tile);
            }
        }
        scene.decalBatch.flush();
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    /** Draws the theme's bg_NN textures side by side, scaled to the window height. */
    private void renderBackground() {
        if (this.background == null) {
            this.background = new ThemeBackground(this);
        }
        // Math.max guards a texture height of 0. Example: a 720-pixel window with 240-pixel
        // textures gives scale 3.
        float scale = (float) Gdx.graphics.getHeight() / Math.max(1, this.background.textureHeight);
        // With no textures or a window height of 0 there is nothing to draw, and returning also
        // keeps the loop below from running while x never grows.
        if (this.background.textures.length == 0 || scale <= 0f) {
            return;
        }
        this.background.batch.begin();
        float x = 0f;
        // Textures repeat in order until the window width is covered. Example: two 256-wide
        // textures at scale 3 are 768 wide each and are drawn at x 0 and 768; the loop stops at
        // 1536 for a 1280-pixel window.
        for (int i = 0; x < Gdx.graphics.getWidth(); i++) {
            Texture texture = this.background.textures[i % this.background.textures.length];
            this.background.batch.draw(texture, x, 0f, texture.getWidth() * scale, texture.getHeight() * scale);
            x += texture.getWidth() * scale;
        }
        this.background.batch.end();
    }

    public FieldRenderer getCurrentScreen() {
        return this.currentScreen;
    }

    public BattleScene getBattleScene() {
        return this.battleScene;
    }

    /**
     * Shows a battle scene over the field (null ends it), built (refresh) before its first frame;
     * the previous one is disposed.
     */
    public void setBattleScene(BattleScene scene) {
        // Setting the same scene again does not dispose it, but it is refreshed and entered again.
        if (this.battleScene != null && this.battleScene != scene) {
            this.battleScene.dispose();
        }
        this.battleScene = scene;
        if (scene != null) {
            // refresh() runs before onEnter(), so the scene is laid out by the time it is entered.
            scene.refresh();
            scene.onEnter();
        }
    }

    public ResizableLayer getActiveLayer() {
        return this.activeLayer;
    }

    /** Shows a model layer; the previous one is disposed, which runs its onDispose. */
    public void setCurrent(ResizableLayer layer) {
        // Passing the current layer keeps it alive, and passing null disposes it.
        if (this.activeLayer != null && this.activeLayer != layer) {
            this.activeLayer.dispose();
        }
        this.activeLayer = layer;
    }

    public ModelScene getOverlay() {
        return this.overlay;
    }

    /** Shows an overlay scene; the previous one is disposed, which runs its onDispose. */
    public void setOverlay(ModelScene scene) {
        if (this.overlay != null && this.overlay != scene) {
            this.overlay.dispose();
        }
        this.overlay = scene;
    }

    /** Shows a full-screen effect scene until it finishes. */
    public void showScene(EffectGroup scene, boolean first) {
        if (this.pendingScreen != null) {
            // Only one effect scene runs at a time. The previous one is disposed without
            // onSceneFinished running, and that callback stays set for the new scene.
            this.pendingScreen.dispose();
        }
        // The scene that is shown is whatever init(first) returns.
        this.pendingScreen = scene.init(first);
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Disposes the field, battle, starter and effect scenes. */
    public void clear() {
        // The backdrop, model layer, overlay and evolution scene are left in place; dispose()
        // handles the backdrop, layer and overlay.
        if (this.starterSelect != null) {
            this.starterSelect.dispose();
            this.starterSelect = null;
        }
        if (this.currentScreen != null) {
            this.currentScreen.dispose();
            this.currentScreen = null;
        }
        if (this.battleScene != null) {
            this.battleScene.dispose();
            this.battleScene = null;
        }
        if (this.pendingScreen != null) {
            this.pendingScreen.dispose();
            this.pendingScreen = null;
        }
        // The callback is dropped without being run.
        this.onSceneFinished = null;
    }

    /** Stops every tween and drops the pending task. */
    public void reset() {
        // Scenes stay in place, and the pending task is dropped without its cleanup() being
        // called.
        this.tweenManager.killAll();
        this.pendingBattle = null;
        this.paused = false;
    }

    public String getCurrentTheme() {
        return this.currentTheme;
    }

    /**
     * Loads data/themes/&lt;theme&gt;/theme.xml and applies it to the root widget's GUI. If that
     * fails, the exception is thrown and the current theme stays as it was.
     */
    public void applyTheme(String oldTheme, String theme) throws Exception {
        ThemeManager themeManager = ThemeManager.createThemeManager(
                FileHandleURL.toURL(Gdx.files.internal("data/themes/" + theme + "/theme.xml")), this.renderer);
        GameScreen.getInstance().getGUI().applyTheme(themeManager);
        this.currentTheme = theme;
    }

    public void dispose() {
        // Scenes go first, then the backdrop, the layer and the overlay, and the two batches last,
        // once every scene held here has been released.
        this.clear();
        if (this.background != null) {
            this.background.dispose();
            this.background = null;
        }
        this.setCurrent(null);
        this.setOverlay(null);
        this.modelBatch.dispose();
        this.spriteBatch.dispose();
    }
}
