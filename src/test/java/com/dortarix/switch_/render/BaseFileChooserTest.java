/*
 * Opens the file chooser under a GUI root, asking for "gba". It points the selector at a temporary
 * folder that holds a subfolder, a .gba file and a .txt file, then reads the button labels from
 * the widget tree. The expected list holds the parent entry, the folder, the .gba file and Cancel,
 * but not the text file.
 */
package com.dortarix.switch_.render;

import static org.junit.Assert.assertEquals;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.FileSelector;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Widget;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BaseFileChooserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Asked for .gba files, the chooser lists folders and .gba files only. */
    @Test
    public void listsOnlyTheRequestedExtensions() throws Exception {
        File folder = tmp.getRoot();
        new File(folder, "sub").mkdir();
        // Each file gets one byte of content.
        Files.write(new File(folder, "firered.gba").toPath(), new byte[1]);
        Files.write(new File(folder, "notes.txt").toPath(), new byte[1]);
        Widget root = new Widget();
        GUI gui = new GUI(root, null);
        gui.setSize(1280, 720);
        // The stubs do nothing, and getFileExtensions returns an empty array, so the only
        // extension the chooser receives is the "gba" argument passed below.
        BaseFileChooser chooser = new BaseFileChooser() {
            public String[] getFileExtensions() {
                return new String[0];
            }

            public void setProgress(int pct) {
            }

            public byte[] loadBytes() {
                return null;
            }

            public void doOpen() {
            }
        };

        // The callback is empty because no file is ever chosen. The selector is then found by
        // walking the GUI tree rather than taken from the chooser.
        chooser.openFileChooser(root, file -> { }, "gba");
        FileSelector selector = find(gui, FileSelector.class);
        selector.setCurrentFolder(folder);

        List<String> names = new ArrayList<String>();
        collectButtons(selector, names);
        // The order follows the widget tree: "..", then the folder, then the file, then Cancel.
        assertEquals(Arrays.asList("..", "sub", "firered.gba", "Cancel"), names);
    }

    /**
     * Depth-first search from w. It returns the first widget that is an instance of type, checking
     * the parent before its children, or null if none is found.
     */
    private static <T> T find(Widget w, Class<T> type) {
        if (type.isInstance(w)) {
            return type.cast(w);
        }
        for (int i = 0; i < w.getNumChildren(); i++) {
            T found = find(w.getChild(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Collects the labels in pre-order, so the list order is the order in which buttons appear in
     * the tree.
     */
    private static void collectButtons(Widget w, List<String> names) {
        if (w instanceof Button) {
            names.add(((Button) w).getText());
        }
        for (int i = 0; i < w.getNumChildren(); i++) {
            collectButtons(w.getChild(i), names);
        }
    }
}
