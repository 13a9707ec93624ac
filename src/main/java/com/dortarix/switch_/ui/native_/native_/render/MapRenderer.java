/*
 * Draws the current map chunk each frame with a y-down orthographic camera and a flipped sprite
 * batch. The zoom is chosen from screen density and can be changed in steps. resume() is the
 * drawing path. It opens the batch, swaps weather overlays when the block type changes, and works
 * out the draw offsets from the player's tile, screen shake and any pending camera scroll. It
 * picks background music, sets the shared Prefs alpha from the clock, can tile the map as a
 * border, draws the chunk and its linked chunks layer by layer, adds weather, a fade window and
 * blinking event tiles, and then ends the batch. pause() instead advances the current chunk and
 * its linked maps by the elapsed ticks. applyTint reads the same clock to tint a colour attribute.
 */
package com.dortarix.switch_.ui.native_.native_.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.dortarix.ax.battle.ActionMode;
import com.dortarix.ax.battle.BlockType;
import com.dortarix.ax.battle.Owner;
import com.dortarix.ax.super_.aM.records.EventRecord;
import com.dortarix.ax.super_.aM.records.EventRecordRegistry;
import com.dortarix.ax.super_.tile.AnimatedTile;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.tiles.TileAtlas;
import com.dortarix.ax.super_.tiles.TileRegistry;
import com.dortarix.ax.time.DayNightClock;
import com.dortarix.ax.try_.layout.MovementType;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.map.MapChunk;
import com.dortarix.switch_.map.MapLink;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.movement.BaseSession;
import com.dortarix.switch_.movement.ScrollState;
import com.dortarix.switch_.movement.Shake;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.client.ui.screen.graphics.FlippedSpriteBatch;
import com.dortarix.switch_.u.overlay.CloudOverlay;
import com.dortarix.switch_.u.overlay.MistLayer;
import com.dortarix.switch_.u.overlay.Overlay;
import com.dortarix.switch_.u.overlay.RainLayer;
import com.dortarix.switch_.u.overlay.RainOverlay;
import com.dortarix.switch_.u.overlay.ScrollingLayerOverlay;
import com.dortarix.switch_.u.overlay.ScrollingTileOverlay;
import com.dortarix.switch_.u.overlay.SpriteFadeOverlay;
import com.dortarix.switch_.fade.FadeController;
import com.dortarix.client.ui.settings.Prefs;

import java.util.List;

public final class MapRenderer extends FieldRenderer {
    /**
     * Screen position at which the current chunk's top-left corner is drawn. pause and resume
     * recompute it from the player's tile, and resume also adjusts it for shake and scroll.
     */
    private int offsetX;
    private int offsetY;
    private OrthographicCamera camera;
    private MapObject lastMapView = null; // map whose music was last started
    /**
     * Scale from world to screen. The camera's viewport is the screen size divided by this value.
     */
    private float zoom = 4f;

    private SpriteBatch batch;
    /**
     * The current weather overlay. When the type changes, the outgoing overlay moves to
     * previousWeather, paused, and both are drawn.
     */
    private Overlay weather = null;
    private Overlay previousWeather = null;

    public MapRenderer(ScreenHost parent) {
        super(parent);

        // For example, a density of 2.0 falls in the middle band and gives zoom 6.
        float density = Gdx.graphics.getDensity();
        if (density < 1.6f)
            this.zoom = 4f;
        else if (density < 2.6f)
            this.zoom = 6f;
        else
            this.zoom = 8f;

        this.batch = new FlippedSpriteBatch();
        // This must come after the batch is created, because resize sets the batch's projection.
        this.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // Globals.prefs is a shared global. It is created only when absent and is released in
        // dispose.
        if (Globals.prefs == null)
            Globals.prefs = new Prefs();
    }

    @Override
    public final void adjustZoom(double delta) {
        // A positive delta shrinks the zoom; for example, 4 with a delta of 0.5 becomes 3.5. The
        // result is clamped at 1.
        this.zoom -= delta;

        if (this.zoom < 1f)
            this.zoom = 1f;

        this.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    public final void resize(int width, int height) {
        // A new camera is built on every call. For example, 1920x1080 at zoom 4 gives a 480x270
        // y-down viewport, and its matrix is pushed to the batch so later draws use it.
        this.camera = new OrthographicCamera(width, height);
        this.camera.setToOrtho(true, width / this.zoom, height / this.zoom);
        this.camera.update();
        this.batch.setProjectionMatrix(this.camera.combined);
    }

    @Override
    public final float getZoom() {
        return this.zoom;
    }

    @Override
    public final void pause() {
        // The call to super must come first, because the map updates below read the elapsedTime it
        // sets.
        super.pause();

        if (Globals.world != null) {
            MapObject current = Globals.world.getPrimaryObject();
            MapEntity player = Globals.world.primaryEntity;
            if (player != null && current instanceof MapChunk) {
                MapChunk game = (MapChunk) current;

                // Integer half of the screen, divided by zoom and floored, plus the player's tile,
                // minus 8 and 16. For example, width 1920 at zoom 4 with tileX 10 gives 10 + 240 -
                // 8 = 242.
                this.offsetX = (int)(player.behavior.getTileX() + (Math.floor(Gdx.graphics.getWidth() / 2 / this.zoom))) - 8;
                this.offsetY = (int)(player.behavior.getTileY() + (Math.floor(Gdx.graphics.getHeight() / 2 / this.zoom))) - 16;

                // The current chunk and each linked map with a target are advanced by the same
                // interval. All four directions do the same thing.
                game.update(this.elapsedTime);

                for (final MapLink link : game.links) {
                    MapObject target = link.getTargetMap();
                    if (target != null) {
                        switch (link.direction) {
                            case UP:
                                target.update(this.elapsedTime);
                                break;
                            case DOWN:
                                target.update(this.elapsedTime);
                                break;
                            case LEFT:
                                target.update(this.elapsedTime);
                                break;
                            case RIGHT:
                                target.update(this.elapsedTime);
                                break;

                        }
                    }
                }
            }
        }
    }

    @Override
    public final void zoomIn() {
        // Steps by one whole unit and clamps at 1, then rebuilds the camera.
        this.zoom -= 1f;

        if (this.zoom < 1f)
            this.zoom = 1f;

        this.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    public final void dispose() {
        // Releases the shared Prefs that a constructor created and nulls the global, so the next
        // constructor makes a new one.
        if (Globals.prefs != null) {
            Globals.prefs.dispose();
            Globals.prefs = null;
        }

        this.batch.dispose();
    }

    @Override
    public final void zoomOut() {
        // There is no upper clamp here, unlike the lower one in zoomIn and adjustZoom.
        this.zoom += 1f;
        this.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    public final String getDebugInfo() {
        // SpriteBatch's renderCalls counts the batch flushes since its last begin.
        return "\nMap Render Calls: " + this.batch.renderCalls;
    }

    @Override
    public final void collectHits(MapEntity target, Ray screenRay, List<MapEntity> output) {
        // Only targets whose map is present in the world are tested. The box is centred on the
        // container position moved 8 to the right and is 16 wide, 32 tall and 100 deep. A hit is
        // appended, and the list is not cleared.
        if (target != null && Globals.world.getObject(target.position.mapGroup, target.position.mapX, target.position.mapY) != null) {
            Vector3 base = target.getContainer().position.cpy();
            base.x += 8;
            if (Intersector.intersectRayBoundsFast(screenRay, base, new Vector3(16, 32, 100)))
                output.add(target);
        }
    }

    @Override
    public final Camera getCamera() {
        return this.camera;
    }

    @Override
    public final void applyTint(ColorAttribute colorAttribute) {
        MapObject current = Globals.world.getPrimaryObject();
        if (current != null) {
            Owner owner = current.getParent();
            // Enclosed owners get plain white whatever the time.
            if (owner == Owner.INSIDE || owner == Owner.UNDERGROUND ||
                    owner == Owner.UNDERWATER || owner == Owner.SECRET_BASE)
                colorAttribute.color.set(1f, 1f, 1f, 1f);
            else {
                // Clock value from hour*100 plus minute*1.65, truncated. For example, 8:30 gives
                // 800 + 49 = 849, which falls in the 700..2000 band and gets alpha .75, while
                // 14:01 to 20:00 gets full alpha.
                int time = (DayNightClock.getInstance().getHour() * 100) +
                    (int)(DayNightClock.getInstance().getMinute() * 1.65);

                if (time > 1400 && time <= 2000)
                    colorAttribute.color.set(1f, 1f, 1f, 1f);
                else if (time >= 700 && time <= 2000)
                    colorAttribute.color.set(1f, 1f, 1f, .75f);
                else if (time > 2000 && time < 2255) {
                    // enter night time
                    float percent = ((2255 - time) / 255f);
                    // Evening ramp. For example, 21:30 gives 2149 and percent 106/255 ≈ 0.416, so
                    // RGB is about .585, .585, .708 and alpha is about .854.
                    colorAttribute.color.set(.29f + (.71f * percent), .29f + (.71f * percent), .5f + (.5f * percent), .75f + (.25f * percent));
                } else if (time > 445 && time < 700) {
                    // leave night time
                    time -= 445;
                    // Dawn ramp. For example, 5:00 gives 500, then 55, then percent ≈ 0.216, so
                    // RGB is about .443, .443, .608 and alpha is about .608. Values up to 445 and
                    // from 2255 on fall to the darkness case.
                    float percent = time / 255f;
                    colorAttribute.color.set(.29f + (.71f * percent), .29f + (.71f * percent), .5f + (.5f * percent), .5f + (.5f * percent));
                } else
                    colorAttribute.color.set(.29f, .29f, .5f, .5f); // darkness
            }
        }
    }

    @Override
    public final void resume() {
        if (Globals.world != null) {
            MapObject current = Globals.world.getPrimaryObject();
            Avatar player = Globals.world.primaryEntity;

            // The batch opened here is closed at the end of the world block. Every draw below goes
            // into this one begin/end span, and super.resume refreshes elapsedTime for the chunk
            // renders.
            this.batch.enableBlending();
            this.batch.begin();
            super.resume();
            // A frame is drawn only when there is a player, no map is loading and the primary
            // object is a chunk.
            if (player != null && !Globals.session.mapLoading && current instanceof MapChunk) {
                MapChunk game = (MapChunk) current;
                // On the first drawn frame after inactivity, the room value is reset and the fade
                // is turned off.
                if (!this.active) {
                    Globals.session.setRoom(0, false);
                    FadeController.getInstance().setFaded(false);
                }
                boolean justChanged;
                BlockType type = game.getStateInfo();
                // new overworld initialized
                justChanged = !this.active;
                if (!GameConfig.owWeatherEnabled) // weather rendering disabled
                    type = BlockType.IN_HOUSE_WEATHER; // none

                // The overlay is rebuilt only when none exists or the block type differs. A type
                // that maps to no overlay leaves weather null, so this block runs again on every
                // frame.
                if (this.weather == null || this.weather.getConfig() != type) {
                    if (this.weather != null) {
                        if (justChanged)
                            this.previousWeather = null;
                        else {
                            // Only one outgoing overlay is kept, and any older previousWeather is
                            // dropped here.
                            this.previousWeather = this.weather;
                            this.previousWeather.paused = true;
                        }
                    }
                    switch (type) {
                        case RAINY_WEATHER:
                        case RAIN_WITH_THUNDER:
                        case HEAVY_RAIN_WITH_THUNDER:
                        case UNKNOWN_THUNDER:
                            this.weather = new RainLayer(type, justChanged);
                            break;
                        case CLOUDY:
                            this.weather = new SpriteFadeOverlay(type, justChanged);
                            break;
                        case CUSTOM_SNOW:
                            this.weather = new RainOverlay(type, justChanged);
                            break;
                        case SAND_STORM:
                            this.weather = new ScrollingTileOverlay(type, justChanged);
                            break;
                        case STEADY_MIST:
                            this.weather = new ScrollingLayerOverlay(type, justChanged);
                            break;
                        case STEADY_SNOW:
                            this.weather = new MistLayer(type, justChanged);
                            break;
                        default:
                            this.weather = null;
                    }

                    MapObject current2 = Globals.world.getPrimaryObject();
                    if (current2 != null) {
                        // An underwater owner replaces whatever the switch chose, including no
                        // weather at all.
                        if (current2.getParent() == Owner.UNDERWATER) {
                            // underwater overlay replaces any weather
                            this.weather = new CloudOverlay(type, justChanged);
                        }
                    }
                }

                this.active = true;

                // Same offset formula as pause, recomputed each frame before shake and scroll are
                // taken off.
                this.offsetX = (int)(player.behavior.getTileX() + (Math.floor(Gdx.graphics.getWidth() / 2 / this.zoom))) - 8;
                this.offsetY = (int)(player.behavior.getTileY() + (Math.floor(Gdx.graphics.getHeight() / 2 / this.zoom))) - 16;

                Shake.getInstance().update();

                // Shake's getOffsetY shifts offsetX and getOffsetX shifts offsetY. Scroll below
                // uses the same pairing, and the event-tile code adds scroll back with it.
                this.offsetX -= Shake.getInstance().getOffsetY();
                this.offsetY -= Shake.getInstance().getOffsetX();

                // apply the next pending camera scroll
                ScrollState state = ScrollState.getInstance();
                if (state.isReady()) {
                    short startXValue, startYValue, currentXValue = 0, currentYValue = 0;
                    // The queue is polled while holding its monitor, and at most one movement is
                    // taken per frame.
                    synchronized (state.pendingEvents) {
                        MovementType movement = state.pendingEvents.poll();
                        pending:
                        if (movement != null) {
                            startXValue = state.startX;
                            startYValue = state.startY;
                            // direction code 0..3
                            switch (movement.direction) {
                                case 0:
                                    currentYValue = (short)(movement.kind + startYValue);
                                    currentXValue = startXValue;
                                    break;
                                case 1:
                                    currentYValue = (short)(startYValue - movement.kind);
                                    currentXValue = startXValue;
                                    break;
                                case 2:
                                    currentXValue = (short)(startXValue - movement.kind);
                                    currentYValue = startYValue;
                                    break;
                                case 3:
                                    currentXValue = (short)(movement.kind + startXValue);
                                    currentYValue = startYValue;
                                    break;
                                default:
                                    currentXValue = startXValue;
                                    currentYValue = startYValue;
                                    break;
                            }

                            // The two diagonals override the result with a one-tile step that
                            // ignores kind. reset_camera restarts the state at 0,0 and leaves the
                            // labelled block, skipping the writes below.
                            switch (movement) {
                                case walk_diag_downleft:
                                    currentXValue = (short) (state.startX - 1);
                                    currentYValue = (short) (state.startY + 1);
                                    break;
                                case walk_diag_upright:
                                    currentXValue = (short) (state.startX + 1);
                                    currentYValue = (short) (state.startY - 1);
                                    break;
                                case reset_camera:
                                    state.start((short) 0, (short) 0);
                                    break pending;
                            }

                            // After this, startX/startY hold the destination and currentX/currentY
                            // hold the old start. In the example above, startX becomes 2 and
                            // currentX becomes 5.
                            state.startX = currentXValue;
                            state.startY = currentYValue;

                            state.currentX = startXValue;
                            state.currentY = startYValue;

                            state.steps = movement.kind;
                            // Moves with steps or on-spot moves stamp both startTime and endTime
                            // with now. Zero-step moves stamp only lastTime. nextTime is set to
                            // now plus duration in every case.
                            if (movement.kind > 0 || movement.isOnspot)
                                state.startTime = TimingCounters.tickStampA;
                            else
                                state.lastTime = TimingCounters.tickStampA;
                            if (movement.kind > 0 || movement.isOnspot)
                                state.endTime = TimingCounters.tickStampA;
                            state.duration = movement.duration;
                            state.nextTime = TimingCounters.tickStampA + movement.duration;
                        }
                    }
                }
                // The current scroll position is taken off the offsets with the same crossed
                // pairing used for shake.
                this.offsetX -= ScrollState.getInstance().getCurrentY();
                this.offsetY -= ScrollState.getInstance().getCurrentX();

                // Music changes only when the map differs from lastMapView and no battle state is set.
                // lastMapView is updated even when no track plays.
                if (game != this.lastMapView && Globals.battleState == null) {
                    // A blocked player who is not selected gets a fixed track for map groups 0 and
                    // 1, and other groups get no track here.
                    if (player.isBlocked() && !player.isSelected()) {
                        switch (player.position.mapGroup) {
                            case 0:
                                Globals.soundManager.playBackgroundLoop((byte)0, (short)305);
                                break;
                            case 1:
                                Globals.soundManager.playBackgroundLoop((byte)1, (short)365);
                                break;
                        }
                    } else
                        Globals.soundManager.playBackgroundLoop(game.getKind(), game.mapId);
                    this.lastMapView = game;
                }

                // Prefs alpha runs from 0 to 255. Enclosed owners and times from 700 to 2000 get
                // 0. Evening rises as time - 2000 (2149 gives 149), dawn falls as 255 - (time -
                // 445) (500 gives 200), and the rest gets 255.
                Prefs prefs = Globals.prefs;
                Owner owner = game.getParent();
                if (owner == Owner.INSIDE || owner == Owner.UNDERGROUND ||
                        owner == Owner.UNDERWATER || owner == Owner.SECRET_BASE)
                    prefs.setAlpha(0);
                else {
                    int time = (DayNightClock.getInstance().getHour() * 100) +
                            (int)(DayNightClock.getInstance().getMinute() * 1.65);

                    if ((time > 1400 && time <= 2000) || (time >= 700 && time <= 2000))
                        prefs.setAlpha(0);
                    else if (time > 2000 && time < 2255) {
                        int transition = time - 2000;
                        prefs.setAlpha(transition);
                    } else if (time > 445 && time < 700) {
                        int transition = time - 445;
                        prefs.setAlpha(255 - transition);
                    }else
                        prefs.setAlpha(255);
                }

                // Repeats the chunk's initial cells across the screen. Each start is the offset
                // modulo the chunk's pixel size minus that size, so the first copy begins at or
                // left of the edge; for example, 20 columns with offsetX 242 gives -78.
                if (GameSettings.renderBorder) {
                    int remainderY = offsetX % (game.cols * 16) - (game.cols * 16);
                    int remainderX = offsetY % (game.rows * 16) - (game.rows * 16);

                    // draw stitched background from tilemap
                    int x, xStart, y, yStart, rendX, rendY;
                    SpriteBatch batch = this.batch;
                    // set to normal tone for background tiles in maps
                    batch.setColor(Prefs.defaultTint);

                    int screenWidth = Gdx.graphics.getWidth();
                    int screenHeight = Gdx.graphics.getHeight();
                    // This zoom comes from Globals.screenHost's renderer rather than this.zoom.
                    float zoom = Globals.screenHost.getCurrentScreen().getZoom();

                    // Copies are counted from the screen width in world units divided by the chunk
                    // width, plus cols*2 extra. For example, 480/320 plus 40 lets xStart run from
                    // 0 to 41.
                    for (xStart = 0; xStart <= ((screenWidth / zoom) / (game.cols * 16)) + (game.cols * 2); xStart++) {
                        for (yStart = 0; yStart <= ((screenHeight / zoom) / (game.rows * 16)) + (game.rows * 2); yStart++) {
                            x = remainderY + (game.cols * xStart * 16);
                            y = remainderX + (game.rows * yStart * 16);
                            for (rendY = 0; rendY < game.rows; rendY++) {
                                for (rendX = 0; rendX < game.cols; rendX++) {
                                    int layer;
                                    for (layer = 0; layer < 2; layer++) {
                                        // Each cell has two frame layers, and a null region is
                                        // skipped.
                                        TextureRegion region = game.initialCells[rendX][rendY].frame.getFrame(layer);
                                        if (region != null)
                                            batch.draw(region, x + (rendX * 16), y + (rendY * 16));
                                    }
                                }
                            }
                        }
                    }
                }

                // Layers run in the outer loop, so layer 1 of every chunk covers layer 0 of all of
                // them. Within a layer, the UP neighbour draws before the current chunk and the
                // other neighbours draw after it.
                for (int layer = 0; layer < 3; layer++) {
                    for(final MapLink link : game.links) {
                        MapChunk current2 = link.getTargetChunk();
                        if (current2 != null) {
                            switch (link.direction) {
                                case UP:
                                    // The UP neighbour is placed its own height above the current
                                    // chunk; for example, 20 rows sits 320 units higher. It is
                                    // shifted sideways by link.offset tiles.
                                    current2.render(this.batch, this.camera, this.offsetX + (link.offset * 16), (this.offsetY - (current2.rows * 16)), this.elapsedTime, layer);
                                    break;
                            }
                        }
                    }

                    game.render(this.batch, this.camera, this.offsetX, this.offsetY, this.elapsedTime, layer);

                    for(final MapLink link : game.links) {
                        MapChunk current2 = link.getTargetChunk();
                        if (current2 != null) {
                            switch (link.direction) {
                                case DOWN:
                                    // The DOWN neighbour starts at the current chunk's bottom,
                                    // LEFT sits its own width to the left, and RIGHT starts at the
                                    // current chunk's right edge, each shifted by link.offset
                                    // tiles.
                                    current2.render(this.batch, this.camera, this.offsetX + (link.offset * 16), this.offsetY + (game.rows * 16), this.elapsedTime, layer);
                                    break;
                                case LEFT:
                                    current2.render(this.batch, this.camera, this.offsetX - (current2.cols * 16), this.offsetY + (link.offset * 16), this.elapsedTime, layer);
                                    break;
                                case RIGHT:
                                    current2.render(this.batch, this.camera, this.offsetX + (game.cols * 16), this.offsetY + (link.offset * 16), this.elapsedTime, layer);
                                    break;
                            }
                        }
                    }
                }
                // render weather animation if any
                if (Globals.world != null) {
                    // The outgoing overlay draws first, so the new overlay lies on top.
                    if (this.previousWeather != null)
                        this.previousWeather.render(this.batch);
                    if (this.weather != null)
                        this.weather.render(this.batch);
                    MapObject map = Globals.world.getPrimaryObject();
                    if (map != null) {
                        owner = map.getParent();
                        if (Globals.world.primaryEntity != null) {
                            // The fade steps once per frame. Regular unflagged maps, or room value
                            // 7, skip the window and only zero the alpha for enclosed owners.
                            updateFade(map);
                            if ((map.getSpawnType() == ActionMode.REGULAR &&
                                    !map.flagged) || Globals.session.roomId == 7) {
                                if (owner == Owner.INSIDE || owner == Owner.UNDERGROUND ||
                                        owner == Owner.UNDERWATER || owner == Owner.SECRET_BASE)
                                    Globals.prefs.setAlpha(0);
                            } else {
                                // The fade is rounded to one decimal, then multiplied by 24 and
                                // increased by 49 to give the side of the window. For example, a
                                // fade of 0 gives 49, 2.34 gives 104 and 6 gives 193.
                                int value = (int)(Math.round(this.fadeLevel * 10.0f) / 10.0f * 24.0f + 49.0f);
                                double width = Math.ceil(Gdx.graphics.getWidth() / this.zoom);
                                double height = Math.ceil(Gdx.graphics.getHeight() / this.zoom);
                                // The window is centred on the screen and raised by 8. For
                                // example, 480x270 units with value 49 gives x = 216 and y = 103.
                                int x = (int)(width / 2) - (value / 2);
                                int y = (int)(height / 2) - (value / 2) - 8;
                                this.batch.draw(Skin.getInstance().corners[0], x, y, value, value);
                                // Four edge strips fill everything outside the square, and each
                                // overlaps the square's border by 2 units.
                                this.batch.draw(Skin.getInstance().edge, 0, 0, (int)width, y + 2);
                                this.batch.draw(Skin.getInstance().edge, 0, y + value - 2, (int)width, (int)height + 4);
                                this.batch.draw(Skin.getInstance().edge, 0, 0, x + 2, (int)height);
                                this.batch.draw(Skin.getInstance().edge, x + value - 2, 0, (int)width + 4, (int)height);
                            }
                        }
                    }
                }
                // render blinking event tiles if any
                if (Globals.world != null && BaseSession.statusCode > 0) {
                    // Anchored at the player's local tile on the chunk, with the scroll part added
                    // back to the offsets.
                    int x = this.offsetX + ScrollState.getInstance().getCurrentY() + (Globals.world.primaryEntity.position.localX * 16);
                    int y = this.offsetY + ScrollState.getInstance().getCurrentX();
                    y += Globals.world.primaryEntity.position.localY * 16;
                    if (BaseSession.statusCode == 1) {
                        // Status 1 looks up the record keyed by BaseSession.tickRate. Its tile
                        // index is group*1000 plus its first value, cast to short.
                        EventRecord battle = EventRecordRegistry.getInstance().getRecord(BaseSession.tickRate);
                        if (battle.kind == 4 || battle.loaded) {
                            short index = (short)((battle.group * 1000) + battle.values[0]);
                            LazyTexture region = TileRegistry.getInstance().find(index, false).getFrame(0);
                            region.getTexture();
                            int width = region.width;
                            int height = region.height;
                            // Indices from 200 to 299 are drawn 24x24, except 211, which is drawn
                            // 24x36, whatever the texture's size.
                            if (index >= 200 && index < 300) {
                                if (index == 211) {
                                    height = 36;
                                    width = 24;
                                } else {
                                    height = 24;
                                    width = 24;
                                }
                            }
                            // Wider sprites are centred on the tile and taller ones are raised so
                            // their bottom rests on it. For example, 24x36 moves left by 4 and up
                            // by 20.
                            if (width > 16)
                                x -= (width - 16) / 2;
                            if (height > 16)
                                y -= (height - 16);
                            // nanoTime split into 300 ms slots is drawn only on odd slots, so the
                            // tile blinks with a 600 ms period.
                            if (System.nanoTime() / 300000000l % 2 == 1)
                                this.batch.draw(region.getTexture(), x, y, width, height);
                        } else {
                            // Otherwise, a grid of getElementSize rows by getCount columns is
                            // drawn from the chunk's tileset, at each value plus 512. The first
                            // null tile stops the whole grid.
                            MapObject map = Globals.world.getPrimaryObject();
                            if (map instanceof MapChunk) {
                                MapChunk chunk = (MapChunk) map;
                                // draw the record's animated tiles from the map's tile set
                                outer:
                                for (int i = 0; i < battle.getElementSize(); i++) {
                                    for (int j = 0; j < battle.getCount(); j++) {
                                        AnimatedTile tile = chunk.tilesetLoader.regions[battle.values[(battle.getCount()*i) + j] + 512];
                                        if (tile == null)
                                            break outer;
                                        if (System.nanoTime() / 300000000L%2 == 1)
                                            this.batch.draw(tile.getFrame(1), x + (j * 16), y + (i * 16));
                                    }
                                }
                            }
                        }
                    } else if (BaseSession.statusCode == 2) {
                        // Status 2 blinks the atlas overlay at the player's tile on the same 300
                        // ms rhythm.
                        if (System.nanoTime() / 300000000l % 2 == 1)
                            this.batch.draw(TileAtlas.getInstance().overlay.getTexture(), x, y);
                    }
                }
            } else {
                // A frame without a player, while the map loads, or off a chunk makes the next
                // drawn frame count as fresh.
                this.active = false;
            }
            // This pairs with the begin at the top of the world block. When there is no world,
            // neither call runs.
            this.batch.end();
        }
    }
}
