/*
 * Holds two lists of AnimatedModelInstance for a scene and drives them together: update advances
 * every model without an environment light, render draws the first list model by model
 * (frustum-tested when ClientFlags.frustumCulling is on) and the second in one batch call, and
 * dispose releases and empties both.
 */
package com.dortarix.switch_.model;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Array;
import com.dortarix.ax.time.DayNightClock;
import com.dortarix.client.config.ClientFlags;
import com.dortarix.switch_.map.GameContext;
import com.dortarix.client.ui.scene.actor.BattleActor;

public class ModelInstanceRenderer {

   protected GameContext renderContext;

    /** Models rendered one by one, with optional frustum culling. */
    public Array<AnimatedModelInstance> models = new Array<>();

    /** Models rendered as a batch without culling. */
    public Array<AnimatedModelInstance> sortedModels = new Array<>();

    public final short getTimeOfDay() {
        return (short) DayNightClock.getInstance().getHour();
    }

    /**
     * Refreshes the world bounds first so the frustum test sees the current transform; models
     * added here go to models only.
     */
    public final void addModel(AnimatedModelInstance model) {
       model.updateBounds();
       models.add(model);
    }

    /** Disposes all models and clears both lists. */
    public void dispose() {
        for (AnimatedModelInstance model : models) model.disposeModel();
        for (AnimatedModelInstance model : sortedModels) model.disposeModel();

        models.clear();
        sortedModels.clear();
    }

    public void setTimes(short[] times) {

    }

    public final void render(ModelBatch batch, BattleActor cam, Environment env) {
        for (AnimatedModelInstance model : models) {
            if (ClientFlags.frustumCulling) {
                // isInFrustum also sets the model's visible flag, which stops its tracks updating
                // while it is culled.
                if (model.isInFrustum(cam)) {
                    batch.render(model, env);
                }
            } else {
                batch.render(model, env);
            }
        }
        batch.render(sortedModels, env);
    }

    /** Updates all models. */
    public void update(float deltaTime) {
        // A null light skips the ambient colour blending in updateTimeOfDay but keeps the day and
        // night key switching.
        for (AnimatedModelInstance model : models) model.update(deltaTime, null);
        for (AnimatedModelInstance model : sortedModels) model.update(deltaTime, null);
    }

    public ModelInstanceRenderer(GameContext renderContext) {
        this.renderContext = renderContext;
    }
}
