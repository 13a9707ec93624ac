// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import de.matthiasmann.twl.model.CallbackSupport;
import de.matthiasmann.twl.model.FileSystemModel;

import java.util.ArrayList;
import java.util.prefs.Preferences;

/**
 * Browses a FileSystemModel: a button per entry of the current folder (folders first); a folder
 * opens, a file is handed to the callbacks. The last folder is kept in the preferences.
 */
public class FileSelector extends Widget {

    public interface Callback {
        void filesSelected(Object[] files);

        void canceled();
    }

    /** A file filter with a display name. */
    public static class NamedFileFilter {
        private final String name;
        private final FileSystemModel.FileFilter fileFilter;

        public NamedFileFilter(String name, FileSystemModel.FileFilter fileFilter) {
            this.name = name;
            this.fileFilter = fileFilter;
        }

        public String getDisplayName() {
            return name;
        }

        public FileSystemModel.FileFilter getFileFilter() {
            return fileFilter;
        }
    }

    public static final NamedFileFilter AllFilesFilter = new NamedFileFilter("All files", null);

    private final Preferences prefs;
    private final String prefsKey;
    private FileSystemModel fsm;
    /**
     * The flag is stored but never read, and filesSelected always receives a one-element array,
     * whereas TWL's FileSelector can pass several selected files.
     */
    private boolean allowMultiSelection;
    private NamedFileFilter filter = AllFilesFilter;
    private final ArrayList<NamedFileFilter> filters = new ArrayList<NamedFileFilter>();
    private final CallbackSupport<Callback> callbacks = new CallbackSupport<Callback>();
    private Object currentFolder;
    private final BoxLayout list = new BoxLayout(BoxLayout.Direction.VERTICAL);
    private final ScrollPane scroll = new ScrollPane(list);
    private final Button upButton = new Button("..");
    private final Button cancelButton = new Button("Cancel");

    public FileSelector() {
        this(null, null);
    }

    public FileSelector(Preferences prefs, String prefsKey) {
        this.prefs = prefs;
        this.prefsKey = prefsKey;
        setTheme("fileselector");
        scroll.setFixed(ScrollPane.Fixed.HORIZONTAL);
        upButton.addCallback(new Runnable() {
            public void run() {
                if (currentFolder != null) {
                    setCurrentFolder(fsm.getParent(currentFolder));
                }
            }
        });
        cancelButton.addCallback(new Runnable() {
            public void run() {
                for (Callback cb : callbacks.snapshot(new Callback[0])) {
                    cb.canceled();
                }
            }
        });
        add(upButton);
        add(scroll);
        add(cancelButton);
    }

    public void setFileSystemModel(FileSystemModel fsm) {
        this.fsm = fsm;
        Object start = null;
        if (prefs != null && prefsKey != null) {
            String path = prefs.get(prefsKey, null);
            if (path != null) {
                start = fsm.getFile(path);
            }
        }
        setCurrentFolder(start);
    }

    public void setAllowMultiSelection(boolean allowMultiSelection) {
        this.allowMultiSelection = allowMultiSelection;
    }

    /**
     * The filter list is never shown, and the newest filter simply becomes active; TWL's
     * FileSelector offers its filters in a combo box.
     */
    public void addFileFilter(NamedFileFilter filter) {
        filters.add(filter);
        this.filter = filter;
        refresh();
    }

    public void addCallback(Callback cb) {
        callbacks.add(cb);
    }

    public void removeCallback(Callback cb) {
        callbacks.remove(cb);
    }

    /** Shows folder (null: the roots) and remembers it in the preferences. */
    public void setCurrentFolder(Object folder) {
        currentFolder = folder;
        if (folder != null && prefs != null && prefsKey != null) {
            prefs.put(prefsKey, fsm.getPath(folder));
        }
        refresh();
    }

    private void refresh() {
        list.removeAllChildren();
        if (fsm == null) {
            return;
        }
        Object[] entries = currentFolder == null ? fsm.listRoots() : fsm.listFolder(currentFolder, filter.getFileFilter());
        if (entries == null) {
            return;
        }
        ArrayList<Object> folders = new ArrayList<Object>(), files = new ArrayList<Object>();
        for (Object e : entries) {
            (fsm.isFolder(e) ? folders : files).add(e);
        }
        folders.addAll(files);
        for (final Object e : folders) {
            Button b = new Button(fsm.getName(e));
            b.setTheme(fsm.isFolder(e) ? "folder" : "file");
            b.addCallback(new Runnable() {
                public void run() {
                    if (fsm.isFolder(e)) {
                        setCurrentFolder(e);
                    } else {
                        // A single press on a file's button reports that file at once; TWL's
                        // FileSelector has an OK button that confirms the selection.
                        for (Callback cb : callbacks.snapshot(new Callback[0])) {
                            cb.filesSelected(new Object[] { e });
                        }
                    }
                }
            });
            list.add(b);
        }
    }

    @Override
    protected void layout() {
        int bh = Math.max(upButton.getPreferredHeight(), cancelButton.getPreferredHeight());
        upButton.setPosition(getInnerX(), getInnerY());
        upButton.setSize(getInnerWidth(), bh);
        scroll.setPosition(getInnerX(), getInnerY() + bh);
        scroll.setSize(getInnerWidth(), Math.max(0, getInnerHeight() - 2 * bh));
        cancelButton.setPosition(getInnerX(), getInnerBottom() - bh);
        cancelButton.setSize(getInnerWidth(), bh);
    }
}
