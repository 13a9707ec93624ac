/*
 * Exposes a BoxType value and a short code through two getters.
 */
package com.dortarix.switch_.u.final_.view;

import com.dortarix.ax.battle.BoxType;

public interface Provider {
    BoxType getData();

    short getCode();
}
