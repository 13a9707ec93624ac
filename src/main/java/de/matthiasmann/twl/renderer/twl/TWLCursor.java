/*
 * Builds a hardware mouse cursor from a rectangle cut out of an image file, copied into a pixmap
 * whose sides are rounded up to powers of two.
 */
package de.matthiasmann.twl.renderer.twl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.MathUtils;

import de.matthiasmann.twl.renderer.MouseCursor;

class TWLCursor implements MouseCursor {
    Pixmap pixmap;
    Cursor cursor;

    public TWLCursor(FileHandle handle, int x, int y, int width, int height, int hotX, int hotY) {
        Pixmap source = new Pixmap(handle);
        // For example a 20x12 region gets a 32x16 pixmap, with the region drawn at its top-left
        // corner.
        int newWidth = MathUtils.nextPowerOfTwo(width);
        int newHeight = MathUtils.nextPowerOfTwo(height);
        pixmap = new Pixmap(newWidth, newHeight, source.getFormat());
        pixmap.drawPixmap(source, 0, 0, x, y, width, height);
        cursor = Gdx.graphics.newCursor(pixmap, hotX, hotY);
        source.dispose();
    }

    public void destroy() {
        // The null check makes repeated destroy calls harmless.
        if (cursor != null) {
            cursor.dispose();
            cursor = null;
            pixmap.dispose();
            pixmap = null;
        }
    }
}
