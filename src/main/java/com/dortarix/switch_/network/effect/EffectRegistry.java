/*
 * Single shared registry mapping byte ids to effects; getEffect returns null for an id with no
 * registered effect.
 */
package com.dortarix.switch_.network.effect;

import gnu.trove.map.hash.TByteObjectHashMap;

public final class EffectRegistry {
    private static final EffectRegistry INSTANCE = new EffectRegistry();
    public TByteObjectHashMap<Effect> effects = new TByteObjectHashMap<>();

    public static EffectRegistry getInstance() {
        return INSTANCE;
    }

    public final Effect getEffect(byte id) {
        return this.effects.get(id);
    }
}
