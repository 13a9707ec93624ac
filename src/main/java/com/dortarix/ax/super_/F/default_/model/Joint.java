/*
 * Mutable data for one skeleton joint: position, scale, local and world matrices, flags, and
 * parent, child and key links held as integer indices.
 */
package com.dortarix.ax.super_.F.default_.model;

import java.util.ArrayList;
import java.util.List;

public final class Joint {
    public final float[] position = new float[3];
    /**
     * -1 marks no bone, as with parentIndex and groupIndex.
     */
    public int boneIndex = -1;
    public float y;
    public boolean visible;
    public float jointWeight;
    public boolean enabled;
    public List<Integer> keyIndices = new ArrayList<>();
    int childCount;
    float minAngle;
    int rootIndex;
    public float[] scale = new float[3];
    boolean hasLimit;
    /**
     * Both matrices start from RenderUtil.identityMatrix.
     */
    public float[] localMatrix = RenderUtil.identityMatrix();
    public String jointName;
    public float x;
    public boolean selected = false;
    public int parentIndex = -1;
    public boolean dirty = false;
    public boolean active = true;
    public boolean locked;
    public List<Integer> childIndices = new ArrayList<>();
    public float[] worldMatrix = RenderUtil.identityMatrix();
    float maxAngle;
    int groupIndex = -1;
}
