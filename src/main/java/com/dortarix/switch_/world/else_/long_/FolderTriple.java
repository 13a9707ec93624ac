/*
 * Groups three Folder references; first and second are public and can be reassigned, while third
 * is private and only set here.
 */
package com.dortarix.switch_.world.else_.long_;

import com.dortarix.ax.super_.format.default_.Folder;

public final class FolderTriple {

	public Folder first, second;
	private Folder third;

	public FolderTriple(Folder first, Folder second, Folder third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}
}
