package com.dortarix.client.sound;

import com.dortarix.client.config.GameSettings;

public enum SoundCategory {
    BACKGROUND, SFX, SYSTEM, FANFARE;

    /**
     * NaN means no override; stored on the constant, so shared by all users until resetVolumes.
     */
    private float volumeOverride = Float.NaN;

    // Reset per-category volume overrides to unset
    public static void resetVolumes() {
        for (SoundCategory cat : values()) {
            cat.volumeOverride = Float.NaN;
        }
    }

    // Set override volume as percentage to linear
    public final void setVolumePercent(int percent) {
        // Not clamped: 150 gives 1.5.
        volumeOverride = percent / 100f;
    }

    // Get effective volume for category: override if set, else GameSettings per category; the result is squared
    public final float getVolume() {
        float linearVolume = 0;
        if( !Float.isNaN( volumeOverride ) )
            linearVolume = volumeOverride; else
        switch( this ) {
            case BACKGROUND:
                linearVolume = GameSettings.musicVolume / 100f;
                break;
            case SFX:
            case FANFARE:
                linearVolume = GameSettings.sfxVolume / 100f;
                break;
            case SYSTEM:
                linearVolume = GameSettings.systemVolume / 100f;
                break;
        }
        // A setting of 50 gives 0.25; 3 gives 0.0009, which is below SoundManager.minVolume.
        return linearVolume * linearVolume;
    }
}
