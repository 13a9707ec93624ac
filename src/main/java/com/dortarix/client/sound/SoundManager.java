/*
 * Central sound control: most public play and stop methods wrap their work in a Runnable handed to
 * ThreadManager.scheduleSound, and each runnable builds its player through createSound.
 * createSound substitutes a SilentSound when a sound is muted, rejected, out of range or cannot be
 * created as a track. Short effects are kept in activeSounds, guarded by lock, which the duplicate
 * checks, stopAll and stopSoundEffects scan. Background music lives alone in currentBackground and
 * is swapped under backgroundLock. Fanfares and system sounds are played without being tracked.
 */
package com.dortarix.client.sound;

import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.bytes.BitFlags;
import com.dortarix.ax.super_.archive.ArchiveFile;
import com.dortarix.ax.super_.archive.table.TrackTable;
import com.dortarix.core.model.mod.Mod;
import com.dortarix.client.audio.playback.AudioManager;
import com.dortarix.client.audio.playback.ModSoundLoader;
import com.dortarix.switch_.display.ThreadManager;
import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.render.Globals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoundManager {
    private static final Logger logger = LoggerFactory.getLogger( SoundManager.class );
    /**
     * Turns raw byte arrays into players; SfxPlayer also uses it for its generated WAV data.
     */
    public ModSoundLoader decoder;
    /**
     * Replacement sound data keyed by id alone, so a registered mod applies to that id under every
     * type.
     */
    public Map<Short, Mod> modsById;
    /**
     * Single background player; it is written under backgroundLock in playBackground and
     * stopBackground, but read without that lock in playFanfare and FanfareTask.
     */
    public SoundPlayer currentBackground;
    /**
     * Category volumes are squared values, so this threshold is compared against the squared
     * level.
     */
    public static float minVolume = 0.001F;
    Object backgroundLock;
    /**
     * Guards activeSounds; intrinsic locks are re-entrant, so code already holding it can still
     * call removeFinished.
     */
    Object lock;
    /**
     * Effect players added by playSoundEffect and playSoundWithPitchAndVolume; finished entries
     * are pruned only when removeFinished runs.
     */
    List<SoundPlayer> activeSounds;

    public SoundManager() {
        decoder = new ModSoundLoader();
        modsById = new HashMap();
        currentBackground = null;
        activeSounds = new ArrayList();
        lock = new Object();
        backgroundLock = new Object();
    }

    /**
     * Tries in order: the mute check, rejected ids, a registered mod, the archive header check,
     * the per-type id caps, then AudioManager. Each reject returns a SilentSound with the same
     * type and id, so it can still be compared or stopped.
     */
    final SoundPlayer createSound( byte type, short id, short pitch, SoundCategory category ) {
        float baseVolume = category.getVolume();

        // Example: sfxVolume 3 gives 0.03 squared = 0.0009, which is at or below 0.001, so the
        // sound is silent; sfxVolume 4 gives 0.0016 and passes.
        if( baseVolume <= minVolume ) {
            return new SilentSound( type, id );
        }
        // Ids of zero or below, types that hasKind rejects, and id 1999 of type 1 all get a silent
        // player.
        if( (id <= 0) || !Globals.errorHandler.hasKind( type ) || ((id == 1999) && (type == 1)) ) {
            return new SilentSound( type, id );
        }
        if( modsById.containsKey( id ) ) {
            Mod mod = modsById.get( id );
            byte[] data = mod.readEntry();
            // A null read skips the mod and falls through to the archive and track path.
            if( data != null ) {
                try {
                    SoundPlayer snd = decoder.decode( data, data.length, mod.getEntryName(), category );
                    snd.setType( type );
                    snd.setId( id );
                    // Only background players loop; effects, system sounds and fanfares play once.
                    snd.setLooping( category == SoundCategory.BACKGROUND );
                    // Apply per-category curved gain
                    snd.setCategoryVolume( baseVolume );
                    return snd;
                }
                catch( Exception ex ) {
                    // A decode failure is logged and the track path below is tried instead of
                    // giving up.
                    logger.error( "Unable to load mod for " + type + " " + id, ex );
                }
            }
        }

        // For types that BitFlags.isTypeTwo accepts and that have archive data, the header
        // record's delay field decides playability: a value of 20041, or an id past the end of the
        // header table, gives silence.
        if( BitFlags.isTypeTwo( type ) && Globals.errorHandler.getExtra( type ) != null ) {
            if( (type == 2) && (id == 1351) ) {
                return new SilentSound( type, id );
            }

            ArchiveFile arc = Globals.errorHandler.getExtra( type ).soundData;

            boolean isEffect;
            if( id < arc.trackTable.tables[0].items.length ) {
                int panning = ((TrackTable.HeaderRecord) arc.trackTable.tables[0].items[id]).delay;
                isEffect = panning != 20041;
            }
            else {
                isEffect = false;
            }

            if( !isEffect ) {
                return new SilentSound( type, id );
            }
        }

        // Type 0 allows ids up to 346 and type 1 up to 609; other types have no cap here.
        switch( type ) {
            case 0:
                if( id > 346 ) {
                    return new SilentSound( type, id );
                }
                break;

            case 1:
                if( id > 609 ) {
                    return new SilentSound( type, id );
                }
        }

        // pitch is passed through unchanged; createSoundWithDefaultPitch supplies -1.
        SoundPlayer player = AudioManager.createTrack( type, id, pitch, category );
        if( player != null ) {
            player.setCategoryVolume( baseVolume );
        }
        else {
            // Keeps the result of this path non-null when the track cannot be built.
            player = new SilentSound( type, id );
        }

        return player;
    }

    /**
     * Safe to call with lock already held, as stopAll and the two effect paths do, because the
     * lock is re-entrant.
     */
    final void removeFinished() {
        synchronized( lock ) {
            Iterator iterator = activeSounds.iterator();

            while( iterator.hasNext() ) {
                SoundPlayer player = (SoundPlayer) iterator.next();

                if( player.isFinished() ) {
                    iterator.remove();
                }
            }
        }

    }

    public final void playSystem( final short id ) {
        // System sounds are always type 2 and are not added to activeSounds, so stopAll,
        // stopSoundEffects and the duplicate checks never see them.
        ThreadManager.getInstance().scheduleSound( new Runnable() {
            public final void run() {
                byte arg = 2;
                SoundPlayer player = createSoundWithDefaultPitch( arg, id, SoundCategory.SYSTEM );
                if( player != null ) {
                    player.play();
                }
            }
        } );
    }

    final SoundPlayer createSoundWithDefaultPitch( byte type, short id, SoundCategory category ) {
        return createSound( type, id, (short) -1, category );
    }

    public final void stopBackground() {
        // Clearing the field means the next playBackground starts a track even for the same id
        // without force.
        ThreadManager.getInstance().scheduleSound( new Runnable() {
            public final void run() {
                synchronized( backgroundLock ) {
                    if( currentBackground != null ) {
                        currentBackground.stop( false );
                        currentBackground = null;
                    }

                }
            }
        } );
    }

    /**
     * Runs on the caller's thread, unlike most methods here. The player is stopped, and pruning
     * happens afterwards.
     */
    public final void stopAll() {
        synchronized( lock ) {
            Iterator iterator = activeSounds.iterator();

            while( iterator.hasNext() ) {
                SoundPlayer player;
                // Skips finished players; if the list ends while skipping, it prunes and returns
                // at once. Example: [finished A, playing B] skips A, stops B, then leaves the loop
                // and prunes after the block.
                for( player = (SoundPlayer) iterator.next(); player.isFinished(); player = (SoundPlayer) iterator.next() ) {
                    if( !iterator.hasNext() ) {
                        removeFinished();
                        return;
                    }
                }

                player.stop( false );
            }

        }

        removeFinished();
    }

    public final void playSoundEffect( final byte type, final short id, final boolean force, final float volumeModifier ) {
        ThreadManager.getInstance().scheduleSound( new Runnable() {
            public final void run() {
                // Unless forced, a sound already playing with the same type and id is not started
                // again; types that isTypeTwo rejects are never checked.
                if( !force && BitFlags.isTypeTwo( type ) ) {
                    synchronized( lock ) {
                        Iterator iterator = activeSounds.iterator();

                        while( iterator.hasNext() ) {
                            SoundPlayer player = (SoundPlayer) iterator.next();
                            // The same sound is still playing
                            if( !player.isFinished() && (player.getType() == type) && (player.getId() == id) ) {
                                return;
                            }
                        }
                    }
                }

                SoundPlayer player = createSoundWithDefaultPitch( type, id, SoundCategory.SFX );
                if( player != null ) {
                    // volumeModifier goes to setVolume, separately from the category gain
                    // createSound set; playSoundEffectMuted passes 0.
                    player.setVolume( volumeModifier );
                    player.play();
                    synchronized( lock ) {
                        // Pruning before each add keeps finished players from piling up in the
                        // list.
                        removeFinished();
                        activeSounds.add( player );
                    }
                }
            }
        } );
    }

    public final void playSoundWithPitch( short id, boolean force, float panning, float pitch ) {
        // The float named pitch arrives as the volume multiplier, and -1 is sent as the pitch.
        playSoundWithPitchAndVolume( id, (short) -1, force, panning, pitch );
    }

    public final void playFanfare( final byte type, final short id ) {
        ThreadManager.getInstance().scheduleSound( new Runnable() {
            public final void run() {
                // Because createSound returns a SilentSound rather than null when the category is
                // muted, the background is paused even when the fanfare makes no sound.
                SoundPlayer player = createSoundWithDefaultPitch( type, id, SoundCategory.FANFARE );
                if( player != null ) {
                    if( currentBackground != null ) {
                        // Only paused here; FanfareTask's resume is the counterpart.
                        currentBackground.pause();
                    }

                    player.play();
                }
            }
        } );
    }

    public final void playBackground( final byte type, final short id, final boolean immediate, final boolean force ) {
        ThreadManager.getInstance().scheduleSound( new Runnable() {
            public final void run() {
                // Default values for this invocation
                byte effectiveType = type;
                short effectiveId = id;

                // Resolve default background based on current world/battle state when requested
                if( effectiveId == 0 ) {
                    // Id 0 picks a default: with no world, type 2 id 1159; in a non-dummy battle,
                    // the battle state's track; otherwise the primary map object's; with no
                    // primary object nothing changes.
                    EntityManager entityManager = Globals.world;
                    if( entityManager == null ) {
                        effectiveType = 2;
                        effectiveId = 1159;
                    }
                    else {
                        if( Globals.battleState != null && Globals.battleState.rules != BattleType.DUMMY_BATTLE ) {
                            effectiveType = Globals.battleState.getActiveSlotKind();
                            effectiveId = Globals.battleState.getActiveSlotValue();
                        }
                        else {
                            MapObject mapObject = entityManager.getPrimaryObject();
                            if( mapObject == null ) {
                                return;
                            }

                            effectiveType = mapObject.getKind();
                            effectiveId = mapObject.getTypeCode();
                        }
                    }
                }

                synchronized( backgroundLock ) {
                    if( currentBackground != null ) {
                        // Only ids are compared, so a request with a different type but the same
                        // id counts as already playing.
                        if( !force && currentBackground.getId() == effectiveId ) {
                            return;
                        }

                        // immediate is passed straight to stop; playBackgroundLoop passes true.
                        currentBackground.stop( immediate );
                        currentBackground = null;
                    }

                    // Ids of zero or below still store a SilentSound, so a later request for the
                    // same id is ignored unless forced.
                    if( effectiveId <= 0 ) {
                        currentBackground = new SilentSound( effectiveType, effectiveId );
                    }
                    else {
                        currentBackground = createSoundWithDefaultPitch( effectiveType, effectiveId, SoundCategory.BACKGROUND );
                        if( currentBackground != null ) {
                            currentBackground.play();
                        }
                    }

                }
            }
        } );
    }

    /**
     * The player is still created, tracked in activeSounds and matched by duplicate checks; only
     * its setVolume value is 0.
     */
    public final void playSoundEffectMuted( byte type, short id, boolean force ) {
        playSoundEffect( type, id, force, 0.0F );
    }

    /**
     * Scheduled counterpart of BattleEventAction: it stops unfinished type-2 players with this id.
     * Nothing is removed from the list, and the scan returns early when the list ends on finished
     * players.
     */
    public final void stopSoundEffects( final short id ) {
        ThreadManager.getInstance().scheduleSound( new Runnable() {
            public final void run() {
                byte arg = 2;
                synchronized( lock ) {
                    Iterator iterator = activeSounds.iterator();

                    while( iterator.hasNext() ) {
                        SoundPlayer player;
                        for( player = (SoundPlayer) iterator.next(); player.isFinished(); player = (SoundPlayer) iterator.next() ) {
                            if( !iterator.hasNext() ) {
                                return;
                            }
                        }

                        if( player.getType() == arg && player.getId() == id ) {
                            player.stop( false );
                        }
                    }

                }
            }
        } );
    }

    /**
     * Always uses type 2. panning goes to setVolume, and the category gain createSound set is
     * replaced by the SFX level times volume. Example: sfxVolume 50 gives 0.25, and volume 0.5
     * then gives 0.125.
     */
    public final void playSoundWithPitchAndVolume( final short id, final short pitch, final boolean force, final float panning, final float volume ) {
        ThreadManager.getInstance().scheduleSound( new Runnable() {
            public final void run() {
                final byte type = 2;
                // The type is constant, so this check depends only on force and on
                // BitFlags.isTypeTwo accepting 2.
                if( !force && BitFlags.isTypeTwo( type ) ) {
                    synchronized( lock ) {
                        Iterator iterator = activeSounds.iterator();

                        while( iterator.hasNext() ) {
                            SoundPlayer player = (SoundPlayer) iterator.next();
                            // The same sound is still playing
                            if( !player.isFinished() && (player.getType() == type) && (player.getId() == id) ) {
                                return;
                            }
                        }
                    }
                }

                SoundPlayer player = createSound( type, id, pitch, SoundCategory.SFX );
                if( player != null ) {
                    player.setVolume( panning );
                    player.setCategoryVolume( SoundCategory.SFX.getVolume() * volume );
                    player.play();
                    synchronized( lock ) {
                        removeFinished();
                        activeSounds.add( player );
                    }
                }
            }
        } );
    }

    /**
     * Switches immediately without forcing, so a background already playing the same id is kept.
     */
    public final void playBackgroundLoop( byte type, short id ) {
        playBackground( type, id, true, false );
    }
}
