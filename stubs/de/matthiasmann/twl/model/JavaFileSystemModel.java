// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

import java.io.File;
import java.util.ArrayList;

/** FileSystemModel over java.io.File. */
public class JavaFileSystemModel implements FileSystemModel {
    private static final JavaFileSystemModel INSTANCE = new JavaFileSystemModel();

    public static JavaFileSystemModel getInstance() {
        return INSTANCE;
    }

    public String getName(Object file) {
        String name = ((File) file).getName();
        return name.isEmpty() ? file.toString() : name;
    }

    public String getPath(Object file) {
        return ((File) file).getPath();
    }

    public boolean isFolder(Object file) {
        return ((File) file).isDirectory();
    }

    public Object getFile(String path) {
        File f = new File(path);
        return f.exists() ? f : null;
    }

    public Object getParent(Object file) {
        return ((File) file).getParentFile();
    }

    public Object[] listRoots() {
        return File.listRoots();
    }

    public Object[] listFolder(Object file, FileFilter filter) {
        File[] files = ((File) file).listFiles();
        if (files == null) {
            return null;
        }
        ArrayList<Object> result = new ArrayList<Object>();
        for (File f : files) {
            if (filter == null || filter.accept(this, f)) {
                result.add(f);
            }
        }
        return result.toArray();
    }
}
