/*
 * Records every mesh the base batch allocates for its renderables, so dispose can free them
 * together with the batch's shader.
 */
package com.badlogic.gdx.graphics.g3d.particles.batches;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.DepthTestAttribute;
import com.badlogic.gdx.graphics.g3d.particles.ParticleShader;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/** Billboard batch that frees the meshes and shader it made when the scene drops it. */
public class BillboardParticleBatchExt extends BillboardParticleBatch implements Disposable {
    private Array<Mesh> meshes;

    public BillboardParticleBatchExt() {
    }

    public BillboardParticleBatchExt(ParticleShader.AlignMode mode, boolean useGPU, int capacity,
            BlendingAttribute blendingAttribute, DepthTestAttribute depthTestAttribute) {
        super(mode, useGPU, capacity, blendingAttribute, depthTestAttribute);
    }

    @Override
    protected Renderable allocRenderable() {
        // Each renderable brings its own mesh. The list is created on first use and grows with
        // every allocation.
        Renderable renderable = super.allocRenderable();
        if (meshes == null) {
            meshes = new Array<>();
        }
        meshes.add(renderable.meshPart.mesh);
        return renderable;
    }

    @Override
    public void dispose() {
        if (meshes != null) {
            for (Mesh mesh : meshes) {
                mesh.dispose();
            }
            // Clearing the list and nulling the shader mean a second dispose frees nothing twice.
            meshes.clear();
        }
        if (shader != null) {
            shader.dispose();
            shader = null;
        }
    }
}
