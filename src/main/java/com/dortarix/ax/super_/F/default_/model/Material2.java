/*
 * Mutable material settings: texture and its path, a UV transform, four Color2 curves, frame
 * range, blend, wrap, filter and cull settings, scroll values and text labels.
 */
package com.dortarix.ax.super_.F.default_.model;

import com.badlogic.gdx.graphics.Texture;
import com.dortarix.game.color.Color2;

import java.util.ArrayList;
import java.util.List;

public final class Material2 {
    public List<Integer> tags = new ArrayList<>();
    public Texture texture = null;
    /**
     * Null until assigned, unlike the curves and strings, which start non-null.
     */
    public float[] uvTransform = null;
    /**
     * Each material creates its own Color2 instances, so changing one material's curve leaves
     * others untouched.
     */
    public Color2 alphaCurve = new Color2();
    public Color2 colorCurve = new Color2();
    public Color2 scaleCurve = new Color2();
    public Color2 offsetCurve = new Color2();
    public boolean twoSided = false;
    public String label = "";
    public String comment = "";
    public String texturePath;
    public boolean visible;
    public int lastFrame;
    public int blendMode;
    public int mipLevels;
    public int firstFrame;
    public int index = 0;
    public int layer;
    public int wrapMode;
    public float height;
    public float scrollX;
    public int filterMode;
    public int alphaRef;
    public float tint;
    public int width;
    public int flags;
    public int cullMode;
    public float scrollY;
    public boolean depthWrite;
    public String name = "";
    public float opacity;
}
