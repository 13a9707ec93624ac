/*
 * Base for platform file pickers: subclasses supply the extensions, byte loading, progress and the
 * doOpen step. runOnGlThread calls doOpen straight away when there is no GameScreen, and otherwise
 * only after a confirmation dialog. openFileChooser builds a popup from the stored prefs and
 * lastPath, filters it by extension, sizes it, centres it and routes the chosen file to the
 * callback.
 */
package com.dortarix.switch_.render;

import com.dortarix.switch_.display.FileSelectCallback;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.appearance.FileSelectorPopup;
import com.dortarix.ax.super_.text.Messages;

import de.matthiasmann.twl.FileSelector;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.FileSystemModel;

import java.io.File;
import java.util.Locale;
import java.util.prefs.Preferences;

public abstract class BaseFileChooser {
	protected Preferences prefs;
	protected String lastPath;
	
	public boolean isEnabled() {
		return true;
	}
	
	public abstract String[] getFileExtensions();
	
	public void onCreate() {
	}
	
	/**
	 * Subclasses may override this default of 100.
	 */
	public int getLimit() {
		return 100;
	}
	
	public abstract void setProgress(int pct);
	
	public BaseFileChooser() {
		this.prefs = null;
		this.lastPath = null;
	}
	
	public abstract byte[] loadBytes();
	
	/**
	 * Runs the action right away on the calling thread.
	 */
	public void runNow(Runnable action) {
		action.run();
	}
	
	public final void runOnGlThread() {
		if (GameScreen.getInstance() == null) {
			this.doOpen();
		} else {
			// Message 1179 is shown first; doOpen runs only when the dialog runs its Runnable.
			GameScreen.getInstance().showDialog(Messages.get(1179), new Runnable() {			public final void run() {
				BaseFileChooser.this.doOpen();
			}});
		}
	}
	
	public abstract void doOpen();
	
	
	public boolean openFileChooser(Widget owner, final FileSelectCallback callback, String... extensions) {
		FileSystemModel.FileFilter filter = null;
		// With no extensions no filter is attached and every file is listed.
		if (extensions.length > 0) {
			// the extension filter, attached to the popup below; folders always pass so they can be opened
			filter = new FileSystemModel.FileFilter() {
				
				public final boolean accept(FileSystemModel fileSystem, Object f) {
					boolean matched = fileSystem.isFolder(f);
					String name = fileSystem.getName(f);
					
					for (String ext : extensions) {
						// The name is lowercased before the check but the extension is not, so
						// extensions must be given in lowercase to match.
						if (name.toLowerCase(Locale.ENGLISH).endsWith(ext)) {
							matched = true;
							break;
						}
					}
					
					return matched;
				}
			};
		}
		
		FileSelectorPopup selectorPopup = new FileSelectorPopup(owner, this.prefs, this.lastPath, new FileSelectorPopup.FileChosenListener() {
			
			public final void onFileSelected(File file) {
	        	callback.onFileSelected(file);
			}
		});
		if (filter != null) {
			// The filter's label is the extensions joined by ", ".
			selectorPopup.fileSelector.addFileFilter(new FileSelector.NamedFileFilter(String.join(", ", extensions), filter));
		}

        // Sizing and centring happen only if the popup opened: in a 1280x720 GUI a 600x400 popup
        // lands at (340, 160).
        if (selectorPopup.popup.openPopup()) {
        	GUI gui = selectorPopup.popup.getGUI();
        	
            selectorPopup.popup.setSize(600, 400);
            
            selectorPopup.popup.setPosition((gui.getWidth() - selectorPopup.popup.getWidth()) / 2,
                                	  (gui.getHeight() - selectorPopup.popup.getHeight()) / 2);
        }
        
		// Returns true whether or not the popup opened.
		return true;
	}
}
