package com.dortarix.client.display.config;

/**
 * What the updater knows about the newest client: its revision, whether updating is enabled, and
 * where the APK and patch can be fetched. The login server's response fills in the server name.
 * The update feed is the maker's service and not part of this build, so load() leaves updates
 * disabled and revision 0: the login goes on with the installed client.
 */
public final class UpdateConfig {

    public static boolean loaded = false;
    public static boolean enabled = false;
    public static int revision = 0;
    public static String name = "";
    public static String authToken = "";
    public static String[] updaterLocations = new String[0];
    public static String updaterHash = "";
    public static UpdateInfo apkUpdate = null;
    public static UpdateInfo patchUpdate = null;

    public static void load() {
        loaded = true;
    }

    public static final class UpdateInfo {
        public String[] mirrors = new String[0];
        public String hash = "";
        public int size;
    }
}
