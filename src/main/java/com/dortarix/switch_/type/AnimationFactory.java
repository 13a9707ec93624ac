/*
 * Builds a two-track animated model over the static menuSheet folder; the constructor only stores
 * the archive it is given.
 */
package com.dortarix.switch_.type;

import com.dortarix.ax.super_.F.texture.BaseArchive;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.ui.animation.TextureScroll;

public final class AnimationFactory {
    public static Folder menuBackground;
    public static Folder menuIcon;
    public static Folder menuArrow;
    public static Folder menuCursor;
    public static Folder menuPanel;
    public static Folder menuSheet;
    public static Folder menuButton;
    public static Folder menuBorder;
    public static Folder menuHighlight;
    public static Folder menuTitle;
    public static Folder puzzleBoard;
    public static Folder switchModelData;

    private BaseArchive dataSource;
    public static AnimationFactory instance;

    public AnimationFactory(BaseArchive dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * ModelFactory.begin runs before createPart, and menuSheet must already be assigned because it
     * is read here. The local instance shadows the static field, which this method leaves
     * untouched.
     */
    public static AnimatedModelInstance createFrames(int yOffset) {
        ModelFactory.begin();
        AnimatedModelInstance instance = ModelFactory.createPart(
                menuSheet,
                2
        );

        for (int i = 0; i < 2; i++) {
            // Each track gets its own vertical value, 0.125 apart: for yOffset 3, track 0 uses
            // 0.75 and track 1 uses 0.875.
            float yValue = 0.125f * (yOffset * 2 + i);
            TextureScroll[] tracks = ModelFactory.createTracks(
                    1,
                    0f, 0f, 1f, 1f,
                    new float[]{0f},
                    new float[]{yValue},
                    new float[]{1f},
                    new float[]{1f}
            );

            // Both tracks go onto the same part, as custom_0 and custom_1.
            instance.addVisibilityTrack("custom_"+i, "geh", tracks, false);
        }

        return instance;
    }
}
