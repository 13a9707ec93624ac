/*
 * Tests how SpriteCache2 turns mod files, registered per sprite index and variant, into sprite
 * textures that are loaded on demand. Each test writes a zip into a temporary folder and registers
 * entries from it with setAnimation or putAnimation. It then asks getLazySprites or getSprites for
 * the index and checks the count, the sizes and the pixel colours of what comes back. Each
 * generated image has its own width and colour, so a result shows which entry it came from.
 */
package com.dortarix.ax.super_.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.core.model.mod.Mod;
import com.dortarix.switch_.network.byte_.GifFile;
import com.dortarix.switch_.network.byte_.PngFile;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A sprite mod's two variants, registered on the sprite cache, supply the lazy sprites' pixels. */
public class SpriteCache2ModTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so the fixed
     * zip names never clash between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A sprite mod whose entry is a PNG image. */
    static final class PngMod extends Mod {
        PngMod(File file, String entry) {
            super(file, entry);
        }

        @Override
        public Pixmap getPixmap() {
            // The entry's raw bytes are decoded by Pixmap, so the sprite gets the PNG's own width.
            byte[] png = readEntry();
            return new Pixmap(png, 0, png.length);
        }
    }

    /**
     * Creates an opaque PNG of the given width, 4 pixels high, in one colour; the alpha bits are
     * forced on, so 0xFF0000 becomes ARGB 0xFFFF0000 and reads back from a Pixmap as RGBA
     * 0xFF0000FF.
     */
    private static byte[] png(int width, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(width, 4, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++) for (int y = 0; y < 4; y++) image.setRGB(x, y, 0xFF000000 | rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A zip in the temporary folder with the named entries, the first ones holding the contents. */
    private File zip(String name, String[] entries, byte[]... contents) throws Exception {
        File zip = tmp.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < entries.length; i++) {
                out.putNextEntry(new ZipEntry(entries[i]));
                // Entries past the end of contents stay empty, so a zip can name entries that hold
                // no data.
                if (i < contents.length) {
                    out.write(contents[i]);
                }
            }
        }
        return zip;
    }

    @Test
    public void variantsOfAModBecomeTheLazySpritesOfTheirIndex() throws Exception {
        GdxNativesLoader.load();
        // Variant 0 is 8 pixels wide and red, and variant 1 is 16 wide and blue, so the assertions
        // can tell them apart.
        File zip = zip("sprites.zip", new String[] {"25/0.png", "25/1.png"}, png(8, 0xFF0000), png(16, 0x0000FF));
        SpriteCache2 cache = new SpriteCache2();
        cache.setAnimation((short) 25, (byte) 0, (byte) 0, new PngMod(zip, "25/0.png"));
        cache.setAnimation((short) 25, (byte) 1, (byte) 0, new PngMod(zip, "25/1.png"));
        // Only variants 0 and 1 exist.
        cache.setAnimation((short) 25, (byte) 2, (byte) 0, new PngMod(zip, "missing.png"));

        TextureRegionHandle[] sprites = cache.getLazySprites((short) 25, (byte) 0);
        assertEquals(2, sprites.length);
        // loadPixmap decodes each handle's image; the points (3,2) and (10,1) lie inside the 8 by
        // 4 and 16 by 4 images.
        Pixmap first = sprites[0].texture.loadPixmap();
        Pixmap second = sprites[1].texture.loadPixmap();
        assertEquals(8, first.getWidth());
        assertEquals(0xFF0000FF, first.getPixel(3, 2));
        assertEquals(16, second.getWidth());
        assertEquals(0x0000FFFF, second.getPixel(10, 1));
        // Another reverse index has no mod and keeps the default frames.
        assertEquals(3, cache.getLazySprites((short) 25, (byte) 1).length);
    }

    @Test
    public void spritesOfMissingModImagesFallBackToBlank() throws Exception {
        // getTexture below builds a real Texture, which needs a GL context and not just the
        // natives.
        HeadlessGl.start();
        // The zip holds only an empty readme, so both PNG entries registered below are absent.
        File zip = zip("nosprites.zip", new String[] {"readme.txt"});
        SpriteCache2 cache = new SpriteCache2();
        cache.setAnimation((short) 25, (byte) 0, (byte) 0, new PngFile(zip, "25/0.png"));
        cache.setAnimation((short) 25, (byte) 1, (byte) 0, new PngFile(zip, "25/1.png"));

        TextureRegionHandle[] sprites = cache.getLazySprites((short) 25, (byte) 0);
        // A missing image becomes a blank texture 1 pixel wide, rather than null or a failure.
        assertEquals(1, sprites[0].texture.getTexture().getWidth());
        // The second missing image gets the same blank as the first.
        assertEquals(1, sprites[1].texture.getTexture().getWidth());
    }

    @Test
    public void anAnimationThatIsNoGifLeavesTheStaticSprites() throws Exception {
        GdxNativesLoader.load();
        // The entry is named like a GIF but holds PNG bytes, so it cannot be decoded as an
        // animation.
        File zip = zip("anim.zip", new String[] {"25/front.gif"}, png(8, 0xFF0000));
        SpriteCache2 cache = new SpriteCache2();
        cache.putAnimation((short) 25, false, false, new GifFile(zip, "25/front.gif"));

        // No static sprite is loaded for the index either.
        assertNull(cache.getSprites((short) 25, false, false, (byte) 0, false));
    }
}
