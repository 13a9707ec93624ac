/*
 * Exposes Model's protected manageDisposable, so outside code can register resources for disposal
 * with the model.
 */
package com.dortarix.switch_.animation;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Disposable;

/** A model filled part by part by a reader; the meshes and textures it is handed die with it. */
public class ModelBuilder2 extends Model {
    public void addResource(Disposable resource) {
        // Model.dispose later disposes everything registered here.
        manageDisposable(resource);
    }
}
