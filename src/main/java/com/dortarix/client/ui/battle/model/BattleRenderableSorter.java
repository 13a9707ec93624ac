package com.dortarix.client.ui.battle.model;

import com.badlogic.gdx.graphics.g3d.utils.DefaultRenderableSorter;

/**
 * Render order of the battle scene's models: opaque before blended, opaque near to far and blended
 * far to near, as libGDX's default sorter orders them.
 */
public final class BattleRenderableSorter extends DefaultRenderableSorter {
}
