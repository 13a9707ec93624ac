/*
 * Stores an id and rank as fixed values, with category and name public and changeable after
 * construction; a null name throws NullPointerException when its length is read.
 */
package com.dortarix.ax.try_.av.package_.data;

public final class NameRecord {
    public final int id;
    public String category;
    public String name;
    public final int rank;

    public NameRecord(int id, String category, String name, int rank) {
        this.id = id;
        this.category = category;

        // Limit name length
        if (name.length() > 10)
            this.name = name.substring(0, 9);
        else
            this.name = name;

        this.rank = rank;
    }
}
