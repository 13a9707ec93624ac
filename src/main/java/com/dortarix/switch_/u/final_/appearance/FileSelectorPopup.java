/*
 * Wraps a TWL FileSelector in a popup window that lets the user pick one file and reports it to a
 * listener. The constructor builds and configures the selector and the popup; the inner callback
 * closes the popup on cancel, and on a selection of exactly one File closes it before passing that
 * file on.
 */
package com.dortarix.switch_.u.final_.appearance;

import de.matthiasmann.twl.FileSelector;
import de.matthiasmann.twl.PopupWindow;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.JavaFileSystemModel;

import java.io.File;
import java.util.prefs.Preferences;

public final class FileSelectorPopup {
    final class FileSelectorCallback implements FileSelector.Callback {
        @Override
        public final void canceled() {
            FileSelectorPopup.this.popup.closePopup();
        }

        @Override
        public final void filesSelected(Object[] files) {
            // Selections of several entries or of non-File objects are ignored and leave the popup
            // open.
            if (files.length == 1 && files[0] instanceof File) {
                FileSelectorPopup.this.popup.closePopup();
                final FileChosenListener listener = FileSelectorPopup.this.listener;
                final File file = (File) files[0];
                listener.onFileSelected(file);
            }
        }
    }

    public interface FileChosenListener {
        void onFileSelected(File file);
    }

    public final FileSelector fileSelector;
    final FileChosenListener listener;
    public final PopupWindow popup;

    public FileSelectorPopup(Widget gui, Preferences prefs, String key, FileChosenListener listener) {
        this.listener = listener;
        this.fileSelector = new FileSelector(prefs, key);
        this.fileSelector.setFileSystemModel(JavaFileSystemModel.getInstance());
        // Single selection matches the length-one check in filesSelected.
        this.fileSelector.setAllowMultiSelection(false);
        this.fileSelector.addCallback(new FileSelectorCallback());
        this.fileSelector.addFileFilter(FileSelector.AllFilesFilter);
        this.popup = new PopupWindow(gui);
        this.popup.setTheme("fileselector-popup");
        this.popup.add(this.fileSelector);
    }
}
