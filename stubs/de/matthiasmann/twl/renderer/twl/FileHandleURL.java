// Stand-in for the TWL libGDX renderer (de.matthiasmann.twl.renderer.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer.twl;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * URLs for libGDX files, as the renderer reads them: the connection's content is the FileHandle
 * and its stream reads it. The form is gdxfile://&lt;type&gt;/&lt;path&gt; (type = internal,
 * classpath, local, external or absolute), so new URL(base, "name") resolves a name next to the
 * base file and keeps this handler. Works for assets on Android, where internal files are no
 * disk files.
 */
public final class FileHandleURL extends URLStreamHandler {

    private static final FileHandleURL HANDLER = new FileHandleURL();

    private FileHandleURL() {
    }

    public static URL toURL(FileHandle file) {
        String path = file.path().replace('\\', '/');
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        try {
            return new URL("gdxfile", file.type().name().toLowerCase(), -1, path, HANDLER);
        } catch (MalformedURLException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /** The file a gdxfile URL names. */
    static FileHandle toFileHandle(URL url) {
        Files.FileType type = Files.FileType.valueOf(Character.toUpperCase(url.getHost().charAt(0)) + url.getHost().substring(1));
        String path = url.getPath();
        if (type != Files.FileType.Absolute) {
            path = path.substring(1);
        }
        if (Gdx.files == null) {
            return new FileHandle(new File(path));
        }
        return Gdx.files.getFileHandle(path, type);
    }

    @Override
    protected URLConnection openConnection(URL u) {
        final FileHandle handle = toFileHandle(u);
        return new URLConnection(u) {
            @Override
            public void connect() {
            }

            @Override
            public Object getContent() {
                return handle;
            }

            @Override
            public InputStream getInputStream() throws IOException {
                if (!handle.exists()) {
                    throw new IOException("file not found: " + handle);
                }
                return handle.read();
            }
        };
    }
}
