package com.dortarix.ax.super_.sections;

/**
 * Represents an entry in a section table.
 */
public abstract class SectionEntry {
    /**
     * group holds the region given to the constructor. Subclasses decide what type id, kind and
     * name return.
     */
    protected byte group;
    protected short id;

    /**
     * Constructs a new section entry
     *
     * @param region Region
     * @param id     Entry ID
     */
    public SectionEntry(final byte region, final short id) {
        this.group = region;
        this.id = id;
    }

    /**
     * Gets the type id of this entry
     *
     * @return Type id
     */
    public abstract byte getTypeId();

    /**
     * Gets the kind of the entry.
     *
     * @return Kind
     */
    public abstract short getKind();

    /**
     * Gets the name of the section entry.
     *
     * @return Name
     */
    public abstract String getName();

    /**
     * Gets the entry ID.
     *
     * @return ID
     */
    public final short getId() {
        return this.id;
    }
}
