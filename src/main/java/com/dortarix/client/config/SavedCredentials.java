/*
 * Keeps saved logins as two parallel comma-separated strings, usernames and keys, persisted by
 * ConfigPersistence to savedcredentials.properties under GameConfig.configDir. loadCredentials
 * pairs the two strings by index into Identifier objects; addCredential and removeCredential load
 * that list, change it, and rebuild both strings through storeCredentials, which saves the file
 * and returns the save result.
 */
package com.dortarix.client.config;

import com.common.config.ConfigEntry;
import com.common.config.ConfigPersistence;
import com.dortarix.switch_.network.resource.Identifier;
import com.dortarix.ax.util.Base64;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A separate class from {@link GameSettings} since saved credentials are stored in
 * savedcredentials.properties rather than the main.properties file.
 *
 * Stores credentials for multiple users.
 */
public class SavedCredentials {

    @ConfigEntry(key = "client.saved_credentials.usernames", defaultValue = "")
    public static String usernames;

    @ConfigEntry(key = "client.saved_credentials.keys", defaultValue = "")
    public static String keys;

    @ConfigEntry(key = "client.saved_credentials.lastusername", defaultValue = "")
    public static String lastUsername;

    public static boolean removeCredential(String username) {
        Collection<Identifier> credentials = loadCredentials();
        for (Identifier credential : credentials) {
            if (credential.name.equals(username)) {
                // Returns right after removing, so the for-each iterator is never advanced past
                // the change and only the first entry with that name goes; a name not found
                // returns true without writing.
                credentials.remove(credential);
                return storeCredentials(credentials);
            }
        }
        return true;
    }

    public static Collection<Identifier> loadCredentials() {
        List<Identifier> result = new ArrayList<Identifier>();
        String[] userArray = usernames.split(",");
        String[] keysArray = keys.split(",");
        // Stops at the shorter list and skips pairs where either side is empty, so an empty
        // usernames string gives an empty collection.
        for (int i = 0; i < userArray.length && i < keysArray.length; i++) {
            if (!userArray[i].isEmpty() && !keysArray[i].isEmpty()) {
                result.add(new Identifier(userArray[i], keysArray[i]));
            }
        }
        return result;
    }

    private static boolean storeCredentials(Collection<Identifier> credentials) {
        StringBuilder usernameSB = new StringBuilder();
        StringBuilder keySB = new StringBuilder();
        int currCredential = 0;
        for (Identifier credential : credentials) {
            if (currCredential > 0) {
                usernameSB.append(",");
                keySB.append(",");
            }
            usernameSB.append(credential.name);
            // Keys are written Base64-encoded from credential.data, with the same comma separators
            // as the names so positions stay paired.
            keySB.append(Base64.encode(credential.data));
            currCredential++;
        }
        usernames = usernameSB.toString();
        keys = keySB.toString();
        return saveToFile();
    }

    public static boolean saveToFile() {
        return ConfigPersistence.save(GameConfig.configDir+"savedcredentials.properties", SavedCredentials.class);
    }

    public static boolean addCredential(Identifier credential) {
        Collection<Identifier> credentials = loadCredentials();
        for (Identifier cred : credentials) {
            // When an equal credential is already stored, the file is not rewritten and true is
            // returned.
            if (cred.equals(credential)) {
                return true;
            }
        }
        credentials.add(credential);
        return storeCredentials(credentials);
    }
}
