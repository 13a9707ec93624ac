/*
 * Base for effects drawn in the 3D scene. It makes the inherited 2D SpriteBatch draw do nothing
 * and requires subclasses to render at a world position, using the camera actor to orient the
 * effect.
 */
package com.dortarix.switch_.u.l.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.dortarix.client.ui.scene.actor.BattleActor;

public abstract class Effect extends com.dortarix.switch_.u.l.animation.overlay.Effect {
    @Override
    public void draw(SpriteBatch batch, int x, int y, int tint) {
    }

    public abstract void render(DecalBatch batch, ModelBatch modelBatch, Environment lighting, BattleActor camera, float worldX, float worldY, float worldZ);
}
