/*
 * Builds a cartridge image from NdsImage.soundData with game code IRBO. It checks that
 * SoundArchive.loadAll fills the process-wide SpriteCache2 and MoveRepository, which hold nothing
 * for id 1 beforehand.
 */
package com.dortarix.ax.super_.archive.sound;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dortarix.ax.super_.F.texture.NdsImage;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.tiles.SpriteCache2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loading the sound data (as the start and the ROM dialog do) readies the monsters' sprites the
 * battle draws and the moves its command buttons offer.
 */
public class SoundArchiveTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loadingReadiesTheBattleSpritesAndMoves() throws Exception {
        SoundArchive archive = new SoundArchive(NdsImage.tree(tmp.newFile(), "IRBO", NdsImage.soundData()));
        // These singletons are shared across the process, so the null checks hold only if no
        // earlier test in the same run has loaded them.
        assertNull(SpriteCache2.getInstance().getStaticSprites((short) 1, (byte) 0, false));
        assertNull(MoveRepository.getInstance().getMove((short) 1));

        archive.loadAll();

        assertNotNull(SpriteCache2.getInstance().getStaticSprites((short) 1, (byte) 0, false));
        assertNotNull(MoveRepository.getInstance().getMove((short) 1));
    }
}
