/*
 * Mutable container for one loaded model: materials, header records, sequences, joints, raw data
 * blocks and buffers, index and parent lists, and scalar timing and placement values.
 */
package com.dortarix.ax.super_.F.default_.model;

import com.badlogic.gdx.utils.Array;
import com.dortarix.client.assets.format.files.block.elements.BoneMatrixSet;
import com.dortarix.client.assets.format.files.block.elements.MaterialData;
import com.dortarix.client.assets.format.files.block.elements.NodeTransform;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Model2 {
    public String name;
    /**
     * Holds Material2 entries; this and the other final Array fields are filled in place, not
     * replaced.
     */
    public final Array<Material2> meshes = new Array<>();
    public final Array<Record> headers = new Array<>();
    public final Array<Sequence> frames = new Array<>();
    public final Array<Joint> joints = new Array<>();
    public HashMap<Integer, Integer> indexMap = new HashMap<>();
    public final Array<ByteData> dataBlocks = new Array<>();
    public final Array<ByteData> buffers = new Array<>();
    public List<Integer> indices = new ArrayList<>();
    public List<Integer> parents = new ArrayList<>();
    /**
     * bones, vertexBuffer, rootTransform, keyframes and name start null until assigned.
     */
    public Array<MaterialData> bones;
    public ByteBuffer vertexBuffer;
    public float angle;
    public int version;
    public float speed;
    public float positionX;
    public float positionY;
    public float positionZ;
    public BoneMatrixSet rootTransform;
    public float fps;
    public Array<NodeTransform> keyframes;
    public float weight;
    public float duration;
}
