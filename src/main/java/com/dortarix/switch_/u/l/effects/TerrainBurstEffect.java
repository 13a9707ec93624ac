/*
 * Shows a short-lived weather sprite at a world position that fades out over time, with its
 * lifetime measured on TimingCounters.tickStampA from construction. Quick bursts and every DUST
 * burst pick a frame from a pattern/variant lookup, fade linearly and finish after 750 ticks.
 * Other bursts use startingRegion plus variant, stay opaque for 500 ticks, then fade and finish
 * after 1500. Both branches create the sprite on the first render call. The quick branch draws
 * nothing on that call, while the other branch draws at once.
 */
package com.dortarix.switch_.u.l.effects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.dortarix.ax.sprite.Sprite2;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.switch_.world.else_.long_.OverworldModels;
import com.dortarix.switch_.bq.effect.special.WeatherEffect;
import com.dortarix.switch_.ui.native_.native_.render.MapLevel;

public class TerrainBurstEffect extends com.dortarix.switch_.u.l.effects.Effect {
    /**
     * These stage values are offsets added to startingRegion in the lookup below. The lookup also
     * uses raw offsets 3, 4 and 5.
     */
    public static final int STAGE_START = 0;
    public static final int STAGE_MIDDLE = 1;
    public static final int STAGE_END = 2;

    private final WeatherEffect.WeatherType type;
    private final byte variant;
    private final byte pattern;
    private final boolean quick;
    private final long startTime = TimingCounters.tickStampA;

    private Sprite2 decal;

    public TerrainBurstEffect(WeatherEffect.WeatherType type, byte variant, byte pattern, boolean quick) {
        this.type = type;
        this.variant = variant;
        this.pattern = pattern;
        this.quick = quick;
    }

    @Override
    public boolean isFinished() {
        // For example, a quick SAND burst finishes once more than 750 ticks have passed, and a
        // non-quick ICE burst after 1500.
        return quick || type == WeatherEffect.WeatherType.DUST ? TimingCounters.tickStampA - startTime > 750L : TimingCounters.tickStampA - startTime > 1500L;
    }

    @Override
    public void render(DecalBatch batch, ModelBatch modelBatch, Environment lighting, BattleActor camera, float worldX, float worldY, float worldZ) {
        // The switch has no default, so any type other than SAND, DUST or ICE keeps 19.
        int startingRegion = 19;
        switch (type) {
            case SAND -> {
                startingRegion = quick ? 23 : 19;
            }
            case DUST -> startingRegion = 33;
            case ICE -> startingRegion = quick ? 39 : 29;
        }

        // DUST always takes this branch, whatever quick is.
        if (quick || type == WeatherEffect.WeatherType.DUST) {
            int variantIndex;
            // When pattern equals variant, 0 and 1 give offset 0 and any other value gives 1.
            if (pattern == variant) {
                variantIndex = variant == 1 || variant == 0 ? STAGE_START : STAGE_MIDDLE;
            } else {
                // For example, pattern 2 with variant 1 gives offset 4, so DUST shows region 37.
                // Pattern 0 with variant 3 also gives 4. Unlisted combinations and pattern values
                // fall back to 0.
                switch (pattern) {
                    case 0 -> {
                        if (variant == 3) {
                            variantIndex = 4;
                        } else if (variant == 2) {
                            variantIndex = 5;
                        } else {
                            variantIndex = STAGE_START;
                        }
                    }
                    case 2 -> {
                        switch (variant) {
                            case 0 -> variantIndex = STAGE_END;
                            case 3 -> variantIndex = STAGE_MIDDLE;
                            case 1 -> variantIndex = 4;
                            default -> variantIndex = STAGE_START;
                        }
                    }
                    case 3 -> {
                        switch (variant) {
                            case 1 -> variantIndex = 5;
                            case 0 -> variantIndex = 3;
                            case 2 -> variantIndex = STAGE_MIDDLE;
                            default -> variantIndex = STAGE_START;
                        }
                    }
                    case 1 -> {
                        switch (variant) {
                            case 0 -> variantIndex = 0;
                            case 3 -> variantIndex = STAGE_END;
                            case 2 -> variantIndex = 3;
                            default -> variantIndex = STAGE_START;
                        }
                    }
                    default -> variantIndex = STAGE_START;
                }
            }
            // For example, a quick ICE burst with pattern 3 and variant 0 uses 39 + 3 = 42.
            int targetRegion = startingRegion + variantIndex;
            if (decal != null) {
                decal.setMirrored(MapLevel.mirrored);
                decal.orientTowards(camera.position, camera.up);
                // Alpha drops linearly from 1 to 0 over 750 ticks. At 300 ticks it is (750 − 300)
                // / 750 = 0.6.
                decal.setColorRgba(1, 1, 1,
                        (750f - (TimingCounters.tickStampA - startTime)) / 750f * 1);
                modelBatch.render(decal, lighting);
            } else {
                TextureRegion[] regions = OverworldModels.getInstance().getRegions(targetRegion);
                // This path builds a 1 by 1 sized sprite at scale 0.25, unlike the unsized sprite
                // at 0.01275 used for slow bursts.
                decal = Sprite2.createPlainSized(1, 1, regions[0]);
                decal.setScale(0.25f);
                decal.setMirrored(MapLevel.mirrored);
                decal.setPositionXyz(worldX, worldY + 0.05f, worldZ + 0.0225f);
                decal.orientTowards(camera.position, camera.up);
            }
        } else {
            // The variant is added directly, so a non-quick SAND burst with variant 2 uses region
            // 21.
            int targetRegion = startingRegion + variant;
            if (decal != null) {
                // Before 500 ticks the colour is left alone. After that, alpha falls from 1 to 0
                // by 1500, matching the isFinished limit. At 1000 ticks it is (1000 − 500) / 1000
                // = 0.5.
                long deadtime = TimingCounters.tickStampA - startTime;
                if (deadtime > 500L)
                    decal.setColorRgba(1, 1, 1,
                            (1000f - (deadtime - 500L)) / 1000f * 1);
                decal.setMirrored(MapLevel.mirrored);
                decal.orientTowards(camera.position, camera.up);
                modelBatch.render(decal, lighting);
            } else {
                decal = Sprite2.createPlain(OverworldModels.getInstance().getRegions(targetRegion)[0]);
                decal.setScale(0.01275f);
                decal.setMirrored(MapLevel.mirrored);
                decal.setPositionXyz(worldX, worldY + 0.06f, worldZ + 0.025f);
                decal.orientTowards(camera.position, camera.up);
                modelBatch.render(decal, lighting);
            }
        }
    }
}
