/*
 * Keeps one player's hotbar layout, named box labels and auto-item list in static fields and
 * persists them to a per-name properties file in the config directory. load binds the fields from
 * that file, and the setters edit the fields and mark them dirty. save writes the pending changes,
 * and load also calls it before switching to another name. Box names live in one
 * semicolon-separated string and auto items in one comma-separated string.
 */
package com.dortarix.client.config;

import com.common.config.ConfigBinder;
import com.common.config.ConfigEntry;
import com.common.config.ConfigPersistence;
import com.util.PropertiesLoader;
import com.dortarix.ax.super_.text.Messages;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.MarkerFactory;

public class HotbarConfig {
    @ConfigEntry(key = "client.ui.box.names", defaultValue = "")
    public static String boxNames = "";
    @ConfigEntry(key = "client.hotbar.item_id1", defaultValue = "0")
    public static short hotbarItemId1 = 0;
    @ConfigEntry(key = "client.hotbar.item_id2", defaultValue = "0")
    public static short hotbarItemId2 = 0;
    @ConfigEntry(key = "client.hotbar.item_id3", defaultValue = "0")
    public static short hotbarItemId3 = 0;
    @ConfigEntry(key = "client.hotbar.item_id4", defaultValue = "0")
    public static short hotbarItemId4 = 0;
    @ConfigEntry(key = "client.hotbar.item_id5", defaultValue = "0")
    public static short hotbarItemId5 = 0;
    @ConfigEntry(key = "client.hotbar.item_id6", defaultValue = "0")
    public static short hotbarItemId6 = 0;
    @ConfigEntry(key = "client.hotbar.item_id7", defaultValue = "0")
    public static short hotbarItemId7 = 0;
    @ConfigEntry(key = "client.hotbar.item_id8", defaultValue = "0")
    public static short hotbarItemId8 = 0;
    @ConfigEntry(key = "client.hotbar.item_id9", defaultValue = "0")
    public static short hotbarItemId9 = 0;

    @ConfigEntry(key = "client.hotbar.item_object_id1", defaultValue = "0")
    public static int hotbarObjectId1 = 0;
    @ConfigEntry(key = "client.hotbar.item_object_id2", defaultValue = "0")
    public static int hotbarObjectId2 = 0;
    @ConfigEntry(key = "client.hotbar.item_object_id3", defaultValue = "0")
    public static int hotbarObjectId3 = 0;
    @ConfigEntry(key = "client.hotbar.item_object_id4", defaultValue = "0")
    public static int hotbarObjectId4 = 0;
    @ConfigEntry(key = "client.hotbar.item_object_id5", defaultValue = "0")
    public static int hotbarObjectId5 = 0;
    @ConfigEntry(key = "client.hotbar.item_object_id6", defaultValue = "0")
    public static int hotbarObjectId6 = 0;
    @ConfigEntry(key = "client.hotbar.item_object_id7", defaultValue = "0")
    public static int hotbarObjectId7 = 0;
    @ConfigEntry(key = "client.hotbar.item_object_id8", defaultValue = "0")
    public static int hotbarObjectId8 = 0;
    @ConfigEntry(key = "client.hotbar.item_object_id9", defaultValue = "0")
    public static int hotbarObjectId9 = 0;

    @ConfigEntry(key = "client.hotbar.auto_item_ids", defaultValue = "")
    public static String autoItemIds = "";

    /**
     * Returns the stored label for box id, counting from 0, or message 1119 formatted with id + 1
     * when the label is missing, empty or over six characters. With boxNames "Heal;;Buffsabc", id
     * 0 gives "Heal", and ids 1 and 2 fall back with "2" and "3". id must not be negative, since a
     * negative id passes the length check and then indexes the array.
     */
    public static String getBoxName(int id) {
        String boxName = "";
        String[] boxNameTokens = boxNames.split(";");
        if (boxNameTokens.length > id)
            boxName = boxNameTokens[id];
        if (boxName.isEmpty() || boxName.length() > 6)
            return Messages.format(1119, "" + (id + 1));
        return boxName;
    }

    public static void setBoxName(int index, String name) {
        // Semicolons are removed because they separate the labels in boxNames.
        if (name.contains(";"))
            name = name.replaceAll(";", "");

        String[] names = boxNames.split(";");
        // String.split drops trailing empty labels, so the array can be shorter than earlier
        // writes; missing slots are padded with empty strings, for example "A" with index 2 and
        // "C" becomes "A;;C".
        if (index >= names.length) {
            String[] newNames = new String[index + 1];
            for (int i = 0; i < names.length; i++) {
                newNames[i] = names[i];
            }
            for (int i = 0; i < newNames.length; i++) {
                if (newNames[i] == null) {
                    newNames[i] = "";
                }
            }
            names = newNames;
        }

        names[index] = name;

        StringBuilder toStore = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            if (i > 0)
                toStore.append(";");
            toStore.append(names[i]);
        }
        boxNames = toStore.toString();

        dirty = true;
    }

    public static void addAutoItem(short itemId) {
        // The ids are kept in a HashSet, so a duplicate id is not added twice and the joined order
        // follows the set, not insertion.
        Set<Short> ids = parseAutoItemIds();
        ids.add(itemId);
        StringBuffer stringBuffer = new StringBuffer();
        for (short id : ids) {
            if (stringBuffer.length() > 0)
                stringBuffer.append(",");
            stringBuffer.append(id);
        }
        autoItemIds = stringBuffer.toString();
        dirty = true;
    }

    public static Set<Short> parseAutoItemIds() {
        Set<Short> ids = new HashSet<>();
        // Parsing stops at the first token that is not a short and keeps the ids read before it:
        // "12,x,7" gives {12}, and an empty string gives an empty set.
        try {
            String[] idStrings = autoItemIds.split(",");
            for (String str : idStrings) {
                short id = Short.parseShort(str);
                ids.add(id);
            }
        } catch (Exception e) {

        }
        return ids;
    }

    /**
     * Name of the currently loaded file, set by load; save writes nothing while it is empty.
     */
    public static String configName = "";
    public static boolean dirty = false;

    public static void load(String configName) {
        // Unsaved edits belong to the previous name, so they are written out before configName
        // changes.
        if (dirty && !HotbarConfig.configName.isEmpty())
            save();

        // Any name with characters other than ASCII letters and digits is replaced by "error", so
        // only letters and digits reach the file path.
        if (!configName.matches("^[a-zA-Z0-9]*$")) {
            configName = "error";
        }

        configName = configName.toLowerCase();
        HotbarConfig.configName = configName;
        try {
            new File(GameConfig.configDir).mkdirs();//Makes sure that config dir exists
            File propsFile = new File(GameConfig.configDir + configName + ".properties");
            //Make sure that it exists
            if (!propsFile.exists()) propsFile.createNewFile();

            ConfigBinder.bind(HotbarConfig.class, PropertiesLoader.loadFile(propsFile));
        } catch (Exception e) {
            // load itself does not rethrow; the failure is only logged.
            GameConfig.LOG.error(MarkerFactory.getMarker("FATAL"), "Configuration for " + configName + " not found or invalid.", e);
        }
    }

    public static boolean save() {
        // dirty is cleared before writing, so a failed or skipped save is not retried by the next
        // load.
        dirty = false;
        return !configName.isEmpty() && ConfigPersistence.save(GameConfig.configDir + configName + ".properties", HotbarConfig.class);
    }
}
