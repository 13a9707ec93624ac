package com.dortarix.ax.super_.archive.sound;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dortarix.ax.super_.F.texture.NdsImage;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.tiles.SpriteCache2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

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

    /** A cell bank of n cells without entries. */
    private static byte[] cells(int n) {
        ByteBuffer b = ByteBuffer.allocate(48 + n * 8).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RECN".getBytes()).putShort((short) 0xFEFF).putShort((short) 0x100).putInt(48 + n * 8).putShort((short) 16)
                .putShort((short) 1);
        b.put("KBEC".getBytes()).putInt(32 + n * 8).putShort((short) n).putShort((short) 0).putInt(24);
        return b.array();
    }

    private static byte[] narc(int count, byte[] member) {
        byte[][] members = new byte[count][];
        Arrays.fill(members, member);
        return NdsImage.narc(members);
    }

    @Test
    public void loadingReadiesTheBattleSpritesAndMoves() throws Exception {
        Map<String, byte[]> files = new HashMap<>();
        for (String p : new String[] {"002", "003", "079", "049", "009", "061", "008", "125", "092", "093", "108", "011",
                "095", "006", "075", "202", "206", "131"}) {
            files.put("/a/" + p.charAt(0) + "/" + p.charAt(1) + "/" + p.charAt(2), NdsImage.narc());
        }
        for (String p : new String[] {"/a/0/4/8", "/a/0/6/0", "/a/0/1/2", "/a/0/1/0"}) {
            files.put(p, NdsImage.narc(new byte[16]));
        }
        files.put("/a/0/1/3", new byte[0]);
        files.put("/a/0/8/5", narc(18, new byte[48]));
        files.put("/a/0/4/0", narc(46, new byte[48]));
        files.put("/wb_sound_data.sdat", new byte[64]);
        files.put("/a/0/2/1", narc(2, new byte[36]));
        byte[][] icons = new byte[1432][];
        Arrays.fill(icons, new byte[48]);
        icons[2] = cells(3);
        files.put("/a/0/0/7", NdsImage.narc(icons));
        byte[][] sprites = new byte[712 * 20][];
        Arrays.fill(sprites, new byte[48]);
        sprites[4] = cells(1);
        files.put("/a/0/0/4", NdsImage.narc(sprites));
        SoundArchive archive = new SoundArchive(NdsImage.tree(tmp.newFile(), "IRBO", files));
        assertNull(SpriteCache2.getInstance().getStaticSprites((short) 1, (byte) 0, false));
        assertNull(MoveRepository.getInstance().getMove((short) 1));

        archive.loadAll();

        assertNotNull(SpriteCache2.getInstance().getStaticSprites((short) 1, (byte) 0, false));
        assertNotNull(MoveRepository.getInstance().getMove((short) 1));
    }
}
