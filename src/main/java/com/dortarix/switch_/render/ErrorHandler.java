/*
 * Holds the loaded ROM files and archives, looked up by region kind, together with the client's
 * fatal-error flags. It also detects out-of-memory failures and turns them into a fatal error
 * message in the global config.
 */
package com.dortarix.switch_.render;

import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.F.texture.BaseArchive;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.archive.sound.SpriteArchive;
import com.dortarix.ax.super_.text.Messages;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ErrorHandler {
	public static final Logger log;
	
	public RomFile primary;
	public RomFile secondary;
	public RomFile[] party;
	public BaseArchive[] items;
	public SpriteArchive trainerInfo;
	public SoundArchive extraSlot;
	public boolean fatalError;
	/** Set at start when the ROM data the client needs was not found, so the ROM setup opens. */
	public boolean romsMissing;
	
	public ErrorHandler() {
		this.primary = null;
		this.secondary = null;
		this.party = new RomFile[0];
		this.items = new BaseArchive[0];
		this.trainerInfo = null;
		this.extraSlot = null;
		this.fatalError = false;
	}
	
	public static boolean isOutOfMemory(Exception e) {
		// A failure counts as out of memory when its cause is an OutOfMemoryError or its message
		// equals "Map failed" ignoring case; a null message matches nothing.
		return (e.getCause() instanceof OutOfMemoryError) || "Map failed".equalsIgnoreCase(e.getMessage());
	}
	
	/**
	 * The extra sound archive answers only for kind 2; the ROM files match on their region.
	 */
	public final boolean hasKind(byte kind) {
		return (this.primary != null && this.primary.getRegion() == kind)
			|| (this.secondary != null && this.secondary.getRegion() == kind)
			|| (this.extraSlot != null && 2 == kind);
	}
	
	public final BaseArchive getExtra(byte kind) {
		return (this.extraSlot == null || 2 != kind) ? null : this.extraSlot;
	}
	
	/**
	 * When both files share the region, primary wins; the extra slot is never returned here.
	 */
	public final RomFile getOfKind(byte kind) {
		return (this.primary != null && this.primary.getRegion() == kind) ? this.primary
			: ((this.secondary != null && this.secondary.getRegion() == kind) ? this.secondary : null);
	}
	
	public final void showOutOfMemoryMessage() {
		// Globals.config must already be set; message 81 is used, falling back to the built-in
		// English text.
		Globals.config.errorMessage = Messages.getOrDefault(81, "Fatal OutOfMemoryError.\n\nPlease restart the application and try again.\nIf this persists please raise the memory allocation.\nPlease visit https://help.example/oom for more information.");
		this.fatalError = true;
	}

	
	static {
		log = LoggerFactory.getLogger(ErrorHandler.class);
	}
}
