/*
 * Reapplies the themes of the egg column's nature and extra labels, as the last runnable in
 * showEggOdds does.
 */
package com.dortarix.switch_.u.final_.breeding;

public final class BreedingWindow$5 implements Runnable
{

    public final void run()
    {
        window.natureLabels[1].reapplyTheme();
        window.extraLabels[1].reapplyTheme();
    }

    final BreedingWindow window;

    public BreedingWindow$5(BreedingWindow window)
    {
        this.window = window;
    }
}
