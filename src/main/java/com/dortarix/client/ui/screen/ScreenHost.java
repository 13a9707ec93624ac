package com.dortarix.client.ui.screen;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.switch_.fishing.Task;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.l.animation.EffectGroup;
import com.dortarix.switch_.u.native_.native_.scene.ModelScene;
import com.dortarix.switch_.u.native_.native_.scene.ResizableLayer;
import com.dortarix.switch_.ui.native_.native_.BattleScene;
import com.dortarix.switch_.ui.native_.native_.render.FieldRenderer;
import com.dortarix.switch_.ui.native_.native_.render.MapRenderer;

import de.matthiasmann.twl.renderer.twl.TWLRenderer;
import de.matthiasmann.twl.theme.ThemeManager;

/**
 * The screen host held in Globals.sound. It owns the batches, the UI viewport with its TWL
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
    private FieldRenderer currentScreen;
    private BattleScene battleScene;
    private ResizableLayer activeLayer;
    private ModelScene overlay;
    private String currentTheme;
    private boolean paused;

    public ScreenHost() {
        this.spriteBatch = new SpriteBatch();
        this.modelBatch = new ModelBatch();
        this.camera = new BattleActor();
        this.viewport = new ScreenViewport();
        this.viewport.setUnitsPerPixel(GameSettings.guiScale > 0f ? GameSettings.guiScale : 1f);
        this.viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        this.renderer = new TWLRenderer(this.spriteBatch, this.viewport);
    }

    /** Width of the UI in UI units (the viewport's world width). */
    public int getWidth() {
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

    /** Applies the window size and GameSettings.guiScale to the UI viewport and the scenes. */
    public void resize(int width, int height) {
        this.viewport.setUnitsPerPixel(GameSettings.guiScale > 0f ? GameSettings.guiScale : 1f);
        this.viewport.update(width, height, true);
        this.renderer.syncViewportSize();
        if (GameScreen.getInstance() != null) {
            GameScreen.getInstance().setSize(this.getWidth(), this.getHeight());
        }
        if (this.currentScreen != null) {
            this.currentScreen.resize(width, height);
        }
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
        this.tweenManager.update(delta);
        if (this.pendingBattle != null) {
            this.pendingBattle.update();
            if (this.pendingBattle.isDone()) {
                this.pendingBattle.cleanup();
                this.pendingBattle = null;
            }
        }
        if (Globals.world == null) {
            if (this.currentScreen != null) {
                this.currentScreen.dispose();
                this.currentScreen = null;
            }
        } else if (this.currentScreen == null) {
            this.currentScreen = new MapRenderer(this);
        }
        if (this.currentScreen != null) {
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
        if (this.pendingScreen != null) {
            this.spriteBatch.setProjectionMatrix(this.viewport.getCamera().combined);
            this.spriteBatch.begin();
            this.pendingScreen.drawAll(this.spriteBatch);
            this.spriteBatch.end();
            if (this.pendingScreen.isFinished()) {
                this.pendingScreen = null;
                Runnable finished = this.onSceneFinished;
                this.onSceneFinished = null;
                if (finished != null) {
                    finished.run();
                }
            }
        }
    }

    public FieldRenderer getCurrentScreen() {
        return this.currentScreen;
    }

    public BattleScene getBattleScene() {
        return this.battleScene;
    }

    /** Shows a battle scene over the field (null ends it); the previous one is disposed. */
    public void setBattleScene(BattleScene scene) {
        if (this.battleScene != null && this.battleScene != scene) {
            this.battleScene.dispose();
        }
        this.battleScene = scene;
        if (scene != null) {
            scene.onEnter();
        }
    }

    public ResizableLayer getActiveLayer() {
        return this.activeLayer;
    }

    /** Shows a model layer; the previous one is disposed, which runs its onDispose. */
    public void setCurrent(ResizableLayer layer) {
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
            this.pendingScreen.dispose();
        }
        this.pendingScreen = scene.init(first);
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Disposes the field and battle scenes and the effect scene. */
    public void clear() {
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
        this.onSceneFinished = null;
    }

    /** Stops every tween and drops the pending task. */
    public void reset() {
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
                Gdx.files.internal("data/themes/" + theme + "/theme.xml").file().toURI().toURL(), this.renderer);
        GameScreen.getInstance().getGUI().applyTheme(themeManager);
        this.currentTheme = theme;
    }

    public void dispose() {
        this.clear();
        this.setCurrent(null);
        this.setOverlay(null);
        this.modelBatch.dispose();
        this.spriteBatch.dispose();
    }
}
