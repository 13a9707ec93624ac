/*
 * Holds a text entry with labels, numbers and links to graphic, trigger and reward objects. Each
 * constructor path ends in the full one, which gives every record a fresh six-slot stats array,
 * and the getters return label and description as stored or run them through Messages.localize.
 */
package com.dortarix.client.game.pokemon.info.entries;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.model.tournament.Reward;
import com.dortarix.ax.try_.pokemon.data.PokemonData;
import com.dortarix.core.model.format.RecordEntry;

public final class TextRecord {
    public int id;
    private int kind;
    public int localized;
    public String label;
    public int count;
    public String description;
    public String tag;
    public int priority;
    public int extra;
    public int index;
    public int reserved;
    private byte mode;
    public boolean visible;

    public RecordEntry graphic;
    public PokemonData trigger;
    public Reward state;
    public short[] stats;

    public TextRecord() {
        // Defaults are zeros, empty strings and visible true; localized 0 means getLabel sends the
        // empty label through Messages.localize.
        this(0, 0, 0, "", 0, "", "", 0, 0, 0, 0, (byte) 0, true);
    }

    public TextRecord(int id,
                      int kind,
                      int localized,
                      String label,
                      int count,
                      String description,
                      String tag,
                      int priority,
                      int extra,
                      int index,
                      int reserved,
                      byte mode,
                      boolean visible) {
        // tag is preset to null but overwritten below; graphic, trigger and state stay null until
        // assigned from outside.
        this.tag = null;
        this.graphic = null;
        this.trigger = null;
        this.state = null;
        this.stats = new short[6];

        this.id = id;
        this.kind = kind;
        this.localized = localized;
        this.label = label;
        this.count = count;
        this.description = description;
        this.tag = tag;
        this.priority = priority;
        this.extra = extra;
        this.index = index;
        this.reserved = reserved;
        this.mode = mode;
        this.visible = visible;
    }

    public final String getLabel() {
        // Any nonzero localized value returns label unchanged; only 0 routes it through
        // Messages.localize.
        if (this.localized != 0)
            return label;
        return Messages.localize(label);
    }

    public final String getDescription() {
        if (this.localized != 0)
            return description;
        return Messages.localize(description);
    }
}
