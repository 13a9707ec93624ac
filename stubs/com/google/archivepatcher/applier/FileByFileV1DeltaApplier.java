// Stand-in for the archive-patcher library (not served by any registry): applying a file-by-file
// delta is not available here, so applyDelta fails and ApkUpdater's own error path takes over.
package com.google.archivepatcher.applier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileByFileV1DeltaApplier {
    /**
     * Always throws, unlike archive-patcher, which writes the patched archive.
     */
    public void applyDelta(File oldBlob, InputStream deltaIn, OutputStream newBlobOut) throws IOException {
        throw new IOException("File-by-file delta patches are not supported by this build");
    }
}
