// Stand-in for the game's model builder (NDS model containers -> libGDX models): it reads each
// model container and decodes its textures for real (TextureLoader), and builds texture scroll
// tracks, but the geometry is a plain box per model; the conversion of the containers' display
// lists, skeletons and animations into meshes is not rebuilt (named in README).
package com.dortarix.switch_.animation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.dortarix.ax.super_.F.default_.block.Block;
import com.dortarix.ax.super_.F.default_.model.BmdFile;
import com.dortarix.ax.super_.F.default_.model.Material2;
import com.dortarix.ax.super_.F.default_.model.Model2;
import com.dortarix.ax.super_.F.default_.model.Record;
import com.dortarix.ax.super_.F.default_.model.Sequence;
import com.dortarix.ax.super_.F.texture.BtxDecoder;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.ui.animation.TextureScroll;

/**
 * Builds the animated model instances of the 3D scenes from model containers. A build starts with
 * begin(): the models created until the next begin()
 * share one TextureLoader, which the first of them to be disposed frees. The int parts after the
 * model index name the container entries of the texture set (first) and of the animations
 * (the rest); -1 marks an absent part.
 */
public final class ModelFactory {
    private static final ModelFactory instance = new ModelFactory();
    /**
     * Static and replaced only by begin, so every createInstance between two begin calls uses the
     * same loader. Models built before any begin share the loader made when the class loads.
     */
    private static TextureLoader current = new TextureLoader();

    private ModelFactory() {
    }

    public static ModelFactory getInstance() {
        return instance;
    }

    /** Starts a new build: the next models get a texture loader of their own. */
    public static void begin() {
        // The previous loader is not disposed here.
        current = new TextureLoader();
    }

    /** blended draws the model with alpha blending; animated only names an animated model. */
    public static AnimatedModelInstance createBlendedPart(Folder folder, int model, boolean blended, boolean animated,
            int... parts) {
        AnimatedModelInstance result = createPart(folder, model, parts);
        if (blended) {
            // Applies to every material of the built instance. set replaces any blending attribute
            // the material already has.
            for (Material material : result.materials) {
                // Turns blending on at opacity 1, using libGDX's default source-alpha and
                // one-minus-source-alpha blend functions.
                material.set(new com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute(true, 1f));
            }
        }
        return result;
    }

    public static AnimatedModelInstance createPart(Folder folder, int model, int... parts) {
        // model picks the container entry that holds the model file. An index outside sections
        // fails in get.
        BmdFile container = BmdFile.parse(folder.sections.get(model).openBuffer(false));
        // Defaults to the texture set built into the container.
        BtxDecoder textures = container.importBlock;
        // With no parts, or parts[0] of -1, the container's own texture set is kept.
        if (parts.length > 0 && parts[0] >= 0) {
            // The separate set replaces the built-in one entirely; the two are not merged.
            textures = new BtxDecoder(folder.sections.get(parts[0]).openBuffer(false));
        }
        Array<Block> animations = new Array<>();
        // Starts at 1 because parts[0] names the texture set. Entries of -1 are skipped, so later
        // ones move up. Example: parts {5, -1, 7, 8} takes textures from entry 5 and gives two
        // animations, from entries 7 and 8, as keys 0 and 1.
        for (int i = 1; i < parts.length; i++) {
            if (parts[i] >= 0) {
                animations.add(Block.parse(folder.sections.get(parts[i]).openBuffer(false)));
            }
        }
        // Only the first model in the container is built.
        return instance.createInstance(container.models[0], textures, animations, true);
    }

    /**
     * Builds an instance of one model with the textures of the given texture set; each animation
     * becomes a key of the instance (playKey index), in order.
     */
    public AnimatedModelInstance createInstance(Model2 model, BtxDecoder textures, Array<Block> animations,
            boolean shared) {
        // Read once, so the loader that decodes the textures is the same one handed to the
        // instance.
        TextureLoader loader = current;
        // With a null set nothing is decoded. The box can still get a texture if this loader
        // already holds one under one of the model's material names.
        if (textures != null) {
            loader.loadTextures(model, textures);
        }
        ModelBuilder builder = new ModelBuilder();
        // The light grey diffuse colour is what shows when no texture is found.
        Material material = new Material(ColorAttribute.createDiffuse(Color.LIGHT_GRAY));
        // Only the first textured material of the model is applied, and it covers the whole box.
        Texture texture = loader.firstOf(model);
        if (texture != null) {
            material.set(TextureAttribute.createDiffuse(texture));
        }
        // The box is a 16-unit cube with positions, normals and texture coordinates, so a diffuse
        // texture has coordinates to sample.
        Model box = builder.createBox(16f, 16f, 16f, material, VertexAttributes.Usage.Position
                | VertexAttributes.Usage.Normal | VertexAttributes.Usage.TextureCoordinates);
        // A null name falls back to "model", so animation ids are never null.
        String name = model.name == null ? "model" : model.name;
        if (animations != null) {
            for (int i = 0; i < animations.size; i++) {
                Animation animation = new Animation();
                // Ids take the form name_index, for example hero_0 and hero_1 for a model named
                // hero with two blocks. List order fixes the key index.
                animation.id = name + "_" + i;
                animation.duration = 1f;
                box.animations.add(animation);
            }
        }
        return new AnimatedModelInstance(box, name, 64f, loader);
    }

    /**
     * count frames of texture scroll: u offset, v offset, u scale and v scale. A component whose
     * value array is null keeps its constant for every frame.
     */
    public static TextureScroll[] createTracks(int count, float offsetU, float offsetV, float scaleU, float scaleV,
            float[] offsetsU, float[] offsetsV, float[] scalesU, float[] scalesV) {
        // A negative count gives an empty array instead of a NegativeArraySizeException.
        TextureScroll[] frames = new TextureScroll[Math.max(count, 0)];
        for (int k = 0; k < frames.length; k++) {
            // Each component is looked up on its own, so value arrays of different lengths can be
            // mixed.
            frames[k] = new TextureScroll(valueAt(offsetsU, k, offsetU), valueAt(offsetsV, k, offsetV),
                    valueAt(scalesU, k, scaleU), valueAt(scalesV, k, scaleV));
        }
        return frames;
    }

    private static float valueAt(float[] values, int frame, float constant) {
        if (values == null || values.length == 0) {
            return constant;
        }
        // Frames past the end hold the last value. Example: values {0, 0.5} with count 4 give 0,
        // 0.5, 0.5, 0.5.
        return values[Math.min(frame, values.length - 1)];
    }

    /**
     * Decodes the textures of models from a texture set: each material takes the texture and
     * palette whose name tables list it, and its texture is kept under the material's name.
     */
    public static class TextureLoader implements Disposable {
        /**
         * Set only by dispose and never cleared here.
         */
        public boolean disposed;
        /**
         * Keyed by material name, so meshes with the same material name in one build share one
         * texture, decoded once.
         */
        private final ObjectMap<String, Texture> textures = new ObjectMap<>();

        public TextureLoader() {
        }

        public void loadTextures(Model2 model, BtxDecoder set) {
            for (int m = 0; m < model.meshes.size; m++) {
                Material2 material = model.meshes.get(m);
                // Finds the name record whose values list mesh index m, then looks that record's
                // label up among the set's texture names. The palette is found the same way,
                // through the frame sequences and the tile section names.
                int texture = indexOf(set.header.objectSection.names, nameListing(model.headers, m));
                int palette = indexOf(set.header.tileSection.names, frameListing(model.frames, m));
                // Skips meshes with no matching texture and names already loaded. A missing
                // palette does not skip the mesh; palette 0 is used instead.
                if (texture < 0 || textures.containsKey(material.name)) {
                    continue;
                }
                // decodeTile may return null. The mesh then gets no texture, and its name stays
                // free for a later set.
                Pixmap pixmap = BtxDecoder.decodeTile(set.buffer, set, texture, Math.max(palette, 0), material);
                if (pixmap != null) {
                    material.texture = new Texture(pixmap);
                    // Nearest filtering shows texels without blurring, and Repeat wrap tiles
                    // texture coordinates outside 0 to 1.
                    material.texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
                    material.texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
                    pixmap.dispose();
                    // Stored by name so that load, firstOf and dispose can find it;
                    // material.texture holds the same object.
                    textures.put(material.name, material.texture);
                }
            }
        }

        private static String nameListing(Array<Record> records, int material) {
            for (Record record : records) {
                // The first record that lists the mesh wins. With no match the result is null,
                // which makes indexOf return -1.
                if (record.values.contains(material)) {
                    return record.label;
                }
            }
            return null;
        }

        private static String frameListing(Array<Sequence> sequences, int material) {
            for (Sequence sequence : sequences) {
                if (sequence.values.contains(material)) {
                    return sequence.label;
                }
            }
            return null;
        }

        private static int indexOf(String[] names, String name) {
            // A null table or null name gives -1, the same as no match.
            if (names != null && name != null) {
                for (int i = 0; i < names.length; i++) {
                    if (name.equals(names[i])) {
                        return i;
                    }
                }
            }
            return -1;
        }

        /** The texture of the material with this name, or null. */
        public Texture load(String materialName) {
            // Also null for names whose decode failed or that no set listed.
            return textures.get(materialName);
        }

        /**
         * Walks the meshes in order and returns the first one with a loaded texture.
         */
        Texture firstOf(Model2 model) {
            for (Material2 material : model.meshes) {
                Texture texture = textures.get(material.name);
                if (texture != null) {
                    return texture;
                }
            }
            return null;
        }

        @Override
        public void dispose() {
            // Disposes every texture this loader decoded, including those that the materials of
            // other instances built with it still reference.
            for (Texture texture : textures.values()) {
                texture.dispose();
            }
            // Clearing the map makes a second dispose call free nothing, so no texture is disposed
            // twice.
            textures.clear();
            disposed = true;
        }
    }
}
