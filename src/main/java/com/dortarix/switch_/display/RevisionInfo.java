/*
 * Holds a static revision number that defaults to 12205. It is raised, and hasNewerRevision is
 * set, when revision.txt in the working directory holds a larger integer.
 */
package com.dortarix.switch_.display;

import com.dortarix.ax.util.BufferUtils2;

import java.io.File;

public final class RevisionInfo
{
    public static int revision;
    public static int defaultRevision;
    public static boolean hasNewerRevision;

    static {
        RevisionInfo.revision = 12205;
        RevisionInfo.defaultRevision = 12205;
        RevisionInfo.hasNewerRevision = false;
        // Any exception while reading or parsing is swallowed, leaving the defaults in place.
        try {
            final File rf = new File("revision.txt");
            if (rf.exists()) {
                final int rev = Integer.parseInt(BufferUtils2.readFile(rf));
                if (rev > RevisionInfo.revision) {
                    RevisionInfo.revision = rev;
                    RevisionInfo.hasNewerRevision = true;
                }
            }
        }
        catch (Exception ex) {}
    }
}
