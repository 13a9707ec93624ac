package com.dortarix.switch_.ui.native_.native_;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.config.LoginConfig;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.ui.sprite.FileIndex;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.u.native_.native_.scene.ResizableLayer;

import java.util.ArrayList;

/**
 * Loads the background textures of the selected theme
 */
public final class ThemeBackground implements Disposable {

    // screen host
    private ScreenHost screenHost;
    // sprite batch
    public SpriteBatch batch;
    // camera
    private OrthographicCamera camera;
    // background
    public int backgroundIndex = 0;
    // background textures
    public Texture[] textures = null;
    // resizable layer
    public ResizableLayer layer;
    // combine width
    private int totalWidth = 0;
    // texture height
    public int textureHeight = 0;

    public ThemeBackground(ScreenHost screenHost) {
        this.screenHost = screenHost;
        loadTextures();
    }

    private void loadTextures() {

        // create sprite batch
        batch = new SpriteBatch();

        // size by graphics
        this.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // initialise the file index
        FileIndex.initialize();

        // load the theme's textures, falling back to the default theme
        String theme = GameSettings.theme;
        int i;

        // Runs at most twice: once for the chosen theme, then once for "default". If the default
        // theme has no textures either, textures ends up empty and totalWidth stays 0.
        for (; ; ) {
            ArrayList<Texture> textureList = new ArrayList<Texture>();
            // Loads bg_00 to bg_99 in order and stops at the first missing number, so a gap ends
            // the list.
            for (i = 0; i < 100; i++) {
                String str = "data/themes/" + theme + "/textures/bg_" + String.format("%02d", i) + ".png";
                FileHandle fh = Gdx.files.internal(str);
                if (FileIndex.exists(fh)) {
                    textureList.add(
                            new Texture(fh)
                    );
                } else {
                    break;
                }
            }
            // The case-insensitive check keeps a theme named "Default" from retrying the same
            // folder.
            if (textureList.isEmpty() && !"default".equalsIgnoreCase(theme)) {
                theme = "default";
                continue;
            }
            textures = textureList.toArray(new Texture[textureList.size()]);
            break;
        }

        // get total width
        for (i = 0; i < textures.length; i++) {
            totalWidth += textures[i].getWidth();
            // Only the last texture's height is kept.
            textureHeight = textures[i].getHeight();
        }

    }

    public static boolean shouldPause() {
        // Pauses unless auto login is on or the connection reports being in game; a null
        // session counts as not in game.
        return !LoginConfig.autoLogin
                && (Globals.session == null
                || Globals.session.getConnectionState()
                != GameConnection.ConnectionState.IN_GAME);
    }

    /**
     * Returns total combined width
     *
     * @return the combined width of all background images
     */
    public final int getTotalWidth() {
        // Never returns 0, so callers can divide or take a modulo by it.
        return totalWidth <= 0 ? 1 : totalWidth;
    }

    @Override
    public final void dispose() {
        batch.dispose();
        if (layer != null) {
            layer.dispose();
        }
        if (textures != null) {
            for (int i = 0; i < textures.length; i++) {
                textures[i].dispose();
            }
        }
    }

    public final void resize(int width, int height) {

        if (layer != null) {
            layer.setViewport(width, height);
        }

        // A y-up camera with its origin at the bottom-left, rebuilt on every resize.
        camera = new OrthographicCamera(width, height);
        camera.setToOrtho(false, width, height);

        camera.update();

        batch.setProjectionMatrix(camera.combined);

    }

}
