/*
 * One language profile: its code, its display name and the local file that holds its texts.
 * isInstalled only checks whether that file exists, e.g. profiles/xx.properties for the code xx.
 */
package com.dortarix.client.display.profile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * A language profile: the client's texts in one language, kept as a properties file of message id
 * to text that the player imports (profiles/&lt;code&gt;.properties in local storage).
 */
public final class Profile
{
    public final String code;
    public final String name;

    Profile(String code, String name)
    {
        this.code = code;
        this.name = name;
    }

    FileHandle file()
    {
        return Gdx.files.local(ProfileRegistry.DIRECTORY + code + ".properties");
    }

    public boolean isInstalled()
    {
        return file().exists();
    }
}
