/*
 * Collects one stat's odds while a Trove byte-to-float map is walked: each key goes into the
 * sorted set, and each entry adds a "key - value%" line to the shared builder. For example, key 31
 * with value 12.5 gives "31 - 12.5%" under a "0.##" value format.
 */
package com.dortarix.switch_.u.final_.breeding;

import gnu.trove.procedure.TByteFloatProcedure;

import java.text.DecimalFormat;
import java.util.TreeSet;

public final class BreedingWindow$3
    implements TByteFloatProcedure
{

    public final boolean execute(byte key, float value)
    {
        set.add(Byte.valueOf(key));
        if(builder.length() > 1)
            builder.append("\n");
        builder.append(keyFormat.format(key) + " - " + valueFormat.format(value) + "%");
        // Returning true makes the walk continue over every entry.
        return true;
    }

    final BreedingWindow window;
    final TreeSet set;
    final StringBuilder builder;
    final DecimalFormat keyFormat;
    final DecimalFormat valueFormat;

    public BreedingWindow$3(BreedingWindow window, TreeSet set, StringBuilder builder, DecimalFormat keyFormat, DecimalFormat valueFormat)
    {
        this.window = window;
        this.set = set;
        this.builder = builder;
        this.keyFormat = keyFormat;
        this.valueFormat = valueFormat;
    }
}
