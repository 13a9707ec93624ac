/*
 * Reapplies the theme of the egg column's move label at the stored index, matching the runnable
 * posted by showEggOdds.
 */
package com.dortarix.switch_.u.final_.breeding;

public final class BreedingWindow$4 implements Runnable
{

    public final void run()
    {
        window.moveLabels[1][index].reapplyTheme();
    }

    final BreedingWindow window;
    final int index;

    public BreedingWindow$4(BreedingWindow window, int index)
    {
        this.window = window;
        this.index = index;
    }
}
