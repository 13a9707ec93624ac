/*
 * Base for the platform updater: subclasses supply the update check, the error display and the
 * cached-APK test. restart removes old downloads before it starts a new check.
 */
package com.dortarix.client.display.update;

/**
 * The platform's updater, held in Globals.updater. A login that finds a newer revision calls
 * restart(), which fetches and installs the update.
 */
public abstract class UpdaterBase
{
    public abstract void checkForUpdate();

    public abstract void showError(String message, Exception e);

    public abstract boolean hasCachedApk();

    /**
     * Removes downloads left over from earlier updates; the platform updater removes its own files
     * first.
     */
    public void clearOldUpdates()
    {
    }

    public void restart()
    {
        clearOldUpdates();
        checkForUpdate();
    }
}
