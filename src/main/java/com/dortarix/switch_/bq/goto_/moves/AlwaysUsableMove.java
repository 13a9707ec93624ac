package com.dortarix.switch_.bq.goto_.moves;

import com.dortarix.switch_.bq.effect.MoveEffect;

/**
 * The rule RuleTable registers for its tile codes. What these codes do beyond a plain tile is not
 * known in this tree, so the tile keeps MoveEffect's plain behaviour.
 */
public final class AlwaysUsableMove extends MoveEffect {
}
