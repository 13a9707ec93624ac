/*
 * Starts breeding from the two parent slots. Slot 0's form goes first and slot 2's second, each
 * narrowed to a byte, and both are sent with the window's breedingId. If either slot is empty, the
 * run cancels breeding instead.
 */
package com.dortarix.switch_.u.final_.breeding;

import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;

final class BreedingWindow$9
    implements Runnable
{

    public final void run()
    {
        byte monsters[] = new byte[2];
        PartyPokemon pm = window.slots[0].getMonster();
        if (pm == null)
        {
            window.cancelBreeding();
        } else
        {
            monsters[0] = (byte)pm.data.form;
            pm = window.slots[2].getMonster();
            if (pm == null)
            {
                window.cancelBreeding();
            } else
            {
                monsters[1] = (byte)pm.data.form;
                Globals.session.startBreeding(window.breedingId, monsters);
                // The hint panel is reset only after the start request has been sent.
                BreedingWindow.resetBreedingScreen();
            }
        }
    }

    final BreedingWindow window;

    BreedingWindow$9(BreedingWindow window)
    {
        this.window = window;
    }
}
