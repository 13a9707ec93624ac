/*
 * Holds the client's settings as public static fields, each bound to a properties key and default
 * by @ConfigEntry, and saves them all by handing the class to ConfigPersistence for
 * main.properties under GameConfig.configDir. Several settings are packed strings that the methods
 * here parse into objects and write back: slash-separated mod names, semicolon-separated tab names
 * with a parallel list of chat type code groups, semicolon-separated ignored languages and
 * notification words, and pipe-separated controller maps. The chat tab and controller save methods
 * rebuild their string field and then call saveMainProperties, while setIgnoredLanguages does so
 * only when the stored text changes. Notification words and ignored languages are parsed once and
 * cached in static fields.
 */
package com.dortarix.client.config;

import com.badlogic.gdx.controllers.PovDirection;
import com.common.config.ConfigEntry;
import com.common.config.ConfigPersistence;
import com.dortarix.switch_.gamepad.ControllerKeyMapper;
import com.dortarix.switch_.gamepad.ControllerKeyMapper.Binding;
import com.dortarix.switch_.gamepad.GameKey;
import com.dortarix.switch_.network.chat.Channel;
import com.dortarix.switch_.render.Globals;
import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.battle.Language;

import gnu.trove.set.hash.TIntHashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads and stores all the settings for the game from/to the main.properties file.
 */
public class GameSettings {

    /* Video/Graphics Settings */
    @ConfigEntry(key="client.graphics.width", defaultValue="1024")
    public static int width;
    @ConfigEntry(key="client.graphics.height", defaultValue="768")
    public static int height;
    @ConfigEntry(key="client.gui.scale.guiscale", defaultValue="1")
    public static float guiScale;
    @ConfigEntry(key="client.graphics.vsync", defaultValue="false")
    public static boolean vsync;
    @ConfigEntry(key="client.graphics.max_fpx", defaultValue="60")
    public static int maxFps;
    @ConfigEntry(key="client.graphics.max_fpx_unfocused", defaultValue="30")
    public static int maxFpsUnfocused;
    @ConfigEntry(key="client.graphics.show_fps", defaultValue="false")
    public static boolean showFps;
    @ConfigEntry(key="client.graphics.render.overworld_in_battle", defaultValue="true")
    public static boolean overworldInBattle;
    @ConfigEntry(key="client.graphics.render_border", defaultValue="true")
    public static boolean renderBorder;
    @ConfigEntry(key="client.graphics.battle.size", defaultValue="100")
    public static int battleSize;
    @ConfigEntry(key="client.gui.swcursor", defaultValue="false")
    public static boolean softwareCursor;

    @ConfigEntry(key="client.ui.theme", defaultValue="default")
    public static String theme;
    @ConfigEntry(key="client.ui.particles", defaultValue="true")
    public static boolean particles;
    @ConfigEntry(key="client.gui.scale.hidpifont", defaultValue="true")
    public static boolean hidpiFont;

    /* Audio/Sound Settings */
    @ConfigEntry(key="client.sound_engine.battle_sfx.panning", defaultValue="1")
    public static float battleSfxPanning;
    @ConfigEntry(key="client.sound_engine.music_mute_when_unfocused", defaultValue="true")
    public static boolean musicMuteWhenUnfocused;
    /**
     * The initializer repeats the annotation default, so the field reads 50 rather than 0 even
     * before any value is assigned to it.
     */
    @ConfigEntry(key="client.sound_engine.music_volume", defaultValue="50")
    public static int musicVolume = 50;
    @ConfigEntry(key="client.sound_engine.sfx_volume", defaultValue="50")
    public static int sfxVolume = 50;
    @ConfigEntry(key="client.sound_engine.system_volume", defaultValue="50")
    public static int systemVolume = 50;
    public static boolean dirty = false;
    @ConfigEntry(key="client.ui.auto_advance", defaultValue="false")
    public static boolean autoAdvance = false;
    @ConfigEntry(key="client.ui.startup_notice", defaultValue="true")
    public static boolean showStartupNotice = true;
    @ConfigEntry(key="client.sound_engine.samples_buffer_size", defaultValue="1280")
    public static int samplesBufferSize = 1280;

    /* Mobile Related Settings */
    @ConfigEntry(key="client.mobile.dpad.scale", defaultValue="1")
    public static float dpadScale = 1.0F;
    @ConfigEntry(key="client.mobile.ab.scale", defaultValue="1")
    public static float abScale = 1.0F;
    @ConfigEntry(key="client.mobile.ab.reversed", defaultValue="false")
    public static boolean abReversed = false;
    @ConfigEntry(key="client.graphics.android.immersive_mode", defaultValue="true")
    public static boolean immersiveMode;

    /* ROMs */
    @ConfigEntry(key="client.roms.nds", defaultValue="")
    public static String ndsRoms;
    @ConfigEntry(key="client.roms.nds2", defaultValue="")
    public static String nds2Roms;
    @ConfigEntry(key="client.roms.em", defaultValue="")
    public static String emRoms;
    @ConfigEntry(key="client.roms.fr", defaultValue="")
    public static String frRoms;

    /* Video/Graphics Settings */
    @ConfigEntry(key="client.graphics.max_visible_players", defaultValue="-1")
    public static int maxVisiblePlayers;
    @ConfigEntry(key="client.graphics.display_mode", defaultValue="0")
    public static int displayMode;
    @ConfigEntry(key="client.graphics.software_renderer.enabled", defaultValue="false")
    public static boolean softwareRenderer;
    @ConfigEntry(key="client.graphics.msaa_samples", defaultValue="0")
    public static int msaaSamples;
    @ConfigEntry(key="client.ui.nameplate.self", defaultValue="false")
    public static boolean nameplateSelf;
    @ConfigEntry(key="client.gui.showchatbubbles", defaultValue="true")
    public static boolean showChatBubbles;

    /* Mods */
    @ConfigEntry(key="client.mods.verbose_debugs.enabled", defaultValue="true")
    public static boolean verboseDebugs;
    @ConfigEntry(key="client.ui.smallhud", defaultValue="true")
    public static boolean smallHud;
    /**
     * Mod names separated by '/'; getModsList trims them and drops empty entries, so the empty
     * default gives an empty list.
     */
    @ConfigEntry(key="client.mods.enabled_mods", defaultValue="")
    public static String enabledMods;
    @ConfigEntry(key="client.ui.string.lang", defaultValue="en")
    public static String language;
    @ConfigEntry(key="client.ui.string.lang.selected_manually", defaultValue="false")
    public static boolean uiLanguageSelectedManually;
    @ConfigEntry(key="client.ui.japanese.charactermode", defaultValue="0")
    public static int japaneseCharacterMode;
    @ConfigEntry(key="client.graphics.render.battlebg", defaultValue="true")
    public static boolean battleBackground;

    /* Chat variables */
    @ConfigEntry(key = "client.gui.hud.chatframe.y", defaultValue = "0")
    public static int chatFrameY;
    @ConfigEntry(key="client.gui.hud.chatframe.height", defaultValue="200")
    public static int chatFrameHeight;
    @ConfigEntry(key="client.gui.hud.chatframe.locked", defaultValue="false")
    public static boolean chatFrameLocked;
    @ConfigEntry(key = "client.gui.hud.chatframe.width", defaultValue = "400")
    public static int chatFrameWidth;
    @ConfigEntry(key="client.gui.hud.chatframe.x", defaultValue="0")
    public static int chatFrameX;
    @ConfigEntry(key = "client.gui.hud.hidden", defaultValue = "false")
    public static boolean hudHidden;
    @ConfigEntry(key="client.gui.hud.hotkeybar.x", defaultValue="250")
    public static int hotkeyBarX;
    @ConfigEntry(key="client.gui.hud.hotkeybar.y", defaultValue="0")
    public static int hotkeyBarY;
    @ConfigEntry(key="client.ui.battle.notification", defaultValue="true")
    public static boolean battleNotification;

    @ConfigEntry(key="client.ui.chat.buffer.size", defaultValue="2")
    public static int chatBufferSize;
    @ConfigEntry(key="client.ui.chat.language.current_language", defaultValue="en")
    public static String currentLanguage;
    @ConfigEntry(key="client.ui.chat.language.current_language.selected_manually", defaultValue="false")
    public static boolean languageSelectedManually;
    @ConfigEntry(key="client.ui.chat.linked_images.enabled", defaultValue="true")
    public static boolean linkedImages;
    @ConfigEntry(key="client.ui.chat.name_highlight.enabled", defaultValue="true")
    public static boolean nameHighlight;
    /**
     * Semicolon-separated words; getNotificationWords splits this once and caches the array, so
     * later edits to this field are not seen until notificationWordsCache is set back to null.
     */
    @ConfigEntry(key="client.ui.chat.notification.word_list", defaultValue="")
    public static String notificationWords;
    @ConfigEntry(key="client.ui.chat.timestamp.enabled", defaultValue="false")
    public static boolean chatTimestamp;
    @ConfigEntry(key = "client.ui.chat.type_name_display.enabled", defaultValue = "true")
    public static boolean typeNameDisplay;
    @ConfigEntry(key = "client.ui.chat.language_name_display.enabled", defaultValue = "true")
    public static boolean languageNameDisplay;
    @ConfigEntry(key = "client.ui.chat.transparency", defaultValue = "90")
    public static int chatTransparency;
    @ConfigEntry(key="client.ui.chat.word_filter.enabled", defaultValue="true")
    public static boolean wordFilter;
    @ConfigEntry(key="client.ui.chat.whisper_highlight.enabled", defaultValue="true")
    public static boolean whisperHighlight;
    /**
     * Semicolon-separated tab names; loadChatTabs pairs the name at each index with the group at
     * the same index in hiddenChatTypes, so the two strings must stay in step.
     */
    @ConfigEntry(key = "client.ui.chat.tab.names", defaultValue = "Local;Global;Trade;Whispers;Battle")
    public static String chatTabNames;
    /**
     * One semicolon-separated group per tab, each a comma list of chat type codes that tab hides;
     * the default has five groups for the five default tab names, and an empty group still keeps
     * its slot so later groups stay aligned.
     */
    @ConfigEntry(key = "client.ui.chat.tab.hidden_chat_types", defaultValue = "18,5,6;18,8,3,17,4,0,5,7;18,8,3,17,4,0,7,6;8,18,3,0,5,7,6;8,3,17,0,4,5,7,6,16")
    public static String hiddenChatTypes;
    /**
     * Semicolon-separated language codes; setIgnoredLanguages writes them sorted, and
     * getIgnoredLanguageSet parses them into a set and a bit mask.
     */
    @ConfigEntry(key = "client.ui.chat.language.ignored_languages", defaultValue = "")
    public static String ignoredLanguages;
    /**
     * The initializer is an empty string while the annotation default is Local, so a read before
     * this entry is assigned sees the empty string.
     */
    @ConfigEntry(key = "client.ui.chat.tab.currently_active_tab", defaultValue = "Local")
    public static String currentlyActiveTab = "";

    /* Gameplay */
    @ConfigEntry(key="client.gameplay.textspeed", defaultValue="4")
    public static int textSpeed = 4;
    @ConfigEntry(key="client.gameplay.autosprint.enabled", defaultValue="false")
    public static boolean autosprint;

    /* Controller related key bindings */
    @ConfigEntry(key="client.input.controllers.enable_native_support", defaultValue="true")
    public static boolean nativeControllerSupport;
    /**
     * Maps separated by '|', each a name followed by ';'-separated bindings of the form
     * key,BUTTON,index or key,AXIS,index,positive or key,POV,index,direction, as written by
     * saveControllerMaps and read by loadControllerMaps.
     */
    @ConfigEntry(key="client.controls.controller_input_maps_gdx", defaultValue="")
    public static String controllerInputMaps;

    /* Keyboard Key Bindings */
    @ConfigEntry(key="client.controls.key_a", defaultValue="44")
    public static int keyA = 44;

    /**
     * resetInvalidKeys checks the key fields from keyA down to tradeLinkKey in declaration order,
     * so when two of them share a code the one declared later is cleared to 0, which keysMatch
     * treats as unbound.
     */
    @ConfigEntry(key="client.controls.key_b", defaultValue="45")
    public static int keyB = 45;

    @ConfigEntry(key="client.controls.key_up", defaultValue="200")
    public static int keyUp = 200;

    @ConfigEntry(key="client.controls.key_down", defaultValue="208")
    public static int keyDown = 208;

    @ConfigEntry(key="client.controls.key_left", defaultValue="203")
    public static int keyLeft = 203;

    @ConfigEntry(key="client.controls.key_right", defaultValue="205")
    public static int keyRight = 205;

    @ConfigEntry(key="client.controls.hotbar1", defaultValue="59")
    public static int hotbar1 = 59;

    @ConfigEntry(key="client.controls.hotbar2", defaultValue="60")
    public static int hotbar2 = 60;

    @ConfigEntry(key="client.controls.hotbar3", defaultValue="61")
    public static int hotbar3 = 61;

    @ConfigEntry(key="client.controls.hotbar4", defaultValue="62")
    public static int hotbar4 = 62;

    @ConfigEntry(key="client.controls.hotbar5", defaultValue="63")
    public static int hotbar5 = 63;

    @ConfigEntry(key="client.controls.hotbar6", defaultValue="64")
    public static int hotbar6 = 64;

    @ConfigEntry(key="client.controls.hotbar7", defaultValue="65")
    public static int hotbar7 = 65;

    @ConfigEntry(key="client.controls.hotbar8", defaultValue="66")
    public static int hotbar8 = 66;

    @ConfigEntry(key="client.controls.hotbar9", defaultValue="67")
    public static int hotbar9 = 67;

    @ConfigEntry(key="client.controls.friendlist", defaultValue="47")
    public static int friendListKey = 47;

    @ConfigEntry(key="client.controls.bag", defaultValue="48")
    public static int bagKey = 48;

    @ConfigEntry(key="client.controls.trainer", defaultValue="46")
    public static int trainerKey = 46;

    @ConfigEntry(key="client.controls.codex", defaultValue="49")
    public static int codexKey = 49;

    @ConfigEntry(key="client.controls.gamemenu", defaultValue="32")
    public static int gameMenuKey = 32;

    @ConfigEntry(key="client.controls.hidegui", defaultValue="88")
    public static int hideGuiKey = 88;

    /* FAQ keybinding */
    @ConfigEntry(key="client.controls.faq", defaultValue="35")
    public static int faqKey = 35;

    /* Team viewer keybinding */
    @ConfigEntry(key="client.controls.team", defaultValue="34")
    public static int teamKey = 34;

    /**
     * Screenshot keybinding.
     */
    @ConfigEntry(key="client.controls.screenshot", defaultValue="183")
    public static int screenshotKey = 183;

    /* Trade Link keybinding */
    @ConfigEntry(key="client.controls.tradelink", defaultValue="25")
    public static int tradeLinkKey = 25;

    /*
     * A key code of 0 means unbound and never matches.
     */
    public static boolean keysMatch(int base, int compare) {
        return compare != 0 && base == compare;
    }

    /**
     * Only ever lowers fields to 0 and never restores a default, so a cleared action stays unbound
     * until a new code is assigned.
     */
    public static void resetInvalidKeys() {
        /*
         * Any bound key code that the valid key set does not contain is reset
         * to 0 (unbound).
         */
        TIntHashSet bagelKeys = new TIntHashSet();
        // The set starts empty, so keyA always keeps its code, and each later add returns false
        // only when an earlier field already holds the same code. Example: keyA = 44 and hotbar1 =
        // 44 leaves keyA at 44 and sets hotbar1 to 0; two fields already at 0 collide with no
        // visible change.
        if (!bagelKeys.add(GameSettings.keyA)) {
            GameSettings.keyA = 0;
        }
        if (!bagelKeys.add(GameSettings.keyB)) {
            GameSettings.keyB = 0;
        }
        if (!bagelKeys.add(GameSettings.keyUp)) {
            GameSettings.keyUp = 0;
        }
        if (!bagelKeys.add(GameSettings.keyDown)) {
            GameSettings.keyDown = 0;
        }
        if (!bagelKeys.add(GameSettings.keyLeft)) {
            GameSettings.keyLeft = 0;
        }
        if (!bagelKeys.add(GameSettings.keyRight)) {
            GameSettings.keyRight = 0;
        }
        if (!bagelKeys.add(GameSettings.hotbar1)) {
            GameSettings.hotbar1 = 0;
        }
        if (!bagelKeys.add(GameSettings.hotbar2)) {
            GameSettings.hotbar2 = 0;
        }
        if (!bagelKeys.add(GameSettings.hotbar3)) {
            GameSettings.hotbar3 = 0;
        }
        if (!bagelKeys.add(GameSettings.hotbar4)) {
            GameSettings.hotbar4 = 0;
        }
        if (!bagelKeys.add(GameSettings.hotbar5)) {
            GameSettings.hotbar5 = 0;
        }
        if (!bagelKeys.add(GameSettings.hotbar6)) {
            GameSettings.hotbar6 = 0;
        }
        if (!bagelKeys.add(GameSettings.hotbar7)) {
            GameSettings.hotbar7 = 0;
        }
        if (!bagelKeys.add(GameSettings.hotbar8)) {
            GameSettings.hotbar8 = 0;
        }
        if (!bagelKeys.add(GameSettings.hotbar9)) {
            GameSettings.hotbar9 = 0;
        }
        if (!bagelKeys.add(GameSettings.friendListKey)) {
            GameSettings.friendListKey = 0;
        }
        if (!bagelKeys.add(GameSettings.bagKey)) {
            GameSettings.bagKey = 0;
        }
        if (!bagelKeys.add(GameSettings.trainerKey)) {
            GameSettings.trainerKey = 0;
        }
        if (!bagelKeys.add(GameSettings.codexKey)) {
            GameSettings.codexKey = 0;
        }
        if (!bagelKeys.add(GameSettings.gameMenuKey)) {
            GameSettings.gameMenuKey = 0;
        }
        if (!bagelKeys.add(GameSettings.hideGuiKey)) {
            GameSettings.hideGuiKey = 0;
        }
        if (!bagelKeys.add(GameSettings.faqKey)) {
            GameSettings.faqKey = 0;
        }
        if (!bagelKeys.add(GameSettings.teamKey)) {
            GameSettings.teamKey = 0;
        }
        if (!bagelKeys.add(GameSettings.screenshotKey)) {
            GameSettings.screenshotKey = 0;
        }
        if (!bagelKeys.add(GameSettings.tradeLinkKey)) {
            // Checked last, so tradeLinkKey is the one cleared if any key above shares its code.
            GameSettings.tradeLinkKey = 0;
        }
    }

    /**
     * Gets the ArrayList of mods which are enabled, from the enabledMods variable.
     * @return Gets an output list of all enabled mods.
     */
    public static ArrayList<String> getModsList() {
        ArrayList<String> output = new ArrayList<String>();
        // split keeps inner empty strings, so the trim check below is needed. Example: 'a / b//c'
        // splits to 'a ', ' b', '', 'c' and yields [a, b, c]; an empty enabledMods splits to one
        // empty entry and so gives an empty list.
        String[] modsFromConfig = enabledMods.split("/");
        for(String mod:modsFromConfig) {
            if(mod.trim().isEmpty()) {
                /*
                 * Empty entries are not added to the list.
                 */
                continue;
            }
            output.add(mod.trim());
        }
        return output;
    }

    public static int getMaxVisiblePlayers() {
        // Only exactly -1 is replaced; -2, for example, is returned as -2.
        if (maxVisiblePlayers == -1) {
            return GameSettings.defaultMaxVisiblePlayers();
        }
        return maxVisiblePlayers;
    }

    public static boolean saveMainProperties() {
        // The path is plain concatenation with no separator inserted after configDir; the boolean
        // from ConfigPersistence.save is returned as is, and the save methods in this class ignore
        // it.
        return ConfigPersistence.save(GameConfig.configDir+"main.properties", GameSettings.class);
    }

    public static boolean chatLoaded = false;
    /**
     * Builds one Channel per tab from the two packed strings without changing any field or saving;
     * it reads the format saveChatTabs writes.
     */
    public static List<Channel> loadChatTabs() {
        String[] tabs = chatTabNames.split(";");
        // The -1 limit keeps trailing empty groups, which saveChatTabs writes for a last channel
        // with no hidden types. Without it, 'Local;Global' with types '5,6;' would split to one
        // group and the loop would stop after Local.
        String[] types = hiddenChatTypes.split(";", -1);
        List<Channel> output = new ArrayList<Channel>();
        // Stops at the shorter array, so a tab without a group, or a group without a tab, is
        // dropped. With the defaults this gives five channels, the first named Local with codes
        // 18, 5 and 6.
        for (int i = 0; (i < tabs.length && i < types.length); i++) {
            String localTypes[] = types[i].split(",");
            Set<ChatType> chatTypes = new HashSet<ChatType>();
            for (int x = 0; x < localTypes.length; x++) {
                // Blank codes, such as the single empty string an empty group splits into, are
                // skipped.
                if (localTypes[x].trim().isEmpty())
                    continue;
                // A null result is left out, so one unresolved code does not drop the whole tab.
                ChatType chatType = ChatType.fromNativeName(localTypes[x]);
                if (chatType != null)
                    chatTypes.add(chatType);
            }
            output.add(new Channel(tabs[i], chatTypes));
        }
        return output;
    }

    /**
     * Saves the given chat tabs.
     */
    public static void saveChatTabs(List<Channel> channels) {
        // Rebuilds chatTabNames and hiddenChatTypes as parallel strings in list order, then saves
        // the file; the save result is not returned.
        StringBuilder tabs = new StringBuilder();
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < channels.size(); i++) {
            // The ';' goes into both builders for every channel after the first, even one with no
            // members, so group i always lines up with tab i. Example: Local hiding 5 and 6
            // followed by Global hiding nothing writes 'Local;Global' and '5,6;', the codes
            // following the members' iteration order.
            if (i > 0) {
                tabs.append(";");
                types.append(";");
            }
            Channel channel = channels.get(i);
            tabs.append(channel.name);
            boolean first = true;
            for (ChatType type : channel.members) {
                if (first) {
                    first = false;
                } else {
                    types.append(",");
                }
                types.append(type.code);
            }
        }
        // An empty list writes two empty strings, which loadChatTabs reads back as one tab with an
        // empty name and no hidden types.
        chatTabNames = tabs.toString();
        hiddenChatTypes = types.toString();
        saveMainProperties();
    }

    /**
     * Null means not yet parsed; it is public, so setting it back to null makes the next
     * getNotificationWords call re-split notificationWords.
     */
    public static String[] notificationWordsCache = null;

    public static String[] getNotificationWords() {
        if (GameSettings.notificationWordsCache == null) {
            // An empty notificationWords splits to an array holding one empty string, not an empty
            // array, and trailing empty words are dropped.
            notificationWordsCache = notificationWords.split(";");
        }
        return notificationWordsCache;
    }

    /**
     * Null until getIgnoredLanguageSet parses ignoredLanguages or setIgnoredLanguages replaces it.
     */
    private static HashSet<Language> ignoredLanguageCache = null;
    /**
     * OR of the bit values of the ignored languages; it stays 0 until getIgnoredLanguageSet parses
     * the set or setIgnoredLanguages stores a changed list.
     */
    public static short ignoredLanguageMask = 0;

    /**
     * Later calls return the same cached, mutable set until setIgnoredLanguages replaces it.
     */
    public static HashSet<Language> getIgnoredLanguageSet() {
        if (ignoredLanguageCache != null) {
            return ignoredLanguageCache;
        } else {
            String[] ignoredLanguageList = GameSettings.ignoredLanguages.split(";");
            ignoredLanguageCache = new HashSet<Language>();
            // Built in a local and assigned after the loop. Example: two languages whose bits are
            // 1 and 4 give a mask of 5.
            short mask = 0;
            for (int x = 0; x < ignoredLanguageList.length; x++) {
                if (ignoredLanguageList[x].trim().isEmpty())
                    continue;
                Language language = Language.fromCode(ignoredLanguageList[x]);
                if (language != null) {
                    ignoredLanguageCache.add(language);
                    mask |= language.bit;
                }
            }
            ignoredLanguageMask = mask;
            return ignoredLanguageCache;
        }
    }

    public static boolean setIgnoredLanguages(HashSet<Language> languages) {
        // The caller's set itself becomes the cache, not a copy, so later changes to it show up in
        // getIgnoredLanguageSet.
        ignoredLanguageCache = languages;
        List<String> ignores = new ArrayList<String>();
        short mask = 0;
        for (Language language : languages) {
            ignores.add(language.code);
            mask |= language.bit;
        }
        // Sorting makes the stored text independent of the set's iteration order. Example: codes b
        // and a are written as 'a;b'.
        Collections.sort(ignores);
        StringBuilder output = new StringBuilder();
        for (String ignore : ignores) {
            if (output.length() > 0)
                output.append(";");
            output.append(ignore);
        }
        // The comparison ignores case; unchanged text writes nothing, leaves the mask as it was
        // and returns false, while a change updates string and mask, saves the file and returns
        // true whatever the save result.
        if (!GameSettings.ignoredLanguages.equalsIgnoreCase(output.toString())) {
            GameSettings.ignoredLanguages = output.toString();
            GameSettings.ignoredLanguageMask = mask;
            GameSettings.saveMainProperties();
            return true;
        }
        return false;
    }

    /**
     * Serializes every mapper that has bindings into controllerInputMaps and saves the file; a
     * mapper with no bindings is left out entirely.
     */
    public static void saveControllerMaps(ControllerKeyMapper[] maps) {
        StringBuilder builder = new StringBuilder();

        for (ControllerKeyMapper map : maps) {
            if (!map.bindings.isEmpty()) {
                if (builder.length() > 0) builder.append("|");
                builder.append(map.name);

                for (Binding binding : map.bindings.values()) {
                    // If every binding is skipped the map is still written as a bare name, which
                    // loadControllerMaps ignores because it holds no ';'.
                    if (binding.key == null || binding.type == null) {
                        continue;
                    }
                    builder.append(";");
                    builder.append(binding.key);
                    builder.append(",");

                    // Each binding becomes ';key,TYPE,...' with the key's string form: BUTTON with
                    // one index, AXIS with an index and a true/false sign, POV with an index and a
                    // direction name.
                    switch (binding.type) {
                        case button:
                            builder.append("BUTTON");
                            builder.append(",");
                            builder.append(binding.buttonIndex);
                            break;

                        case axis:
                            builder.append("AXIS");
                            builder.append(",");
                            builder.append(binding.axisIndex);
                            builder.append(",");
                            builder.append(binding.positive);
                            break;

                        // POV stores axisIndex as its index, and loadControllerMaps hands that
                        // number back to setPov.
                        case pov:
                            builder.append("POV");
                            builder.append(",");
                            builder.append(binding.axisIndex);
                            builder.append(",");
                            builder.append(binding.direction.name());
                            break;
                    }
                }
            }
        }

        controllerInputMaps = builder.toString();

        saveMainProperties();
    }

    /**
     * Parses controllerInputMaps into mappers keyed by name without changing any field; a repeated
     * name replaces the earlier map.
     */
    public static Map<String, ControllerKeyMapper> loadControllerMaps() {
        // The pipe is escaped because split takes a regex, where a bare '|' matches the empty
        // string and would split between every character.
        String[] maps = controllerInputMaps.split("\\|");
        Map<String, ControllerKeyMapper> output = new HashMap<String, ControllerKeyMapper>();

        for (int i = 0; i < maps.length; i++) {
            if (maps[i].trim().isEmpty() || !maps[i].contains(";"))
                continue;

            String[] mapInput = maps[i].split(";");
            // Also skips entries like 'pad;', since split drops the trailing empty string and
            // leaves only the name.
            if (mapInput.length < 2)
                continue;
            String name = mapInput[0];
            ControllerKeyMapper thisMap = new ControllerKeyMapper(name);

            try {
                for (int x = 1; x < mapInput.length; x++) {
                    String[] bindingData = mapInput[x].split(",");
                    // Fewer than three fields cannot hold key, type and index, so only this
                    // binding is skipped.
                    if (bindingData.length < 3) {
                        continue;
                    }
                    GameKey key = GameKey.fromName(bindingData[0]);
                    if (key == null) continue;
                    Binding binding = new Binding(key);
                    if (bindingData[1].equalsIgnoreCase("BUTTON")) {
                        binding.setButton(Integer.parseInt(bindingData[2]));
                    } else if (bindingData[1].equalsIgnoreCase("AXIS")) {
                        // AXIS and POV need a fourth field for the sign or direction; without it
                        // only this binding is skipped.
                        if (bindingData.length < 4) continue;
                        // Boolean.parseBoolean gives false for any text other than 'true' in any
                        // case, so a bad sign does not throw.
                        binding.setAxis(Integer.parseInt(bindingData[2]), Boolean.parseBoolean(bindingData[3]));
                    } else if (bindingData[1].equalsIgnoreCase("POV")) {
                        if (bindingData.length < 4) continue;
                        // PovDirection.valueOf needs the exact constant name, as written by name()
                        // on save, and throws on anything else.
                        binding.setPov(Integer.parseInt(bindingData[2]), PovDirection.valueOf(bindingData[3]));
                    } else {
                        continue;
                    }
                    thisMap.addBinding(binding);
                }
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            output.put(name, thisMap);
        }
        return output;
    }

    /**
     * Default limit used when maxVisiblePlayers is -1: 20 on Android or when the
     * save data enables extended players, otherwise 0.
     */
    public static int defaultMaxVisiblePlayers() {
        // The || short-circuits, so Globals.saveData is read only when not on Android.
        return Globals.isAndroid() || Globals.saveData.extendedPlayers ? 20 : 0;
    }

    public static boolean unsaved = false;
}
