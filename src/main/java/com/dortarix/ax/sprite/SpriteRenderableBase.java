/*
 * Provides one renderable per call from a mesh part and a private copy of a model's first
 * material, so subclasses can change attributes without touching the shared model.
 */
package com.dortarix.ax.sprite;

import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class SpriteRenderableBase implements RenderableProvider {

    public final Material material;
    public MeshPart meshPart;
    public final Matrix4 worldTransform = new Matrix4();

    protected SpriteRenderableBase(Model model) {
        NodePart part = model.nodes.first().parts.first();
        // The model needs at least one node with one part; the material is copied so that cached
        // models stay unchanged.
        this.material = part.material.copy();
        this.meshPart = part.meshPart;
    }

    @Override
    public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
        Renderable r = pool.obtain();
        r.material = material;
        // The mesh part's fields are copied, so a later meshPart swap doesn't alter renderables
        // already queued.
        r.meshPart.set(meshPart);
        // Pooled renderables may still hold bones from earlier use.
        r.bones = null;
        r.worldTransform.set(worldTransform);
        renderables.add(r);
    }
}
