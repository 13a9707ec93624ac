/*
 * Converts between an AnimatedModelInstance and a compact binary layout in a ByteBuffer: one
 * constructor reads and the other writes, starting at the buffer's current position. Both
 * directions walk the same sequence: a header with name, scale and bounds, then meshes, mesh
 * parts, materials, nodes and animations. Later sections refer to earlier ones by list index or
 * node id, so reader and writer must change together. Textures are not stored; on read, each
 * material id is passed to the texture loader.
 */
package com.dortarix.switch_.display;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.TextureFormatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.DepthTestAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodeAnimation;
import com.badlogic.gdx.graphics.g3d.model.NodeKeyframe;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.graphics.g3d.utils.TextureDescriptor;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.dortarix.switch_.animation.ModelBuilder2;
import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.switch_.model.AnimatedModelInstance;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class  ModelSerializer
{
    private static final Vector3 scratchVector     = new Vector3();
    private static final Quaternion scratchQuaternion = new Quaternion();
    private ByteBuffer buffer;
    public AnimatedModelInstance model;

    /**
     * Reads the whole model at once and leaves the result in model, with the buffer positioned
     * just past the animation section.
     */
    public ModelSerializer(final ByteBuffer buffer, final ModelFactory.TextureLoader textureLoader)
    {
        this.buffer = buffer;
        this.model = this.readModel(textureLoader);
    }
    
    /**
     * Writes from the buffer's current position; ByteBuffer throws BufferOverflowException if it
     * runs out of room. This constructor leaves model null.
     */
    public ModelSerializer(final ByteBuffer buffer, final AnimatedModelInstance model) {
        this.buffer = buffer;
        this.writeModel(model);
    }
    
    /**
     * Reads an int count and then that many floats; counts outside 0..50000 are rejected before
     * allocation. On the read side only bind-pose matrices come through here, because mesh vertex
     * arrays written by writeFloatArray are read in readModel by skipping their bytes.
     */
    private float[] readFloatArray() {
        final int size = this.buffer.getInt();
        if (size < 0 || size > 50000) {
            throw new GdxRuntimeException("size < 0 getFloatArray " + this.buffer.position());
        }
        final float[] ret = new float[size];
        for (int i = 0; i < size; ++i) {
            ret[i] = this.buffer.getFloat();
        }
        return ret;
    }
    
    private void writeFloatArray(final float[] array) {
        this.buffer.putInt(array.length);
        for (final float f : array) {
            this.buffer.putFloat(f);
        }
    }

    private AnimatedModelInstance readModel(final ModelFactory.TextureLoader textureLoader) {

        final ModelBuilder2 modelBuilder = new ModelBuilder2();
        // Skips the leading format byte, which writeModel sets to 1; its value is not checked.
        this.buffer.get();
        final String name = this.readString();
        final float scale = this.buffer.getFloat();
        // Each bound is an optional vector: a 3 marker followed by three floats, otherwise null.
        final Vector3 min = readOptionalVector3();
        final Vector3 max = readOptionalVector3();
        for (short numMeshes = this.buffer.getShort(), m = 0; m < numMeshes; ++m) {
            final byte numAttributes = this.buffer.get();
            final VertexAttribute[] attributes = new VertexAttribute[numAttributes];
            // t and b number texture-coordinate and bone-weight attributes in the order they
            // appear, so a second TexCoords gets unit 1.
            for (int a = 0, t = 0, b = 0; a < numAttributes; ++a) {
                // usage is a bit mask; later matching bits override earlier ones
                final int usage = this.buffer.getInt();
                if ((usage & 1) != 0) {
                    attributes[a] = VertexAttribute.Position();
                }
                if ((usage & 2) != 0) {
                    attributes[a] = VertexAttribute.ColorUnpacked();
                }
                if ((usage & 16) != 0) {
                    attributes[a] = VertexAttribute.TexCoords(t++);
                }
                if ((usage & 8) != 0) {
                    attributes[a] = VertexAttribute.Normal();
                }
                if ((usage & 64) != 0) {
                    attributes[a] = VertexAttribute.BoneWeight(b++);
                }
            }
            // This is the float count from writeFloatArray, not a vertex count. The vertex bytes
            // are skipped first because the index count comes after them, and the Mesh needs both
            // sizes before it is created.
            final int vertexCount = this.buffer.getInt();
            int offset = this.buffer.position();
            ((Buffer) this.buffer).position(offset + vertexCount * 4);
            final short indexCount = this.buffer.getShort();
            final int offsetIn = this.buffer.position();
            ((Buffer) this.buffer).position(offsetIn + indexCount * 2);
            // Marks the end of this mesh's data. The position is restored to it after the copies,
            // so the next mesh is read from the right place whatever the copies do to the
            // position.
            final int offsetOut = this.buffer.position();
            final VertexAttributes vertexAttributes = new VertexAttributes(attributes);
            // Floats per vertex is vertexSize / 4; with position, normal and one texture
            // coordinate that is 8, so 800 floats give 100 vertices.
            final Mesh mesh = new Mesh(true, vertexCount / (vertexAttributes.vertexSize / 4), indexCount, vertexAttributes);
            ((Buffer) this.buffer).position(offset);
            // Copies the same byte span skipped above, straight from the stream into the mesh's
            // vertex buffer; the indices follow the same way.
            BufferUtils.copy(this.buffer, mesh.getVerticesBuffer(), vertexCount * 4);
            ((Buffer) this.buffer).position(offsetIn);
            BufferUtils.copy(this.buffer, mesh.getIndicesBuffer(), indexCount * 2);
            ((Buffer) this.buffer).position(offsetOut);
            modelBuilder.addResource(mesh);
            modelBuilder.meshes.add(mesh);
        }
        for (short numParts = this.buffer.getShort(), i = 0; i < numParts; ++i) {
            final MeshPart meshPart = new MeshPart();
            meshPart.id = this.readString();
            // The int indexes the meshes read above, matching the writer's identity indexOf.
            meshPart.mesh = modelBuilder.meshes.get(this.buffer.getInt());
            this.readVector3(meshPart.center);
            this.readVector3(meshPart.halfExtents);
            meshPart.radius = this.buffer.getFloat();
            meshPart.offset = this.buffer.getInt();
            meshPart.size = this.buffer.getInt();
            // The primitive type is not in the stream; 4 is GL_TRIANGLES, so every part is read as
            // triangles.
            meshPart.primitiveType = 4;
            modelBuilder.meshParts.add(meshPart);
        }
        final ObjectMap<String, Texture> textures = new ObjectMap<String, Texture>();
        for (byte numMats = this.buffer.get(), j = 0; j < numMats; ++j) {
            final Material material = new Material();
            material.id = this.readString();
            final int bits = this.buffer.getInt();
            // Values follow the bits in the fixed order cull, depth, ambient colour, texture
            // format, blending, the same order writeModel emits them. A value is present only when
            // its bit is set.
            if ((bits & 0x1) != 0x0) {
                material.set(new IntAttribute(IntAttribute.CullFace, this.buffer.getInt()));
            }
            if ((bits & 0x2) != 0x0) {
                material.set(new DepthTestAttribute(this.buffer.getInt(), true));
            }
            if ((bits & 0x4) != 0x0) {
                material.set(new ColorAttribute(ColorAttribute.AmbientLight, this.buffer.getFloat(), this.buffer.getFloat(), this.buffer.getFloat(), this.buffer.getFloat()));
            }
            if ((bits & 0x8) != 0x0) {
                material.set(new TextureFormatAttribute(TextureFormatAttribute.GX_TEXFMT_A5I3, this.buffer.getInt()));
            }
            if ((bits & 0x10) != 0x0) {
                // Only opacity is stored for blending; the 0.01 alpha-test threshold is added on
                // read and never written.
                material.set(new BlendingAttribute(this.buffer.getFloat()));
                material.set(new FloatAttribute(FloatAttribute.AlphaTest, 0.01f));
            }
            Texture tex;
            // Textures are cached per read by material id, so materials sharing an id share one
            // Texture, and it is registered as a model resource once.
            if (textures.containsKey(material.id)) {
                tex = textures.get(material.id);
            }
            else {
                tex = textureLoader.load(material.id);
                textures.put(material.id, tex);
                modelBuilder.addResource(tex);
            }
            // The descriptor copies the texture's own filter and wrap settings, and the diffuse
            // attribute covers the full texture region (offset 0,0, scale 1,1).
            final TextureDescriptor<Texture> descriptor = new TextureDescriptor<Texture>(tex);
            descriptor.minFilter = tex.getMinFilter();
            descriptor.magFilter = tex.getMagFilter();
            descriptor.uWrap = tex.getUWrap();
            descriptor.vWrap = tex.getVWrap();
            material.set(new TextureAttribute(TextureAttribute.Diffuse, descriptor, 0.0f, 0.0f, 1.0f, 1.0f));
            modelBuilder.materials.add(material);
        }
        // Nodes must be read before animations because each node animation finds its target by id.
        for (byte numNodes = this.buffer.get(), k = 0; k < numNodes; ++k) {
            modelBuilder.nodes.add(this.readNode(modelBuilder));
        }
        for (byte numAnimations = this.buffer.get(), l = 0; l < numAnimations; ++l) {
            final Animation animation = new Animation();
            animation.id = this.readString();
            animation.duration = this.buffer.getFloat();
            for (int numNodeAnimations = this.buffer.getInt(), m2 = 0; m2 < numNodeAnimations; ++m2) {
                final NodeAnimation nodeAnimation = new NodeAnimation();
                // The target is found by id with a recursive search of the nodes read above.
                nodeAnimation.node = modelBuilder.getNode(this.readString(), true);
                final int numTranslations = this.buffer.getInt();
                if (numTranslations > 0) {
                    nodeAnimation.translation = new Array<NodeKeyframe<Vector3>>(numTranslations);
                    for (int o = 0; o < numTranslations; ++o) {
                        nodeAnimation.translation.add(new NodeKeyframe<Vector3>(this.buffer.getFloat(), this.readOptionalVector3()));
                    }
                }
                final int numRotations = this.buffer.getInt();
                if (numRotations > 0) {
                    nodeAnimation.rotation = new Array<NodeKeyframe<Quaternion>>(numRotations);
                    for (int o = 0; o < numRotations; ++o) {
                        // Rotation keyframes read their marker inline: 4 means four floats follow,
                        // and any other value gives a null keyframe value.
                        nodeAnimation.rotation.add(new NodeKeyframe<Quaternion>(this.buffer.getFloat(), (this.buffer.get() == 4) ? new Quaternion(this.buffer.getFloat(), this.buffer.getFloat(), this.buffer.getFloat(), this.buffer.getFloat()) : null));
                    }
                }
                final int numScalings = this.buffer.getInt();
                if (numScalings > 0) {
                    nodeAnimation.scaling = new Array<NodeKeyframe<Vector3>>(numScalings);
                    for (int o = 0; o < numScalings; ++o) {
                        nodeAnimation.scaling.add(new NodeKeyframe<Vector3>(this.buffer.getFloat(), this.readOptionalVector3()));
                    }
                }
                animation.nodeAnimations.add(nodeAnimation);
            }
            modelBuilder.animations.add(animation);
        }

        // If the instance has no bounds yet, both boxes are created here so the stored min and max
        // can be applied.
        final AnimatedModelInstance mInst = new AnimatedModelInstance(modelBuilder, name, scale, textureLoader);
        if (mInst.transformedBounds == null) {
            mInst.transformedBounds = new BoundingBox();
            mInst.localBounds = new BoundingBox();
        }
        mInst.transformedBounds.set(min, max);
        mInst.transformedBounds.getCenter(mInst.center);
        mInst.transformedBounds.getDimensions(mInst.dimensions);
        // Radius is half the box diagonal: min (0,0,0) and max (2,2,1) give dimensions (2,2,1),
        // length 3 and radius 1.5.
        mInst.radius = mInst.dimensions.len() / 2.0f;
        mInst.localBounds.set(mInst.transformedBounds);
        
        return mInst;
    }
    
    /**
     * Writes a node's children recursively before its parts. readNode relies on this order,
     * because bone bindings are resolved against the node's descendants, which must already exist.
     * Child and part counts are single bytes.
     */
    private void writeNode(final Model model, final Node node) {
        this.writeString(node.id);
        this.writeVector3(node.translation);
        this.writeQuaternion(node.rotation);
        this.writeVector3(node.scale);
        this.buffer.put((byte)node.getChildCount());
        for (final Node child : node.getChildren()) {
            this.writeNode(model, child);
        }
        this.buffer.put((byte)node.parts.size);
        for (final NodePart part : node.parts) {
            // Parts are stored as indices into the model's meshParts and materials lists, found by
            // identity; the reader resolves them against lists it has already rebuilt.
            this.buffer.putInt(model.meshParts.indexOf(part.meshPart, true));
            this.buffer.putInt(model.materials.indexOf(part.material, true));
            if (part.invBoneBindTransforms != null) {
                this.buffer.put((byte)part.invBoneBindTransforms.size);
                // Each binding stores the bone node's id and the 16 floats of its inverse bind
                // matrix.
                for (final ObjectMap.Entry<Node, Matrix4> entry : part.invBoneBindTransforms) {
                    this.writeString(entry.key.id);
                    this.writeFloatArray(entry.value.val);
                }
            }
            else {
                this.buffer.put((byte)0);
            }
        }
    }
    
    private void writeModel(final AnimatedModelInstance model) {
        final Model inst = model.model;
        this.buffer.put((byte)1);
        this.writeString(model.modelName);
        this.buffer.putFloat(model.scale);
        this.writeVector3(model.transformedBounds.min);
        this.writeVector3(model.transformedBounds.max);
        this.buffer.putShort((short)inst.meshes.size);
        for (final Mesh mesh : inst.meshes) {
            // One int usage per attribute; readModel maps these back to attributes by bit.
            this.buffer.put((byte)mesh.getVertexAttributes().size());
            for (final VertexAttribute a : mesh.getVertexAttributes()) {
                this.buffer.putInt(a.usage);
            }
            // Writes every allocated vertex and index, using the max counts, so the reader
            // recreates meshes with the same capacity.
            final float[] vertices = new float[mesh.getVertexAttributes().vertexSize / 4 * mesh.getMaxVertices()];
            mesh.getVertices(0, vertices.length, vertices);
            this.writeFloatArray(vertices);
            final short[] ind = new short[mesh.getMaxIndices()];
            mesh.getIndices(0, ind.length, ind, 0);
            // The index count is narrowed to a short to match the reader's getShort.
            this.buffer.putShort((short)ind.length);
            for (final short s : ind) {
                this.buffer.putShort(s);
            }
        }
        this.buffer.putShort((short)inst.meshParts.size);
        for (final MeshPart part : inst.meshParts) {
            this.writeString(part.id);
            this.buffer.putInt(inst.meshes.indexOf(part.mesh, true));
            this.writeVector3(part.center);
            this.writeVector3(part.halfExtents);
            this.buffer.putFloat(part.radius);
            this.buffer.putInt(part.offset);
            this.buffer.putInt(part.size);
        }
        this.buffer.put((byte)inst.materials.size);
        for (final Material mat : inst.materials) {
            this.writeString(mat.id);
            // These five checks set both the bitmask and the order in which values follow it, and
            // readModel reads them in the same order.
            final boolean hasCull = mat.has(IntAttribute.CullFace);
            final boolean hasDepth = mat.has(DepthTestAttribute.Type);
            final boolean hasColor = mat.has(ColorAttribute.AmbientLight);
            final boolean hasTexFmt = mat.has(TextureFormatAttribute.GX_TEXFMT_A5I3);
            final boolean hasBlend = mat.has(BlendingAttribute.Type);
            int bitmask = 0;
            bitmask |= (hasCull ? 1 : 0);
            bitmask |= (hasDepth ? 2 : 0);
            bitmask |= (hasColor ? 4 : 0);
            bitmask |= (hasTexFmt ? 8 : 0);
            bitmask |= (hasBlend ? 16 : 0);
            this.buffer.putInt(bitmask);
            if (hasCull) {
                this.buffer.putInt(mat.get(IntAttribute.class, IntAttribute.CullFace).value);
            }
            if (hasDepth) {
                this.buffer.putInt(mat.get(DepthTestAttribute.class, DepthTestAttribute.Type).depthFunc);
            }
            if (hasColor) {
                final Color color = mat.get(ColorAttribute.class, ColorAttribute.AmbientLight).color;
                this.buffer.putFloat(color.r);
                this.buffer.putFloat(color.g);
                this.buffer.putFloat(color.b);
                this.buffer.putFloat(color.a);
            }
            if (hasTexFmt) {
                this.buffer.putInt(mat.get(TextureFormatAttribute.class, TextureFormatAttribute.GX_TEXFMT_A5I3).format);
            }
            if (hasBlend) {
                this.buffer.putFloat(mat.get(BlendingAttribute.class, BlendingAttribute.Type).opacity);
            }
        }
        this.buffer.put((byte)inst.nodes.size);
        for (final Node node : inst.nodes) {
            this.writeNode(inst, node);
        }
        this.buffer.put((byte)inst.animations.size);
        for (final Animation animation : inst.animations) {
            this.writeString(animation.id);
            this.buffer.putFloat(animation.duration);
            this.buffer.putInt(animation.nodeAnimations.size);
            for (final NodeAnimation nodeAnimation : animation.nodeAnimations) {
                this.writeString(nodeAnimation.node.id);
                // Each channel is an int count followed by keytime and value pairs; a null channel
                // is written as count 0 and reads back null.
                if (nodeAnimation.translation != null) {
                    this.buffer.putInt(nodeAnimation.translation.size);
                    for (final NodeKeyframe<Vector3> translation : nodeAnimation.translation) {
                        this.buffer.putFloat(translation.keytime);
                        this.writeVector3(translation.value);
                    }
                }
                else {
                    this.buffer.putInt(0);
                }
                if (nodeAnimation.rotation != null) {
                    this.buffer.putInt(nodeAnimation.rotation.size);
                    for (final NodeKeyframe<Quaternion> rotation : nodeAnimation.rotation) {
                        this.buffer.putFloat(rotation.keytime);
                        this.writeQuaternion(rotation.value);
                    }
                }
                else {
                    this.buffer.putInt(0);
                }
                if (nodeAnimation.scaling != null) {
                    this.buffer.putInt(nodeAnimation.scaling.size);
                    for (final NodeKeyframe<Vector3> scaling : nodeAnimation.scaling) {
                        this.buffer.putFloat(scaling.keytime);
                        this.writeVector3(scaling.value);
                    }
                }
                else {
                    this.buffer.putInt(0);
                }
            }
        }
    }
    
    /**
     * Takes the model being built so part indices resolve against its already-read meshParts and
     * materials lists.
     */
    private Node readNode(final Model model) {
        final Node node = new Node();
        node.id = this.readString();
        this.readVector3(node.translation);
        this.readQuaternion(node.rotation);
        this.readVector3(node.scale);
        for (byte numChild = this.buffer.get(), i = 0; i < numChild; ++i) {
            node.addChild(this.readNode(model));
        }
        for (byte numParts = this.buffer.get(), j = 0; j < numParts; ++j) {
            final NodePart nodePart = new NodePart();
            nodePart.meshPart = model.meshParts.get(this.buffer.getInt());
            nodePart.material = model.materials.get(this.buffer.getInt());
            // With zero bindings the map stays null, matching a part written without
            // invBoneBindTransforms.
            final byte numBindings = this.buffer.get();
            if (numBindings > 0) {
                nodePart.invBoneBindTransforms = new ArrayMap<Node, Matrix4>(numBindings);
            }
            for (int k = 0; k < numBindings; ++k) {
                // Looks up the bone by id among this node's descendants, recursively and ignoring
                // case.
                nodePart.invBoneBindTransforms.put(node.getChild(this.readString(), true, true), new Matrix4(this.readFloatArray()));
            }
            node.parts.add(nodePart);
        }
        return node;
    }
    
    /**
     * Only a 4 marker carries data. A 0 marker leaves dest unchanged, so a rotation written as
     * null keeps the node's default; readVector3 treats its 3 marker the same way.
     */
    private void readQuaternion(final Quaternion dest) {
        if (this.buffer.get() == 4) {
            dest.set(this.buffer.getFloat(), this.buffer.getFloat(), this.buffer.getFloat(), this.buffer.getFloat());
        }
    }
    
    private void readVector3(final Vector3 dest) {
        if (this.buffer.get() == 3) {
            dest.set(this.buffer.getFloat(), this.buffer.getFloat(), this.buffer.getFloat());
        }
    }
    
    private void writeVector3(final Vector3 src) {
        if (src == null) {
            this.buffer.put((byte)0);
        }
        else {
            this.buffer.put((byte)3);
            this.buffer.putFloat(src.x);
            this.buffer.putFloat(src.y);
            this.buffer.putFloat(src.z);
        }
    }
    
    private void writeQuaternion(final Quaternion src) {
        if (src == null) {
            this.buffer.put((byte)0);
        }
        else {
            this.buffer.put((byte)4);
            this.buffer.putFloat(src.x);
            this.buffer.putFloat(src.y);
            this.buffer.putFloat(src.z);
            this.buffer.putFloat(src.w);
        }
    }
    
    private String readString() {
        // The length is one signed byte, so the round trip holds for strings up to 127 encoded
        // bytes; both sides use the platform default charset.
        final byte[] data = new byte[this.buffer.get()];
        this.buffer.get(data);
        return new String(data);
    }
    
    private Vector3 readOptionalVector3() {
        if (this.buffer.get() == 3) {
            return new Vector3(this.buffer.getFloat(), this.buffer.getFloat(), this.buffer.getFloat());
        }
        return null;
    }
    
    private void writeString(final String v) {
        // A null string is written as length 0 and reads back as an empty string, not null.
        if (v == null) {
            this.buffer.put((byte)0);
        }
        else {
            // the length prefix counts encoded bytes, as readString expects
            final byte[] data = v.getBytes();
            this.buffer.put((byte)data.length);
            this.buffer.put(data);
        }
    }
}
