/*
 * Indexes the files of a BaseArchive by full path and its folders by id. The constructor reads a
 * table of start/end offset pairs and then a directory table whose records list file names and
 * subdirectory ids. Each file becomes a Section that takes its position and size from the offset
 * table, using consecutive ids. The tree is rebuilt recursively from id 0, an extra folder of
 * compressed overlay sections is attached under the root, and every folder is registered for
 * getDirectory.
 */
package com.dortarix.ax.super_.F.texture;

import com.dortarix.ax.super_.format.default_.CompressedSection;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.format.default_.Root;
import com.dortarix.ax.super_.format.default_.Section;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class ArchiveTree {
	private final BaseArchive archive;
	
	
	/**
	 * Keyed by folder kind masked to 16 bits; registerDirectory throws if a second folder has the
	 * same key.
	 */
	private Map<Integer, Folder> dirsById = new HashMap<Integer, Folder>();
	/**
	 * Keyed by full path such as "/data/a.bin"; a later section with the same path replaces the
	 * earlier one.
	 */
	private Map<String, Section> filesByPath = new HashMap<String, Section>();
	
	
	/**
	 * Order matters: the directory table needs the offset array to give each section its position
	 * and size.
	 */
	public ArchiveTree(BaseArchive pkg) {
		this.archive = pkg;
		
		// read offsets
		OffsetSize[] offsets = readOffsets(archive.header.offsetK, archive.header.offsetL);
		// read the directory table
		readDirectoryTable(archive.header.offsetI, offsets);
	}

	
	// builds a directory/file list 
	private Folder buildOverlayDir(BaseArchive track,
			OffsetSize[] offsets) {
		Folder dir = new Folder();
		dir.path = "ftc";
		// Registered under 0xF000; a table folder with the same key would make registerDirectory
		// throw.
		dir.kind = 0xF000;
		
		for (int ordinal = 0; ordinal < 2; ordinal++) {
			// The first pass uses primaryBlocks and names files overlay9_<nameIndex>.bin, the
			// second uses secondaryBlocks with overlay7_; offset and size come from the offset
			// entry at firstIndex.
			ArchiveEntry[] blocks = ordinal==0 ? track.header.primaryBlocks : track.header.secondaryBlocks;
			for (ArchiveEntry block : blocks) {
				Section f = block.file = new CompressedSection(track, "overlay" + (ordinal==0?'9':'7') + "_" + block.nameIndex + ".bin",
								offsets[block.firstIndex].offset, offsets[block.firstIndex].size, (short) block.firstIndex);
				
				dir.sections.add(f);
			}
		}
		
		// Gives the folder the path "/ftc/" and each file a path like "/ftc/overlay9_3.bin",
		// adding each to filesByPath.
		setPaths(dir, "/");
		
		return dir;
	}
	private void setPaths(Folder dir, String parentPath) {
		dir.name = parentPath + dir.path + "/";
		
		String tpath = dir.name;
		
		for (Folder child : dir.children)
			setPaths(child, tpath);
		
		for (Section section : dir.sections) {
			section.label = tpath + section.name;
			filesByPath.put(section.label, section);
		}
	}
		
	// read the offset table
	private OffsetSize[] readOffsets(int o, int l) {
		// Each entry is two ints, so l bytes give l/8 entries; a remainder under 8 bytes is
		// ignored.
		OffsetSize[] offsets = new OffsetSize[l/8];
		ByteBuffer buf = archive.getBuffer();
		((Buffer) buf).position(o);
		for (int i = 0; i < offsets.length; i++) {
			offsets[i] = new OffsetSize();
			offsets[i].offset = buf.getInt();
			// The second int is an end offset; e.g. start 0x200 and end 0x340 give size 0x140.
			offsets[i].size = buf.getInt() - offsets[i].offset;
		}
		return offsets;
	}
	
	// builds a directory tree from the parsed directory entries
	private Folder buildDirectory(
			Map<Integer, Root> entries, int kind, String label, String parentPath) {
		// Only the low 12 bits select the table entry, so kind 0xF003 reads entry 3; the root is
		// entry 0.
		Root e = entries.get(kind&0xFFF);
		Folder dir = new Folder();
		dir.path = label;
		dir.kind = (short) kind;
		// The section list is shared with the parsed entry, not copied.
		dir.sections = e.root.sections;
		// Paths nest by prefix: the root ("" under "") becomes "/", a child "data" becomes
		// "/data/", and its file "a.bin" is registered as "/data/a.bin".
		dir.name = parentPath + label + "/";
		
		String tpath = dir.name;
		
		for (Folder child : e.root.children) {
			dir.children.add(buildDirectory(entries, child.kind, child.path, tpath));
		}
		
		for (Section section : dir.sections) {
			section.label = tpath + section.name;
			filesByPath.put(section.label, section);
		}
		
		return dir;
	}
	private void registerDirectory(Folder dir) {
		if (dir == null)
			return;
		
		// The mask undoes sign extension from the short cast in buildDirectory, so kind 0xF001
		// stored as 0xFFFFF001 is keyed 0xF001.
		if (dirsById.put(dir.kind & 0xFFFF, dir) != null) {
			throw new RuntimeException("replacing " + dir.kind);
		}
		if (dir.children != null) {
			for (Folder child : dir.children)
				registerDirectory(child);
		}
	}
	private void readDirectoryTable(int o, OffsetSize[] offsets) {
		final ByteBuffer buf = archive.getBuffer();

		((Buffer) buf).position(o+6); // seek to count
		// The total record count comes from offset 6, the last short of the first 8-byte record.
		short count = buf.getShort();
		((Buffer) buf).position(o); // back to offset
		Map<Integer, Root> entries = new HashMap<Integer, Root>();
		// Names are at most 127 bytes because the length is the low 7 bits of its byte.
		byte[] arr = new byte[127];
		for (int i = 0; i < count; i++) {
			Root e = new Root();
			// Used as the offset of this entry's name list, relative to o.
			e.count = buf.getInt();
			e.tag = buf.getShort();
			e.headerSize = buf.getShort()&0xFFFF;
			// Remembers the next record's position so the loop can resume there after reading the
			// name list.
			int ofsp = buf.position();
			((Buffer) buf).position(e.count + o);

			// Files in this entry take consecutive offset-table ids starting at tag; e.g. tag 10
			// with three files uses ids 10, 11 and 12.
			short osl = e.tag;
			// read everything
			while (true) {
				// A zero byte ends the list; bit 0x80 clear marks a file, set marks a subdirectory
				// whose 16-bit id follows its name.
				byte val = buf.get();
				if (val == 0) break;

				boolean isUncompressedSection = (val&0x80) == 0;
				byte len = (byte) (val & 0x7F);
				buf.get(arr, 0, len);
				// Bytes are decoded with the platform default charset.
				String label = new String(arr, 0, len);
				if (isUncompressedSection) {
					Section s = new Section(archive, label, offsets[osl].offset, offsets[osl].size, osl);
					osl++;
					e.root.sections.add(s);
				} else {
					Folder dir = new Folder();
					dir.path = label;
					dir.kind = buf.getShort()&0xFFFF;
					e.root.children.add(dir);
				}
			}
			
			// Entries are keyed by record position, which buildDirectory matches against the low
			// 12 bits of a folder id.
			entries.put(i, e);

			((Buffer) buf).position(ofsp);
		}
		
		// The overlay folder is attached after the recursive build, so it is registered with the
		// rest but never looked up in entries.
		Folder root = buildDirectory(entries, 0, "", "");
		root.children.add(buildOverlayDir(archive, offsets));
		registerDirectory(root);
	}
	
	public final Section getFile(String path) {
		return filesByPath.get(path);
	}
	public final Folder getDirectory(int kind) {
		return dirsById.get(kind);
	}
}
