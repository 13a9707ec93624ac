package com.dortarix.client.config;

import gnu.trove.set.hash.TShortHashSet;

public final class ClientFlags {

    public static boolean flagSynchronized = false;
    public static byte byteSetting = 75;
    public static short shortSetting = 15000;
    public static short shortSettingTwo = 5000;
    public static boolean flagPackage = false;
    public static boolean flagSwitch = true;
    public static boolean flagBt = true;
    public static boolean tcpNoDelay = false;
    public static boolean flagTry = true;
    public static boolean flagFinal = false;
    public static boolean chatFilterEnabled = false;
    /** Skips 3D models and map entities outside the camera frustum. */
    public static boolean frustumCulling = true;
    /** The side panel (quit/side-panel button of the HUD and the side menu); off shows message 3017. */
    public static boolean sidePanelEnabled = true;
    /** The help entry of the in-game menu (GameMenuWidget); nothing sets it, so it stays on. */
    public static boolean showHelp = true;
    /** Read by the HUD's options menu. */
    public static boolean dialogOpen = false;

    public static TShortHashSet connectionSet = new TShortHashSet();
}
