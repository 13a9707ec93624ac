/*
 * Tree node of an archive layout, holding its sections and child folders plus a kind, path and
 * name.
 */
package com.dortarix.ax.super_.format.default_;

public final class Folder {
    public java.util.List<com.dortarix.ax.super_.format.default_.Section> sections = new java.util.ArrayList<>();
    public java.util.List<com.dortarix.ax.super_.format.default_.Folder> children = new java.util.ArrayList<>();
    public int kind;
    public java.lang.String path;
    public java.lang.String name;


}
