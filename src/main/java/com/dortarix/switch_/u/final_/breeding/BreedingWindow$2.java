/*
 * Reapplies the theme of the egg column's IV label for one stat, as the runnable posted by
 * BreedingWindow.showEggOdds does, so the label takes its new text's size.
 */
package com.dortarix.switch_.u.final_.breeding;

import com.dortarix.ax.battle.Stat;

public final class BreedingWindow$2 implements Runnable
{
    final BreedingWindow window;
    final Stat stat;

    public BreedingWindow$2(BreedingWindow window, Stat stat)
    {
        this.window = window;
        this.stat = stat;
    }

    public final void run()
    {
        window.ivLabels[1][stat.index].reapplyTheme();
    }
}
