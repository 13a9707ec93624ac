/*
 * Wraps a libGDX ModelInstance with named, keyed animations: skeletal clips from the model, plus
 * three hand-built track kinds. UV tracks swap diffuse texture regions, visibility tracks apply
 * TextureScroll frames, and colour tracks drive blend opacity and material colours. Each clip or
 * track id is appended to keyNames when first registered, so playKey can address it by index, and
 * playAnimation activates every kind sharing that id. Each kind keeps one active track whose start
 * time is captured on its first frame. In order, update clears a finished colour timeline, plays a
 * proximity sound, blends window ambient colours toward the environment light and advances the
 * tracks, which are skipped while the last frustum test failed. Copies share track maps and leave
 * disposal to the source.
 */
package com.dortarix.switch_.model;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Array;
import com.dortarix.ax.battle.TimeOfDay;
import com.dortarix.client.assets.format.files.map.EnvironmentLight;
import com.dortarix.ax.super_.F.default_.block.sample.SampleData;
import com.dortarix.ax.super_.F.default_.model.RenderUtil;
import com.dortarix.ax.time.DayNightClock;
import com.dortarix.ax.util.DelayTimer;
import com.dortarix.switch_.animation.AnimationController;
import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.ui.animation.Animation2;
import com.dortarix.switch_.ui.animation.TextureScroll;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnimatedModelInstance extends ModelInstance {
    /**
     * The single active track of each kind; each activate method replaces only its own field, so
     * starting a second id of the same kind stops the first from updating.
     */
    private UvTrack activeUvTrack;
    private VisibilityTrack activeVisibility;
    private ColorTrack activeColorTrack;

    /**
     * Scratch vector reused by distanceToPlayer so no Vector3 is allocated per call.
     */
    private final Vector3 tmpPosition = new Vector3();

    public String modelName;
    public float scale;


    /**
     * Filled by recalculateBounds from the model-space box; radius is half that box's diagonal.
     */
    public final Vector3 center = new Vector3();
    public final Vector3 dimensions = new Vector3();
    public float radius;
    private ModelFactory.TextureLoader modelData;

    public int priority;
    /**
     * Multiplies both the skeletal delta time and the elapsed time used to pick track frames, so 2
     * plays twice as fast.
     */
    public float speed = 1f;
    /**
     * Ids in registration order: skeletal clip ids first from setupAnimations, then each track id
     * the first time an add method sees it; playKey indexes into this list.
     */
    public com.badlogic.gdx.utils.Array<String> keyNames = new com.badlogic.gdx.utils.Array<>();


    /**
     * Zero means not yet started: updateTracks replaces it with the current game time on the first
     * frame after activation, and frames are then picked from the time elapsed since.
     */
    private float uvStartTime = 0f;
    private float visibilityStartTime = 0f;
    private float colorStartTime = 0f;
    public AnimationController animationController;
    /**
     * Maps from id to track, created lazily by the add methods; a copy holds the same map objects
     * as its source, so tracks added through either show up in both.
     */
    public HashMap<String, UvTrack> uvTracks;
    public HashMap<String, VisibilityTrack> visibilityTracks;
    public HashMap<String, ColorTrack> colorTracks;

    /**
     * transformedBounds is localBounds moved by transform (see updateBounds) and is what
     * isInFrustum tests; localBounds is the model-space box.
     */
    public BoundingBox transformedBounds = new BoundingBox();
    public BoundingBox localBounds = new BoundingBox();
    private static final Logger LOG = LoggerFactory.getLogger(AnimatedModelInstance.class.getName());

    /**
     * Period seen at the last key switch in updateTimeOfDay; it is null until the first switch, so
     * the first call on a time-dependent model always switches.
     */
    private TimeOfDay lastTimeOfDay;
    /**
     * Running colour blend; while non-null no new blend starts, and update clears it once it has
     * finished.
     */
    private Timeline timeline;
    /**
     * baseColor and ambientColor hold the tweened values that are copied on each call into the
     * shared attributes baseAmbient and ambientOverride; each pair is created together, so
     * baseAmbient is non-null whenever baseColor is.
     */
    private Color baseColor;
    private ColorAttribute baseAmbient;
    private Color ambientColor;
    private ColorAttribute ambientOverride;

    /**
     * Set in setupAnimations for the listed lamp-like models, whose keys switch with day and
     * night.
     */
    private boolean timeOfDayDependent = false;

    /**
     * Result of the last isInFrustum call; updateTracks does nothing while it is false, and it
     * stays true if culling never runs.
     */
    public boolean visible = true;


    /**
     * Builds the keys from the model and then scales the root node; calculateTransforms must
     * follow so the new scale reaches the node transforms.
     */
    public AnimatedModelInstance(Model model, String name, float scale, ModelFactory.TextureLoader modelData) {
        super(model);
        modelName = name;
        this.scale = scale;
        this.modelData = modelData;
        setupAnimations();
        // Root node scale is multiplied by scale/64: 64 leaves the size unchanged and 32 halves
        // it.
        nodes.get(0).scale.scl(scale / 64f);
        calculateTransforms();
    }

    public boolean isCopy = false;

    /**
     * Shares the source's track maps and keeps its key order; setupAnimations runs again for this
     * instance's controller and materials, and its keyNames additions are then replaced by the
     * source's list so indices match.
     */
    public AnimatedModelInstance(AnimatedModelInstance model) {
        super(model, new Matrix4());
        modelName = model.modelName;
        scale = model.scale;

        uvTracks = model.uvTracks;
        visibilityTracks = model.visibilityTracks;
        colorTracks = model.colorTracks;

        // Both boxes start as the source's model-space box; transformedBounds is in world space
        // only after updateBounds.
        transformedBounds.set(model.localBounds);
        localBounds.set(model.localBounds);

        setupAnimations();
        keyNames.clear();
        keyNames.addAll(model.keyNames);
        isCopy = true;
    }

    /**
     * Registers each skeletal clip id in keyNames and starts clips for a fixed set of model names,
     * marks listed lamp models as time-of-day dependent, and gives all window materials one shared
     * ambient attribute.
     */
    private void setupAnimations() {
        if (model.animations.size > 0) {
            animationController = new AnimationController(this);
            animationController.continuous = true;
            for (Animation anim : model.animations) {
                if (modelName.equals("t1_labo_01")
                || modelName.equals("globe01s") || modelName.equals("in55_globbe")
                    || modelName.contains("c2_build_")
                || modelName.equals("c04_fwheel_01")
                || modelName.equals("c04_object01")
                || modelName.equals("m_gym02_light")
                || modelName.equals("m_gym05_jyuuki")
                || modelName.equals("m_gym05_belt")
                || modelName.contains("ship")
                || modelName.equals("c7_windmill_01")
                || modelName.equals("in39_hiko") || modelName.equals("in39_den")
                 || modelName.contains("d4shill01")
                || modelName.contains("d4shill02")
                || modelName.equals("c5_lhouse_01on")
                || modelName.equals("badgegate_07air")
                || modelName.equals("c09_01_obj")
                || modelName.equalsIgnoreCase("c09_04_obj01")
                ) {
                    // These models start their clips at setup with a loop count of -1 instead of
                    // waiting for playKey.
                    animationController.setAnimationWithListener(anim.id, -1, null);
                }
                keyNames.add(anim.id);
            }
        }
        if (modelName.equalsIgnoreCase("c03_slamp_01")
        || modelName.equalsIgnoreCase("c03_slamp_02")
        || modelName.equalsIgnoreCase("c03_slamp_03")
        || modelName.equalsIgnoreCase("c5_build_01")
        || modelName.equalsIgnoreCase("c5_lhouse_01")
        || modelName.equalsIgnoreCase("h04_ligth")
        || modelName.equalsIgnoreCase("h04_ligth2")) {
            timeOfDayDependent = true;
        }
        // Each name that matches a material gets the same baseAmbient, so all windows blend
        // together; names without a material are skipped.
        applyWindowAmbient("window");
        applyWindowAmbient("c6window");
        applyWindowAmbient("mado");
        applyWindowAmbient("h_mado");
        applyWindowAmbient("h_mado_1");
        applyWindowAmbient("h_mado_lm1");
        applyWindowAmbient("h_mado_lm2");
        applyWindowAmbient("h_mado_lm3");
        if (modelName.equalsIgnoreCase("c04theater_01")) {
        }
        if (modelName.equalsIgnoreCase("c4_gate_01")) {
        }
        // activateUvTrack finds nothing while uvTracks is null, as it is during the first
        // constructor; a copy already shares the source's map, so the track can be found there.
        if (modelName.equalsIgnoreCase("searock_01") || modelName.equalsIgnoreCase("searock_02")) {
            activateUvTrack("searock_01", true);
        }
    }


/**
 * Does two jobs: blending window ambient colours toward the environment's fog and shadow colours,
 * and switching keys when the day period changes. With force the colours jump at once; otherwise a
 * 60-unit tween on the shared tween manager moves them, started only when no blend is running and
 * a target differs.
 */
public final void updateTimeOfDay(EnvironmentLight env, boolean force) {
    // Nothing to do for models with neither time-dependent keys nor ambient attributes.
    if (!timeOfDayDependent && baseAmbient == null && ambientOverride == null) return;
    TimeOfDay timeOfDay = DayNightClock.getInstance().getPeriod();
    // Colours are handled only when a window ambient exists and env is given;
    // ModelInstanceRenderer passes null, which skips this block.
    if (baseColor != null && env != null) {
        if (force) {
            baseColor.set(env.colorFog);
            if (ambientColor != null) {
                ambientColor.set(env.colorShadow);
            }
        } else if (timeline == null && (!env.colorFog.equals(baseAmbient.color) || (ambientOverride != null && !env.colorShadow.equals(ambientOverride.color)))) {
            // Parallel tweens of fog into baseColor and shadow into ambientColor, each added only
            // if its target differs; tween type 0 with four target values needs a TweenAccessor
            // for Color.
            timeline = Timeline.createSequence().beginParallel();
            if (!env.colorFog.equals(baseAmbient.color)) {
                timeline.push(Tween.to(baseColor, 0, 60f).target(env.colorFog.r, env.colorFog.g, env.colorFog.b, env.colorFog.a));
            }
            if (ambientOverride != null && !env.colorShadow.equals(ambientOverride.color)) {
               Tween amb = Tween.to(ambientColor, 0, 60f).target(env.colorShadow.r, env.colorShadow.g, env.colorShadow.b, env.colorShadow.a);
                timeline.push(amb);
            }
            timeline.end().start(Globals.screenHost.tweenManager);
        }
        // ColorAttribute keeps its own Color, so the tweened values must be copied in on each
        // call; the comparisons above then see the current blend value.
        if (baseAmbient != null) {
            baseAmbient.color.set(baseColor);
        }
        if (ambientOverride != null) {
            ambientOverride.color.set(ambientColor);
        }
    }
    // Example with keyNames [open, lit]: entering any non-DAY period loops lit (the last key), and
    // returning to DAY plays open once, with its same-id tracks disabled.
    if (lastTimeOfDay != timeOfDay && timeOfDayDependent && keyNames.size > 0)
    {
        if (timeOfDay != TimeOfDay.DAY) {
            playKey(keyNames.size - 1, true, null);
        } else {
            playKey(0, false, null);
        }
        lastTimeOfDay = timeOfDay;
    }
}


    /**
     * Lazily creates one white ambient attribute, since Color(-1) sets all four channels to 1, and
     * gives the same object to each named material found; updateTimeOfDay blends it toward the
     * shadow colour.
     */
    public final void applyAmbientOverride(String materialName) {
        Material material = getMaterial(materialName);
        if (material != null) {
            if (ambientOverride == null) {
                ambientColor = new Color(-1);
                ambientOverride = new ColorAttribute(ColorAttribute.AmbientLight, ambientColor);
            }
            material.set(ambientOverride);
        }
    }

    /**
     * Same as applyAmbientOverride but for the window ambient, which is blended toward the fog
     * colour; unknown material names are ignored.
     */
    public final void applyWindowAmbient(String name) {
    Material material = getMaterial(name);
    if (material != null) {
        if (baseAmbient == null) {
            baseColor = new Color(-1);
            baseAmbient = new ColorAttribute(ColorAttribute.AmbientLight, baseColor);
        }
        material.set(baseAmbient);
    }
}

    /**
     * Adds one NodeTrack of TextureScroll frames for a material under id, and the first track for
     * an id also appends id to keyNames. Nothing happens when the material is missing. The enable
     * flag or a listed id makes the track active and enabled at once.
     */
    public final void addVisibilityTrack(String id, String materialName, TextureScroll[] textures, boolean enable) {
        // Remaps the material name for this one model before the lookup.
        if (modelName.contains("pl_lite") && materialName.contains("out32_han2")) {
            materialName = "out32_han2_1";
        }
        if (getMaterial(materialName) != null) {
            if (visibilityTracks == null) {
                visibilityTracks = new HashMap<>();
            }
            NodeTrack track = new NodeTrack(materialName, textures);

            if (visibilityTracks.get(id) == null) {
                visibilityTracks.put(id, new VisibilityTrack());
                keyNames.add(id);
            }
            VisibilityTrack vis = visibilityTracks.get(id);
            vis.nodeTracks.add(track);
            if (enable || id.contains("fountain") || id.contains("r01_") || id.equalsIgnoreCase("t01_kira_on") || id.equalsIgnoreCase("h05_light_on") || id.equalsIgnoreCase("c11_untower_01") || id.contains("ship")
            || id.contains("cloud") || id.equalsIgnoreCase("fireplace_02")
            || id.equalsIgnoreCase("c03_gym_01") || id.equalsIgnoreCase("c04_gym_01")
            || id.equalsIgnoreCase("c04ballpark_01") || id.equalsIgnoreCase("c04tcourt_01")
            || id.equalsIgnoreCase("c04theater_01on") || id.equalsIgnoreCase("c4_gate_01")
                    || id.equalsIgnoreCase("c03_slamp_03_off")
                    || id.equalsIgnoreCase("c03_kanban") || id.equalsIgnoreCase("tv01")  || id.equalsIgnoreCase("machine_l01")
                    || id.equalsIgnoreCase("machine_l02")
                    || id.equalsIgnoreCase("d4shill01")
                    || id.equalsIgnoreCase("d4shill02")
                    || id.equalsIgnoreCase("m_gym05_belt")
                    || id.equalsIgnoreCase("in39_den")
                    || id.equalsIgnoreCase("c09_02_yuka")
                    || id.equalsIgnoreCase("c09_02_light")
                    || id.equalsIgnoreCase("c09_03_obj")
                    || id.equalsIgnoreCase("c09_04_obj01")
            ) {

                // Activation replaces any visibility track already active, so the last matching
                // add wins.
                activateVisibilityTrack(id, true);
            }
        }
    }

    /**
     * Unknown ids change nothing and leave the previous active track running; a found track
     * becomes the active one and its timing restarts on the next update.
     */
    public final void activateVisibilityTrack(String id, boolean active) {
        if (visibilityTracks != null) {
            VisibilityTrack track = visibilityTracks.get(id);
            if (track != null) {
                track.enabled = active;
                this.activeVisibility = track;
                this.visibilityStartTime = 0f;
            }
        }
    }

    /**
     * Plays every key once with its tracks disabled; because each call replaces the active tracks,
     * the last key holding a track of each kind is left active but disabled.
     */
    public final void deactivateAll() {
        for (int i = 0; i < keyNames.size; i++) {
            playKey(i, false, null);
        }
    }

    /** Disposes the model and its texture data if this is not a copy. */
    public final void disposeModel() {
        if (!isCopy) {
            model.dispose();

            // Skips texture data that is already disposed, so it is not disposed twice.
            if (modelData != null && !modelData.disposed) {
                modelData.dispose();
            }
        }
    }



    /**
     * Same rules as activateVisibilityTrack, for colour tracks; within this class only
     * playAnimation calls it.
     */
    private void activateColorTrack(String id, boolean enabled) {
        if (colorTracks != null) {
            ColorTrack track = colorTracks.get(id);
            if (track != null ) {
                track.enabled = enabled;
                this.activeColorTrack = track;
                this.colorStartTime = 0f;
            }
        }
    }

    public final void setAnimationTime(String current, float value) {
        if (this.animationController != null) {
            this.animationController.setAnimation(current, value);
        }
    }

    /**
     * Rebuilds the world box from localBounds each time instead of transforming in place, so
     * repeated calls don't compound; call it after the transform changes.
     */
    public final void updateBounds() {
        transformedBounds.min.set(localBounds.min);
        transformedBounds.max.set(localBounds.max);
        transformedBounds.mul(transform);
    }

    /**
     * Pads the local box by 0.75 on every side, so x from 0..2 becomes -0.75..2.75; each call pads
     * again.
     */
    public final void expandBounds() {
        localBounds.min.sub(0.75f, 0.75f, 0.75f);
        localBounds.max.add(0.75f, 0.75f, 0.75f);
        updateBounds();
    }

    /**
     * One UV frame sequence for a material; interval is the time given to each TextureRegion
     * frame.
     */
    public final class TextureUvKey extends Animation2<TextureRegion> {
        public String materialName;

        public TextureUvKey(String mat, float interval, TextureRegion... keyframes) {
            super(interval, keyframes);
            this.materialName = mat;
        }
    }

    /**
     * Visibility frames for one material, 0.05 time units apiece.
     */
    public final class NodeTrack extends Animation2<TextureScroll> {

        public String materialName;

        public NodeTrack(String mat, TextureScroll[] textureAttributes) {
            super(0.05f, textureAttributes);
            this.materialName = mat;
        }
    }
    /**
     * Colour keyframes for one material at 0.025 per key; keyCount records how many keys were
     * given.
     */
    public final class BlendTrack extends Animation2<ColorKey> {
        public String materialName;
        public int keyCount;

        public BlendTrack(String mat, ColorKey[] keys) {
            super(0.025f, keys);
            keyCount = keys.length;
            this.materialName = mat;
        }
    }


    public final class UvTrack {
        public boolean enabled;
        public Array<TextureUvKey> uvKeys = new Array<>();
    }

    public final class VisibilityTrack {
        public boolean enabled;
        public Array<NodeTrack> nodeTracks = new Array<>();
    }

    public final class ColorTrack {
        public boolean enabled;
        public Array<BlendTrack> blendTracks = new Array<>();
    }

    /**
     * A value of -1 means leave that property unchanged; opacity runs 0..31 and is divided by 31,
     * and colours are packed ints passed to Color.set(int), which reads RGBA8888.
     */
    public final class ColorKey {
        public int opacity, diffuseColor;
        public int ambientColor, specularColor, emissiveColor;

        public ColorKey(int opacity, int diffuse, int ambient, int specular, int emissive) {
            this.opacity = opacity;
            this.diffuseColor = diffuse;
            this.ambientColor = ambient;
            this.specularColor = specular;
            this.emissiveColor = emissive;
        }
    }

    /**
     * Registers one UV key under id, logging and skipping when the material is missing; null
     * frames add nothing, not even the key name. Tracks start active at once, except pcmachine01
     * and mball01, which wait for playKey or playAnimation.
     */
    public final void addUvTrack(String id, String material, float interval, TextureRegion[] texAttributes) {
        if (getMaterial(material) == null) {
            LOG.info("Cant find material " + material + " for texture uv animation = " + id);
            return;
        }
        if (uvTracks == null) {
            uvTracks = new HashMap<>();
        }

        if (texAttributes != null) {
            TextureUvKey key = new TextureUvKey(material, interval, texAttributes);

            if (uvTracks.get(id) == null) {
                uvTracks.put(id, new UvTrack());
                keyNames.add(id);
            }
            uvTracks.get(id).uvKeys.add(key);
            if (!id.equalsIgnoreCase("pcmachine01") && !id.equalsIgnoreCase("mball01")) {
                activateUvTrack(id, true);
            }
        }
    }


    /**
     * Adds blend and colour keyframe tracks for named materials under the given key.
     *
     * @param id            animation key
     * @param entryCount    number of keyframes per material
     * @param ColorTextures per-material keyframe data
     */
    public final void addColorTrack(String id, int entryCount, com.badlogic.gdx.utils.Array<SampleData> ColorTextures) {
        if (colorTracks == null) {
            colorTracks = new HashMap<>();
        }


        if (ColorTextures != null) {

            if (colorTracks.get(id) == null) {
                colorTracks.put(id, new ColorTrack());
                keyNames.add(id);
            }
            // Each sample becomes one BlendTrack whose material is sample.label: envelope maps to
            // opacity, pan to diffuse, pitch to ambient, volume to specular and filter to
            // emissive. -1 is kept as the unchanged marker, and other values go through
            // RenderUtil.unpackRgb(...).rotateLeft8(). Colour tracks are not activated here.
            for (SampleData sample : ColorTextures) {

                ColorKey[] subKeys = new ColorKey[entryCount];

                for (int i = 0; i < entryCount; i++) {
                    int diffuse = sample.getPan(i);
                    int ambient = sample.getPitch(i);
                    int specular = sample.getVolume(i);
                    int emissive = sample.getFilter(i);
                    subKeys[i] = new ColorKey(sample.getEnvelope(i),
                            diffuse != -1 ? RenderUtil.unpackRgb(diffuse).rotateLeft8() : -1,
                            ambient != -1 ? RenderUtil.unpackRgb(ambient).rotateLeft8() : -1,
                            specular != -1 ? RenderUtil.unpackRgb(specular).rotateLeft8() : -1,
                            emissive != -1 ? RenderUtil.unpackRgb(emissive).rotateLeft8() : -1);
                }

                ColorTrack colorTrack = colorTracks.get(id);
                BlendTrack blend = new BlendTrack(sample.label, subKeys);
                colorTrack.blendTracks.add(blend);

            }
        }
    }

    /**
     * Same activation rules as activateVisibilityTrack, for UV tracks.
     */
    private void activateUvTrack(String id, boolean enabled) {
        if (uvTracks != null) {
            UvTrack track = uvTracks.get(id);
            if (track != null) {
                track.enabled = enabled;
                this.activeUvTrack = track;
                this.uvStartTime = 0f;
            }
        }
    }

    /**
     * Stores the result in visible, which gates updateTracks, so culled models stop animating
     * until seen again.
     */
    public final boolean isInFrustum(Camera cam) {
        visible = cam.frustum.boundsInFrustum(this.transformedBounds);
        return visible;

    }

    @Override
    public ModelInstance copy() {
        return duplicate();
    }

    public final AnimatedModelInstance duplicate() {
        final AnimatedModelInstance instance = new AnimatedModelInstance(this);
        instance.isCopy = true;
        return instance;
    }

    /**
     * Advances the skeletal clip by speed times deltaTime, then the active UV, colour and
     * visibility tracks in that order, each picking its frame from (gameTime - start) * speed.
     */
    public final void updateTracks(float gameTime, float deltaTime) {
        if (!visible) return;
        // Update regular animations
        if (animationController != null) {
            animationController.update(speed * deltaTime);
        }

        if (activeUvTrack != null) {
            // On the first frame after activation the start time is anchored, so elapsed time
            // begins at zero.
            if (uvStartTime == 0f && speed < 1E8f) {
                uvStartTime = gameTime;
            }
            for (TextureUvKey key : activeUvTrack.uvKeys) {
                TextureRegion uvTexture = key.getKeyFrameLooping((gameTime - uvStartTime) * this.speed, activeUvTrack.enabled);
                if (uvTexture != null) {
                    // Relies on the material, checked when the track was added, having a diffuse
                    // TextureAttribute.
                    getMaterial(key.materialName).get(TextureAttribute.class, TextureAttribute.Diffuse).set(uvTexture);
                }
            }

        }



        // Update track blends
        if (activeColorTrack != null) {
            if (colorStartTime == 0f) {
                colorStartTime = gameTime;
            }

            for (BlendTrack track : activeColorTrack.blendTracks) {
                ColorKey key = track.getKeyFrameLooping((gameTime - colorStartTime) * this.speed, activeColorTrack.enabled);
                Material material = getMaterial(track.materialName);
                if (material != null) {
                    // Only existing attributes are edited, so a material without blending gains
                    // none; opacity 31 gives 1.0 and 15 about 0.48.
                    BlendingAttribute blend = material.get(BlendingAttribute.class, BlendingAttribute.Type);

                    if (blend != null && key.opacity != -1) {
                        blend.opacity = key.opacity / 31f;
                    }
                    ColorAttribute ca = material.get(ColorAttribute.class, ColorAttribute.Diffuse);
                    if (ca != null && key.diffuseColor != -1) {
                        ca.color.set(key.diffuseColor);
                    }
                    ca = material.get(ColorAttribute.class, ColorAttribute.Specular);
                    if (ca != null && key.specularColor != -1) {
                        ca.color.set(key.specularColor);
                    }
                    ca = material.get(ColorAttribute.class, ColorAttribute.Emissive);
                    if (ca != null && key.emissiveColor != -1) {
                        ca.color.set(key.emissiveColor);
                    }
                    ca = material.get(ColorAttribute.class, ColorAttribute.Ambient);
                    if (ca != null && key.ambientColor != -1) {
                        ca.color.set(key.ambientColor);
                    }
                }
            }
        }

        if (activeVisibility != null) {
            if (visibilityStartTime == 0f && speed < 1E8f) {
                visibilityStartTime = gameTime;
            }

            for (NodeTrack track : activeVisibility.nodeTracks) {
                TextureScroll key = track.getKeyFrameLooping((gameTime - visibilityStartTime) * this.speed, activeVisibility.enabled);
                if (key != null) {
                    key.applyTextureAttributes(getMaterial(track.materialName));
                }
            }
        }


    }

    /**
     * Limits the proximity sound check in update to the times tryFire allows.
     */
    private DelayTimer updateTimer = new DelayTimer(4000);
    /**
     * Returns 99999 when no player renderer exists, far beyond the 4-unit sound range used in
     * update.
     */
    private float distanceToPlayer() {
        float dist = 99999f;
        if (Globals.world != null && Globals.world.primaryEntity != null && Globals.world.primaryEntity.renderer != null) {
            Vector3 playerPosition = Globals.world.primaryEntity.renderer.position;
            transform.getTranslation(tmpPosition);
            dist = playerPosition.dst(tmpPosition);
        }
        return dist;
    }

    /**
     * Sound played near the player; only values above 0 are used.
     */
    public short lightIndex = -1;
    public final void update(float deltaTime, EnvironmentLight envLightConfig) {
        // Dropping a finished timeline lets updateTimeOfDay start the next blend.
        if (timeline != null && timeline.isFinished()) {
            timeline = null;
        }

        // Volume falls off linearly within 4 units: at distance 1, vol = (4 - 1) / 4 = 0.75, and
        // at 4 or more nothing plays.
        if (lightIndex > 0 && updateTimer.tryFire()) {
            float ld = 4f;
            float dist = distanceToPlayer();
            if (dist < ld) {
                dist = ld - dist;
                float vol = dist / ld * 1.0f;
                if (vol > 0f) {
                    Globals.soundManager.playSoundWithPitch(lightIndex, false, 0f, vol);
                }
            }
        }
        // Not forced, so colour changes blend rather than jump.
        updateTimeOfDay(envLightConfig, false);
        updateTracks(deltaTime, Gdx.graphics.getDeltaTime());
    }

    /** Clears the animation state. */
    public final void clearTracks() {
        // Rewinds the current skeletal clip without stopping it.
        if (animationController != null && animationController.current != null) {
            animationController.current.time = 0;
        }

        // UV and visibility tracks are simply dropped, and their last applied frames stay on the
        // materials.
        activeVisibility = null;
        activeUvTrack = null;

        if (activeColorTrack != null) {
            for (BlendTrack track: activeColorTrack.blendTracks) {
                // The colour track instead applies the key picked at time Integer.MAX_VALUE with
                // false as the second argument before it is dropped; unlike updateTracks, this
                // sets a new BlendingAttribute, adding one even to materials without blending.
                ColorKey key = track.getKeyFrameLooping(Integer.MAX_VALUE, false);
                Material material = getMaterial(track.materialName);
                if(material != null) {
                    if (key.opacity != -1) {
                        material.set(new BlendingAttribute(key.opacity / 31f));
                    }

                    ColorAttribute ca = material.get(ColorAttribute.class, ColorAttribute.Diffuse);
                    if (ca != null && key.diffuseColor != -1) {
                        ca.color.set(key.diffuseColor);
                    }

                    ca = material.get(ColorAttribute.class, ColorAttribute.Specular);
                    if (ca != null && key.specularColor != -1) {
                        ca.color.set(key.specularColor);
                    }

                    ca = material.get(ColorAttribute.class, ColorAttribute.Emissive);
                    if (ca != null && key.emissiveColor != -1) {
                        ca.color.set(key.emissiveColor);
                    }

                    ca = material.get(ColorAttribute.class, ColorAttribute.Ambient);
                    if (ca != null && key.ambientColor != -1) {
                        ca.color.set(key.ambientColor);
                    }
                }

            }
        }
        activeColorTrack = null;
    }

    /**
     * Plays keyNames[key]; indices past the end return null, and the index must not be negative.
     */
    public final AnimationController.AnimationState2 playKey(int key, boolean loop, AnimationController.AnimationListener callback) {
        if (key >= keyNames.size) {
            return null;
        }
        return playAnimation(keyNames.get(key), loop, callback);
    }

    /**
     * One id drives every kind. The skeletal clip starts only if the model has an animation with
     * this id, looping Integer.MAX_VALUE times or once; then visibility, UV and colour tracks of
     * the same id are activated with enabled = loop. Missing ids leave earlier active tracks in
     * place.
     */
    public final AnimationController.AnimationState2 playAnimation(String key, boolean loop, AnimationController.AnimationListener callback) {
        AnimationController.AnimationState2 state = null;


        if (animationController != null) {
            if (getAnimation(key) != null) {
                state = animationController.setAnimationWithListener(key, loop ? Integer.MAX_VALUE : 1, callback);
            }
        }

        activateVisibilityTrack(key, loop);
        activateUvTrack(key, loop);
        activateColorTrack(key, loop);
        return state;
    }

    /**
     * Measures the model with calculateBoundingBox and derives center, dimensions and radius:
     * dimensions 2, 2, 1 give a diagonal of 3 and a radius of 1.5. The box is stored as
     * localBounds, and until updateBounds runs, transformedBounds holds the same untransformed
     * box.
     */
    public final void recalculateBounds() {

        if (transformedBounds == null) {
            transformedBounds  = new BoundingBox();
            localBounds = new BoundingBox();
        }

        calculateBoundingBox(transformedBounds);

        transformedBounds.getCenter(center);
        transformedBounds.getDimensions(dimensions);
        radius = dimensions.len() / 2f;
        localBounds.set(transformedBounds);
    }


}
