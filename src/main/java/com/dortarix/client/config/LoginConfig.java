/*
 * Holds the login screen's username, password and auto-login switch, bound from properties by
 * GameConfig.loadConfiguration through ConfigBinder.
 */
package com.dortarix.client.config;

import com.common.config.ConfigEntry;

public class LoginConfig {
    @ConfigEntry(key = "client.ui.login.username", defaultValue = "")
    public static String username;
    @ConfigEntry(key = "client.ui.login.password", defaultValue = "")
    public static String password;
    @ConfigEntry(key = "client.ui.login.auto", defaultValue = "false")
    public static boolean autoLogin = false;
}
