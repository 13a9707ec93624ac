/*
 * Static cache switches for the game server, a soft cache plus player and account caches, each
 * false by default and bound to a configuration key by ConfigEntry.
 */
package com.dortarix.game.config;

import com.common.config.ConfigEntry;

public final class CacheSettings {

    @ConfigEntry(key = "gameserver.cache.softcache", defaultValue = "false")
    public static boolean softCacheEnabled = false;

    @ConfigEntry(key = "gameserver.cache.players", defaultValue = "false")
    public static boolean playersCacheEnabled = false;

    @ConfigEntry(key = "gameserver.cache.accounts", defaultValue = "false")
    public static boolean accountsCacheEnabled = false;
}
