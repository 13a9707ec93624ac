/*
 * Names the host platforms with a code, display name and identifier. detect() classifies the
 * running JVM from system properties, checking for the Android runtime first and then matching
 * substrings of os.name.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

import java.util.Locale;

public enum OperatingSystem {
    WINDOWS(0, "WINDOWS", "windows", true),
    LINUX(1, "LINUX", "linux", true),
    MAC(2, "MAC", "macosx", true),
    SOLARIS(3, "SOLARIS", "solaris", true),
    ANDROID(4, "ANDROID", "android", true),
    UNKNOWN(100, "UNKNOWN", "-", false);

    private static final TByteObjectHashMap<OperatingSystem> BY_CODE;
    public final byte code;
    public final String name;
    public final String identifier;
    /**
     * False only for UNKNOWN.
     */
    private final boolean known;

    private OperatingSystem(int code, String name, String identifier, boolean known) {
        this.code = (byte) code;
        this.name = name;
        this.identifier = identifier;
        this.known = known;
    }

    public static OperatingSystem detect() {
        String runtimeName = System.getProperty("java.runtime.name");
        // Android is tested first through java.runtime.name, because an Android runtime reports an
        // os.name of Linux that the later tests would classify as LINUX.
        if(runtimeName == null || !runtimeName.contains("Android Runtime")) {
            // Locale.ENGLISH keeps lower-casing independent of the default locale, such as the
            // Turkish dotted and dotless I.
            String identifier = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
            if(identifier.indexOf("win") >= 0) {
                return WINDOWS;
            } else if(identifier.indexOf("nix") < 0 && identifier.indexOf("nux") < 0) {
                return identifier.indexOf("mac") >= 0 ? MAC : (identifier.indexOf("sunos") >= 0 ? SOLARIS : UNKNOWN);
            } else {
                return LINUX;
            }
        } else {
            return ANDROID;
        }
    }

    static {
        BY_CODE = new TByteObjectHashMap<>();
        OperatingSystem[] oss = values();
        for (OperatingSystem o : oss) {
            BY_CODE.put(o.code, o);
        }
    }
}
