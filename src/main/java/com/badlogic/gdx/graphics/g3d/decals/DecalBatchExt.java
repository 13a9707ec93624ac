/*
 * Replaces DecalBatch's vertex buffer, mesh and grouping with its own, so every decal copies its
 * wider vertex array into a mesh that has the extra colour-mix attribute. add sorts decals into
 * pooled arrays keyed by the strategy's group number. render walks those groups in ascending key
 * order, switching materials and flushing the shared float buffer into the mesh. clear returns the
 * arrays to the pool. add and render both use the strategy last passed to setGroupStrategy, and
 * initialize must have built the buffer and mesh first.
 */
package com.badlogic.gdx.graphics.g3d.decals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.SortedIntList;

/**
 * Decal batch for {@link DecalExt}: each vertex carries a second packed colour, the colour mix,
 * so a vertex is 7 floats (x, y, z, color, color mix, u, v) instead of libGDX's 6. Decals are
 * grouped by the group strategy and drawn group by group with the strategy's shader.
 */
public class DecalBatchExt extends DecalBatch {
    public static final String COLOR_MIX_ATTRIBUTE = "a_colorMix";
    private static final int DEFAULT_SIZE = 1000;

    // Set in initialize(), which the super constructor calls before field initialisers would run.
    private float[] vertices;
    private Mesh mesh;
    private GroupStrategy strategy;
    private SortedIntList<Array<Decal>> groups;
    private Pool<Array<Decal>> groupPool;
    private Array<Array<Decal>> usedGroups;

    public DecalBatchExt(GroupStrategy groupStrategy) {
        this(DEFAULT_SIZE, groupStrategy);
    }

    public DecalBatchExt(int size, GroupStrategy groupStrategy) {
        super(size, groupStrategy);
    }

    @Override
    public void setGroupStrategy(GroupStrategy groupStrategy) {
        super.setGroupStrategy(groupStrategy);
        this.strategy = groupStrategy;
    }

    @Override
    public void initialize(int size) {
        if (mesh != null) {
            mesh.dispose();
        }
        // DecalExt.SIZE is the float count of one decal, as getSize divides by it, so the buffer
        // holds exactly size decals before render has to flush.
        vertices = new float[size * DecalExt.SIZE];
        // Uses vertex buffers with a vertex array object when GL ES 3.0 is available, and plain
        // vertex arrays otherwise.
        Mesh.VertexDataType type = Gdx.gl30 != null ? Mesh.VertexDataType.VertexBufferObjectWithVAO
                : Mesh.VertexDataType.VertexArray;
        // Each decal gets four vertices and six indices, one quad drawn as two triangles. The
        // attribute order here must match the float order inside a decal's vertices.
        mesh = new Mesh(type, false, size * 4, size * 6,
                new VertexAttribute(VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE),
                new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, ShaderProgram.COLOR_ATTRIBUTE),
                new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, COLOR_MIX_ATTRIBUTE),
                new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0"));
        short[] indices = new short[size * 6];
        // Quad k uses vertices 4k to 4k+3; for k = 0 the indices are 0,2,1 and 1,2,3. The index
        // buffer never changes, so it is built once here.
        for (int i = 0, v = 0; i < indices.length; i += 6, v += 4) {
            indices[i] = (short) v;
            indices[i + 1] = (short) (v + 2);
            indices[i + 2] = (short) (v + 1);
            indices[i + 3] = (short) (v + 1);
            indices[i + 4] = (short) (v + 2);
            indices[i + 5] = (short) (v + 3);
        }
        mesh.setIndices(indices);
    }

    @Override
    public int getSize() {
        return vertices.length / DecalExt.SIZE;
    }

    /** Adds a DecalExt to the batch; it is drawn with the next flush. */
    @Override
    public void add(Decal decal) {
        // The group structures are created on the first add, so render and clear do nothing until
        // a decal has been added.
        if (groups == null) {
            groups = new SortedIntList<>();
            usedGroups = new Array<>(16);
            groupPool = new Pool<Array<Decal>>(16) {
                @Override
                protected Array<Decal> newObject() {
                    return new Array<>(false, 100);
                }
            };
        }
        // SortedIntList keeps the groups ordered by this key, and that order is the order in which
        // render draws them.
        int index = strategy.decideGroup(decal);
        Array<Decal> group = groups.get(index);
        if (group == null) {
            // The array is cleared right after it leaves the pool, so a reused array always starts
            // empty. usedGroups records it so that clear can hand every array back.
            group = groupPool.obtain();
            group.clear();
            usedGroups.add(group);
            groups.insert(index, group);
        }
        group.add(decal);
    }

    @Override
    protected void render() {
        if (groups == null) {
            return;
        }
        // The strategy hooks bracket the whole pass and each group, so the strategy can set GL
        // state, and sort a group, before its vertices are copied.
        strategy.beforeGroups();
        for (SortedIntList.Node<Array<Decal>> group : groups) {
            strategy.beforeGroup(group.index, group.value);
            render(strategy.getGroupShader(group.index), group.value);
            strategy.afterGroup(group.index);
        }
        strategy.afterGroups();
    }

    private void render(ShaderProgram shader, Array<Decal> decals) {
        DecalMaterial lastMaterial = null;
        int idx = 0;
        for (Decal decal : decals) {
            // When the material changes, the buffered vertices are drawn first, because one mesh
            // draw uses one material state. Consecutive decals with equal materials share a draw.
            if (lastMaterial == null || !lastMaterial.equals(decal.getMaterial())) {
                if (idx > 0) {
                    flush(shader, idx);
                    idx = 0;
                }
                decal.material.set();
                lastMaterial = decal.material;
            }
            // update runs before the copy, so the copied floats reflect the decal's current state.
            decal.update();
            System.arraycopy(decal.vertices, 0, vertices, idx, DecalExt.SIZE);
            idx += DecalExt.SIZE;
            // A full buffer is drawn and then reused. With size 1000, the 1001st decal of a group
            // starts a second draw.
            if (idx == vertices.length) {
                flush(shader, idx);
                idx = 0;
            }
        }
        if (idx > 0) {
            flush(shader, idx);
        }
    }

    @Override
    protected void flush(ShaderProgram shader, int verticesPosition) {
        // Each decal adds SIZE floats and needs 6 indices, so 3 buffered decals (3 * SIZE floats)
        // draw 18 indices.
        mesh.setVertices(vertices, 0, verticesPosition);
        mesh.render(shader, GL20.GL_TRIANGLES, 0, verticesPosition / DecalExt.SIZE * 6);
    }

    @Override
    protected void clear() {
        if (groups == null) {
            return;
        }
        groups.clear();
        // Returns every array handed out since the last clear. groups drops its references first,
        // so the next add starts with no groups.
        groupPool.freeAll(usedGroups);
        usedGroups.clear();
    }

    @Override
    public void dispose() {
        // The shader belongs to the group strategy and is left alone here.
        clear();
        vertices = null;
        if (mesh != null) {
            mesh.dispose();
            mesh = null;
        }
    }
}
