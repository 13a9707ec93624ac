// Stand-in for the archive-patcher library (not served by any registry): ApkUpdater asks it whether
// this device can rebuild deflate streams for a file-by-file APK patch. The stand-in cannot, so it
// answers false and the updater downloads the full APK instead.
package com.google.archivepatcher.shared;

public class DefaultDeflateCompatibilityWindow {
    /**
     * Fixed false, whereas the library tests the deflater.
     */
    public boolean isCompatible() {
        return false;
    }
}
