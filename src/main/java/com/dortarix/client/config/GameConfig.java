/*
 * Loads the client's settings from every .properties file in the config directory, optionally
 * merged with properties passed in, and binds them onto the static fields of this class,
 * GameSettings, LoginConfig and SavedCredentials through ConfigBinder. After binding it repairs a
 * few GameSettings values and copies two of them into other classes' statics. Fields with a
 * @ConfigEntry key are filled from the properties. The other fields keep their initializers unless
 * other code assigns them. loadConfiguration has to run before code reads these fields, and a
 * failure there ends in an Error.
 */
package com.dortarix.client.config;

import com.common.config.ConfigBinder;
import com.common.config.ConfigEntry;
import com.util.PropertiesLoader;
import com.badlogic.gdx.utils.Array;
import com.dortarix.shared.ui.widgets.buttons.MoveButton;
import com.dortarix.switch_.render.Globals;

import java.io.File;
import java.util.Collection;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MarkerFactory;

public class GameConfig {

    protected static final Logger LOG = LoggerFactory.getLogger(GameConfig.class);
    /**
     * Relative to the working directory; the trailing slash matters because HotbarConfig appends
     * file names to it directly.
     */
    public static String configDir = "config/";

    @ConfigEntry(key = "client.misc.test_feed", defaultValue = "")
    public static String testFeed = "";
    @ConfigEntry(key = "client.misc.test_sig", defaultValue = "")
    public static String testSig = "";

    @ConfigEntry(key = "client.sound_engine.midi.rc", defaultValue = "true")
    public static boolean midiRc = true;
    @ConfigEntry(key = "client.sound_engine.midi.gs", defaultValue = "false")
    public static boolean midiGs = false;
    @ConfigEntry(key = "client.sound_engine.midi.xg", defaultValue = "false")
    public static boolean midiXg = false;
    @ConfigEntry(key = "client.sound_engine.midi.lv", defaultValue = "true")
    public static boolean midiLv = true;
    @ConfigEntry(key = "client.sound_engine.midi.sv", defaultValue = "true")
    public static boolean midiSv = true;
    @ConfigEntry(key = "client.sound_engine.midi.cv", defaultValue = "false")
    public static boolean midiCv = false;

    @ConfigEntry(key = "client.gpu.profile", defaultValue = "false")
    public static boolean gpuProfile = false;

    public static boolean flagWhile = false;
    public static boolean flagThrows = false;
    public static boolean flagByte = true;
    public static boolean flagAg = false;
    /** Draws only the selected avatar in the 3D field, not the other players. */
    public static boolean hideAvatars = false;
    /** MapChunk keeps each layer's static tiles in a SpriteCache instead of drawing them every frame. */
    public static boolean spriteCacheEnabled = false;

    @ConfigEntry(key = "client.chat.log_chat", defaultValue = "false")
    public static boolean logChat;
    /**
     * Read by ServerConnector.connectTo: while false, IPv6 addresses from DNS are dropped and only
     * IPv4 ones are tried.
     */
    public static boolean allowIpv6 = false;

    /**
     * Entries passed in are placed ahead of the files read from disk in the merged array handed to
     * ConfigBinder; null means only the files are used.
     */
    public static void loadConfiguration(Properties[] configToMerge) {
        File fileconfig = new File(configDir);
        if (!fileconfig.exists()) fileconfig.mkdirs(); // ensure config directory exists

        try {
            // The listing is not recursive, so .properties files in subdirectories are ignored.
            Collection<File> configFiles = FileUtils.listFiles(new File(configDir), new String[]{"properties"}, false);
            Properties[] properties = PropertiesLoader.loadAll(configFiles.toArray(new File[configFiles.size()]));

            if (configToMerge != null) {
                Array<Properties> combined = new Array<>(true, configToMerge.length + properties.length, Properties.class);
                combined.addAll(configToMerge);
                combined.addAll(properties);
                properties = combined.toArray();
            }


            ConfigBinder.bind(GameConfig.class, properties);
            ConfigBinder.bind(GameSettings.class, properties);
            ConfigBinder.bind(LoginConfig.class, properties); // Initialize LoginConfig
            ConfigBinder.bind(SavedCredentials.class, properties);

            // Runs after binding so it sees the loaded values.
            GameSettings.resetInvalidKeys();

            // If either dimension is zero or negative, both are replaced, so a bad width also
            // discards a good height: for example 0x900 becomes 768x1024.
            if (GameSettings.width <= 0 || GameSettings.height <= 0) {
                GameSettings.width = 768;
                GameSettings.height = 1024;
            }

            // Only modes 0 and 1 are copied; any other value leaves MoveButton.characterMode as it
            // was.
            if (GameSettings.japaneseCharacterMode == 0 || GameSettings.japaneseCharacterMode == 1) {
                MoveButton.characterMode = GameSettings.japaneseCharacterMode;
            }

            // The check ignores case, so a theme of "Android" also turns Globals.forceTouch on;
            // any other theme, or a null one, turns it off.
            Globals.forceTouch = "android".equalsIgnoreCase(GameSettings.theme);

        } catch (Exception e) {
            LOG.error(MarkerFactory.getMarker("FATAL"), "Can't load configuration", e);
            // Rethrown as an Error, so callers' catch (Exception) blocks do not stop it.
            throw new Error("Can't load configuration", e);
        }
    }

    @ConfigEntry(key = "client.dev.add_latency", defaultValue = "0")
    public static int addLatency;

    @ConfigEntry(key = "client.dev.alt_particle_loading", defaultValue = "false")
    public static boolean altParticleLoading = false;

    @ConfigEntry(key = "client.dev.debugui.notificaitons", defaultValue = "false")
    public static boolean debugNotifications = false;

    @ConfigEntry(key = "client.dev.debugui.tooltips", defaultValue = "false")
    public static boolean debugTooltips = false;

    @ConfigEntry(key = "client.dev.debugui.colorize", defaultValue = "true")
    public static boolean debugColorize = false;

    @ConfigEntry(key = "loginserver.network.client.port", defaultValue = "2106")
    public static int loginPort;

    @ConfigEntry(key = "client.ui.hud.chat.message_display_count", defaultValue = "0")
    public static int messageDisplayCount;

    @ConfigEntry(key = "client.ui.hud.chat.message_history_size", defaultValue = "0")
    public static int messageHistorySize;

    @ConfigEntry(key = "client.ui.hud.chat.sent_message_memory_count", defaultValue = "20")
    public static int chatSentMemoryCount;

    @ConfigEntry(key = "client.graphics.ow_weather.enable", defaultValue = "true")
    public static boolean owWeatherEnabled;

    /**
     * Used by ServerConnector only together with force.ls.port: the override applies when this is
     * non-empty and the port is above zero, and the -1 default keeps the regular login host and
     * port.
     */
    @ConfigEntry(key = "force.ls.host", defaultValue = "")
    public static String forceLsHost;

    @ConfigEntry(key = "force.ls.port", defaultValue = "-1")
    public static int forceLsPort;

    @ConfigEntry(key = "loginserver.network.client.host", defaultValue = "login.server.example")
    public static String loginHost;

    /**
     * Same rule as force.ls.host, for the game server: with a non-empty host and a positive
     * force.gs.port, the address from the session is bypassed.
     */
    @ConfigEntry(key = "force.gs.host", defaultValue = "")
    public static String forceGsHost;

    @ConfigEntry(key = "force.gs.port", defaultValue = "-1")
    public static int forceGsPort;

    @ConfigEntry(key = "client.misc.ignore_feed", defaultValue = "false")
    public static boolean ignoreFeed;

    @ConfigEntry(key = "gameserver.security.max_message_length", defaultValue = "150")
    public static int maxMessageLength;

    @ConfigEntry(key = "client.misc.testserver_feed_signature", defaultValue = "false")
    public static boolean testserverFeedSignature;

    @ConfigEntry(key = "client.dev.night_overlay_constant_redgreen", defaultValue = "2")
    public static float nightOverlayRedGreen;

    @ConfigEntry(key = "client.dev.night_overlay_constant_blue", defaultValue = "4")
    public static float nightOverlayBlue;

    @ConfigEntry(key = "client.dev.time_debugs", defaultValue = "false")
    public static boolean timeDebugs = false;

    @ConfigEntry(key = "client.dev.quick_close", defaultValue = "false")
    public static boolean quickClose = false;
}
