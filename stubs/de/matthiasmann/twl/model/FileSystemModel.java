// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

/** A file system seen through opaque file objects. */
public interface FileSystemModel {

    interface FileFilter {
        boolean accept(FileSystemModel model, Object file);
    }

    String getName(Object file);

    String getPath(Object file);

    boolean isFolder(Object file);

    Object getFile(String path);

    Object getParent(Object file);

    Object[] listRoots();

    Object[] listFolder(Object file, FileFilter filter);
}
