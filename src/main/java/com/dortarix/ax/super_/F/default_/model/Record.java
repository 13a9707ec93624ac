/*
 * Plain holder for a mutable integer list and a label, initially empty.
 */
package com.dortarix.ax.super_.F.default_.model;

public final class Record {
    public java.util.List<Integer> values = new java.util.ArrayList<>();
    public java.lang.String label = "";


}
