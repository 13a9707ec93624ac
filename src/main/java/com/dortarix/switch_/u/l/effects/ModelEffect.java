/*
 * Shows a looping animated 3D model on a map tile for as long as the tile's map slot of the given
 * kind still matches that tile. The constructor picks a model index and light index from the tile
 * type. It then takes a duplicate from the shared model list, starts animation keys 0 and 1
 * looping and translates the model to the tile's world position. Render adds the frame delta to
 * the elapsed time, updates the model and draws it. Nothing is built lazily, so the shared models
 * must be loaded before construction.
 */
package com.dortarix.switch_.u.l.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.dortarix.ax.time.DayNightClock;
import com.dortarix.switch_.map.MapTile;
import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.switch_.world.else_.long_.OverworldModels;

public class ModelEffect extends com.dortarix.switch_.u.l.effects.Effect {
    private final Tile target;
    private final byte kind;
    private final AnimatedModelInstance model;

    private float elapsed = 0;

    public ModelEffect(byte kind, Tile target) {
        this.kind = kind;
        this.target = target;

        int modelIndex;
        // This default is kept by the three seasonal cases. Every other case sets its own value.
        int lightIndex = 1749;
        // Seasonal models are offset by the current season
        switch (target.getTileType()) {
            case 4, 6, 33 -> modelIndex = DayNightClock.getInstance().getSeason() + 0;
            case 5 -> modelIndex = DayNightClock.getInstance().getSeason() + 4;
            case 8 -> modelIndex = DayNightClock.getInstance().getSeason() + 8;
            case 10 -> {
                modelIndex = 16;
                lightIndex = 1752;
            }
            case 61 -> {
                modelIndex = 13;
                lightIndex = 1750;
            }
            case 63 -> {
                modelIndex = 14;
                lightIndex = 1750;
            }
            default -> {
                modelIndex = 15;
                lightIndex = 1751;
            }
        }
        model = OverworldModels.getInstance().models[modelIndex].duplicate();
        model.playKey(0, true, null);
        model.playKey(1, true, null);
        model.lightIndex = (short) lightIndex;
        // Tile units are scaled by 0.25 and centred with small offsets. A MapTile at position (4,
        // 1, 2) lands at (1.125, 0.3, 0.675). Other tiles map local x, depth and local y to the x,
        // y and z axes.
        if (target instanceof MapTile tile) {
            model.transform.translate(tile.position.x * 0.25f + 0.125f,
                    tile.position.y * 0.25f + 0.05f,
                    tile.position.z * 0.25f + 0.175f);
        } else {
            model.transform.translate(target.getLocalX() * 0.25f + 0.125f,
                    target.getDepth() * 0.25f + 0.05f,
                    target.getLocalY() * 0.25f + 0.175f);
        }
    }

    @Override
    public boolean isFinished() {
        // Checked every frame, so the effect ends as soon as the map's slot for this kind no
        // longer equals the target tile.
        return !target.getMap().isSlotEquals(kind, target);
    }

    @Override
    public void render(DecalBatch batch, ModelBatch modelBatch, Environment lighting, BattleActor camera, float worldX, float worldY, float worldZ) {
        elapsed += Gdx.graphics.getDeltaTime();
        // The running total, not the delta, is passed to update.
        model.update(elapsed, null);
        modelBatch.render(model, lighting);
    }
}
