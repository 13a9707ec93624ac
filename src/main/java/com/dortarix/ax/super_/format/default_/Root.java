/*
 * Top of the layout: header size, count, tag and an initially empty root folder.
 */
package com.dortarix.ax.super_.format.default_;

public final class Root {
    public int headerSize;
    public int count;
    public short tag;
    public com.dortarix.ax.super_.format.default_.Folder root = new com.dortarix.ax.super_.format.default_.Folder();


}
