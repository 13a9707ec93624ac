/*
 * Singleton list of language profiles, built from Language once when the class loads. Lookups by
 * code go through find. selectProfile reads an installed profile's properties file into Messages,
 * and importFile places a file where Profile.file expects it. reset deletes that whole directory,
 * so every profile reads as not installed again. The isValid methods compare the configured
 * language with that of a ROM or archive.
 */
package com.dortarix.client.display.profile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.dortarix.ax.battle.Language;
import com.dortarix.ax.super_.F.texture.BaseArchive;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.rom.RomFile;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The language profiles, one for each language the client knows. Selecting an installed profile
 * loads its texts into Messages; importing copies a profile file into local storage.
 */
public final class ProfileRegistry
{
    private static final Logger LOG = LoggerFactory.getLogger(ProfileRegistry.class);
    static final String DIRECTORY = "profiles/";
    private static final ProfileRegistry instance = new ProfileRegistry();

    /**
     * The list follows the order of Language.values(), which is also the order getLanguageCodes
     * returns.
     */
    public final List<Profile> profiles = new ArrayList<Profile>();

    private ProfileRegistry()
    {
        for (Language language : Language.values())
        {
            // OTHER is the only language left without a profile.
            if (language != Language.OTHER)
            {
                profiles.add(new Profile(language.code, language.nativeName));
            }
        }
    }

    public static ProfileRegistry getInstance()
    {
        return instance;
    }

    private Profile find(String code)
    {
        for (Profile profile : profiles)
        {
            // The comparison ignores case, so "AB" and "ab" find the same profile; the first match
            // in list order wins, and a null code matches nothing.
            if (profile.code.equalsIgnoreCase(code))
            {
                return profile;
            }
        }
        return null;
    }

    public String[] getLanguageCodes()
    {
        String[] codes = new String[profiles.size()];
        for (int i = 0; i < codes.length; i++)
        {
            codes[i] = profiles.get(i).code;
        }
        return codes;
    }

    /** The profile's own name for its language; an unknown code is shown as it is. */
    public String getLanguageName(String code)
    {
        Profile profile = find(code);
        return profile == null ? code : profile.name;
    }

    public boolean hasLanguage(String code)
    {
        return find(code) != null;
    }

    /**
     * Makes the profile the current one, loading its texts when it is installed. False for an
     * unknown code or a profile file that cannot be read.
     */
    public boolean selectProfile(String code)
    {
        Profile profile = find(code);
        if (profile == null)
        {
            return false;
        }
        // A known profile with no imported file still counts as selected; Messages is then left as
        // it is.
        if (profile.isInstalled())
        {
            Properties texts = new Properties();
            try (Reader reader = profile.file().reader("UTF-8"))
            {
                texts.load(reader);
                for (String id : texts.stringPropertyNames())
                {
                    // Keys must be decimal message ids, with surrounding spaces allowed. A key
                    // that is not makes the method return false, and the texts already put into
                    // Messages before it are not undone.
                    Messages.put(Integer.parseInt(id.trim()), texts.getProperty(id));
                }
            }
            catch (Exception e)
            {
                LOG.error("Could not load profile " + code, e);
                return false;
            }
        }
        return true;
    }

    /** Copies a profile file named &lt;code&gt;.properties, for a known code, into local storage. */
    public boolean importFile(FileHandle file)
    {
        Profile profile = find(file.nameWithoutExtension());
        // The name without its extension must be a known code, and the extension must be
        // properties in any case. E.g. AB.PROPERTIES is copied to the file of the profile whose
        // code is ab.
        if (profile == null || !"properties".equalsIgnoreCase(file.extension()) || !file.exists())
        {
            return false;
        }
        file.copyTo(profile.file());
        return true;
    }

    /** Removes every imported profile. */
    public void reset()
    {
        Gdx.files.local(DIRECTORY).deleteDirectory();
    }

    /** A ROM fits when its language is the client's. */
    public boolean isValid(RomFile rom)
    {
        // The configured language is compared with the ROM type's value, ignoring case.
        return GameSettings.language.equalsIgnoreCase(rom.romType.value);
    }

    public boolean isValid(BaseArchive archive)
    {
        return GameSettings.language.equalsIgnoreCase(archive.getLanguage());
    }
}
