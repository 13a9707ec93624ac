/*
 * Supplies the GL state, the draw order and the single shader for one DecalBatchExt pass.
 * beforeGroups turns on depth testing and loads the camera matrix into the shader once. Each group
 * is then drawn, and the blend group gets blending enabled and its decals sorted. afterGroups
 * turns depth testing off again. The camera is read at every pass, so setCamera takes effect on
 * the next render. The shader is compiled in the constructor, which therefore needs a current GL
 * context, and dispose frees it.
 */
package com.badlogic.gdx.graphics.g3d.decals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/**
 * Group strategy for {@link DecalBatchExt}: opaque decals first, then blended decals sorted back
 * to front from the camera, all drawn with a shader that applies the colour mix of
 * {@link DecalExt}. A colour mix alpha of 1 leaves the decal as it is; lower alphas blend its
 * colour towards the colour mix (0 shows the colour mix alone, as for a flash or silhouette).
 */
public class DecalExtGroupStrategy implements GroupStrategy, Disposable {
    /**
     * These are group keys, and the batch draws lower keys first, so opaque decals are always
     * drawn before blended ones.
     */
    private static final int GROUP_OPAQUE = 0;
    private static final int GROUP_BLEND = 1;

    private Camera camera;
    private ShaderProgram shader;

    public DecalExtGroupStrategy(Camera camera) {
        this.camera = camera;
        createShader();
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }

    @Override
    public int decideGroup(Decal decal) {
        return decal.getMaterial().isOpaque() ? GROUP_OPAQUE : GROUP_BLEND;
    }

    @Override
    public void beforeGroup(int group, Array<Decal> contents) {
        if (group == GROUP_BLEND) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
            // Squared distances sort the same as distances but need no square root. signum(db -
            // da) puts the farther decal first: with a at 4 and b at 9 it returns +1, so b is
            // drawn before a and nearer blended decals layer over farther ones.
            contents.sort((a, b) -> {
                float da = camera.position.dst2(a.position);
                float db = camera.position.dst2(b.position);
                return (int) Math.signum(db - da);
            });
        }
    }

    @Override
    public void afterGroup(int group) {
        if (group == GROUP_BLEND) {
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
    }

    @Override
    public void beforeGroups() {
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        shader.bind();
        // The view-projection matrix is loaded once for all groups, since a single shader serves
        // both.
        shader.setUniformMatrix("u_projectionViewMatrix", camera.combined);
        // The sampler reads texture unit 0.
        shader.setUniformi("u_texture", 0);
    }

    @Override
    public void afterGroups() {
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
    }

    @Override
    public ShaderProgram getGroupShader(int group) {
        return shader;
    }

    private void createShader() {
        // Packed colour floats keep alpha only up to 254/255, so scaling by 255/254 brings a full
        // alpha back to 1.0 for both colours.
        String vertex = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
                + "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
                + "attribute vec4 " + DecalBatchExt.COLOR_MIX_ATTRIBUTE + ";\n"
                + "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
                + "uniform mat4 u_projectionViewMatrix;\n"
                + "varying vec4 v_color;\n"
                + "varying vec4 v_colorMix;\n"
                + "varying vec2 v_texCoords;\n"
                + "void main() {\n"
                + "   v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
                + "   v_color.a = v_color.a * (255.0/254.0);\n"
                + "   v_colorMix = " + DecalBatchExt.COLOR_MIX_ATTRIBUTE + ";\n"
                + "   v_colorMix.a = v_colorMix.a * (255.0/254.0);\n"
                + "   v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
                + "   gl_Position = u_projectionViewMatrix * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
                + "}\n";
        // mix weights the textured colour by the colour-mix alpha: at 0.25 a pixel is 75%
        // colour-mix rgb and 25% texture rgb. Alpha always comes from the textured colour.
        String fragment = "#ifdef GL_ES\n"
                + "precision mediump float;\n"
                + "#endif\n"
                + "varying vec4 v_color;\n"
                + "varying vec4 v_colorMix;\n"
                + "varying vec2 v_texCoords;\n"
                + "uniform sampler2D u_texture;\n"
                + "void main() {\n"
                + "  vec4 c = v_color * texture2D(u_texture, v_texCoords);\n"
                + "  gl_FragColor = vec4(mix(v_colorMix.rgb, c.rgb, v_colorMix.a), c.a);\n"
                + "}";
        shader = new ShaderProgram(vertex, fragment);
        // A compile failure throws with the GL log instead of leaving an unusable shader in place.
        if (!shader.isCompiled()) {
            throw new IllegalArgumentException("couldn't compile decal shader: " + shader.getLog());
        }
    }

    @Override
    public void dispose() {
        if (shader != null) {
            shader.dispose();
        }
    }
}
