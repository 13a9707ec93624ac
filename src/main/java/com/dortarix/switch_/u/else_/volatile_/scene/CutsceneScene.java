/*
 * Builds one animated cutscene model from a fixed archive, places it according to the current map,
 * and starts a level-dependent animation at quarter speed. On event 0x17E it spawns an effect on
 * the owning MapLevel and installs a StepWaiter as the session's pending task. The waiter and a
 * tween callback share the waiter's finished flag: the callback sets it, and only after that can
 * key input start the second, closing effect. The x and z placement offsets used in the
 * constructor reappear, scaled by four, as the effect position in setTimes.
 */
package com.dortarix.switch_.u.else_.volatile_.scene;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.F.default_.model.BmdFile;
import com.dortarix.ax.super_.F.default_.block.module.PatternBlock;
import com.dortarix.client.graphics.format.data.block.animation.AnimationFile;
import com.dortarix.ax.super_.F.default_.block.Block;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.F.texture.BtxDecoder;
import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.switch_.gamepad.ToggleHandler;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.model.ModelInstanceRenderer;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.ui.native_.native_.render.MapLevel;

public final class CutsceneScene extends ModelInstanceRenderer {

    /**
     * Shared scratch matrix: despite its name it is rotated in place, so each use must call idt()
     * first, as the map 12/139 branch does.
     */
    public static final Matrix4 IDENTITY_MATRIX = new Matrix4();

    private MapLevel screen;
    private AnimatedModelInstance cutsceneObject;

    public CutsceneScene(GameContext context, MapLevel screen) {
        super(context);

        this.screen = screen;

        SoundArchive rom = Globals.errorHandler.extraSlot;
        // Section 0 holds the model and section 1 the textures; the loops below read up to section
        // 35, so the archive needs at least 36 sections.
        Folder archive = new TreeArchiveReader().parse(rom, rom.getLoader().resolve("/a/1/3/0"));
        BmdFile model = BmdFile.parse(archive.sections.get(0).read(false));
        // Filled with 14 animation files (sections 2 to 15) followed by 20 pattern blocks
        // (sections 16 to 35), 34 entries in that order.
        Array<Block> animations = new Array<Block>(36);
        for (int i = 2; i < 16; i++)
            animations.add(AnimationFile.parseAnimation(archive.sections.get(i).read(false)));
        for (int i = 16; i < 36; i++)
            animations.add(PatternBlock.readBlock(archive.sections.get(i).read(false)));
        BtxDecoder tex = new BtxDecoder(archive.sections.get(1).read(false));
        cutsceneObject = ModelFactory.getInstance().createInstance(model.models[0], tex, animations, true);
        // Each map branch moves the transform and shifts the bounds by the same offset by hand;
        // min and max are edited directly and then passed back through set so the box is rebuilt
        // from them.
        switch (context.info.mapId) {
            case 12:
            case 139:
                // Maps 12 and 139 also turn the model 90 degrees about Y after translating; the
                // bounds get the same rotation from the reset scratch matrix before the offset is
                // added.
                cutsceneObject.transform.translate(0.25F, -0.01F, 2.125F);
                cutsceneObject.transform.rotate(Vector3.Y, 90);
                cutsceneObject.transformedBounds.mul(IDENTITY_MATRIX.idt().rotate(Vector3.Y, 90));
                cutsceneObject.transformedBounds.min.add(0.25F, -0.01F, 2.125F);
                cutsceneObject.transformedBounds.max.add(0.25F, -0.01F, 2.125F);
                cutsceneObject.transformedBounds.set(cutsceneObject.transformedBounds.min, cutsceneObject.transformedBounds.max);
                break;
            case 137:
                cutsceneObject.transform.translate(2.125F, -0.01F, 0.7F);
                cutsceneObject.transformedBounds.min.add(2.125F, -0.01F, 0.7F);
                cutsceneObject.transformedBounds.max.add(2.125F, -0.01F, 0.7F);
                cutsceneObject.transformedBounds.set(cutsceneObject.transformedBounds.min, cutsceneObject.transformedBounds.max);
                break;
            case 138:
                cutsceneObject.transform.translate(1.875F, -0.01F, 0.5F);
                cutsceneObject.transformedBounds.min.add(1.875F, -0.01F, 0.5F);
                cutsceneObject.transformedBounds.max.add(1.875F, -0.01F, 0.5F);
                cutsceneObject.transformedBounds.set(cutsceneObject.transformedBounds.min, cutsceneObject.transformedBounds.max);
                break;
            default:
                cutsceneObject.transform.translate(2.125F, -0.01F, 0.6F);
                cutsceneObject.transformedBounds.min.add(2.125F, -0.01F, 0.6F);
                cutsceneObject.transformedBounds.max.add(2.125F, -0.01F, 0.6F);
                cutsceneObject.transformedBounds.set(cutsceneObject.transformedBounds.min, cutsceneObject.transformedBounds.max);
                break;
        }
        addModel(cutsceneObject);

        int anim;
        // Level ids choose the second animation key; any level not listed gets 0, so key 0 is
        // requested twice.
        switch (context.getLevelId()) {
            case 0x1B:
                anim = 10;
                break;
            case 0x33:
            case 0x5A:
            case 0x5C:
                anim = 12;
                break;
            case 0x5B:
                anim = 13;
                break;
            case 0x83:
            case 0x84:
            case 0x85:
                anim = 16;
                break;
            case 0x9F:
                anim = 22;
                break;
            case 0xFB:
            case 0xFC:
                anim = 11;
                break;
            case 0x13E:
                anim = 8;
                break;
            case 0x140:
                anim = 9;
                break;
            case 0x16E:
            case 0x171:
                anim = 18;
                break;
            case 0x174:
                anim = 19;
                break;
            case 0x177:
            case 0x17B:
                anim = 20;
                break;
            default:
                anim = 0;
                break;
        }
        // Quarter playback speed; key 0 is always started first and the level-specific key after
        // it.
        cutsceneObject.speed = 1 / 4.0f;
        cutsceneObject.playKey(0, true, null);
        cutsceneObject.playKey(anim, true, null);
    }

    @Override
    public void setTimes(short[] tv) {
        // Only event 0x17E is handled and other ids are ignored; tv must hold at least one
        // element.
        switch (tv[0]) {
            case 0x17E:
                Vector3 pos = new Vector3();
                int settings;
                // Offsets match the constructor's placement for the same map, except the default
                // branch uses y 0 instead of -0.01, which is overwritten anyway; only maps 12 and
                // 139 pass 0x3fff as the effect settings.
                switch (renderContext.info.mapId) {
                    case 12:
                    case 139:
                        pos.set(0.25F, -0.01F, 2.125F);
                        settings = 0x3fff;
                        break;
                    case 137:
                        pos.set(2.125F, -0.01F, 0.7F);
                        settings = 0;
                        break;
                    case 138:
                        pos.set(1.875F, -0.01F, 0.5F);
                        settings = 0;
                        break;
                    default:
                        pos.set(2.125F, 0, 0.6F);
                        settings = 0;
                        break;
                }
                // The effect sits at a fixed height of 0.5 and the point is scaled by 4: for map
                // 12, (0.25, 0.5, 2.125) becomes (1, 2, 8.5).
                pos.y = 0.5F;
                pos.scl(4);
                // The waiter is installed as the pending task before the effect starts, and the
                // callback is attached to screen.tween as it stands after spawnEffect returns; its
                // only job is to set finished.
                final StepWaiter waiter = new StepWaiter();
                Globals.session.pendingTask = waiter;
                screen.spawnEffect(false, (short) 0, (short) settings, 8, pos.x, pos.y, pos.z, (short) 0x24);
                screen.tween.setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        waiter.finished = true;
                    }
                });
                break;
        }
    }

    /**
     * Key handler that keeps taking input while the opening effect runs, then triggers the closing
     * effect once; it reads the enclosing scene's screen and tween.
     */
    final class StepWaiter extends ToggleHandler {
        boolean finished = false;
        private boolean started = false;

        @Override
        public boolean onToggle(boolean down, int key) {
            // Input that arrives while another screen is current is not handled and returns false.
            if (screen != Globals.screenHost.getCurrentScreen())
                return false;

            // once the effect has finished, a release or confirm key starts the closing effect
            if (finished && (!down || key == GameSettings.keyA || key == GameSettings.keyB)) {
                // After the closing effect has been started, a qualifying input returns false only
                // once screen.tween is null; every other case, including all input before finished
                // is set, returns true.
                if (started && screen.tween == null)
                    return false;
                else if (!started) {
                    started = true;
                    screen.spawnEffect(true, (short) 0, (short) 0, 0, 0, 0, 0, (short) 0x24);
                }
            }

            return true;
        }
    }
}
